/*
 * Shows the end-of-game result dialog for a werewolf match in one of two modes, chosen by the
 * "type" argument. Mode 0 lists live-game User objects and mode 1 lists the RecordInfo entries of
 * a stored match. onCreateView splits the players into a bad camp (careers 1 and 7) and a good
 * camp, works out from life values which camp is drawn as the winner, picks an MVP by highest
 * score, and fills the win and loss grids through UserAdapter or RecordAdapter. A replay click
 * loads review data into reviewVoData through one of two requests, and showReplayPop then lays
 * recordList over 6, 9 or 12 seat views in a PopupWindow. The player lists live both in fields and
 * as JSON in the arguments, so the fragment has to be built through newInstance.
 */
package com.aldano.werewolfkilled.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.OUIDActivity;
import com.aldano.werewolfkilled.adapter.ReplayAdapter;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.RecordInfo;
import com.aldano.werewolfkilled.bean.ReviewVo;
import com.aldano.werewolfkilled.bean.ReviewVoResult;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.BitmapUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.StrokeTextView;
import com.aldano.werewolfkilled.view.UserLeftView;
import com.aldano.werewolfkilled.view.UserRightView;
import com.aldano.werewolfkilled.view.UserView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The fragment is also the click listener for the game_ok, game_ok2 and game_replay buttons and
 * for the popup's back id. All of these are routed through onClick by view id.
 */
public class GameOverDialogFragment2 extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "WWK_Log  GameOverDialogFragment";
    /**
     * The good camp in mode 0 holds every user whose career is not 1 or 7. goodList and badList
     * are both filled once per onCreateView from usersList.
     */
    private List<User> goodList = new ArrayList<>();
    /**
     * The bad camp in mode 0 holds the users with career 1 or 7. It is scanned for survivors to
     * decide the winner and for the MVP.
     */
    private List<User> badList = new ArrayList<>();
    /**
     * goodListDetail and badListDetail are the mode-1 counterparts of goodList and badList, filled
     * from recordList with the same career split.
     */
    private List<RecordInfo> goodListDetail = new ArrayList<>();
    private List<RecordInfo> badListDetail = new ArrayList<>();
    /**
     * mvpUser is the highest-scoring User chosen in onCreateView before the grids get their
     * adapters. UserAdapter compares every row's uid against it without a null check, so it has to
     * be set before any row is drawn.
     */
    private User mvpUser;
    /**
     * mvpRecordInfo is the MVP for mode 1. RecordAdapter skips the MVP styling when it is still
     * null.
     */
    private RecordInfo mvpRecordInfo;
    /**
     * usersList is a private copy of the players passed to newInstance in mode 0. A recreated
     * fragment starts with it empty, and onCreateView then refills it from the "usersList" JSON
     * argument.
     */
    private ArrayList<User> usersList = new ArrayList<>();
    /**
     * recordList holds the mode-1 players. Its size also picks the seat layout and the role
     * summary text in showReplayPop.
     */
    private ArrayList<RecordInfo> recordList = new ArrayList<>();

    private TextView gameAgain;
    private TextView game_replay;
    private ImageView winTitle;
    private ImageView lossTitle;
    private GridView gridWin;
    private GridView gridLoss;
    /**
     * These are the rows and texts for the current user's experience and integral values. They are
     * filled only in mode 0, and only when that user appears in usersList.
     */
    private LinearLayout xingyunjifen, benjujingyan;
    private TextView txtxingyunjinfen,txtxingyunjinfenzengjia,txtbenjujingyan;

    /**
     * replayPopWind is rebuilt on every showReplayPop call, and this field always points at the
     * newest popup. The back button dismisses it.
     */
    private PopupWindow replayPopWind;
    private ListView listview;
    //复盘数据
    private ArrayList<ReviewVo> reviewVoData = new ArrayList<>();

    /**
     * The six right-hand seat views of the replay popup (ll_player_07 to ll_player_12). They are
     * looked up again each time showReplayPop runs.
     */
    private UserRightView userRight1, userRight2, userRight3, userRight4,
            userRight5, userRight6;
    /**
     * The six left-hand seat views (ll_player_01 to ll_player_06). Together with the right ones
     * they take the seat indexes handed out in showReplayPop.
     */
    private UserLeftView userLeft1, userLeft2, userLeft3, userLeft4,
            userLeft5, userLeft6;
    private LinearLayout ll_left, ll_right;
    /**
     * progressDialog is created lazily by showProgressDialog. dismissProgressDialog resets it to
     * null so that the next request builds a new one.
     */
    private Dialog progressDialog;

    /**
     * Lets go of the lists, views and MVP references once the fragment is destroyed. Setting
     * reviewVoData to null is what makes late network callbacks stop before they touch views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        goodList.clear();
        goodList = null;

        badList.clear();
        badList = null;
        goodListDetail.clear();
        goodListDetail = null;
        badListDetail.clear();
        badListDetail = null;
        usersList.clear();
        usersList = null;
        reviewVoData.clear();
        reviewVoData = null;
        gameAgain = null;
        winTitle = null;
        lossTitle = null;
        game_replay = null;
        if (gridWin != null) {
            // Detaches the grid's child views without asking for another layout pass. The grid is
            // being torn down anyway.
            gridWin.removeAllViewsInLayout();
            gridWin = null;
        }
        if (gridLoss != null) {
            gridLoss.removeAllViewsInLayout();
            gridLoss = null;
        }
        if (xingyunjifen != null) {
            xingyunjifen.removeAllViews();
            xingyunjifen = null;
        }
        if (benjujingyan != null) {
            benjujingyan.removeAllViews();
            benjujingyan = null;
        }
        mvpUser = null;
        mvpRecordInfo = null;
        txtxingyunjinfen=null;
        txtxingyunjinfenzengjia=null;
        txtbenjujingyan=null;
        // System.gc only asks the runtime to collect. It does not force a collection to happen.
        System.gc();
        AppLog.i(TAG, "onDestroy");
    }

    /**
     * Builds a mode-0 dialog. The users go both into the field, which is used directly on first
     * creation, and into the arguments as JSON for recreation. roomSubtype is read later by
     * UserAdapter to decide whether gold rows are shown.
     */
    public static GameOverDialogFragment2 newInstance(ArrayList<User> usersList, String roomSubtype) {
        GameOverDialogFragment2 gameOverDialogFragment = new GameOverDialogFragment2();
        gameOverDialogFragment.setUserList(usersList);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);//传0是游戏结算弹框，传1是复盘数据弹框
        bundle.putString("subtype", roomSubtype);//当前房间类型
        // Gson turns the list into a string so it can travel in the Bundle. onCreateView parses it
        // back with a TypeToken for ArrayList<User> when usersList is empty.
        bundle.putString("usersList", new Gson().toJson(usersList));
        gameOverDialogFragment.setArguments(bundle);
        return gameOverDialogFragment;
    }

    /**
     * Builds a mode-1 dialog for a stored match. isPing marks a draw and changes how the MVP is
     * picked. recordid and viewuid are the parameters that getReviewTemp2 sends.
     */
    public static GameOverDialogFragment2 newInstance(boolean isPing, String viewuid, String recordid, ArrayList<RecordInfo> recordList) {
        GameOverDialogFragment2 gameOverDialogFragment = new GameOverDialogFragment2();
        gameOverDialogFragment.setRecordList(recordList);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);//传0是游戏结算弹框，传1是复盘数据弹框
        bundle.putBoolean("ping", isPing);
        bundle.putString("recordid", recordid);//recordid  非自己玩的游戏值 复盘数据参数
        bundle.putString("viewuid", viewuid);//观察者的用户id  非自己玩的游戏值 复盘数据参数
        // Mode 1 keeps its own JSON copy under "recordList". This way a recreated fragment can
        // restore recordList the same way mode 0 restores usersList.
        bundle.putString("recordList", new Gson().toJson(recordList));
        gameOverDialogFragment.setArguments(bundle);
        return gameOverDialogFragment;
    }

    /**
     * Replaces the contents of the existing list instead of keeping the caller's list object.
     * Later changes to the caller's list therefore do not reach the dialog.
     */
    private void setUserList(ArrayList<User> usersList) {
        this.usersList.clear();
        this.usersList.addAll(usersList);
    }

    /**
     * Same copy-in pattern as setUserList, applied to recordList.
     */
    private void setRecordList(ArrayList<RecordInfo> recordList) {
        this.recordList.clear();
        this.recordList.addAll(recordList);
    }

    /**
     * Resizes the dialog window once the dialog has started, so the result screen fills the whole
     * display. getDialog can be null when the fragment is used without a dialog, hence the guard.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // MATCH_PARENT in both directions overrides the default dialog window size. The
            // earlier TOP gravity from onCreateView is replaced by CENTER right after.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setGravity(Gravity.CENTER);//dialog居中
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss instead of using the default show. This means
     * showing the dialog after the activity has saved its state does not throw
     * IllegalStateException. No back-stack entry is added.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds the whole result screen. It splits players by camp, decides the winning side and the
     * title, picks the MVP, binds the two grids, and in mode 0 fills the experience rows. Every
     * branch reads the "type" argument, so the arguments must be those set by newInstance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the dialog's content is set. onCreateView
        // runs before the returned view is attached to the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置自定义的Dialog没有标题
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        // A fully transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setGravity(Gravity.TOP);
        setCancelable(true);
        // isFail ends up true when the current user is in the bad camp. badisBackFlage ends up
        // true when the bad camp is drawn as the winner. The other two flags record whether every
        // yumen player or every cunmin player has a life value of zero.
        boolean isFail = false;
        boolean badisBackFlage = false;
        boolean otherisBackAllFlage = false;
        boolean villiageisBackAllFlage = false;
        // Helper lists used only for the elimination checks below. Career 3 goes to cunmin, and
        // every career other than 1, 3 and 7 goes to yumen.
        List<User> yumen = new ArrayList<>();
        List<User> cunmin = new ArrayList<>();
        List<RecordInfo> DetailYumen = new ArrayList<>();
        List<RecordInfo> DetailCunmin = new ArrayList<>();

        // In mode 0, usersList is empty only when the fragment was recreated. The fields start
        // over, but the arguments survive, so the list is parsed back from JSON.
        if (getArguments().getInt("type") == 0) {
            if (usersList.isEmpty()) {//重建后从参数恢复
                setUserList(new Gson().<ArrayList<User>>fromJson(getArguments().getString("usersList"), new TypeToken<ArrayList<User>>() {}.getType()));
            }
            // Each user lands in exactly one camp list, and good-camp users also land in cunmin or
            // yumen.
            for (User user : usersList) {
                if (user.getCareer() == 1 || user.getCareer() == 7) {
                    badList.add(user);
                } else {
                    if (user.getCareer() == 3) {
                        cunmin.add(user);
                        goodList.add(user);
                    } else {
                        yumen.add(user);
                        goodList.add(user);
                    }
                }
                // The trailing "|| isFail" makes the flag sticky. For example, if the third user
                // has the current uid and career 7, isFail turns true there and later users cannot
                // reset it.
                isFail = TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())
                        && (user.getCareer() == 1 || user.getCareer() == 7) || isFail;
            }
            // One surviving bad-camp player, meaning any non-zero life value, is enough to draw
            // the bad camp as the winner.
            for (User user : badList) {
                if (user.getLifeValue() != 0) {
                    badisBackFlage = true;
                    break;
                }
            }
            // With 6 players, or when a bad player already survives, nothing else is checked. For
            // other sizes, the bad camp also wins when every yumen player or every cunmin player
            // has a life value of zero.
            if (usersList.size() == 6 || badisBackFlage == true) {
            } else {
                // Starts as true and flips to false at the first living yumen player. For example,
                // life values [0, 0, 3] end as false on the third entry. An empty yumen list
                // leaves it true.
                otherisBackAllFlage = true;
                for (User user : yumen) {
                    if (user.getLifeValue() != 0) {
                        otherisBackAllFlage = false;
                        break;
                    } else {
                        otherisBackAllFlage = true;
                    }
                }
                if (otherisBackAllFlage) {
                    badisBackFlage = true;
                }
                // The same elimination test applied to cunmin. If either test passes,
                // badisBackFlage is set.
                villiageisBackAllFlage = true;
                for (User user : cunmin) {
                    if (user.getLifeValue() != 0) {
                        villiageisBackAllFlage = false;
                        break;
                    } else {
                        villiageisBackAllFlage = true;
                    }
                }
                if (villiageisBackAllFlage) {
                    badisBackFlage = true;
                }
            }
        } else {
            // In mode 1 the list is refilled from the "recordList" argument when the fragment was
            // recreated. Then the same camp split and winner rules as mode 0 are applied to
            // RecordInfo.
            if (recordList.isEmpty()) {//重建后从参数恢复
                setRecordList(new Gson().<ArrayList<RecordInfo>>fromJson(getArguments().getString("recordList"), new TypeToken<ArrayList<RecordInfo>>() {}.getType()));
            }
            for (RecordInfo user : recordList) {
                if (user.getCareer() == 1 || user.getCareer() == 7) {
                    badListDetail.add(user);
                } else {
                    if (user.getCareer() == 3) {
                        DetailCunmin.add(user);
                        goodListDetail.add(user);
                    } else {
                        DetailYumen.add(user);
                        goodListDetail.add(user);
                    }
                }
                // In records the uid sits in the nested saveable object. Otherwise this is the
                // same sticky test as in mode 0.
                isFail = TextUtils.equals(user.getSaveable().getUid(), WereWolfKilledApplication.getmUserBase().getUid())
                        && (user.getCareer() == 1 || user.getCareer() == 7) || isFail;
            }
            for (RecordInfo user : badListDetail) {
                if (user.getLifeValue() != 0) {
                    badisBackFlage = true;
                    break;
                }
            }
            // The same 6-player shortcut and the same yumen/cunmin elimination rules as in mode 0,
            // applied to the record lists.
            if (recordList.size() == 6 || badisBackFlage == true) {
            } else {
                otherisBackAllFlage = true;
                for (RecordInfo user : DetailYumen) {
                    if (user.getLifeValue() != 0) {
                        otherisBackAllFlage = false;
                        break;
                    } else {
                        otherisBackAllFlage = true;
                    }
                }
                if (otherisBackAllFlage) {
                    badisBackFlage = true;
                }
                villiageisBackAllFlage = true;
                for (RecordInfo user : DetailCunmin) {
                    if (user.getLifeValue() != 0) {
                        villiageisBackAllFlage = false;
                        break;
                    } else {
                        villiageisBackAllFlage = true;
                    }
                }
                if (villiageisBackAllFlage) {
                    badisBackFlage = true;
                }
            }
        }

        // Only the mode-1 factory stores "ping". Mode 0 always reads the default false.
        boolean isPing = getArguments().getBoolean("ping", false);//平局
        View view = inflater.inflate(R.layout.game_over_dialog2, null);
        // A background drawable held by the application, when present, replaces the ll_content
        // background from the layout.
        if (WereWolfKilledApplication.jiesuanDrawable != null) {
            view.findViewById(R.id.ll_content).setBackgroundDrawable(WereWolfKilledApplication.jiesuanDrawable);
        }
        // The success title is shown when the user's camp matches the winning camp. isFail true
        // with bad winning gives chenggong, false with good winning gives chenggong, and either
        // mismatch gives shibai.
        if ((isFail && badisBackFlage) || (!isFail && !badisBackFlage)) {
            ((ImageView) view.findViewById(R.id.over_title)).setImageResource(R.drawable.record_title_chenggong);
        } else {
            ((ImageView) view.findViewById(R.id.over_title)).setImageResource(R.drawable.record_title_shibai);
        }

        benjujingyan = (LinearLayout) view.findViewById(R.id.benjujingyan);
        txtbenjujingyan = (TextView) view.findViewById(R.id.txtbenjujingyan);
        xingyunjifen = (LinearLayout) view.findViewById(R.id.xingyunjifen);
        txtxingyunjinfen = (TextView) view.findViewById(R.id.txtxingyunjifeng);
        txtxingyunjinfenzengjia = (TextView) view.findViewById(R.id.txtxingyunjifenzengjia);
        gameAgain = (TextView) view.findViewById(R.id.game_ok);
        game_replay = (TextView) view.findViewById(R.id.game_replay);
        // USER_STATE 1 hides the replay button but keeps its space (INVISIBLE rather than GONE).
        // In mode 0 the next block hides it completely anyway.
        if (GRLPlayerManager.USER_STATE == 1) {
            game_replay.setVisibility(View.INVISIBLE);
        } else {
            game_replay.setVisibility(View.VISIBLE);
        }
        winTitle = (ImageView) view.findViewById(R.id.win_img_zhenying);
        lossTitle = (ImageView) view.findViewById(R.id.loss_img_zhenying);
        gridWin = (GridView) view.findViewById(R.id.grid_win);
        gridLoss = (GridView) view.findViewById(R.id.grid_loss);
        gameAgain.setOnClickListener(this);
        game_replay.setOnClickListener(this);
        // Mode 0 swaps both buttons for the single game_ok2 button. This overrides whatever
        // visibility game_replay was given above.
        if (getArguments().getInt("type") == 0) {
            gameAgain.setVisibility(View.GONE);
            game_replay.setVisibility(View.GONE);
            view.findViewById(R.id.game_ok2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.game_ok2).setOnClickListener(this);
        }

        //找到MVP
        if (isPing) {//平局的时候，找所有玩家中分数最高的
            if (getArguments().getInt("type") == 0) {
                mvpUser = goodList.get(0);//默认第一个是mvp
                // The comparison uses a strict "<", so on a tie the player seen first keeps the
                // title. For example, good scores [3, 5] and bad scores [5] give the MVP to the
                // good player with 5.
                for (User user : goodList) {
                    if (mvpUser.getScore() < user.getScore()) {
                        mvpUser = user;
                    }
                }
                for (User user : badList) {
                    if (mvpUser.getScore() < user.getScore()) {
                        mvpUser = user;
                    }
                }
            } else {
                // In a mode-1 draw the MVP is searched the same way: the good list first, then the
                // bad list, keeping the first of equal scores.
                mvpRecordInfo = goodListDetail.get(0);//默认第一个是mvp
                for (RecordInfo user : goodListDetail) {
                    if (mvpRecordInfo.getScore() < user.getScore()) {
                        mvpRecordInfo = user;
                    }
                }
                for (RecordInfo user : badListDetail) {
                    if (mvpRecordInfo.getScore() < user.getScore()) {
                        mvpRecordInfo = user;
                    }
                }
            }

        } else {//非平局，取获胜阵营中分数最高的
            if (getArguments().getInt("type") == 0) {
                // Outside a draw, only the camp drawn as winner competes for MVP, again keeping
                // the first of equal top scores.
                if (badisBackFlage) {
                    mvpUser = badList.get(0);//默认第一个是mvp
                    for (User user : badList) {
                        if (mvpUser.getScore() < user.getScore()) {
                            mvpUser = user;
                        }
                    }
                } else {
                    mvpUser = goodList.get(0);//默认第一个是mvp
                    for (User user : goodList) {
                        if (mvpUser.getScore() < user.getScore()) {
                            mvpUser = user;
                        }
                    }
                }
            } else {
                if (badisBackFlage) {
                    // Only this branch guards against an empty bad list. If the list is empty,
                    // mvpRecordInfo stays null and the loop does not run.
                    if (badListDetail.size() != 0) {
                        mvpRecordInfo = badListDetail.get(0);//默认第一个是mvp
                    }
                    for (RecordInfo user : badListDetail) {
                        if (mvpRecordInfo.getScore() < user.getScore()) {
                            mvpRecordInfo = user;
                        }
                    }
                } else {
                    mvpRecordInfo = goodListDetail.get(0);//默认第一个是mvp
                    for (RecordInfo user : goodListDetail) {
                        if (mvpRecordInfo.getScore() < user.getScore()) {
                            mvpRecordInfo = user;
                        }
                    }
                }
            }

        }

        //显示游戏结果左右分组
        if (badisBackFlage) {
            // When the bad camp won, it goes into gridWin and the good camp into gridLoss. The
            // adapter's third flag marks the bad camp so its names get the cec3a3f colour.
            winTitle.setImageResource(R.drawable.img_langrenzhenying);
            lossTitle.setImageResource(R.drawable.img_haorenzhengying);
            if (getArguments().getInt("type") == 0) {
                UserAdapter adapterWin = new UserAdapter(badList, true, true);
                gridWin.setAdapter(adapterWin);
                // Row count for two players per row, rounded up. For example, 5 players give 5/2 +
                // 5%2 = 2 + 1 = 3 rows, which setGridHeight turns into pixels.
                setGridHeight(gridWin, badList.size() / 2 + badList.size() % 2);
                UserAdapter adapterLoss = new UserAdapter(goodList, false, false);
                gridLoss.setAdapter(adapterLoss);
                setGridHeight(gridLoss, goodList.size() / 2 + goodList.size() % 2);
            } else {
                RecordAdapter adapterWin = new RecordAdapter(badListDetail, true, true);
                gridWin.setAdapter(adapterWin);
                setGridHeight(gridWin, badListDetail.size() / 2 + badListDetail.size() % 2);
                RecordAdapter adapterLoss = new RecordAdapter(goodListDetail, false, false);
                gridLoss.setAdapter(adapterLoss);
                setGridHeight(gridLoss, goodListDetail.size() / 2 + goodListDetail.size() % 2);
            }
        } else {
            // When the good camp won, the camp titles and adapters are swapped. isWolf still
            // follows the bad list, not the winning side.
            winTitle.setImageResource(R.drawable.img_haorenzhengying);
            lossTitle.setImageResource(R.drawable.img_langrenzhenying);
            if (getArguments().getInt("type") == 0) {
                UserAdapter adapterWin = new UserAdapter(goodList, true, false);
                gridWin.setAdapter(adapterWin);
                setGridHeight(gridWin, goodList.size() / 2 + goodList.size() % 2);
                UserAdapter adapterLoss = new UserAdapter(badList, false, true);
                gridLoss.setAdapter(adapterLoss);
                setGridHeight(gridLoss, badList.size() / 2 + badList.size() % 2);
            } else {
                RecordAdapter adapterWin = new RecordAdapter(goodListDetail, true, false);
                gridWin.setAdapter(adapterWin);
                setGridHeight(gridWin, goodListDetail.size() / 2 + goodListDetail.size() % 2);
                RecordAdapter adapterLoss = new RecordAdapter(badListDetail, false, true);
                gridLoss.setAdapter(adapterLoss);
                setGridHeight(gridLoss, badListDetail.size() / 2 + badListDetail.size() % 2);
            }
        }

        //设置本局经验值
        if (getArguments().getInt("type") == 0) {
            // The current user is matched here by getUserinfo().getUid(), while the camp test
            // above uses getUid() directly. Only a matching user makes the two rows visible.
            for (User user : usersList) {
                if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUserinfo().getUid())) {
                    xingyunjifen.setVisibility(View.VISIBLE);
                    benjujingyan.setVisibility(View.VISIBLE);
                    // Non-negative values get an explicit "+", and negative ones already carry
                    // their "-". For example, exp 0 shows "+0" and exp -3 shows "-3", and the text
                    // colour follows the same sign test.
                    txtbenjujingyan.setText((user.getExp()>=0?"+":"")+user.getExp());
                    txtbenjujingyan.setTextColor(getResources().getColor((user.getExp()>=0?R.color.c12f93d:R.color.cdd090a)));
                    // The credit integral is shown unsigned. The integral change next to it gets
                    // the same "+" and colour rule as experience.
                    txtxingyunjinfen.setText(user.getCreditintegral()+"");
                    txtxingyunjinfenzengjia.setText((user.getIntegral() >= 0 ? "+":"") + user.getIntegral());
                    txtxingyunjinfenzengjia.setTextColor(getResources().getColor((user.getIntegral() >= 0 ? R.color.c12f93d : R.color.cdd090a)));
                }
            }
        }
        return view;
    }

    /**
     * Sizes a grid to fit all its rows instead of letting it scroll. Height = lineNum ×
     * game_room_55 + (lineNum + 1) × game_room_5 + game_room_15. For 3 rows that is 3 × d55 + 4 ×
     * d5 + d15, with the sum cast to int only at the end.
     */
    private void setGridHeight(GridView gridView, int lineNum) {
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        if (layoutParams == null) {
            // A grid with no layout params yet gets a new plain ViewGroup.LayoutParams. Otherwise
            // the existing params are resized in place so their subclass fields are kept.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.game_room_55) * lineNum + getResources().getDimension(R.dimen.game_room_5) * (lineNum + 1) + getResources().getDimension(R.dimen.game_room_15)));
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (getResources().getDimension(R.dimen.game_room_55) * lineNum + getResources().getDimension(R.dimen.game_room_5) * (lineNum + 1) + getResources().getDimension(R.dimen.game_room_15));
        }
        gridView.setLayoutParams(layoutParams);
    }

    //对游戏结束后的玩家进行关注操作
    private void operationAttention(final String destUid, final View ivAttention) {
        // Sends a follow request ("type" = "on") for destUid. The token comes from getMatchToken
        // here, whereas the review requests use getToken.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("destId", destUid);
        params.put("type", "on");
        AppLog.i(TAG, "operationAttention   " + " -------------  关注操作开始" + WereWolfConstants.WWK_USER_FOLLOW);
        client.post(WereWolfConstants.WWK_USER_FOLLOW, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                BaseResultInfo baseResultInfo = null;
                Gson gson = new GsonBuilder().create();
                try {
                    baseResultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                AppLog.i(TAG, "operationAttention   " + " -------------  关注操作成功" + "  rawJsonResponse = " + rawJsonResponse);
                // An ok result hides the follow icon that was passed in. A not-ok result shows the
                // server's reason, and a null result gets the server-error toast.
                if (response != null && response.isOk()) {
                    ivAttention.setVisibility(View.GONE);// 关注结束关注隐藏图标
                } else if (response != null && !response.isOk()) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * The null check covers calls made before onCreateView has found the button, or after
     * onDestroy has cleared it.
     */
    public void visibleAgainGame() {
        if (gameAgain != null)
            gameAgain.setVisibility(View.VISIBLE);
    }


    /**
     * Binds User rows in the result grids. isWolf chooses the name colour and the background for
     * the current user's row. roomSubtype from the arguments decides whether the gold row appears.
     */
    private class UserAdapter extends BaseAdapter {
        private List<User> datas;
        private boolean isWin;
        private boolean isWolf;

        public UserAdapter(List<User> datas, boolean isWin, boolean isWolf) {
            this.datas = datas;
            this.isWin = isWin;
            this.isWolf = isWolf;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the grid shows nothing instead of failing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Positions past the end return null rather than a view.
            if (datas == null || datas.size() - 1 < position) return null;
            final User user = datas.get(position);
            ViewHolder viewHolder;
            // View-holder pattern: children are looked up once when a row is inflated and cached
            // in the tag, and recycled rows reuse that cache.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_record_dialog, null);
                viewHolder.avatar = (CircularAvatarView) view.findViewById(R.id.playerIcon);
                viewHolder.location = (TextView) view.findViewById(R.id.playerLocation);
                viewHolder.name = (TextView) view.findViewById(R.id.playerName);
                viewHolder.state = (ImageView) view.findViewById(R.id.playerstatus);
                viewHolder.identity = (ImageView) view.findViewById(R.id.playerIdentity);
                viewHolder.score = (TextView) view.findViewById(R.id.playerScore);
                viewHolder.wraplayout = view.findViewById(R.id.wraplayout);
                viewHolder.jiaguanzhu = (ImageView) view.findViewById(R.id.jiaguanzhu);
                viewHolder.llJinbi=(LinearLayout) view.findViewById(R.id.llJinbi);
                viewHolder.txtJinbi=(TextView) view.findViewById(R.id.txtJinbi);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Sets the base name colour by camp. The current user's row overrides it below with
            // cfff667.
            if (isWolf) {
                viewHolder.name.setTextColor(getResources().getColor(R.color.cec3a3f));
            } else {
                viewHolder.name.setTextColor(getResources().getColor(R.color.c678bff));
            }
            // Gold text is coloured cec3a3f when empty or when it contains "-", and #00ff00
            // otherwise. For example, "-20" gets cec3a3f and "30" gets #00ff00. The current user's
            // row later overrides this as well.
            if (TextUtils.isEmpty(user.getGoldNum()) || user.getGoldNum().contains("-")) {
                viewHolder.txtJinbi.setTextColor(getResources().getColor(R.color.cec3a3f));
            } else {
                viewHolder.txtJinbi.setTextColor(Color.parseColor("#00ff00"));
            }

            // The current user's row gets its own name colour, its own location background and a
            // background chosen by camp. Every other row gets bg_tongyongdi. jiaguanzhu is hidden
            // in both cases.
            if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                viewHolder.name.setTextColor(getResources().getColor(R.color.cfff667));
                viewHolder.wraplayout.setBackgroundResource(isWolf ? R.drawable.bg_beijing_me : R.drawable.bg_beijing_other);
                viewHolder.location.setBackgroundResource(R.drawable.bg_player_self_location);
                viewHolder.jiaguanzhu.setVisibility(View.GONE);
                viewHolder.txtJinbi.setTextColor(getResources().getColor(R.color.cfff667));
            } else {
                viewHolder.wraplayout.setBackgroundResource(R.drawable.bg_tongyongdi);
                viewHolder.location.setBackgroundResource(R.drawable.bg_player_location);
                viewHolder.jiaguanzhu.setVisibility(View.GONE);
            }
            // Seats are stored from 0 and shown from 1. For example, location 0 shows "1".
            viewHolder.location.setText("" + (user.getLocation() + 1));
            if (user != null) {
                WereWolfKilledApplication.displayImage(user.getHeadpicthumb(), viewHolder.avatar.getAvatar());
            }
            if (TextUtils.isEmpty(user.getHeadbox())) {
                viewHolder.avatar.getTouxiangkuang().setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(user.getHeadbox(), viewHolder.avatar.getTouxiangkuang());
            }
            // The short name has the form "tag#hex". For example, "A#ff0000" shows "[A]Nick" with
            // characters 0 to 3, here "[A]", coloured #ff0000. A value without "#" shows the
            // brackets uncoloured.
            if (!TextUtils.isEmpty(user.getShorName())) {
                String[] nameStr = user.getShorName().split("#");
                SpannableStringBuilder nameSp = new SpannableStringBuilder("[" + nameStr[0] + "]" + user.getNickname());
                if (nameStr.length > 1) {
                    nameSp.setSpan(new ForegroundColorSpan(Color.parseColor("#" + nameStr[1])), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                viewHolder.name.setText(nameSp);
            } else {
                viewHolder.name.setText(user.getNickname());
            }

            // A dead player (life value 0) always gets the siwang icon, whatever its state. A
            // living player with state 2 gets likai. Anyone else has the icon hidden.
            if (user.getLifeValue() == 0) {
                viewHolder.state.setVisibility(View.VISIBLE);
                if (user.getState() == 2) {
                    viewHolder.state.setImageResource(R.drawable.img_room_siwang);
                } else {
                    viewHolder.state.setImageResource(R.drawable.img_room_siwang);
                }
            } else {
                if (user.getState() == 2) {
                    viewHolder.state.setVisibility(View.VISIBLE);
                    viewHolder.state.setImageResource(R.drawable.img_room_likai);
                } else {
                    viewHolder.state.setVisibility(View.GONE);
                }
            }
            // The MVP's score badge gets the mvp background and white text. Every other row resets
            // to the plain badge, which matters for recycled views.
            if (TextUtils.equals(mvpUser.getUid(), user.getUid())) {
                viewHolder.score.setBackgroundResource(R.drawable.bg_fenshuqi_mvp);
                viewHolder.score.setTextColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.score.setBackgroundResource(R.drawable.bg_fenshuqi);
                viewHolder.score.setTextColor(getResources().getColor(R.color.c92b6ff));
            }
            // The listener reads the user through getItem(position) when the click happens, and
            // opens OUIDActivity with that user's uid, names, avatar and head box.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = (User) getItem(position);
                    OUIDActivity.startActivity(getActivity(),user.getUid(),user.getNickname(),user.getHeadpicthumb(),user.getHeadbox(),user.getShorName());
                }
            });

            setIdentityCard(viewHolder.identity, user.getCareer());
            viewHolder.score.setText("" + user.getScore());
            viewHolder.score.setVisibility(View.VISIBLE);

            String roomSubType = getArguments().getString("subtype");
            // Gold rows are shown only for the four VIP subtypes compared here. Every other
            // subtype hides llJinbi. Empty gold text leaves txtJinbi as it was.
            if (TextUtils.equals(roomSubType, RoomSubType.RoomType_Vip_1.name()) || TextUtils.equals(roomSubType, RoomSubType.RoomType_Vip_2.name()) || TextUtils.equals(roomSubType, RoomSubType.RoomType_Vip_3.name()) || TextUtils.equals(roomSubType, RoomSubType.RoomType_Vip_Custom.name())) {
                viewHolder.llJinbi.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(user.getGoldNum())) {
                    viewHolder.txtJinbi.setText(user.getGoldNum());
                }
            } else {
                viewHolder.llJinbi.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            private CircularAvatarView avatar;
            private TextView location;
            private TextView score;
            private TextView name;
            private ImageView state;
            private ImageView identity;
            private View wraplayout;
            private ImageView jiaguanzhu;
            private LinearLayout llJinbi;
            private TextView txtJinbi;
        }
    }

    /**
     * The mode-1 counterpart of UserAdapter. Player data comes from each RecordInfo's nested
     * saveable object, the biankuang frame is always shown, and the gold row is always hidden.
     */
    private class RecordAdapter extends BaseAdapter {
        private List<RecordInfo> datas;
        private boolean isWin;
        private boolean isWolf;

        public RecordAdapter(List<RecordInfo> datas, boolean isWin, boolean isWolf) {
            this.datas = datas;
            this.isWin = isWin;
            this.isWolf = isWolf;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (datas == null || datas.size() - 1 < position) return null;
            final RecordInfo user = datas.get(position);
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_record_dialog, null);
                viewHolder.avatar = (CircularAvatarView) view.findViewById(R.id.playerIcon);
                viewHolder.location = (TextView) view.findViewById(R.id.playerLocation);
                viewHolder.name = (TextView) view.findViewById(R.id.playerName);
                viewHolder.state = (ImageView) view.findViewById(R.id.playerstatus);
                viewHolder.identity = (ImageView) view.findViewById(R.id.playerIdentity);
                viewHolder.score = (TextView) view.findViewById(R.id.playerScore);
                viewHolder.biankuang = (ImageView) view.findViewById(R.id.biankuang);
                viewHolder.wraplayout = view.findViewById(R.id.wraplayout);
                viewHolder.jiaguanzhu = (ImageView) view.findViewById(R.id.jiaguanzhu);
                viewHolder.llJinbi=(LinearLayout) view.findViewById(R.id.llJinbi);
                viewHolder.txtJinbi=(TextView) view.findViewById(R.id.txtJinbi);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (isWolf) {
                viewHolder.name.setTextColor(getResources().getColor(R.color.cec3a3f));
            } else {
                viewHolder.name.setTextColor(getResources().getColor(R.color.c678bff));
            }

            // Records never show gold, so the row is hidden and its colour reset for every bound
            // row.
            viewHolder.llJinbi.setVisibility(View.GONE);
            viewHolder.txtJinbi.setTextColor(Color.parseColor("#00ff00"));

            // The current user is matched through saveable's uid. Both branches show the yellow
            // biankuang frame, and only the backgrounds and name colour differ.
            if (TextUtils.equals(user.getSaveable().getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                viewHolder.name.setTextColor(getResources().getColor(R.color.cfff667));
                viewHolder.wraplayout.setBackgroundResource(isWolf ? R.drawable.bg_beijing_me : R.drawable.bg_beijing_other);
                viewHolder.biankuang.setVisibility(View.VISIBLE);
                viewHolder.biankuang.setImageResource(R.drawable.bg_room_rect_yellow);
                viewHolder.location.setBackgroundResource(R.drawable.bg_player_self_location);
                viewHolder.jiaguanzhu.setVisibility(View.GONE);
                viewHolder.txtJinbi.setTextColor(getResources().getColor(R.color.cfff667));
            } else {
                viewHolder.wraplayout.setBackgroundResource(R.drawable.bg_tongyongdi);
                viewHolder.biankuang.setVisibility(View.VISIBLE);
                viewHolder.biankuang.setImageResource(R.drawable.bg_room_rect_yellow);
                viewHolder.location.setBackgroundResource(R.drawable.bg_player_location);
                viewHolder.jiaguanzhu.setVisibility(View.GONE);
            }
            viewHolder.location.setText("" + (user.getLocation() + 1));
            // Avatar and head-box images are loaded only when saveable is present. An empty head
            // box shows a transparent frame.
            if (user != null && user.getSaveable() != null) {
                WereWolfKilledApplication.displayImage(user.getSaveable().getHeadpic(), viewHolder.avatar.getAvatar());
                if (TextUtils.isEmpty(user.getSaveable().getHeadbox())) {
                    viewHolder.avatar.getTouxiangkuang().setImageResource(R.color.transparent);
                } else {
                    WereWolfKilledApplication.displayImage(user.getSaveable().getHeadbox(), viewHolder.avatar.getTouxiangkuang());
                }
            }
            // Uses the same "tag#hex" handling as UserAdapter, here applied to the team short name
            // with the nickname from saveable.
            if (!TextUtils.isEmpty(user.getTeamShortName())) {
                String[] nameStr = user.getTeamShortName().split("#");
                SpannableStringBuilder nameSp = new SpannableStringBuilder("[" + nameStr[0] + "]" + user.getSaveable().getNickname());
                if (nameStr.length > 1) {
                    nameSp.setSpan(new ForegroundColorSpan(Color.parseColor("#" + nameStr[1])), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                viewHolder.name.setText(nameSp);
            } else {
                viewHolder.name.setText(user.getSaveable().getNickname());
            }

            if (user.getLifeValue() == 0) {
                viewHolder.state.setVisibility(View.VISIBLE);
                if (user.getState() == 2) {
                    viewHolder.state.setImageResource(R.drawable.img_room_siwang);
                } else {
                    viewHolder.state.setImageResource(R.drawable.img_room_siwang);
                }
            } else {
                if (user.getState() == 2) {
                    viewHolder.state.setVisibility(View.VISIBLE);
                    viewHolder.state.setImageResource(R.drawable.img_room_likai);
                } else {
                    viewHolder.state.setVisibility(View.GONE);
                }
            }

            // The MVP badge styling is applied only once an MVP record was found. The comparison
            // uses saveable uids.
            if (mvpRecordInfo != null) {
                if (TextUtils.equals(mvpRecordInfo.getSaveable().getUid(), user.getSaveable().getUid())) {
                    viewHolder.score.setBackgroundResource(R.drawable.bg_fenshuqi_mvp);
                    viewHolder.score.setTextColor(getResources().getColor(R.color.white));
                } else {
                    viewHolder.score.setBackgroundResource(R.drawable.bg_fenshuqi);
                    viewHolder.score.setTextColor(getResources().getColor(R.color.c92b6ff));
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordInfo user = (RecordInfo) getItem(position);
                    // Copies uid, nickname and thumbnail into a temporary User to pass to
                    // OUIDActivity. The team short name is taken straight from the record.
                    User mUser = new User();
                    mUser.setUid(user.getSaveable().getUid());
                    mUser.setNickname(user.getSaveable().getNickname());
                    mUser.setHeadpicthumb(user.getSaveable().getHeadpicthumb());
                    OUIDActivity.startActivity(getActivity(),mUser.getUid(),mUser.getNickname(),mUser.getHeadpicthumb(),mUser.getHeadbox(),user.getTeamShortName());
                }
            });

            setIdentityCard(viewHolder.identity, user.getCareer());
            viewHolder.score.setText("" + user.getScore());
            return view;
        }

        class ViewHolder {
            private CircularAvatarView avatar;
            private TextView location;
            private TextView score;
            private TextView name;
            private ImageView state;
            private ImageView identity;
            private ImageView biankuang;
            private View wraplayout;
            private ImageView jiaguanzhu;
            private LinearLayout llJinbi;
            private TextView txtJinbi;
        }
    }

    //设置身份牌样式
    private void setIdentityCard(ImageView identity, int career) {
        switch (career) {
            case 1:
                identity.setImageDrawable(BitmapUtils.readDrawable(R.drawable.game_room_card_langren));
                break;
            case 2:
                identity.setImageDrawable(BitmapUtils.readDrawable(R.drawable.game_room_card_nvwu));
                break;
            case 3:
                identity.setImageDrawable(BitmapUtils.readDrawable(R.drawable.game_room_card_cunmin));
                break;
            case 4:
                identity.setImageDrawable(BitmapUtils.readDrawable(R.drawable.game_room_card_shouwei));
                break;
            case 5:
                identity.setImageDrawable(BitmapUtils.readDrawable(R.drawable.game_room_card_lieren));
                break;
            case 6:
                identity.setImageDrawable(BitmapUtils.readDrawable(R.drawable.game_room_card_yuyanjia));
                break;
            case 7:
                identity.setImageDrawable(BitmapUtils.readDrawable(R.drawable.game_room_card_langren_white));
                break;
        }
    }

    /**
     * Returns a career label, starting from the same value as case 3. Careers without a case, such
     * as 7, return that default.
     */
    private String getCarrerName(int career) {
        String carreer = "平民";
        switch (career) {
            case 1:
                carreer = "狼人";
                break;
            case 2:
                carreer = "女巫";
                break;
            case 3:
                carreer = "平民";
                break;
            case 4:
                carreer = "守卫";
                break;
            case 5:
                carreer = "猎人";
                break;
            case 6:
                carreer = "预言家";
                break;
        }
        return carreer;
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving inside CommonUtils' fast-double-click window are dropped, so one tap
        // cannot start two requests or two popups.
        if (CommonUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.back:
                if (replayPopWind != null) {
                    replayPopWind.dismiss();
                }
                break;
            // Mode 0 asks for the current game's review, and mode 1 asks by the stored recordid.
            // Either way, a non-empty cache skips the request.
            case R.id.game_replay:
                // cached data already had its first entry removed when it was loaded
                if (getArguments().getInt("type") == 0) {
                    if (reviewVoData.size() == 0) {
                        getReviewTemp();
                    } else {
                        showReplayPop(reviewVoData);
                    }
                } else {
                    if (reviewVoData.size() == 0) {
                        getReviewTemp2(getArguments().getString("recordid"));
                    } else {
                        showReplayPop(reviewVoData);
                    }
                }
                break;
            // Both confirm buttons close the dialog, allowing state loss, so closing still works
            // after the activity has saved its state.
            case R.id.game_ok:
            case R.id.game_ok2:
                dismissAllowingStateLoss();
                break;

        }
    }

    /**
     * 根据复盘数据显示最终复盘布局
     *
     * @param reviewVoData
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showReplayPop(final ArrayList<ReviewVo> reviewVoData) {
        List<UserView> userViewList = new ArrayList<>();
        // An empty or null review list shows a toast and stops before any view is inflated.
        if (reviewVoData == null || reviewVoData.size() == 0) {
            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "复盘数据异常");
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.game_replay_pop, null);
        // The popup is created focusable and full screen in both directions. Together with
        // outside-touchable and a non-null background, touches outside its content and the back
        // key can dismiss it.
        replayPopWind = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        replayPopWind.setTouchable(true);
        replayPopWind.setOutsideTouchable(true);
        replayPopWind.setFocusable(true);
        replayPopWind.setBackgroundDrawable(new ColorDrawable(0));//无背景 此法设置背景为透明
        replayPopWind.setAnimationStyle(R.style.bottomAnimation);
        replayPopWind.update();
        listview = (ListView) view.findViewById(R.id.listview);
        ll_left = (LinearLayout) view.findViewById(R.id.left_layout);
        ll_right = (LinearLayout) view.findViewById(R.id.right_layout);

        StringBuilder stringBuilder = new StringBuilder();
        // The summary text is chosen by player count. Sizes other than 6, 9 and 12 leave it empty.
        if (recordList.size() == 6) {
            stringBuilder.append("狼人x2 平民x2 预言家 猎人");
        } else if (recordList.size() == 9) {
            stringBuilder.append("狼人x3 平民x3 预言家 女巫 猎人");
        } else if (recordList.size() == 12) {
            stringBuilder.append("狼人x4 平民x4 预言家 女巫 猎人 守卫");
        }

        ((StrokeTextView) view.findViewById(R.id.shenfentishi)).setText(stringBuilder.toString());

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replayPopWind != null) {
                    replayPopWind.dismiss();
                }
            }
        });

        userLeft1 = (UserLeftView) view.findViewById(R.id.ll_player_01);
        userLeft2 = (UserLeftView) view.findViewById(R.id.ll_player_02);
        userLeft3 = (UserLeftView) view.findViewById(R.id.ll_player_03);
        userLeft4 = (UserLeftView) view.findViewById(R.id.ll_player_04);
        userLeft5 = (UserLeftView) view.findViewById(R.id.ll_player_05);
        userLeft6 = (UserLeftView) view.findViewById(R.id.ll_player_06);

        userRight1 = (UserRightView) view.findViewById(R.id.ll_player_07);
        userRight2 = (UserRightView) view.findViewById(R.id.ll_player_08);
        userRight3 = (UserRightView) view.findViewById(R.id.ll_player_09);
        userRight4 = (UserRightView) view.findViewById(R.id.ll_player_10);
        userRight5 = (UserRightView) view.findViewById(R.id.ll_player_11);
        userRight6 = (UserRightView) view.findViewById(R.id.ll_player_12);

        // For 12 players the left column takes indexes 0 to 5 and the right column takes 6 to 11.
        // userViewList is built in the same order so that position i matches seat index i.
        if (recordList.size() == 12) {
            userLeft1.setIndex(0);
            userLeft2.setIndex(1);
            userLeft3.setIndex(2);
            userLeft4.setIndex(3);
            userLeft5.setIndex(4);
            userLeft6.setIndex(5);
            userRight1.setIndex(6);
            userRight2.setIndex(7);
            userRight3.setIndex(8);
            userRight4.setIndex(9);
            userRight5.setIndex(10);
            userRight6.setIndex(11);
            userViewList.add(userLeft1);
            userViewList.add(userLeft2);
            userViewList.add(userLeft3);
            userViewList.add(userLeft4);
            userViewList.add(userLeft5);
            userViewList.add(userLeft6);
            userViewList.add(userRight1);
            userViewList.add(userRight2);
            userViewList.add(userRight3);
            userViewList.add(userRight4);
            userViewList.add(userRight5);
            userViewList.add(userRight6);
        } else if (recordList.size() == 9) {
            // With 9 players both columns get the game_room_9 top and bottom margins so the
            // shorter columns sit inside the popup.
            RelativeLayout.LayoutParams lp_left = (RelativeLayout.LayoutParams) ll_left.getLayoutParams();
            lp_left.setMargins(0, (int) getResources().getDimension(R.dimen.game_room_9_top), 0, (int) getResources().getDimension(R.dimen.game_room_9_bottom));
            ll_left.setLayoutParams(lp_left);

            RelativeLayout.LayoutParams lp_right = (RelativeLayout.LayoutParams) ll_right.getLayoutParams();
            lp_right.setMargins(0, (int) getResources().getDimension(R.dimen.game_room_9_top), 0, (int) getResources().getDimension(R.dimen.game_room_9_bottom));
            ll_right.setLayoutParams(lp_right);

            // Nine seats: five on the left (0 to 4) and four on the right (5 to 8). userRight5 is
            // INVISIBLE, so it keeps its space in the right column, while userLeft6 and userRight6
            // are GONE.
            userLeft1.setIndex(0);
            userLeft2.setIndex(1);
            userLeft3.setIndex(2);
            userLeft4.setIndex(3);
            userLeft5.setIndex(4);
            userRight1.setIndex(5);
            userRight2.setIndex(6);
            userRight3.setIndex(7);
            userRight4.setIndex(8);
            userViewList.add(userLeft1);
            userViewList.add(userLeft2);
            userViewList.add(userLeft3);
            userViewList.add(userLeft4);
            userViewList.add(userLeft5);
            userLeft6.setVisibility(View.GONE);
            userViewList.add(userRight1);
            userViewList.add(userRight2);
            userViewList.add(userRight3);
            userViewList.add(userRight4);
            userRight5.setVisibility(View.INVISIBLE);
            userRight6.setVisibility(View.GONE);
        } else if (recordList.size() == 6) {
            // With 6 players the columns use the game_room_6 margins and hold three seats each (0
            // to 2 left, 3 to 5 right). All unused seats are GONE.
            RelativeLayout.LayoutParams lp_left = (RelativeLayout.LayoutParams) ll_left.getLayoutParams();
            lp_left.setMargins(0, (int) getResources().getDimension(R.dimen.game_room_6_top), 0, (int) getResources().getDimension(R.dimen.game_room_6_bottom));
            ll_left.setLayoutParams(lp_left);

            RelativeLayout.LayoutParams lp_right = (RelativeLayout.LayoutParams) ll_right.getLayoutParams();
            lp_right.setMargins(0, (int) getResources().getDimension(R.dimen.game_room_6_top), 0, (int) getResources().getDimension(R.dimen.game_room_6_bottom));
            ll_right.setLayoutParams(lp_right);

            userLeft1.setIndex(0);
            userLeft2.setIndex(1);
            userLeft3.setIndex(2);
            userRight1.setIndex(3);
            userRight2.setIndex(4);
            userRight3.setIndex(5);
            userViewList.add(userLeft1);
            userViewList.add(userLeft2);
            userViewList.add(userLeft3);
            userLeft4.setVisibility(View.GONE);
            userLeft5.setVisibility(View.GONE);
            userLeft6.setVisibility(View.GONE);
            userViewList.add(userRight1);
            userViewList.add(userRight2);
            userViewList.add(userRight3);

            userRight4.setVisibility(View.GONE);
            userRight5.setVisibility(View.GONE);
            userRight6.setVisibility(View.GONE);
        }

        // Record i is loaded into userViewList position i. For example, with 9 players
        // recordList.get(5) goes to userRight1, which holds index 5.
        if (recordList != null && recordList.size() != 0) {
            if (recordList.size() == 12) {
                userViewList.get(0).loadFupan(recordList.get(0));
                userViewList.get(1).loadFupan(recordList.get(1));
                userViewList.get(2).loadFupan(recordList.get(2));
                userViewList.get(3).loadFupan(recordList.get(3));
                userViewList.get(4).loadFupan(recordList.get(4));
                userViewList.get(5).loadFupan(recordList.get(5));
                userViewList.get(6).loadFupan(recordList.get(6));
                userViewList.get(7).loadFupan(recordList.get(7));
                userViewList.get(8).loadFupan(recordList.get(8));
                userViewList.get(9).loadFupan(recordList.get(9));
                userViewList.get(10).loadFupan(recordList.get(10));
                userViewList.get(11).loadFupan(recordList.get(11));
            } else if (recordList.size() == 9) {
                userViewList.get(0).loadFupan(recordList.get(0));
                userViewList.get(1).loadFupan(recordList.get(1));
                userViewList.get(2).loadFupan(recordList.get(2));
                userViewList.get(3).loadFupan(recordList.get(3));
                userViewList.get(4).loadFupan(recordList.get(4));
                userViewList.get(5).loadFupan(recordList.get(5));
                userViewList.get(6).loadFupan(recordList.get(6));
                userViewList.get(7).loadFupan(recordList.get(7));
                userViewList.get(8).loadFupan(recordList.get(8));
            } else if (recordList.size() == 6) {
                userViewList.get(0).loadFupan(recordList.get(0));
                userViewList.get(1).loadFupan(recordList.get(1));
                userViewList.get(2).loadFupan(recordList.get(2));
                userViewList.get(3).loadFupan(recordList.get(3));
                userViewList.get(4).loadFupan(recordList.get(4));
                userViewList.get(5).loadFupan(recordList.get(5));
            }
            // The popup is shown only when recordList has entries. It is centred on the screen,
            // using game_replay only for its window token.
            ReplayAdapter adapter = new ReplayAdapter(getActivity(), reviewVoData);
            listview.setAdapter(adapter);
            replayPopWind.showAtLocation(game_replay, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 获取复盘信息
     */
    private void getReviewTemp() {
        if (WereWolfKilledApplication.getmUserBase() == null) return;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, "获取游戏复盘数据    开始 " + WereWolfConstants.WWK_GET_REVIEWTEMP);
        client.post(WereWolfConstants.WWK_GET_REVIEWTEMP, params, new BaseJsonHttpResponseHandler<ReviewVoResult>() {
            @Override
            public void onStart() {
                // The progress dialog appears before the request starts. onSuccess and onFailure
                // both dismiss it first.
                showProgressDialog();
                super.onStart();
            }

            @Override
            protected ReviewVoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Malformed JSON is logged and becomes null. onSuccess then takes its null branch
                // and shows the server-error toast.
                AppLog.i(TAG, "获取游戏复盘数据  结束  ");
                AppLog.i("getReviewTemp", "返回数据解析  " + rawJsonData);
                ReviewVoResult reviewVoResult = null;
                Gson gson = new GsonBuilder().create();
                try {
                    reviewVoResult = gson.fromJson(rawJsonData, ReviewVoResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return reviewVoResult;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ReviewVoResult response) {
                dismissProgressDialog();
                // A null cache means onDestroy has run, so a late response is dropped without
                // touching any views.
                if (reviewVoData == null) return;
                // A missing result or review list shows the server's reason when a response was
                // parsed, and a generic toast when it was not.
                if (response == null || response.getResult() == null || response.getResult().getReview() == null) {
                    if (response != null) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                    }
                } else {
                    if (response.getResult().getReview().size() > 0) {
                        reviewVoData.clear();
                        reviewVoData.addAll(response.getResult().getReview());
                        // The leading entry is dropped before display. For example, 4 entries from
                        // the server become 3 rows in ReplayAdapter.
                        reviewVoData.remove(0);
                        showReplayPop(reviewVoData);
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "暂时没有复盘数据");
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ReviewVoResult errorResponse) {
                dismissProgressDialog();
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络出现异常，获取数据失败");
            }
        });
    }

    /**
     * 获取复盘信息  recordId
     */
    private void getReviewTemp2(String recordId) {
        if (WereWolfKilledApplication.getmUserBase() == null) return;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("recordid", recordId);
        params.put("viewuid", getArguments().getString("viewuid"));
        AppLog.i(TAG, "获取游戏复盘数据    开始 " + WereWolfConstants.WWK_GET_REVIEWTEMP);
        client.post(WereWolfConstants.WWK_GET_REVIEWTEMP_RECORD, params, new BaseJsonHttpResponseHandler<ReviewVoResult>() {
            @Override
            public void onStart() {
                // Shows the same progress dialog as getReviewTemp, and every response path closes
                // it again.
                showProgressDialog();
                super.onStart();
            }

            @Override
            protected ReviewVoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "获取游戏复盘数据  结束  ");
                AppLog.i("getReviewTemp", "返回数据解析  " + rawJsonData);
                ReviewVoResult reviewVoResult = null;
                Gson gson = new GsonBuilder().create();
                try {
                    reviewVoResult = gson.fromJson(rawJsonData, ReviewVoResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return reviewVoResult;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ReviewVoResult response) {
                // The dialog is dismissed before the destroyed-fragment check, so it closes even
                // when the rest of the response is ignored.
                dismissProgressDialog();
                if (reviewVoData == null) return;
                if (response == null || response.getResult() == null || response.getResult().getReviewVoList() == null) {
                    if (response != null) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                    }
                } else {
                    if (response.getResult().getReviewVoList().size() > 0) {
                        reviewVoData.clear();
                        reviewVoData.addAll(response.getResult().getReviewVoList());
                        // Drops the first entry just as getReviewTemp does, so cached data from
                        // either request has the same shape when it is shown again.
                        reviewVoData.remove(0);
                        showReplayPop(reviewVoData);
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "暂时没有复盘数据");
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ReviewVoResult errorResponse) {
                dismissProgressDialog();
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络出现异常，获取数据失败");
            }
        });
    }

    /**
     * Creates the progress dialog once, and only while the activity is not finishing. An existing
     * dialog that is hidden is shown again instead of being recreated.
     */
    public void showProgressDialog() {
        if (progressDialog == null && !getActivity().isFinishing()) {
            progressDialog = CommonUtils.showProgressDialog(getActivity(), "正在加载中...", false);
            progressDialog.show();
        } else {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Dismisses only when an activity is attached, the dialog is showing and the activity is not
     * finishing. Resetting the field lets the next request build a new dialog.
     */
    public void dismissProgressDialog() {
        if (getActivity() != null) {
            if (progressDialog != null && progressDialog.isShowing()
                    && !getActivity().isFinishing()) {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached. That exception is ignored, and progressDialog then keeps its old
                // reference.
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }
}
