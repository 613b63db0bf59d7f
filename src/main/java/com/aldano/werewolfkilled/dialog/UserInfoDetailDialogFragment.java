/*
 * Shows another player's (or the viewer's own) profile card as a full-screen, transparent dialog
 * over a game room, and lets the viewer follow, message, report, kick or gift that player.
 * `newInstance` packs the room context into the arguments. `show` commits the fragment and
 * immediately fetches the logged-in user's currency. `onCreateView` fills the card from the passed
 * `User` and wires every button. `onResume` then calls `getGameUserInfo`, which fills the stats,
 * identity, level and bottom bar from the server and stores the result in `box`; the follow, chat
 * and homepage handlers read `box` afterwards. Shared state lives partly in globals: the
 * `WereWolfKilledApplication` user base, its gift list and map, and `GRLPlayerManager.jubaoList`.
 * A broadcast receiver registered in `onCreateView` and unregistered in `onDestroy` keeps the
 * currency labels current.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.OUIDActivity;
import com.aldano.werewolfkilled.activity.RoomChatActivity;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.GiftBean;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserCurrencyResult;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.bean.UserInfoBox;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.collection.DengjiUtils;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.BitmapUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GsonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.util.common.animation.AnimationUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class UserInfoDetailDialogFragment extends DialogFragment {

    /**
     * Name shown in the toast when the identity badge is tapped; it keeps this default until
     * `getGameUserInfo` reads the player's record, and it is reset to it at the start of every
     * fetch.
     */
    private String mIdentityName = "预言家";
    public static final String TAG = "WWK UserInfoDetailDialogFragment";
    private View mLLBottomLayoutOther;
    private TextView username, mCrownLevel;
    private TextView usershortname;
    private CircularAvatarView avatar;
    private TextView locationUid;
    private RelativeLayout rl_identity_layout;
    private TextView tv_zhandui_tuichu;
    private TextView mTvLevel;
    /**
     * Copied from the "zhandui" argument; it is read only in the self view of `getGameUserInfo`,
     * where it picks the team bar over the normal self bar.
     */
    private boolean isZhandui;
    private View mTvHomePage, mTvHomePageOther;
    /**
     * Server profile of the shown player, null until the first successful `getGameUserInfo`; while
     * null, the follow button does nothing and the chat and homepage launches pass a null team
     * short name.
     */
    private UserInfoBox.UserBox box;
    private TextView mLocationInfo;
    private View mExperienceAdd;
    private View mRLAttention;
    private TextView btn_attention;
    private View mLLBottomLayoutSelf;
    private TextView mTvJinzuanValue;
    private TextView mTvJinbiValue;
    private TextView mTvYinzuanValue;
    private View mRlJinzuanLayout;
    private ImageView iv_identity;
    private TextView mSignature;
    /**
     * Player whose card is shown, taken from the "user" argument in `onCreateView`; most handlers
     * dereference it directly, so the argument must be present.
     */
    private User mCurrentUser;
    private TextView mSendMessageHomePage;
    private TextView mGameAllNum;
    private TextView mWinRateNum;
    private TextView mFansIntegralNum;
    private TextView meilizhi;
    private ImageView mIVIdentitySrc;
    private View ll_game_room_user_info_bottom_other_zhandui;
    private TextView tv_seat;
    /**
     * Held only in this field and not in the arguments Bundle, which is why every handler checks
     * it for null before calling it.
     */
    private IOutUserListener listener;

    public void setListener(IOutUserListener listener) {
        this.listener = listener;
    }

    private TextView tv_send_gift;

    //踢出战队
    public interface IOutUserListener {
        /**
         * Receives the kicked player's uid from the kick button, or an empty string from the
         * team-quit button.
         */
        void onOutUser(String uid);
        /**
         * Receives the shown player when the gift button is tapped with the gift list already
         * loaded; the dialog dismisses itself right after.
         */
        void onDismissListener(User use);
    }

    /**
     * The arguments drive the layout: "current" is compared with "owner" to decide the kick button
     * and with the shown user's uid to choose the self or other view; "subtype" decides whether
     * chat is always allowed; "roomId" goes to the exchange, shop and report requests.
     */
    public static UserInfoDetailDialogFragment newInstance(boolean isZhanDui, String current, String roomId, String roomType, User mUser, String bossUid, IOutUserListener listener) {
        UserInfoDetailDialogFragment fragment = new UserInfoDetailDialogFragment();
        Bundle args = new Bundle();
        args.putString("current", current);
        args.putString("roomId", roomId);
        args.putParcelable("user", mUser);
        args.putString("owner", bossUid);
        args.putString("subtype", roomType);
        args.putBoolean("zhandui", isZhanDui);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }


    /**
     * Re-runs the profile fetch; in the self view this rewrites the currency labels from the
     * cached global user base rather than requesting currency again.
     */
    public void updateMoney() {
        if (mCurrentUser != null) {
            getGameUserInfo(mCurrentUser);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();        //获取弹窗
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕宽、高用
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(dm);          //获取界面尺寸
            // Sized here, after `super.onStart` has shown the dialog, so the window covers the
            // whole screen; the transparent background set in `onCreateView` leaves everything
            // outside the card see-through.
            dialog.getWindow()              //获得窗体
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // A dim amount of zero keeps the room behind the card from being darkened.
            windowParams.dimAmount = 0.0f;
            window.setAttributes(windowParams);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        //无标题、全屏
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These window changes happen here, before the returned view becomes the dialog content,
        // because window features such as no-title can only be requested before content is set.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Uses the bottom animation style for both entering and leaving.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        setCancelable(true);
        isZhandui = getArguments().getBoolean("zhandui", false);
        getDialog().setCanceledOnTouchOutside(true);
        // The next lines dereference this value without a check, so a missing "user" argument
        // fails here.
        mCurrentUser = getArguments().getParcelable("user");

        View view = inflater.inflate(R.layout.game_userinfo_detail_dialog, null);
        // Tapping the transparent area around the card closes the dialog; allowing state loss
        // keeps it from throwing if the activity has already saved its state.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        ll_game_room_user_info_bottom_other_zhandui = view.findViewById(R.id.ll_game_room_user_info_bottom_other_zhandui);
        tv_zhandui_tuichu = (TextView) view.findViewById(R.id.tv_zhandui_tuichu);
        mGameAllNum = (TextView) view.findViewById(R.id.tv_game_num);
        mWinRateNum = (TextView) view.findViewById(R.id.tv_win_rate_num);
        meilizhi = (TextView) view.findViewById(R.id.tv_attention_num);
        View viewById = view.findViewById(R.id.outer);
        viewById.setBackgroundDrawable(BitmapUtils.readDrawable(R.drawable.bg_game_userinfo_outer));
        // The card swallows every touch by returning true, so taps on it never reach the root's
        // dismiss listener above.
        viewById.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        avatar = (CircularAvatarView) view.findViewById(R.id.cc_avatar);
        // Shows the avatar from the passed user at once; `getGameUserInfo` later replaces it with
        // the server's thumbnail.
        WereWolfKilledApplication.displayImage(mCurrentUser.getHeadpicthumb(), avatar.getAvatar());
        // An empty frame URL clears the frame to transparent, so a recycled image does not linger.
        if (TextUtils.isEmpty(mCurrentUser.getHeadbox())) {
            avatar.getTouxiangkuang().setImageResource(R.color.transparent);
        } else {
            WereWolfKilledApplication.displayImage(mCurrentUser.getHeadbox(), avatar.getTouxiangkuang());
        }

        usershortname = (TextView) view.findViewById(R.id.usershortname);
        username = (TextView) view.findViewById(R.id.username);
        tv_seat = (TextView) view.findViewById(R.id.tv_seat);
        mSignature = (TextView) view.findViewById(R.id.tv_signature);
        mLLBottomLayoutOther = view.findViewById(R.id.ll_game_room_user_info_bottom_other);
        mLLBottomLayoutSelf = view.findViewById(R.id.ll_game_room_user_info_bottom_self);

        username.setText(mCurrentUser.getNickname());
        // A gender of 1 shows the male icon; any other value, including 0, shows the female icon.
        username.setCompoundDrawablesWithIntrinsicBounds(0, 0, mCurrentUser.getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv, 0);
        locationUid = (TextView) view.findViewById(R.id.locationuid);
        mLocationInfo = (TextView) view.findViewById(R.id.location_info);
        mTvLevel = (TextView) view.findViewById(R.id.tv_other_user_info_level);
        mCrownLevel = (TextView) view.findViewById(R.id.tv_other_user_info_crown_level);
        mFansIntegralNum = (TextView) view.findViewById(R.id.tv_integral_numm);
        mIVIdentitySrc = (ImageView) view.findViewById(R.id.iv_identity_src);
        rl_identity_layout = (RelativeLayout) view.findViewById(R.id.rl_identity_layout);
        iv_identity = (ImageView) view.findViewById(R.id.iv_identity);
        mTvJinzuanValue = (TextView) view.findViewById(R.id.tv_jinzuan_value);
        mRlJinzuanLayout = view.findViewById(R.id.jinzuan);
        mTvYinzuanValue = (TextView) view.findViewById(R.id.tv_yinzuan_value);
        mTvJinbiValue = (TextView) view.findViewById(R.id.tv_gold_value);
        mExperienceAdd = view.findViewById(R.id.experience_add);
        mTvHomePage = view.findViewById(R.id.tv_home_page);
        //查看主页按钮
        mTvHomePageOther = view.findViewById(R.id.tv_home_pag_other);
        //关注按钮
        mRLAttention = view.findViewById(R.id.btn_attention);
        ImageView kickOut = (ImageView) view.findViewById(R.id.iv_kick_out);
        //举报
        mJubaoButton = (ImageView) view.findViewById(R.id.iv_jubao_view);
        btn_attention = (TextView) view.findViewById(R.id.btn_attention);
        // The kick button appears only when the viewer owns the room and is looking at someone
        // else. For example, with owner "A" and current "A", showing "B" makes it visible, while
        // showing "A" hides it.
        if (TextUtils.equals(getArguments().getString("owner"), getArguments().getString("current"))
                && !TextUtils.equals(getArguments().getString("current"), mCurrentUser.getUid())) {
            //房主
            kickOut.setVisibility(View.VISIBLE);
        } else {
            kickOut.setVisibility(View.GONE);
        }
        //点击兵种图标
        rl_identity_layout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //button 动画
                AnimationUtils.getInstance().appButtonClickAnimation(view);
                // Reads `mIdentityName` at tap time, so the text reflects the latest finished
                // fetch, or the default if none has finished yet.
                MyToastUtils.makeSysToast(getActivity().getApplicationContext(), mIdentityName + "擅长者");
            }
        });

        //赠送礼物
        tv_send_gift = (TextView) view.findViewById(R.id.tv_send_gift);
        tv_send_gift.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //button 动画
                AnimationUtils.getInstance().appButtonClickAnimation(view);
                // With gifts loaded, the listener gets the player and the dialog closes. With an
                // empty global list, the dialog stays open, shows a toast and starts
                // `getAllGiftList`, so the user must tap again once loading is done.
                if ( WereWolfKilledApplication.giftList.size() != 0) {
                    if (listener != null) {
                        listener.onDismissListener(mCurrentUser);
                    }
                    dismiss();
                } else {
                    MyToastUtils.makeToast(getActivity(), "礼物正在加载中，请稍后再试。");
                    getAllGiftList();
                }
            }
        });


        //打开兑换弹窗
        view.findViewById(R.id.llJinbiSelf).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the exchange dialog as a child fragment for this room and the logged-in
                // uid, so it sits above this card.
                ConvertDialogFragment.newInstanceInGame(getArguments().getString("roomId"),
                        WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), ConvertDialogFragment.TAG);
            }
        });

        //发送消息
        mSendMessageHomePage = (TextView) view.findViewById(R.id.tv_send_message);

        // Team quit reports an empty uid to the listener and leaves this dialog open; the listener
        // decides what follows.
        tv_zhandui_tuichu.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onOutUser("");
                }
            }
        });

        mSendMessageHomePage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //button 动画
                AnimationUtils.getInstance().appButtonClickAnimation(view);
                // On the viewer's own card the message button becomes a homepage link, with isSelf
                // worked out against the logged-in uid.
                if (TextUtils.equals(getArguments().getString("current"), mCurrentUser.getUid())) {
                    boolean isSelf = mCurrentUser.getUid().equals(WereWolfKilledApplication.getmUserBase().getUid()) ? true : false;
                    OUIDActivity.startActivity(getActivity(), mCurrentUser.getUid(), mCurrentUser.getNickname(), mCurrentUser.getHeadpicthumb(), mCurrentUser.getHeadbox(), box == null ? null : box.getTeamShortName(), isSelf, getArguments().getString("subtype"));
                } else {
                    // Newbie rooms always allow private chat, whatever the game state.
                    if (TextUtils.equals(getArguments().getString("subtype"), RoomSubType.RoomType_Newbie_New.name())) {
                        RoomChatActivity.startRoomChatActivity(getActivity(),
                                mCurrentUser.getUid(),
                                mCurrentUser.getNickname(),
                                mCurrentUser.getHeadpicthumb(),
                                mCurrentUser.getHeadbox(),
                                box == null ? null : box.getTeamShortName());
                        dismissAllowingStateLoss();
                    } else {
                        // In other rooms, chat opens only while `GRLPlayerManager.CURRENTSTATE` is
                        // 0, 1 or 25; any other state shows a toast and keeps the dialog open.
                        if (GRLPlayerManager.CURRENTSTATE == 0 || GRLPlayerManager.CURRENTSTATE == 1 ||
                                GRLPlayerManager.CURRENTSTATE == 25) {
                            RoomChatActivity.startRoomChatActivity(getActivity(),
                                    mCurrentUser.getUid(),
                                    mCurrentUser.getNickname(),
                                    mCurrentUser.getHeadpicthumb(),
                                    mCurrentUser.getHeadbox(),
                                    box == null ? null : box.getTeamShortName());
                            dismissAllowingStateLoss();
                        }else{
                            ToastUtil.showToast(AldaNoSDK.mContext, "游戏已开始，无法私信");
                        }
                    }
                }
            }
        });
        // The kick is reported through the listener, and the dialog closes whether or not a
        // listener is set.
        kickOut.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //button 动画
                AnimationUtils.getInstance().appButtonClickAnimation(view);
                //踢出玩家，通过方法的回调
                if (listener != null) {
                    listener.onOutUser(mCurrentUser.getUid());
                }
                dismissAllowingStateLoss();
            }
        });
        mJubaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `jubaoList` gains a uid only after a report succeeds in `sendJubao`, so a second
                // report on the same player is refused with a toast before the popup opens.
                if (mCurrentUser != null) {
                    boolean has = false;
                    for (final String id : GRLPlayerManager.jubaoList) {
                        if (TextUtils.equals(id, mCurrentUser.getUid())) {
                            has = true;
                            break;
                        }
                    }

                    if (has) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "本局只能举报该玩家一次");
                        return;
                    }

                    //button 动画
                    AnimationUtils.getInstance().appButtonClickAnimation(view);
                    //举报功能
                    showJubao();
                } else {
                    //button 动画
                    AnimationUtils.getInstance().appButtonClickAnimation(view);
                    //举报功能
                    showJubao();
                }
            }
        });
        // `box.getRelation()` values 2 and 3 count as already followed and trigger an unfollow;
        // every other value triggers a follow. Taps that come too fast are ignored, and nothing
        // happens before the profile has loaded.
        mRLAttention.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关注或取关
                if (box == null) {
                    return;
                }
                //防止快速点击
                if (!CommonUtils.isFastDoubleClick()) {
                    if (box.getRelation() == 2 || box.getRelation() == 3) {
                        //取消关注
                        operationAttention(mCurrentUser, false);
                    } else {
                        //关注
                        operationAttention(mCurrentUser, true);
                    }
                    //button 动画
                    AnimationUtils.getInstance().appButtonClickAnimation(view);
                }
            }
        });

        // The avatar and both homepage buttons below open the same profile activity with identical
        // arguments.
        view.findViewById(R.id.cc_avatar).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //button 动画
                AnimationUtils.getInstance().appButtonClickAnimation(view);
                boolean isSelf = mCurrentUser.getUid().equals(WereWolfKilledApplication.getmUserBase().getUid()) ? true : false;
                OUIDActivity.startActivity(getActivity(), mCurrentUser.getUid(), mCurrentUser.getNickname(), mCurrentUser.getHeadpicthumb(), mCurrentUser.getHeadbox(), box == null ? null : box.getTeamShortName(), isSelf, getArguments().getString("subtype"));
            }

        });

        mTvHomePage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //button 动画
                AnimationUtils.getInstance().appButtonClickAnimation(view);
                boolean isSelf = mCurrentUser.getUid().equals(WereWolfKilledApplication.getmUserBase().getUid()) ? true : false;
                OUIDActivity.startActivity(getActivity(), mCurrentUser.getUid(), mCurrentUser.getNickname(), mCurrentUser.getHeadpicthumb(), mCurrentUser.getHeadbox(), box == null ? null : box.getTeamShortName(), isSelf, getArguments().getString("subtype"));
            }
        });
        mTvHomePageOther.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //button 动画
                AnimationUtils.getInstance().appButtonClickAnimation(view);
                boolean isSelf = mCurrentUser.getUid().equals(WereWolfKilledApplication.getmUserBase().getUid()) ? true : false;
                OUIDActivity.startActivity(getActivity(), mCurrentUser.getUid(), mCurrentUser.getNickname(), mCurrentUser.getHeadpicthumb(), mCurrentUser.getHeadbox(), box == null ? null : box.getTeamShortName(), isSelf, getArguments().getString("subtype"));
            }
        });

        // The diamond shortcut to the shop and the `mExperienceAdd` view are enabled only when the
        // `PAY_TAB` flag is on; otherwise the diamond row has no click action.
        if (WereWolfKilledApplication.PAY_TAB) {
            mRlJinzuanLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //button 动画
                    AnimationUtils.getInstance().appButtonClickAnimation(view);
                    // Opens the shop on tab "3" for this room as a child fragment, skipping the
                    // call when the fragment returned is already visible.
                    if (ShopAndPayFragment.newInstanceFromGame("3", getArguments().getString("roomId")) == null || !ShopAndPayFragment.newInstanceFromGame("3", getArguments().getString("roomId")).isVisible()) {
                        ShopAndPayFragment.newInstanceFromGame("3", getArguments().getString("roomId")).show(getChildFragmentManager(), "ShopAndPayFragmentFromGame");
                    }

                }
            });
            mExperienceAdd.setVisibility(View.VISIBLE);
        }

        // Pairs with the `unregisterReceiver` in `onDestroy`; the receiver lets other screens push
        // currency changes into this card.
        getActivity().registerReceiver(receiver, new IntentFilter("reflash_diamond"));
        return view;

    }

    /**
     * On "reflash_diamond" it rewrites the diamond, gold and bound-diamond labels from the global
     * user base; the null check covers broadcasts that arrive before the views are bound.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "reflash_diamond")) {
                if (mTvJinbiValue != null) {
                    mTvJinzuanValue.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()));
                    mTvJinbiValue.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()));
                    mTvYinzuanValue.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond()));
                }
            }
        }
    };

    /**
     * Adds the fragment through a transaction with `commitAllowingStateLoss` instead of the
     * default `show`, so showing it after the activity saved state does not throw; the currency
     * request then starts right away, often before the views exist.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        getNewMoney();
    }

    /**
     * Fetches the logged-in user's balances with the plain login token; without a user base it
     * does nothing.
     */
    private void getNewMoney() {
        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        client.get(WereWolfConstants.WWK_USER_CURRENCY, params, new BaseJsonHttpResponseHandler<UserCurrencyResult>() {
            @Override
            protected UserCurrencyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.w(TAG, rawJsonData);
                Gson gson = new GsonBuilder().create();
                UserCurrencyResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, UserCurrencyResult.class);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserCurrencyResult response) {

                // Copies diamonds, bound diamonds, gold and team coins into the global `UserInfo`
                // and stores the user base again, so the receiver and later fetches see the new
                // values even if this card never bound its views.
                if (response != null && response.getResult() != null) {
                    UserInfo userInfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    userInfo.setDiamond(response.getResult().getDiamondnum());
                    userInfo.setBinddiamond(response.getResult().getBinddiamondnum());
                    userInfo.setGoldnum(response.getResult().getGoldnum());
                    userInfo.setTeamCoin(response.getResult().getTeamCoin());
                    UserBase userBase = WereWolfKilledApplication.getmUserBase();
                    userBase.setUserinfo(userInfo);
                    WereWolfKilledApplication.setmUserBase(userBase);
                    // The views may still be unbound because the request starts from `show`; the
                    // global values were already updated above.
                    if (mTvJinbiValue != null) {
                        mTvJinzuanValue.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()));
                        mTvJinbiValue.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()));
                        mTvYinzuanValue.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond()));

                    }
                }
            }

            // Failures leave the balances as cached.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserCurrencyResult errorResponse) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in `onCreateView`.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Report button, also used in `showJubao` as the anchor for the report popup.
     */
    private ImageView mJubaoButton;

    /**
     * 获取该用户的详细信息
     *
     * @param user
     */
    private void getGameUserInfo(final User user) {
        // Posts the viewer's uid and match token with viewId set to the shown player, then
        // rebuilds most of the card from the reply.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("viewId", user.getUid());
        AppLog.i(TAG, WereWolfConstants.WWK_USER_GETUSERINFOBOX);
        client.post(WereWolfConstants.WWK_USER_GETUSERINFOBOX, params, new BaseJsonHttpResponseHandler<UserInfoBox>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserInfoBox response) {
                AppLog.i(TAG, "getUserInfo    -------------  获取数据成功  rawJsonResponse = " + rawJsonResponse);

                if (response != null && response.getResult() != null) {
                    // Stored for the follow, chat and homepage handlers; everything below reads
                    // from it.
                    box = response.getResult().getUser();
                    // The team tag is formatted into its view only when the player has one, so an
                    // earlier tag stays in place otherwise.
                    if (!TextUtils.isEmpty(box.getTeamShortName())) {
                        ShortNameUtils.formatShortName(box.getTeamShortName(), usershortname);
                    }
                    WereWolfKilledApplication.displayImage(box.getHeadpicthumb(), avatar.getAvatar());
                    username.setText(box.getNickname());
                    // Shows the custom luck ID when the player has one; otherwise it falls back to
                    // the plain uid.
                    if (!TextUtils.isEmpty(box.getLuckId())) {
                        locationUid.setText("ID:" + box.getLuckId());
                    } else {
                        locationUid.setText("ID:" + user.getUid());
                    }
                    // The server's "set your birthday" placeholder is treated like an empty sign
                    // and shows the unknown-sign text.
                    if (!TextUtils.isEmpty(box.getSeat()) && !"请设置生日".equals(box.getSeat())) {
                        tv_seat.setText("" + box.getSeat());
                    } else {
                        tv_seat.setText("星座未知");
                    }
                    mLocationInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.game_user_info_dialog_location, 0, 0, 0);
                    if (!TextUtils.isEmpty(box.getCity())) {
                        mLocationInfo.setText(TextUtils.isEmpty(box.getCity()) ? "" : box.getCity());
                    } else {
                        mLocationInfo.setText("银河系");
                    }
                    // The stat views are updated only while attached to an activity, because the
                    // dip-to-pixel conversion below needs a context.
                    if (getActivity() != null) {
                        // The two counts are added as numbers before the label is appended,
                        // because Java evaluates + from left to right. For example, 12 wins and 8
                        // losses give "20\n场次".
                        String allNum = box.getVictorynum() + box.getDefeatnum() + "\n场次";
                        // Passing `start` as length minus 2 styles the two-character label grey
                        // and the number bold and large. In "20\n场次" (length 5), `start` is 3, so
                        // the number covers 0 to 2 and the label covers 3 to 5.
                        SpannableStringBuilder allNumBuilder = getStyleString(allNum, allNum.length() - 2, allNum.length(), CommonUtils.dip2px(getContext(), 16));
                        mGameAllNum.setText(allNumBuilder);

                        String winRate = "";
                        // With no games played, the rate is fixed at 0.0%, which avoids dividing
                        // by zero.
                        if (box.getVictorynum() + box.getDefeatnum() == 0) {
                            winRate = "0.0%\n胜率";
                        } else {
                            // Converting to double keeps the division from truncating. For
                            // example, 1 win and 2 losses give 0.333…, formatted as "33.3%".
                            double winrate = Double.valueOf(box.getVictorynum()) / (box.getVictorynum() + box.getDefeatnum());
                            AppLog.i(TAG, "getGameUserInfo  onSuccess  winrate : " + winrate);
                            DecimalFormat decimalFormat = new DecimalFormat("#.0");
                            winRate = decimalFormat.format(winrate * 100) + "%\n胜率";
                            // The "#.0" pattern drops the leading zero below 1%, so 0.5% would
                            // read ".5%"; adding "0" turns it into "0.5%".
                            if (winrate * 100 < 1) {
                                winRate = "0" + winRate;
                            }
                        }
                        mIdentityName = "预言家";
                        if (response.getResult() != null && response.getResult().getRecord() != null) {
                            // Only the first entry of `getActorList` decides the badge. Actor
                            // codes 0 to 6 each set a name and an icon; any other code keeps the
                            // default name and leaves the icon as it was.
                            DengjiUtils.RecordData recordData = DengjiUtils.getInstance().getActorList(response.getResult().getRecord(), true).get(0);
                            rl_identity_layout.setVisibility(View.VISIBLE);
                            if (recordData.getActor() == 0) {
                                mIdentityName = "预言家";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_yuyan);

                            } else if (recordData.getActor() == 1) {
                                mIdentityName = "狼人";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_langren);

                            } else if (recordData.getActor() == 2) {
                                mIdentityName = "女巫";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_nvwu);

                            } else if (recordData.getActor() == 3) {
                                mIdentityName = "猎人";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_lieren);

                            } else if (recordData.getActor() == 4) {
                                mIdentityName = "守卫";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_shouwei);

                            } else if (recordData.getActor() == 5) {
                                mIdentityName = "平民";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_cunmin);

                            } else if (recordData.getActor() == 6) {
                                mIdentityName = "白狼王";
                                mIVIdentitySrc.setImageResource(R.drawable.game_list_whitewolf);
                            }
                        }

                        // The label "胜率" is two characters long, so the same length-minus-2 split
                        // applies as for the game count.
                        SpannableStringBuilder winRateBuilder = getStyleString(winRate, winRate.length() - 2, winRate.length(), CommonUtils.dip2px(WereWolfKilledApplication.getApp(), 16));
                        mWinRateNum.setText(winRateBuilder);
                        String integral = box.getIntegral() + "\n积分";
                        SpannableStringBuilder integralBuilder = getStyleString(integral, integral.length() - 2, integral.length(), CommonUtils.dip2px(WereWolfKilledApplication.getApp(), 16));
                        mFansIntegralNum.setText(integralBuilder);


                        mSignature.setText(TextUtils.isEmpty(box.getSignature()) ? "ta什么都没有留下..." : "" + box.getSignature());

                        // "魅力值" is three characters long, hence length minus 3 here.
                        String meiliz = box.getCharm() + "\n魅力值";
                        SpannableStringBuilder meilizhiBuilder = getStyleString(meiliz, meiliz.length() - 3, meiliz.length(), CommonUtils.dip2px(WereWolfKilledApplication.getApp(), 16));
                        meilizhi.setText(meilizhiBuilder);

                        btn_attention.setVisibility(View.VISIBLE);
                        btn_attention.setText(box.getRelation() == 2 || box.getRelation() == 3 ? "取消关注" : "+关注");
                        // Viewing yourself hides the report button and the other-player bar, then
                        // shows either the team bar or the self bar with currency from the cached
                        // user base. Viewing someone else shows the report button and the
                        // other-player bar and hides the self bar, leaving the team bar as the
                        // layout set it.
                        if (TextUtils.equals(getArguments().getString("current"), mCurrentUser.getUid())) {
                            mJubaoButton.setVisibility(View.GONE);
                            mLLBottomLayoutOther.setVisibility(View.GONE);
                            if (isZhandui) {
                                mLLBottomLayoutSelf.setVisibility(View.GONE);
                                ll_game_room_user_info_bottom_other_zhandui.setVisibility(View.VISIBLE);
                            } else {
                                mLLBottomLayoutSelf.setVisibility(View.VISIBLE);
                                ll_game_room_user_info_bottom_other_zhandui.setVisibility(View.GONE);
                            }
                            UserBase userBase = WereWolfKilledApplication.getmUserBase();
                            if (userBase != null) {
                                UserInfo userinfo = userBase.getUserinfo();
                                if (userinfo != null) {
                                    mTvJinzuanValue.setText("" + CommonUtils.formatNum(userinfo.getDiamond()));
                                    mTvJinbiValue.setText("" + CommonUtils.formatNum(userinfo.getGoldnum()));
                                    mTvYinzuanValue.setText("" + CommonUtils.formatNum(userinfo.getBinddiamond()));
                                }
                            }
                        } else {
                            mJubaoButton.setVisibility(View.VISIBLE);
                            mLLBottomLayoutOther.setVisibility(View.VISIBLE);
                            mLLBottomLayoutSelf.setVisibility(View.GONE);
                        }

                        // Levels map to badge backgrounds in steps: up to 6 is rank 1, up to 12
                        // rank 2, up to 18 rank 3, up to 24 rank 4, up to 30 rank 5, and up to 40
                        // rank 6. For example, Lv 13 gets rank 3. Above 40, the background is left
                        // unchanged.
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
                        mCrownLevel.setText("" + box.getCrownlv());

                    }
                }
            }

            // On failure the card keeps what `onCreateView` took from the passed user, and `box`
            // keeps its earlier value.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                  UserInfoBox errorResponse) {
            }

            @Override
            protected UserInfoBox parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // A JSON syntax error yields null, which `onSuccess` skips.
                Gson gson = new GsonBuilder().create();
                UserInfoBox userInfoBox = null;
                try {
                    userInfoBox = gson.fromJson(rawJsonData, UserInfoBox.class);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
                return userInfoBox;
            }
        });
    }

    /**
     * 关注或取消关注
     *
     * @param user
     * @param isAttention true:关注， false ：取消关注
     */
    private void operationAttention(final User user, final boolean isAttention) {
        // Sends the follow type "on" or "off" for the viewer and target uids.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("destId", user.getUid());
        params.put("type", isAttention == true ? "on" : "off");

        AppLog.i(TAG, "operationAttention    -------------  关注操作开始" + WereWolfConstants.WWK_USER_FOLLOW);
        client.post(WereWolfConstants.WWK_USER_FOLLOW, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                AppLog.i(TAG, "operationAttention    -------------  关注操作成功  rawJsonResponse = " + rawJsonResponse);
                // On success the relation is set locally, to 2 for followed or 0 for not followed,
                // without refetching, and the button text is recomputed from it.
                if (response != null && response.isOk() == true) {
                    if (isAttention == true) {
                        //关注
                        box.setRelation(2);
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "关注成功");
                    } else {
                        //取消关注
                        box.setRelation(0);
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "已取消关注");
                    }
                    btn_attention.setText(box.getRelation() == 2 || box.getRelation() == 3 ? "取消关注" : "+关注");
                } else if (response != null && response.isOk() == false) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                // Transport failures only show a network toast; the button keeps its state.
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常，请稍后再试");
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseBean = null;
                try {
                    baseBean = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
                return baseBean;
            }
        });
    }

    /**
     * Refetches on every resume, so coming back from the homepage, chat or shop shows fresh
     * relation, stats and balances.
     */
    @Override
    public void onResume() {
        super.onResume();
        getGameUserInfo(mCurrentUser);
    }

    /**
     * Greys `start` to `end` and makes 0 to `start - 1` large and bold, skipping the character
     * just before `start`, which the callers fill with the newline. The callers always pass label
     * lengths, so `start` is at least 1.
     */
    private SpannableStringBuilder getStyleString(String orginStr, int start, int end, int phoneFontSize) {
        SpannableStringBuilder style = new SpannableStringBuilder(orginStr);
        //设置指定位置文字的颜色
        style.setSpan(new ForegroundColorSpan(0xffa09aac), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(phoneFontSize), 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //数值部分加粗
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 获取礼物列表
     */
    private void getAllGiftList() {
        // Loads the gift catalogue into the application-wide list that the gift button checks.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        client.get(WereWolfConstants.WWK_ALL_GIFT_LIST, params, new BaseJsonHttpResponseHandler<GiftBean>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GiftBean response) {
                AppLog.i(TAG, "getAllGiftList     -----获取列表--------  成功  " + rawJsonResponse);
                if (response != null && response.isOk() && response.getResult() != null) {
                    // The list is appended to rather than replaced, while the map keeps one entry
                    // per gid, with the latest load winning.
                    WereWolfKilledApplication.giftList.addAll(response.getResult().getGiftList());
                    for(GiftBean.ResultBean.GiftListBean giftListBean : response.getResult().getGiftList()){
                        WereWolfKilledApplication.giftMap.put(giftListBean.getGid(),giftListBean);
                    }
                } else {
                    AppLog.i(TAG, "getAllGiftList     -------------服务器异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GiftBean errorResponse) {
                AppLog.i(TAG, "getUnReadMessage     -------------网络异常");
            }

            @Override
            protected GiftBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Any parse exception is logged and yields null, which `onSuccess` logs as a
                // server error.
                AppLog.logE("WWK UserInfoDetailDialogFragment", rawJsonData);
                GiftBean userInfo = null;
                try {
                    userInfo = GsonUtils.json2Bean(rawJsonData, GiftBean.class);
                } catch (Exception e) {
                    AppLog.i("WWK UserInfoDetailDialogFragment", "getMessage=" + e.getMessage());
                    e.printStackTrace();
                }
                return userInfo;
            }
        });

    }

    /**
     * Opens a full-screen report popup anchored at the bottom, over a translucent dark backdrop.
     * Being focusable and outside-touchable lets back presses and outside taps close it.
     */
    private void showJubao() {
        View popView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.pop_jubao,
                null);
        final PopupWindow reportPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        reportPop.setFocusable(true);
        reportPop.setOutsideTouchable(true);
        reportPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        reportPop.showAtLocation(mJubaoButton, Gravity.BOTTOM, 0, 0);
        popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportPop.dismiss();
            }
        });
        TextView reason1 = (TextView) popView.findViewById(R.id.reason1);
        TextView reason2 = (TextView) popView.findViewById(R.id.reason2);
        TextView reason3 = (TextView) popView.findViewById(R.id.reason3);
        TextView reason4 = (TextView) popView.findViewById(R.id.reason4);
        TextView reason5 = (TextView) popView.findViewById(R.id.reason5);
        View line = (View) popView.findViewById(R.id.reason6_line);

        // Each reason's text is also sent as the report reason. The report type codes are 1 for
        // "强行退出", 5 for "消极游戏", 2 for "言语谩骂", 3 for "骚扰广告" and 4 for "色情暴力".
        reason1.setText("强行退出");
        reason2.setText("消极游戏");
        reason3.setText("言语谩骂");
        reason4.setText("骚扰广告");
        reason5.setText("色情暴力");

        reason1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each reason closes the popup before sending, so one tap sends one report.
                reportPop.dismiss();
                showJubaoDialog("强行退出", 1);
            }
        });
        reason2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportPop.dismiss();
                showJubaoDialog("消极游戏", 5);
            }
        });
        reason3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportPop.dismiss();
                showJubaoDialog("言语谩骂", 2);

            }
        });
        reason4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportPop.dismiss();
                showJubaoDialog("骚扰广告", 3);

            }
        });
        reason5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportPop.dismiss();
                showJubaoDialog("色情暴力", 4);

            }
        });
        // Shows the divider between the last reason and the cancel button.
        line.setVisibility(View.VISIBLE);

    }

    /**
     * Sends the report straight away, with no confirmation step in between.
     */
    private void showJubaoDialog(final String content, final int type) {

        sendJubao(content, type);
    }

    /**
     * The room id and reported uid are sent only when a player is set. `type` is always 3, and
     * `report_type` carries the reason code picked in `showJubao`.
     */
    private void sendJubao(final String message, final int type) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        if (mCurrentUser != null) {
            params.put("reportRes", "" + getArguments().getString("roomId"));
            params.put("reportuid", "" + mCurrentUser.getUid());
        }
        params.put("reason", message);
        params.put("type", 3);
        params.put("report_type", "" + type);
        client.get(WereWolfConstants.WWK_GET_FEEDJUBAO, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Log.e("sendJubao", rawJsonData);
                Gson gson = new GsonBuilder().create();
                BaseResultInfo back = null;
                try {
                    back = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
                return back;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // Only a successful report records the uid, which is what blocks a second report
                // on the same player for the rest of the game.
                if (response != null && response.isOk() == true) {
                    ToastUtil.showToast(getActivity(), "举报成功");
                    if (mCurrentUser != null) {
                        GRLPlayerManager.jubaoList.add(mCurrentUser.getUid());
                    }
                } else if (response != null) {
                    // A rejected report shows the server's reason; a null parse result and
                    // transport failures stay silent.
                    ToastUtil.showToast(getActivity(), response.getReason());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {

            }
        });
    }

}
