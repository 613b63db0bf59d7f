/*
 * Lists the signed-in user's credit-score change history fetched from the server. onCreateView
 * inflates the layout, binds views through initView, then at once posts the user's uid to
 * WWK_USER_JIFEN via getMyRank. The HTTP handler parses the body into an XinyuJifenBean with Gson
 * and, when the bean reports ok, passes it to updateUI, which builds a new recycler adapter over
 * the result's data list and toggles the xinyu_good image by whether that list is empty. A non-ok
 * response shows its reason as a toast. MyHandler keeps only a weak reference to the hosting
 * activity.
 */
package com.aldano.werewolfkilled.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.XinyuJifenBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.recyclelibrary.BaseRecyclerAdapter;
import com.aldano.werewolfkilled.recyclelibrary.BaseViewHolder;
import com.aldano.werewolfkilled.recyclelibrary.view.WSRecyclerView;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.DateFormatUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.Header;

public class CreditIntegralRecordFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = "CreditIntegralFragment";

    public static final String PARAMS_UID = "params_uid";
    private View view;
    private MyHandler mMyHandler;
    private RelativeLayout mRlTitleLayout;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private WSRecyclerView mWsrvListViewRecord;
    /**
     * Replaced by a fresh adapter on each updateUI call.
     */
    private BaseRecyclerAdapter<XinyuJifenBean.ResultBean.DataBean> mAdapter;
    private ImageView xinyu_good;/*信誉良好*/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate, so it exists before any view is created; it wraps the activity in a
        // weak reference so the handler does not keep it reachable.
        mMyHandler = new MyHandler(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_integral_record, null, false);

        initView(view);
        // The request is sent on every view creation, so a recreated view fetches the list again;
        // getmUserBase must already hold a user here.
        getMyRank(WereWolfKilledApplication.getmUserBase().getUid());
        return view;
    }

    private void initView(View view) {

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        xinyu_good = (ImageView) view.findViewById(R.id.xinyu_good);
        // Visible by default until a response arrives; updateUI hides it when there is at least
        // one record.
        xinyu_good.setVisibility(View.VISIBLE);

        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mRlTitleLayout = (RelativeLayout) view.findViewById(R.id.rl_title_layout);

        mWsrvListViewRecord = (WSRecyclerView) view.findViewById(R.id.wsrv_list_view_record);
        // A RecyclerView cannot lay out items without a layout manager; the linear one gives a
        // vertical list.
        mWsrvListViewRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }

    private void getMyRank(String uid) {
        final NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", uid);

        // BaseJsonHttpResponseHandler first calls parseResponse to turn the raw body into a bean,
        // then calls onSuccess or onFailure with that parsed object.
        nsAsyncHttpClient.post(WereWolfConstants.WWK_USER_JIFEN, requestParams, new BaseJsonHttpResponseHandler<XinyuJifenBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected XinyuJifenBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "信誉积分  =========" + rawJsonData);
                Gson gson = new GsonBuilder().create();
                XinyuJifenBean creditIntegralOfUser = null;
                // Malformed JSON is caught and null is returned, which onSuccess then treats as
                // nothing to show.
                try {
                    creditIntegralOfUser = gson.fromJson(rawJsonData, XinyuJifenBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return creditIntegralOfUser;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final XinyuJifenBean response) {
                // Three cases: an ok bean updates the list, a non-ok bean shows its reason, and a
                // null bean (unparseable body) does nothing.
                if (response != null && response.isOk()) {
                    updateUI(response);
                } else if (response != null) {
                    ToastUtil.showToast(getActivity(), response.getReason());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, XinyuJifenBean errorResponse) {

            }
        });
    }

    private void updateUI(XinyuJifenBean response) {
        List<XinyuJifenBean.ResultBean.DataBean> data = response.getResult().getData();
        // Example: three records hide the image; an empty list shows it again.
        if (data.size() != 0) {
            xinyu_good.setVisibility(View.GONE);
        } else {
            xinyu_good.setVisibility(View.VISIBLE);
        }
        // The adapter is bound to the received list, and convert runs for each row as it is bound.
        mAdapter = new BaseRecyclerAdapter<XinyuJifenBean.ResultBean.DataBean>(getActivity(), data, R.layout.item_credit_integral_record) {

            @Override
            protected void convert(BaseViewHolder holder, XinyuJifenBean.ResultBean.DataBean item) {
                holder.setText(R.id.rl_credit_integral_record_date, DateFormatUtils.formatDate(item.getCtime()));
                // Example: -5 shows "-5分" (the minus comes from the int's own text) with the
                // subtract icon; 0 shows "0" with no sign or suffix and the add icon; 7 shows
                // "+7分" with the add icon.
                if (item.getIntegral() < 0) {
                    holder.setText(R.id.rl_credit_integral_record_value, item.getIntegral() + "分");
                    holder.setBackgroundRes(R.id.rl_credit_integral_record_icon, R.drawable.credit_integral_subtract);
                } else if (item.getIntegral() == 0) {
                    holder.setText(R.id.rl_credit_integral_record_value, "" + item.getIntegral());
                    holder.setBackgroundRes(R.id.rl_credit_integral_record_icon, R.drawable.credit_integral_add);
                } else {
                    holder.setText(R.id.rl_credit_integral_record_value, "+" + item.getIntegral() + "分");
                    holder.setBackgroundRes(R.id.rl_credit_integral_record_icon, R.drawable.credit_integral_add);
                }

                holder.setText(R.id.rl_credit_integral_record_des, item.getTypename());
            }
        };
        mWsrvListViewRecord.setAdapter(mAdapter);
    }

    /**
     * Static, so it holds no implicit reference to the fragment; handleMessage returns early once
     * the activity has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> activityWeakReference;

        public MyHandler(Activity activity) {
            activityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
        }
    }
}
