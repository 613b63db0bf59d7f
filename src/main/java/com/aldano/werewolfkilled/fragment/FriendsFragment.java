/*
 * Builds a five-page social screen: a ViewPager of child fragments (page 0 messages, 1 team, 2
 * feed, 3 follows, 4 fans) with a row of tab headers above it. Tab clicks and page swipes both end
 * in one of the clickTabN methods, which restyle the tab row, choose which header buttons are
 * shown and, for follows and fans, reload that page. Broadcasts can move the pager to the follows
 * or fans page, or re-check whether the user has a team to show or hide the application button.
 * The root view is inflated once per fragment instance and reused on later onCreateView calls, so
 * initView and its pager setup run only the first time.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.SearchFriendActivity;
import com.aldano.werewolfkilled.activity.ZhanDuiGeRenShenQingListActivity;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.util.common.animation.AnimationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友界面
 */

public class FriendsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the inflated layout across onCreateView calls, so child views, listeners and the pager
     * adapter are created only once.
     */
    private View rootView;
    private TextView shejiao_all_msg;
    private ImageView shejiao_search;
    private ViewPager viewPager;
    /**
     * Page that initView moves to at its end; starts at 0 and is set to 3 or 4 by broadcasts, so a
     * request that arrives before the pager exists still takes effect when it is built.
     */
    private int indexPre=0;

    //消息
    private RelativeLayout shejiao_tab_msg_rel;
    private ImageView shejiao_tab_msg_iv;
    private TextView shejiao_tab_msg_tv;
    //战队
    private RelativeLayout shejiao_tab_together_rel;
    private ImageView shejiao_tab_together_iv;
    private TextView shejiao_tab_together_tv;
    //关注
    private RelativeLayout shejiao_tab_att_rel;
    private ImageView shejiao_tab_att_iv;
    private TextView shejiao_tab_att_tv;
    //粉丝
    private RelativeLayout shejiao_tab_fans_rel;
    private ImageView shejiao_tab_fans_iv;
    private TextView shejiao_tab_fans_tv;
    //动态
    private RelativeLayout shejiao_tab_dongtai_rel;
    private ImageView shejiao_tab_dongtai_iv;
    private TextView shejiao_tab_dongtai_tv;

    /**
     * Application button in the header; shown only when the user has no team, by the same check in
     * onReceive and clickTab5.
     */
    private TextView txtShenqing;

    private FriendsAdapter adapter;
    /**
     * List order fixes the page index, and the casts elsewhere depend on it: index 1 must be a
     * TeamSwitchFragment, 3 a FollowsFragment and 4 a FansFragment.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Same instance as page 0, kept so allRead and initZhanDuiChat can reach it directly.
     */
    private MessageFragment msgFragment;

    //刷新战队消息
    public void refreshTeam() {
        // Forwards only while the team page is current; before the view exists viewPager is null
        // and nothing happens.
        if(viewPager!=null&&viewPager.getCurrentItem()==1){
            ((TeamSwitchFragment)fragments.get(1)).refreshTeam();
        }
    }

    //广播
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Super runs first so the base class keeps its own actions; the three added actions are
        // the ones onReceive handles.
        super.setBroadcastFilter(filter);
        filter.addAction("com.aldano.active.fans.page");
        filter.addAction("com.aldano.active.follow.page");
        filter.addAction("com.aldano.active.set.shenqing");
    }


    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int keyCord, Bundle bundle) {
        if (TextUtils.equals(action, "com.aldano.active.fans.page")) {
            // The pager may not exist yet, so indexPre is stored too; initView applies it once the
            // pager is built.
            if (viewPager != null) {
                viewPager.setCurrentItem(4, true);
            }
            indexPre=4;
        } else if (TextUtils.equals(action, "com.aldano.active.follow.page")) {
            if (viewPager != null) {
                viewPager.setCurrentItem(3, true);
            }
            indexPre=3;
        }else if(TextUtils.equals(action, "com.aldano.active.set.shenqing")){
            // Repeats the team check from clickTab5, so the button follows the latest team status.
            if(WereWolfKilledApplication.getmUserBase().getUserinfo().isHasTeam()){
                txtShenqing.setVisibility(View.GONE);
            }else{
                txtShenqing.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to the container of an earlier view; Android lets a
        // view have only one parent, so it is detached before being returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_friends, null);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        txtShenqing = (TextView)view.findViewById(R.id.txtshenqing);
        shejiao_all_msg = (TextView) view.findViewById(R.id.shejiao_all_msg);
        shejiao_search = (ImageView) view.findViewById(R.id.shejiao_search);
        txtShenqing.setOnClickListener(this);
        shejiao_all_msg.setOnClickListener(this);
        shejiao_search.setOnClickListener(this);

        shejiao_tab_msg_rel = (RelativeLayout) view.findViewById(R.id.shejiao_tab_msg_rel);
        shejiao_tab_msg_iv = (ImageView) view.findViewById(R.id.shejiao_tab_msg_iv);
        shejiao_tab_msg_tv = (TextView) view.findViewById(R.id.shejiao_tab_msg_tv);

        shejiao_tab_together_rel = (RelativeLayout) view.findViewById(R.id.shejiao_tab_together_rel);
        shejiao_tab_together_iv = (ImageView) view.findViewById(R.id.shejiao_tab_together_iv);
        shejiao_tab_together_tv = (TextView) view.findViewById(R.id.shejiao_tab_together_tv);

        shejiao_tab_att_rel = (RelativeLayout) view.findViewById(R.id.shejiao_tab_att_rel);
        shejiao_tab_att_iv = (ImageView) view.findViewById(R.id.shejiao_tab_att_iv);
        shejiao_tab_att_tv = (TextView) view.findViewById(R.id.shejiao_tab_att_tv);

        shejiao_tab_fans_rel = (RelativeLayout) view.findViewById(R.id.shejiao_tab_fans_rel);
        shejiao_tab_fans_iv = (ImageView) view.findViewById(R.id.shejiao_tab_fans_iv);
        shejiao_tab_fans_tv = (TextView) view.findViewById(R.id.shejiao_tab_fans_tv);

        shejiao_tab_dongtai_rel = (RelativeLayout) view.findViewById(R.id.shejiao_tab_dongtai_rel);
        shejiao_tab_dongtai_iv = (ImageView) view.findViewById(R.id.shejiao_tab_dongtai_iv);
        shejiao_tab_dongtai_tv = (TextView) view.findViewById(R.id.shejiao_tab_dongtai_tv);

        shejiao_tab_msg_rel.setOnClickListener(this);
        shejiao_tab_att_rel.setOnClickListener(this);
        shejiao_tab_fans_rel.setOnClickListener(this);
        shejiao_tab_dongtai_rel.setOnClickListener(this);
        shejiao_tab_together_rel.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Adds a gap of ui_5_dip pixels between neighbouring pages while swiping.
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_5_dip));
        fragments = new ArrayList<>();

        msgFragment = MessageFragment.newInstance();
        fragments.add(msgFragment);
        fragments.add(new TeamSwitchFragment());
        fragments.add(DongtaiGuangchangFragment.newDongTaiGuangChangFragment());
        fragments.add(FollowsFragment.newInstance());
        fragments.add(FansFragment.newInstance());
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new FriendsAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, true);
        // Pages more than one position from the current page have their views released; for page 0
        // only page 1 stays built.
        viewPager.setOffscreenPageLimit(1);
        // Called directly because the page-change listener is not attached yet, so selecting page
        // 0 above fires no callback.
        clickTab1();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page indexes do not match the method numbers: 0 maps to clickTab1, 1 to
                // clickTab5, 2 to clickTab2, 3 to clickTab3 and 4 to clickTab4.
                if (position == 0) {
                    clickTab1();
                } else if (position == 1) {
                    ((TeamSwitchFragment) fragments.get(1)).switchFragment();
                    clickTab5();
                } else if (position == 2) {
                    clickTab2();
                } else if (position == 3) {
                    clickTab3();
                } else if (position == 4) {
                    clickTab4();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With the listener now attached, a stored index of 3 or 4 fires onPageSelected and styles
        // that tab; with 0 the page does not change and clickTab1 from above stays in effect.
        viewPager.setCurrentItem(indexPre,true);
        // Sent once, when the view is first built.
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_zhanduichat");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start call keyed by the class simple name; the call in onPause must use the same
        // key.
        MobclickAgent.a(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shejiao_all_msg://全部已读
                // Marks all messages read, then notifies others through a system broadcast and the
                // app broadcast helper; any exception is printed so the click cannot crash the
                // screen.
                try {
                    msgFragment.allRead();
                    Intent intent = new Intent();
                    intent.setAction("com.aldano.active_update_msg");
                    getActivity().sendBroadcast(intent);
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point");
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                break;
            case R.id.txtshenqing:
                startActivity(new Intent(getActivity(), ZhanDuiGeRenShenQingListActivity.class));
                break;
            case R.id.shejiao_search: //添加
                AnimationUtils.getInstance().appButtonClickAnimation(v);
                startActivity(new Intent(getActivity(), SearchFriendActivity.class));
                break;
            case R.id.shejiao_tab_msg_rel://消息
                // Each tab click restyles first, then moves the pager; if the page changes,
                // onPageSelected calls the same clickTab method again, so for follows and fans
                // refreshApi can run twice.
                clickTab1();
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.shejiao_tab_together_rel://战队
                clickTab5();
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.shejiao_tab_att_rel://关注
                clickTab3();
                viewPager.setCurrentItem(3, true);
                break;
            case R.id.shejiao_tab_fans_rel://粉丝
                clickTab4();
                viewPager.setCurrentItem(4, true);
                break;
            case R.id.shejiao_tab_dongtai_rel://动态
                clickTab2();
                viewPager.setCurrentItem(2, true);
                break;
        }
    }

    /**
     * Selected tab text uses #f4f8ff and the others #9b9dd5, and only the selected tab's image is
     * visible; the messages tab shows only the mark-all-read button.
     */
    private void clickTab1() {
        shejiao_tab_msg_iv.setVisibility(View.VISIBLE);
        shejiao_tab_att_iv.setVisibility(View.GONE);
        shejiao_tab_fans_iv.setVisibility(View.GONE);
        shejiao_tab_dongtai_iv.setVisibility(View.GONE);
        shejiao_tab_together_iv.setVisibility(View.GONE);
        shejiao_tab_msg_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_att_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_fans_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_dongtai_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_together_tv.setTextColor(Color.parseColor("#9b9dd5"));

        shejiao_all_msg.setVisibility(View.VISIBLE);
        shejiao_search.setVisibility(View.GONE);
        txtShenqing.setVisibility(View.GONE);
    }

    /**
     * On the feed tab all three header buttons are hidden.
     */
    private void clickTab2() {
        shejiao_tab_msg_iv.setVisibility(View.GONE);
        shejiao_tab_att_iv.setVisibility(View.GONE);
        shejiao_tab_fans_iv.setVisibility(View.GONE);
        shejiao_tab_together_iv.setVisibility(View.GONE);
        shejiao_tab_dongtai_iv.setVisibility(View.VISIBLE);
        shejiao_tab_msg_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_att_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_fans_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_together_tv.setTextColor(Color.parseColor("#9b9dd5"));

        shejiao_tab_dongtai_tv.setTextColor(Color.parseColor("#f4f8ff"));
        txtShenqing.setVisibility(View.GONE);
        shejiao_all_msg.setVisibility(View.GONE);
        shejiao_search.setVisibility(View.GONE);
    }

    /**
     * The follows tab shows the search button and reloads the follows page each time it is
     * selected.
     */
    private void clickTab3() {
        shejiao_tab_msg_iv.setVisibility(View.GONE);
        shejiao_tab_att_iv.setVisibility(View.VISIBLE);
        shejiao_tab_fans_iv.setVisibility(View.GONE);
        shejiao_tab_dongtai_iv.setVisibility(View.GONE);
        shejiao_tab_together_iv.setVisibility(View.GONE);
        shejiao_tab_msg_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_att_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_fans_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_dongtai_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_together_tv.setTextColor(Color.parseColor("#9b9dd5"));

        shejiao_all_msg.setVisibility(View.GONE);
        shejiao_search.setVisibility(View.VISIBLE);
        txtShenqing.setVisibility(View.GONE);
        ((FollowsFragment) fragments.get(3)).refreshApi();
    }

    /**
     * The fans tab shows the search button and reloads the fans page each time it is selected,
     * like clickTab3.
     */
    private void clickTab4() {
        shejiao_tab_msg_iv.setVisibility(View.GONE);
        shejiao_tab_att_iv.setVisibility(View.GONE);
        shejiao_tab_dongtai_iv.setVisibility(View.GONE);
        shejiao_tab_fans_iv.setVisibility(View.VISIBLE);
        shejiao_tab_together_iv.setVisibility(View.GONE);
        shejiao_tab_msg_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_att_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_dongtai_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_fans_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_together_tv.setTextColor(Color.parseColor("#9b9dd5"));

        shejiao_all_msg.setVisibility(View.GONE);
        shejiao_search.setVisibility(View.VISIBLE);
        txtShenqing.setVisibility(View.GONE);
        ((FansFragment) fragments.get(4)).refreshApi();
    }

    /**
     * On the team tab the application button depends on whether the user already has a team; the
     * other header buttons are hidden.
     */
    private void clickTab5() {
        shejiao_tab_msg_iv.setVisibility(View.GONE);
        shejiao_tab_att_iv.setVisibility(View.GONE);
        shejiao_tab_dongtai_iv.setVisibility(View.GONE);
        shejiao_tab_fans_iv.setVisibility(View.GONE);
        shejiao_tab_together_iv.setVisibility(View.VISIBLE);
        shejiao_tab_msg_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_att_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_dongtai_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_fans_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_together_tv.setTextColor(Color.parseColor("#f4f8ff"));

        shejiao_all_msg.setVisibility(View.GONE);
        shejiao_search.setVisibility(View.GONE);
        if(WereWolfKilledApplication.getmUserBase().getUserinfo().isHasTeam()){
            txtShenqing.setVisibility(View.GONE);
        }else{
            txtShenqing.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Serves pages from the list built in initView, which the outer field also refers to, so
     * getCount is 5 and positions 0 to 4 are valid.
     */
    class FriendsAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public FriendsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Passes the call to the messages page; msgFragment is set only after initView has run.
     */
    public void initZDChat(){
        msgFragment.initZhanDuiChat();
    }
}
