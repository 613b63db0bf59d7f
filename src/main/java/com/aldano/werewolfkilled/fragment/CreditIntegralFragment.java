/*
 * Shows the signed-in user's credit score and its description, both read from the application's
 * cached user info, and sends taps to back navigation, a record page or a rules page. onCreateView
 * inflates the layout and hands it to initView, which binds the views, registers this fragment as
 * click listener on the back icon and both rows, and fills the two text fields. onClick then
 * switches on the tapped view's id, and both sub-pages open through SubPageActivity.startActivity
 * with a fragment class and an optional Bundle.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.SubPageActivity;
import com.aldano.werewolfkilled.util.common.CommonUtils;

public class CreditIntegralFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = "CreditIntegralFragment";

    public static final String PARAMS_UID = "params_uid";
    private View view;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvCreditIntegralValue;
    private TextView mTvCreditIntegralStateDes;
    private RelativeLayout mRlCreditIntegralRecord;
    private RelativeLayout mRlCreditIntegralRules;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against the container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_credit_integral, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mTvCreditIntegralValue = (TextView) view.findViewById(R.id.tv_credit_integral_value);
        mTvCreditIntegralStateDes = (TextView) view.findViewById(R.id.tv_credit_integral_state_des);
        mRlCreditIntegralRecord = (RelativeLayout) view.findViewById(R.id.rl_credit_integral_record);
        mRlCreditIntegralRecord.setOnClickListener(this);
        mRlCreditIntegralRules = (RelativeLayout) view.findViewById(R.id.rl_credit_integral_rules);
        mRlCreditIntegralRules.setOnClickListener(this);

        // Concatenating with "" always produces a String, so setText shows the text (a bare int
        // would be taken as a resource id), and a null description would show as "null"; the
        // values are read once per view creation.
        mTvCreditIntegralValue.setText("" + WereWolfKilledApplication.getmUserBase().getUserinfo().getCreditIntegral());
        mTvCreditIntegralStateDes.setText("" + WereWolfKilledApplication.getmUserBase().getUserinfo().getCreditIntegralDesc());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.rl_credit_integral_record:
                // The record page only opens when isFastDoubleClick returns false, so rapid
                // repeated taps open it once.
                if (!CommonUtils.isFastDoubleClick()) {
                    SubPageActivity.startActivity(getActivity(), CreditIntegralRecordFragment.class, null);
                }
                break;
            case R.id.rl_credit_integral_rules:
                Bundle args = new Bundle();
                // The rules fragment gets value 0 under the key "params_which" in its arguments.
                args.putInt("params_which", 0);
                SubPageActivity.startActivity(getActivity(), CreditIntegralRulesFragment.class, args);
                break;
        }
    }
}
