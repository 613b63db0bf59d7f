/*
 * Shows a charm page for either the logged-in user or another user whose id arrives in the
 * launching intent, with charm and gold totals, up to three contributor avatars with their frames,
 * and a grid of received gifts. onCreate must run initData before initView, because the view setup
 * reads mViewuid and mUserInfo, and initView before getUserCharm, because the request callbacks
 * use loading_layout and the gift list. getUserCharm posts the session uid and token, plus viewuid
 * when one is set, and hands the parsed bean to updateUI. The response carries the gift map as a
 * JSON string, which is parsed a second time into gift id to count pairs.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.CharmGiftListAdapter;
import com.aldano.werewolfkilled.bean.ICharmBeanResult;
import com.aldano.werewolfkilled.bean.ICharmGiftListBean;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * @Description: 魅力页面
 */
public class ICharmActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "wwk_ICharmActivity";
    /**
     * Extras keys read by initData; callers put the viewed user's id and a Parcelable UserInfo
     * under these names.
     */
    public static final String ICHRAM_VIEWUID = "IChram_mViewuid";
    public static final String ICHRAM_USERINFO = "IChram_mUserInfo";
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvCharmDes;
    private LinearLayout mLLGetGotLayout;
    private TextView mTvCharmValue;
    private TextView mTvGetGoldValue;
    private TextView mTvAllGoldValue;
    /**
     * Empty or null means the page is for the logged-in user: the gold layout is shown and no
     * viewuid is sent to the server.
     */
    private String mViewuid;
    private UserInfo mUserInfo;
    private View loading_layout;
    private CircularAvatarView mCivContributionAvatar1;
    private CircularAvatarView mCivContributionAvatar2;
    private CircularAvatarView mCivContributionAvatar3;
    private TextView mTvNothingInfo;
    private RelativeLayout mRlContributionLayout;
    /**
     * The same list instance is passed to mGetGiftlistAdapter in initView, so updateUI fills it in
     * place and then calls notifyDataSetChanged instead of handing over a new list.
     */
    private ArrayList<ICharmGiftListBean> mGetGiftList;
    private GridView mGvGetGiftList;
    private CharmGiftListAdapter mGetGiftlistAdapter;
    private View mGetGiftListEmpty;

    /**
     * Copies the given extras into the intent only when they are non-null, so a null bundle opens
     * the page for the logged-in user.
     */
    public static void startActivity(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, ICharmActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icharm);
        //初始化传递过来的数据
        initData();
        initView();
        getUserCharm();
    }

    private void initData() {
        // When extras are missing, both fields stay null. When extras exist but lack the id,
        // getString's default makes mViewuid an empty string. Later checks use TextUtils.isEmpty,
        // which treats both cases alike.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mViewuid = extras.getString(ICHRAM_VIEWUID, "");
            mUserInfo = extras.getParcelable(ICHRAM_USERINFO);
        }
    }


    /**
     * Loads the page data once. The handler shows the loading layout on start and hides it on
     * success and on failure. A null result or a missing bean ends in a server-error toast instead
     * of updateUI.
     */
    public void getUserCharm() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // Uid and token come from the application-wide user base, so a logged-in session must
        // exist before this page opens.
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        if (!TextUtils.isEmpty(mViewuid)) {
            params.put("viewuid", mViewuid);
        }
        AppLog.i(TAG, "开始获取魅力页面数据  " + WereWolfConstants.WWK_GET_USERCHARM);
        client.post(WereWolfConstants.WWK_GET_USERCHARM, params, new BaseJsonHttpResponseHandler<ICharmBeanResult>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected ICharmBeanResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "魅力页面返回数据解析  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                ICharmBeanResult result;
                try {
                    result = gson.fromJson(rawJsonData, ICharmBeanResult.class);
                    // The giftmap field is itself a JSON string. When it is non-empty it is
                    // decoded into a String-to-String map and stored on the bean through
                    // setGiftmaps, which updateUI reads through getGiftmaps.
                    if (result.getICharmBean() != null && !TextUtils.isEmpty(result.getICharmBean().getGiftmap())) {
                        Map<String, String> giftMaps = gson.fromJson(result.getICharmBean().getGiftmap(), new TypeToken<Map<String, String>>() {
                        }.getType());
                        AppLog.i(TAG, "giftMaps===============================" + giftMaps.size());
                        result.getICharmBean().setGiftmaps(giftMaps);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    result = null;
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ICharmBeanResult balanceBeanResult) {
                loading_layout.setVisibility(View.GONE);
                if (balanceBeanResult != null && balanceBeanResult.getICharmBean() != null) {
                    ICharmBeanResult.ICharmBean iCharmBean = balanceBeanResult.getICharmBean();
                    updateUI(iCharmBean);
                } else {
                    MyToastUtils.makeToast(getApplicationContext(), "服务器异常，获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ICharmBeanResult balanceBeanResult) {
                loading_layout.setVisibility(View.GONE);
                MyToastUtils.makeToast(getApplicationContext(), "网络异常，获取用户信息失败！");
            }
        });
    }

    /**
     * Sends the same uid, token and optional viewuid to the headbox-list endpoint and parses the
     * response the same way as getUserCharm. Its onSuccess does nothing with a valid result and
     * only shows a toast when the result or its bean is null.
     */
    public void getUserCharmList() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        if (!TextUtils.isEmpty(mViewuid)) {
            params.put("viewuid", mViewuid);
        }
        AppLog.i(TAG, "开始获取魅力页面数据  " + WereWolfConstants.WWK_GET_USERCHARM_HEADLIST);
        client.post(WereWolfConstants.WWK_GET_USERCHARM_HEADLIST, params, new BaseJsonHttpResponseHandler<ICharmBeanResult>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected ICharmBeanResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "头像框列表  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                ICharmBeanResult result;
                try {
                    result = gson.fromJson(rawJsonData, ICharmBeanResult.class);
                    if (result.getICharmBean() != null && !TextUtils.isEmpty(result.getICharmBean().getGiftmap())) {
                        Map<String, String> giftMaps = gson.fromJson(result.getICharmBean().getGiftmap(), new TypeToken<Map<String, String>>() {
                        }.getType());
                        result.getICharmBean().setGiftmaps(giftMaps);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    result = null;
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ICharmBeanResult balanceBeanResult) {
                if (balanceBeanResult == null || balanceBeanResult.getICharmBean() == null) {
                    MyToastUtils.makeToast(getApplicationContext(), "服务器异常，获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ICharmBeanResult balanceBeanResult) {
                loading_layout.setVisibility(View.GONE);
                MyToastUtils.makeToast(getApplicationContext(), "网络异常，获取用户信息失败！");
            }
        });
    }


    /**
     * Writes the formatted totals into the three value views, then fills the contributor slots and
     * finally the received-gift grid. Returning early when the gift map is null or empty leaves
     * the grid and its empty view in whatever state the layout defined.
     */
    private void updateUI(ICharmBeanResult.ICharmBean iCharmBean) {
        if (iCharmBean != null) {
            String charmNum = CommonUtils.formatNum(iCharmBean.getCharmNum());
            String goldgiftnum = CommonUtils.formatNum(iCharmBean.getGoldgiftnum());
            String goldnum = CommonUtils.formatNum(iCharmBean.getGoldnum());
            mTvCharmValue.setText("" + charmNum);
            mTvGetGoldValue.setText("" + goldgiftnum);
            mTvAllGoldValue.setText("" + goldnum);
            // Only indices 0 to 2 of the gift user list are shown, one per avatar view. Any
            // further entries are skipped, and with fewer than three entries the remaining avatar
            // views keep their layout visibility.
            if (iCharmBean.getGiftUserList() != null && iCharmBean.getGiftUserList().size() != 0) {
                mTvNothingInfo.setVisibility(View.GONE);
                for (int i = 0; i < iCharmBean.getGiftUserList().size(); i++) {
                    if (i == 0) {
                        mCivContributionAvatar1.setVisibility(View.VISIBLE);
                        WereWolfKilledApplication.displayImage("" + iCharmBean.getGiftUserList().get(i), mCivContributionAvatar1.getAvatar());
                        // The headbox list is matched to the user list by index. A frame is set
                        // only when the list reaches that index. An empty entry clears the frame
                        // to transparent rather than leaving an image from the layout.
                        if (iCharmBean.getGiftHeadboxList() != null && iCharmBean.getGiftHeadboxList().size() > 0) {
                            if (TextUtils.isEmpty(iCharmBean.getGiftHeadboxList().get(0))) {
                                mCivContributionAvatar1.getTouxiangkuang().setImageResource(R.color.transparent);
                            } else {
                                WereWolfKilledApplication.displayImage(iCharmBean.getGiftHeadboxList().get(0), mCivContributionAvatar1.getTouxiangkuang());
                            }
                        }
                    } else if (i == 1) {
                        mCivContributionAvatar2.setVisibility(View.VISIBLE);
                        WereWolfKilledApplication.displayImage("" + iCharmBean.getGiftUserList().get(i), mCivContributionAvatar2.getAvatar());
                        if (iCharmBean.getGiftHeadboxList() != null && iCharmBean.getGiftHeadboxList().size() > 1) {
                            if (TextUtils.isEmpty(iCharmBean.getGiftHeadboxList().get(1))) {
                                mCivContributionAvatar2.getTouxiangkuang().setImageResource(R.color.transparent);
                            } else {
                                WereWolfKilledApplication.displayImage(iCharmBean.getGiftHeadboxList().get(1), mCivContributionAvatar2.getTouxiangkuang());
                            }
                        }
                    } else if (i == 2) {
                        mCivContributionAvatar3.setVisibility(View.VISIBLE);
                        WereWolfKilledApplication.displayImage("" + iCharmBean.getGiftUserList().get(i), mCivContributionAvatar3.getAvatar());
                        if (iCharmBean.getGiftHeadboxList() != null && iCharmBean.getGiftHeadboxList().size() > 2) {
                            if (TextUtils.isEmpty(iCharmBean.getGiftHeadboxList().get(2))) {
                                mCivContributionAvatar3.getTouxiangkuang().setImageResource(R.color.transparent);
                            } else {
                                WereWolfKilledApplication.displayImage(iCharmBean.getGiftHeadboxList().get(2), mCivContributionAvatar3.getTouxiangkuang());
                            }
                        }
                    }
                }
            } else {
                mTvNothingInfo.setVisibility(View.VISIBLE);
            }
            /**************************** 收到的礼物列表填充 *********************************/
            Map<String, String> giftMaps = iCharmBean.getGiftmaps();
            if (giftMaps == null || giftMaps.size() == 0) {
                return;
            }
            // Each map entry becomes one grid cell. For example, the entry "3" to "12" yields
            // giftId 3 and giftNum 12.
            Set<Map.Entry<String, String>> entries = iCharmBean.getGiftmaps().entrySet();
            for (Map.Entry<String, String> entry : entries) {
                ICharmGiftListBean giftListBean = new ICharmGiftListBean();
                // If the key is not a number, neither field is set. If only the value fails to
                // parse, giftId is set and giftNum keeps its default. In both cases the bean is
                // still added to the list.
                try {
                    giftListBean.giftId = Integer.parseInt(entry.getKey());
                    giftListBean.giftNum = Long.parseLong(entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mGetGiftList.add(giftListBean);
            }
            AppLog.i(TAG, "mGetGiftList===============================" + mGetGiftList.size());
            // After the early return above, every map entry has added a bean, so this count is
            // non-zero here and the grid is shown.
            if (mGetGiftList.size() == 0) {
                mGetGiftListEmpty.setVisibility(View.VISIBLE);
                mGvGetGiftList.setVisibility(View.GONE);
            } else {
                mGetGiftListEmpty.setVisibility(View.GONE);
                mGvGetGiftList.setVisibility(View.VISIBLE);
            }
            mGetGiftlistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_icharm);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvCharmDes = (TextView) findViewById(R.id.tv_my_charm_des);
        mLLGetGotLayout = (LinearLayout) findViewById(R.id.ll_get_gold_layout);
        mTvCharmValue = (TextView) findViewById(R.id.tv_charm_value);
        mTvGetGoldValue = (TextView) findViewById(R.id.tv_get_gold_value);
        mTvAllGoldValue = (TextView) findViewById(R.id.tv_all_gold_value);
        loading_layout = findViewById(R.id.loading_layout);
        mCivContributionAvatar1 = (CircularAvatarView) findViewById(R.id.civ_contribution_avatar1);
        mCivContributionAvatar2 = (CircularAvatarView) findViewById(R.id.civ_contribution_avatar2);
        mCivContributionAvatar3 = (CircularAvatarView) findViewById(R.id.civ_contribution_avatar3);
        mTvNothingInfo = (TextView) findViewById(R.id.tv_nothing_info_des);
        mRlContributionLayout = (RelativeLayout) findViewById(R.id.rl_contribution_layout);
        mGvGetGiftList = (GridView) findViewById(R.id.gv_get_gift_list);
        mGetGiftListEmpty = findViewById(R.id.iv_charm_list_empty);
        // The gold layout is visible only on the logged-in user's own page.
        if (TextUtils.isEmpty(mViewuid)) {
            mLLGetGotLayout.setVisibility(View.VISIBLE);
        } else {
            mLLGetGotLayout.setVisibility(View.GONE);
        }
        // The heading shows the viewed user's nickname when a UserInfo was passed in, and the
        // fixed "my charm" label otherwise.
        if (mUserInfo == null) {
            mTvCharmDes.setText("我的魅力");
        } else {
            mTvCharmDes.setText("" + mUserInfo.getNickname());
        }
        mTvTitle.setText("魅力");
        mIvBack.setOnClickListener(this);
        mRlContributionLayout.setOnClickListener(this);

        // The list and adapter are created here, after all views are bound, and must exist before
        // getUserCharm's success callback reaches updateUI.
        mGetGiftList = new ArrayList<>();
        mGetGiftlistAdapter = new CharmGiftListAdapter(mGetGiftList, getApplicationContext());
        mGvGetGiftList.setAdapter(mGetGiftlistAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Opens the contribution board for the same user, passing mViewuid as is under the
            // "viewuid" key, so it may be null or empty for the logged-in user's own page.
            case R.id.rl_contribution_layout:
                Intent intent = new Intent(this, BillPrivateBoardActivity.class);
                intent.putExtra("viewuid", mViewuid);
                startActivity(intent);
                break;
        }
    }
}
