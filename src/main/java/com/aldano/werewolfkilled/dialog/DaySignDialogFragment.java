/*
 * Shows a full-screen seven-day sign-in dialog and submits today's sign-in to the server. The day
 * data comes through newInstance, which stores it both in a field and as Gson JSON in the
 * arguments; onCreateView restores it from the JSON when the field is empty. initView finds each
 * day's views by building id names such as sign_qiandao_day3 and resolving them through reflection
 * on R.id. It draws every slot as unsigned, greys the slots already signed, and animates the next
 * slot. A tap on the sign button posts the request; a successful response greys the slots through
 * today, shows the reward, closes the dialog and sends a broadcast a second later.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import com.aldano.werewolfkilled.bean.DaySignBean;
import com.aldano.werewolfkilled.bean.DaySignOverBean;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GlideUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.lang.reflect.Field;

import org.apache.http.Header;

/**
 * 签到Fragment
 */

public class DaySignDialogFragment extends DialogFragment {

    /**
     * Log tag; also used as the fragment tag by callers.
     */
    public static String TAG = "wwk DaySignDialogFragment";

    private RelativeLayout sign_close;

    private RelativeLayout sign_di;

    /**
     * Holds the animated view of the slot to claim today. It is set only in setSignAnimView and
     * hidden once the sign-in succeeds.
     */
    private ImageView imageView;

    private ImageView clickSign;

    /**
     * Edge length in pixels of each reward image. initView computes it and setSignImView reads it,
     * so it must be set before the per-slot loop runs.
     */
    private int cardWidth;

    private DaySignBean.ResultBean.DataBean dataBean;

    /**
     * Root view kept so the asynchronous sign response can restyle the slots after onCreateView
     * has returned.
     */
    private View myView;

    public void setDataBean(DaySignBean.ResultBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * The bean goes into the field for immediate use and into the arguments as JSON, because the
     * arguments survive fragment recreation while the field does not.
     */
    public static DaySignDialogFragment newInstance(DaySignBean.ResultBean.DataBean daySignBean) {
        DaySignDialogFragment fragment = new DaySignDialogFragment();
        fragment.setDataBean(daySignBean);
        Bundle args = new Bundle();
        args.putString("dataBean", new Gson().toJson(daySignBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics windowMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);
            // Stretches the dialog window to the whole screen. This happens in onStart because the
            // window's layout is applied once the dialog is shown.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns, so this step comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fully transparent window background, so only the layout's own drawables are visible
        // around the sign-in panel.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;//设置dialog进入退出动画
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (dataBean == null) {//重建后从参数恢复
            setDataBean(new Gson().fromJson(getArguments().getString("dataBean"), DaySignBean.ResultBean.DataBean.class));
        }
        myView = inflater.inflate(R.layout.dialog_day_sign, null);
        initView(myView);
        return myView;
    }

    private void initView(View view) {
        clickSign = (ImageView) view.findViewById(R.id.clickSign);
        //点击签到
        clickSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the request finishes, so repeated taps cannot send duplicate
                // sign-ins. Both response callbacks enable it again.
                clickSign.setEnabled(false);
                sign();
            }
        });
        //关闭签到页面
        sign_close = (RelativeLayout) view.findViewById(R.id.sign_close);
        sign_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, this does not throw if the activity has already saved its state.
                dismissAllowingStateLoss();
            }
        });
        // With no configured days, only the two click listeners are set and the slots stay as the
        // layout defines them. The loops below read signConfig entries 0 to 6, so a non-empty list
        // is expected to hold seven entries.
        if(dataBean.getSignConfig().size()==0){
            return;
        }
        //签到底板大小
        sign_di = (RelativeLayout) view.findViewById(R.id.sign_di);

        // The panel is made square: both sides are the screen width minus 16dp.
        sign_di.getLayoutParams().width = WereWolfKilledApplication.getScreenWidth(getContext())- CommonUtils.dip2px(getContext(),16);
        sign_di.getLayoutParams().height = WereWolfKilledApplication.getScreenWidth(getContext())- CommonUtils.dip2px(getContext(),16);

        // Image size is two ninths of what is left after taking five sevenths of the panel width
        // and subtracting 6dp. Example: a 1080px screen, with dip2px giving 48 for 16dp and 18 for
        // 6dp, yields 1032, then 737, then 719, then 159px.
        cardWidth = ((((WereWolfKilledApplication.getScreenWidth(getContext())-CommonUtils.dip2px(getContext(),16))*5/7)-CommonUtils.dip2px(getContext(),6))*2/9);

        // First pass resets all seven slots to the unsigned look and sizes their images. The
        // second pass then overrides the first signNum slots.
        for (int i=0;i<7;i++){
            //设置背景
            setSignDiView(view, i, 0);
            //天数变白
            getSignDayView(view, i, 0);
            //奖品显示
            getSignDecView(view, i, 0);
            //设置签到成功状态
            setSignOKView(view, i, 0);
            //设置图片大小
            setSignImView(view,i);
        }
        int signNum = dataBean.getSignNum();
        for (int i=0;i<signNum;i++){
            //设置背景
            setSignDiView(view, i, 1);
            //天数变灰
            getSignDayView(view, i, 1);
            //奖品置灰
            getSignDecView(view, i, 1);
            //设置签到成功状态
            setSignOKView(view, i, 1);
        }
        //今日未签到时显示领取动画
        if(!dataBean.isIsSign() && dataBean.getSignNum()<7){
            //设置动画
            setSignAnimView(view,dataBean.getSignNum());
        }
    }

    //按规定大小展开图片
    private void setSignImView(View view, int i) {
        ImageView imageView = (ImageView) view.findViewById(getSignIm(i));
        imageView.getLayoutParams().height = cardWidth;
        imageView.getLayoutParams().width = cardWidth;
        // Rewards are matched by substring. For frame and item, the second comma-separated part is
        // parsed as the key into avatarMap or shopMap. Example: item,12,3 looks up shopMap key 12.
        // When that key has no entry, the image is left empty.
        if(dataBean.getSignConfig().get(i).getRewards().contains("bd")){
            imageView.setBackgroundResource(R.drawable.shop_yinzuan);
        }else if(dataBean.getSignConfig().get(i).getRewards().contains("frame")){
            if(WereWolfKilledApplication.avatarMap.size()!=0){
                if(WereWolfKilledApplication.avatarMap.get(Integer.parseInt(dataBean.getSignConfig().get(i).getRewards().split(",")[1]))!=null)
                    GlideUtils.loadImage(getActivity(), WereWolfKilledApplication.avatarMap.get(Integer.parseInt(dataBean.getSignConfig().get(i).getRewards().split(",")[1])).getIcon(), imageView);
            }
        }else if(dataBean.getSignConfig().get(i).getRewards().contains("item")){
            if(WereWolfKilledApplication.shopMap.get(Integer.parseInt(dataBean.getSignConfig().get(i).getRewards().split(",")[1]))!=null)
                GlideUtils.loadImage(getActivity(), WereWolfKilledApplication.shopMap.get(Integer.parseInt(dataBean.getSignConfig().get(i).getRewards().split(",")[1])).getIcon(), imageView);
        }
    }

    //设置签到成功状态
    private void setSignOKView(View view, int i,int state) {
        // State 0 means not signed and hides the check mark; any other value shows it. The other
        // setters follow the same convention.
        if(state==0){        //未签到
            View clickView = view.findViewById(getSignOk(i));
            clickView.setVisibility(View.GONE);
        }else{          //已签到
            View clickView = view.findViewById(getSignOk(i));
            clickView.setVisibility(View.VISIBLE);
        }
    }

    //设置背景
    private void setSignDiView(View view, int i, int state) {
        ImageView imageViewDi = (ImageView) view.findViewById(getSignDi(i));
        // The two drawables distinguish unsigned from signed slot backgrounds.
        if(state==0){        //未签到
            imageViewDi.setImageResource(R.drawable.sign_qiandao2);
        }else{          //已签到
            imageViewDi.setImageResource(R.drawable.sign_qiandao3);
        }
    }

    //天数显示
    private void getSignDayView(View view, int i,int state) {
        TextView textView = (TextView) view.findViewById(getSignDay(i));
        if(state==0){           //未签到
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }else{              //已签到
            textView.setTextColor(Color.parseColor("#747678"));
        }
        // The label is the configured day value prefixed with Day, so config day 5 shows Day5.
        textView.setText("Day" + dataBean.getSignConfig().get(i).getDay());
    }

    //奖品显示
    private void getSignDecView(View view, int i,int state) {
        TextView textViewDec = (TextView) view.findViewById(getSignDec(i));
        if(state==0){            //未签到
            textViewDec.setTextColor(Color.parseColor("#F7F8FA"));
        }else{               //已签到
            textViewDec.setTextColor(Color.parseColor("#7a7b7b"));
        }
        // Concatenation turns a null description into the text null instead of throwing.
        textViewDec.setText(dataBean.getSignConfig().get(i).getDesc()+ "");
    }

    //设置签到动画
    private void setSignAnimView(View view,int i) {
        imageView = (ImageView) view.findViewById(getSignAnim(i));
        imageView.setVisibility(View.VISIBLE);
        // The slot's background must be an AnimationDrawable for this cast, and starting it loops
        // the frames defined in that drawable.
        AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
        anim.start();
    }

    //更改背景图片
    private int getSignDi(int i) {
        // Slots are zero-based but the id names are one-based: i = 0 resolves the field
        // sign_qiandao_di1. The getters below build their names the same way.
        String camaracle = "sign_qiandao_di" + (i + 1);
        int resId = getResId(camaracle, R.id.class);
        return resId;
    }

    //显示周天数
    private int getSignDay(int i) {
        String camaracle = "sign_qiandao_day" + (i + 1);
        int resId = getResId(camaracle, R.id.class);
        return resId;
    }

    //奖品显示
    private int getSignDec(int i) {
        String camaracle = "sign_qiandao_dec" + (i + 1);
        int resId = getResId(camaracle, R.id.class);
        return resId;
    }

    //奖品图片显示
    private int getSignIm(int i) {
        String camaracle = "sign_qiandao_im" + (i + 1);
        int resId = getResId(camaracle, R.id.class);
        return resId;
    }

    //对钩显示
    private int getSignOk(int i) {
        String camaracle = "sign_qiandao_ok" + (i + 1);
        int resId = getResId(camaracle, R.id.class);
        return resId;
    }

    //签到动画显示
    private int getSignAnim(int i) {
        // Animation views follow a separate sign_anim prefix, so slot index 6 resolves sign_anim7.
        String camaracle = "sign_anim" + (i + 1);
        int resId = getResId(camaracle, R.id.class);
        return resId;
    }

    /**
     * 通过变量名和R类获取资源id值
     *
     * @param variableName 资源变量名
     * @param c 资源所在的R类
     * @return 资源id，找不到时为-1
     */

    public int getResId(String variableName, Class<?> c) {
        Field field;
        int resId = -1;
        try {
            field = c.getDeclaredField(variableName);
            // R.id fields are static ints, so the object passed to getInt is ignored. A missing or
            // unreadable field leaves resId at -1.
            resId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    public void sign() {
        //提交签到
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The request is identified by the current user's client id and login token.
        params.put("uid", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        client.post(WereWolfConstants.WWK_GET_SIGN, params, new BaseJsonHttpResponseHandler<DaySignOverBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected DaySignOverBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "qiandao======" + rawJsonData);
                Gson gson = new GsonBuilder().create();
                DaySignOverBean baseResponse = null;
                try {
                    // Malformed JSON yields null instead of an exception, so onSuccess receives a
                    // null response and only re-enables the button.
                    baseResponse = gson.fromJson(rawJsonData, DaySignOverBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResponse;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DaySignOverBean response) {
                if (response != null && response.isOk() && response.getResult() != null) {
                    // A signResult of 1 means the sign-in was accepted and 2 means today was
                    // already signed. Any other value gives no feedback apart from re-enabling the
                    // button.
                    if(response.getResult().getData().getSignResult()==1){
                        //签到成功
                        for (int i=0;i<dataBean.getSignNum()+1;i++){
                            //设置背景
                            setSignDiView(myView, i, 1);
                            //天数变灰
                            getSignDayView(myView, i, 1);
                            //奖品置灰
                            getSignDecView(myView, i, 1);
                            //设置签到成功状态
                            setSignOKView(myView, i, 1);
                        }
                        // A bd reward is reported with a toast and the dialog closes at once.
                        // Frame and item rewards instead open a child dialog whose callback closes
                        // this one.
                        if(response.getResult().getData().getSignAward().getRewards().contains("bd")){
                            MyToastUtils.makeSysToast(WereWolfKilledApplication.getApp(), "领取成功，获得"+response.getResult().getData().getSignAward().getDesc());
                            dismissAllowingStateLoss();
                        }else if(response.getResult().getData().getSignAward().getRewards().contains("frame")){
                            String theId = response.getResult().getData().getSignAward().getRewards().split(",")[1];
                            String Time = response.getResult().getData().getSignAward().getRewards().split(",")[2];
                            // The child dialog needs this fragment attached in order to use
                            // getChildFragmentManager, and it needs the frame id known in
                            // avatarMap. If either check fails, no reward dialog appears and this
                            // dialog stays open.
                            if (isAdded() && WereWolfKilledApplication.avatarMap.get(Integer.parseInt(theId)) != null)
                                GetJoyDialogFragment.newInstance(response.getResult().getData().getSignAward().getDesc(), 0, WereWolfKilledApplication.avatarMap.get(Integer.parseInt(theId)).getIcon(), new GetJoyDialogFragment.JoyCallBack() {
                                    @Override
                                    public void callBack() {
                                        dismissAllowingStateLoss();
                                    }
                                }).show(getChildFragmentManager(), GetJoyDialogFragment.TAG);
                        }else if(response.getResult().getData().getSignAward().getRewards().contains("item")){
                            String CardId = response.getResult().getData().getSignAward().getRewards().split(",")[1];
                            String num = response.getResult().getData().getSignAward().getRewards().split(",")[2];
                            // For items, the third comma-separated part is parsed as the quantity
                            // shown in the reward dialog. Example: item,12,3 shows three of shop
                            // entry 12.
                            if (isAdded() && WereWolfKilledApplication.shopMap.get(Integer.parseInt(CardId)) != null)
                                GetJoyDialogFragment.newInstance(WereWolfKilledApplication.shopMap.get(Integer.parseInt(CardId)).getName(), Integer.parseInt(num),  WereWolfKilledApplication.shopMap.get(Integer.parseInt(CardId)).getIcon(), new GetJoyDialogFragment.JoyCallBack() {
                                    @Override
                                    public void callBack() {
                                        dismissAllowingStateLoss();
                                    }
                                }).show(getChildFragmentManager(), GetJoyDialogFragment.TAG);

                        }
                        imageView.setVisibility(View.GONE);
                        // After one second, receivers of this broadcast action are notified that
                        // the sign-in completed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_gonggao");
                            }
                        },1000);
                    }else if(response.getResult().getData().getSignResult()==2){
                        MyToastUtils.makeSysToast(WereWolfKilledApplication.getApp(), "已经签过啦！");
                    }
                }
                // This runs for every success callback, including a null or rejected response, so
                // the user can try again.
                clickSign.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DaySignOverBean errorResponse) {
                // Network or HTTP errors only restore the button; no message is shown.
                clickSign.setEnabled(true);
            }
        });
    }
}
