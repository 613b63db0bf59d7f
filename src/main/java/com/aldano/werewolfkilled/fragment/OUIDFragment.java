/*
 * Shows another player's profile screen. The target user comes from the fragment arguments and
 * fills the views at once, while a POST to the user-center endpoint later fills in the win/loss
 * record. Clicks are routed by view id to copy an ID, open the crown, charm or record screens,
 * toggle follow, or open a chat. Follow state is kept in mIsFllow: updateUI seeds it from the
 * relation value, each follow tap flips it and sends it as the request type, and the request
 * callback updates the button text and sends a broadcast.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fentenix.apppaysystem.Global;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.ChatActivity;
import com.aldano.werewolfkilled.activity.CrownActivity;
import com.aldano.werewolfkilled.activity.ICharmActivity;
import com.aldano.werewolfkilled.activity.ZhanjiActivity;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class OUIDFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "WWK OUIDFragment";

    /**
     * Set from the "user_info" argument in onCreate. initView and updateUI read it without a null
     * check, so it must be present before the view is created.
     */
    private UserInfo mTargetUserInfo;
    private View mRLBottomAttention;
    private TextView mTvBottomAttention, mTvBottomMessage;

    private TextView mTvNickname, mTvLevel, mTvUidValue, mTvAddress;


    private TextView mTvFansValue, mTvCharmValue, mTvArea2IdValue, mTvArea2SignatureValue, mTvArea2SignValue;
    private TextView mTvArea2AttentionValue, mTvArea2FansValue;

    private TextView mTvArea1PerformanceValue, mTvArea1CharmValue;
    private ImageView mIvBack;


    /**
     * True when the relation value is 2 or 3. A follow tap flips it before the request is sent, so
     * afterwards it holds the requested state rather than the state the server confirmed.
     */
    private boolean mIsFllow;
    private View mLLBottomLayout;
    /**
     * Shown when the user-center request starts and hidden again in both its success and failure
     * callbacks.
     */
    private View loading_layout;
    /***
     * 界面主布局
     */
    private View mRootContentView;

    /**
     * Read from the "hidefollow" argument. newInstance never puts this key, so it stays false
     * unless the caller adds it to the Bundle.
     */
    private boolean hideFollow;

    /**
     * Read from the "subtype" argument, which newInstance also never sets. While it is null or
     * empty, the private-message button is never blocked.
     */
    private String subType;

    public OUIDFragment() {
    }

    /**
     * Stores only the user under "user_info". The "hidefollow" and "subtype" flags keep their
     * defaults for instances built here.
     */
    public static OUIDFragment newInstance(UserInfo userinfo) {
        OUIDFragment fragment = new OUIDFragment();
        Bundle args = new Bundle();
        args.putParcelable("user_info",userinfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mTargetUserInfo = args.getParcelable("user_info");
            // Missing keys fall back to false and null, which leave following and messaging
            // unrestricted.
            hideFollow = args.getBoolean("hidefollow", false);
            subType = args.getString("subtype",null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_other_user_info, null, false);
        initView(inflate);
        // Runs after initView because it writes into the view fields that initView assigns. The
        // request started inside initView finishes asynchronously, so the record text fills in
        // after this base data.
        updateUI(mTargetUserInfo);
        return inflate;
    }

    private void initView(View inflater) {
        mRootContentView = inflater.findViewById(R.id.ll_other_user_info_root_view);

        mIvBack = (ImageView) inflater.findViewById(R.id.iv_other_user_info_back);
        mTvNickname = (TextView) inflater.findViewById(R.id.tv_other_user_info_nickname);
        mTvLevel = (TextView) inflater.findViewById(R.id.tv_other_user_info_level);
        mTvUidValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_uid_value);
        mTvAddress = (TextView) inflater.findViewById(R.id.tv_other_user_info_address);

        mTvFansValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_fans_value);
        mTvCharmValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_charm_value);
        mTvArea1PerformanceValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_area1_performance_value);
        mTvArea1CharmValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_area1_charm_value);
        mTvArea2IdValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_area2_id_value);
        mTvArea2SignatureValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_area2_signature_value);
        mTvArea2SignValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_area2_sign_value);
        mTvArea2AttentionValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_area2_attention_value);
        mTvArea2FansValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_area2_fans_value);

        mTvBottomAttention = (TextView) inflater.findViewById(R.id.tv_other_user_info_bottom_attention);
        mRLBottomAttention = inflater.findViewById(R.id.rl_other_user_info_bottom_attention);
        mTvBottomMessage = (TextView) inflater.findViewById(R.id.tv_other_user_info_bottom_message);
        mTVCrownValue = (TextView) inflater.findViewById(R.id.tv_other_user_info_area1_crown_value);

        loading_layout = inflater.findViewById(R.id.loading_layout);
        mLLBottomLayout = inflater.findViewById(R.id.ll_other_user_info_bottom);

        RelativeLayout mRlArea1CharmRoot = (RelativeLayout) inflater.findViewById(R.id.rl_other_user_info_area1_performance);

        mRLBottomAttention.setOnClickListener(this);
        mTvBottomMessage.setOnClickListener(this);
        mTvArea2IdValue.setOnClickListener(this);
        mTvUidValue.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        inflater.findViewById(R.id.tv_other_user_info_area2_id).setOnClickListener(this);
        inflater.findViewById(R.id.rl_other_user_info_area1_crown_value).setOnClickListener(this);
        inflater.findViewById(R.id.rl_other_user_info_area1_charm_value).setOnClickListener(this);

        // Started during view setup. Its callbacks touch loading_layout and
        // mTvArea1PerformanceValue, which must already be bound by the lines above.
        getUserCenter(mTargetUserInfo.getUid());

        mRlArea1CharmRoot.setOnClickListener(this);

        // Puts an arrow drawable on the right of the record value only. Left, top and bottom are
        // 0, meaning no drawable.
        mTvArea1PerformanceValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_wo_arraw_new, 0);
        if (hideFollow) {
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_other_user_info_uid_value:
                onClickCopy(v);
                break;
            case R.id.rl_other_user_info_area1_crown_value:
                Bundle data = null;
                // If the viewer is the profile owner, the Bundle stays null and no viewed uid is
                // passed to the crown screen.
                if (!TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUid(), mTargetUserInfo.getUid())) {
                    data = new Bundle();
                    data.putString("Crown_mViewuid", mTargetUserInfo.getUid());
                }
                CrownActivity.startActivity(getActivity(), data);
                break;
            case R.id.rl_other_user_info_area1_performance:
                ZhanjiActivity.startZhanjiActivity(getActivity()
                        , WereWolfKilledApplication.getmUserBase().getUid(), mTargetUserInfo.getUid(), mTargetUserInfo.getNickname(),
                        mTargetUserInfo.getHeadpicthumb(),mTargetUserInfo.getHeadbox(),mTargetUserInfo.getTeamShortName());
                break;
            case R.id.rl_other_user_info_area1_charm_value:
                Bundle data1 = null;
                // Same owner check as the crown case. For another user, both the uid and the whole
                // user object are passed.
                if (!TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUid(), mTargetUserInfo.getUid())) {
                    data1 = new Bundle();
                    data1.putString("IChram_mViewuid", mTargetUserInfo.getUid());
                    data1.putParcelable("IChram_mUserInfo",mTargetUserInfo);
                }
                ICharmActivity.startActivity(getActivity(), data1);

                break;

            case R.id.tv_other_user_info_area2_id:
                // Copies the trimmed text of the area-2 ID value through Global's system service.
                // onClickCopy instead copies the text of the clicked view as it is.
                ClipboardManager clipboardManager =
                        (ClipboardManager) Global.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(mTvArea2IdValue.getText().toString().trim());
                Toast.makeText(getActivity(), "ID已复制至粘贴板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_other_user_info_area2_id_value:
                onClickCopy(v);
                break;

            case R.id.iv_other_user_info_back:
                // Finishes the host activity, not just this fragment.
                getActivity().finish();
                break;

            case R.id.rl_other_user_info_bottom_attention:

                if (mTargetUserInfo == null || TextUtils.isEmpty(mTargetUserInfo.getUid())) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "哎呀~关注出错了,请稍候再试！");
                } else {
                    // Flips the state first, so the value sent matches what the button should show
                    // once the request succeeds.
                    mIsFllow = !mIsFllow;
                    operationAttention(mTargetUserInfo, mIsFllow);
                }

                break;

            case R.id.tv_other_user_info_bottom_message:
                //游戏开始之后不允许点击私信
                if (!TextUtils.isEmpty(subType) && !TextUtils.equals(subType, RoomSubType.RoomType_Newbie_New.name()) && GRLPlayerManager.CURRENTSTATE != 0 && GRLPlayerManager.CURRENTSTATE != 1 && GRLPlayerManager.CURRENTSTATE != 25) {
                    ToastUtil.showToast(AldaNoSDK.mContext, "游戏已开始，无法私信");
                } else {
                    goToSendMessage();
                }
                break;

        }

    }

    /**
     * 主要获取狼人杀特有的数据
     * @param toStr 要显示的用户Id
     */
    private void getUserCenter(String toStr) {
        // Posts the viewer's uid and login token. viewuid is added only when non-empty, so an
        // empty target id sends a request with no viewed user.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        if (!TextUtils.isEmpty(toStr)) {
            params.put("viewuid", toStr);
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
                CenterBaseResult bean = null;
                try {
                    bean = gson.fromJson(rawJsonData, CenterBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {
                loading_layout.setVisibility(View.GONE);
                // Only the combat record is taken from this response. The other profile fields
                // keep the values updateUI set from the passed user.
                if (response != null && response.getResult() != null) {
                    StringBuilder sb = new StringBuilder();

                    // Builds "games/win-rate%". For example, 3 wins and 1 loss give total 4 and
                    // value 0.75, and "#.0" formats 75.0, so the text is "4/75.0%".
                    int total = response.getResult().getRecord().getVictorynum() + response.getResult().getRecord().getDefeatnum();
                    sb.append(total + "/");
                    // Zero games would divide by zero, so the rate is written directly, giving
                    // "0/0%".
                    if (response.getResult().getRecord().getVictorynum() == 0 && response.getResult().getRecord().getDefeatnum() == 0) {
                        sb.append("0%");
                    } else {
                        // Converting the win count to double first avoids integer division, which
                        // would round every rate below 100% down to 0. Because "#.0" has an
                        // optional integer digit, a rate of 0.5% prints as ".5%".
                        double value = Double.valueOf(response.getResult().getRecord().getVictorynum()) / (response.getResult().getRecord().getVictorynum() + response.getResult().getRecord().getDefeatnum());
                        sb.append(new DecimalFormat("#.0").format(value * 100) + "%");
                    }
                    mTvArea1PerformanceValue.setText(sb.toString().trim());
                } else {
                    MyToastUtils.makeToast(getActivity(), "服务器异常，获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CenterBaseResult errorResponse) {
                // Only hides the spinner and toasts. The record field keeps its layout default.
                loading_layout.setVisibility(View.GONE);
                MyToastUtils.makeToast(getActivity(), "网络异常，获取用户信息失败！");
            }

        });

    }

    /**
     * Bound in initView along with the other views and filled with the crown level in updateUI.
     */
    private TextView mTVCrownValue;


    /**
     * Copies fields of the given user straight into the views. Counts are turned into strings by
     * appending "". Follow state is derived from the relation value, and empty signature, birthday
     * and city are replaced with fixed placeholder text.
     */
    private void updateUI(UserInfo userInfo) {
        mRootContentView.setVisibility(View.VISIBLE);

        mTVCrownValue.setVisibility(View.VISIBLE);

        //骑士勋章
        mTVCrownValue.setText(userInfo.getCrownlv() + "");
        //等级
        mTvLevel.setText("Lv." + userInfo.getLv());

        //uid
        mTvArea2IdValue.setText(userInfo.getUid() + "");
        //uid
        if(!TextUtils.isEmpty(userInfo.getLuckId()))mTvUidValue.setText(userInfo.getLuckId() + "");
        else  mTvUidValue.setText(userInfo.getUid() + "");
        //关注数
        mTvArea2AttentionValue.setText(userInfo.getFollowsTotal() + "");
        //粉丝数
        mTvFansValue.setText(userInfo.getFansTotal() + "");
        // The same fans total feeds both the header and the area-2 counter. The charm number below
        // is likewise shown twice.
        mTvArea2FansValue.setText(userInfo.getFansTotal() + "");

        //魅力值
        mTvCharmValue.setText(userInfo.getCharmNum() + "");
        mTvArea1CharmValue.setText(userInfo.getCharmNum() + "");

        //签名
        mTvArea2SignatureValue.setText(TextUtils.isEmpty(userInfo.getSignature()) ? "ta什么都没有留下..." : "" + userInfo.getSignature());

        //生日
        mTvArea2SignValue.setText(!TextUtils.equals("请设置生日",userInfo.getSeat()) && !TextUtils.isEmpty(userInfo.getSeat()) ? "" + userInfo.getSeat() : "未设置");

        //关注按钮设置
        mTvBottomAttention.setText(userInfo.getRelation() == 2 || userInfo.getRelation() == 3 ? "取消关注" : "+关注");
        // Uses the same test as the label above, so the text and mIsFllow start out consistent.
        mIsFllow = userInfo.getRelation() == 2 || userInfo.getRelation() == 3;
        mTvBottomMessage.setText("私信");

        // Sets only a left location icon; the other three positions are 0, meaning no drawable.
        mTvAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.game_user_info_dialog_location, 0, 0, 0);
        if (!TextUtils.isEmpty(userInfo.getCity())) {
            mTvAddress.setText(userInfo.getCity() + "");
        } else {
            mTvAddress.setText("银河系");
        }
    }

    private void goToSendMessage() {
        // Opens a chat with the target's uid, nickname, avatar thumbnail and head box, passing an
        // empty string and true as the last two arguments.
        ChatActivity.startChatActivity(getActivity(), mTargetUserInfo.getUid(), mTargetUserInfo.getNickname(), mTargetUserInfo.getHeadpicthumb(), mTargetUserInfo.getHeadbox(), "", true);
    }


    /**
     * Copies the text of the clicked view only when it is a TextView; any other view copies
     * nothing and shows no toast. For the header ID this is the luck id whenever one is shown.
     */
    public void onClickCopy(View v) {
        TextView clickedView = null;
        if (TextView.class.isInstance(v)) {
            clickedView = (TextView) v;
        }
        ClipboardManager clipboardManager =
                (ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clickedView != null) {
            clipboardManager.setText(clickedView.getText());
            Toast.makeText(getActivity().getApplicationContext(), "ID已复制至粘贴板", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Sends the follow change with the viewer as clientId and the target as destId. It uses the
     * match token, whereas getUserCenter uses the login token, and the boolean is sent as "on" or
     * "off".
     */
    private void operationAttention(UserInfo userInfo, final boolean type) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("destId", userInfo.getUid());
        params.put("type", type ? "on" : "off");
        AppLog.i(TAG, "operationAttention    -------------  关注操作开始" + WereWolfConstants.WWK_USER_FOLLOW);
        client.post(WereWolfConstants.WWK_USER_FOLLOW, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo bean = null;
                try {
                    bean = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                AppLog.i(TAG, "operationAttention    -------------  关注操作成功" + "  rawJsonResponse = " + rawJsonResponse);
                if (response != null && response.isOk()) {
                    //关注操作成功，更改按钮的显示值，并广播关注变化
                    if (type) {
                        mTvBottomAttention.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        mTvBottomAttention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.game_playing_other_user_info_attentio_add, 0, 0, 0);
                    }
                    mTvBottomAttention.setText(type ? "取消关注" : "+关注");
                    // The callback can arrive after the fragment has left its activity, so the
                    // broadcast is sent only while an activity is attached.
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(new Intent("com.aldano.active.my.follows"));
                    }
                } else if (response != null && !response.isOk()) {
                    // The server rejected the change, so its reason text is shown. mIsFllow keeps
                    // the flipped value.
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后再试");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                // Network failure only shows a toast; the button text and mIsFllow are left as
                // they are.
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常，请稍后再试");
            }
        });

    }

}
