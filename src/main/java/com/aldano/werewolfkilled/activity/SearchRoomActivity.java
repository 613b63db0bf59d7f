/*
 * Shows a list of game rooms for one room subtype, where the user can switch subtype from a popup,
 * pull to refresh, load more pages, search by keyword and join a room. The subtype comes from the
 * launching intent and is kept in roomsubType. The popup, the refresh and load-more handlers and
 * the search button all read that field. requestRoomList clears resultBeenList for page 0 and
 * appends for later pages, while a keyword search replaces the list's contents; both then notify
 * the adapter built over that list. Tapping a room sends an enter-room broadcast with its id,
 * first asking for a password in a dialog when the room has one.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.GameRoomAdapter;
import com.aldano.werewolfkilled.bean.GameRoomBean;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.PasswordDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GsonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.gameroom.GameRoomRequest;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：搜索房间
 */
public class SearchRoomActivity extends BaseActivity {
    private String TAG = "WWK_log SearchRoomActivity";
    private GameRoomAdapter roomAdapter;
    /**
     * The adapter receives this same list object, so the list is changed in place and
     * notifyDataSetChanged is called afterwards; a new list only reaches the screen together with
     * a new adapter.
     */
    private List<GameRoomBean.ResultBean> resultBeenList = new ArrayList<GameRoomBean.ResultBean>();
    private ListView listview;
    private ImageView search_back;
    private TextView search_room_btn;//搜索房间 Button

    private LinearLayout llLeixing;
    private LinearLayout loading_layout;//loadin的布局
    private LinearLayout message_ll;//提示没有房间时的布局
    private TextView txtLeixing;
    private ImageView imgLeixing;
    private EditText search_edit;//搜索

    /**
     * Created lazily on the first tap of the type selector and reused after that, so its listeners
     * are wired only once.
     */
    private PopupWindow setPopWind; // 功能框
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Index of the most recently requested page; 0 means the first page, and a page-0 response
     * clears the list before adding rooms.
     */
    private int page = 0;
    /**
     * Room subtype name shared by every request path; the popup changes it and the refresh,
     * load-more and search handlers read it.
     */
    private String roomsubType ;//房间类别


    /**
     * 进入搜索页面
     *
     * @param subtype
     */
    public static void startSearchActivity(Context context, String subtype) {
        // The "subtype" key must match the key read back in initPopupWindowView.
        Intent intent = new Intent(context, SearchRoomActivity.class);
        intent.putExtra("subtype", subtype);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_searchroom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookup, listener wiring and the first list request happen in
        // initPopupWindowView, after super.onCreate.
        initPopupWindowView();
    }

    //初始化界面
    private void initPopupWindowView() {
        roomsubType = getIntent().getStringExtra("subtype");
        // A missing or empty extra falls back to RoomType_Newbie_Advanced, so every request has a
        // subtype.
        if(TextUtils.isEmpty(roomsubType)) roomsubType = RoomSubType.RoomType_Newbie_Advanced.name();

        llLeixing = (LinearLayout) findViewById(R.id.ll_fangjianleixing);
        txtLeixing = (TextView) findViewById(R.id.txt_fangjianleixing);
        imgLeixing = (ImageView) findViewById(R.id.img_fangjianleixing);
        //loading的布局 显示loading时：LinearLayout 显示
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        //无房间提示ll
        message_ll = (LinearLayout) findViewById(R.id.message_ll);
        //搜索界面 返回
        search_back = (ImageView) findViewById(R.id.search_back);
        search_edit = (EditText) findViewById(R.id.search_edit);
        //搜索房间 Button
        search_room_btn = (TextView) findViewById(R.id.search_room_btn);
        //listview
        listview = (ListView) findViewById(R.id.listview);
        listview.setCacheColorHint(0);
        //初始化游戏房间adapter
        roomAdapter = new GameRoomAdapter(SearchRoomActivity.this, resultBeenList);
        listview.setAdapter(roomAdapter);
        //初始化Prf
        initPrf();

        /**
         * 返回按钮
         */
        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchRoomActivity.this.finish();
            }
        });
        // Maps the subtype to its label; a subtype not covered by this chain leaves the label
        // empty.
        String typeName = "";
       if(TextUtils.equals(roomsubType, RoomSubType.RoomType_Newbie_New.name())){
           typeName = "6人新手场";
       }else if(TextUtils.equals(roomsubType,RoomSubType.RoomType_Newbie_Normal.name())){
           typeName = "9人娱乐场";
       }else if(TextUtils.equals(roomsubType,RoomSubType.RoomType_Newbie_Advanced.name())){
           typeName = "12人标准场";
       }else if (TextUtils.equals(roomsubType,RoomSubType.RoomType_Newbie_Advanced_Wolf.name())){
           typeName = "12人狼王竞技";
       }else if (TextUtils.equals(roomsubType,RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())){
           typeName = "12人白狼王";
       }

        txtLeixing.setText(typeName);
        /**
         * 房间类型 筛选
         */
        llLeixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPop();
            }
        });

        /*search_room_btn   搜索房间 Button
        */
        search_room_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拿到搜索的房名称或者id
                if (TextUtils.equals(search_edit.getText().toString().trim(), "")) {
                    // An empty or whitespace-only keyword means no search: the list is cleared,
                    // page goes back to 0 and the normal room list is reloaded.
                    page = 0;
                    resultBeenList.clear();
                    roomAdapter.notifyDataSetChanged();
                    requestRoomList(page, roomsubType);
                    return;
                } else if (search_edit.getText().toString().trim().length() < 5) {
                    // Trimmed keywords shorter than five characters only show a toast; for example
                    // "1234" is rejected and "12345" is searched.
                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "请输入正确的房间号");
                    return;
                }
                // 防止暴力点击，造成多次点击处理
                if (!CommonUtils.isFastDoubleClick()) {
                    // 隐藏提示房间号不存在或者不能为空的文字
                    message_ll.setVisibility(View.GONE);
                    // Reached only when CommonUtils.isFastDoubleClick reports no rapid repeat. The
                    // empty-room hint is hidden before the request, and the search keeps the
                    // current subtype.
                    getSearchGameRoomDetail(search_edit.getText().toString().trim(), roomsubType);
                }
                // 点击搜索后藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs whether or not the search was sent, so the keyboard also closes on a
                // repeated click.
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps that CommonUtils.isFastDoubleClickGameRoom treats as too close together are
                // ignored.
                if (CommonUtils.isFastDoubleClickGameRoom()) {
                    return;
                }
                // Ignores taps when there is no data, and taps at a position equal to the list
                // size, which has no bean behind it.
                if (resultBeenList.size() == 0 || resultBeenList.size() == position ) {
                    return;
                }
                // A non-null, non-empty password opens PasswordDialogFragment with the stored
                // password; only the callback's getPwd sends the broadcast.
                if (resultBeenList.get(position).getPassword() != null && !resultBeenList.get(position).getPassword().equals("")) {
                    AppLog.i(TAG, "选择有密码的房间");
                    PasswordDialogFragment.newInstance(resultBeenList.get(position).getPassword(), new PasswordDialogFragment.PwdCallBack() {
                        @Override
                        public void getPwd(String pwd) {
                            Bundle bundle = new Bundle();
                            bundle.putString("roomId", resultBeenList.get(position).getRoomId());
                            bundle.putString("roomPwd", pwd);
                            // Uses the same action and code as the no-password branch, but adds
                            // roomPwd to the bundle.
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_enter_room", 1048581, bundle);
                        }
                    }).show(getSupportFragmentManager(), "WWK_log PasswordDialogFragment");
                } else {
                    AppLog.i(TAG, "选择没有密码的房间");
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", resultBeenList.get(position).getRoomId());
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_enter_room", 1048581, bundle);
                }

            }
        });

        /*拿到游戏列表*/
        page = 0;
        // Initial load of the first page for the starting subtype.
        requestRoomList(page, roomsubType);
    }
    /**
     * 显示筛选pop
     */
    private void showSearchPop() {
        // The listeners created inside read the activity fields when they run, so later changes to
        // roomsubType and page are seen even though the popup is built only once.
        if(setPopWind == null){
            //初始化功能框
            View contentView = LayoutInflater.from(SearchRoomActivity.this).inflate(
                    R.layout.search_pop, null);
            setPopWind = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // 点击外部popueWindow消失
            setPopWind.setTouchable(true);
            setPopWind.setOutsideTouchable(true);
            setPopWind.setFocusable(true);
            // A fully transparent background drawable, used together with the outside-touch
            // settings above.
            ColorDrawable dw = new ColorDrawable(0x00);
            setPopWind.setBackgroundDrawable(dw);//设置后弹出框才能响应返回键
            setPopWind.update();

            View.OnClickListener popOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.pop_6: {
                            // Every case follows the same pattern. Choosing the subtype already
                            // shown only closes the popup, and that break leaves the switch.
                            // Otherwise it clears the keyword, updates the label, switches
                            // roomsubType, resets page to 0, reloads and closes the popup.
                            if(TextUtils.equals(roomsubType,RoomSubType.RoomType_Newbie_New.name())){
                                setPopWind.dismiss();
                                break;
                            }
                            search_edit.setText("");
                            txtLeixing.setText("6人新手场");//显示
                            roomsubType = RoomSubType.RoomType_Newbie_New.name();//6人新手场
                            page = 0;
                            // The old rooms stay on screen until this page-0 response arrives and
                            // clears the list.
                            requestRoomList(page, roomsubType);
                            setPopWind.dismiss();
                        }
                        break;
                        case R.id.pop_9: {
                            if(TextUtils.equals(roomsubType,RoomSubType.RoomType_Newbie_Normal.name())){
                                setPopWind.dismiss();
                                break;
                            }
                            search_edit.setText("");
                            txtLeixing.setText("9人娱乐场");//显示
                            roomsubType = RoomSubType.RoomType_Newbie_Normal.name();//9人娱乐
                            page = 0;
                            requestRoomList(page, roomsubType);
                            setPopWind.dismiss();
                        }
                        break;
                        case R.id.pop_12: {
                            if(TextUtils.equals(roomsubType,RoomSubType.RoomType_Newbie_Advanced.name())){
                                setPopWind.dismiss();
                                break;
                            }
                            search_edit.setText("");
                            txtLeixing.setText("12人标准场");//显示
                            roomsubType = RoomSubType.RoomType_Newbie_Advanced.name();//12人标准
                            page = 0;
                            requestRoomList(page, roomsubType);
                            setPopWind.dismiss();
                        }
                        break;
                        case R.id.pop_12_wolf: {
                            if(TextUtils.equals(roomsubType,RoomSubType.RoomType_Newbie_Advanced_Wolf.name())){
                                setPopWind.dismiss();
                                break;
                            }
                            search_edit.setText("");
                            txtLeixing.setText("12人狼王竞技");//显示
                            roomsubType = RoomSubType.RoomType_Newbie_Advanced_Wolf.name();//12人狼王
                            page = 0;
                            requestRoomList(page, roomsubType);
                            setPopWind.dismiss();
                        }
                        break;
                        case R.id.pop_12_wolf_white: {
                            if(TextUtils.equals(roomsubType,RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())){
                                setPopWind.dismiss();
                                break;
                            }
                            search_edit.setText("");
                            txtLeixing.setText("12人白狼王");//显示
                            roomsubType = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name();//12人白狼王
                            page = 0;
                            requestRoomList(page, roomsubType);
                            setPopWind.dismiss();
                        }
                        break;
                    }
                }
            };
            contentView.findViewById(R.id.pop_6).setOnClickListener(popOnClickListener);
            contentView.findViewById(R.id.pop_9).setOnClickListener(popOnClickListener);
            contentView.findViewById(R.id.pop_12).setOnClickListener(popOnClickListener);
            contentView.findViewById(R.id.pop_12_wolf).setOnClickListener(popOnClickListener);
            contentView.findViewById(R.id.pop_12_wolf_white).setOnClickListener(popOnClickListener);

            // Restores the arrow image when the popup closes by any means; showing the popup sets
            // the other arrow, so the icon follows the open state.
            setPopWind.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imgLeixing.setImageResource(R.drawable.img_jiantou_shangla);
                }
            });
        }


        // A second tap while the popup is open does nothing here.
        if (!setPopWind.isShowing()) {
            imgLeixing.setImageResource(R.drawable.img_jiantou_xiala);
            // The overload with a gravity argument needs API 19; older devices use the anchor's
            // default placement.
            if (Build.VERSION.SDK_INT >= 19) {
                setPopWind.showAsDropDown(txtLeixing, 0, (int) getResources().getDimension(R.dimen.game_room_10), Gravity.CENTER_HORIZONTAL);
            } else {
                setPopWind.showAsDropDown(txtLeixing);
            }

        }
    }

    /**
     * 初始化Prf
     */
    private void initPrf() {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrpFrameLayout);
        // Load-more starts enabled. Each load-more turns it off and marks the current load as
        // finished before sending its request.
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // The page goes up before the request, so the response is appended; for example,
                // after page 0 the next load-more asks for page 1, which does not clear the list.
                page++;
                ptrClassicFrameLayout.setLoadMoreEnable(false);
                ptrClassicFrameLayout.loadMoreComplete(false);
                requestRoomList(page, roomsubType);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh header is closed right away instead of waiting for the response. The
                // reload uses page 0, so the list is replaced when the response arrives.
                ptrClassicFrameLayout.refreshComplete();
                page = 0;
                requestRoomList(page, roomsubType);
            }
        });
    }

    /**
     * 搜索房间
     */
    public void getSearchGameRoomDetail(String keyWord, String subType) {
        // Sends a POST with the user's login token, client id, keyword and subtype, taken from the
        // application's user data.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("keyWord", keyWord);
        params.put("subType", subType);
        AppLog.e("params", "keyWord=" + keyWord + ", subType=" + subType);
        client.post(WereWolfConstants.WWK_SEARCH_ROOM, params, new BaseJsonHttpResponseHandler<GameRoomBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading layout is shown here and hidden again in onSuccess and onFailure.
                loading_layout.setVisibility(View.VISIBLE);
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
                AppLog.i(TAG, "请求 onStart");
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, GameRoomBean res) {
                AppLog.i(TAG, "onSuccess=" + response);
                loading_layout.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // onSuccess parses the raw body itself, because parseResponse returns null for
                    // bodies without a "reason" key. Bodies that contain "reason" are not handled
                    // further here, apart from hiding the loading layout.
                    if (!jsonObject.has("reason")) {
                        AppLog.i(TAG, "通过查询拿到房间的数据" + response);
                        GameRoomBean game = GsonUtils.json2Bean(response, GameRoomBean.class);
                        // An ok result replaces the list's contents with the search result; a null
                        // or not-ok bean clears the list in the else branch.
                        if (game != null && game.isOk()) {
                            AppLog.i(TAG, "给listview设置 adapter");
                            resultBeenList.clear();
                            if (game != null && game.getResult() != null) {
                                message_ll.setVisibility(View.GONE);
                                resultBeenList.addAll(game.getResult());
                            }
                            // An empty result gets both a toast and, below, the no-room hint
                            // layout.
                            if (resultBeenList.size() == 0) {
                                Toast.makeText(SearchRoomActivity.this, "没有搜索到房间", Toast.LENGTH_SHORT).show();
                            }
                            roomAdapter.notifyDataSetChanged();
                            if (resultBeenList.size() == 0) {
                                message_ll.setVisibility(View.VISIBLE);
                            } else {
                                message_ll.setVisibility(View.GONE);
                            }
                        } else {
                            // An unparseable or not-ok result leaves an empty list with the
                            // no-room hint showing.
                            resultBeenList.clear();
                            roomAdapter.notifyDataSetChanged();
                            message_ll.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, GameRoomBean res) {
                // On failure only the loading layout and a toast change; the current list and hint
                // stay as they are.
                loading_layout.setVisibility(View.GONE);
                Toast.makeText(SearchRoomActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                AppLog.i(TAG, statusCode + "_onFailure=" + response);
            }

            @Override
            protected GameRoomBean parseResponse(String response, boolean isFailure) throws Throwable {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.has("reason")) {
                    return null;
                } else {
                    AppLog.i(TAG, "通过查询拿到房间的数据" + response);
                    final GameRoomBean game = GsonUtils.json2Bean(response, GameRoomBean.class);
                    if (game != null && game.isOk()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.i(TAG, "给listview设置 adapter");
                                // This task points the resultBeenList field at the result list and
                                // binds a new adapter to it. Later calls to requestRoomList then
                                // clear and append to that list.
                                resultBeenList = game.getResult();
                                roomAdapter = new GameRoomAdapter(SearchRoomActivity.this, resultBeenList);
                                listview.setAdapter(roomAdapter);
                                roomAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // Parses the body a second time; this bean is what onSuccess or onFailure
                    // receive as res.
                    return GsonUtils.json2Bean(response, GameRoomBean.class);
                }

            }
        });

    }

    /**
     * 获取房间信息
     */
    private void requestRoomList(int page, String subType) {

        // Inside the callback, page is this method's parameter, not the field. So the decision to
        // clear is made for the page this request asked for, even if the field has changed since.
        new GameRoomRequest().getGameRoomDetail(page, subType, new GameRoomRequest.RoomCallBack() {
            @Override
            public void onSuccess(GameRoomBean mRoomBean) {
                // Both the refresh and load-more indicators are closed on every callback, before
                // the result is checked.
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(true);
                // A not-ok bean with error 7777 only shows its reason; the list, the hint and the
                // loading layout stay as they are.
                if (mRoomBean != null && !mRoomBean.isOk() && mRoomBean.getError() == 7777) {
                    MyToastUtils.makeToast(SearchRoomActivity.this, "" + mRoomBean.getReason());
                } else {
                    // A null or not-ok bean for page 0 still clears the list, so the empty-room
                    // hint is shown; on later pages it leaves the list unchanged.
                    if (page == 0) resultBeenList.clear();
                    if (mRoomBean != null && mRoomBean.isOk()) {
                        resultBeenList.addAll(mRoomBean.getResult());
                    }
                    roomAdapter.notifyDataSetChanged();
                    if(resultBeenList.size()==0){
                        message_ll.setVisibility(View.VISIBLE);
                    }else{
                        message_ll.setVisibility(View.GONE);
                    }
                    // The loading layout is hidden only in this branch, not after the 7777 toast.
                    loading_layout.setVisibility(View.GONE);
                }
            }
        });
    }


}
