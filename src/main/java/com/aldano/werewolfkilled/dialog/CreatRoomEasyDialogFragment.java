/*
 * Shows a full-screen dialog for quick room creation. It offers five selectable rows, and each row
 * pairs a room sub-type with a player-count mode and shows its own check mark. The initial row,
 * scroll position and mode list come from the roomSubType set before the view is created. The
 * confirm button sends a create-room POST. A good result closes the dialog and hands the room to
 * creatRoomCallBack. Server error 7008 opens a prompt that passes the error context to the
 * ICreateRoomFaildCallback listener.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.ErrorResult;
import com.aldano.werewolfkilled.bean.RoomInfoResult;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.manager.CallBack;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * description：快速开房
 */

public class CreatRoomEasyDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * When a whole string is matched against it, this accepts positive integers of one to six
     * digits with no leading zero: "120" matches, "012" and "1234567" do not.
     */
    public static String ZHENGZE_MONEY = "[1-9]{1}[0-9]{0,5}";//最多6位

    public static String TAG = "WWK_Log CreatRoomEasyDialogFragment";
 /**
  * Called only from the error-7008 prompt, when the user accepts going to the unfinished game.
  */
 private   ICreateRoomFaildCallback listener;
    /**
     * 房间模式
     */
    private String roomMode;
    /**
     * 房间类型
     */
    private RoomSubType roomSubType;
    /**
     * 游戏模式
     */
    private RoomMode mode;
    private TextView tv_quxiao;
    private TextView tv_ok;

    private RelativeLayout aar_rel1;
    private ImageView aar_gou1;

    private RelativeLayout aar_rel2;
    private ImageView aar_gou2;

    private RelativeLayout aar_rel3;
    private ImageView aar_gou3;

    private RelativeLayout aar_rel4;
    private ImageView aar_gou4;

    private RelativeLayout aar_rel5;
    private ImageView aar_gou5;



    /**
     * Refilled from WereWolfKilledApplication.roomCfgMap each time the view is built; cleared
     * first, so repeated builds do not pile up entries.
     */
    private ArrayList<String> gameModeTextList = new ArrayList<>();
    private ArrayList<String> gameVipTextList = new ArrayList<>();

    /**
     * Receives the room object from a successful response, after the dialog has been dismissed.
     */
    private CallBack creatRoomCallBack;

    /**
     * Holds at most one progress dialog. It is cleared only after a successful dismiss, and while
     * it is non-null showProgressDialog creates nothing.
     */
    private Dialog progressDialog;



    /**
     * Reused buffer for getGlobalVisibleRect on each row click, so a click allocates no new Rect.
     */
    private Rect rect = new Rect();
    private ScrollView scrollView;

    public void setListener(ICreateRoomFaildCallback listener){
        this.listener=listener;
    }


    /**
     * DialogFragment needs a public no-argument constructor. The values given through the setters
     * live only in fields, not in an arguments Bundle.
     */
    public CreatRoomEasyDialogFragment() {
    }

    /**
     * Sets the sub-type and callback before the fragment is shown. findViewByGift reads
     * roomSubType during onCreateView, so it has to be set by then.
     */
    public static CreatRoomEasyDialogFragment newInstance(String roomMode, RoomSubType roomSubType, CallBack callBack) {
        CreatRoomEasyDialogFragment fragment = new CreatRoomEasyDialogFragment();
        fragment.setRoomSubType(roomMode, roomSubType);
        fragment.setCreatRoomCallBack(callBack);
        return fragment;
    }

    /**
     * 建房返回参数
     *
     * @param creatRoomCallBack
     */
    public void setCreatRoomCallBack(CallBack creatRoomCallBack) {
        this.creatRoomCallBack = creatRoomCallBack;
    }

    public void setRoomSubType(String roomMode, RoomSubType roomSubType) {
        this.roomMode = roomMode;
        this.roomSubType = roomSubType;
    }

    public RoomSubType getRoomSubType() {
        return roomSubType;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Dialog.setLayout(-1, -1) uses the value of MATCH_PARENT in both directions, so the
        // window fills the screen on top of the FLAG_FULLSCREEN set in onCreateView.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must come before the dialog's content is set, which happens after
        // onCreateView returns, so the title bar is removed in time.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));          //去除dialog框背景
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;//设置dialog动画
        View view = inflater.inflate(R.layout.game_creatroom_easy_pop, null);
        findViewByGift(view);
        return view;
    }

    /**
     * Keeps exactly one check mark visible. Each of the five gouNVisiable helpers shows its own
     * image and hides the other four, so the checked row always matches the last selection.
     */
    private void gou1Visiable() {
        aar_gou1.setVisibility(View.VISIBLE);
        aar_gou2.setVisibility(View.GONE);
        aar_gou3.setVisibility(View.GONE);
        aar_gou4.setVisibility(View.GONE);
        aar_gou5.setVisibility(View.GONE);
    }

    private void gou2Visiable() {
        aar_gou1.setVisibility(View.GONE);
        aar_gou2.setVisibility(View.VISIBLE);
        aar_gou3.setVisibility(View.GONE);
        aar_gou4.setVisibility(View.GONE);
        aar_gou5.setVisibility(View.GONE);
    }

    private void gou3Visiable() {
        aar_gou1.setVisibility(View.GONE);
        aar_gou2.setVisibility(View.GONE);
        aar_gou3.setVisibility(View.VISIBLE);
        aar_gou4.setVisibility(View.GONE);
        aar_gou5.setVisibility(View.GONE);
    }

    private void gou4Visiable() {
        aar_gou1.setVisibility(View.GONE);
        aar_gou2.setVisibility(View.GONE);
        aar_gou3.setVisibility(View.GONE);
        aar_gou4.setVisibility(View.VISIBLE);
        aar_gou5.setVisibility(View.GONE);
    }
    private void gou5Visiable() {
        aar_gou1.setVisibility(View.GONE);
        aar_gou2.setVisibility(View.GONE);
        aar_gou3.setVisibility(View.GONE);
        aar_gou4.setVisibility(View.GONE);
        aar_gou5.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the views and click listeners, then uses roomSubType to preselect a row, set mode and
     * copy that sub-type's mode list from roomCfgMap. A sub-type with no matching branch leaves
     * mode unchanged and shows no check mark.
     */
    private void findViewByGift(View view) {
        scrollView =(ScrollView)view.findViewById(R.id.scrollview);

        tv_quxiao =(TextView) view.findViewById(R.id.tv_quxiao);
        tv_ok =(TextView) view.findViewById(R.id.tv_ok);
        tv_quxiao.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        aar_rel1 = (RelativeLayout)view.findViewById(R.id.aar_rel1);
        aar_rel2 = (RelativeLayout)view.findViewById(R.id.aar_rel2);
        aar_rel3 = (RelativeLayout)view.findViewById(R.id.aar_rel3);
        aar_rel4 = (RelativeLayout)view.findViewById(R.id.aar_rel4);
        aar_rel5 = (RelativeLayout)view.findViewById(R.id.aar_rel5);

        aar_gou1= (ImageView)view.findViewById(R.id.aar_gou1);
        aar_gou2= (ImageView)view.findViewById(R.id.aar_gou2);
        aar_gou3= (ImageView)view.findViewById(R.id.aar_gou3);
        aar_gou4= (ImageView)view.findViewById(R.id.aar_gou4);
        aar_gou5= (ImageView)view.findViewById(R.id.aar_gou5);

        aar_rel1.setOnClickListener(this);
        aar_rel2.setOnClickListener(this);
        aar_rel3.setOnClickListener(this);
        aar_rel4.setOnClickListener(this);
        aar_rel5.setOnClickListener(this);

        if (roomSubType == RoomSubType.RoomType_Newbie_New) {
            gameModeTextList.clear();
            // An empty map skips the lookup, and so does a missing entry or one with null modes,
            // leaving gameModeTextList empty.
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name()).getModes());
                }
            }
            mode = RoomMode.RoomMode_Six;
            gou1Visiable();
            // Posting defers the scroll until the ScrollView has been laid out; if called
            // directly, fullScroll could act before the child has a height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
        else if (roomSubType == RoomSubType.RoomType_Newbie_Normal) {
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name()).getModes());
                }
            }
            mode = RoomMode.RoomMode_Nine;
            gou2Visiable();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
        else if (roomSubType == RoomSubType.RoomType_Newbie_Advanced) {
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name()).getModes());
                }
            }
            mode = RoomMode.RoomMode_Twelve;
            gou3Visiable();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
        else if (roomSubType == RoomSubType.RoomType_Newbie_Advanced_Wolf) {
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes());
                }
            }
            mode = RoomMode.RoomMode_Twelve;
            gou5Visiable();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    // Second post so that scrollTo runs after fullScroll(FOCUS_UP) has taken
                    // effect, leaving the view scrolled down by the game_room_38 dimension instead
                    // of at the top.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                        scrollView.scrollTo(0,getResources().getDimensionPixelSize(R.dimen.game_room_38));
                        }
                    });
                }
            });
        }
        else if (roomSubType == RoomSubType.RoomType_Newbie_Advanced_WhiteWolf) {
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                // Like the Advanced_Wolf branch, this one and the VIP branch read their modes from
                // the RoomType_Newbie_Advanced_Wolf entry of roomCfgMap.
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes());
                }
            }
            mode = RoomMode.RoomMode_Twelve;
            gou4Visiable();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Same two-step scroll as the Wolf branch, but it ends at the
                            // game_room_104 offset so the fourth row is in view.
                            scrollView.scrollTo(0,getResources().getDimensionPixelSize(R.dimen.game_room_104));
                        }
                    });
                }
            });
        } else if (roomSubType == RoomSubType.RoomType_Vip_1
                || roomSubType == RoomSubType.RoomType_Vip_2
                || roomSubType == RoomSubType.RoomType_Vip_3
                || roomSubType == RoomSubType.RoomType_Vip_Custom) {
            // VIP sub-types get no check mark and no scroll; they only fill the mode list, empty
            // gameVipTextList and set RoomMode_Twelve.
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes());
                }
            }
            gameVipTextList.clear();
            mode = RoomMode.RoomMode_Twelve;

        }
    }

    @Override
    public void onClick(View v) {
        // CommonUtils.isFastDoubleClick filters rapid repeat taps, so a double tap on confirm does
        // not send two create requests.
        if (!CommonUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.tv_quxiao) {
               dismiss();
            } else if (v.getId() == R.id.tv_ok) {//确定
                // Only the Advanced_Wolf sub-type has a level gate: a user at level 4 gets a toast
                // and no request, while a user at level 5 or above goes on to creatGameRoom.
                if(TextUtils.equals( roomSubType.name(),RoomSubType.RoomType_Newbie_Advanced_Wolf.name())){
                    if( WereWolfKilledApplication.getmUserBase().getUserinfo().getLv()<5){
                        MyToastUtils.makeToast(getActivity(),"等级不足5级");
                        return;
                    }
                }
                // The nickname is passed as the room name and the password is empty, so quick
                // rooms are named after their owner and have no password.
                creatGameRoom(WereWolfKilledApplication.getmUserBase().getNickname(), "", roomSubType.name(), mode);
            } else if (v.getId() == R.id.aar_rel1) {
                mode=RoomMode.RoomMode_Six;
                roomSubType = RoomSubType.RoomType_Newbie_New;
                gou1Visiable();
                // getGlobalVisibleRect fills rect with only the on-screen part of the row. A
                // visible height below game_room_66 means the row is clipped, so the view scrolls
                // to the top to reveal it.
                aar_rel1.getGlobalVisibleRect(rect);
                if(rect.height()<getResources().getDimensionPixelOffset(R.dimen.game_room_66)){
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
            }
            else if (v.getId() == R.id.aar_rel2) {
                mode=RoomMode.RoomMode_Nine;
                roomSubType = RoomSubType.RoomType_Newbie_Normal;
                gou2Visiable();
                aar_rel2.getGlobalVisibleRect(rect);
                if(rect.height()<getResources().getDimensionPixelOffset(R.dimen.game_room_66)){
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
            }
            else if (v.getId() == R.id.aar_rel3) {
                // The third row has no clipping check, so selecting it never triggers a scroll.
                roomSubType = RoomSubType.RoomType_Newbie_Advanced;
                mode=RoomMode.RoomMode_Twelve;
                gou3Visiable();

            }
            else if (v.getId() == R.id.aar_rel4) {
                roomSubType = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
                mode=RoomMode.RoomMode_Twelve;
                gou4Visiable();
                aar_rel4.getGlobalVisibleRect(rect);
                if(rect.height()<getResources().getDimensionPixelOffset(R.dimen.game_room_66)){
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fourth and fifth rows sit lower in the list, so a clipped row is
                            // revealed by scrolling to the bottom rather than the top.
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }else if (v.getId() == R.id.aar_rel5) {
                roomSubType = RoomSubType.RoomType_Newbie_Advanced_Wolf;
                mode=RoomMode.RoomMode_Twelve;
                gou5Visiable();
                aar_rel5.getGlobalVisibleRect(rect);
                if(rect.height()<getResources().getDimensionPixelOffset(R.dimen.game_room_66)){
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        }
    }

    /**
     * The ownerNick argument becomes roomName, while the ownerNick parameter sent to the server is
     * read again from the stored user. The request also carries the login token and a fixed money
     * value of 1.
     */
    public void creatGameRoom(String ownerNick, String password, String subType, RoomMode mode) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId",  WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token",WereWolfKilledApplication.getmUserBase().getToken());
        params.put("ownerNick",WereWolfKilledApplication.getmUserBase().getNickname());
        params.put("ownerHead", WereWolfKilledApplication.getmUserBase().getHeadpic());
        params.put("roomOwner", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("roomName", ownerNick);
        params.put("password", password);
        params.put("subType", subType);
        params.put("mode",  mode.name());
        params.put("money", 1);// 房主钻石数量

        AppLog.i(TAG, "creatGameRoom    -------------  开始 = " + WereWolfConstants.WWK_CREAT_GAMEROOM);
        // 参数中含有登录令牌，不写入日志
        AppLog.i(TAG, "creatGameRoom    -------------  开始 = subType = " + subType + " , mode = " + mode.name());
        client.post(WereWolfConstants.WWK_CREAT_GAMEROOM, params, new BaseJsonHttpResponseHandler<RoomInfoResult>() {
            @Override
            public void onStart() {
                // Shows the progress dialog when the request begins; both onSuccess and onFailure
                // hide it again.
                showProgressDialog();
                super.onStart();
            }

            @Override
            protected RoomInfoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson mGson = new GsonBuilder().create();
                RoomInfoResult result = null;
                try {
                    result = mGson.fromJson(rawJsonData, RoomInfoResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final RoomInfoResult response) {
                AppLog.i(TAG, "creatGameRoom    -------------  获取数据成功  rawJsonResponse = " + rawJsonResponse);
                dismissProgressDialog();
                if (response != null && response.isOk() && response.getResult() != null) {
                    // Dismissing before the callback runs means the callback sees the dialog
                    // already closing, and onDismiss resets the scroll to the top.
                    dismiss();
                    if (creatRoomCallBack != null) {
                        creatRoomCallBack.success(response.getResult());
                    }
                } else if (response != null && !response.isOk() && response.getError() == 7777) {
                    // Appending an empty string makes a null reason display as "null" instead of
                    // passing a null message to the toast.
                    MyToastUtils.makeToast(getActivity(), response.getReason() + "");
               }else if(response != null && !response.isOk() && response.getError() == 7021){
                    MyToastUtils.makeToast(getActivity(), response.getReason() + "");
                }
                else if(response != null && !response.isOk() && response.getError() == 7008){
                    CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                        @Override
                        public void onAction() {
                            if(listener!=null){
                                // response is declared final so this anonymous listener can
                                // capture it; its getContext() value is what the caller receives
                                // as the ErrorResult.
                                listener.onCreateRoomFaild(response.getContext());
                            }

                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show(getFragmentManager(), "CommentDialogFragment");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RoomInfoResult errorResponse) {
                AppLog.i(TAG, "creatGameRoom    -------------  onFailure   rawJsonResponse = " + rawJsonData);
                dismissProgressDialog();
            }
        });

    }

    public void showProgressDialog(){
        if (progressDialog == null) {
            // Skips creating a dialog while the activity is finishing, since showing a window for
            // a closing activity is not possible.
            if(getActivity().isFinishing()){
                return ;
            }
            progressDialog = CommonUtils.showProgressDialog(getActivity(), "请求正在进行中...", false);
            progressDialog.show();
        }
    }

    public  void dismissProgressDialog(){
        if (progressDialog == null) {
            return;
        }
        // The dismiss and the clearing of the field only happen when the dialog is showing and the
        // activity is still alive; otherwise the field keeps its old dialog.
        if (progressDialog.isShowing()&&getActivity() != null&&!getActivity().isFinishing() ) {
            try {
                progressDialog.dismiss();
                progressDialog=null;
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Implemented by the host to react when creation is refused with error 7008 and the user
     * chooses to go to the unfinished game; it receives the error context from the response.
     */
    public interface  ICreateRoomFaildCallback{
        void  onCreateRoomFaild(ErrorResult errorResult);
    }
}
