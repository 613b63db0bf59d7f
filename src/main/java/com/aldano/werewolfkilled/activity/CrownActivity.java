/*
 * Shows a user's crown level screen. onCreate reads an optional viewed-user id from the launching
 * intent and binds the views. It then posts the logged-in user's uid and token to the crown
 * endpoint, adding that id only when it is non-empty. The reply is parsed with Gson. A parsed
 * result fills the level, progress and experience texts and refreshes the privilege grid, while an
 * unparsable body or a network failure hides the loading layout and shows a toast instead. The
 * order in onCreate matters, because the request callbacks use views that initView must already
 * have assigned.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.CrownPrivilegeListAdapter;
import com.aldano.werewolfkilled.bean.UserCrownInfoResult;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;

import org.apache.http.Header;

public class CrownActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Extra key under which callers put the uid of the user whose crown is shown; initData reads
     * it back.
     */
    public static final String CROWN_VIEWUID = "Crown_mViewuid";


    private TextView mTvTitle;
    private ImageView mIvBack;

    /**
     * 皇冠等级
     */
    private TextView mTvCrownTopLevel;
    /**
     * 皇冠等级描述
     */
    private TextView mTvCrownTopLevelDes;
    /**
     * 皇冠内容等级经验描述
     */
    private TextView mTvCrownContentLevelExpDes;

    private TextView mTvLevelPrevious;
    private ProgressBar mProgressBar;
    private TextView mTvLevelAfter;

    private GridView mGVPrivilegeList;

    private CrownPrivilegeListAdapter mCPrivilegeAdapter;
    /**
     * Backing list handed to the adapter once in initView; updateUI changes it in place and then
     * notifies, so the reference must not be replaced.
     */
    private ArrayList<UserCrownInfoResult.UserCrownInfo.PrivilegeBean> mPrivilegeLists;
    private View loading_layout;
    /**
     * Null when the intent has no extras and empty when the bundle lacks the key; in both cases
     * viewuid is left out of the request.
     */
    private String mViewuid;

    /**
     * A null bundle opens the screen with no extras, so the request is made without a viewuid.
     */
    public static void startActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CrownActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);

    }
    final private String TAG = "wwk_"+CrownActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crown);
        // initData runs before the request so mViewuid is known, and initView runs before it
        // because onStart and the result callbacks use loading_layout and the text views.
        initData();
        initView();
        //获取皇冠信息
        getUserCrownInfo();
    }



    /**
     * 获取皇冠信息
     *
     */
    private void getUserCrownInfo() {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // getmUserBase() is dereferenced directly, so a null user here throws before any request
        // is sent.
        params.put("uid",WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token",WereWolfKilledApplication.getmUserBase().getToken());
       //如果有值，就加入，没有忽略
        if (!TextUtils.isEmpty(mViewuid)){
            params.put("viewuid",mViewuid);
        }
        AppLog.i(TAG,"开始获取皇冠页面数据  "+WereWolfConstants.WWK_GET_USERCROWN);
        nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_USERCROWN, params, new BaseJsonHttpResponseHandler<UserCrownInfoResult>() {

            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected UserCrownInfoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG,"皇冠页面返回数据解析  "+rawJsonData);
                Gson g = new GsonBuilder().create();
                UserCrownInfoResult info = null;
                try {
                    info = g.fromJson(rawJsonData, UserCrownInfoResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return info;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserCrownInfoResult response) {
                loading_layout.setVisibility(View.GONE);
                // Both the parsed object and its inner result must be non-null before the screen
                // is updated.
                if (response != null && response.getResult() != null) {
                    UserCrownInfoResult.UserCrownInfo resultBean = response.getResult();
                    //更新
                    updateUI(resultBean);
                } else  {
                    MyToastUtils.makeToast(getApplicationContext(), "服务器异常，获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int statusCode,  Header[] headers, Throwable throwable, String rawJsonData, UserCrownInfoResult errorResponse) {
                loading_layout.setVisibility(View.GONE);

                MyToastUtils.makeToast(getApplicationContext(), "网络异常，获取用户信息失败！");
            }
        });
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewuid = bundle.getString(CROWN_VIEWUID, "");
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_crown);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);

        mTvCrownTopLevelDes = (TextView) findViewById(R.id.tv_crown_top_level_des);
        mTvCrownTopLevel = (TextView) findViewById(R.id.tv_crown_top_level);

        mTvCrownContentLevelExpDes = (TextView) findViewById(R.id.tv_crown_content_level_exp_des);

        mTvLevelPrevious = (TextView) findViewById(R.id.tv_level_previous);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mTvLevelAfter = (TextView) findViewById(R.id.tv_level_after);

        mGVPrivilegeList = (GridView) findViewById(R.id.gv_privilege_list);
        loading_layout = findViewById(R.id.loading_layout);


        mTvTitle.setText("皇冠");

        //监听
        mIvBack.setOnClickListener(this);


        mPrivilegeLists = new ArrayList<>();
        mCPrivilegeAdapter = new CrownPrivilegeListAdapter(mPrivilegeLists, getApplicationContext());
        mGVPrivilegeList.setAdapter(mCPrivilegeAdapter);

    }

    /**
     * 更新界面
     *
     * @param resultBean 皇冠信息
     */
    private void updateUI(UserCrownInfoResult.UserCrownInfo resultBean) {
        if (resultBean != null) {
            // Appending "" turns the number into text; passing the int straight to setText would
            // be taken as a string resource id.
            mTvCrownTopLevel.setText(resultBean.getCrownlv() + "");
            mTvLevelPrevious.setText(resultBean.getCrownlv() + "");

            // The max is set before the progress so the value is not clamped against the old max;
            // for example, max 500 with exp 320 fills 64% of the bar.
            mProgressBar.setMax(resultBean.getCrownMaxexp());
            mProgressBar.setProgress(resultBean.getCrownexp());

            mTvCrownTopLevelDes.setText("击败了" + resultBean.getPoint() + "%的用户");

            // The remaining experience is max minus current, so 500 and 320 show 180 to the next
            // level.
            mTvCrownContentLevelExpDes.setText("经验值:" + resultBean.getCrownexp() + "，距离升级" + (resultBean.getCrownMaxexp() - resultBean.getCrownexp()));

            // The next-level label is the current level plus one, so level 3 shows 4.
            mTvLevelAfter.setText((resultBean.getCrownlv() + 1) + "");

            // A missing or empty privilege list leaves whatever the grid already shows unchanged.
            if (resultBean.getPrivilege() != null && resultBean.getPrivilege().size() != 0) {
                mPrivilegeLists.clear();
                mPrivilegeLists.addAll(resultBean.getPrivilege());
                //添加最后一个数据去支撑布局
                UserCrownInfoResult.UserCrownInfo.PrivilegeBean supportBuilderBean=new UserCrownInfoResult.UserCrownInfo.PrivilegeBean();
                supportBuilderBean.setExpect(1);
                mPrivilegeLists.add(supportBuilderBean);
                //传递皇冠信息
                mCPrivilegeAdapter.setmUserCrownInfo(resultBean);
                mCPrivilegeAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Only the back icon registers this listener, so any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

}
