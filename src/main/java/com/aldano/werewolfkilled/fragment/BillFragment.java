/*
 * Shows one leaderboard at a time, picked by a position code ("0" to "7") and a time-range code (1
 * to 4). Those two codes choose a server endpoint and the request fields. The request carries the
 * stored user's uid and login token, and Gson turns the JSON reply into a BillBoardExpBean. Each
 * reply fills a ListView and a three-slot podium header: personal boards take their rows from the
 * result's rank list, and the team board ("7") from the nested team list in initTeamList.
 * Pull-to-refresh and requestUrl both reissue the same request from the shared position, current,
 * ttTime, ttDuanwei and callBack fields, so those fields must always describe the board on screen.
 */
package com.aldano.werewolfkilled.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.aldano.werewolfkilled.activity.OUIDActivity;
import com.aldano.werewolfkilled.activity.ZhanDuiShenQingActivity;
import com.aldano.werewolfkilled.adapter.BillRankAdapter;
import com.aldano.werewolfkilled.adapter.BillRankTeamAdapter;
import com.aldano.werewolfkilled.bean.BillBoardExpBean;
import com.aldano.werewolfkilled.bean.BillUserInfo;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * The fragment keeps its board selection in fields rather than reading the arguments each time.
 * requestUrl can overwrite that selection later, and the refresh handler then picks up the new
 * values.
 */
public class BillFragment extends BaseFragment {
    private String TAG = "wwk " + BillFragment.class.getSimpleName();
    /**
     * Last personal rows received. The same instance is handed to BillRankAdapter and read by the
     * podium click listeners, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<BillBoardExpBean.ResultBean.RankListBean> rankList = new ArrayList<>();
    /**
     * Last team rows received, used instead of rankList by the podium click listeners when
     * position is "7".
     */
    private ArrayList<BillBoardExpBean.ResultBean.DataBean.TeamVosListBean> rankListForTeam = new ArrayList<>();
    /**
     * Pull-to-refresh container whose handler reruns the current request; success and failure both
     * call refreshComplete on it.
     */
    private PtrClassicFrameLayout ptrpFrameLayout;
    private BillUserInfo userBaseResult;
    private BillRankAdapter adapter;
    /**
     * Team-board adapter. The list shows whichever of the two adapters was set on it last.
     */
    private BillRankTeamAdapter adapter1;
    private ListView listview;
    /**
     * Loading overlay, shown in onStart only for non-refresh requests and hidden again in
     * onSuccess and onFailure.
     */
    private View loading_layout;
    /**
     * Board code string: "0" and "1" are win-count boards, "2" experience, "3" charm, "4" and "5"
     * contribution-style boards, "6" ladder points and "7" teams; any other value leaves url_type
     * unset.
     */
    private String position;
    /**
     * Time range: 1 sends time "day", 2 sends "weak", 3 sends "month", and 4 either picks an
     * all-time endpoint or sends "all", depending on the board.
     */
    private int current;
    /**
     * Endpoint chosen from position and current in onCreateView and requestUrl, then reused by the
     * refresh handler.
     */
    private String url_type;
    private RelativeLayout bill_rank_rel_two;
    private RelativeLayout bill_rank_rel_one;
    private RelativeLayout bill_rank_rel_three;
    private TextView bill_bang_name_1;
    private TextView bill_bang_lv_1;
    private TextView bill_bang_charm_1;
    private TextView bill_bang_shortname_2;
    private TextView bill_bang_shortname_3;
    private TextView bill_bang_shortname_1;
    private CircularAvatarView bill1;
    private ImageView bill_bang_sex_1;
    private TextView bill_bang_dec_1;
    private CircularAvatarView bill3;
    private TextView bill_bang_name_3;
    private ImageView bill_bang_sex_3;
    private TextView bill_bang_lv_3;
    private TextView bill_bang_charm_3;
    private TextView bill_bang_dec_3;
    private CircularAvatarView bill2;
    private TextView bill_bang_name_2;
    private ImageView bill_bang_sex_2;
    private TextView bill_bang_lv_2;
    private TextView bill_bang_charm_2;
    private TextView bill_bang_dec_2;
    private LinearLayout bill_ll_1;
    private LinearLayout bill_ll_2;
    private LinearLayout bill_ll_3;
    /**
     * Receives rank numbers after each load. It can be null, because the viewuid factory never
     * sets it.
     */
    private TianTiCallBack callBack;
    /**
     * ttTime is sent as "cid" and ttDuanwei as "integral", and only for board "6"; both stay null
     * when no non-empty ttDuanwei argument was given.
     */
    private String ttTime;
    private String ttDuanwei;
    private TextView bill_text1;
    private TextView bill_text2;
    private TextView bill_text3;

    /**
     * The callback is kept in a field, not in the arguments Bundle, so only an instance that had
     * this method called on it ever holds one.
     */
    public void setCallBack(TianTiCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Personal boards pass the result's score and rank as the two values; initTeamList passes the
     * team rank as both arguments.
     */
    public interface TianTiCallBack {
        void getTianTiContent(int dangRank, int weaRank);
    }

    /**
     * Factory for boards that need ladder filters. The position, current and filter strings go
     * into the arguments Bundle, and the callback is attached directly to the instance.
     */
    public static BillFragment newInstance(String position, int current, TianTiCallBack callBack, String ttTime, String ttDuanwei) {
        BillFragment mBillFragment = new BillFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        bundle.putInt("current", current);
        bundle.putString("ttTime", ttTime);
        bundle.putString("ttDuanwei", ttDuanwei);
        mBillFragment.setArguments(bundle);
        mBillFragment.setCallBack(callBack);
        return mBillFragment;
    }

    //个人排行榜，带上要查看的 viewuid
    public static BillFragment newInstance(String position, int current, String viewuid) {
        // Leaves ttTime, ttDuanwei and the callback unset. The viewuid is sent only when position
        // is "5" and current is 1 or 4.
        BillFragment mBillFragment = new BillFragment();
        Bundle bundle = new Bundle();
        bundle.putString("viewuid", viewuid);
        bundle.putString("position", position);
        bundle.putInt("current", current);
        mBillFragment.setArguments(bundle);
        return mBillFragment;
    }

    /**
     * Reads the arguments, maps them to an endpoint, builds the list and header, and starts the
     * first load with the loading overlay shown.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout root gets no LayoutParams from the container, and the
        // view is not attached here; the framework attaches the returned view.
        View homePage = inflater.inflate(R.layout.fragment_bill, null);
        //从bundle中拿到数据
        position = getArguments().getString("position");
        current = getArguments().getInt("current");
        // ttTime is copied only when ttDuanwei is non-empty, so a fragment made without ladder
        // filters keeps both fields null.
        if (!TextUtils.isEmpty(getArguments().getString("ttDuanwei"))) {
            ttDuanwei = getArguments().getString("ttDuanwei");
            ttTime = getArguments().getString("ttTime");
        }

        // Example: position "0" with current 4 uses WWK_GET_WOLFRANK, while current 1, 2 or 3 uses
        // WWK_GET_WOLFRANK_TIME. Boards "2" to "7" ignore current when choosing the endpoint.
        if ("0".equals(position)) {//狼人胜场
            if (current == 4) {
//                全部
                url_type = WereWolfConstants.WWK_GET_WOLFRANK;
            } else {
//                周月日
                url_type = WereWolfConstants.WWK_GET_WOLFRANK_TIME;
            }
        } else if ("1".equals(position)) {//好人胜场
            if (current == 4) {
                //                全部
                url_type = WereWolfConstants.WWK_GET_GOODRANK;
            } else {
                //                周月日
                url_type = WereWolfConstants.WWK_GET_GOODRANK_TIME;
            }

        } else if ("2".equals(position)) {//经验
            url_type = WereWolfConstants.WWK_GET_EXPRANK;
        } else if ("3".equals(position)) {
            url_type = WereWolfConstants.WWK_GET_CHARMRANK;
        } else if ("4".equals(position)) {
            url_type = WereWolfConstants.WWK_GET_CTRLRANK;
        } else if ("5".equals(position)) {
            url_type = WereWolfConstants.WWK_GET_PRIVATECTRLRANK;
        } else if ("6".equals(position)) {
            url_type = WereWolfConstants.WWK_GET_TIANTI;
        } else if ("7".equals(position)) {
            url_type = WereWolfConstants.WWK_TEAM_LIST;//天梯对抗赛
        }
        // initView has to run before the request starts, because every response handler writes to
        // loading_layout, listview and the header views bound there.
        initView(homePage, position);
        getBillboardListInfo(false, url_type, position, current, callBack, ttTime, ttDuanwei);
        return homePage;
    }

    /**
     * Binds the list, refresh container and header, and installs the refresh handler. It runs once
     * per created view.
     */
    private void initView(View homePage, String position) {
        loading_layout = homePage.findViewById(R.id.loading_layout);
        ptrpFrameLayout = (PtrClassicFrameLayout) homePage.findViewById(R.id.ptrpFrameLayout);
        ImageView iv = (ImageView) homePage.findViewById(R.id.iv);
        //判断是否是个人排行榜，特殊标记下避开样式显示
        if ("5".equals(position)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        listview = (ListView) homePage.findViewById(R.id.listview);
        // A cache colour hint of 0 (transparent) plus no divider lets the list draw over the
        // layout background without separator lines.
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        ptrpFrameLayout.setLoadMoreEnable(true);
        ptrpFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
            }
        });
        // Reads position through BillFragment.this, and url_type, current, callBack, ttTime and
        // ttDuanwei from the fields at refresh time. A board switched by requestUrl therefore
        // refreshes with its new settings, and isRefresh true keeps the overlay hidden while the
        // pull header shows progress.
        ptrpFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                AppLog.e("url_type", "position=" + BillFragment.this.position + ", current=" + BillFragment.this.current
                        + ",ttTime =" + BillFragment.this.ttTime + ",ttDuanwei=" + BillFragment.this.ttDuanwei);
                getBillboardListInfo(true, url_type, BillFragment.this.position, current, callBack, ttTime, ttDuanwei);
            }
        });
        // The header is added before any adapter is set, which older ListView versions require. It
        // takes list position 0, ahead of the adapter rows.
        View headerView = View.inflate(getActivity(), R.layout.fragment_bill_list_header, null);
        initHeaderView(headerView);
        listview.addHeaderView(headerView);
    }

    /**
     * Binds the three podium slots. Slot n always shows row n-1 of whichever list was loaded last.
     */
    private void initHeaderView(View headerView) {
        bill_rank_rel_two = (RelativeLayout) headerView.findViewById(R.id.bill_rank_rel_two);
        bill_rank_rel_one = (RelativeLayout) headerView.findViewById(R.id.bill_rank_rel_one);
        bill_rank_rel_three = (RelativeLayout) headerView.findViewById(R.id.bill_rank_rel_three);
        bill_ll_1 = (LinearLayout) headerView.findViewById(R.id.bill_ll_1);
        bill_ll_2 = (LinearLayout) headerView.findViewById(R.id.bill_ll_2);
        bill_ll_3 = (LinearLayout) headerView.findViewById(R.id.bill_ll_3);
        bill_text1 = (TextView) headerView.findViewById(R.id.bill_text1);
        bill_text2 = (TextView) headerView.findViewById(R.id.bill_text2);
        bill_text3 = (TextView) headerView.findViewById(R.id.bill_text3);
        bill1 = (CircularAvatarView) headerView.findViewById(R.id.bill1);
        bill2 = (CircularAvatarView) headerView.findViewById(R.id.bill2);
        bill3 = (CircularAvatarView) headerView.findViewById(R.id.bill3);
        bill_bang_shortname_1 = (TextView) headerView.findViewById(R.id.bill_bang_shortname_1);
        bill_bang_name_1 = (TextView) headerView.findViewById(R.id.bill_bang_name_1);
        bill_bang_sex_1 = (ImageView) headerView.findViewById(R.id.bill_bang_sex_1);
        bill_bang_lv_1 = (TextView) headerView.findViewById(R.id.bill_bang_lv_1);
        bill_bang_charm_1 = (TextView) headerView.findViewById(R.id.bill_bang_charm_1);
        bill_bang_dec_1 = (TextView) headerView.findViewById(R.id.bill_bang_dec_1);

        bill_bang_shortname_2 = (TextView) headerView.findViewById(R.id.bill_bang_shortname_2);
        bill_bang_name_2 = (TextView) headerView.findViewById(R.id.bill_bang_name_2);
        bill_bang_sex_2 = (ImageView) headerView.findViewById(R.id.bill_bang_sex_2);
        bill_bang_lv_2 = (TextView) headerView.findViewById(R.id.bill_bang_lv_2);
        bill_bang_charm_2 = (TextView) headerView.findViewById(R.id.bill_bang_charm_2);
        bill_bang_dec_2 = (TextView) headerView.findViewById(R.id.bill_bang_dec_2);

        bill_bang_shortname_3 = (TextView) headerView.findViewById(R.id.bill_bang_shortname_3);
        bill_bang_name_3 = (TextView) headerView.findViewById(R.id.bill_bang_name_3);
        bill_bang_sex_3 = (ImageView) headerView.findViewById(R.id.bill_bang_sex_3);
        bill_bang_lv_3 = (TextView) headerView.findViewById(R.id.bill_bang_lv_3);
        bill_bang_charm_3 = (TextView) headerView.findViewById(R.id.bill_bang_charm_3);
        bill_bang_dec_3 = (TextView) headerView.findViewById(R.id.bill_bang_dec_3);

        // Slot 1 click: on the team board it opens the first team's application page by team id,
        // and otherwise the first user's profile. The size checks make a click on an empty podium
        // do nothing.
        bill_ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(position, "7")) {
                    if (rankListForTeam.size() > 0) {
                        ZhanDuiShenQingActivity.startShengQingActivity(getActivity(), rankListForTeam.get(0).getTeamId() + "");
                    }
                } else if (rankList.size() > 0) {
                    // The User object only carries uid, nickname and thumbnail into startActivity.
                    // The team short name is read straight from the row.
                    User user = new User();
                    user.setUid(rankList.get(0).getUid());
                    user.setNickname(rankList.get(0).getNickname());
                    user.setHeadpicthumb(rankList.get(0).getHeadpicthumb());
                    OUIDActivity.startActivity(getActivity(), user.getUid(),
                            user.getNickname(),
                            user.getHeadpicthumb(), user.getHeadbox(), rankList.get(0).getTeamShortName(), true);
                }
            }
        });

        // Same as slot 1, using index 1 and requiring at least two rows.
        bill_ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(position, "7")) {
                    if (rankListForTeam.size() > 1) {
                        ZhanDuiShenQingActivity.startShengQingActivity(getActivity(), rankListForTeam.get(1).getTeamId() + "");
                    }
                } else if (rankList.size() > 1) {

                    User user = new User();
                    user.setUid(rankList.get(1).getUid());
                    user.setNickname(rankList.get(1).getNickname());
                    user.setHeadpicthumb(rankList.get(1).getHeadpicthumb());
                    OUIDActivity.startActivity(getActivity(), user.getUid(),
                            user.getNickname(),
                            user.getHeadpicthumb(), user.getHeadbox(), rankList.get(1).getTeamShortName(), true);
                }
            }
        });


        // Same as slot 1, using index 2 and requiring at least three rows.
        bill_ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(position, "7")) {
                    if (rankListForTeam.size() > 2) {
                        ZhanDuiShenQingActivity.startShengQingActivity(getActivity(), rankListForTeam.get(2).getTeamId() + "");
                    }
                } else if (rankList.size() > 2) {

                    User user = new User();
                    user.setUid(rankList.get(2).getUid());
                    user.setNickname(rankList.get(2).getNickname());
                    user.setHeadpicthumb(rankList.get(2).getHeadpicthumb());
                    OUIDActivity.startActivity(getActivity(), user.getUid(),
                            user.getNickname(),
                            user.getHeadpicthumb(), user.getHeadbox(), rankList.get(2).getTeamShortName(), true);
                }
            }
        });
    }

    /**
     * 拉取排行榜数据并刷新前三名头部
     *
     * @param isRefresh 下拉刷新时为 true，不显示加载层
     */
    private void getBillboardListInfo(final boolean isRefresh, final String URL_TYPE, final String position, final int current, final TianTiCallBack callBack, String ttTime, String ttDuanwei) {
        // Builds and posts one request. onStart shows the overlay, parseResponse turns the body
        // into a bean, onSuccess fills both the team and the personal views, and onFailure only
        // stops the progress indicators.
        AppLog.e(TAG, "position=====" + position);
        // If no logged-in user is stored, the method returns without posting, and none of the
        // handler methods run.
        if (WereWolfKilledApplication.getmUserBase() != null) {//getmUserBase()用户信息 登录返回
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            // The ladder board sends its two filters; with the viewuid factory both values are
            // null here.
            if ("6".equals(position)) {
                params.put("cid", ttTime);
                params.put("integral", ttDuanwei);
            }
            // The team board always asks for page "0" with type "2", so only that single page is
            // ever loaded.
            if ("7".equals(position)) {
                params.put("page", "0");
                params.put("type", "2");
            }
            // The time field applies only to boards 0, 1, 3, 4 and 5. Example: board "3" with
            // current 4 sends time=all, while board "0" with current 4 sends no time, because the
            // all-time endpoint was already chosen.
            if (!"2".equals(position) && !"6".equals(position) && !"7".equals(position)) {
                if (current == 1) {
                    params.put("time", "day");
                    // The viewuid goes out only for board "5" on the day range and, in the branch
                    // below, on the all range. Weekly and monthly requests for board "5" omit it.
                    if ("5".equals(position) && getArguments().get("viewuid") != null) {
                        params.put("viewuid", getArguments().get("viewuid"));
                    }
                } else if (current == 2) {
                    params.put("time", "weak");
                } else if (current == 3) {
                    params.put("time", "month");
                } else if (current == 4) {
                    if ("3".equals(position) || "4".equals(position) || "5".equals(position)) {
                        params.put("time", "all");
                        if ("5".equals(position) && getArguments().get("viewuid") != null) {
                            params.put("viewuid", getArguments().get("viewuid"));
                        }
                    }
                }
            }
            AppLog.i(TAG, "获取排行榜 url ===" + URL_TYPE);
            // The handler methods other than parseResponse touch views, so they rely on the client
            // delivering them on the main thread. parseResponse itself only logs and parses.
            client.post(URL_TYPE, params, new BaseJsonHttpResponseHandler<BillBoardExpBean>() {
                @Override
                public void onStart() {
                    // A pull-to-refresh already shows its own indicator, so the full-screen
                    // overlay is used only for first loads and requestUrl loads.
                    if (!isRefresh) {
                        loading_layout.setVisibility(View.VISIBLE);
                    }
                    super.onStart();
                }

                @Override
                protected BillBoardExpBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i(TAG, "获取实力经验榜数据  结束  ");
                    AppLog.i(TAG, "获取排行榜 url ===" + URL_TYPE);
                    AppLog.logE(TAG, "返回数据解析  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    BillBoardExpBean billBoardExpBean = null;
                    try {
                        billBoardExpBean = gson.fromJson(rawJsonData, BillBoardExpBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return billBoardExpBean;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BillBoardExpBean response) {
                    AppLog.e(TAG, "___________________________________获取经验榜 开始__________________________________" + URL_TYPE);

                    // Indicators are stopped before the data is examined, so they end even when
                    // the reply has no usable lists.
                    loading_layout.setVisibility(View.GONE);
                    if (ptrpFrameLayout != null) {
                        ptrpFrameLayout.refreshComplete();
                        ptrpFrameLayout.loadMoreComplete(true);
                    }
                    // initTeamList runs for every reply but acts only when result.data.teamVosList
                    // is present. If a reply also carries rankList, the block below then replaces
                    // the adapter and calls the callback a second time.
                    initTeamList(response, callBack);
                    if (response != null && response.getResult() != null && response.getResult().getRankList() != null) {
                        if (callBack != null) {
                            // The callback fires before the rows are copied, with the result's
                            // score as the first argument and its rank as the second.
                            callBack.getTianTiContent(response.getResult().getScore(), response.getResult().getRank());
                        }
                        // Refilling in place keeps the list that the click listeners read in step
                        // with the new adapter.
                        rankList.clear();
                        rankList.addAll(response.getResult().getRankList());
                        // A new adapter is built for each reply and given the board code.
                        adapter = new BillRankAdapter(getActivity(), rankList, position);
                        listview.setAdapter(adapter);
                        // Each podium slot is filled when its row exists, and otherwise shows the
                        // placeholder. Example: a reply with two rows fills slots 1 and 2, while
                        // slot 3 shows the placeholder text and hides its labels.
                        if (rankList.size() > 0 && rankList.get(0) != null) {
                            // The frame image is updated only together with the avatar. If headpic
                            // is null, both keep the images from the previous load.
                            if (rankList.get(0).getHeadpic() != null) {
                                WereWolfKilledApplication.displayImage(rankList.get(0).getHeadpic(), bill1.getAvatar());
                                if (TextUtils.isEmpty(rankList.get(0).getHeadbox())) {
                                    bill1.getTouxiangkuang().setImageResource(R.color.transparent);
                                } else {
                                    WereWolfKilledApplication.displayImage(rankList.get(0).getHeadbox(), bill1.getTouxiangkuang());
                                }
                            }
                            // A null nickname leaves the previous slot name in place.
                            if (rankList.get(0).getNickname() != null) {
                                bill_bang_name_1.setText(rankList.get(0).getNickname());
                            }
                            // Gender 1 selects img_nan; any other value, including 0, selects
                            // img_nv.
                            bill_bang_sex_1.setBackgroundResource(rankList.get(0).getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
                            // The badge colour comes from lv, or from level when lv is 0, in steps
                            // of six up to 30, then 31 to 40. Example: lv 0 with level 14 gives
                            // shap_rank_3. A value above 40 matches no branch and keeps the
                            // previous background.
                            if (rankList.get(0).getLv()==0) {
                                if (rankList.get(0).getLevel()<=6){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_1);
                                }else if (rankList.get(0).getLevel()<=12){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_2);
                                }else if (rankList.get(0).getLevel()<=18){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_3);
                                }else if (rankList.get(0).getLevel()<=24){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_4);
                                }else if (rankList.get(0).getLevel()<=30){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_5);
                                }else if (rankList.get(0).getLevel()<=40){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_6);
                                }
                            }else {
                                if (rankList.get(0).getLv()<=6){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_1);
                                }else if (rankList.get(0).getLv()<=12){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_2);
                                }else if (rankList.get(0).getLv()<=18){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_3);
                                }else if (rankList.get(0).getLv()<=24){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_4);
                                }else if (rankList.get(0).getLv()<=30){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_5);
                                }else if (rankList.get(0).getLv()<=40){
                                    bill_bang_lv_1.setBackgroundResource(R.drawable.shap_rank_6);
                                }
                            }
                            // The labels are made visible again because an earlier load may have
                            // hidden them in the placeholder branch.
                            bill_bang_name_1.setVisibility(View.VISIBLE);
                            bill_bang_sex_1.setVisibility(View.VISIBLE);
                            bill_bang_lv_1.setVisibility(View.VISIBLE);
                            bill_bang_charm_1.setVisibility(View.VISIBLE);
                            bill_bang_dec_1.setVisibility(View.VISIBLE);
                            // Each board shows its own stat and caption: win counts for "0" and
                            // "1", points for "6", experience for "2", charm for "3", crown
                            // experience for "4" and contribution for "5". Boards 0, 1, 2 and 6
                            // show lv, and boards 3, 4 and 5 show level. Board "7" matches none of
                            // these branches, so these texts are left unchanged.
                            if ("0".equals(position)) {
                                bill_bang_charm_1.setText("" + rankList.get(0).getVictorynum());
                                bill_bang_dec_1.setText("狼人胜场");
                                bill_bang_lv_1.setText("Lv." + rankList.get(0).getLv());
                            } else if ("6".equals(position)) {
                                bill_bang_charm_1.setText("" + rankList.get(0).getIntegral());
                                bill_bang_dec_1.setText("积分");
                                bill_bang_lv_1.setText("Lv." + rankList.get(0).getLv());
                            } else if ("1".equals(position)) {
                                bill_bang_charm_1.setText("" + rankList.get(0).getVictorynum());
                                bill_bang_dec_1.setText("好人胜场");
                                bill_bang_lv_1.setText("Lv." + rankList.get(0).getLv());
                            } else if ("2".equals(position)) {
                                bill_bang_charm_1.setText("" + rankList.get(0).getExp());
                                bill_bang_dec_1.setText("经验");
                                bill_bang_lv_1.setText("Lv." + rankList.get(0).getLv());
                            } else if ("3".equals(position)) {
                                bill_bang_charm_1.setText("" + rankList.get(0).getCharmNum());
                                bill_bang_dec_1.setText("魅力");
                                bill_bang_lv_1.setText("Lv." + rankList.get(0).getLevel());
                            } else if ("4".equals(position)) {
                                bill_bang_charm_1.setText("" + rankList.get(0).getCrownexp());
                                bill_bang_dec_1.setText("皇冠经验");
                                bill_bang_lv_1.setText("Lv." + rankList.get(0).getLevel());
                            } else if ("5".equals(position)) {
                                bill_bang_charm_1.setText("" + rankList.get(0).getContribution());
                                bill_bang_dec_1.setText("贡献");
                                bill_bang_lv_1.setText("Lv." + rankList.get(0).getLevel());
                            }
                            // The team tag label is drawn from the row's team short name by
                            // ShortNameUtils.
                            ShortNameUtils.formatShortName(rankList.get(0).getTeamShortName(),bill_bang_shortname_1);
                            bill_text1.setText("TOP 1");
                        } else {
                            AppLog.i(TAG, "虚位以待1");
                            bill_text1.setText("虚位以待");
                            bill_bang_shortname_1.setText("");
                            bill1.getAvatar().setImageResource(R.drawable.bill_xuwei3);
                            bill1.getTouxiangkuang().setImageResource(R.color.transparent);
                            bill_bang_name_1.setVisibility(View.INVISIBLE);
                            bill_bang_sex_1.setVisibility(View.INVISIBLE);
                            bill_bang_lv_1.setVisibility(View.INVISIBLE);
                            bill_bang_charm_1.setVisibility(View.INVISIBLE);
                            bill_bang_dec_1.setVisibility(View.INVISIBLE);
                        }
                        // Slot 2 repeats slot 1's logic for index 1, including the lv or level
                        // fallback for the badge.
                        if (rankList.size() > 1 && rankList.get(1) != null) {
                            if (rankList.get(1).getHeadpic() != null) {
                                WereWolfKilledApplication.displayImage(rankList.get(1).getHeadpic(), bill2.getAvatar());
                                if (TextUtils.isEmpty(rankList.get(1).getHeadbox())) {
                                    bill2.getTouxiangkuang().setImageResource(R.color.transparent);
                                } else {
                                    WereWolfKilledApplication.displayImage(rankList.get(1).getHeadbox(), bill2.getTouxiangkuang());
                                }
                            }
                            if (rankList.get(1).getNickname() != null) {
                                bill_bang_name_2.setText(rankList.get(1).getNickname());
                            }
                            bill_bang_sex_2.setBackgroundResource(rankList.get(1).getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
                            if (rankList.get(1).getLv()==0) {
                                if (rankList.get(1).getLevel()<=6){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_1);
                                }else if (rankList.get(1).getLevel()<=12){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_2);
                                }else if (rankList.get(1).getLevel()<=18){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_3);
                                }else if (rankList.get(1).getLevel()<=24){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_4);
                                }else if (rankList.get(1).getLevel()<=30){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_5);
                                }else if (rankList.get(1).getLevel()<=40){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_6);
                                }
                            }else {
                                if (rankList.get(1).getLv()<=6){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_1);
                                }else if (rankList.get(1).getLv()<=12){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_2);
                                }else if (rankList.get(1).getLv()<=18){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_3);
                                }else if (rankList.get(1).getLv()<=24){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_4);
                                }else if (rankList.get(1).getLv()<=30){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_5);
                                }else if (rankList.get(1).getLv()<=40){
                                    bill_bang_lv_2.setBackgroundResource(R.drawable.shap_rank_6);
                                }
                            }
                            bill_bang_name_2.setVisibility(View.VISIBLE);
                            bill_bang_sex_2.setVisibility(View.VISIBLE);
                            bill_bang_lv_2.setVisibility(View.VISIBLE);
                            bill_bang_charm_2.setVisibility(View.VISIBLE);
                            bill_bang_dec_2.setVisibility(View.VISIBLE);
                            if ("0".equals(position)) {
                                bill_bang_charm_2.setText("" + rankList.get(1).getVictorynum());
                                bill_bang_dec_2.setText("狼人胜场");
                                bill_bang_lv_2.setText("Lv." + rankList.get(1).getLv());
                            } else if ("6".equals(position)) {
                                bill_bang_charm_2.setText("" + rankList.get(1).getIntegral());
                                bill_bang_dec_2.setText("积分");
                                bill_bang_lv_2.setText("Lv." + rankList.get(1).getLv());
                            } else if ("1".equals(position)) {
                                bill_bang_charm_2.setText("" + rankList.get(1).getVictorynum());
                                bill_bang_dec_2.setText("好人胜场");
                                bill_bang_lv_2.setText("Lv." + rankList.get(1).getLv());
                            } else if ("2".equals(position)) {
                                bill_bang_charm_2.setText("" + rankList.get(1).getExp());
                                bill_bang_dec_2.setText("经验");
                                bill_bang_lv_2.setText("Lv." + rankList.get(1).getLv());
                            } else if ("3".equals(position)) {
                                bill_bang_charm_2.setText("" + rankList.get(1).getCharmNum());
                                bill_bang_dec_2.setText("魅力");
                                bill_bang_lv_2.setText("Lv." + rankList.get(1).getLevel());
                            } else if ("4".equals(position)) {
                                bill_bang_charm_2.setText("" + rankList.get(1).getCrownexp());
                                bill_bang_dec_2.setText("皇冠经验");
                                bill_bang_lv_2.setText("Lv." + rankList.get(1).getLevel());
                            } else if ("5".equals(position)) {
                                bill_bang_charm_2.setText("" + rankList.get(1).getContribution());
                                bill_bang_dec_2.setText("贡献");
                                bill_bang_lv_2.setText("Lv." + rankList.get(1).getLevel());
                            }
                            ShortNameUtils.formatShortName(rankList.get(1).getTeamShortName(),bill_bang_shortname_2);
                            bill_text2.setText("TOP 2");
                        } else {
                            AppLog.i(TAG, "虚位以待2");
                            bill_text2.setText("虚位以待");
                            bill_bang_shortname_2.setText("");
                            bill2.getAvatar().setImageResource(R.drawable.bill_xuwei3);
                            bill2.getTouxiangkuang().setImageResource(R.color.transparent);
                            bill_bang_name_2.setVisibility(View.INVISIBLE);
                            bill_bang_sex_2.setVisibility(View.INVISIBLE);
                            bill_bang_lv_2.setVisibility(View.INVISIBLE);
                            bill_bang_charm_2.setVisibility(View.INVISIBLE);
                            bill_bang_dec_2.setVisibility(View.INVISIBLE);
                        }
                        // Slot 3 repeats slot 1's logic for index 2. In some branches the level
                        // text is set before the caption, which changes nothing on screen.
                        if (rankList.size() > 2 && rankList.get(2) != null) {
                            if (rankList.get(2).getHeadpic() != null) {
                                WereWolfKilledApplication.displayImage(rankList.get(2).getHeadpic(), bill3.getAvatar());
                                if (TextUtils.isEmpty(rankList.get(2).getHeadbox())) {
                                    bill3.getTouxiangkuang().setImageResource(R.color.transparent);
                                } else {
                                    WereWolfKilledApplication.displayImage(rankList.get(2).getHeadbox(), bill3.getTouxiangkuang());
                                }
                            }
                            if (rankList.get(2).getNickname() != null) {
                                bill_bang_name_3.setText(rankList.get(2).getNickname());
                            }
                            bill_bang_sex_3.setBackgroundResource(rankList.get(2).getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
                            if (rankList.get(2).getLv()==0){
                                if (rankList.get(2).getLevel()<=6){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_1);
                                }else if (rankList.get(2).getLevel()<=12){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_2);
                                }else if (rankList.get(2).getLevel()<=18){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_3);
                                }else if (rankList.get(2).getLevel()<=24){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_4);
                                }else if (rankList.get(2).getLevel()<=30){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_5);
                                }else if (rankList.get(2).getLevel()<=40){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_6);
                                }
                            }else {
                                if (rankList.get(2).getLv()<=6){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_1);
                                }else if (rankList.get(2).getLv()<=12){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_2);
                                }else if (rankList.get(2).getLv()<=18){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_3);
                                }else if (rankList.get(2).getLv()<=24){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_4);
                                }else if (rankList.get(2).getLv()<=30){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_5);
                                }else if (rankList.get(2).getLv()<=40){
                                    bill_bang_lv_3.setBackgroundResource(R.drawable.shap_rank_6);
                                }
                            }
                            bill_bang_name_3.setVisibility(View.VISIBLE);
                            bill_bang_sex_3.setVisibility(View.VISIBLE);
                            bill_bang_lv_3.setVisibility(View.VISIBLE);
                            bill_bang_charm_3.setVisibility(View.VISIBLE);
                            bill_bang_dec_3.setVisibility(View.VISIBLE);
                            if ("0".equals(position)) {
                                bill_bang_charm_3.setText("" + rankList.get(2).getVictorynum());
                                bill_bang_dec_3.setText("狼人胜场");
                                bill_bang_lv_3.setText("Lv." + rankList.get(2).getLv());
                            } else if ("6".equals(position)) {
                                bill_bang_charm_3.setText("" + rankList.get(2).getIntegral());
                                bill_bang_dec_3.setText("积分");
                                bill_bang_lv_3.setText("Lv." + rankList.get(2).getLv());
                            } else if ("1".equals(position)) {
                                bill_bang_charm_3.setText("" + rankList.get(2).getVictorynum());
                                bill_bang_lv_3.setText("Lv." + rankList.get(2).getLv());
                                bill_bang_dec_3.setText("好人胜场");
                            } else if ("2".equals(position)) {
                                bill_bang_charm_3.setText("" + rankList.get(2).getExp());
                                bill_bang_lv_3.setText("Lv." + rankList.get(2).getLv());
                                bill_bang_dec_3.setText("经验");
                            } else if ("3".equals(position)) {
                                bill_bang_charm_3.setText("" + rankList.get(2).getCharmNum());
                                bill_bang_lv_3.setText("Lv." + rankList.get(2).getLevel());
                                bill_bang_dec_3.setText("魅力");
                            } else if ("4".equals(position)) {
                                bill_bang_charm_3.setText("" + rankList.get(2).getCrownexp());
                                bill_bang_dec_3.setText("皇冠经验");
                                bill_bang_lv_3.setText("Lv." + rankList.get(2).getLevel());
                            } else if ("5".equals(position)) {
                                bill_bang_charm_3.setText("" + rankList.get(2).getContribution());
                                bill_bang_dec_3.setText("贡献");
                                bill_bang_lv_3.setText("Lv." + rankList.get(2).getLevel());
                            }
                            ShortNameUtils.formatShortName(rankList.get(2).getTeamShortName(),bill_bang_shortname_3);
                            bill_text3.setText("TOP 3");
                        } else {
                            AppLog.i(TAG, "虚位以待3");
                            bill_text3.setText("虚位以待");
                            bill_bang_shortname_3.setText("");
                            bill3.getAvatar().setImageResource(R.drawable.bill_xuwei3);
                            bill3.getTouxiangkuang().setImageResource(R.color.transparent);
                            bill_bang_name_3.setVisibility(View.INVISIBLE);
                            bill_bang_sex_3.setVisibility(View.INVISIBLE);
                            bill_bang_lv_3.setVisibility(View.INVISIBLE);
                            bill_bang_charm_3.setVisibility(View.INVISIBLE);
                            bill_bang_dec_3.setVisibility(View.INVISIBLE);
                        }

                    }
                }

                // A failed request only clears the overlay and the refresh state. The lists,
                // adapter and podium keep what the last successful load put there.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BillBoardExpBean errorResponse) {
                    AppLog.e(TAG, "onFailureonFailureonFailure");
                    loading_layout.setVisibility(View.GONE);
                    if (ptrpFrameLayout != null) {
                        ptrpFrameLayout.refreshComplete();
                        ptrpFrameLayout.loadMoreComplete(true);
                    }

                }
            });
        }
    }

    /**
     * Fills the team board from result.data.teamVosList and leaves everything untouched when any
     * step of that path is null. It also sets the team adapter, which the personal block in
     * onSuccess may replace afterwards.
     */
    private void initTeamList(BillBoardExpBean entity, TianTiCallBack callBack) {
        if (entity != null && entity.getResult() != null && entity.getResult().getData() != null
                && entity.getResult().getData().getTeamVosList() != null) {
            if (callBack != null) {
                // Both callback arguments receive the team rank.
                callBack.getTianTiContent(entity.getResult().getData().getTeamRank(), entity.getResult().getData().getTeamRank());
            }
            // All three tag views are shown even when fewer than three teams came back; vacant
            // slots keep their earlier tag text.
            bill_bang_shortname_1.setVisibility(View.VISIBLE);
            bill_bang_shortname_2.setVisibility(View.VISIBLE);
            bill_bang_shortname_3.setVisibility(View.VISIBLE);
            // The list is refilled in place so the podium click listeners see the same rows as the
            // team adapter.
            rankListForTeam.clear();
            rankListForTeam.addAll(entity.getResult().getData().getTeamVosList());
            adapter1 = new BillRankTeamAdapter(getActivity(), rankListForTeam,  position);
            listview.setAdapter(adapter1);
            if (rankListForTeam.size() > 0 && rankListForTeam.get(0) != null) {
                if (rankListForTeam.get(0).getIcon() != null) {
                    WereWolfKilledApplication.displayImage(rankListForTeam.get(0).getIcon(), bill1.getAvatar());
                }
                if (rankListForTeam.get(0).getName() != null) {
                    bill_bang_name_1.setText(rankListForTeam.get(0).getName());
                }
                // The short name must have the form label#hex. The text before the first '#' is
                // shown in brackets, and the text after it, with '#' put back in front, is parsed
                // as the colour. Example: "Wolf#ff8800" shows "[Wolf]" in the colour #ff8800. A
                // value without '#' or with an invalid colour makes this throw.
                if (!TextUtils.isEmpty(rankListForTeam.get(0).getShortName())) {
                    String shortName = rankListForTeam.get(0).getShortName();
                    bill_bang_shortname_1.setTextColor(Color.parseColor("#" + shortName.split("#")[1]));
                    bill_bang_shortname_1.setText("[" + shortName.split("#")[0] + "]");
                }
                bill_bang_name_1.setVisibility(View.VISIBLE);
                // Teams have no gender, so the icon is removed from the layout, and the level
                // badge background is cleared.
                bill_bang_sex_1.setVisibility(View.GONE);
                bill_bang_lv_1.setVisibility(View.VISIBLE);
                bill_bang_charm_1.setVisibility(View.VISIBLE);
                bill_bang_dec_1.setVisibility(View.VISIBLE);

                bill_bang_lv_1.setBackground(null);
                // Stats and captions are written only on board "7"; on any other board these texts
                // keep their previous values.
                if ("7".equals(position)) {
                    bill_bang_charm_1.setText("" + rankListForTeam.get(0).getIntegral());
                    bill_bang_dec_1.setText("天梯总分");
                    bill_bang_lv_1.setText("Lv." + rankListForTeam.get(0).getTeamLv());
                }
                bill_text1.setText("TOP 1");
            } else {
                AppLog.i(TAG, "虚位以待1");
                bill_text1.setText("虚位以待");
                bill1.getAvatar().setImageResource(R.drawable.bill_xuwei3);
                bill1.getTouxiangkuang().setImageResource(R.color.transparent);
                bill_bang_name_1.setVisibility(View.INVISIBLE);
                bill_bang_sex_1.setVisibility(View.INVISIBLE);
                bill_bang_lv_1.setVisibility(View.INVISIBLE);
                bill_bang_charm_1.setVisibility(View.INVISIBLE);
                bill_bang_dec_1.setVisibility(View.INVISIBLE);
            }
            // Slot 2 repeats slot 1's team logic for index 1.
            if (rankListForTeam.size() > 1 && rankListForTeam.get(1) != null) {
                if (rankListForTeam.get(1).getIcon() != null) {
                    WereWolfKilledApplication.displayImage(rankListForTeam.get(1).getIcon(), bill2.getAvatar());
                }
                if (rankListForTeam.get(1).getName() != null) {
                    bill_bang_name_2.setText(rankListForTeam.get(1).getName());
                }
                if (!TextUtils.isEmpty(rankListForTeam.get(1).getShortName())) {
                    String shortName = rankListForTeam.get(1).getShortName();
                    bill_bang_shortname_2.setTextColor(Color.parseColor("#" + shortName.split("#")[1]));
                    bill_bang_shortname_2.setText("[" + shortName.split("#")[0] + "]");
                }
                bill_bang_name_2.setVisibility(View.VISIBLE);
                bill_bang_sex_2.setVisibility(View.GONE);
                bill_bang_lv_2.setVisibility(View.VISIBLE);
                bill_bang_charm_2.setVisibility(View.VISIBLE);
                bill_bang_dec_2.setVisibility(View.VISIBLE);
                bill_bang_lv_2.setBackground(null);
                if ("7".equals(position)) {
                    bill_bang_charm_2.setText("" + rankListForTeam.get(1).getIntegral());
                    bill_bang_dec_2.setText("天梯总分");
                    bill_bang_lv_2.setText("Lv." + rankListForTeam.get(1).getTeamLv());
                }
                bill_text2.setText("TOP 2");
            } else {
                AppLog.i(TAG, "虚位以待2");
                bill_text2.setText("虚位以待");
                bill2.getAvatar().setImageResource(R.drawable.bill_xuwei3);
                bill2.getTouxiangkuang().setImageResource(R.color.transparent);
                bill_bang_name_2.setVisibility(View.INVISIBLE);
                bill_bang_sex_2.setVisibility(View.INVISIBLE);
                bill_bang_lv_2.setVisibility(View.INVISIBLE);
                bill_bang_charm_2.setVisibility(View.INVISIBLE);
                bill_bang_dec_2.setVisibility(View.INVISIBLE);
            }
            // Slot 3 repeats slot 1's team logic for index 2.
            if (rankListForTeam.size() > 2 && rankListForTeam.get(2) != null) {
                if (rankListForTeam.get(2).getIcon() != null) {
                    WereWolfKilledApplication.displayImage(rankListForTeam.get(2).getIcon(), bill3.getAvatar());
                }
                if (rankListForTeam.get(2).getName() != null) {
                    bill_bang_name_3.setText(rankListForTeam.get(2).getName());
                }
                if (!TextUtils.isEmpty(rankListForTeam.get(2).getShortName())) {
                    String shortName = rankListForTeam.get(2).getShortName();
                    bill_bang_shortname_3.setTextColor(Color.parseColor("#" + shortName.split("#")[1]));
                    bill_bang_shortname_3.setText("[" + shortName.split("#")[0] + "]");
                }
                bill_bang_name_3.setVisibility(View.VISIBLE);
                bill_bang_sex_3.setVisibility(View.GONE);
                bill_bang_lv_3.setVisibility(View.VISIBLE);
                bill_bang_charm_3.setVisibility(View.VISIBLE);
                bill_bang_dec_3.setVisibility(View.VISIBLE);
                bill_bang_lv_3.setBackground(null);
                if ("7".equals(position)) {
                    bill_bang_charm_3.setText("" + rankListForTeam.get(2).getIntegral());
                    bill_bang_dec_3.setText("天梯总分");
                    bill_bang_lv_3.setText("Lv." + rankListForTeam.get(2).getTeamLv());
                }
                bill_text3.setText("TOP 3");
            } else {
                AppLog.i(TAG, "虚位以待3");
                bill_text3.setText("虚位以待");
                bill3.getAvatar().setImageResource(R.drawable.bill_xuwei3);
                bill3.getTouxiangkuang().setImageResource(R.color.transparent);
                bill_bang_name_3.setVisibility(View.INVISIBLE);
                bill_bang_sex_3.setVisibility(View.INVISIBLE);
                bill_bang_lv_3.setVisibility(View.INVISIBLE);
                bill_bang_charm_3.setVisibility(View.INVISIBLE);
                bill_bang_dec_3.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Lets the host switch this fragment to another board or range without recreating it. Later
     * pull-to-refresh calls reuse the values stored here. It must run only after onCreateView,
     * because the response handlers write to views bound there.
     */
    public void requestUrl(String position, int current, TianTiCallBack callBack, String ttTime, String ttDuanwei) {
        this.position = position;
        this.current = current;
        this.callBack = callBack;
        this.ttTime = ttTime;
        this.ttDuanwei = ttDuanwei;
        // The mapping is the same as in onCreateView; only the order of the checks differs, and
        // each position still resolves to the same constant.
        if ("0".equals(position)) {//狼人胜场
            if (current == 4) {
//                全部
                url_type = WereWolfConstants.WWK_GET_WOLFRANK;
            } else {
//                周月日
                url_type = WereWolfConstants.WWK_GET_WOLFRANK_TIME;
            }
        } else if ("1".equals(position)) {//好人胜场
            if (current == 4) {
                //                全部
                url_type = WereWolfConstants.WWK_GET_GOODRANK;
            } else {
                //                周月日
                url_type = WereWolfConstants.WWK_GET_GOODRANK_TIME;
            }
        } else if ("2".equals(position)) {//经验
            url_type = WereWolfConstants.WWK_GET_EXPRANK;

        } else if ("6".equals(position)) {
            url_type = WereWolfConstants.WWK_GET_TIANTI;

        } else if ("3".equals(position)) {
            url_type = WereWolfConstants.WWK_GET_CHARMRANK;
        } else if ("4".equals(position)) {
            url_type = WereWolfConstants.WWK_GET_CTRLRANK;
        } else if ("5".equals(position)) {
            url_type = WereWolfConstants.WWK_GET_PRIVATECTRLRANK;
        } else if ("7".equals(position)) {
            url_type = WereWolfConstants.WWK_TEAM_LIST;
        }
        AppLog.e("url_type", "url_type==" + url_type + ", position = " + position + ",current =" + current);
        // This is a non-refresh load, so the overlay shows while the new board is fetched.
        getBillboardListInfo(false, url_type, position, current, callBack, ttTime, ttDuanwei);
    }

}
