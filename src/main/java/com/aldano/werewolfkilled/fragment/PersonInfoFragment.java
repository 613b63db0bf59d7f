/*
 * Shows another player's profile page. The target uid, nickname, avatar, avatar frame, team short
 * name and room subtype come in through the fragment arguments. Once the view is built, a
 * user-center request is posted; its reply is copied into a UserInfo that fills the header, the
 * album grid and a two-page pager. The bottom bar lets the viewer follow or unfollow through a
 * second request, or open a private chat. The follow flag mIsFllow is shared by the click handler,
 * updateUI and the follow request's callback.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.ChatActivity;
import com.aldano.werewolfkilled.activity.PhotoListActivity;
import com.aldano.werewolfkilled.adapter.PersonInfoAlbumAdapter;
import com.aldano.werewolfkilled.adapter.TabPagerAdapter;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.CenterBase;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

/**
 * One click listener serves every tappable view that initView registers: both tab headers, the uid
 * text, the back button and the two bottom buttons.
 */
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "WWK PersonInfoFragment";
    private String uid;
    private String nickname;
    private String headpic;
    private String headbox;
    /**
     * Room subtype name, or "" when the argument is missing. It is read only when deciding whether
     * the message button may open a chat.
     */
    private String mSubtype;
    private TextView mToolbarShortName;
    private TextView mToolbarTitle;
    private TextView tv_tab_one;
    private TextView tv_tab_two;
    private View v_tab_one;
    private View v_tab_two;
    private View rl_tab_two;
    private View rl_tab_one;
    private TextView mTvPersonLocation;
    private ImageView mIvPersonGender;
    private TextView mTvPersonCrownLv;
    private TextView mTvPersonLv;
    private TextView mTvPersonFans;
    private TextView mTvPersonMeili;
    private TextView mTvPersonUid;
    /**
     * Stays null until the first user-center reply with a result reaches updateUI. initViewPager
     * reads it, so the pager can only be built after that point.
     */
    private UserInfo mUserInfo;
    private ImageView mBackdrop;
    private TextView mToolbarGameState;
    private android.support.v7.widget.Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private AppBarLayout mAppbar;
    private ViewPager mViewpager;
    private View loading_layout;
    private TextView mTvOtherUserInfoBottomAttention;
    private RelativeLayout mRlOtherUserInfoBottomAttention;
    private TextView mTvOtherUserInfoBottomMessage;
    private RelativeLayout mRlOtherUserInfoBottomMessage;
    private LinearLayout mLlOtherUserInfoBottom;
    private View mToolbarBack;
    /**
     * Team short name from the arguments, defaulting to "". The toolbar shows it, and it is copied
     * onto the fetched UserInfo before that object is handed to the second pager page.
     */
    private String shortname;
    private CoordinatorLayout mCoordinatorlayout;
    private GridView mGlAlbumLayout;
    /**
     * Created in onCreate and given to the album adapter in initView. updateUI changes this same
     * list in place and then notifies that adapter. The item-click handler passes it to the photo
     * viewer together with the tapped position.
     */
    private ArrayList<String> mAlbumDatas;
    private PersonInfoAlbumAdapter mPersonInfoAlbumAdapter;
    /**
     * True while the viewer is treated as following this player. updateUI sets it from the
     * relation code. Each tap on the follow button flips it before the request is sent, and a
     * rejected request flips it back.
     */
    private boolean mIsFllow;
    private View view;

    /**
     * 创建带参数的Fragment
     *
     * @param uid
     * @param nickname name
     * @param headpic  头像
     * @param headbox  头像框url
     * @param shortname
     * @return
     */
    public static PersonInfoFragment newInstance(String uid, String nickname, String headpic, String headbox, String shortname , String subType) {
        // The keys written here must match the ones onCreate reads. Note that subType and
        // shortname are stored in a different order from the parameter list.
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("nickname", nickname);
        args.putString("headpic", headpic);
        args.putString("headbox", headbox);
        args.putString("subType", subType);
        args.putString("shortname", shortname);
        PersonInfoFragment fragment = new PersonInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null, so onCreateView skips the network request.
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getString("uid");
            nickname = arguments.getString("nickname");
            headpic = arguments.getString("headpic");
            headbox = arguments.getString("headbox");
            // Only subType and shortname get a "" default. The other values stay null when their
            // key is absent.
            mSubtype = arguments.getString("subType", "");
            shortname = arguments.getString("shortname", "");
        }
        // The list must exist before onCreateView, because initView hands this instance to the
        // album adapter.
        mAlbumDatas = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_info, null, false);
        initView(view);

        // The profile is only requested when a uid is known. Otherwise the page keeps its inflated
        // state, and the pager never receives an adapter.
        if (!TextUtils.isEmpty(uid)) {
            getUserCenter(uid);
        }

        return view;
    }

    private void initView(View view) {
        mBackdrop = view.findViewById(R.id.backdrop);
        mToolbarShortName = view.findViewById(R.id.toolbar_shortname);
        // The short name comes from the arguments, not the server, so it can be rendered as soon
        // as its view is found.
        ShortNameUtils.formatShortName(shortname, mToolbarShortName);
        mToolbarTitle = view.findViewById(R.id.toolbar_title);
        tv_tab_one = view.findViewById(R.id.tv_tab_one);
        tv_tab_two = view.findViewById(R.id.tv_tab_two);
        v_tab_one = view.findViewById(R.id.v_tab_one);
        v_tab_two = view.findViewById(R.id.v_tab_two);
        rl_tab_two = view.findViewById(R.id.rl_tab_two);
        rl_tab_one = view.findViewById(R.id.rl_tab_one);
        mTvPersonLocation = (TextView) view.findViewById(R.id.tv_person_location);
        mIvPersonGender = (ImageView) view.findViewById(R.id.iv_person_gender);
        mTvPersonCrownLv = (TextView) view.findViewById(R.id.tv_person_crown_lv);
        mTvPersonLv = (TextView) view.findViewById(R.id.tv_person_lv);
        mTvPersonFans = (TextView) view.findViewById(R.id.tv_person_fans);
        mTvPersonMeili = (TextView) view.findViewById(R.id.tv_person_meili);
        mTvPersonUid = (TextView) view.findViewById(R.id.tv_person_uid);
        mToolbarBack = view.findViewById(R.id.toolbar_back);
        mToolbarGameState = view.findViewById(R.id.toolbar_game_state);
        mToolbar = (android.support.v7.widget.Toolbar) view.findViewById(R.id.toolbar);
        mCollapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        mAppbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
        loading_layout = view.findViewById(R.id.loading_layout);
        mTvOtherUserInfoBottomAttention = (TextView) view.findViewById(R.id.tv_other_user_info_bottom_attention);
        mRlOtherUserInfoBottomAttention = (RelativeLayout) view.findViewById(R.id.rl_other_user_info_bottom_attention);
        mTvOtherUserInfoBottomMessage = (TextView) view.findViewById(R.id.tv_other_user_info_bottom_message);
        mRlOtherUserInfoBottomMessage = (RelativeLayout) view.findViewById(R.id.rl_other_user_info_bottom_message);
        mLlOtherUserInfoBottom = (LinearLayout) view.findViewById(R.id.ll_other_user_info_bottom);
        mCoordinatorlayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorlayout);
        mGlAlbumLayout = (GridView) view.findViewById(R.id.gl_album_layout);

        // Every registered view routes to onClick, which tells them apart by view id.
        rl_tab_one.setOnClickListener(this);
        rl_tab_two.setOnClickListener(this);
        mTvPersonUid.setOnClickListener(this);
        mToolbarBack.setOnClickListener(this);
        mRlOtherUserInfoBottomAttention.setOnClickListener(this);
        mRlOtherUserInfoBottomMessage.setOnClickListener(this);


        // The adapter and the click handler share mAlbumDatas, so a grid position indexes the same
        // list that is passed to the photo viewer.
        mPersonInfoAlbumAdapter = new PersonInfoAlbumAdapter(mAlbumDatas, getActivity());
        mGlAlbumLayout.setAdapter(mPersonInfoAlbumAdapter);
        mGlAlbumLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoListActivity.startActivity(getActivity(), mAlbumDatas, position,uid);
            }
        });
    }

    /**
     * Called only at the end of updateUI, after mUserInfo has been assigned. Page 0 is the
     * activity feed, built from the viewer's uid and the profile's uid. Page 1 is the OUID page,
     * built from the fetched UserInfo.
     */
    private void initViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(DongTaiFragment.newDongTaiFragment(WereWolfKilledApplication.getmUserBase().getUid(), mUserInfo.getUid()), "");
        // The short name is set before OUIDFragment.newInstance so that the page receives it along
        // with the rest of the fetched profile.
        mUserInfo.setTeamShortName(shortname);
        adapter.addFragment(OUIDFragment.newInstance(mUserInfo), "");
        mViewpager.setAdapter(adapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //0 动态   1 OUID
                if (position == 0) {
                    tv_tab_one.setTextColor(0xffffffff);
                    tv_tab_two.setTextColor(0xffA3A0C1);
                    v_tab_one.setVisibility(View.VISIBLE);
                    v_tab_two.setVisibility(View.GONE);
                } else {
                    tv_tab_one.setTextColor(0xffA3A0C1);
                    tv_tab_two.setTextColor(0xffffffff);
                    v_tab_one.setVisibility(View.GONE);
                    v_tab_two.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab_one:
                // Tapping a header only changes the pager position; onPageSelected then restyles
                // the tabs.
                mViewpager.setCurrentItem(0);
                break;
            case R.id.rl_tab_two:
                mViewpager.setCurrentItem(1);
                break;
            case R.id.tv_person_uid:
                // The copied text is whatever updateUI put in the uid view: the luck id when there
                // is one, otherwise the uid.
                onClickCopy(v);
                break;
            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.rl_other_user_info_bottom_attention://关注
                // Without a target uid the request could not name whom to follow, so the flag is
                // left untouched and only a toast is shown.
                if (TextUtils.isEmpty(uid)) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "哎呀~关注出错了,请稍候再试！");
                    return;
                }
                // The flag is flipped before the request so that it names the wanted state. For
                // example, false becomes true and the request is sent with type "on".
                mIsFllow = !mIsFllow;
                operationAttention(uid, mIsFllow);
                break;
            case R.id.rl_other_user_info_bottom_message://私信
                // Chat is refused only when all three hold: a subtype is set, it is not the newbie
                // room type, and the player manager's state is something other than 0, 1 or 25. An
                // empty subtype therefore always goes straight to the chat.
                if (!TextUtils.isEmpty(mSubtype) && !TextUtils.equals(mSubtype, RoomSubType.RoomType_Newbie_New.name())
                        && (GRLPlayerManager.CURRENTSTATE != 0 && GRLPlayerManager.CURRENTSTATE != 1
                        && GRLPlayerManager.CURRENTSTATE != 25))
                    ToastUtil.showToast(AldaNoSDK.mContext, "游戏已开始，无法私信");
                else goToSendMessage();

                break;
            default:
                break;

        }
    }

    /**
     * Posts the viewer's uid and login token, plus viewuid when it is non-empty. The loading
     * overlay is shown when the request starts and hidden on both success and failure.
     */
    private void getUserCenter(final String viewUid) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        if (!TextUtils.isEmpty(viewUid)) {
            params.put("viewuid", viewUid);
        }
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, "开始获取他人信息数据  " + WereWolfConstants.WWK_GET_USERCENTER);
        client.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {

            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected CenterBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "返回数据解析  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                CenterBaseResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, CenterBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {
                loading_layout.setVisibility(View.GONE);
                // A null response, or a response without a result, shows the server-error toast
                // and leaves the page as it was.
                if (response != null && response.getResult() != null) {
                    CenterBase centerBase = response.getResult();
                    // Every field is copied individually from the center object into a fresh
                    // UserInfo, which becomes the single source that updateUI reads.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setBirthday(centerBase.getCenter().getBirthday());
                    userInfo.setCity(centerBase.getCenter().getCity());
                    userInfo.setHeadpic(centerBase.getCenter().getHeadpic());
                    userInfo.setHeadpicthumb(centerBase.getCenter().getHeadpicthumb());
                    userInfo.setExp(centerBase.getCenter().getExp());
                    userInfo.setGender(centerBase.getCenter().getGender());
                    userInfo.setLv(centerBase.getCenter().getLv());
                    userInfo.setMaxexp(centerBase.getCenter().getMaxexp());
                    userInfo.setNickname(centerBase.getCenter().getNickname());
                    userInfo.setSeat(centerBase.getCenter().getSeat());
                    userInfo.setSignature(centerBase.getCenter().getSignature());
                    userInfo.setTitle(centerBase.getCenter().getTitle());
                    userInfo.setUid(centerBase.getCenter().getUid());
                    userInfo.setLuckId(centerBase.getCenter().getLuckId());
                    userInfo.setRelation(centerBase.getCenter().getRelation());
                    userInfo.setFansTotal(centerBase.getCenter().getFansTotal());
                    userInfo.setFollowsTotal(centerBase.getCenter().getFollowsTotal());
                    userInfo.setAchievementNum(centerBase.getCenter().getAchievementNum());
                    userInfo.setCharmNum(centerBase.getCenter().getCharmNum());
                    userInfo.setCharmNumAvailable(centerBase.getCenter().getCharmNumAvailable());
                    userInfo.setAlbum(centerBase.getCenter().getAlbum());
                    userInfo.setBackground(centerBase.getCenter().getBackground());
                    userInfo.setCrownexp(centerBase.getCenter().getCrownexp());
                    userInfo.setCrownlv(centerBase.getCenter().getCrownlv());
                    userInfo.setHeadbox(centerBase.getCenter().getHeadbox());
                    updateUI(userInfo);
                } else {
                    MyToastUtils.makeToast(getActivity(), "服务器异常，获取用户信息失败！");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CenterBaseResult errorResponse) {
                loading_layout.setVisibility(View.GONE);
                // A network failure only hides the overlay and shows a toast. The header stays
                // hidden until the app bar is shown by a later successful reply.
                MyToastUtils.makeToast(getActivity(), "网络异常，获取用户信息失败！");
            }
        });
    }


    /**
     * Stores the profile, fills the header and bottom bar, then the background and album, and
     * finally builds the pager.
     */
    private void updateUI(UserInfo userInfo) {
        mUserInfo = userInfo;
        if (userInfo != null) {
            mAppbar.setVisibility(View.VISIBLE);
            // Gender 1 picks the first icon; any other value picks the second.
            mIvPersonGender.setImageResource(userInfo.getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
            mTvPersonCrownLv.setText("" + userInfo.getCrownlv());
            // Levels fall into bands of 6 up to level 30, then one band from 31 to 40. For
            // example, Lv 13 fails the 12 test and passes the 18 test, so it gets the third badge.
            // Above 40 no branch matches, and the badge keeps its previous background.
            if (userInfo.getLv() <= 6) {
                mTvPersonLv.setBackgroundResource(R.drawable.shap_rank_1);
            } else if (userInfo.getLv() <= 12) {
                mTvPersonLv.setBackgroundResource(R.drawable.shap_rank_2);
            } else if (userInfo.getLv() <= 18) {
                mTvPersonLv.setBackgroundResource(R.drawable.shap_rank_3);
            } else if (userInfo.getLv() <= 24) {
                mTvPersonLv.setBackgroundResource(R.drawable.shap_rank_4);
            } else if (userInfo.getLv() <= 30) {
                mTvPersonLv.setBackgroundResource(R.drawable.shap_rank_5);
            } else if (userInfo.getLv() <= 40) {
                mTvPersonLv.setBackgroundResource(R.drawable.shap_rank_6);
            }
            mTvPersonLv.setText("Lv." + userInfo.getLv());
            mTvPersonFans.setText("" + userInfo.getFansTotal() + "粉丝");
            mTvPersonMeili.setText(userInfo.getCharmNum() + "魅力");
            if (TextUtils.isEmpty(userInfo.getCity())) {
                mTvPersonLocation.setVisibility(View.GONE);
            } else {
                mTvPersonLocation.setVisibility(View.VISIBLE);
                mTvPersonLocation.setText("" + userInfo.getCity());
            }
            // A non-empty luck id is shown instead of the plain uid. The copy handler then copies
            // whichever one is displayed.
            if (!TextUtils.isEmpty(userInfo.getLuckId()))
                mTvPersonUid.setText("" + userInfo.getLuckId());
            else
                mTvPersonUid.setText("" + userInfo.getUid());
            mToolbarTitle.setText("" + userInfo.getNickname());
            // Relation 2 or 3 counts as already followed: the plus icon is removed, the label
            // offers to unfollow, and mIsFllow starts as true.
            if (userInfo.getRelation() == 2 || userInfo.getRelation() == 3) {
                mTvOtherUserInfoBottomAttention.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                mTvOtherUserInfoBottomAttention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.person_info_attention, 0, 0, 0);
            }
            mTvOtherUserInfoBottomAttention.setText((userInfo.getRelation() == 2 || userInfo.getRelation() == 3) ? "取消关注" : "+关注");
            mIsFllow = (userInfo.getRelation() == 2 || userInfo.getRelation() == 3) ? true : false;
            mTvOtherUserInfoBottomMessage.setText("私信");
            // When the viewer opens their own profile, the follow and message bar is hidden.
            if (WereWolfKilledApplication.getmUserBase() != null && TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUid(), userInfo.getUid())) {
                mLlOtherUserInfoBottom.setVisibility(View.GONE);
            } else {
                mLlOtherUserInfoBottom.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(userInfo.getBackground()))
            WereWolfKilledApplication.displayImage("" + userInfo.getBackground(), mBackdrop);
        String album = userInfo.getAlbum();
        if (!TextUtils.isEmpty(album)) {
            // Empty pieces from stray commas are skipped. For example, "a,,b" splits into "a", "",
            // "b", and the grid gets "a" and "b".
            String albumarr[] = TextUtils.split(album, ",");
            List<String> albums = Arrays.asList(albumarr);
            if (albums != null && albums.size() != 0) {
                // The list is cleared in place, not replaced, so the adapter still sees the same
                // instance.
                mAlbumDatas.clear();
                for (int i = 0; i < albumarr.length; i++) {//过滤掉无效数据
                    String s = albumarr[i];
                    if (TextUtils.equals("", s)) continue;
                    mAlbumDatas.add(s);
                }
                mPersonInfoAlbumAdapter.notifyDataSetChanged();
            }
        } else {
            // With no album, the head picture is appended so the grid has an image to show.
            mAlbumDatas.add(userInfo.getHeadpic());
            mPersonInfoAlbumAdapter.notifyDataSetChanged();
        }

        // The pager is built last because initViewPager reads mUserInfo and sets the team short
        // name on it.
        initViewPager();
    }

    private void goToSendMessage() {
        //跳转到聊天页面
        ChatActivity.startChatActivity(getActivity(), uid, nickname, headpic, headbox, shortname, true);
    }

    /**
     * 点击复制ID
     *
     * @param v
     */
    public void onClickCopy(View v) {
        TextView tv = null;
        // Only a TextView supplies text to copy. Any other view leaves the clipboard unchanged and
        // shows no toast.
        if (TextView.class.isInstance(v)) {
            tv = (TextView) v;
        }
        ClipboardManager cm = (ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (tv != null) {
            cm.setText(tv.getText());
            Toast.makeText(getActivity().getApplicationContext(), "ID已复制至粘贴板", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 好友关注操作
     */
    private void operationAttention(final String destId, final boolean isFollow) {
        // Unlike getUserCenter, this request authenticates with the match token. It sends the
        // viewer as clientId and the profile owner as destId.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("destId", destId);
        // The type is taken from the requested state: "on" asks to follow and "off" asks to
        // unfollow.
        params.put("type", isFollow ? "on" : "off");

        AppLog.i(TAG, "operationAttention    -------------  关注操作开始" + WereWolfConstants.WWK_USER_FOLLOW);

        client.post(WereWolfConstants.WWK_USER_FOLLOW, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            protected BaseResultInfo parseResponse(String s, boolean b) throws Throwable {
                // As in getUserCenter, unparsable JSON becomes a null result, which onSuccess
                // reports as a server error.
                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseResultInfo = null;
                try {
                    baseResultInfo = gson.fromJson(s, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                AppLog.i(TAG, "operationAttention    -------------  关注操作成功  rawJsonResponse = " + rawJsonResponse);

                // Only a parsed, ok response updates the label and icon to match isFollow.
                if (response != null && response.isOk()) {
                    if (isFollow) {
                        mTvOtherUserInfoBottomAttention.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        mTvOtherUserInfoBottomAttention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.person_info_attention, 0, 0, 0);
                    }
                    mTvOtherUserInfoBottomAttention.setText(isFollow ? "取消关注" : "关注");
                    // The broadcast lets any receiver registered for this action refresh its
                    // follow data.
                    WereWolfKilledApplication.getApp().sendBroadcast(new Intent("com.aldano.active.my.follows"));
                } else {
                    // The server refused or the reply could not be read, so the flag is flipped
                    // back to the state the unchanged label still shows.
                    mIsFllow = !mIsFllow;
                    // A parsed refusal shows the server's reason. A null response shows a generic
                    // server-error message.
                    if (response != null && !response.isOk()) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                // A network failure shows only a toast. The label and mIsFllow are left as they
                // were when the request was sent.
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常，请稍后再试");
            }
        });
    }


}
