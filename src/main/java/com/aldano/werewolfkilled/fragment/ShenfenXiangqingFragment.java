/*
 * Shows a player's game records: a paged, pull-to-refresh list of single games plus a summary line
 * of total games and win rate, filtered by a mode value (0 all, 1 room, 2 ladder). The mode mType
 * and page index mPage are shared state. A mode switch, a user-info broadcast or a pull-down
 * resets mPage to 0 and reissues the list request, and all but the pull-down also reissue the
 * summary request; load-more increments mPage and appends. List responses are parsed with Gson
 * into RecordBase entries in infolist, which the inner adapter reads by reference. Tapping a row
 * fetches that game's detail and opens GameOverDialogFragment2 with its player list.
 */
package com.aldano.werewolfkilled.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.RecordBase;
import com.aldano.werewolfkilled.bean.RecordBaseResult;
import com.aldano.werewolfkilled.bean.RecordDetail;
import com.aldano.werewolfkilled.dialog.GameOverDialogFragment2;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.collection.IdentityCardUtils;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.FontUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements OnClickListener so the mode label and the three popup entries all route into onClick,
 * which tells them apart by view id.
 */
public class ShenfenXiangqingFragment extends BaseFragment implements View.OnClickListener {


    private ListView mListView;
    private PopupWindow mPopupWindow;
    private TextView mTextView;
    /**
     * Shows either the no-records message or the network-error message, only while infolist is
     * empty.
     */
    private TextView emptyTxt;
    /**
     * Loading overlay: shown for a first-page refresh and for detail requests, hidden by every
     * success and failure callback of those requests.
     */
    private LinearLayout loading_layout;

    /**
     * Handed by reference to RecordListAdapter, so it is only mutated in place with clear, addAll
     * and sort; replacing the object would leave the adapter showing the old list.
     */
    private List<RecordBase> infolist=new ArrayList<>();
    private RecordListAdapter adapter2;
    /**
     * Zero-based page index sent to the list endpoint; 0 means the first page, and load-more
     * increments it before requesting.
     */
    private int mPage=0;
    /**
     * Mode sent as "type": 0 all, 1 room, 2 ladder; onCreateView overwrites this initial 1 from
     * the fromtianti argument.
     */
    private int mType=1;
    /**
     * Differs from mTextView only in case: this one shows the total game count, while mTextView is
     * the mode label that opens the popup.
     */
    private TextView mTextview;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    private TextView mTvZong;
    private TextView mTvShenglv;
    /**
     * Root view cached across onCreateView calls, so widgets and listeners are set up only once
     * per fragment instance.
     */
    private View mView;


    /**
     * The request methods read uid and viewuid back from these arguments, and onCreateView reads
     * fromtianti, so the fragment relies on being built through this factory.
     */
    public static ShenfenXiangqingFragment newInstance(String uid, String viewuid, boolean fromTianti) {
        ShenfenXiangqingFragment fragment = new ShenfenXiangqingFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("viewuid", viewuid);
        args.putBoolean("fromtianti", fromTianti);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // Adds the user-info update action so that onReceive is called for it.
        filter.addAction("com.aldano.active_update_user_info");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int id, Bundle bundle) {
        // A user-info update reloads the first page as a refresh and the summary, both for the
        // mode currently selected.
        if (TextUtils.equals(action, "com.aldano.active_update_user_info")) {
            mPage=0;
            getUserRecordInfo(true, mPage,mType);
            getUserRecord(mType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root view must be detached from its previous parent, because the framework
        // throws if a view that already has a parent is added to another container.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_shenfenxiangqing, null);
            mTextView = (TextView) mView.findViewById(R.id.room_mode);
            // The label and mType are set together so the first load in onResume asks for the mode
            // the label shows: true gives ladder (2), false gives room (1).
            if (getArguments().getBoolean("fromtianti", false)) {
                mTextView.setText("天梯模式");
                mType=2;
            }else{
                mTextView.setText("房间模式");
                mType=1;
            }
            mTextView.setOnClickListener(this);
            mListView = (ListView) mView.findViewById(R.id.listview);
            View viewById = mView.findViewById(R.id.zhanji_title);
            FontUtils.setTextType(getActivity(),(TextView) viewById);
            mTextview= (TextView) mView.findViewById(R.id.zongchangci);
            mView.findViewById(R.id.iv_zhanji_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            mTvShenglv= (TextView) mView.findViewById(R.id.shenglv);
            emptyTxt = (TextView) mView.findViewById(R.id.empty_txt);
            loading_layout = (LinearLayout) mView.findViewById(R.id.loading_layout);
            FontUtils.setTextType(getActivity().getApplicationContext(), emptyTxt);
            ptrClassicFrameLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.ptrpFrameLayout);
            // Load-more requests the next page with isRefresh false, so results are appended and
            // the loading overlay stays hidden.
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
                @Override
                public void loadMore() {
                    mPage++;
                    getUserRecordInfo( false,mPage,mType);
                }
            });
            // Pull-down reloads page 0 with isRefresh true, which replaces the list; the summary
            // line is not requested again here.
            ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    mPage=0;
                    getUserRecordInfo(true,mPage,mType);
                }
            });
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Each popup entry sets the label, resets the page to 0, stores its mode, reloads list and
        // summary, then dismisses the popup.
        if (v.getId() == R.id.room_mode) {
            showPopup();
        } else if (v.getId() == R.id.all) {
            mTextView.setText("全部");
            mPage=0;
            mType=0;
            getUserRecordInfo(true, mPage,mType);
            getUserRecord(mType);
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        } else if (v.getId() == R.id.fangjian) {
            mTextView.setText("房间模式");
            mPage=0;
            mType=1;
            getUserRecordInfo(true, mPage,mType);
            getUserRecord(mType);
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        } else if (v.getId() == R.id.tianti) {
            mTextView.setText("天梯模式");
            mPage=0;
            mType=2;
            getUserRecordInfo(true, mPage,mType);
            getUserRecord(mType);
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * The popup is built once and reused; its width is 62 dp converted to pixels, e.g. 62 × 3.0
     * density = 186 px.
     */
    private void showPopup() {
        if (mPopupWindow == null) {
            View v2 = LayoutInflater.from(getContext()).inflate(R.layout.zhanji_pop, null);
            mPopupWindow = new PopupWindow(v2, (int)(62*(getContext().getResources().getDisplayMetrics().density)), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // A background drawable lets the outside-touch setting dismiss the popup on older
            // platform versions.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.update();
            v2.findViewById(R.id.all).setOnClickListener(this);
            v2.findViewById(R.id.fangjian).setOnClickListener(this);
            v2.findViewById(R.id.tianti).setOnClickListener(this);
        }
        // The gravity overload of showAsDropDown exists only from API 19, so older devices use the
        // plain overload without right alignment.
        if (!mPopupWindow.isShowing()) {
            if (Build.VERSION.SDK_INT >= 19) {
                mPopupWindow.showAsDropDown(mTextView, 0, 0, Gravity.RIGHT);
            } else {
                mPopupWindow.showAsDropDown(mTextView, 0, 0);
            }
        }
    }

    /**
     * 获取整个战绩信息
     */
    private void getUserRecord(final int type) {
        // Summary request for total games and win rate; it sends viewuid only when non-empty and
        // uses getToken, while the list and detail requests use getMatchToken.
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", getArguments().getString("uid"));
        if (!TextUtils.isEmpty(getArguments().getString("viewuid")))
            params.put("viewuid", getArguments().getString("viewuid"));
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("type", type);
        nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_USERRECORD, params, new BaseJsonHttpResponseHandler<RecordBaseResult>() {
            @Override
            protected RecordBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i("WWK_Log zhanjiRequest", "获取战绩数据  结束  ");
                AppLog.i("zhanjiRequest", "返回数据解析  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                RecordBaseResult keyTemp;
                try {
                    keyTemp = gson.fromJson(rawJsonData, RecordBaseResult.class);
                } catch (JsonSyntaxException e) {
                    keyTemp = null;
                    e.printStackTrace();
                }
                return keyTemp;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RecordBaseResult response) {
                if (response != null) {
                    if (response.getResult() != null) {
                    	if (response.getResult().getRecord() != null) {
                            // Zero wins and zero defeats would divide 0 by 0, so the rate is
                            // written as 0% directly.
                            if(response.getResult().getRecord().getVictorynum()==0&&response.getResult().getRecord().getDefeatnum()==0){
                                mTvShenglv.setText("胜率:" + 0 + "%");
                            }else{
                                // Example: 1 win and 2 defeats gives 1/3 = 0.333…, times 100 is
                                // 33.33…, which the "#.0" pattern prints as "33.3", so the label
                                // reads 33.3%.
                                double num= (double)response.getResult().getRecord().getVictorynum()/(response.getResult().getRecord().getVictorynum()+response.getResult().getRecord().getDefeatnum());
                                mTvShenglv.setText("胜率:" + new DecimalFormat("#.0").format(num*100) + "%");
                            }
                            // Total games is wins plus defeats; draws are not counted here.
                            mTextview.setText("总场次:" + (response.getResult().getRecord().getVictorynum()+response.getResult().getRecord().getDefeatnum()) + "场");
                    	}
                    }
                }
            }

            // Failures are ignored, so the summary keeps whatever it showed before.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, RecordBaseResult errorResponse) {
            }
        });
    }

    /**
     * 获取战绩信息
     */
    private void getUserRecordInfo(final boolean isRefresh, final int page,final int type) {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", getArguments().getString("uid"));
        params.put("page", page);
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        // Unlike getUserRecord, viewuid is sent here even when null or empty.
        params.put("viewuid", getArguments().getString("viewuid"));
        params.put("type",type);
        AppLog.i("WWK_Log zhanjiRequest", "获取战绩数据    开始 " + WereWolfConstants.WWK_GET_USERRECORDLIST_NEW);
        nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_USERRECORDLIST_NEW, params, new BaseJsonHttpResponseHandler<RecordBaseResult>() {
            @Override
            public void onStart() {
                // Only a first-page refresh shows the overlay; the initial load from onResume
                // passes isRefresh false, so it loads without the overlay.
                if (isRefresh && page == 0) loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected RecordBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i("WWK_Log zhanjiRequest", "获取战绩数据  结束  ");
                AppLog.i("zhanjiRequest", "返回数据解析  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                RecordBaseResult keyTemp;
                try {
                    keyTemp = gson.fromJson(rawJsonData, RecordBaseResult.class);
                } catch (JsonSyntaxException e) {
                    keyTemp = null;
                    e.printStackTrace();
                }
                return keyTemp;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RecordBaseResult response) {
                // Both the refresh and the load-more indicators are ended on every success,
                // whichever action started the request.
                loading_layout.setVisibility(View.GONE);
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                if (response != null) {
                    if (response.getResult() != null) {
                        if (response.getResult().getRecordinfolist() != null) {
                            // On refresh the old rows are cleared before the new page is checked,
                            // so a refresh that returns no entries leaves the list empty and falls
                            // through to the empty message below.
                            if (isRefresh) {
                                infolist.clear();
                                if (adapter2 != null) adapter2.notifyDataSetChanged();
                            }
                            // Only a page with at least one entry updates the rows and hides the
                            // empty text.
                            if (response.getResult() != null && response.getResult().getRecordinfolist() != null && response.getResult().getRecordinfolist().size() > 0) {
                                emptyTxt.setVisibility(View.GONE);
                                ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                                if (isRefresh) {
                                    infolist.clear();
                                } else {
                                    // The next-page flag is checked only when appending; when the
                                    // server reports no further page, load-more is switched off.
                                    if (!response.getResult().isNextPageStatus()) {
                                        ptrClassicFrameLayout.setNoMoreData();
                                    }
                                }
                                infolist.addAll(response.getResult().getRecordinfolist());
                                // In "all" mode the whole accumulated list is sorted by playtime,
                                // newest first, e.g. playtimes 100, 300, 200 become 300, 200, 100.
                                if(type==0){
                                    Collections.sort(infolist, new Comparator<RecordBase>() {
                                        @Override
                                        public int compare(RecordBase o1, RecordBase o2) {
                                            // Uses comparisons rather than subtraction, returning
                                            // -1 when o1 is later so that it sorts first.
                                            return o1.getPlaytime()>o2.getPlaytime()?-1:o1.getPlaytime()==o2.getPlaytime()?0:1;
                                        }
                                    });
                                }
                                // The adapter is created on the first non-empty result and wraps
                                // infolist; later loads only notify it, and a refresh scrolls back
                                // to the top.
                                if (adapter2 == null) {
                                    adapter2 = new RecordListAdapter(getActivity(), ShenfenXiangqingFragment.this, infolist);
                                    mListView.setAdapter(adapter2);
                                } else {
                                    adapter2.notifyDataSetChanged();
                                    if (isRefresh) mListView.setSelection(0);
                                }
                            }
                            // Checked after any update, so an empty first page or an emptying
                            // refresh shows the no-records message.
                            if (infolist.size() == 0) {
                                emptyTxt.setVisibility(View.VISIBLE);
                                emptyTxt.setText("您还没有战绩，快去游戏吧");
                            }
                        }
                    }

                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData,
                                  RecordBaseResult errorResponse) {
                // The error text appears only when nothing is listed, so a failed load-more keeps
                // the rows already shown.
                if (infolist.size() == 0) {
                    emptyTxt.setVisibility(View.VISIBLE);
                    emptyTxt.setText("网络出现异常，获取数据失败");
                }
                loading_layout.setVisibility(View.GONE);
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so coming back to the screen keeps the rows already
        // loaded; page 0 is appended to the empty list without the overlay.
        if (infolist.size() == 0) {
            getUserRecordInfo(false,0,mType);
            getUserRecord(mType);
        }
        // Called with the same simple class name as the matching call in onPause.
        MobclickAgent.a(getClass().getSimpleName());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(getClass().getSimpleName());
    }

    /**
     * Renders each RecordBase as a row with outcome, streak, score or MVP, role line, player count
     * and time, and opens the game's detail on tap.
     */
    class RecordListAdapter extends BaseAdapter {

        private Activity context;
        private List<RecordBase> recordBaseList;
        private Fragment mFragment;

        public RecordListAdapter(Activity context, Fragment fragment, List<RecordBase> list) {
            this.context = context;
            this.recordBaseList = list;
            mFragment = fragment;
        }

        @Override
        public int getCount() {
            return recordBaseList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordBaseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, so they change when the list is sorted or refreshed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // View-holder pattern: a new row is inflated once and its child views cached in the
            // tag, and recycled rows reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_zhanji_2, null);
                holder = new ViewHolder();
                holder.gameresult = (TextView) convertView.findViewById(R.id.card_result);
                holder.gamecontent = (TextView) convertView.findViewById(R.id.card_content);
                holder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
                holder.gamedetail = (TextView) convertView.findViewById(R.id.card_detail);
                holder.gametime = (TextView) convertView.findViewById(R.id.card_time);
                holder.gameimage = (ImageView) convertView.findViewById(R.id.card_img);
                holder.mvp = (TextView) convertView.findViewById(R.id.mvp);
                holder.record_mode= (TextView) convertView.findViewById(R.id.record_mode);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RecordBase info = recordBaseList.get(position);
            // Rows with a nonzero MVP flag show "MVP"; all other rows show the score in the same
            // view.
            if (info.getIsmvp() != 0) {
                holder.mvp.setVisibility(View.VISIBLE);
                holder.mvp.setText("MVP");
            } else {
                holder.mvp.setVisibility(View.VISIBLE);
                holder.mvp.setText(""+info.getScore());
            }
            // Streak text appears only for more than one consecutive win; otherwise it is cleared
            // so a recycled row shows no stale streak.
            if (info.getWintimes() > 1){
                holder.gameresult.setText(info.getWintimes() + "连胜");
            }else {
                holder.gameresult.setText("");
            }
            // Outcome 0, 1 and 2 select the draw, win and loss backgrounds; the draw case is also
            // what sets the detail flag below.
            if (info.getOutcome() == 0) {
                holder.gameresult.setBackgroundResource(R.drawable.record_draw);
            } else if (info.getOutcome() == 1) {
                holder.gameresult.setBackgroundResource(R.drawable.record_win);
            } else if (info.getOutcome() == 2) {
                holder.gameresult.setBackgroundResource(R.drawable.record_fail);
            }
            // Build the role line and remember the span of the player's own role for highlighting
            StringBuffer text=new StringBuffer();
            // start and end mark the span of the player's own role; if playrole matches none of
            // the codes below, both stay 0 and nothing is highlighted.
            int start=0,end=0;
            // The werewolf count is always written; a count above 1 adds "*n", e.g. 3 werewolves
            // give "狼人*3".
            text.append(info.getWolfnum()>1?"狼人*"+info.getWolfnum():"  狼人");
            if(info.getPlayrole()==1){
                // The span start is the text length after the append minus the length of the same
                // segment, e.g. "狼人*3" as the first segment gives start 0 and end 4.
                start=text.length()-(info.getWolfnum()>1?"狼人*"+info.getWolfnum():"  狼人").length();
                end=text.length();
            }
            // The villager segment is always written too; its leading spaces appear only in the
            // "*n" form and are included in the highlight.
            text.append(info.getCivynum()>1?"   平民*"+info.getCivynum():"平民");
            if(info.getPlayrole()==3){
                start=text.length()-(info.getCivynum()>1?"   平民*"+info.getCivynum():"平民").length();
                end=text.length();
            }
            // Seer, witch, hunter and guard segments appear only when their count is exactly 1; a
            // matching playrole with an empty segment gives start equal to end, so nothing is
            // highlighted.
            text.append(info.getProphetnum()==1?"  预言家":"");
            if(info.getPlayrole()==6){
                start=text.length()-(info.getProphetnum()==1?"  预言家":"").length();
                end=text.length();
            }
            text.append(info.getMagicnum()==1?"  女巫":"");
            if(info.getPlayrole()==2){
                start=text.length()-(info.getMagicnum()==1?"  女巫":"").length();
                end=text.length();
            }
            text.append(info.getHunternum()==1?"  猎人":"");
            if(info.getPlayrole()==5){
                start=text.length()-(info.getHunternum()==1?"  猎人":"").length();
                end=text.length();
            }
            text.append(info.getGuardnum()==1?"  守卫":"");
            if(info.getPlayrole()==4){
                start=text.length()-(info.getGuardnum()==1?"  守卫":"").length();
                end=text.length();
            }
            SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(text.toString());
            // The span takes the 0..0 range when no role matched, which leaves the text uncolored.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cff3161)),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.gamecontent.setText(spannableStringBuilder);
            // The mode label comes from the total of all role counts: 6 and 9 get their own
            // labels, and every other total gets the 12-player label.
            int count=info.getCivynum()+info.getWolfnum()+info.getProphetnum()+info.getMagicnum()+info.getGuardnum()+info.getHunternum();
            if(count==6){
                holder.record_mode.setText("6人(屠城模式)");
            }else if(count==9){
                holder.record_mode.setText("9人(屠边模式)");
            }else {
                holder.record_mode.setText("12人(屠边模式)");
            }
            IdentityCardUtils.setIdentityCard(holder.gameimage,info.getPlayrole());
            // playtime is in seconds and is scaled to milliseconds; the L suffix makes the product
            // a long, so large second values do not overflow int arithmetic.
            holder.gametime.setText(CommonUtils.getTimeDateYMD_Style02(info.getPlaytime()*1000L));
            // Tapping the right-hand area opens the detail with no double-tap check, while the
            // whole-row listener below skips fast repeated taps.
            holder.ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVOListApi(info.getRecordid(), info.getOutcome() == 0 ? true : false);

                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastDoubleClick())
                        return;
                    getVOListApi(info.getRecordid(), info.getOutcome() == 0 ? true : false);
                }
            });
            return convertView;
        }

        public final class ViewHolder {
            public TextView gameresult;
            public TextView gamecontent;
            public TextView gametime;
            public TextView gamedetail;
            public LinearLayout ll_right;
            public ImageView gameimage;
            public TextView mvp;
            public TextView record_mode;
        }
    }

	/**
	 * Fetches one game's player list and opens it in GameOverDialogFragment2; flag is true for a
	 * draw outcome and is passed on to the dialog.
	 */
	private void getVOListApi(final long recordid, final boolean flag) {
		NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", getArguments().getString("uid"));
		params.put("login_token", WereWolfKilledApplication.getmUserBase()
				.getMatchToken());
		params.put("recordid", String.valueOf(recordid));
		params.put("viewuid", getArguments().getString("viewuid"));
        AppLog.i("WWK_Log zhanjiRequest","获取战绩数据    开始 "+WereWolfConstants.WWK_GET_USERRECORD_DETAIL);
		nsAsyncHttpClient.post(
			WereWolfConstants.WWK_GET_USERRECORD_DETAIL,params,new BaseJsonHttpResponseHandler<RecordDetail>() {
                @Override
                public void onStart() {
                	// The overlay is shown for every detail request, unlike the list request,
                	// which shows it only on a first-page refresh.
                	loading_layout.setVisibility(View.VISIBLE);
                	super.onStart();
                }

				@Override
				protected RecordDetail parseResponse(String rawJsonData,
						boolean isFailure) throws Throwable {
					 AppLog.i("zhanjiRequest", "返回数据解析  " + rawJsonData);
					 Gson gson = new GsonBuilder().create();
					 RecordDetail keyTemp;
					try {
						keyTemp = gson.fromJson(rawJsonData,
								RecordDetail.class);
					} catch (JsonSyntaxException e) {
						keyTemp = null;
						e.printStackTrace();
					}
					return keyTemp;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String rawJsonResponse, RecordDetail response) {
					loading_layout.setVisibility(View.GONE);
					// An unparsable or incomplete response returns without a message; the overlay
					// has already been hidden.
					if (response == null || response.getResult() == null  || response.getResult().getUserInfoVOList() == null){
						return;
					}
					// An empty player list is shown as a data-error toast instead of an empty
					// dialog.
					if (response.getResult().getUserInfoVOList().size() <= 0){
						MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "数据异常");
						return;
					}
					// The dialog gets viewuid, the record id as a string and the players, and is
					// shown as a child fragment; the raw ArrayList cast relies on Gson building
					// List fields as ArrayList by default.
					GameOverDialogFragment2.newInstance(flag,
							getArguments().getString("viewuid"),
							""+ recordid, (ArrayList) response.getResult().getUserInfoVOList()).show(getChildFragmentManager(), "WWK_Log  GameOverDialogFragment");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, String rawJsonData,
						RecordDetail errorResponse) {
					// Any network or status failure hides the overlay and shows the same
					// data-error toast as an empty result.
					loading_layout.setVisibility(View.GONE);
					MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "数据异常");
				}
			});
    }


}
