/*
 * Shows a paged list of the members of the team named by the "teamid" extra, and lets the viewer
 * act on them. The viewer can re-sort by day, week or total activity, open a member's profile or
 * detail dialog, change roles, leave, kick, dissolve the team, or join the room a member is in.
 * requestUrl fills the shared mData list, which ZhanDuiChengYuanAdapter draws; role changes reload
 * page 0 and a kick edits mData in place. Joining runs fashSelectRoom, which calls enterRoom at
 * once or reconnects ClientManager and leaves the final enterRoom to mHandler. Both paths read the
 * roomMap and matchToken fields, and the sort popup, the refresh handlers and the adapter all
 * share currentType and page.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.DealTeamApplyResult;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.RoomMap;
import com.aldano.werewolfkilled.bean.TeamMemberBean;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.dialog.SettingAudioCameraDialogFragment;
import com.aldano.werewolfkilled.dialog.UserZhanDuiDetailDialogFragment;
import com.aldano.werewolfkilled.fragment.GameRoomFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CheckPermiss;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;

import org.apache.http.Header;

public class ZhanDuiChengYuanActivity extends BaseActivity {
    /**
     * Log tag used by enterRoom; the other log calls pass their own literal tags.
     */
    private static final String TAG="ZhanDuiChengYuanActivity";
    private LinearLayout loading_layout;
    /**
     * The adapter reads mData, currentType and mCurrentUser directly, so a change to any of them
     * shows only after notifyDataSetChanged.
     */
    private ZhanDuiChengYuanAdapter adapter;
    private ListView listview;
    /**
     * Room of the member whose join button was tapped last. fashSelectRoom and mHandler both read
     * it, and the 7008 retry rewrites it in place before calling fashSelectRoom again.
     */
    private RoomMap roomMap;
    /**
     * Token from the last enter-room response, kept so that mHandler can pass it to enterRoom once
     * the connection callback arrives.
     */
    private String matchToken;
    /**
     * Read from the launching intent in onCreate and forwarded unchanged to OUIDActivity and the
     * member detail dialog.
     */
    String shortname;
    /**
     * The viewer's own member record from the last list response. When it is null, tapping a row
     * opens a profile page instead of the detail dialog, and showManager reads its role to choose
     * the role rows.
     */
    private TeamMemberBean.TeamMemberItem mCurrentUser;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private int page=0;   //页码
    private ArrayList<TeamMemberBean.TeamMemberItem> mData = new ArrayList<>();  //数据源
    /**
     * Sort mode sent as sortType. 0 shows getActiveDay in each row, 1 getActiveWeek and 2
     * getActiveTotal; the screen starts on 1.
     */
    private int currentType=1;
    /**
     * 展示当前类
     *
     * @param mContext
     */
    public static void startChengYuanActivity(Context mContext,String teamid,String shortname) {
        // The "teamid" and "shortname" extras are read back in onCreate and by every request this
        // activity sends.
        Intent intent = new Intent(mContext, ZhanDuiChengYuanActivity.class);
        intent.putExtra("teamid",teamid);
        intent.putExtra("shortname",shortname);
        mContext.startActivity(intent);
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhan_dui_cheng_yuan);
    }
    /**
     * Built on the first showSetPop call and then reused, so its two click listeners stay bound to
     * the same popupView.
     */
    private PopupWindow setPopWind;
    /**
     * Opens the sort dropdown under txtHuoyue. The popup's two entries hold the two modes not
     * currently chosen, and the header text shows the chosen one.
     */
    public void showSetPop(){
        if(setPopWind==null) {
            final View popupView = LayoutInflater.from(this).inflate(R.layout.set_pop, null);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Width is 45dp converted to pixels; for example, at density 3.0 it is 135px.
            int width = (int) (45 * dm.density);
            setPopWind = new PopupWindow(popupView,width, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            setPopWind.setTouchable(true);
            setPopWind.setOutsideTouchable(true);
            setPopWind.setFocusable(true);
            // A background is set, even a fully transparent one, because older platforms need a
            // non-null background before outside taps can dismiss a PopupWindow.
            setPopWind.setBackgroundDrawable(new ColorDrawable(0x00000000));
            setPopWind.update();
            popupView.findViewById(R.id.txtHuoyue1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first entry switches the mode: from 1 or 2 it picks 0, and from 0 it
                    // picks 1. It then relabels both entries and the header to match.
                    if(currentType==1){
                        ((TextView)popupView.findViewById(R.id.txtHuoyue1)).setText("周活跃");
                        ((TextView)popupView.findViewById(R.id.txtHuoyue2)).setText("总活跃");
                        ((TextView) findViewById(R.id.txtHuoyue)).setText("日活跃");
                        currentType=0;
                    }else if(currentType==2){
                        ((TextView)popupView.findViewById(R.id.txtHuoyue1)).setText("周活跃");
                        ((TextView)popupView.findViewById(R.id.txtHuoyue2)).setText("总活跃");
                        ((TextView) findViewById(R.id.txtHuoyue)).setText("日活跃");
                        currentType=0;
                    }else if(currentType==0){
                        ((TextView)popupView.findViewById(R.id.txtHuoyue1)).setText("日活跃");
                        ((TextView)popupView.findViewById(R.id.txtHuoyue2)).setText("总活跃");
                        ((TextView) findViewById(R.id.txtHuoyue)).setText("周活跃");
                        currentType=1;
                    }
                    // Every sort change restarts at page 0, so onSuccess clears mData before
                    // adding the list in its new order.
                    page=0;
                    requestUrl(currentType,page);
                    // Dismissing here also fires the dismiss listener below, which puts the down
                    // arrow back on the header.
                    setPopWind.dismiss();
                }
            });

            popupView.findViewById(R.id.txtHuoyue2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second entry switches the mode: from 1 or 0 it picks 2, and from 2 it
                    // picks 1. For example, currentType 0 becomes 2, with the entries relabelled
                    // to day and week.
                    if(currentType==1){
                        ((TextView)popupView.findViewById(R.id.txtHuoyue1)).setText("日活跃");
                        ((TextView)popupView.findViewById(R.id.txtHuoyue2)).setText("周活跃");
                        ((TextView) findViewById(R.id.txtHuoyue)).setText("总活跃");
                        currentType=2;
                    }else if(currentType==2){
                        ((TextView)popupView.findViewById(R.id.txtHuoyue1)).setText("日活跃");
                        ((TextView)popupView.findViewById(R.id.txtHuoyue2)).setText("总活跃");
                        ((TextView) findViewById(R.id.txtHuoyue)).setText("周活跃");
                        currentType=1;
                    }else if(currentType==0){
                        ((TextView)popupView.findViewById(R.id.txtHuoyue1)).setText("日活跃");
                        ((TextView)popupView.findViewById(R.id.txtHuoyue2)).setText("周活跃");
                        ((TextView) findViewById(R.id.txtHuoyue)).setText("总活跃");
                        currentType=2;
                    }
                    page=0;
                    requestUrl(currentType,page);
                    setPopWind.dismiss();
                }
            });
            // Restores the down arrow on txtHuoyue however the popup closes, undoing the up arrow
            // set just before it is shown.
            setPopWind.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ((TextView) findViewById(R.id.txtHuoyue)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_jiantou_xia, 0);
                }
            });
        }
        // A call while the popup is already showing does nothing.
        if(!setPopWind.isShowing()){
            ((TextView) findViewById(R.id.txtHuoyue)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_jiantou_shang, 0);
            // The showAsDropDown overload that takes a gravity exists only from API 19; older
            // devices get the plain drop-down with no offset.
            if (Build.VERSION.SDK_INT >= 19) {
                // Drops the popup below the header by the game_room_10 dimension and centres it
                // horizontally.
                setPopWind.showAsDropDown(findViewById(R.id.txtHuoyue),0, (int)(getResources().getDimension(R.dimen.game_room_10)), Gravity.CENTER_HORIZONTAL);
            } else {
                setPopWind.showAsDropDown(findViewById(R.id.txtHuoyue));
            }

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The top_gensui area is hidden when the viewer has no team id or it differs from the
        // "teamid" extra. The adapter flag below uses the same test for every row's rel_gensui.
        if(TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId())||
                !TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId(),getIntent().getStringExtra("teamid"))){
            findViewById(R.id.top_gensui).setVisibility(View.GONE);
        }
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        ptrClassicFrameLayout= (PtrClassicFrameLayout) findViewById(R.id.ptrpFrameLayout);
        // Load-more starts disabled. When it is enabled, each load advances page by one and
        // appends to mData.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // page is incremented before the request, so onSuccess sees a non-zero page and
                // appends rather than clears.
                page++;
                requestUrl(currentType,page);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads page 0 with the current sort mode; refreshComplete in
                // onSuccess ends the spinner.
                page=0;
                requestUrl(currentType,page);
            }
        });
        shortname=getIntent().getStringExtra("shortname");
        listview= (ListView) findViewById(R.id.listview);
        listview.setCacheColorHint(0);//去掉滑动下面是黑色
        listview.setDivider(null);
        // Passes true when the viewer is not a member of this team, so that every row hides its
        // rel_gensui area.
        adapter = new ZhanDuiChengYuanAdapter(TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId())||
                !TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId(),getIntent().getStringExtra("teamid")));
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // mCurrentUser is null when the last response carried no member record for the
                // viewer. Such viewers only get the tapped member's profile page.
                if(mCurrentUser==null){
                    OUIDActivity.startActivity(ZhanDuiChengYuanActivity.this,mData.get(position).getUserId(),mData.get(position).getNickName(),mData.get(position).getHeadpic(),mData.get(position).getHeadbox(),shortname);
                }else{
                    // The dialog callbacks work as follows. onManager opens the role sheet,
                    // onExitTeam calls LeaveKickTeamApi with type 1, and onOutUser calls it with
                    // type 2. Both leave and kick carry this row's position.
                    UserZhanDuiDetailDialogFragment.newInstance(shortname, mCurrentUser, mData.get(position),new UserZhanDuiDetailDialogFragment.IOutUserListener() {
                        @Override
                        public void onManager(TeamMemberBean.TeamMemberItem teamMemberItem) {
                            showManager(teamMemberItem);
                        }

                        @Override
                        public void onExitTeam(String uid) {
                            LeaveKickTeamApi(position,uid,1);
                        }

                        @Override
                        public void onOutUser(String uid) {
                            LeaveKickTeamApi(position,uid,2);
                        }
                    }).show(getSupportFragmentManager(), "showDetailDialog");
                }
            }
        });
        // The loader stays visible until the first response or failure hides it.
        loading_layout.setVisibility(View.VISIBLE);
        requestUrl(currentType,page);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the sort header opens or builds the sort popup.
        findViewById(R.id.txtHuoyue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetPop();
            }
        });
    }
   /**
    * Fetches one page of members of the "teamid" team, with the given mode sent as sortType and
    * the "type" field always sent as 1. Nothing is sent when the application has no user base
    * loaded.
    */
   private void requestUrl(int type,final int page){
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            params.put("teamId", getIntent().getStringExtra("teamid"));
            // page is sent as text; for example, page 2 becomes "2".
            params.put("page", "" + page);
            params.put("type", 1);
            params.put("sortType", type);
            client.post( WereWolfConstants.WWK_GET_TEAMMEMBERLIST, params, new BaseJsonHttpResponseHandler<TeamMemberBean>() {
                @Override
                public void onStart() {
                    if(page==0){
                    }
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamMemberBean response) {
                    // The loader and refresh spinner are cleared before the null checks, so an
                    // empty or unparsable response still ends the loading state.
                    loading_layout.setVisibility(View.GONE);
                    if(ptrClassicFrameLayout!=null){
                        ptrClassicFrameLayout.refreshComplete();
                    }
                    // A missing result, data or member list stops here without touching mData or
                    // the adapter.
                    if(response==null||response.getResult()==null||response.getResult().getData()==null||response.getResult().getData().getTeamMemberList()==null)return;
                    // Page 0 replaces the list; later pages append to it.
                    if(page==0){
                        mData.clear();
                    }
                    mData.addAll(response.getResult().getData().getTeamMemberList());
                    // mCurrentUser is overwritten on every page that gets this far, including with
                    // null when the server omits the viewer's record.
                    mCurrentUser=response.getResult().getData().getUserMemberInfo();
                    TeamMemberBean.TeamMemberItem removeItem=null;
                    // Looks for the entry whose user id equals the logged-in uid; if several
                    // match, only the last one is kept for removal.
                    for (TeamMemberBean.TeamMemberItem bean:mData){
                        if(TextUtils.equals(bean.getUserId(), WereWolfKilledApplication.getmUserBase().getUid())){
                            removeItem=bean;
                        }
                    }
                    // Example: page 0 returns [A, Me, B]. Me is removed and mCurrentUser is
                    // inserted at index 0, giving [Me, A, B]. On a later page, an entry already at
                    // the top whose user id equals the uid is matched again and moved back to
                    // index 0.
                    if(removeItem!=null){
                        mData.remove(removeItem);
                    }
                    if(mCurrentUser!=null){
                        mData.add(0,mCurrentUser);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TeamMemberBean response) {
                    // On failure only the loader is hidden; mData and the adapter are left as they
                    // were.
                    loading_layout.setVisibility(View.GONE);
                }

                @Override
                protected TeamMemberBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    TeamMemberBean responseData = null;
                    // Logs the raw list JSON under the "chengyuan" tag before parsing.
                    AppLog.logE("chengyuan",rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    try {
                        responseData = gson.fromJson(rawJsonData, TeamMemberBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return responseData;
                }
            });
        }
    }
    /**
     * Changes the target member's job, sending op as job_type and t as operation_type. showManager
     * passes t as 1 when the new job is above the member's current role, and 0 otherwise.
     */
    private void ModifyJobApi(String uid,int op,int t) {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            params.put("teamId", getIntent().getStringExtra("teamid"));
            params.put("target_uid", uid);
            params.put("job_type", op);
            params.put("operation_type", t);
            client.post( WereWolfConstants.WWK_GET_MODIFYTEAMJOY, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
                @Override
                public void onStart() {
                    loading_layout.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DealTeamApplyResult response) {
                    loading_layout.setVisibility(View.GONE);
                    if (response == null || response.getResult() == null || response.getResult().getData() == null)
                        return;
                    // A data result of 1 means success: a toast confirms it and page 0 reloads so
                    // the new role shows. Any other value shows the server's resultDes.
                    if (response.getResult().getData().getResult() == 1) {
                        Toast.makeText(ZhanDuiChengYuanActivity.this, "任命成功", Toast.LENGTH_SHORT).show();
                        page=0;
                        requestUrl(currentType,page);
                    } else {
                        Toast.makeText(ZhanDuiChengYuanActivity.this, response.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DealTeamApplyResult response) {
                    loading_layout.setVisibility(View.GONE);
                }

                @Override
                protected DealTeamApplyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    DealTeamApplyResult responseData = null;
                    Gson gson = new GsonBuilder().create();
                    try {
                        responseData = gson.fromJson(rawJsonData, DealTeamApplyResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return responseData;
                }
            });
        }
    }
    /**
     * @param position
     * @param uid
     * @param type 1退出战队 2踢人
     */
    private void LeaveKickTeamApi(final int position,final String uid,final int type){
        // type 1 makes the viewer leave the team and type 2 removes uid. position is the row
        // tapped in the detail dialog and is removed locally after a successful kick.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            params.put("teamId", getIntent().getStringExtra("teamid"));
            params.put("kickId", uid);
            params.put("type", type);
            client.post( WereWolfConstants.WWK_GET_LEVELORKICKTEAM, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
                @Override
                public void onStart() {
                    loading_layout.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DealTeamApplyResult response) {
                    loading_layout.setVisibility(View.GONE);
                    if (response == null || response.getResult() == null || response.getResult().getData() == null)
                        return;
                    if (response.getResult().getData().getResult() == 1) {
                        // On leaving, the cached user info drops its team, so onCreate's team test
                        // later reads as no team. Two broadcasts go out to other listeners, and
                        // this screen closes.
                        if(type==1){
                            WereWolfKilledApplication.getmUserBase().getUserinfo().setHasTeam(false);
                            WereWolfKilledApplication.getmUserBase().getUserinfo().setTeamId("");
                            com.aldano.werewolfkilled.broadcast.AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.refresh.zhandui");
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_zhanduichat");
                            ZhanDuiChengYuanActivity.this.finish();
                        }else{
                            // A kick removes the row locally instead of reloading the list.
                            mData.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(ZhanDuiChengYuanActivity.this, response.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                    } else if(response.getResult().getData().getResult() == -5){
                        showDeleteCommentDialog(response.getResult().getData().getResultDes());
                    }else{
                        Toast.makeText(ZhanDuiChengYuanActivity.this, response.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DealTeamApplyResult response) {
                    loading_layout.setVisibility(View.GONE);
                }

                @Override
                protected DealTeamApplyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    DealTeamApplyResult responseData = null;
                    AppLog.logE("likai",rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    try {
                        responseData = gson.fromJson(rawJsonData, DealTeamApplyResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return responseData;
                }
            });
        }
    }
    /**
     * Dissolves the "teamid" team. On a data result of 1 it clears the cached team id and flag,
     * sends three broadcasts and closes this screen; otherwise it only shows the server message.
     */
    private void DestroyTeamApi(){
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            params.put("teamId", getIntent().getStringExtra("teamid"));
            client.post( WereWolfConstants.WWK_GET_DISMISSTEAM, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
                @Override
                public void onStart() {
                    loading_layout.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DealTeamApplyResult response) {
                    loading_layout.setVisibility(View.GONE);
                    if (response == null || response.getResult() == null || response.getResult().getData() == null)
                        return;
                    if (response.getResult().getData().getResult() == 1) {
                        // The team id is set to null here but to "" in the leave path.
                        // TextUtils.isEmpty treats both as having no team, as onCreate's check
                        // does.
                        WereWolfKilledApplication.getmUserBase().getUserinfo().setTeamId(null);
                        WereWolfKilledApplication.getmUserBase().getUserinfo().setHasTeam(false);
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_zhanduichat");
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.refresh.zhandui");
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.refresh.zhandui2");
                        ZhanDuiChengYuanActivity.this.finish();
                        Toast.makeText(ZhanDuiChengYuanActivity.this, response.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                    }  else{
                        Toast.makeText(ZhanDuiChengYuanActivity.this, response.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DealTeamApplyResult response) {
                    loading_layout.setVisibility(View.GONE);
                }

                @Override
                protected DealTeamApplyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    DealTeamApplyResult responseData = null;
                    AppLog.logE("likai",rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    try {
                        responseData = gson.fromJson(rawJsonData, DealTeamApplyResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return responseData;
                }
            });
        }
    }
    /**
     * Asks the enter-room endpoint for a game server address and match token for roomMap. It then
     * either enters the room directly or reconnects ClientManager and lets mHandler enter once
     * connected. roomMap must be set before the call; the join button and the 7008 retry both set
     * it.
     */
    private void fashSelectRoom() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("login_type", roomMap.getLogin_type());
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("roomId", roomMap.getRoomId());
        params.put("pass", roomMap.getPass());
        params.put("subType", roomMap.getSubType());
        params.put("mode", roomMap.getMode());
        params.put("money",1);
        AppLog.i("ZhanDuiChengYuanActivity", "fashSelectRoom    -------------  开始  " + WereWolfConstants.WWK_ENTER_ROOM);

        client.get(WereWolfConstants.WWK_ENTER_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {
            @Override
            public void onStart() {
                super.onStart();
                loading_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final MatchRoomResult response) {
                loading_layout.setVisibility(View.GONE);
                AppLog.i("ZhanDuiChengYuanActivity", "fashSelectRoom    -------------  获取数据成功  ");
                // Entering needs a parsed response that is ok and has a result. A parsed but
                // not-ok response goes to the error branch, and an unparsed one gets the generic
                // server error toast.
                if (response != null && response.isOk() && response.getResult() != null) {
                    String gamePort = response.getResult().getPort();
                    String gameIp = response.getResult().getIp();
                    matchToken=response.getResult().getMatchToken();
                    WereWolfKilledApplication.CAUSE = roomMap.getLogin_type();
                    ClientManager cManager = ClientManager.getInstance();

                    if (cManager.getConnectStatus()) {// 代表聊天服务器处于连接状态   可以有两种选择    1   进入房间  2   断开连接 然后重新进入
                        AppLog.i("ZhanDuiChengYuanActivity", "fashSelectRoom   聊天服务器处于连接状态");
                        // The existing connection is reused only when both ip and port equal the
                        // stored GAME_IP and GAME_PORT; a different port alone forces a reconnect.
                        if (TextUtils.equals(WereWolfKilledApplication.GAME_IP, gameIp)
                                && TextUtils.equals(WereWolfKilledApplication.GAME_PORT, gamePort)) {
                            // 请求到的服务器和当前连接的一样， 直接 进入房间
                            enterRoom(roomMap.getRoomId(), WereWolfKilledApplication.CAUSE, matchToken, roomMap.getPass(), roomMap.getSubType(), roomMap.getMode());
                            AppLog.i("ZhanDuiChengYuanActivity", "fashSelectRoom    -------------  直接进入房间  ");
                        } else {
                            //   游戏服务器 ip  port 不一样， 断开后重新连接
                            WereWolfKilledApplication.GAME_IP = gameIp;
                            WereWolfKilledApplication.GAME_PORT = gamePort;
                            // isAuthInroom is cleared so that mHandler's guard lets the connection
                            // callback call enterRoom.
                            WereWolfKilledApplication.isAuthInroom = false;
                            // Both reconnect branches keep the same order: exit, init with
                            // mHandler, then connectToChatServer. enterRoom then waits for
                            // mHandler to get message 4000 with arg1 0.
                            cManager.exit();
                            cManager.init(mHandler);
                            cManager.connectToChatServer();
                            AppLog.i("ZhanDuiChengYuanActivity", "fashSelectRoom   游戏服务器ip和port的数据发生改变  断开连接，重新开始连接游戏服务器  ip = " + WereWolfKilledApplication.GAME_IP + " port = " + WereWolfKilledApplication.GAME_PORT);
                        }
                    } else {
                        // 直接连接上游戏服务器哦
                        WereWolfKilledApplication.GAME_IP = gameIp;
                        WereWolfKilledApplication.GAME_PORT = gamePort;
                        WereWolfKilledApplication.isAuthInroom = false;
                        cManager.exit();
                        cManager.init(mHandler);
                        cManager.connectToChatServer();
                        AppLog.i("ZhanDuiChengYuanActivity", "fashSelectRoom  游戏服务器处于断开状态    开始连接游戏服务器   ip = " + WereWolfKilledApplication.GAME_IP + " port = " + WereWolfKilledApplication.GAME_PORT);
                    }
                } else if (response != null && !response.isOk()) {
                    // Codes 7009, 7777 and 7011 each show only the server's reason.
                    if (response.getError() == 7009) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7777) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7011) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7025) {
                        // 余额不足，是否兑换金币
                        CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onAction() {
                                if (ConvertDialogFragment.newInstance("2") == null || !ConvertDialogFragment.newInstance("2").isVisible()) {
                                    ConvertDialogFragment.newInstance("2").show(getSupportFragmentManager(), ConvertDialogFragment.TAG);
                                }
                            }
                        }).show(getSupportFragmentManager(), "jinbibuzudialog");
                    } else if (response.getError() == 7008) {
                        //有一局尚未完成的游戏，是否打开？
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onAction() {
                                if (response != null && response.getContext() != null) {
                                    // For the retry, roomMap is rewritten with login type
                                    // "reconnect" and the room fields from the response context.
                                    // fashSelectRoom then runs again with it.
                                    roomMap.setLogin_type("reconnect");
                                    roomMap.setRoomId(response.getContext().getRoomId());
                                    roomMap.setPass(response.getContext().getPass());
                                    roomMap.setSubType(response.getContext().getSubType());
                                    roomMap.setMode(response.getContext().getMode());
                                    fashSelectRoom();
                                }
                            }
                        }).show(getSupportFragmentManager(), "CommentDialogFragment");
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    }
                    // This check runs after the branches above. So error 3 first shows its reason
                    // through the final else, then logs out of the app and the SDK, opens
                    // LoginActivity and finishes.
                    if (response.getError() == 3) {
                        WereWolfKilledApplication.logout();
                        AldaNoSDK.ins().logout(ZhanDuiChengYuanActivity.this);
                        Intent intent = new Intent(ZhanDuiChengYuanActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {
                // On failure only the loader is hidden; no toast is shown.
                loading_layout.setVisibility(View.GONE);
            }

            @Override
            protected MatchRoomResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MatchRoomResult responseData = null;
                AppLog.i("ZhanDuiChengYuanActivity", "fashSelectRoom  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                try {
                    responseData = gson.fromJson(rawJsonData, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return responseData;
            }
        });

    }

    /**
     * 配对成功后页面跳转方法
     *
     * @param roomId  房间编号
     * @param cause   匹配理由
     * @param token   token值
     * @param pass    房间密码
     * @param sub     子类型
     * @param mode    房间模式
     */
    private void enterRoom(String roomId, String cause, String token, String pass, String sub, String mode) {
        // Starts GameRoomActivity hosting GameRoomFragment, with the room values in a bundle
        // stored under "bundle" and request code 100. An empty roomId starts nothing.
        AppLog.v(TAG,"----------------enterRoom--------------");
        if (!TextUtils.isEmpty(roomId)) {
            Intent intent = new Intent(this, GameRoomActivity.class);
            intent.putExtra("FRAGMENTCLASS_TYPE", GameRoomFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("roomId", roomId);
            bundle.putString("cause", cause);
            bundle.putString("token", token);
            bundle.putString("pass", pass);
            bundle.putString("roomSubType", sub);
            bundle.putString("mode", mode);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent,100);
        }
    }
    /**
     * Draws the mData rows. hideGensui is fixed at construction, so the code hides rel_gensui on
     * every row or leaves it as laid out on every row.
     */
    class ZhanDuiChengYuanAdapter extends BaseAdapter {
        private boolean hideGensui=false;
        public ZhanDuiChengYuanAdapter(boolean gengsui){
            hideGensui=gengsui;
        }
        @Override
        public int getCount() {
            // A null list reports zero rows.
            return mData==null?0:mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData==null?null:mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A given convertView is reused along with its ViewHolder tag; views are looked up
            // only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ZhanDuiChengYuanActivity.this).inflate(R.layout.item_zhanduichengyuan,null);
                holder.avatar = (CircularAvatarView) convertView.findViewById(R.id.imgAvatar);
                holder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
                holder.imgSex= (ImageView) convertView.findViewById(R.id.imgSex);
                holder.txtLevel= (TextView) convertView.findViewById(R.id.txtLevel);
                holder.txtTiantijifen= (TextView) convertView.findViewById(R.id.txtTiantijifen);
                holder.txtZhiwei= (TextView) convertView.findViewById(R.id.txtZhiwei);
                holder.txtHuoyuedu= (TextView) convertView.findViewById(R.id.txtHuoyuedu);
                holder.idTakeGame= (TextView) convertView.findViewById(R.id.idTakeGame);
                holder.rel_gensui= (RelativeLayout) convertView.findViewById(R.id.rel_gensui);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(mData==null||mData.size()==0)return null;
            if(hideGensui){
                holder.rel_gensui.setVisibility(View.GONE);
            }
            final TeamMemberBean.TeamMemberItem bean=mData.get(position);
            if (TextUtils.isEmpty(bean.getHeadbox())) {
                holder.avatar.getTouxiangkuang().setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(bean.getHeadbox(), holder.avatar.getTouxiangkuang());
            }
            WereWolfKilledApplication.displayImage(bean.getHeadpic(), holder.avatar.getAvatar());
            holder.txtUserName.setText(bean.getNickName());
            // Only the row whose user id matches mCurrentUser gets the colour #ff9914. Every other
            // row is reset to white, because recycled views keep their previous colour.
            if(mCurrentUser!=null&&TextUtils.equals(mCurrentUser.getUserId(),bean.getUserId())){
                holder.txtUserName.setTextColor(Color.parseColor("#ff9914"));
            }else{
                holder.txtUserName.setTextColor(getResources().getColor(R.color.white));
            }

            // The activity column follows currentType, so after a sort change the next
            // notifyDataSetChanged shows the matching figure.
            if(currentType==0){
                holder.txtHuoyuedu.setText(String.valueOf(bean.getActiveDay()));
            }else if(currentType==1){
                holder.txtHuoyuedu.setText(String.valueOf(bean.getActiveWeek()));
            }else if(currentType==2){
                holder.txtHuoyuedu.setText(String.valueOf(bean.getActiveTotal()));
            }
            // The join button shows only for a member with a room map, a non-empty room id and
            // status 1.
            if(bean.getRoomMap()==null|| TextUtils.isEmpty(bean.getRoomMap().getRoomId())||bean.getStatus()!=1){
                holder.idTakeGame.setVisibility(View.GONE);
            }else{
                holder.idTakeGame.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind, so a recycled view acts on the row it currently
            // shows.
            holder.idTakeGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failed permission check shows the settings dialog with "1", and a camera
                    // that cannot be used shows it with "2"; either one stops the join.
                    if (!CheckPermiss.isHasPermission(ZhanDuiChengYuanActivity.this)) {
                        SettingAudioCameraDialogFragment.newInstance("1").show(
                                getSupportFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                        return;
                    }
                    if (!CheckPermiss.isCameraCanUse()) {
                        SettingAudioCameraDialogFragment.newInstance("2").show(getSupportFragmentManager(),
                                "WWK SettingAudioCameraDialogFragment");
                        return;
                    }
                    // Stores this member's room in the shared field before fashSelectRoom reads
                    // it.
                    roomMap= bean.getRoomMap();
                    fashSelectRoom();
                }
            });

            // Roles 0 to 3 each get a label; only role 3 uses the shap_zhiwei_1 background.
            if(bean.getRole()==0){
                holder.txtZhiwei.setText("队员");
                holder.txtZhiwei.setBackgroundResource(R.drawable.shap_zhiwei_2);
            }else if(bean.getRole()==1){
                holder.txtZhiwei.setText("精英");
                holder.txtZhiwei.setBackgroundResource(R.drawable.shap_zhiwei_2);
            }else if(bean.getRole()==2){
                holder.txtZhiwei.setText("副队");
                holder.txtZhiwei.setBackgroundResource(R.drawable.shap_zhiwei_2);
            }else if(bean.getRole()==3){
                holder.txtZhiwei.setText("队长");
                holder.txtZhiwei.setBackgroundResource(R.drawable.shap_zhiwei_1);
            }

            holder.txtTiantijifen.setText(String.valueOf(bean.getIntegral()));

            // The level picks a background band: up to 6, 12, 18, 24, 30 or 40. For example, level
            // 15 fails the 12 test and passes the 18 test, giving shap_rank_3.
            if(bean.getLevel()<=6){
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_1);
            }else if(bean.getLevel()<=12){
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_2);
            }else if(bean.getLevel()<=18){
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_3);
            }else if(bean.getLevel()<=24){
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_4);
            }else if(bean.getLevel()<=30){
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_5);
            }else if(bean.getLevel()<=40){
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_6);
            }
            holder.txtLevel.setText("Lv."+bean.getLevel());

            return convertView;
        }
        /**
         * Holds child views looked up once per inflated row; it is stored as that row's tag.
         */
        class ViewHolder{
            CircularAvatarView avatar;
            TextView txtUserName;
            ImageView imgSex;
            TextView txtLevel;
            TextView txtTiantijifen;
            TextView txtZhiwei;
            TextView txtHuoyuedu;
            TextView idTakeGame;
            RelativeLayout rel_gensui;
        }
    }
    /**
     * Opens a full-screen sheet for changing bean's role. Which rows show depends on the viewer's
     * role in mCurrentUser and on bean's current role.
     */
    private void showManager(final TeamMemberBean.TeamMemberItem bean){
        View rootView=LayoutInflater.from(this).inflate(R.layout.pop_zhandui_action, null);
        final PopupWindow reportPop=new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reportPop.setFocusable(true);
        reportPop.setOutsideTouchable(true);
        // 0xB0000000 is black at alpha 0xB0, which is 176 of 255 or about 69%, dimming the screen
        // behind the sheet.
        reportPop.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        reportPop.showAtLocation(findViewById(R.id.activity_zhan_dui_cheng_yuan), Gravity.BOTTOM, 0, 0);
        // A role 2 viewer loses the two top buttons; further down, their row containers are hidden
        // too.
        if(mCurrentUser!=null&&mCurrentUser.getRole()==2){
            rootView.findViewById(R.id.txtSetDuizhang).setVisibility(View.GONE);
            rootView.findViewById(R.id.txtSetFuduizhang).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.txtSetDuizhang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Promotes only a target below role 3; for a role 3 target no request is sent and
                // the sheet just closes.
                if(bean.getRole()<3){
                    ModifyJobApi(bean.getUserId(), 3, 1);
                }
                reportPop.dismiss();
            }
        });
        rootView.findViewById(R.id.txtSetFuduizhang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends job 2 only for a target at role 0 or 1; for higher roles the tap only
                // closes the sheet.
                if(bean.getRole()<2){
                    ModifyJobApi(bean.getUserId(), 2, 1);
                }
                reportPop.dismiss();
            }
        });
        rootView.findViewById(R.id.txtSetJingying).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button works both ways. From role 0 it sends job 1 with operation 1, from
                // role 2 or 3 it sends job 1 with operation 0, and at role 1 it sends nothing.
                if(bean.getRole()<1){
                    ModifyJobApi(bean.getUserId(), 1, 1);
                }else if(bean.getRole()>1){
                    ModifyJobApi(bean.getUserId(), 1, 0);
                }
                reportPop.dismiss();
            }
        });
        rootView.findViewById(R.id.txtChengyuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always sends job 0 with operation 0, whatever the target's current role.
                ModifyJobApi(bean.getUserId(), 0, 0);
                reportPop.dismiss();
            }
        });
        rootView.findViewById(R.id.txtSetQuxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
            }
        });
        // A role 3 viewer sees all four rows except the one for the target's current role. For
        // example, a role 2 target hides the fuduizhang row, and a role 3 target hides none.
        if(mCurrentUser.getRole( )==3){
            rootView.findViewById(R.id.duizhang).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fuduizhang).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.jingying).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chengyuan).setVisibility(View.VISIBLE);
            if(bean.getRole()==1){
                rootView.findViewById(R.id.jingying).setVisibility(View.GONE);
            }else if(bean.getRole()==2){
                rootView.findViewById(R.id.fuduizhang).setVisibility(View.GONE);
            }else if(bean.getRole()==0){
                rootView.findViewById(R.id.chengyuan).setVisibility(View.GONE);
            }
        }else if(mCurrentUser.getRole()==2){
            rootView.findViewById(R.id.duizhang).setVisibility(View.GONE);
            rootView.findViewById(R.id.fuduizhang).setVisibility(View.GONE);
            rootView.findViewById(R.id.jingying).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chengyuan).setVisibility(View.VISIBLE);
            if(bean.getRole()==0){
                rootView.findViewById(R.id.chengyuan).setVisibility(View.GONE);
            }else if(bean.getRole()==1){
                rootView.findViewById(R.id.jingying).setVisibility(View.GONE);
            }
        }
    }
    /**
     * Confirm dialog for the -5 leave result. Its action dissolves the team through
     * DestroyTeamApi, and cancel does nothing.
     */
    private void showDeleteCommentDialog(String des) {
        CommentDialogFragment.newInstance(true, true, "提示", des, new CommentDialogFragment.IDilaogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onAction() {
               DestroyTeamApi();
            }
        }).show(getSupportFragmentManager(), "zhanduichengyuan");
    }
    /**
     * Receives ClientManager events after fashSelectRoom reconnects; message 4000 with arg1 0
     * completes the join.
     */
    private Handler mHandler = new KernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4000:
                    switch (msg.arg1) {
                        case 0:
                            // Returns without entering when no user is loaded or isAuthInroom is
                            // true; fashSelectRoom clears that flag before each reconnect.
                            if (WereWolfKilledApplication.getmUserBase() == null ||
                                    WereWolfKilledApplication.isAuthInroom) {
                                return;
                            }
                            // Keep-alive starts before enterRoom, which reads the roomMap and
                            // matchToken stored by fashSelectRoom.
                            ClientManager.getInstance().startkeepAlive();
                            //  聊天服务器连接上，自动登录
                            enterRoom(roomMap.getRoomId(), WereWolfKilledApplication.CAUSE,
                                    matchToken, roomMap
                                            .getPass(), roomMap.getSubType(),
                                    roomMap.getMode());
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

}
