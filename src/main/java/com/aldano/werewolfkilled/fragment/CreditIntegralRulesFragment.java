/*
 * Displays one of two fixed rule texts with its title, chosen by the PARAMS_WHICH argument, and
 * goes back when the back icon is tapped.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;

/**
 * 规则说明页：params_which 0 信誉积分规则（CreditIntegralFragment），1 天梯规则（TianTiFragment）
 */
public class CreditIntegralRulesFragment extends BaseFragment {

    public static final String PARAMS_WHICH = "params_which";

    /**
     * TITLES and RULES are parallel arrays: index 0 holds the credit-score rules and index 1 the
     * ladder rules. Both arrays must keep the same length and order.
     */
    private static final String[] TITLES = {"信誉积分规则", "天梯规则"};
    private static final String[] RULES = {
            "1. 信誉积分体现玩家的游戏信誉，每次变化都可在信誉积分记录中查看。\n"
                    + "2. 游戏中逃跑等不良行为会扣除信誉积分。\n"
                    + "3. 信誉积分不足70时，暂时无法进入进阶场。\n"
                    + "4. 信誉积分不足85时，暂时无法进行天梯匹配。",
            "1. 天梯赛只在比赛时间内开放匹配。\n"
                    + "2. 信誉积分不足85时，暂时无法匹配。\n"
                    + "3. 匹配超时或取消匹配后，需等待60秒才能再次匹配。\n"
                    + "4. 天梯对局计入天梯积分与段位，赛季结束后可领取赛季奖励。"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_integral_rules, null, false);
        // With no arguments the first page is shown. The value indexes both arrays directly, so
        // only 0 and 1 are valid.
        int which = getArguments() == null ? 0 : getArguments().getInt(PARAMS_WHICH, 0);
        ((TextView) view.findViewById(R.id.tv_title)).setText(TITLES[which]);
        ((TextView) view.findViewById(R.id.tv_rules)).setText(RULES[which]);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back is left to the host activity's back handling; the fragment does not
                // pop itself.
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
