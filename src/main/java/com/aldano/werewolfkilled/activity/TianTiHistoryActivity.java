/*
 * Shows a signed-in user's per-season ladder history: onCreate binds the views and posts one
 * request whose JSON reply is parsed into TianTiHistoryBean. On success, the season list is
 * appended to mSaijiList, the first season fills the header and stats through setContent, and a
 * tier label is picked from the overall integral. Tapping the list button lazily builds a popup
 * whose adapter reads the same mSaijiList, so rows added by the reply show there. Picking a row
 * repaints the header and stats through the same setContent path.
 */
package com.aldano.werewolfkilled.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.TianTiHistoryBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;

public class TianTiHistoryActivity extends BaseActivity implements View.OnClickListener {

    String TAG = "wwk TianTiHistoryActivity";

    private LinearLayout loading_layout;
    private TextView duanwei_txt;// 段位显示
    private TextView dangqiansaiji_txt;// 当前赛季显示
    private RelativeLayout saijilist_txt;// 赛季列表按钮
    private ImageView duanwei_img;// 段位图标显示
    private TextView jifen_txt;// 游戏积分文本框
    private TextView zongchangshu_txt;// 总场数显示
    private TextView sheng_txt;// 胜场显示
    private TextView shenglv_txt;// 胜率显示
    private TextView liansheng_txt;// 连胜显示

    /**
     * Single shared list: the popup adapter keeps this same reference, so onSuccess only appends
     * to it and notifies rather than replacing it.
     */
    private ArrayList<TianTiHistoryBean.ResultBean.HistorySeasonInfosBean> mSaijiList = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_tian_ti_history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);

        duanwei_txt = (TextView) findViewById(R.id.duanwei_txt);
        dangqiansaiji_txt = (TextView) findViewById(R.id.dangqiansaiji_txt);
        saijilist_txt = (RelativeLayout) findViewById(R.id.saijilist_txt);
        duanwei_img = (ImageView) findViewById(R.id.duanwei_img);
        jifen_txt = (TextView) findViewById(R.id.jifen_txt);
        zongchangshu_txt = (TextView) findViewById(R.id.zongchangshu_txt);
        sheng_txt = (TextView) findViewById(R.id.sheng_txt);
        shenglv_txt = (TextView) findViewById(R.id.shenglv_txt);
        liansheng_txt = (TextView) findViewById(R.id.liansheng_txt);

        findViewById(R.id.back).setOnClickListener(this);
        saijilist_txt.setOnClickListener(this);

        // Runs once per creation, after every view field is bound, since the response callbacks
        // write into those fields.
        requestUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.saijilist_txt:
                showSaijiList();
                break;
        }
    }

    /**
     * Null until the season button is first tapped. It is then built once and reused, so later
     * taps only re-show it.
     */
    private PopupWindow setPopWind;
    private MyAdapter myAdapter;

    private void showSaijiList() {
        if (setPopWind == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_saiji_list, null);
            setPopWind = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            setPopWind.setTouchable(true);
            setPopWind.setOutsideTouchable(true);
            setPopWind.setFocusable(true);
            // A transparent background drawable is set along with outside-touchable so a tap
            // outside the popup dismisses it.
            setPopWind.setBackgroundDrawable(new ColorDrawable(0x00000000));
            setPopWind.update();

            ListView saiji_list = (ListView) view.findViewById(R.id.saiji_list);
            // Gets mSaijiList itself, not a copy. Rows added later by onSuccess appear once
            // notifyDataSetChanged is called.
            myAdapter = new MyAdapter(mSaijiList);
            saiji_list.setAdapter(myAdapter);
            saiji_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same name(start至end) format as the adapter rows and the header set in
                    // onSuccess, with both dates formatted by getTimeDateYMD.
                    dangqiansaiji_txt.setText(mSaijiList.get(position).getSeasonInfo().getName() + "(" + CommonUtils.getTimeDateYMD(mSaijiList.get(position).getSeasonInfo().getStart()) + "至" + CommonUtils.getTimeDateYMD(mSaijiList.get(position).getSeasonInfo().getEnd()) + ")");
                    // Swaps the rank image, score, counts, win rate and streak to the picked
                    // season's record. The tier text in duanwei_txt is left as onSuccess set it.
                    setContent(mSaijiList.get(position).getUserRecord());
                    setPopWind.dismiss();
                }
            });
        }

        // Guards against calling showAsDropDown on a popup that is already open.
        if (!setPopWind.isShowing()) {
            setPopWind.showAsDropDown(findViewById(R.id.line));
        }
    }

    /**
     * Adapter for the season popup, rendering one text row per entry of the list it was given.
     */
    private class MyAdapter extends BaseAdapter {
        ArrayList<TianTiHistoryBean.ResultBean.HistorySeasonInfosBean> mySaijiList;

        public MyAdapter(ArrayList<TianTiHistoryBean.ResultBean.HistorySeasonInfosBean> mySaijiList) {
            this.mySaijiList = mySaijiList;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the popup is simply empty.
            return mySaijiList == null ? 0 : mySaijiList.size();
        }

        @Override
        public Object getItem(int i) {
            return mySaijiList == null ? null : mySaijiList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mHolder = null;
            // Inflates a row only when no recycled view is offered. Recycled rows reuse the holder
            // stored in their tag and skip findViewById.
            if (view == null) {
                mHolder = new ViewHolder();
                view = LayoutInflater.from(TianTiHistoryActivity.this).inflate(R.layout.item_saijilist, null);
                mHolder.neirong = (TextView) view.findViewById(R.id.neirong);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }

            mHolder.neirong.setText(mySaijiList.get(i).getSeasonInfo().getName() + "(" + CommonUtils.getTimeDateYMD(mySaijiList.get(i).getSeasonInfo().getStart()) + "至" + CommonUtils.getTimeDateYMD(mySaijiList.get(i).getSeasonInfo().getEnd()) + ")");

            return view;
        }


        class ViewHolder {
            private TextView neirong;
        }
    }

    /**
     * With no signed-in user nothing is sent, the loading view is never shown, and the screen
     * keeps its layout defaults.
     */
    private void requestUrl() {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            // The request carries the user's uid and token as form parameters.
            params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            client.post(WereWolfConstants.WWK_TIANTI_HISTORY, params, new BaseJsonHttpResponseHandler<TianTiHistoryBean>() {
                @Override
                public void onStart() {
                    loading_layout.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                protected TianTiHistoryBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i(TAG, rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    TianTiHistoryBean result = null;
                    try {
                        result = gson.fromJson(rawJsonData, TianTiHistoryBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TianTiHistoryBean response) {
                    // Hides the loading view before any checks, so it disappears even when the
                    // body held nothing usable.
                    loading_layout.setVisibility(View.GONE);
                    if (response != null) {
                        if (response.getResult() != null) {
                            // Only a non-empty season list updates the screen. A null result or an
                            // empty list leaves every view at its default.
                            if (response.getResult().getHistorySeasonInfos() != null && !response.getResult().getHistorySeasonInfos().isEmpty()) {
                                // Appends rather than clears, which relies on the request running
                                // once per activity.
                                mSaijiList.addAll(response.getResult().getHistorySeasonInfos());
                                if (myAdapter != null) {
                                    myAdapter.notifyDataSetChanged();
                                }
                                // The first element is treated as the season shown by default, for
                                // the header and the stats.
                                TianTiHistoryBean.ResultBean.HistorySeasonInfosBean.SeasonInfoBean seasonInfo = response.getResult().getHistorySeasonInfos().get(0).getSeasonInfo();
                                dangqiansaiji_txt.setText(seasonInfo.getName() + "(" + CommonUtils.getTimeDateYMD(seasonInfo.getStart()) + "至" + CommonUtils.getTimeDateYMD(seasonInfo.getEnd()) + ")");
                                setContent(response.getResult().getHistorySeasonInfos().get(0).getUserRecord());
                                String duanwei = "";
                                // Tiers use the overall integral in the reply, not the season
                                // record. For example, 1750 fails <1600 and <1700 but passes
                                // <1800, giving the third tier. Limits are 1600, 1700, 1800, 2000,
                                // 2200 and 2500, each upper bound exclusive.
                                if (response.getResult().getIntegral() < 1600) {
                                    duanwei = "青铜";
                                } else if (response.getResult().getIntegral() >= 1600 && response.getResult().getIntegral() < 1700) {
                                    duanwei = "白银";
                                } else if (response.getResult().getIntegral() >= 1700 && response.getResult().getIntegral() < 1800) {
                                    duanwei = "黄金";
                                } else if (response.getResult().getIntegral() >= 1800 && response.getResult().getIntegral() < 2000) {
                                    duanwei = "铂金";
                                } else if (response.getResult().getIntegral() >= 2000 && response.getResult().getIntegral() < 2200) {
                                    duanwei = "钻石";
                                } else if (response.getResult().getIntegral() >= 2200 && response.getResult().getIntegral() < 2500) {
                                    duanwei = "大师";
                                } else if (response.getResult().getIntegral() >= 2500) {
                                    duanwei = "最强王者";
                                }
                                // A ranking of -1 drops the "(第N名)" suffix, so only the tier is
                                // shown.
                                if (response.getResult().getRanking() == -1) {
                                    duanwei_txt.setText("您的段位 : " + duanwei);
                                } else {
                                    duanwei_txt.setText("您的段位 : " + duanwei + "(第" + response.getResult().getRanking() + "名)");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TianTiHistoryBean errorResponse) {
                    loading_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Expects a non-null record and draws its stats from it. It is called from onSuccess for the
     * first season and from the popup for a picked one.
     */
    private void setContent(TianTiHistoryBean.ResultBean.HistorySeasonInfosBean.UserRecordBean record) {
        // Same thresholds as the label in onSuccess, but keyed on this season's integral. The
        // image can therefore show a different tier than the text.
        if (record.getIntegral() < 1600) {
            duanwei_img.setBackgroundResource(R.drawable.tianti_rank_qingtong);
        } else if (record.getIntegral() >= 1600 && record.getIntegral() < 1700) {
            duanwei_img.setBackgroundResource(R.drawable.tianti_rank_baiyin);
        } else if (record.getIntegral() >= 1700 && record.getIntegral() < 1800) {
            duanwei_img.setBackgroundResource(R.drawable.tianti_rank_huangjin);
        } else if (record.getIntegral() >= 1800 && record.getIntegral() < 2000) {
            duanwei_img.setBackgroundResource(R.drawable.tianti_rank_bojin);
        } else if (record.getIntegral() >= 2000 && record.getIntegral() < 2200) {
            duanwei_img.setBackgroundResource(R.drawable.tianti_rank_zuanshi);
        } else if (record.getIntegral() >= 2200 && record.getIntegral() < 2500) {
            duanwei_img.setBackgroundResource(R.drawable.tianti_rank_dashi);
        } else if (record.getIntegral() >= 2500) {
            duanwei_img.setBackgroundResource(R.drawable.tianti_rank_wangzhe);
        }

        jifen_txt.setText(record.getIntegral() + "");
        // The total is losses plus wins, e.g. 3 + 7 = 10.
        zongchangshu_txt.setText((record.getDefeatnum() + record.getVictorynum()) + "");
        sheng_txt.setText(record.getVictorynum() + "");
        // A zero total would divide by zero, so the wins count is divided by 1 instead. With both
        // counts at 0 this shows "0.0%".
        if (record.getDefeatnum() + record.getVictorynum() == 0) {
            shenglv_txt.setText((double) record.getVictorynum() / 1 + "%");
        } else {
            // The cast to double keeps the fraction, e.g. 7 / 10 = 0.7. Integer division would
            // give 0.
            double size = (double) record.getVictorynum() / (record.getDefeatnum() + record.getVictorynum());
            AppLog.i(TAG, "size = " + size);
            size = size * 100;
            AppLog.i(TAG, "size = " + size);
            // The "#0.00" pattern keeps one integer digit and two decimals, so 0.7 * 100 = 70.0 is
            // shown as "70.00%".
            DecimalFormat format = new DecimalFormat("#0.00");
            String ss = format.format(size);
            // Any formatted text containing "NaN" is replaced by "0" before the percent sign is
            // added.
            if (ss.contains("NaN")) {
                ss = "0";
            }
            shenglv_txt.setText(ss + "%");
        }
        // The streak field shows getMaxserialvictor as plain text.
        liansheng_txt.setText(record.getMaxserialvictor() + "");
    }
}
