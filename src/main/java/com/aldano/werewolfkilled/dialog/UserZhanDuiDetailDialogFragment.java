/*
 * Shows a full-screen, bottom-animated dialog card for one team member. It is built from the
 * viewer's and the target's serialized member items plus a short-name string, all passed as
 * arguments. onCreateView fills the card from the target item and wires the buttons, whose
 * visibility and permission checks compare the two members' roles and user ids. Kicking, exiting
 * and managing are handed to the IOutUserListener rather than done here. Each onResume posts a
 * request for the target's full profile, and its success callback stores it in box and fills
 * stats, identity icon, level and follow state. Follow clicks do nothing until box is loaded.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.OUIDActivity;
import com.aldano.werewolfkilled.activity.RoomChatActivity;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.TeamMemberBean;
import com.aldano.werewolfkilled.bean.UserInfoBox;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.collection.DengjiUtils;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.BitmapUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.util.common.animation.AnimationUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;

/**
 * 战队成员详情弹窗
 */
public class UserZhanDuiDetailDialogFragment extends DialogFragment {
    /**
     * Tag used for every AppLog line written by the request callbacks below.
     */
    public static final String TAG = "WWK UserInfoDetailDialogFragment";
    private View view;
    private View ll_game_room_user_info_bottom_other_zhandui;
    private TextView tv_zhandui_tuichu;
    private CircularAvatarView avatar;
    private TextView mLocationInfo, mGameAllNum , mWinRateNum, meilizhi;
    private TextView usershortname;
    private TextView username;
    private TextView locationUid;
    private TextView mTvLevel;
    private TextView mCrownLevel;
    private TextView mFansIntegralNum;
    private TextView mSendMessageHomePage;
    private TextView mSignature;
    private View mTvHomePage;
    private TextView btn_attention;
    private View mRLAttention;
    private TextView tv_manager;

    private TextView tv_seat;


    /**
     * Role name used by the identity-tap toast. onSuccess resets it to this default before reading
     * the record, so a role code outside 0 to 5 leaves the default in place.
     */
    private String mIdentityName = "预言家";

    /**
     * Target's profile from the last successful request, null until one arrives. The follow click
     * returns early while it is null, and its relation value decides whether that click follows or
     * unfollows.
     */
    private UserInfoBox.UserBox box;

    private ImageView mIVIdentitySrc;
    private RelativeLayout rl_identity_layout;
    private ImageView iv_identity;

    /**
     * Set only through newInstance or setListener and not stored in the arguments Bundle, so an
     * instance recreated by the system has no listener; every handler checks for null before
     * calling it.
     */
    private IOutUserListener listener;
    /**
     * Member shown on the card; all texts, images and request ids come from it until the profile
     * request replaces some of them.
     */
    private TeamMemberBean.TeamMemberItem mTargetUser;
    /**
     * Viewer's own member item; may be null, in which case the kick icon is hidden, the manager
     * button opens the target's profile, and isSelf is false.
     */
    private TeamMemberBean.TeamMemberItem mCurrentUser;

    public void setListener(IOutUserListener listener) {
        this.listener = listener;
    }

    private View mLLBottomLayoutOther;
    private String shortName;
    /**
     * Stores the viewer under "current", the target under "user" and the short name under
     * "shortName"; onCreateView reads them back by the same keys, so a renamed key must change in
     * both places. The listener is set on the instance directly.
     */
    public static UserZhanDuiDetailDialogFragment newInstance(String shortName,
                                                              TeamMemberBean.TeamMemberItem currentUser,
                                                              TeamMemberBean.TeamMemberItem targetUser, IOutUserListener listener) {
        UserZhanDuiDetailDialogFragment userInfoDetailDialogFragment = new UserZhanDuiDetailDialogFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable("current", currentUser);
        bdl.putSerializable("user", targetUser);
        bdl.putString("shortName" , shortName);
        userInfoDetailDialogFragment.setArguments(bdl);
        userInfoDetailDialogFragment.setListener(listener);
        return userInfoDetailDialogFragment;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window is stretched over the whole screen so the root view, whose click
            // dismisses, also covers taps outside the card; dimAmount 0 keeps the screen behind
            // undimmed through the transparent background.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.0f;
            window.setAttributes(windowParams);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog receives its content view,
        // which DialogFragment sets only after onCreateView returns, so this call must stay ahead
        // of everything else.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        // Back press and touches outside the window both cancel; since the window is full screen,
        // outside taps are mostly handled by the root click listener below.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        // Arguments are read on each view creation, so after recreation the members and short name
        // are restored from the Bundle even though the listener is not.
        shortName = getArguments().getString("shortName");
        mCurrentUser = (TeamMemberBean.TeamMemberItem) getArguments().getSerializable("current");
        mTargetUser = (TeamMemberBean.TeamMemberItem) getArguments().getSerializable("user");
        view = inflater.inflate(R.layout.zhandui_userinfo_detail_dialog, null);
        // The root view fills the window, so a click on it means a tap outside the card;
        // dismissing with state loss allowed avoids an exception if state was already saved.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();

            }
        });
        ll_game_room_user_info_bottom_other_zhandui = view.findViewById(R.id.ll_game_room_user_info_bottom_other_zhandui);
        tv_zhandui_tuichu = (TextView)view.findViewById(R.id.tv_zhandui_tuichu);
        mGameAllNum = (TextView) view.findViewById(R.id.tv_game_num);
        mWinRateNum = (TextView) view.findViewById(R.id.tv_win_rate_num);
        meilizhi = (TextView) view.findViewById(R.id.tv_attention_num);


        //背景外层 ： 头像，名字，性别，id，人物信息，个人数据
        View clOuter = view.findViewById(R.id.outer);
        clOuter.setBackgroundDrawable(BitmapUtils.readDrawable(R.drawable.bg_game_userinfo_outer));
        // Returning true consumes each touch that reaches the card itself, so such taps never turn
        // into a click on the root view and do not close the dialog.
        clOuter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //手指点击弹窗外层屏幕区域，弹窗不消失
                return true;
            }
        });


        //头像
        avatar = (CircularAvatarView) view.findViewById(R.id.cc_avatar);
        // Initial avatar comes from the member item; a successful profile request later replaces
        // it with the server's thumbnail. An empty headbox gets a transparent frame instead of an
        // image.
        WereWolfKilledApplication.displayImage(mTargetUser.getHeadpic(), avatar.getAvatar());
        if (TextUtils.isEmpty(mTargetUser.getHeadbox())) {
            avatar.getTouxiangkuang().setImageResource(R.color.transparent);
        } else {
            WereWolfKilledApplication.displayImage(mTargetUser.getHeadbox(), avatar.getTouxiangkuang());
        }

        usershortname = (TextView) view.findViewById(R.id.usershortname);
        ShortNameUtils.formatShortName(shortName ,usershortname);

        // 初始化星座有关
        username = (TextView) view.findViewById(R.id.username);
        tv_seat = (TextView) view.findViewById(R.id.tv_seat);
        mSignature = (TextView) view.findViewById(R.id.tv_signature);

        mLLBottomLayoutOther = view.findViewById(R.id.ll_game_room_user_info_bottom_other);

        //头像下方
        username.setText(mTargetUser.getNickName());    //名字
        // Gender 1 picks img_nan; every other value, including 0, picks img_nv.
        username.setCompoundDrawablesWithIntrinsicBounds(0, 0, mTargetUser.getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv, 0);   //性别
        locationUid = (TextView) view.findViewById(R.id.locationuid);   //ID号
        //基本信息
        mLocationInfo = (TextView) view.findViewById(R.id.location_info);

        //等级
        mTvLevel = (TextView) view.findViewById(R.id.tv_other_user_info_level);
        mCrownLevel = (TextView) view.findViewById(R.id.tv_other_user_info_crown_level);
        mFansIntegralNum = (TextView) view.findViewById(R.id.tv_integral_numm);

        //个人数据
        mIVIdentitySrc = (ImageView) view.findViewById(R.id.iv_identity_src);
        rl_identity_layout = (RelativeLayout) view.findViewById(R.id.rl_identity_layout);
        iv_identity = (ImageView) view.findViewById(R.id.iv_identity);


        //个人主页
        mTvHomePage = view.findViewById(R.id.tv_home_page);

        //关注和私信布局
        mRLAttention = view.findViewById(R.id.btn_attention);
        tv_manager = (TextView) view.findViewById(R.id.tv_manager);
        ImageView kickOutView = (ImageView) view.findViewById(R.id.iv_kick_out);
        // btn_attention and mRLAttention are looked up by the same id, so they are one view: its
        // label is set through btn_attention and its click handled through mRLAttention.
        btn_attention = (TextView) view.findViewById(R.id.btn_attention);
        //如果是队长，可以踢人,;
        if (mCurrentUser == null
                || !(mCurrentUser.getRole() == 2 || mCurrentUser.getRole() == 3)) {
            // The kick icon is hidden when there is no viewer, the viewer's role is neither 2 nor
            // 3, or the viewer is the target. Role 3 sees it for any other member, role 2 only for
            // targets below role 2. Example: viewer 2 with target 2 stays hidden; viewer 3 with
            // target 2 is shown.
            kickOutView.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(mCurrentUser.getUserId(), mTargetUser.getUserId())) {
                kickOutView.setVisibility(View.GONE);
            } else {
                if (mCurrentUser.getRole() == 2 && mTargetUser.getRole() < 2) {
                    kickOutView.setVisibility(View.VISIBLE);
                } else if (mCurrentUser.getRole() == 3) {
                    kickOutView.setVisibility(View.VISIBLE);
                } else {
                    kickOutView.setVisibility(View.GONE);
                }

            }
        }

        rl_identity_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.getInstance().appButtonClickAnimation(view);

                // The toast reads mIdentityName at tap time, so before the profile loads it shows
                // the default name, and afterwards it shows the name picked from the record.
                MyToastUtils.makeSysToast(getActivity().getApplicationContext(), mIdentityName + "擅长者");
            }
        });
//        邀请管理
        tv_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.getInstance().appButtonClickAnimation(v);
                if(mCurrentUser == null){
                    // With no viewer item there is nothing to check permissions against, so the
                    // button opens the target's profile page with the final flag true instead.
                    OUIDActivity.startActivity(getActivity(), mTargetUser.getUserId(), mTargetUser.getNickName(), mTargetUser.getHeadpic(), mTargetUser.getHeadbox(), shortName, true);

                }else {
                    // Same role rule as the kick icon: below 2 is refused, role 2 is refused on
                    // targets of role 2 or higher, and role 3 passes for any target. Example:
                    // viewer 2 with target 1 reaches onManager. Only then does the listener get
                    // the target item and the dialog close.
                    if(mCurrentUser.getRole() < 2){
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp() , "权限不足");
                        return;
                    }else if(mCurrentUser.getRole() == 2 && mTargetUser.getRole() >= 2){
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp() , "权限不足");
                        return;
                    }
                    if(listener !=null){
                        listener.onManager(mTargetUser);
                    }
                    dismissAllowingStateLoss();
                }
            }
        });

        mSendMessageHomePage = (TextView) view.findViewById(R.id.tv_send_message);
        tv_zhandui_tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null){
                    // Passes the viewer's own id, not the target's; the dialog closes whether or
                    // not a listener exists.
                    listener.onExitTeam(mCurrentUser.getUserId());
                }
                dismissAllowingStateLoss();

            }
        });
        mSendMessageHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.getInstance().appButtonClickAnimation(v);
                // Opens a chat with the target using the member item's fields and short name, then
                // closes the card.
                RoomChatActivity.startRoomChatActivity(getActivity(), mTargetUser.getUserId(), mTargetUser.getNickName(), mTargetUser.getHeadpic(), mTargetUser.getHeadbox(), shortName);
                dismissAllowingStateLoss();
            }
        });

        kickOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.getInstance().appButtonClickAnimation(v);
                if(listener !=null){
                    // The target's id goes to the listener, which performs the removal; the dialog
                    // closes even when no listener was set.
                    listener.onOutUser(mTargetUser.getUserId());
                }
                dismissAllowingStateLoss();
            }
        });

        //关注状态修改
        mRLAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // box is null until the profile request succeeds; isFastDoubleClick drops rapid
                // repeat taps so two follow requests are not posted back to back.
                if (box == null || CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // Relation 2 or 3 counts as already following; this is the same test that picks
                // the button label, so the click always does what the label says.
                if (box.getRelation() == 2 || box.getRelation() == 3) {
                    //取消关注
                    operationAttention(mTargetUser, false);
                } else {
                    //关注
                    operationAttention(mTargetUser, true);
                }
                AnimationUtils.getInstance().appButtonClickAnimation(v);
            }
        });

        //个人主页
        view.findViewById(R.id.cc_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.getInstance().appButtonClickAnimation(view);
                // isSelf is true only when a viewer exists and both user ids match. The "subtype"
                // argument is read here, but newInstance never puts that key, so it is null for
                // instances built there.
                boolean isSelf = mCurrentUser != null && mCurrentUser.getUserId().equals(mTargetUser.getUserId());
                OUIDActivity.startActivity(getActivity(), mTargetUser.getUserId(), mTargetUser.getNickName(), mTargetUser.getHeadpic(), mTargetUser.getHeadbox(), shortName, isSelf, getArguments().getString("subtype"));
            }
        });

        mTvHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.getInstance().appButtonClickAnimation(view);
                boolean isSelf = mCurrentUser != null && mCurrentUser.getUserId().equals(mTargetUser.getUserId());
                // Same profile launch as the avatar click, so both entry points pass identical
                // arguments.
                OUIDActivity.startActivity(getActivity(), mTargetUser.getUserId(), mTargetUser.getNickName(), mTargetUser.getHeadpic(), mTargetUser.getHeadbox(), shortName, isSelf, getArguments().getString("subtype"));
            }
        });
        return view;
    }


    /**
     * 显示dialog
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        // Adds the fragment in its own transaction committed with commitAllowingStateLoss, so
        // showing it after the host saved its state does not throw; the addition may be lost if
        // that state is later restored.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    /**
     * 获取用户信息
     */
    private void getGameUserInfo(final TeamMemberBean.TeamMemberItem user) {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The logged-in user's uid and token identify the caller, and viewId names the member
        // whose profile is fetched.
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("viewId", user.getUserId());
        AppLog.i(TAG, WereWolfConstants.WWK_USER_GETUSERINFOBOX);
        nsAsyncHttpClient.post(WereWolfConstants.WWK_USER_GETUSERINFOBOX, params, new BaseJsonHttpResponseHandler<UserInfoBox>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected UserInfoBox parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Malformed JSON is caught and null is returned instead of failing the request, so
                // onSuccess then runs with a null response and leaves the card as it is.
                Gson gson = new GsonBuilder().create();
                UserInfoBox object = null;
                try {
                    object = gson.fromJson(rawJsonData, UserInfoBox.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
                return object;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserInfoBox response) {
                AppLog.i(TAG, "getUserInfo    -------------  获取数据成功" + "  rawJsonResponse = " + rawJsonResponse);
                // A null response or result skips all updates, leaving the header values taken
                // from the member item in onCreateView.
                if (response != null && response.getResult() != null) {
                    box = response.getResult().getUser();
                    WereWolfKilledApplication.displayImage(box.getHeadpicthumb(), avatar.getAvatar());
                    username.setText(box.getNickname());                                      //用户名
                    // A non-empty luckId is shown in place of the user id.
                    if (!TextUtils.isEmpty(box.getLuckId())) {
                        locationUid.setText("ID:" + box.getLuckId());          //ID
                    } else {
                        locationUid.setText("ID:" + user.getUserId());          //ID
                    }
                    //显示星座
                    if (!TextUtils.isEmpty(box.getSeat()) && !"请设置生日".equals(box.getSeat())) {
                        tv_seat.setText(box.getSeat() + "");
                    } else {
                        tv_seat.setText("星座未知");
                    }
                    mLocationInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.game_user_info_dialog_location, 0, 0, 0);
                    // An empty city shows the fixed fallback place name, so the location line is
                    // never blank.
                    if (!TextUtils.isEmpty(box.getCity())) {
                        mLocationInfo.setText(TextUtils.isEmpty(box.getCity()) ? "" : box.getCity());

                    } else {
                        mLocationInfo.setText("银河系");
                    }
                    // The stats block runs only while the fragment is attached, since it uses
                    // getContext for dip2px; when detached, only the header fields above have been
                    // updated.
                    if (getActivity() != null) {
                        // Evaluated left to right, so the wins and losses are added as numbers
                        // before joining the text: 3 wins and 1 loss give "4\n场次". The last two
                        // characters are the label styled by getStyleString.
                        String s1 = box.getVictorynum() + box.getDefeatnum() + "\n场次";
                        SpannableStringBuilder builder1 = getStyleString(s1, s1.length() - 2, s1.length(), CommonUtils.dip2px(getContext(), 16));
                        mGameAllNum.setText(builder1);
                        String winrate = null;
                        // Zero games gets a fixed string, because 0.0 / 0 in double division would
                        // be NaN and format as such.
                        if (box.getVictorynum() + box.getDefeatnum() == 0) {
                            winrate = "0.0%\n胜率";
                        } else {
                            double winrate1 = Double.valueOf(box.getVictorynum()) / (box.getVictorynum() + box.getDefeatnum());
                            AppLog.i(TAG, "getGameUserInfo  onSuccess  winrate : " + winrate1);
                            // The "#.0" pattern drops a leading zero: 3 wins of 4 give 75.0 and
                            // "75.0%". For 1 win in 200 games the value is 0.5, which formats as
                            // ".5", so the check below prefixes "0" to make "0.5%".
                            winrate = new DecimalFormat("#.0").format(100.00 * winrate1) + "%\n胜率";
                            if (100.00 * winrate1 < 1) {
                                winrate = "0" + winrate;
                            }

                        }

                        //显示身份图标
                        mIdentityName = "预言家";
                        // When a record exists, the first entry returned by getActorList(record,
                        // true) decides the icon; codes 0 to 5 each set a name and drawable, and
                        // any other code keeps the default name and the layout's own icon.
                        if (response.getResult().getRecord() != null) {
                            DengjiUtils mDengjiUtilsSocket = DengjiUtils.getInstance();
                            List<?> mJuList = mDengjiUtilsSocket.getActorList(response.getResult().getRecord(), true);
                            DengjiUtils.RecordData mData = (DengjiUtils.RecordData) mJuList.get(0);


                            rl_identity_layout.setVisibility(View.VISIBLE);
                            if (mData.getActor() == 0) { // 预言家
                                mIdentityName = "预言家";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_yuyan);

                            } else if (mData.getActor() == 1) {
                                mIdentityName = "狼人";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_langren);

                            } else if (mData.getActor() == 2) {
                                mIdentityName = "女巫";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_nvwu);

                            } else if (mData.getActor() == 3) {
                                mIdentityName = "猎人";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_lieren);

                            } else if (mData.getActor() == 4) {
                                mIdentityName = "守卫";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_shouwei);

                            } else if (mData.getActor() == 5) {
                                mIdentityName = "平民";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_cunmin);

                            }
                        }

                        // Win rate uses the same split as the game count, with the two label
                        // characters after the newline.
                        SpannableStringBuilder builder2 = getStyleString(winrate, winrate.length() - 2, winrate.length(), CommonUtils.dip2px(WereWolfKilledApplication.getApp(), 16));
                        mWinRateNum.setText(builder2);

                        String jifen = box.getIntegral() + "\n积分";
                        SpannableStringBuilder builder3 = getStyleString(jifen, jifen.length() - 2, jifen.length(), CommonUtils.dip2px(WereWolfKilledApplication.getApp(), 16));
                        mFansIntegralNum.setText(builder3);

                        // An empty signature shows a fixed placeholder line.
                        mSignature.setText(TextUtils.isEmpty(box.getSignature()) ? "ta什么都没有留下..." : box.getSignature() + "");

                        String meilizhi = box.getCharm() + "\n魅力值";
                        // The charm label is three characters long, so start is length minus 3:
                        // "35\n魅力值" has length 6, start 3, so "35" gets bold and size and the
                        // label gets the grey color.
                        SpannableStringBuilder builder = getStyleString(meilizhi, meilizhi.length() - 3, meilizhi.length(), CommonUtils.dip2px(WereWolfKilledApplication.getApp(), 16));
                        UserZhanDuiDetailDialogFragment.this.meilizhi.setText(builder);



                        btn_attention.setVisibility(View.VISIBLE);
                        // The label uses the same relation test as the click handler, so both stay
                        // in step after each reload.
                        btn_attention.setText(box.getRelation() == 2 || box.getRelation() == 3 ? "取消关注" : "+关注");

                        // Which of the two bottom layouts is visible depends on whether the viewer
                        // is looking at their own card; this is decided only after the profile
                        // loads.
                        if (mCurrentUser != null && TextUtils.equals(mCurrentUser.getUserId() , mTargetUser.getUserId())) {
                            mLLBottomLayoutOther.setVisibility(View.GONE);
                            ll_game_room_user_info_bottom_other_zhandui.setVisibility(View.VISIBLE);
                        } else {
                            mLLBottomLayoutOther.setVisibility(View.VISIBLE);
                            ll_game_room_user_info_bottom_other_zhandui.setVisibility(View.GONE);
                        }


                        // Levels map in bands: 1 to 6 rank_1, up to 12 rank_2, up to 18 rank_3, up
                        // to 24 rank_4, up to 30 rank_5, up to 40 rank_6. Example: level 15 gets
                        // rank_3. Above 40 no background is set and the layout's own remains,
                        // while the "Lv." text is always written.
                        if (box.getLv() <= 6) {
                            mTvLevel.setBackgroundResource(R.drawable.shap_rank_1);
                        } else if (box.getLv() <= 12) {
                            mTvLevel.setBackgroundResource(R.drawable.shap_rank_2);
                        } else if (box.getLv() <= 18) {
                            mTvLevel.setBackgroundResource(R.drawable.shap_rank_3);
                        } else if (box.getLv() <= 24) {
                            mTvLevel.setBackgroundResource(R.drawable.shap_rank_4);
                        } else if (box.getLv() <= 30) {
                            mTvLevel.setBackgroundResource(R.drawable.shap_rank_5);
                        } else if (box.getLv() <= 40) {
                            mTvLevel.setBackgroundResource(R.drawable.shap_rank_6);
                        }
                        mTvLevel.setText("Lv." + box.getLv());
                        mCrownLevel.setText(box.getCrownlv() + "");
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserInfoBox errorResponse) {
            }
        });
    }

    /**
     * 关注
     *
     * @param type true : 关注操作； false : 取消关注操作
     */
    private void operationAttention(final TeamMemberBean.TeamMemberItem item, final boolean type) {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // Follow requests name the caller by clientId and the member by destId; type is "on" to
        // follow and "off" to unfollow.
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("destId", item.getUserId());
        params.put("type", type ? "on" : "off");
        AppLog.i(TAG, "operationAttention    -------------  关注操作开始" + WereWolfConstants.WWK_USER_FOLLOW);

        nsAsyncHttpClient.post(WereWolfConstants.WWK_USER_FOLLOW, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo object = null;
                try {
                    object = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
                return object;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                AppLog.i(TAG, "operationAttention    -------------  关注操作成功" + "  rawJsonResponse = " + rawJsonResponse);

                // On success the relation is set locally to 2 or 0 instead of refetching, then the
                // label is recomputed from it; a relation of 3 becomes 0 after an unfollow.
                if (response != null && response.isOk()) {
                    if (type) {
                        box.setRelation(2);
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "关注成功");
                    } else {
                        box.setRelation(0);
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "已取消关注");
                    }
                    btn_attention.setText(box.getRelation() == 2 || box.getRelation() == 3 ? "取消关注" : "+关注");
                } else if (response != null && !response.isOk()) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason() + "");
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                // Transport failures only show a toast; box and the button label keep their
                // previous state.
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常，请稍后再试");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched on every resume, so returning from the profile page or chat
        // refreshes stats and follow state.
        getGameUserInfo(mTargetUser);
    }

    /**
     * 更多资料样式
     */
    private SpannableStringBuilder getStyleString(String string, int start, int end, int size) {
        // Styles a "number\nlabel" string: the label range [start, end) gets the grey color, and
        // the number [0, start - 1) gets the given size and bold, with start - 1 leaving out the
        // newline. Example: "12\n场次" with start 3 and end 5 colors "场次" and bolds "12".
        SpannableStringBuilder builder = new SpannableStringBuilder(string);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffa09aac);
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(size);
        builder.setSpan(sizeSpan1, 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan style = new StyleSpan(Typeface.BOLD);
        builder.setSpan(style, 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }


    /**
     * Callbacks for actions the card leaves to its host: onOutUser receives the target's id,
     * onExitTeam the viewer's own id, and onManager the whole target item.
     */
    public interface IOutUserListener{
        void onOutUser(String uid);//踢人
        void onExitTeam(String uid);
        void onManager(TeamMemberBean.TeamMemberItem user);
    }

}
