/*
 * Shows a full-screen dialog, with no dimming, that lists the spectators of one room page by page.
 * onCreate reads the room id and page size from the arguments. onCreateView builds the list and
 * pull-to-refresh views, then initData registers a handler with ClientManager and asks for page 0.
 * Replies arrive as what 4000 messages: arg1 64 carries a page that updateUI merges into the
 * shared list, and arg1 65 reports a change that reloads from page 0. requestNet and updateUI
 * share mIsRefresh and mPage, and onDestroy unregisters the handler.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.OUIDActivity;
import com.aldano.werewolfkilled.adapter.RoomGuestListAdapter;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuestDialogFragment extends DialogFragment {

    public static final String TAG = "wwk_GuestDialogFragment";

    /**
     * 房间roomID
     */
    public static final String PARAMS_ROOM_ID = "room_id";

    /**
     * 分页每页显示数量
     */
    public static final String PARAMS_ROOM_PAGE_SIZE = "page_size";
    private View view;

    /**
     * 房间观众列表
     */
    private ListView mLvRoomGuestList;

    /**
     * 房间观众列表数据
     */
    private ArrayList<UserInfo> mLvRoomGuestDatas;

    /**
     * 观众列表适配器
     */
    private RoomGuestListAdapter mRoomGuestListAdapter;

    /**
     * Registered with ClientManager in initData and removed in onDestroy. Without that removal,
     * ClientManager would keep delivering messages to this fragment after it is gone.
     */
    private Handler mHandler;

    private String mRoomID = "";

    private LinearLayout mLlRootView;

    /**
     * 是否刷新列表
     */
    private boolean mIsRefresh;

    /**
     * Zero-based page index. A refresh resets it to 0, and each load-more adds one.
     */
    private int mPage;

    /**
     * Stays 0 when no arguments bundle was supplied, and falls back to 10 when the bundle lacks
     * the key.
     */
    private int mPageSize;

    private TextView mTvNothingView;

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            params.dimAmount = 0F;
            window.setAttributes(params);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created before onCreateView so the adapter gets a non-null instance. The
        // adapter and updateUI then share this one list, and notifyDataSetChanged picks up the
        // changes.
        mLvRoomGuestDatas = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If a bundle is present without this key, getString returns null, which replaces the
            // field's initial value.
            mRoomID = bundle.getString(PARAMS_ROOM_ID);
            mPageSize = bundle.getInt(PARAMS_ROOM_PAGE_SIZE, 10);
        }

    }

    /**
     * 请求网络数据
     */
    private void initData() {

        AppLog.i(TAG, "initData：  " + mRoomID);

        // Every list response and change notice passes through this handler. Only messages with
        // what 4000 are acted on, and arg1 selects the payload type cast from msg.obj.
        mHandler = new KernelBaseHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4000: //推送信息成功返回

                        if (msg.arg1 == 64) {

                            AppLog.i(TAG, "GuestDialogFragment    观众列表数据返回：  ");
                            //观众列表
                            InputBuilder.WatchRoomListClient watchRoomListClient = (InputBuilder.WatchRoomListClient) msg.obj;
                            updateUI(watchRoomListClient);

                        } else if (msg.arg1 == 65) {
                            //观众变化
                            InputBuilder.WatchRoomChangeClient watchRoomChangeClient = (InputBuilder.WatchRoomChangeClient) msg.obj;

                            if (watchRoomChangeClient != null) {
                                int operation = watchRoomChangeClient.getOperation();
                                // Operations 0 and 1 trigger a full reload starting at page 0. Any
                                // other operation value is ignored.
                                if (operation == 0 || operation == 1) {  //观众刷新列表
                                    requestNet(true);
                                }
                            }

                        }
                        break;

                    default:

                        break;

                }

            }
        };

        // The handler is registered before the first request below, so it is already in place when
        // that reply is dispatched.
        ClientManager.getInstance().putCallBackHandler(mHandler);

        requestNet(true);
    }

    /**
     * 更新UI
     *
     * @param watchRoomListClient
     */
    private void updateUI(InputBuilder.WatchRoomListClient watchRoomListClient) {
        if (watchRoomListClient != null) {

            AppLog.i(TAG, "观众列表数据返回：  " + watchRoomListClient.toString());

            List<UserInfo> memberList = watchRoomListClient.getMemberList();

            // Both the refresh and load-more indicators are stopped for any non-null reply, even
            // one with no members.
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
            // mIsRefresh holds the flag from the latest requestNet call. A refresh replaces the
            // rows, while a load-more appends them; for example, page 0 with 10 rows followed by
            // page 1 with 10 rows gives 20.
            if (mIsRefresh) {
                mLvRoomGuestDatas.clear();
            }

            if (memberList != null) {
                mLvRoomGuestDatas.addAll(memberList);
                mRoomGuestListAdapter.notifyDataSetChanged();

                if (memberList.size() < mPageSize) {
                }
            }

            // The empty-state text shows only when the merged list has no rows after this reply.
            if (mTvNothingView != null) {
                if (mLvRoomGuestDatas == null || mLvRoomGuestDatas.size() == 0) {
                    mTvNothingView.setVisibility(View.VISIBLE);
                } else {
                    mTvNothingView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        // The dialog can be closed with back or by touching outside it, and taps on the root
        // layout also dismiss it.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);  //点击外部是否消失

        View view = inflater.inflate(R.layout.fragment_dialog_room_guest, null);

        initView(view);

        // initData runs after initView because the replies it triggers go to updateUI, which needs
        // the adapter and the refresh layout created there.
        initData();

        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {

        mLvRoomGuestList = (ListView) view.findViewById(R.id.lv_room_guest_list);  //房间观众列表
        // The adapter is built on the fragment's own list, so changes updateUI makes to
        // mLvRoomGuestDatas appear after notifyDataSetChanged.
        mRoomGuestListAdapter = new RoomGuestListAdapter(mLvRoomGuestDatas, getActivity().getApplicationContext());
        mLvRoomGuestList.setAdapter(mRoomGuestListAdapter);

        mLlRootView = (LinearLayout) view.findViewById(R.id.ll_root_view);   //点击就可以消失
        mTvNothingView = (TextView) view.findViewById(R.id.tv_nothing_view);
        ptrClassicFrameLayout = (PtrClassicFrameLayout)view.findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Load-more asks for the next page and keeps the rows already shown.
                requestNet(false);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Re-enables load-more on each pull-down before requesting page 0 again.
                ptrClassicFrameLayout.setLoadMoreEnable(true);
                requestNet(true);
            }
        });

        mLlRootView.setOnClickListener(new View.OnClickListener() {  //点击就可以消失
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mLvRoomGuestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转个人详情
                if (mRoomGuestListAdapter != null) {

                    UserInfo exitRoomInfo = mRoomGuestListAdapter.getItem(position);
                    if (exitRoomInfo != null) {
                        // Copies the tapped guest's id, nickname and thumbnail into a User, then
                        // opens the profile screen with those values and the team short name.
                        User user = new User();
                        user.setUid(exitRoomInfo.getUid());
                        user.setNickname(exitRoomInfo.getNickname());
                        user.setHeadpicthumb(exitRoomInfo.getHeadpicthumb());
                        OUIDActivity.startActivity(getActivity(), user.getUid(), user.getNickname(), user.getHeadpicthumb(),
                                user.getHeadbox(), exitRoomInfo.getTeamShortName(),true);
                    }
                }
            }
        });

    }

    /**
     * @param isRefresh 是否刷新
     */
    private void requestNet(boolean isRefresh) {

        // Example: a refresh sends page 0, two load-mores then send pages 1 and 2, and a refresh
        // after that sends page 0 again.
        mIsRefresh = isRefresh;
        if (isRefresh) {
            mPage = 0;
        } else {
            mPage += 1;
        }


        AppLog.i(TAG, "观众列表请求参数：   " + "isRefresh :   " + isRefresh + "page :   " + mPage + "roomID :   " + mRoomID);

        // This call only sends the request. The rows are added later, when the handler receives
        // the arg1 64 reply.
        ClientManager.getInstance().getWatchList(mRoomID, mPage);

    }

    @Override
    public void onDestroy() {
        AppLog.i("wwk_GuestDialogFragment88", "onDestroy");
        super.onDestroy();
        if (mHandler != null) {
            ClientManager.getInstance().removeCallBackHandler(mHandler);
        }
    }

}
