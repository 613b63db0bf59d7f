/*
 * Builds a two-tab invitation screen whose tab headers and page content stay in step. The layout
 * is inflated, and each header, the back arrow and the share button get this fragment as their
 * click listener. A ViewPager is filled with two instances of the same page fragment, told apart
 * only by their "params_position" argument. Tapping a header moves the pager, and every page
 * change restyles both headers in onPageSelected, so swiping and tapping end in the same header
 * state.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.adapter.TabPagerAdapter;

public class WolfInvitationFragment extends BaseFragment implements View.OnClickListener {
    public final static String PARAMS_UID = "params_uid";
    public final static String TAG = "WWK " + WolfInvitationFragment.class.getSimpleName();

    private View view;
    private FrameLayout mTabs;
    private ImageView mToolbarBack;
    private TextView mToolbarTitle;
    private ImageView mBtnShare;
    private RelativeLayout mRlTabOne;
    private TextView mTvTabOne;
    private View mVTabOne;
    private RelativeLayout mRlTabTwo;
    private TextView mTvTabTwo;
    private View mVTabTwo;
    private ViewPager mViewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout attributes are not applied here; the
        // fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_wolf_invitation, null, false);
        // initView must run before the view is returned, because every field and listener is
        // looked up on this freshly inflated tree.
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        mToolbarBack.setOnClickListener(this);
        mToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);

        mBtnShare = (ImageView) view.findViewById(R.id.btn_share);
        mBtnShare.setOnClickListener(this);

        mTvTabOne = (TextView) view.findViewById(R.id.tv_tab_one);
        mVTabOne = view.findViewById(R.id.v_tab_one);
        mRlTabOne = (RelativeLayout) view.findViewById(R.id.rl_tab_one);
        mRlTabOne.setOnClickListener(this);

        mTvTabTwo = (TextView) view.findViewById(R.id.tv_tab_two);
        mVTabTwo = view.findViewById(R.id.v_tab_two);
        mRlTabTwo = (RelativeLayout) view.findViewById(R.id.rl_tab_two);
        mRlTabTwo.setOnClickListener(this);

        mTabs = (FrameLayout) view.findViewById(R.id.tabs);
        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // The toolbar title and both tab labels are set in code ("Invite", "My invite code",
        // "Accept invitation") rather than taken from the layout.
        mToolbarTitle.setText("邀请");
        mTvTabOne.setText("我的邀请码");
        mTvTabTwo.setText("接受邀请");
        /** 设置viewpager **/
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Both pages are the same fragment class, so the only thing that sets them apart is
        // "params_position" (0 or 1). The order of the addFragment calls below must match these
        // values and the indices used in onClick.
        InvitationFragmentMe inviteCodeFragment = new InvitationFragmentMe();
        Bundle bundle = new Bundle();
        bundle.putInt("params_position", 0);
        inviteCodeFragment.setArguments(bundle);
        InvitationFragmentMe bindInviteFragment = new InvitationFragmentMe();
        Bundle bindBundle = new Bundle();
        bindBundle.putInt("params_position", 1);
        bindInviteFragment.setArguments(bindBundle);
        // Titles are passed empty; the visible tab headers are the separate rl_tab_one and
        // rl_tab_two views, not adapter titles.
        tabPagerAdapter.addFragment(inviteCodeFragment, "");
        tabPagerAdapter.addFragment(bindInviteFragment, "");
        mViewpager.setAdapter(tabPagerAdapter);

        // onPageSelected is not fired for the starting page when this listener is added. The
        // headers are first restyled by this code only on the first page change.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as tab two. The selected label turns opaque
                // white and its underline shows, while the other label gets the dimmer color and
                // its underline is removed (GONE).
                if (position == 0) {
                    mTvTabOne.setTextColor(0xffffffff);
                    mTvTabTwo.setTextColor(0xffa3a0c1);
                    mVTabOne.setVisibility(View.VISIBLE);
                    mVTabTwo.setVisibility(View.GONE);
                } else {
                    mTvTabOne.setTextColor(0xffa3a0c1);
                    mTvTabTwo.setTextColor(0xffffffff);
                    mVTabOne.setVisibility(View.GONE);
                    mVTabTwo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back arrow hands off to the host activity's back handling. The header clicks only
        // call setCurrentItem, and the pager listener then does the restyling. Other ids fall to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.rl_tab_one:
                mViewpager.setCurrentItem(0);
                break;
            case R.id.rl_tab_two:
                mViewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
