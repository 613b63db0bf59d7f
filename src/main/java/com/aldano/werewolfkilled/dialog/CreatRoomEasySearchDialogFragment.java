/*
 * A full-screen dialog that slides up from the bottom and lets the user pick one of five room
 * types, each tied to a player-count mode, and then confirm or cancel. The views are bound in
 * findViewByGift during onCreateView, so onClick depends on that having run first. That same setup
 * picks the starting selection, shows its tick and fills gameModeTextList from the
 * application-wide roomCfgMap. Each row tap changes roomSubType and mode together and keeps a
 * single tick visible. The OK button passes that pair to SearchCallBack.success. Separate helpers
 * show and hide a progress dialog while a request is in flight.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.ErrorResult;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.util.common.CommonUtils;

import java.util.ArrayList;

/**
 * des：bottomDialog
 *
 */
public class CreatRoomEasySearchDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Five tappable rows, handled in onClick. Rows 1 to 5 select Newbie_New, Newbie_Normal,
     * Newbie_Advanced, Newbie_Advanced_WhiteWolf and Newbie_Advanced_Wolf in that order.
     */
    private RelativeLayout aar_rel1, aar_rel2, aar_rel3, aar_rel4, aar_rel5;


    /**
     * Filled from the roomCfgMap entry for the starting subtype. It is cleared before filling, so
     * running the setup again replaces the entries rather than adding duplicates.
     */
    private ArrayList<String> gameModeTextList = new ArrayList<>();
    private ArrayList<String> gameVipTextList = new ArrayList<>();
    /**
     * The current selection, always changed together with mode. It stays null until findViewByGift
     * sets the default.
     */
    private RoomSubType roomSubType;


    /**
     * Matches a digit from 1 to 9 followed by up to five more digits. For example, "500" and
     * "999999" match, but "0500" (leading zero) and "1000000" (seven digits) do not.
     */
    public static String ZHENGZE_MONEY = "[1-9]{1}[0-9]{0,5}";

    public static String TAG = "WWK_Log CreatRoomEasySearchDialogFragment";

    /**
     * Non-null from a successful showProgressDialog until dismissProgressDialog succeeds. While it
     * is set, further show calls do nothing.
     */
    private Dialog progressDialog;

    /**
     * May be null. In that case onClick dismisses the dialog on OK instead of reporting the
     * selection.
     */
    private SearchCallBack creatRoomCallBack;
    private TextView tv_ok;
    private RoomMode mode;
    private TextView tv_quxiao;

    /**
     * Tick images matching aar_rel1 to aar_rel5. After any gouNVisiable call, exactly one of them
     * is visible.
     */
    private ImageView aar_gou1, aar_gou2, aar_gou3, aar_gou4, aar_gou5;

    private ICreateRoomFaildCallback listener;
    private ScrollView scrollView;
    /**
     * A single Rect that every getGlobalVisibleRect call in onClick overwrites. It only holds the
     * bounds of the row tapped last.
     */
    private Rect rect = new Rect();

    public void setListener(ICreateRoomFaildCallback listener) {
        this.listener = listener;
    }

    /**
     * Creates the fragment and stores the callback on the new instance. Passing null makes the OK
     * button simply close the dialog.
     */
    public static CreatRoomEasySearchDialogFragment newInstance(SearchCallBack creatRoomCallBack) {
        CreatRoomEasySearchDialogFragment frag = new CreatRoomEasySearchDialogFragment();
        frag.setCreatRoomCallBack(creatRoomCallBack);
        return frag;
    }

    public void setCreatRoomCallBack(SearchCallBack creatRoomCallBack) {
        this.creatRoomCallBack = creatRoomCallBack;
    }

    /**
     * Returns the current selection. This is the default set in findViewByGift until a row is
     * tapped, and null if the view has not been created yet.
     */
    public RoomSubType getRoomSubType() {
        return roomSubType;
    }

    /**
     * Runs once the dialog window exists and stretches it to MATCH_PARENT in both directions. The
     * getDialog() null check covers a fragment that is not shown as a dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The no-title feature must be requested before any content is placed in the window, which is
     * why the window setup comes before the inflate. The transparent background lets the layout's
     * own shape show, and bottomAnimation drives the enter and exit transitions.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = com.aldano.werewolfkilled.R.style.bottomAnimation;

        // Inflated with no parent, so the layout root does not supply the window size. The size is
        // set in onStart instead.
        View view = inflater.inflate(com.aldano.werewolfkilled.R.layout.game_creatroom_easysearch_pop, null);
        findViewByGift(view);
        return view;

    }

    /**
     * gou1Visiable to gou5Visiable each show one tick and hide the other four, so only one option
     * ever looks selected. Every one of them reads the aar_gou fields, so they must run after
     * findViewByGift.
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
     * Binds the buttons, rows, ticks and scroll view, and registers this fragment as the click
     * listener for each of them. It then sets the default selection, loads its mode list, shows
     * its tick and positions the scroll view.
     */
    private void findViewByGift(View view) {
        tv_quxiao = (TextView) view.findViewById(com.aldano.werewolfkilled.R.id.tv_quxiao);
        tv_ok = (TextView) view.findViewById(com.aldano.werewolfkilled.R.id.tv_ok);
        tv_quxiao.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        aar_rel1 = (RelativeLayout) view.findViewById(com.aldano.werewolfkilled.R.id.aar_rel1);
        aar_rel2 = (RelativeLayout) view.findViewById(com.aldano.werewolfkilled.R.id.aar_rel2);
        aar_rel3 = (RelativeLayout) view.findViewById(com.aldano.werewolfkilled.R.id.aar_rel3);
        aar_rel4 = (RelativeLayout) view.findViewById(com.aldano.werewolfkilled.R.id.aar_rel4);
        aar_rel5 = (RelativeLayout) view.findViewById(com.aldano.werewolfkilled.R.id.aar_rel5);

        aar_gou1 = (ImageView) view.findViewById(com.aldano.werewolfkilled.R.id.aar_gou1);
        aar_gou2 = (ImageView) view.findViewById(com.aldano.werewolfkilled.R.id.aar_gou2);
        aar_gou3 = (ImageView) view.findViewById(com.aldano.werewolfkilled.R.id.aar_gou3);
        aar_gou4 = (ImageView) view.findViewById(com.aldano.werewolfkilled.R.id.aar_gou4);
        aar_gou5 = (ImageView) view.findViewById(com.aldano.werewolfkilled.R.id.aar_gou5);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);

        // The default selection: Newbie_Advanced with the twelve-player mode. Because it is
        // assigned just before the chain below, the Newbie_Advanced branch is the one taken. That
        // branch ticks row 3 and scrolls to the top.
        roomSubType = RoomSubType.RoomType_Newbie_Advanced;
        mode = RoomMode.RoomMode_Twelve;

        aar_rel1.setOnClickListener(this);
        aar_rel2.setOnClickListener(this);
        aar_rel3.setOnClickListener(this);
        aar_rel4.setOnClickListener(this);
        aar_rel5.setOnClickListener(this);

        if (roomSubType == RoomSubType.RoomType_Newbie_New) {
            gameModeTextList.clear();
            // Copies modes only when the map is non-empty, the entry exists and its modes list is
            // non-null. If any check fails, gameModeTextList stays empty.
            if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name()) != null && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name()).getModes() != null) {
                gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name()).getModes());
            }
            mode = RoomMode.RoomMode_Six;
            gou1Visiable();
            // Posting defers the scroll until after the pending layout pass. By then the
            // ScrollView knows its content height, so fullScroll reaches the real top.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else if (roomSubType == RoomSubType.RoomType_Newbie_Normal) {
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name()) != null && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name()).getModes() != null) {
                gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name()).getModes());
            }
            mode = RoomMode.RoomMode_Nine;
            gou2Visiable();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else if (roomSubType == RoomSubType.RoomType_Newbie_Advanced) {
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name()) != null && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name()).getModes() != null) {
                gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name()).getModes());
            }
            mode = RoomMode.RoomMode_Twelve;
            gou3Visiable();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else if (roomSubType == RoomSubType.RoomType_Newbie_Advanced_Wolf) {
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) != null && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes() != null) {
                gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes());
            }
            mode = RoomMode.RoomMode_Twelve;
            gou5Visiable();
            // Two nested posts: the first jumps to the top, and the second runs after that has
            // been applied. The second scrolls to the absolute pixel offset from game_room_38, so
            // the end position does not depend on where the view was before.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, getResources().getDimensionPixelSize(com.aldano.werewolfkilled.R.dimen.game_room_38));
                        }
                    });
                }
            });
        } else if (roomSubType == RoomSubType.RoomType_Newbie_Advanced_WhiteWolf) {
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) != null && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes() != null) {
                gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes());
            }
            mode = RoomMode.RoomMode_Twelve;
            gou4Visiable();
            // Same two-step scroll as the previous branch, but the final offset comes from
            // game_room_104.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, getResources().getDimensionPixelSize(com.aldano.werewolfkilled.R.dimen.game_room_104));
                        }
                    });
                }
            });
        } else if (roomSubType == RoomSubType.RoomType_Vip_1 || roomSubType == RoomSubType.RoomType_Vip_2 || roomSubType == RoomSubType.RoomType_Vip_3 || roomSubType == RoomSubType.RoomType_Vip_Custom) {
            // For the four VIP subtypes, the mode list is loaded from the Newbie_Advanced_Wolf
            // entry and gameVipTextList is emptied. The mode is reset to twelve players, and no
            // tick is shown.
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) != null && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes() != null) {
                gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes());
            }
            gameVipTextList.clear();
            mode = RoomMode.RoomMode_Twelve;
        }


    }


    /**
     * Clicks that CommonUtils.isFastDoubleClick reports as too quick are dropped entirely. On OK
     * with a callback present, success is called but the dialog is not dismissed, so the caller
     * decides when it closes. Row taps only change the selection; nothing is reported until OK.
     */
    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick())
            if (v.getId() == com.aldano.werewolfkilled.R.id.tv_quxiao) {
                dismiss();
            } else if (v.getId() == com.aldano.werewolfkilled.R.id.tv_ok) {
                if (creatRoomCallBack != null) {
                    creatRoomCallBack.success(roomSubType, mode);
                } else {
                    dismiss();
                }
            } else if (v.getId() == com.aldano.werewolfkilled.R.id.aar_rel1) {
                mode = RoomMode.RoomMode_Six;
                roomSubType = RoomSubType.RoomType_Newbie_New;
                gou1Visiable();
                // getGlobalVisibleRect fills rect with the on-screen part of the row. A visible
                // height below game_room_66 means the row is partly hidden by the scroll viewport.
                // For example, with a 100px threshold, a row only 40px into view gives 40 < 100
                // and triggers the scroll.
                aar_rel1.getGlobalVisibleRect(rect);
                if (rect.height() < getResources().getDimensionPixelOffset(com.aldano.werewolfkilled.R.dimen.game_room_66)) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }

            } else if (v.getId() == com.aldano.werewolfkilled.R.id.aar_rel2) {
                mode = RoomMode.RoomMode_Nine;
                roomSubType = RoomSubType.RoomType_Newbie_Normal;
                gou2Visiable();
                aar_rel2.getGlobalVisibleRect(rect);
                if (rect.height() < getResources().getDimensionPixelOffset(com.aldano.werewolfkilled.R.dimen.game_room_66)) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
            } else if (v.getId() == com.aldano.werewolfkilled.R.id.aar_rel3) {
                // Row 3 changes the selection but never scrolls, however much of it is visible.
                roomSubType = RoomSubType.RoomType_Newbie_Advanced;
                mode = RoomMode.RoomMode_Twelve;
                gou3Visiable();
            } else if (v.getId() == com.aldano.werewolfkilled.R.id.aar_rel4) {
                roomSubType = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
                mode = RoomMode.RoomMode_Twelve;
                gou4Visiable();
                // Rows 4 and 5 are the last two options, so a clipped row is revealed by scrolling
                // to the bottom rather than the top.
                aar_rel4.getGlobalVisibleRect(rect);
                if (rect.height() < getResources().getDimensionPixelOffset(com.aldano.werewolfkilled.R.dimen.game_room_66)) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            } else if (v.getId() == com.aldano.werewolfkilled.R.id.aar_rel5) {
                roomSubType = RoomSubType.RoomType_Newbie_Advanced_Wolf;
                mode = RoomMode.RoomMode_Twelve;
                gou5Visiable();
                aar_rel5.getGlobalVisibleRect(rect);
                if (rect.height() < getResources().getDimensionPixelOffset(com.aldano.werewolfkilled.R.dimen.game_room_66)) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
    }


    /**
     * Creates the progress dialog only if none is held and the activity is not finishing. The
     * dialog is built as not cancelable (the false argument) and shows a fixed "request in
     * progress" message.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            if (!getActivity().isFinishing()) {
                progressDialog = CommonUtils.showProgressDialog(getActivity(), "请求正在进行中...", false);
                progressDialog.show();
            }
        }
    }

    /**
     * Acts only on a dialog that is currently showing and while the activity is not finishing. The
     * field is cleared only after dismiss returns, so a swallowed IllegalArgumentException leaves
     * it set. In that case later showProgressDialog calls do nothing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!getActivity().isFinishing()) {
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }

    /**
     * Receives the confirmed subtype and mode when OK is pressed.
     */
    public interface SearchCallBack {
        void success(RoomSubType roomSubType, RoomMode mode);
    }

    /**
     * Callback type for a room-creation failure, carrying the ErrorResult. It is registered
     * through setListener.
     */
    public interface ICreateRoomFaildCallback {
        void onCreateRoomFaild(ErrorResult result);
    }

}
