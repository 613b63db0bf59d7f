/*
 * Shows a fixed list of seven ranking categories, each row showing the single entry the server
 * returned for that category, and opens a detail screen for a tapped row. The root view is
 * inflated once and cached, and building it wires up the list and pull-to-refresh and fires the
 * first request. Each request posts the current user's uid and login token and parses the JSON
 * body into a BillAllRankBean. An OK result installs a new MyAdapter over that bean. MyAdapter
 * picks one of seven sub-objects of the result by row index and fills a recycled row from it,
 * resetting most of what an earlier bind of that view may have changed.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.BillAllBoardActivity;
import com.aldano.werewolfkilled.bean.BillAllRankBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.RoundImageView;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import org.apache.http.Header;

/**
 * 排行榜
 */
public class BillboardFragment extends BaseFragment {
    /**
     * Log tag passed to every AppLog call in this class.
     */
    private final String TAG = "wwk BillboardFragment";
    /**
     * Inflated once and kept across view recreation so the list and its last data survive;
     * onCreateView hands back this same instance.
     */
    private View rootView;
    private ListView billListview;
    /**
     * Its handler re-requests the data on pull; both response callbacks end its refresh state.
     */
    private PtrClassicFrameLayout ptrpFrameLayout;//下拉刷新
    /**
     * Shown in onStart of a request when isrefresh is false, and hidden in both onSuccess and
     * onFailure.
     */
    private LinearLayout loading_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view may have only one parent, so a cached root still attached to the previous
        // container is detached before being returned; adding it again while attached would throw.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            // First creation only: inflated without a parent, then wired and loaded once by
            // initView, so the first request runs on this path and not on later view recreation.
            rootView = inflater.inflate(R.layout.layout_fragment_billboard, null);
            initView(rootView);
        }
        // After the first creation this is the same view object every time.
        return rootView;
    }

    /**
     * Finds the views, sets list appearance and click handling, enables pull-to-refresh and starts
     * the first load. It must run once per inflated root, since it also sends a network request.
     */
    private void initView(View view){
        ptrpFrameLayout= (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        loading_layout= (LinearLayout) view.findViewById(R.id.loading_layout);
        billListview= (ListView) view.findViewById(R.id.billListview);
        // A zero (transparent) cache colour hint keeps the list from drawing a solid fill behind
        // rows while scrolling.
        billListview.setCacheColorHint(0);
        // No separator is drawn between rows.
        billListview.setDivider(null);
        billListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Translates the tapped row index into the string extra "position" passed to
                // BillAllBoardActivity; row order and position values differ, e.g. row 2 (wolf
                // data) sends "0" and row 6 (exp data) sends "2".
                Intent intent=new Intent(getActivity(), BillAllBoardActivity.class);
                // Rows 2, 3, 4, 5, 6, 0, 1 map to "0", "1", "3", "4", "2", "6", "7"; since the
                // adapter has exactly seven rows, every tap finds a match and the extra is always
                // set.
                if(i==2){
                    intent.putExtra("position","0");
                }else if(i==3){
                    intent.putExtra("position","1");
                }else if(i==4){
                    intent.putExtra("position","3");
                }else if(i==5){
                    intent.putExtra("position","4");
                }else if(i==6){
                    intent.putExtra("position","2");
                }else if(i==0){
                    intent.putExtra("position","6");
                }else if(i==1){
                    intent.putExtra("position","7");
                }
                startActivity(intent);
            }
        });
        // Only pull-down refresh is used; the load-more footer is turned off.
        ptrpFrameLayout.setLoadMoreEnable(false);
        ptrpFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passing false means onStart also shows the loading layout during a pull refresh.
                getBillboardListInfo(false);//刷新时加载最新数据
            }
        });
        // Initial load as soon as the views are wired, before any pull.
        getBillboardListInfo(false);
    }
    /*==================================================http请求=======================================================*/
    /*==============================================获取所有排行榜数据=====================================================*/
    private void getBillboardListInfo(final boolean isrefresh){
        // Posts uid and login_token to the total-ranking endpoint and, on an OK reply, replaces
        // the list adapter; isrefresh only decides whether the loading layout is shown when the
        // request starts. Without a user base nothing is sent and none of the callbacks below run.
        if (WereWolfKilledApplication.getmUserBase()==null)return;

        // A fresh client and parameter set are built for every call, so nothing is shared between
        // a pull refresh and the initial load.
        NSAsyncHttpClient client=new NSAsyncHttpClient();
        RequestParams params=new RequestParams();
        // Both values come from the application's current user base, checked non-null just above.
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        // The handler is typed with BillAllRankBean: parseResponse turns the body into it, and the
        // result arrives as the last argument of onSuccess or onFailure.
        client.post(WereWolfConstants.WWK_BILL_TOTAL,params,new BaseJsonHttpResponseHandler<BillAllRankBean>(){
            @Override
            public void onStart() {
                // Both callers pass false, so the loading layout is shown for every request made
                // here.
                if(!isrefresh)loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            // Converts the raw body into the bean; the boolean argument is not read, so any body
            // is parsed the same way. Malformed JSON is logged in detail and yields null rather
            // than an exception, which onSuccess treats as nothing to show; other throwables still
            // propagate.
            @Override
            protected BillAllRankBean parseResponse(String s, boolean b) throws Throwable {
                AppLog.i(TAG, "获取实力经验榜数据  结束  ");
                AppLog.i(TAG, "返回数据解析  " + s);
                // A plain Gson instance is built per parse, mapping fields by Gson's default
                // naming.
                Gson gson = new GsonBuilder().create();
                BillAllRankBean respone = null;
                try {
                    respone = gson.fromJson(s, BillAllRankBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    AppLog.i(TAG, "JsonSyntaxException  " + e.getMessage());
                    AppLog.i(TAG, "JsonSyntaxException  " + e.getLocalizedMessage());
                    AppLog.i(TAG, "----------------------------------------  ");
                    // Logs each stack frame on its own line, so the full trace appears in AppLog
                    // output.
                    for (int j = 0; j < e.getStackTrace().length; j++) {
                        AppLog.i(TAG, "getStackTrace==  " + e.getStackTrace()[j]);
                    }
                }
                // Null when parsing failed; a JSON body of null also gives null from Gson.
                return respone;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, BillAllRankBean response) {
                // Hidden first, whatever the outcome, so a bad or non-OK reply does not leave the
                // loading layout up.
                loading_layout.setVisibility(View.GONE);
                // Called on every outcome, so a pull is finished whether or not data arrives.
                if(ptrpFrameLayout!=null)ptrpFrameLayout.refreshComplete();
                // Only a parsed, OK response replaces the adapter; otherwise the rows from the
                // previous load stay on screen.
                if (response != null && response.isOk()) {
                    AppLog.i(TAG, "onSuccessonSuccess");
                    // A new adapter is built for each reply instead of updating the old one, so
                    // every row is bound again from the fresh bean.
                    billListview.setAdapter(new MyAdapter(response));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BillAllRankBean response) {
                AppLog.i(TAG, "onFailureonFailure  " + s);
                // A failed request leaves the current adapter in place and only clears the loading
                // and refresh indicators.
                loading_layout.setVisibility(View.GONE);
                if(ptrpFrameLayout!=null)ptrpFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Adds nothing to the base class; data is fetched only from initView and on pull.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 榜单列表适配器
     */
    class MyAdapter extends BaseAdapter {
        /**
         * The reply this adapter draws from; getView reads its getResult() on each bind and checks
         * it for null every time.
         */
        BillAllRankBean response;

        /**
         * Holds the reply by reference, and the adapter is replaced when the next OK reply
         * arrives.
         */
        public MyAdapter(BillAllRankBean response) {
            this.response = response;
        }

        @Override
        public int getCount() {
            // Fixed at seven rows, one per category, regardless of what the reply contains; a
            // missing category shows a placeholder row instead of disappearing.
            return  7;
        }

        @Override
        public Object getItem(int i) {
            // Returns the row index itself, boxed as an Integer, since each row is identified only
            // by its position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Binds one row by index: 0 contest, 1 team, 2 wolf, 3 good, 4 charm, 5 ctrl, 6 exp, each
         * read from the matching getter of getResult(). Rows are recycled, so each branch sets the
         * title, frame and badge drawables and most branches reset level, sex and name views,
         * because a reused view still carries whatever the previous row set.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // No view to reuse: inflate the row layout, look up its children once and keep them in
            // a ViewHolder stored as the view's tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.layout_fragment_billboard_item, null);
                holder.bill_rank_kuang = (RelativeLayout) view.findViewById(R.id.bill_rank_kuang);
                holder.no_bill_ll = (LinearLayout) view.findViewById(R.id.no_bill_ll);
                holder.bill_rank_icon = (RoundImageView) view.findViewById(R.id.bill_rank_icon);
                holder.bill_rank_num = (ImageView) view.findViewById(R.id.bill_rank_num);
                holder.bill_rank_name = (TextView) view.findViewById(R.id.bill_rank_name);
                holder.bill_rank_short_name = (TextView) view.findViewById(R.id.bill_rank_short_name);
                holder.bill_rank_sex = (ImageView) view.findViewById(R.id.bill_rank_sex);
                holder.bill_rank_level = (TextView) view.findViewById(R.id.bill_rank_level);
                holder.bill_rank_charm = (TextView) view.findViewById(R.id.bill_rank_charm);
                holder.bill_rank_sign = (TextView) view.findViewById(R.id.bill_rank_sign);
                holder.bill_dec = (TextView) view.findViewById(R.id.bill_dec);
                // Tagging the view with its holder is what lets the else branch find the children
                // again.
                view.setTag(holder);
            } else {
                // Reused view: the holder saved in its tag spares the findViewById calls.
                holder = (ViewHolder) view.getTag();
            }
            // Reset to 10dp on every bind because the team row enlarges this text to 12dp, and a
            // recycled view would otherwise keep that size in another category.
            holder.bill_rank_level.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            // The exp row; as in the other player rows, each field has its own null check on the
            // result and the entry, so a missing result turns the row into the placeholder with
            // hidden sex icon and level.
            if (i == 6) {
                // Level tiers: at most 6 selects shap_rank_1, 12 shap_rank_2, 18 shap_rank_3, 24
                // shap_rank_4, 30 shap_rank_5, 40 shap_rank_6; for Lv 13 the checks fail at 6 and
                // 12 and stop at 18, giving shap_rank_3. Without an entry the level view is
                // hidden.
                if (response.getResult()!=null&&response.getResult().getExp() != null) {
                    if(response.getResult().getExp().getLv()<=6)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_1);
                    else if(response.getResult().getExp().getLv()<=12)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_2);
                    else if(response.getResult().getExp().getLv()<=18)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_3);
                    else if(response.getResult().getExp().getLv()<=24)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_4);
                    else if(response.getResult().getExp().getLv()<=30)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_5);
                    else if(response.getResult().getExp().getLv()<=40)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_6);
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                } else {
                    holder.bill_rank_level.setVisibility(View.GONE);
                }
                // The team tag goes through ShortNameUtils.formatShortName; without one the text
                // is cleared so a recycled row shows no old tag.
                if (response.getResult() != null && response.getResult().getExp() != null && response.getResult().getExp().getTeamShortName() != null) {
                    ShortNameUtils.formatShortName(response.getResult().getExp().getTeamShortName(),holder.bill_rank_short_name);
                } else {
                    holder.bill_rank_short_name.setText("");
                }
                // Row title, frame and rank-badge drawables are fixed per category and set
                // unconditionally, so they always match the row index.
                holder.bill_dec.setText("经验榜       TOP99");
                holder.bill_rank_kuang.setBackgroundResource(R.drawable.bill_kuang_jingyan);
                holder.bill_rank_num.setBackgroundResource(R.drawable.bill_di_jingyan);
                // Entry picture loaded through the application's displayImage; with no entry or no
                // picture the bill_xuwei3 drawable is shown.
                if (response.getResult() != null && response.getResult().getExp() != null && response.getResult().getExp().getHeadpic() != null) {
                    WereWolfKilledApplication.displayImage(response.getResult().getExp().getHeadpic(), holder.bill_rank_icon);
                } else {
                    holder.bill_rank_icon.setImageResource(R.drawable.bill_xuwei3);
                }

                // With a nickname the name view shows it, and the tag view keeps the value set
                // just above.
                if (response.getResult() != null && response.getResult().getExp() != null && response.getResult().getExp().getNickname() != null) {
                    holder.bill_rank_name.setText(response.getResult().getExp().getNickname());
                } else {
                    // Placeholder path: the tag is cleared and the score view hidden. The score
                    // step below makes it visible again whenever the entry exists, so it stays
                    // hidden only when the entry itself is missing.
                    holder.bill_rank_short_name.setText("");
                    holder.bill_rank_charm.setVisibility(View.INVISIBLE);
                    holder.bill_rank_name.setText("虚位以待");
                }
                if (response.getResult() != null && response.getResult().getExp() != null) {
                    holder.bill_rank_sex.setVisibility(View.VISIBLE);
                    // A gender value of 1 selects img_nan; any other value, 0 included, selects
                    // img_nv.
                    holder.bill_rank_sex.setBackgroundResource(response.getResult().getExp().getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
                } else {
                    holder.bill_rank_sex.setVisibility(View.INVISIBLE);
                }
                // Runs after the tier step, so the level view is visible with text "Lv." plus the
                // level whenever the entry exists.
                if (response.getResult() != null && response.getResult().getExp() != null) {
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                    holder.bill_rank_level.setText("Lv." + response.getResult().getExp().getLv());
                }
                // The score label is the category word followed by the entry's getExp().
                if (response.getResult() != null && response.getResult().getExp() != null) {
                    holder.bill_rank_charm.setVisibility(View.VISIBLE);
                    holder.bill_rank_charm.setText(" 经验榜 " +response.getResult().getExp().getExp());
                }
                // The category text is set only when present; when absent the sign view is left as
                // it was.
                if (response.getResult() != null && response.getResult().getExp_txt() != null) {
                    holder.bill_rank_sign.setVisibility(View.VISIBLE);
                    holder.bill_rank_sign.setText("" + response.getResult().getExp_txt());
                }
            } else if (i == 2) {
                // Same layout as the exp row but for getWolf(), with getVictorynum() as the score
                // and getWolf_txt() as the text.
                if (response.getResult()!=null&&response.getResult().getWolf() != null) {
                    if(response.getResult().getWolf().getLv()<=6)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_1);
                    else if(response.getResult().getWolf().getLv()<=12)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_2);
                    else if(response.getResult().getWolf().getLv()<=18)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_3);
                    else if(response.getResult().getWolf().getLv()<=24)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_4);
                    else if(response.getResult().getWolf().getLv()<=30)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_5);
                    else if(response.getResult().getWolf().getLv()<=40)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_6);
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                } else {
                    holder.bill_rank_level.setVisibility(View.GONE);
                }
                if (response.getResult() != null && response.getResult().getWolf() != null && response.getResult().getWolf().getTeamShortName() != null) {
                    ShortNameUtils.formatShortName(response.getResult().getWolf().getTeamShortName(),holder.bill_rank_short_name);
                } else {
                    holder.bill_rank_short_name.setText("");
                }
                holder.bill_dec.setText("狼人榜       TOP99");
                holder.bill_rank_kuang.setBackgroundResource(R.drawable.bill_kuang_langren);
                holder.bill_rank_num.setBackgroundResource(R.drawable.bill_di_langren);
                if (response.getResult() != null && response.getResult().getWolf() != null && response.getResult().getWolf().getHeadpic() != null) {
                    WereWolfKilledApplication.displayImage(response.getResult().getWolf().getHeadpic(), holder.bill_rank_icon);
                } else {
                    holder.bill_rank_icon.setImageResource(R.drawable.bill_xuwei3);
                }
                if (response.getResult() != null && response.getResult().getWolf() != null && response.getResult().getWolf().getNickname() != null) {
                    holder.bill_rank_name.setText(response.getResult().getWolf().getNickname());
                } else {
                    holder.bill_rank_short_name.setText("");
                    holder.bill_rank_charm.setVisibility(View.INVISIBLE);
                    holder.bill_rank_name.setText("虚位以待");
                }
                if (response.getResult() != null && response.getResult().getWolf() != null) {
                    holder.bill_rank_sex.setVisibility(View.VISIBLE);
                    holder.bill_rank_sex.setBackgroundResource(response.getResult().getWolf().getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
                } else {
                    holder.bill_rank_sex.setVisibility(View.INVISIBLE);
                }
                if (response.getResult() != null && response.getResult().getWolf() != null) {
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                    holder.bill_rank_level.setText("Lv." + response.getResult().getWolf().getLv());
                }
                if (response.getResult() != null && response.getResult().getWolf() != null) {
                    holder.bill_rank_charm.setVisibility(View.VISIBLE);
                    holder.bill_rank_charm.setText(" 狼人榜 " + response.getResult().getWolf().getVictorynum());
                }
                if (response.getResult() != null && response.getResult().getWolf_txt() != null) {
                    holder.bill_rank_sign.setVisibility(View.VISIBLE);
                    holder.bill_rank_sign.setText("" + response.getResult().getWolf_txt());
                }
            } else if (i == 3) {
                // Row 3, from getGood(): here the tag is set before the level tiers, an order that
                // has no effect since they touch different views.
                if (response.getResult()!=null&&response.getResult().getGood()!=null&&response.getResult().getGood().getTeamShortName() != null) {
                    ShortNameUtils.formatShortName(response.getResult().getGood().getTeamShortName(),holder.bill_rank_short_name);
                } else {
                    holder.bill_rank_short_name.setText("");
                }
                if (response.getResult()!=null&&response.getResult().getGood() != null) {
                    if(response.getResult().getGood().getLv()<=6)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_1);
                    else if(response.getResult().getGood().getLv()<=12)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_2);
                    else if(response.getResult().getGood().getLv()<=18)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_3);
                    else if(response.getResult().getGood().getLv()<=24)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_4);
                    else if(response.getResult().getGood().getLv()<=30)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_5);
                    else if(response.getResult().getGood().getLv()<=40)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_6);
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                } else {
                    holder.bill_rank_level.setVisibility(View.GONE);
                }
                holder.bill_dec.setText("好人榜       TOP99");
                holder.bill_rank_kuang.setBackgroundResource(R.drawable.bill_kuang_haoren);
                holder.bill_rank_num.setBackgroundResource(R.drawable.bill_di_haoren);
                if (response.getResult() != null && response.getResult().getGood() != null && response.getResult().getGood().getHeadpic() != null) {
                    WereWolfKilledApplication.displayImage(response.getResult().getGood().getHeadpic(), holder.bill_rank_icon);
                } else {
                    holder.bill_rank_icon.setImageResource(R.drawable.bill_xuwei3);
                }
                if (response.getResult() != null && response.getResult().getGood() != null && response.getResult().getGood().getNickname() != null) {
                    holder.bill_rank_name.setText(response.getResult().getGood().getNickname());
                } else {
                    holder.bill_rank_short_name.setText("");
                    holder.bill_rank_charm.setVisibility(View.INVISIBLE);
                    holder.bill_rank_name.setText("虚位以待");
                }
                if (response.getResult() != null && response.getResult().getGood() != null) {
                    holder.bill_rank_sex.setVisibility(View.VISIBLE);
                    holder.bill_rank_sex.setBackgroundResource(response.getResult().getGood().getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
                } else {
                    holder.bill_rank_sex.setVisibility(View.INVISIBLE);
                }
                if (response.getResult() != null && response.getResult().getGood() != null) {
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                    holder.bill_rank_level.setText("Lv." + response.getResult().getGood().getLv());
                }
                if (response.getResult() != null && response.getResult().getGood() != null) {
                    holder.bill_rank_charm.setVisibility(View.VISIBLE);
                    holder.bill_rank_charm.setText(" 好人榜 " +response.getResult().getGood().getVictorynum());
                }
                if (response.getResult() != null && response.getResult().getGood_txt() != null) {
                    holder.bill_rank_sign.setVisibility(View.VISIBLE);
                    holder.bill_rank_sign.setText("" + response.getResult().getGood_txt());
                }
            } else if (i == 4) {
                // Row 4, from getCharm(); its score is getCharmNum() and its text getCharm_txt().
                if (response.getResult()!=null&&response.getResult().getCharm()!=null&&response.getResult().getCharm().getTeamShortName() != null) {
                    ShortNameUtils.formatShortName(response.getResult().getCharm().getTeamShortName(),holder.bill_rank_short_name);
                } else {
                    holder.bill_rank_short_name.setText("");
                }
                // Charm and ctrl entries expose getLevel() rather than getLv(); the same
                // 6/12/18/24/30/40 tiers apply.
                if (response.getResult()!=null&&response.getResult().getCharm() != null) {
                    if(response.getResult().getCharm().getLevel()<=6)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_1);
                    else if(response.getResult().getCharm().getLevel()<=12)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_2);
                    else if(response.getResult().getCharm().getLevel()<=18)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_3);
                    else if(response.getResult().getCharm().getLevel()<=24)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_4);
                    else if(response.getResult().getCharm().getLevel()<=30)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_5);
                    else if(response.getResult().getCharm().getLevel()<=40)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_6);
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                } else {
                    holder.bill_rank_level.setVisibility(View.GONE);
                }
                holder.bill_dec.setText("魅力榜       TOP99");
                holder.bill_rank_kuang.setBackgroundResource(R.drawable.bill_kuang_meili);
                holder.bill_rank_num.setBackgroundResource(R.drawable.bill_di_meili);
                if (response.getResult() != null && response.getResult().getCharm() != null && response.getResult().getCharm().getHeadpic() != null) {
                    WereWolfKilledApplication.displayImage(response.getResult().getCharm().getHeadpic(), holder.bill_rank_icon);
                } else {
                    holder.bill_rank_icon.setImageResource(R.drawable.bill_xuwei3);
                }
                if (response.getResult() != null && response.getResult().getCharm() != null && response.getResult().getCharm().getNickname() != null) {
                    holder.bill_rank_name.setText(response.getResult().getCharm().getNickname());
                } else {
                    holder.bill_rank_short_name.setText("");
                    holder.bill_rank_charm.setVisibility(View.INVISIBLE);
                    holder.bill_rank_name.setText("虚位以待");
                }
                if (response.getResult() != null && response.getResult().getCharm() != null) {
                    holder.bill_rank_sex.setVisibility(View.VISIBLE);
                    holder.bill_rank_sex.setBackgroundResource(response.getResult().getCharm().getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
                } else {
                    holder.bill_rank_sex.setVisibility(View.INVISIBLE);
                }
                if (response.getResult() != null && response.getResult().getCharm() != null) {
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                    holder.bill_rank_level.setText("Lv." + response.getResult().getCharm().getLevel());
                }
                if (response.getResult() != null && response.getResult().getCharm() != null) {
                    holder.bill_rank_charm.setVisibility(View.VISIBLE);
                    holder.bill_rank_charm.setText(" 魅力榜 "+response.getResult().getCharm().getCharmNum());
                }
                if (response.getResult() != null && response.getResult().getCharm_txt() != null) {
                    holder.bill_rank_sign.setVisibility(View.VISIBLE);
                    holder.bill_rank_sign.setText("" + response.getResult().getCharm_txt());
                }
            } else if (i == 5) {
                // Row 5, from getCtrl(); its score is getCrownexp() and its text getCtrl_txt().
                if (response.getResult()!=null&&response.getResult().getCtrl()!=null&&response.getResult().getCtrl().getTeamShortName() != null) {
                    ShortNameUtils.formatShortName(response.getResult().getCtrl().getTeamShortName(),holder.bill_rank_short_name);
                } else {
                    holder.bill_rank_short_name.setText("");
                }
                if (response.getResult()!=null&&response.getResult().getCtrl() != null) {
                    if(response.getResult().getCtrl().getLevel()<=6)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_1);
                    else if(response.getResult().getCtrl().getLevel()<=12)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_2);
                    else if(response.getResult().getCtrl().getLevel()<=18)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_3);
                    else if(response.getResult().getCtrl().getLevel()<=24)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_4);
                    else if(response.getResult().getCtrl().getLevel()<=30)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_5);
                    else if(response.getResult().getCtrl().getLevel()<=40)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_6);
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                } else {
                    holder.bill_rank_level.setVisibility(View.GONE);
                }
                holder.bill_dec.setText("皇冠榜       TOP99");
                holder.bill_rank_kuang.setBackgroundResource(R.drawable.bill_kuang_huangguan);
                holder.bill_rank_num.setBackgroundResource(R.drawable.bill_di_huangguan);
                if (response.getResult() != null && response.getResult().getCtrl() != null && response.getResult().getCtrl().getHeadpic() != null) {
                    WereWolfKilledApplication.displayImage(response.getResult().getCtrl().getHeadpic(), holder.bill_rank_icon);
                } else {
                    holder.bill_rank_icon.setImageResource(R.drawable.bill_xuwei3);
                }
                if (response.getResult() != null && response.getResult().getCtrl() != null && response.getResult().getCtrl().getNickname() != null) {
                    holder.bill_rank_name.setText(response.getResult().getCtrl().getNickname());
                } else {
                    holder.bill_rank_short_name.setText("");
                    holder.bill_rank_charm.setVisibility(View.INVISIBLE);
                    holder.bill_rank_name.setText("虚位以待");
                }
                if (response.getResult() != null && response.getResult().getCtrl() != null) {
                    holder.bill_rank_sex.setVisibility(View.VISIBLE);
                    holder.bill_rank_sex.setBackgroundResource(response.getResult().getCtrl().getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
                } else {
                    holder.bill_rank_sex.setVisibility(View.INVISIBLE);
                }
                if (response.getResult() != null && response.getResult().getCtrl() != null) {
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                    holder.bill_rank_level.setText("Lv." + response.getResult().getCtrl().getLevel());
                }
                if (response.getResult() != null && response.getResult().getCtrl() != null) {
                    holder.bill_rank_charm.setVisibility(View.VISIBLE);
                    holder.bill_rank_charm.setText(" 皇冠榜 " + response.getResult().getCtrl().getCrownexp());
                }
                if (response.getResult() != null && response.getResult().getCtrl_txt() != null) {
                    holder.bill_rank_sign.setVisibility(View.VISIBLE);
                    holder.bill_rank_sign.setText("" + response.getResult().getCtrl_txt());
                }
            } else if (i == 0) {
                // Row 0, from getContest(), with getVictorynum() as its score and getContest_txt()
                // as its text.
                if (response.getResult()!=null&&response.getResult().getContest()!=null&&response.getResult().getContest().getTeamShortName() != null) {
                    ShortNameUtils.formatShortName(response.getResult().getContest().getTeamShortName(),holder.bill_rank_short_name);
                } else {
                    holder.bill_rank_short_name.setText("");
                }
                if (response.getResult()!=null&&response.getResult().getContest() != null) {
                    if(response.getResult().getContest().getLv()<=6)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_1);
                    else if(response.getResult().getContest().getLv()<=12)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_2);
                    else if(response.getResult().getContest().getLv()<=18)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_3);
                    else if(response.getResult().getContest().getLv()<=24)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_4);
                    else if(response.getResult().getContest().getLv()<=30)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_5);
                    else if(response.getResult().getContest().getLv()<=40)holder.bill_rank_level.setBackgroundResource(R.drawable.shap_rank_6);
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                } else {
                    holder.bill_rank_level.setVisibility(View.GONE);
                }
                holder.bill_dec.setText("天梯榜       TOP99");
                holder.bill_rank_kuang.setBackgroundResource(R.drawable.bill_kuang_tianti);
                holder.bill_rank_num.setBackgroundResource(R.drawable.bill_di_tianti);
                if (response.getResult() != null && response.getResult().getContest() != null && response.getResult().getContest().getHeadpic() != null) {
                    WereWolfKilledApplication.displayImage(response.getResult().getContest().getHeadpic(), holder.bill_rank_icon);
                } else {
                    holder.bill_rank_icon.setImageResource(R.drawable.bill_xuwei3);
                }
                if (response.getResult() != null && response.getResult().getContest() != null && response.getResult().getContest().getNickname() != null) {
                    holder.bill_rank_name.setText(response.getResult().getContest().getNickname());
                } else {
                    holder.bill_rank_short_name.setText("");
                    holder.bill_rank_charm.setVisibility(View.INVISIBLE);
                    holder.bill_rank_name.setText("虚位以待");
                }
                if (response.getResult() != null && response.getResult().getContest() != null) {
                    holder.bill_rank_sex.setVisibility(View.VISIBLE);
                    holder.bill_rank_sex.setBackgroundResource(response.getResult().getContest().getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
                } else {
                    holder.bill_rank_sex.setVisibility(View.INVISIBLE);
                }
                if (response.getResult() != null && response.getResult().getContest() != null) {
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                    holder.bill_rank_level.setText("Lv." + response.getResult().getContest().getLv());
                }
                if (response.getResult() != null && response.getResult().getContest() != null) {
                    holder.bill_rank_charm.setVisibility(View.VISIBLE);
                    holder.bill_rank_charm.setText(" 狼人榜 " +response.getResult().getContest().getVictorynum());
                }
                if (response.getResult() != null && response.getResult().getContest_txt() != null) {
                    holder.bill_rank_sign.setVisibility(View.VISIBLE);
                    holder.bill_rank_sign.setText("" + response.getResult().getContest_txt());
                }
            } else if (i == 1) {
                // Row 1, from getTeam(): it shows a team rather than a player, so it uses icon,
                // name and short-name fields, has no tier background and hides the sex icon.
                if (response.getResult()!=null&&response.getResult().getTeam() != null) {
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                } else {
                    holder.bill_rank_level.setVisibility(View.GONE);
                }
                holder.bill_dec.setText("战队榜       TOP99");
                holder.bill_rank_kuang.setBackgroundResource(R.drawable.bill_kuang_team);
                holder.bill_rank_num.setBackgroundResource(R.drawable.bill_di_team);
                // The team icon replaces the head picture; bill_xuwei3 is shown when it is
                // missing.
                if (response.getResult() != null && response.getResult().getTeam() != null && response.getResult().getTeam().getIcon() != null) {
                    WereWolfKilledApplication.displayImage(response.getResult().getTeam().getIcon(), holder.bill_rank_icon);
                } else {
                    holder.bill_rank_icon.setImageResource(R.drawable.bill_xuwei3);
                }
                // The name decides between the team and the placeholder; the short name is read
                // separately and may be null.
                if (response.getResult() != null && response.getResult().getTeam() != null && response.getResult().getTeam().getName() != null) {
                    String nameString=response.getResult().getTeam().getShortName();
                    holder.bill_rank_short_name.setVisibility(View.VISIBLE);
                    // Short names carry a colour after '#': for "ABC#FF8800" the text becomes
                    // "[ABC]" in colour #FF8800 via Color.parseColor, which throws
                    // IllegalArgumentException on an unparseable colour.
                    if(nameString!=null&&nameString.contains("#")){
                        holder.bill_rank_short_name.setTextColor(Color.parseColor("#"+nameString.split("#")[1]));
                        holder.bill_rank_short_name.setText("["+nameString.split("#")[0]+"]");
                    }

                    holder.bill_rank_name.setText(response.getResult().getTeam().getName());
                } else {
                    holder.bill_rank_short_name.setText("");
                    holder.bill_rank_charm.setVisibility(View.INVISIBLE);
                    holder.bill_rank_name.setText("虚位以待");
                }
                // The sex icon is hidden whenever a team entry exists.
                if (response.getResult() != null && response.getResult().getTeam() != null) {
                    holder.bill_rank_sex.setVisibility(View.INVISIBLE);
                }
                if (response.getResult() != null && response.getResult().getTeam() != null) {
                    holder.bill_rank_level.setVisibility(View.VISIBLE);
                    // The team level is drawn without a tier background and in 12dp text; the text
                    // size is reset at the top of getView on the next bind, while the background
                    // is replaced only when a player row's tier step runs.
                    holder.bill_rank_level.setBackground(null);
                    holder.bill_rank_level.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    holder.bill_rank_level.setText("Lv."+ response.getResult().getTeam().getTeamLv());
                }
                if (response.getResult() != null && response.getResult().getTeam() != null) {
                    holder.bill_rank_charm.setVisibility(View.VISIBLE);
                    // The team score is getIntegral(), after its own label.
                    holder.bill_rank_charm.setText("天梯总分 " + response.getResult().getTeam().getIntegral());
                }
                if (response.getResult() != null && response.getResult().getTeam_txt() != null) {
                    holder.bill_rank_sign.setVisibility(View.VISIBLE);
                    holder.bill_rank_sign.setText("" + response.getResult().getTeam_txt());
                }
            }
            // Returns the possibly reused view; indices beyond 6 are never requested since
            // getCount is seven.
            return view;
        }

        /**
         * Child views of one row, looked up once at inflation and reused on every later bind of
         * that view.
         */
        class ViewHolder {
            RelativeLayout bill_rank_kuang;
            RoundImageView bill_rank_icon;
            ImageView bill_rank_num;
            ImageView bill_rank_sex;
            TextView bill_rank_name;
            TextView bill_rank_short_name;
            TextView bill_rank_level;
            TextView bill_rank_charm;
            TextView bill_rank_sign;
            TextView bill_dec;
            LinearLayout no_bill_ll;

        }
    }

}
