/*
 * Shows a list of invitation rewards under a header chosen by the position argument. onCreate
 * reads that position. onCreateView builds the RecyclerView and its adapter, and addHeaderView
 * then adds either a header with the user's own code and a copy button or a header with a code
 * input and a confirm button. The rows come from a fixed set of twenty generated items. The header
 * buttons route to onClick, which toasts the trimmed text of the matching field.
 */
package com.aldano.werewolfkilled.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.InvitationItemBean;
import com.aldano.werewolfkilled.recyclelibrary.BaseRecyclerAdapter;
import com.aldano.werewolfkilled.recyclelibrary.BaseViewHolder;
import com.aldano.werewolfkilled.util.common.MyToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InvitationFragmentMe extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "WWK " + InvitationFragmentMe.class.getSimpleName();
    /**
     * Argument key read in onCreate; 0, or a missing key, selects the own-code header, and any
     * other value selects the code-input header.
     */
    public static final String PARAMS_POSITION = "params_position";

    private RecyclerView mRvInvitationView;
    private ArrayList<com.aldano.werewolfkilled.bean.InvitationItemBean> mRvInvitationDataList;
    private com.aldano.werewolfkilled.recyclelibrary.BaseRecyclerAdapter mRvAdapter;
    private View view;

    /**
     * Only the header views of the branch chosen in addHeaderView are assigned; the others stay
     * null.
     */
    private TextView mTvInvitationHeaderMyCode;
    private Button mBtInvitationHeaderCodeCopy;
    private TextView mTvInvitationHeaderFinished;

    private EditText mTvInvitationHeaderMyCodeInput;
    private Button mBtInvitationHeaderCodeConfirm;

    private int mPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundleFromActivity = getArguments();
        if (bundleFromActivity != null) {
            mPosition = bundleFromActivity.getInt(PARAMS_POSITION, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation_me, null, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        mRvInvitationView = (RecyclerView) v.findViewById(R.id.rv_invitation_list);

        mRvInvitationDataList = new ArrayList<>();

        FragmentActivity context = getActivity();
        LinearLayoutManager mgr = new LinearLayoutManager(context);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        mRvInvitationView.setLayoutManager(mgr);
        // The adapter is built straight over getItemDatas, and convert binds each row from its
        // item.
        mRvAdapter = new com.aldano.werewolfkilled.recyclelibrary.BaseRecyclerAdapter<com.aldano.werewolfkilled.bean.InvitationItemBean>(
                getActivity(), getItemDatas(), R.layout.item_invitation_me) {
            @Override
            protected void convert(com.aldano.werewolfkilled.recyclelibrary.BaseViewHolder baseViewHolder, final com.aldano.werewolfkilled.bean.InvitationItemBean item) {
                baseViewHolder.setText(R.id.tv_award_condition_content, item.title);
                baseViewHolder.setText(R.id.tv_award_condition_finished, item.finished);
                Button button = (Button) baseViewHolder.getView(R.id.tv_award_condition_get);
                // Claimed rows get a transparent, disabled button, and unclaimed rows the yellow,
                // enabled one. Both branches set background, enabled state and text because view
                // holders are reused across items.
                if (item.isGet) {
                    button.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    button.setEnabled(false);
                    button.setText("已领取");
                } else {
                    button.setBackgroundResource(R.drawable.bg_btn_yellow_invitation);
                    button.setEnabled(true);
                    button.setText("领取");
                }
                // Tapping the row's button shows a Snackbar with that item's id.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View headerView) {
                        Snackbar.make(headerView, "your click headerView" + item.id, Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        };
        mRvInvitationView.setAdapter(mRvAdapter);
        // 取消加载动画
        mRvAdapter.openLoadAnimation(false);
        // The header is added after the adapter is built, since it is registered on mRvAdapter.
        addHeaderView();
    }

    //添加头部
    private void addHeaderView() {
        View headerView = null;
        if (mPosition == 0) {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_invitation_me_header, null);

            mTvInvitationHeaderMyCode = (TextView) headerView.findViewById(R.id.tv_invitation_header_my_code);
            mBtInvitationHeaderCodeCopy = (Button) headerView.findViewById(R.id.bt_invitation_header_code_copy);
            mBtInvitationHeaderCodeCopy.setOnClickListener(this);
            mTvInvitationHeaderFinished = (TextView) headerView.findViewById(R.id.tv_invitation_header_finished);
        } else {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_invitation_me_header2, null);

            mTvInvitationHeaderMyCodeInput = (EditText) headerView.findViewById(R.id.et_invitation_header_code_input);
            mBtInvitationHeaderCodeConfirm = (Button) headerView.findViewById(R.id.bt_invitation_header_code_confirm);
            mBtInvitationHeaderCodeConfirm.setOnClickListener(this);
        }
        // The header was inflated without a parent, so the layout parameters from its XML root are
        // not applied; these make it span the full width and wrap its height.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRvAdapter.addHeaderView(headerView);
    }

    private List<com.aldano.werewolfkilled.bean.InvitationItemBean> getItemDatas() {
        List<com.aldano.werewolfkilled.bean.InvitationItemBean> result = new ArrayList<>();
        // Builds twenty items with ids "0" to "19". Ids 2, 3, 5 and 8 are marked claimed with
        // progress "1/3", and all others are unclaimed with "3/3".
        for (int i = 0; i < 20; i++) {
            com.aldano.werewolfkilled.bean.InvitationItemBean item = new com.aldano.werewolfkilled.bean.InvitationItemBean();
            item.id = "" + i;
            if (i != 5 && i != 3 && i != 2 && i != 8) {
                item.isGet = false;
                item.title = "可以领取奖励";
                item.finished = "3/3";
            } else {
                item.isGet = true;
                item.title = "到达等级可以领取奖励";
                item.finished = "1/3";
            }
            result.add(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Each case can fire only for the header that was inflated, because only that header's
        // button gets this listener, so the field it reads has been assigned.
        switch (v.getId()) {
            case R.id.bt_invitation_header_code_copy:
                MyToastUtils.makeToast(getActivity().getApplicationContext(), ""+mTvInvitationHeaderMyCode.getText().toString().trim());
                break;
            case R.id.bt_invitation_header_code_confirm:
                MyToastUtils.makeToast(getActivity().getApplicationContext(), ""+mTvInvitationHeaderMyCodeInput.getText().toString().trim());
                break;
        }
    }
}
