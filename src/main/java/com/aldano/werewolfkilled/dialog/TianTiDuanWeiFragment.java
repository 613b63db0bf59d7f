/*
 * Shows a full-screen dialog with the player's ladder tier from last season, picked from the
 * "integral" score by fixed thresholds, as a rank image and a message. Tapping the button while it
 * reads "领取奖励" fetches the inheritance rewards from the server. A parsed grade reward opens a
 * GetJoyThreeDialogFragment listing the items. When that dialog calls back, the view switches to
 * the tier carried into this season from "integral1", and the button text becomes "确定", so the
 * next tap closes the dialog. Both scores come in through newInstance's arguments and are read in
 * onCreateView before initView uses them.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.TianTiJiChengBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.apache.http.Header;

public class TianTiDuanWeiFragment extends DialogFragment {

    public static final String TAG = "wwk TianTiDuanWeiFragment";

    private ImageView tianti_duanwei_image;
    private TextView jifen, tianti_duanwei_jicheng_jiangli;

    /**
     * integral is last season's score and drives initView; integral1 is this season's inherited
     * score and drives initDuanWei. Both are set from the arguments bundle in onCreateView.
     */
    private int integral, integral1;
    private View loading_layout;

    /**
     * Puts both scores in the arguments bundle so they survive recreation of the fragment. A
     * fragment built with the plain constructor has no arguments, so getArguments() in
     * onCreateView would return null and throw.
     */
    public static TianTiDuanWeiFragment newInstance(int integral, int integral1) {
        TianTiDuanWeiFragment fragment = new TianTiDuanWeiFragment();
        Bundle args = new Bundle();
        args.putInt("integral", integral);
        args.putInt("integral1", integral1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();

        // getDialog() returns null when a DialogFragment is not shown as a dialog, so the window
        // layout is only set when one exists.
        if (dialog != null) {

            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

            // 设置弹出框宽高
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog gets its content view. DialogFragment
        // sets that content only after onCreateView returns, so calling it here works.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;//设置DialogFragment出现和消失动画
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//软键盘弹出时调整布局，默认隐藏软键盘

        View v = inflater.inflate(R.layout.layout_fragment_tianti_duanwei, null);
        integral = getArguments().getInt("integral");
        integral1 = getArguments().getInt("integral1");
        initView(v);
        return v;
    }

    private void initView(View v) {
        loading_layout = v.findViewById(R.id.loading_layout);
        tianti_duanwei_image = (ImageView) v.findViewById(R.id.tianti_duanwei_image);
        jifen = (TextView) v.findViewById(R.id.jifen);
        tianti_duanwei_jicheng_jiangli = (TextView) v.findViewById(R.id.tianti_duanwei_jicheng_jiangli);
        // The branches cover every int, so exactly one tier is chosen. For example, 1750 fails the
        // first two tests and matches 1700–1799, which shows the huangjin image. Any score of 2500
        // or more gets the wangzhe tier.
        if (integral < 1600) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_qingtong);
            jifen.setText("您上赛季的段位是" + "青铜");
        } else if (integral >= 1600 && integral < 1700) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_baiyin);
            jifen.setText("您上赛季的段位是" + "白银");
        } else if (integral >= 1700 && integral < 1800) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_huangjin);
            jifen.setText("您上赛季的段位是" + "黄金");
        } else if (integral >= 1800 && integral < 2000) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_bojin);
            jifen.setText("您上赛季的段位是" + "铂金");
        } else if (integral >= 2000 && integral < 2200) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_zuanshi);
            jifen.setText("您上赛季的段位是" + "钻石");
        } else if (integral >= 2200 && integral < 2500) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_dashi);
            jifen.setText("您上赛季的段位是" + "大师");
        } else if (integral >= 2500) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_wangzhe);
            jifen.setText("您上赛季的段位是" + "王者");
        }

        tianti_duanwei_jicheng_jiangli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts on its displayed text. The initial text starts the request, the
                // "确定" text set by initDuanWei dismisses, and any other text does nothing.
                // dismissAllowingStateLoss avoids an exception if the activity has already saved
                // its state.
                if (TextUtils.equals(tianti_duanwei_jicheng_jiangli.getText().toString().trim(), "领取奖励")) {
                    requestNet();
                } else if (TextUtils.equals(tianti_duanwei_jicheng_jiangli.getText().toString().trim(), "确定")) {
                    dismissAllowingStateLoss();
                }

            }
        });

    }

    private void requestNet() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", "" + WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", "" + WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, "开始获取用户天梯继承 =  " + WereWolfConstants.WWK_GET_DUANWEI_EXTENDS);
        client.get(WereWolfConstants.WWK_GET_DUANWEI_EXTENDS, params, new BaseJsonHttpResponseHandler<TianTiJiChengBean>() {
            @Override
            public void onStart() {
                // onStart runs before the request is sent. It shows the loading overlay, which
                // both onSuccess and onFailure hide again.
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected TianTiJiChengBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "返回数据解析  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                TianTiJiChengBean bean = null;
                try {
                    bean = gson.fromJson(rawJsonData, TianTiJiChengBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TianTiJiChengBean response) {
                loading_layout.setVisibility(View.GONE);
                // The overlay is hidden first. The rest needs the fragment to still be attached,
                // because it uses the activity and the child fragment manager.
                if (!isAdded()) {
                    return;
                }
                // If result exists but has no grade reward, nothing is shown. The button keeps its
                // original text, so tapping it sends the request again.
                if (null != response && null != response.getResult()) {
                    if (null != response.getResult().getGradeReward()) {
                        // The rewards string holds entries split by '#' and fields split by ','.
                        // For "a,101,3#b,500", field 1 of the first entry (101) is the key looked
                        // up in shopMap for name and icon, field 2 (3) is that item's count, and
                        // field 1 of the second entry (500) is the fifth argument. A shorter
                        // string or a key missing from shopMap throws here.
                        String duanwei = response.getResult().getGradeReward().getRewards();
                        if (null != response.getResult().getRankReward()) {
                            // With a rank reward, its name and icon and field 2 of its comma-split
                            // rewards fill the third slot. The else branch passes "", 0 and ""
                            // instead.
                            GetJoyThreeDialogFragment.newInstance(WereWolfKilledApplication.shopMap.get(Integer.parseInt(duanwei.split("#")[0].split(",")[1])).getName(),
                                    Integer.parseInt(duanwei.split("#")[0].split(",")[2]),
                                    WereWolfKilledApplication.shopMap.get(Integer.parseInt(duanwei.split("#")[0].split(",")[1])).getIcon(),
                                    "",
                                    Integer.parseInt(duanwei.split("#")[1].split(",")[1]),
                                    "",
                                    response.getResult().getRankReward().getRName(),
                                    Integer.parseInt(response.getResult().getRankReward().getRewards().split(",")[2]),
                                    response.getResult().getRankReward().getRIcon(),
                                    new GetJoyThreeDialogFragment.JoyCallBack() {
                                        @Override
                                        public void callBack() {
                                            // Runs when the reward dialog reports back. It swaps
                                            // the display to the inherited tier and changes the
                                            // button so it closes the dialog.
                                            initDuanWei();
                                        }
                                    }).show(getChildFragmentManager(), GetJoyTwoDialogFragment.TAG);
                        } else {
                            GetJoyThreeDialogFragment.newInstance(WereWolfKilledApplication.shopMap.get(Integer.parseInt(duanwei.split("#")[0].split(",")[1])).getName(),
                                    Integer.parseInt(duanwei.split("#")[0].split(",")[2]),
                                    WereWolfKilledApplication.shopMap.get(Integer.parseInt(duanwei.split("#")[0].split(",")[1])).getIcon(),
                                    "",
                                    Integer.parseInt(duanwei.split("#")[1].split(",")[1]),
                                    "",
                                    "", 0, "",
                                    new GetJoyThreeDialogFragment.JoyCallBack() {
                                        @Override
                                        public void callBack() {
                                            initDuanWei();
                                        }
                                    }).show(getChildFragmentManager(), GetJoyTwoDialogFragment.TAG);
                        }
                    }
                } else {
                    // Reached when the response or its result is null, including unparseable JSON.
                    MyToastUtils.makeToast(getActivity(), "服务器异常，获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsgString, TianTiJiChengBean errorResponse) {
                loading_layout.setVisibility(View.GONE);
                // Appends the handler's error text to the network-failure message.
                MyToastUtils.makeToast(getActivity(), "网络异常，获取用户信息失败！" + errorMsgString);
            }
        });
    }

    /**
     * 隐藏领取奖励
     */
    private void initDuanWei() {
        // Changing the text changes what the click listener does next: further taps dismiss
        // instead of repeating the reward request.
        tianti_duanwei_jicheng_jiangli.setText("确定");
        // Uses the same thresholds as initView, applied to integral1. For example, 2100 falls in
        // 2000–2199 and shows the zuanshi tier.
        if (integral1 < 1600) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_qingtong);
            jifen.setText("本赛季继承段位:" + "青铜");
        } else if (integral1 >= 1600 && integral1 < 1700) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_baiyin);
            jifen.setText("本赛季继承段位:" + "白银");
        } else if (integral1 >= 1700 && integral1 < 1800) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_huangjin);
            jifen.setText("本赛季继承段位:" + "黄金");
        } else if (integral1 >= 1800 && integral1 < 2000) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_bojin);
            jifen.setText("本赛季继承段位:" + "铂金");
        } else if (integral1 >= 2000 && integral1 < 2200) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_zuanshi);
            jifen.setText("本赛季继承段位:" + "钻石");
        } else if (integral1 >= 2200 && integral1 < 2500) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_dashi);
            jifen.setText("本赛季继承段位:" + "大师");
        } else if (integral1 >= 2500) {
            tianti_duanwei_image.setBackgroundResource(R.drawable.tianti_rank_wangzhe);
            jifen.setText("本赛季继承段位:" + "王者");
        }
    }

}
