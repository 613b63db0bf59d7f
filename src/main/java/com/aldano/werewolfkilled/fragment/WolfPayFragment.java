/*
 * Shows a grid of diamond recharge packages loaded from the server, lets the user pick one, and
 * starts a payment for the package they picked. onCreateView inflates the layout, and initView
 * wires the views, requests the list and sets up the pay button. payList appends the server result
 * into resultSize, and the adapter reads that same list instance. The adapter tracks which cell is
 * highlighted and reports taps through PayCallBack into pay_count, which the pay button then uses
 * to index resultSize. A successful payment raises the locally cached diamond balance and sends
 * broadcasts. The loading overlay is hidden when the list response arrives or through the handler
 * once the payment layout is shown.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.PayBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.AppPayUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GsonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;

public class WolfPayFragment extends Fragment {

    private final String TAG = "WWK_Log WolfPayFragment";
    private View view;
    private TextView shop_pay_gift;
    private TextView shop_pay;
    private TextView TvWolfpayWechatNum;
    private TextView shop_jinzuan;
    private GridView gridview_pay;
    private MyAdapter adapter;
    /**
     * The same list instance is handed to MyAdapter, so items added here appear in the grid after
     * notifyDataSetChanged.
     */
    private ArrayList<PayBean.ResultBean> resultSize = new ArrayList<>();

    private LinearLayout loading_layout;
    /**
     * Index into resultSize of the chosen package; it starts at 0, matching the adapter's initial
     * highlighted cell.
     */
    int pay_count;

    /**
     * Message code posted to handler to hide the loading overlay; handleMessage matches it as the
     * literal 1001.
     */
    private final int GONG_LL = 1001;

    /**
     * Creates the fragment with an empty arguments bundle; no arguments are read back.
     */
    public static WolfPayFragment newInstance() {
        WolfPayFragment fragment = new WolfPayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wolfpay, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        shop_pay_gift = (TextView) view.findViewById(R.id.shop_pay_gift);
        shop_pay = (TextView) view.findViewById(R.id.shop_pay);
        shop_jinzuan = (TextView) view.findViewById(R.id.shop_jinzuan);
        // Shows the diamond balance cached on the application-wide UserBase; setUserVisibleHint
        // refreshes it again.
        shop_jinzuan.setText(WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond() + "");
        gridview_pay = (GridView) view.findViewById(R.id.gridview_pay);
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);

        TvWolfpayWechatNum = (TextView) view.findViewById(R.id.tv_wolfpay_wechat_num);

        // The overlay stays visible until payList's request succeeds or fails.
        loading_layout.setVisibility(View.VISIBLE);
        TvWolfpayWechatNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCopy(v, "werewolfkilled");
            }
        });
        // The adapter starts with position 0 selected, and the callback keeps pay_count equal to
        // the adapter's current index.
        adapter = new MyAdapter(resultSize, 0, shop_pay_gift, new PayCallBack() {
            @Override
            public void callback(int current) {
                pay_count = current;
            }
        });
        gridview_pay.setAdapter(adapter);

        // Called after setAdapter, so the response handler's notifyDataSetChanged reaches a grid
        // that already has its adapter.
        payList();
        shop_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are ignored while CommonUtils reports a fast double click, so only
                // one payment starts.
                if(CommonUtils.isFastDoubleClick()) return;
                loading_layout.setVisibility(View.VISIBLE);
                // Passes the id, amount and diamond count of the package at pay_count.
                AppPayUtils.pay(getActivity(),
                        resultSize.get(pay_count).getId(),
                        resultSize.get(pay_count).getAmount(),
                        resultSize.get(pay_count).getDiamond(),
                        new AppPayUtils.PayCallBack() {
                            @Override
                            public void isShowPayLayout(boolean shoPayLayout) {
                                // The overlay is hidden through the handler, and the boolean
                                // argument is not used.
                                handler.sendEmptyMessage(GONG_LL);
                            }

                            @Override
                            public void isPay(boolean pay, String str) {
                                // On success the new balance is the cached balance plus the
                                // package's diamonds, e.g. 120 + 60 = 180; the gift diamonds are
                                // not added here.
                                if (pay) {
                                    long mMoneyNow = WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond();
                                    long newMoney = mMoneyNow + resultSize.get(pay_count).getDiamond();
                                    UserBase userBase = WereWolfKilledApplication.getmUserBase();
                                    userBase.getUserinfo().setDiamond(newMoney);
                                    WereWolfKilledApplication.setmUserBase(userBase);
                                    shop_jinzuan.setText(newMoney + "");
                                    // Two notifications go out: one through AppBroadcastHelper and
                                    // one as a system broadcast with the action "reflash_diamond".
                                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_location_update_money");
                                    getActivity().sendBroadcast(new Intent("reflash_diamond"));
                                } else {
                                    AppBroadcastHelper.getInstance().sendBroadcast("active.pay.dab");
                                }
                            }
                        }
                );
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, while shop_jinzuan is still null, so the text is
        // set only once the view exists.
        if (isVisibleToUser && shop_jinzuan != null) {
            shop_jinzuan.setText(WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond() + "");
        }
    }


    /**
     * Posts the login token, client id and type "0", then fills resultSize from the parsed
     * PayBean.
     */
    public void payList(){

        NSAsyncHttpClient finalClient = new NSAsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        requestParams.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        requestParams.put("type", "0");
        AppLog.i(TAG, "获取支付数据  开始  " + WereWolfConstants.WWK_SHOP_LIST);
        finalClient.post(WereWolfConstants.WWK_GET_PAY_LIST, requestParams, new BaseJsonHttpResponseHandler<PayBean>() {
            @Override
            public void onStart() {
                super.onStart();
                AppLog.i(TAG, "onStart");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, PayBean response) {

                AppLog.i(TAG, "onSuccess=" + rawJsonResponse);
                // The list is changed only if the parse succeeded, isOk is true and the result is
                // non-null; each call appends rather than replaces.
                if (response != null && response.isOk() && response.getResult() != null) {
                    resultSize.addAll(response.getResult());
                    adapter.notifyDataSetChanged();
                }
                // Hidden whether or not the response held usable data.
                loading_layout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, PayBean errorResponse) {
                AppLog.e(TAG, "onFailure=" + rawJsonData);
                loading_layout.setVisibility(View.GONE);

            }

            @Override
            protected PayBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Parses only successful responses, so errorResponse in onFailure is always null.
                PayBean maps = null;
                if (!isFailure) {
                    maps = GsonUtils.json2Bean(rawJsonData, PayBean.class);
                }
                return maps;
            }
        });

    }

    /**
     * Holds one grid cell's child views; it is stored in the cell's tag so recycled cells skip the
     * findViewById lookups.
     */
    class ViewHolder {
        RelativeLayout pay_bg;
        ImageView pay_song;
        TextView pay_zuan_count;
        TextView pay_zuan_rmb;
    }


    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    loading_layout.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Keeps its own references to the shared list, the selected index and the fragment's gift
     * label.
     */
    private class MyAdapter extends BaseAdapter {

        ArrayList<PayBean.ResultBean> resultSize;
        int current;
        TextView shop_pay_gift;
        PayCallBack callBack;

        public MyAdapter(ArrayList<PayBean.ResultBean> resultSize, int current, TextView shop_pay_gift, PayCallBack callBack) {
            this.resultSize = resultSize;
            this.current = current;
            this.callBack = callBack;
            this.shop_pay_gift = shop_pay_gift;
        }

        @Override
        public int getCount() {
            return resultSize.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean; callers index resultSize directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.adapter_pay_grid_item, null);
                viewHolder.pay_bg = (RelativeLayout) convertView.findViewById(R.id.pay_bg);
                viewHolder.pay_song = (ImageView) convertView.findViewById(R.id.pay_song);
                viewHolder.pay_zuan_count = (TextView) convertView.findViewById(R.id.pay_zuan_count);
                viewHolder.pay_zuan_rmb = (TextView) convertView.findViewById(R.id.pay_zuan_rmb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The amount is shown as an integer with ".00" appended, e.g. an amount of 6 shows as
            // "¥ 6.00".
            viewHolder.pay_zuan_count.setText(resultSize.get(position).getDiamond() + "金钻");
            viewHolder.pay_zuan_rmb.setText("¥ " + resultSize.get(position).getAmount() + ".00");
            // shop_pay_gift is one fragment-level view, so each getView call overwrites it, and
            // the cell bound last decides its text and visibility.
            if(resultSize.get(position).getGiftDiamond()==0){
                shop_pay_gift.setVisibility(View.INVISIBLE);
                viewHolder.pay_song.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.pay_song.setVisibility(View.VISIBLE);
                shop_pay_gift.setVisibility(View.VISIBLE);
                // An isfirst value of 1 selects the first-charge wording, and any other value
                // selects the plain wording.
                if (resultSize.get(position).getIsfirst() == 1) {
                    shop_pay_gift.setText("首冲" + resultSize.get(position).getAmount() + "元，" + "赠送" + resultSize.get(position).getGiftDiamond() + "银钻");
                } else {
                    shop_pay_gift.setText("冲" + resultSize.get(position).getAmount() + "元，" + "赠送" + resultSize.get(position).getGiftDiamond() + "银钻");
                }
            }


            // Only the cell at current gets the shape_chongzhi_1 background; every other cell gets
            // shape_chongzhi_2.
            if (position == current) {
                viewHolder.pay_bg.setBackgroundResource(R.drawable.shape_chongzhi_1);
            } else {
                viewHolder.pay_bg.setBackgroundResource(R.drawable.shape_chongzhi_2);
            }

            viewHolder.pay_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the tapped position, redraws every cell so the highlight moves, then
                    // reports the position so the fragment updates pay_count.
                    current = position;
                    notifyDataSetChanged();
                    callBack.callback(position);
                }
            });
            return convertView;
        }
    }


    /**
     * Builds the field name from the index, e.g. 3 gives "pay_money3", and looks it up among the
     * R.drawable fields.
     */
    private int getResId(int i) {
        String str = "pay_money" + i;
        return getResId(str, R.drawable.class);
    }


    // Looks up a resource id by field name via reflection; -1 if not found
    public int getResId(String variableName, Class<?> c) {
        // Resource ids are static fields, so Field.getInt ignores its object argument. Any lookup
        // or access exception yields -1.
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Receives the grid position of the cell the user tapped.
     */
    interface PayCallBack {
        void callback(int which);
    }

    /**
     * Copies content only when v is a TextView; for other views nothing is copied and no toast is
     * shown.
     */
    public void onClickCopy(View v, String content) {
        TextView textView;
        if (TextView.class.isInstance(v)) {
            textView = (TextView) v;
        } else {
            textView = null;
        }
        // Uses the application context to reach the clipboard service.
        ClipboardManager cmb = (ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (textView != null) {
            cmb.setText(content + "");
            Toast.makeText(getActivity().getApplicationContext(), "微信公众号已复制至粘贴板", Toast.LENGTH_SHORT).show();
        }

    }
}
