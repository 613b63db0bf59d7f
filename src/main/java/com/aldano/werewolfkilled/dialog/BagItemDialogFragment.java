/*
 * Shows one backpack item, passed in the fragment arguments, in a dialog 70% of the screen wide.
 * It picks which badge, time line, quantity selector and action button appear from the item's
 * type, subtype, freeze flag and duration. The action button either broadcasts a renewal request
 * or posts a use request with the chosen quantity to the server. A successful use adds gold to the
 * user info held by the application and broadcasts so other screens can refresh. A progress dialog
 * is shown while the request runs.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BagResult;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.RoundAngleImageView;

import org.apache.http.Header;

public class BagItemDialogFragment extends DialogFragment {
    /**
     * Null when no progress dialog is showing. showProgressDialog creates one only while this is
     * null, and dismissProgressDialog clears it after dismissing, so repeated starts do not stack
     * dialogs.
     */
    private Dialog progressDialog;
    public static final String TAG = "wwk BagItemDialogFragment";

    /**
     * The fragment must be created through this factory, because onCreateView reads the item back
     * from the "bag" argument and casts it to BagItem.
     */
    public static BagItemDialogFragment newInstance(BagResult.BagItem data) {
        BagItemDialogFragment fragment = new BagItemDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bag", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width;
            int height;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a display 1080 pixels wide gives a dialog width of 756, while the
            // height follows the content. This is set in onStart because the dialog's window
            // exists by then.
            width = (int) (dm.widthPixels * 0.7);
            height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature is requested before the view is returned, which is before the content
        // is attached. The fullscreen flag and transparent background leave only the layout's own
        // drawing visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        final BagResult.BagItem item = (BagResult.BagItem) getArguments().getSerializable("bag");
        View view = inflater.inflate(R.layout.dialog_bag_item, null);
        RoundAngleImageView mIcon = (RoundAngleImageView) view.findViewById(R.id.imageIcon);
        ImageView mUsing = (ImageView) view.findViewById(R.id.usingIcon);
        TextView mNum = (TextView) view.findViewById(R.id.ownerNum);
        TextView mName = (TextView) view.findViewById(R.id.imageName);
        TextView mDesc = (TextView) view.findViewById(R.id.miaoshu);
        TextView mTime = (TextView) view.findViewById(R.id.youxiaoqi);
        TextView mUse = (TextView) view.findViewById(R.id.shiyong);
        LinearLayout duoge = (LinearLayout) view.findViewById(R.id.duoge);
        ImageView iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        final TextView tv_good_num = (TextView) view.findViewById(R.id.tv_good_num);
        // The quantity starts at 1. The plus button raises it by one until it reaches
        // item.getNum(); with num 3 it stops at 3.
        tv_good_num.setText("1");
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.valueOf(tv_good_num.getText().toString().trim()) < item.getNum()) {
                    tv_good_num.setText((Integer.valueOf(tv_good_num.getText().toString().trim()) + 1) + "");
                }
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button lowers the count only while the text is not "1", so the
                // quantity never drops below 1.
                if (!TextUtils.equals(tv_good_num.getText().toString().trim(), "1")) {
                    tv_good_num.setText((Integer.valueOf(tv_good_num.getText().toString().trim()) - 1) + "");
                }
            }
        });
        WereWolfKilledApplication.displayImage(item.getIcon(), mIcon);
        // The frozen badge takes priority: a frozen item shows it even when its duration is
        // positive. An in-use badge appears only for unfrozen items with a duration.
        if (item.getIsFreeze() == 1) {
            mUsing.setVisibility(View.VISIBLE);
            mUsing.setImageResource(R.drawable.img_dongjie);
        } else if(item.getDuration()>0){
            mUsing.setVisibility(View.VISIBLE);
            mUsing.setImageResource(R.drawable.img_shiyong);
        }else {
            mUsing.setVisibility(View.GONE);
        }
        mNum.setText(item.getNum() + "");
        mName.setText(item.getName());
        mDesc.setText(item.getDesc());
        // Type 4 with subtype 2 shows a time line and a renewal button, with no quantity selector.
        // Remaining seconds are duration minus the seconds since creation; for example, a duration
        // of 86400 created 3600 seconds ago passes 82800 to getLastTime. A frozen item shows its
        // freezeTime instead.
        if (item.getType() == 4 && item.getSubType() == 2) {
            mTime.setVisibility(View.VISIBLE);
            duoge.setVisibility(View.GONE);
            mUse.setVisibility(View.VISIBLE);
            mUse.setText("续费");
            if (item.getIsFreeze() == 1) {
                mTime.setText("剩余时间:" + CommonUtils.getLastTime(item.getFreezeTime()) + "(冻结中)");
            } else {
                mTime.setText("剩余时间:" + CommonUtils.getLastTime(item.getDuration() - (System.currentTimeMillis() / 1000L - item.getCreatets())));
            }
        } else {
            // Items without a duration get the quantity selector and use button, while timed items
            // show only the time line. The type check below then hides both controls for every
            // type except 1, so only type 1 items without a duration can be used from here.
            if (item.getDuration() <=0) {
                mTime.setVisibility(View.GONE);
                duoge.setVisibility(View.VISIBLE);
                mUse.setVisibility(View.VISIBLE);
            } else {
                mTime.setVisibility(View.VISIBLE);
                duoge.setVisibility(View.GONE);
                mUse.setVisibility(View.GONE);
            }
            if(item.getType()!=1){
                duoge.setVisibility(View.GONE);
                mUse.setVisibility(View.GONE);
            }
            // The expiry is creation plus duration in seconds, multiplied by 1000 for
            // milliseconds. It is set even when the time line is hidden.
            mTime.setText(CommonUtils.getTimeDateYMD((item.getCreatets() + item.getDuration()) * 1000L, "yyyy年MM月dd日"));
        }
        mUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renewal does not contact the server here; it only broadcasts and closes. Every
                // other item sends a use request with the quantity currently shown.
                if (item.getType() == 4 && item.getSubType() == 2) {
                    //金钻卡续费
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_bag_jinzuan");
                    dismissAllowingStateLoss();
                } else {
                    sendUseBagItem(item, Integer.valueOf(tv_good_num.getText().toString().trim()));
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * 使用背包中的物品
     */
    private void sendUseBagItem(final BagResult.BagItem item, final int nums) {
        // Posts the user id, login token, item gid and quantity. The handler callbacks below drive
        // the progress dialog and the local updates.
        NSAsyncHttpClient mClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("gid", item.getGid());
        params.put("num", nums);
        mClient.post(WereWolfConstants.WWK_BAG_USE_ITEM, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            protected BaseResultInfo parseResponse(String s, boolean b) throws Throwable {
                // Malformed JSON is caught and null is returned instead of an exception, so
                // onSuccess receives null and the isOk check skips all updates.
                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseResultInfo = null;
                try {
                    baseResultInfo = gson.fromJson(s, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResultInfo;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, BaseResultInfo baseResultInfo) {
                AppLog.i(TAG, "getBagUser    -------------  获取数据成功  rawJsonResponse = " + s);
                dismissProgressDialog();
                if (baseResultInfo != null && baseResultInfo.isOk()) {
                    //更新本地金币数量
                    UserInfo userinfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    // Gold grows by diamond times 10 times the quantity; for example, diamond 5
                    // and quantity 3 add 150. The 10L literal keeps the product in long
                    // arithmetic.
                    userinfo.setGoldnum(userinfo.getGoldnum() + item.getDiamond() * 10L * nums);
                    // The modified user info is stored back through the application's setter.
                    UserBase userBase = WereWolfKilledApplication.getmUserBase();
                    userBase.setUserinfo(userinfo);
                    WereWolfKilledApplication.setmUserBase(userBase);
                    Bundle bundle = new Bundle();
                    bundle.putLong("gid",item.getGid());
                    bundle.putInt("num", nums);
                    // The first broadcast carries the gid and used count so listeners can adjust
                    // their item lists. The second asks for the money display to be refreshed.
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_use_bag", 0, bundle);
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_location_update_money");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {
                // On failure the progress dialog is only hidden and the raw response logged; local
                // user data is left unchanged.
                dismissProgressDialog();
                AppLog.i(TAG, "getBagUser    -------------  获取数据失败  rawJsonResponse = " + s);
            }
        });
    }


    public void showProgressDialog() {
        // Nothing is shown when the fragment has no activity, because the dialog needs it as
        // context.
        if (progressDialog == null && getActivity() != null) {
            progressDialog = CommonUtils.showProgressDialog(getActivity(), "请求正在进行中...", false);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // An IllegalArgumentException from dismiss is caught and ignored, and in that case the
        // field keeps its reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (IllegalArgumentException e) {

            }
        }
    }
}
