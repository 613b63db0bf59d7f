/*
 * Runs the daily task screen: a task list, an activity progress bar, five reward boxes that unlock
 * at 30, 60, 90, 120 and 150 points, and a sign-in entry. After the views are bound, the task data
 * is posted for and the parsed reply is stored in the shared taskDayBean field. A good reply sends
 * INIT_BOX, whose handler sizes the bar, fills in each box's reward and state, and rebuilds the
 * list adapter. Tapping an unlocked, unclaimed box marks it claimed locally, shows the reward and
 * posts the claim. Finishing a list task refetches everything, and tapping the sign-in area opens
 * a dialog.
 */
package com.aldano.werewolfkilled.fragment;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.aldano.werewolfkilled.adapter.TaskDayAdapter;
import com.aldano.werewolfkilled.bean.AllShopListBean;
import com.aldano.werewolfkilled.bean.DaySignBean;
import com.aldano.werewolfkilled.bean.TaskBean;
import com.aldano.werewolfkilled.bean.TaskDayBean;
import com.aldano.werewolfkilled.dialog.DaySignDialogFragment;
import com.aldano.werewolfkilled.dialog.GetJoyDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GlideUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Holds one fetched TaskDayBean and keeps the five box slots in step with its active list. Entry i
 * of that list drives the views whose ids end in i+1 and is unlocked at 30*(i+1) points.
 */
public class TaskDayFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "TaskDayFragment";
    private View view;
    /**
     * Latest parsed task reply. It is written by parseResponse and read by the INIT_BOX handler
     * and by the box click handlers. It is null before the first reply and after a reply that
     * fails to parse.
     */
    TaskDayBean taskDayBean = null;
    /**
     * Backing list handed to TaskDayAdapter. It is cleared and refilled on every INIT_BOX, so the
     * list shows only the newest tasks.
     */
    private ArrayList<TaskDayBean.ResultBean.TaskBean> task = new ArrayList<TaskDayBean.ResultBean.TaskBean>();
    private ListView listview;
    private TaskDayAdapter adapter;

    /**
     * Message code that asks the handler to redraw the progress bar, the boxes and the task list
     * from taskDayBean.
     */
    private final int INIT_BOX = 1001;
    /**
     * Frame animations of the five box background views. All five are started once in initView,
     * and a background is hidden once its box is claimed.
     */
    private AnimationDrawable loadingDrawable1;
    private AnimationDrawable loadingDrawable2;
    private AnimationDrawable loadingDrawable3;
    private AnimationDrawable loadingDrawable4;
    private AnimationDrawable loadingDrawable5;
    /**
     * Background views, one per box; visible while a box is unlocked but unclaimed.
     */
    private ImageView task_day_bg1;
    private ImageView task_day_bg2;
    private ImageView task_day_bg3;
    private ImageView task_day_bg4;
    private ImageView task_day_bg5;
    /**
     * Tick views, one per box; visible once that box has been claimed.
     */
    private ImageView task_day_gou1;
    private ImageView task_day_gou2;
    private ImageView task_day_gou3;
    private ImageView task_day_gou4;
    private ImageView task_day_gou5;

    /**
     * Tappable reward box images. Each shows a diamond or a shop item icon and is grayed once
     * claimed.
     */
    private ImageView task_day_box1;
    private ImageView task_day_box2;
    private ImageView task_day_box3;
    private ImageView task_day_box4;
    private ImageView task_day_box5;

    /**
     * Shows the raw activity point count.
     */
    private TextView task_day_huoyue;
    /**
     * Two copies of the yellow progress bar, each set to the same width by the handler. One sits
     * in a RelativeLayout and the other in a LinearLayout, so each needs LayoutParams of its own
     * parent's type.
     */
    private ImageView task_day_progress_yellow;
    private ImageView task_day_progress_yellow_;
    /**
     * Taken from the two progress bars in initView, changed in place by the handler, then set back
     * to make the new width apply.
     */
    private RelativeLayout.LayoutParams params;
    private LinearLayout.LayoutParams params1;
    /**
     * Kept invisible until a task reply succeeds, so no empty header shows during loading.
     */
    private LinearLayout task_day_header;
    private RelativeLayout day_sign_rel;
    /**
     * loading_layout is shown while a non-refresh fetch runs, and task_rel holds the content. The
     * fetch callbacks swap the two.
     */
    private LinearLayout loading_layout;
    private RelativeLayout task_rel;

    /**
     * 每日任务详情
     */
    private Handler handler = new Handler() {
        // Redraws everything from the stored taskDayBean, not from the reply object. The view work
        // is skipped while the fragment has no activity or context, so late replies after detach
        // do not touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_BOX:
                    if (taskDayBean != null && taskDayBean.getResult() != null) {
                        if (getActivity() != null) {
                            // The bar fills the screen width minus 66dp in proportion to points
                            // out of 150. For example, on a 1080px screen at density 3, 66dp is
                            // 198px, so 90 points gives (1080-198)*90/150 = 529px. The
                            // multiplication comes before the integer division so small counts are
                            // not rounded to zero.
                            params.width = (WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 66)) * taskDayBean.getResult().getUserActiveNum() / 150;
                            params1.width = (WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 66)) * taskDayBean.getResult().getUserActiveNum() / 150;
                            task_day_progress_yellow.setLayoutParams(params);
                            task_day_progress_yellow_.setLayoutParams(params1);
                            // Appending "" makes a String, so setText(CharSequence) is used.
                            // setText(int) would treat the count as a resource id.
                            task_day_huoyue.setText(taskDayBean.getResult().getUserActiveNum() + "");
                            if (getContext() == null)
                                return;
                            // Sets each box's reward image and count label from its reward string.
                            for (int i = 0; i < taskDayBean.getResult().getActiveList().size(); i++) {
                                // A reward that contains "b" (such as "bd,10") or lacks "item"
                                // gets the diamond image, with its count in the second field.
                                // Anything else is read as an item reward of the form
                                // item,id,count.
                                if (taskDayBean.getResult().getActiveList().get(i).getRewards().contains("b") || taskDayBean.getResult().getActiveList().get(i).getRewards().contains("b") || !taskDayBean.getResult().getActiveList().get(i).getRewards().contains("item")) {
                                    setGiftBg(i);
                                    setTextGift(i, taskDayBean.getResult().getActiveList().get(i).getRewards().split(",")[1]);
                                } else {
                                    // The second field is parsed as a shop id and looked up in the
                                    // app-wide shopMap. A missing entry leaves the box image as it
                                    // was. A non-numeric id throws NumberFormatException out of
                                    // the handler.
                                    AllShopListBean.ResultBean resultBean = WereWolfKilledApplication.shopMap.get(Integer.parseInt(taskDayBean.getResult().getActiveList().get(i).getRewards().split(",")[1]));
                                    if (resultBean != null) {
                                        String icon = resultBean.getIcon();//获取礼物的地址
                                        if (icon != null) {
                                            // Loads the item's icon into the box image that
                                            // matches slot i.
                                            GlideUtils.loadImage(getContext(), icon, (ImageView) view.findViewById(getBoxImageView(i)));
                                        }
                                    }
                                    // For item rewards the count is the third field, so
                                    // "item,12,3" shows "x 3".
                                    setTextGift(i, taskDayBean.getResult().getActiveList().get(i).getRewards().split(",")[2]);
                                }
                            }

                            // 任务盒子背景状态设置
                            if (taskDayBean.getResult().getUserActiveNum() >= 150) {
                                for (int i = 0; i < taskDayBean.getResult().getActiveList().size(); i++) {
                                    // An Undone box is unlocked but unclaimed, so its animated
                                    // background shows and its tick hides.
                                    if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Undone")) {
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.VISIBLE);
                                        view.findViewById(getPointViewId(i)).setVisibility(View.INVISIBLE);
                                    } else if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Finished")) {
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.INVISIBLE);
                                        view.findViewById(getPointViewId(i)).setVisibility(View.VISIBLE);
                                        setGrayImageView((ImageView) view.findViewById(getBoxImageView(i)));
                                    }
                                }

                            } else if (taskDayBean.getResult().getUserActiveNum() >= 120) {
                                // size()-1 leaves out the last box, whose 150 threshold has not
                                // been reached.
                                for (int i = 0; i < taskDayBean.getResult().getActiveList().size() - 1; i++) {
                                    if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Undone")) {
                                        view.findViewById(getPointViewId(i)).setVisibility(View.INVISIBLE);
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.VISIBLE);
                                    } else if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Finished")) {
                                        view.findViewById(getPointViewId(i)).setVisibility(View.VISIBLE);
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.INVISIBLE);
                                        setGrayImageView((ImageView) view.findViewById(getBoxImageView(i)));
                                    }
                                }

                            } else if (taskDayBean.getResult().getUserActiveNum() >= 90) {
                                // size()-2 covers the first three boxes, which unlock by 90
                                // points.
                                for (int i = 0; i < taskDayBean.getResult().getActiveList().size() - 2; i++) {
                                    if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Undone")) {
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.VISIBLE);
                                        view.findViewById(getPointViewId(i)).setVisibility(View.INVISIBLE);
                                    } else if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Finished")) {
                                        view.findViewById(getPointViewId(i)).setVisibility(View.VISIBLE);
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.INVISIBLE);
                                        setGrayImageView((ImageView) view.findViewById(getBoxImageView(i)));
                                    }
                                }

                            } else if (taskDayBean.getResult().getUserActiveNum() >= 60) {
                                // size()-3 covers the first two boxes, which unlock by 60 points.
                                for (int i = 0; i < taskDayBean.getResult().getActiveList().size() - 3; i++) {
                                    if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Undone")) {
                                        view.findViewById(getPointViewId(i)).setVisibility(View.INVISIBLE);
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.VISIBLE);
                                    } else if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Finished")) {
                                        view.findViewById(getPointViewId(i)).setVisibility(View.VISIBLE);
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.INVISIBLE);
                                        setGrayImageView((ImageView) view.findViewById(getBoxImageView(i)));
                                    }
                                }

                            } else if (taskDayBean.getResult().getUserActiveNum() >= 30) {
                                // size()-4 covers only the first box, which unlocks at 30 points.
                                for (int i = 0; i < taskDayBean.getResult().getActiveList().size() - 4; i++) {
                                    if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Undone")) {
                                        view.findViewById(getPointViewId(i)).setVisibility(View.INVISIBLE);
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.VISIBLE);
                                    } else if (taskDayBean.getResult().getActiveList().get(i).getState().equals("Finished")) {
                                        view.findViewById(getPointViewId(i)).setVisibility(View.VISIBLE);
                                        view.findViewById(getTaskDayBg(i)).setVisibility(View.INVISIBLE);
                                        setGrayImageView((ImageView) view.findViewById(getBoxImageView(i)));
                                    }
                                }
                            }
                        }
                    }
                    // Replaces, rather than appends to, the task entries, so a refresh never
                    // duplicates rows.
                    task.clear();
                    task.addAll(taskDayBean.getResult().getTask());
                    // A new adapter is built on each redraw and given the callback that refetches
                    // once a task is done.
                    adapter = new TaskDayAdapter(getActivity(), task, new MyTaskOverCallBack());
                    listview.setAdapter(adapter);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resolves a drawable whose name is "huoyue_" plus the given suffix; returns -1 if there is
     * none.
     */
    private int getResId(String name) {
        return getResId("huoyue_" + name, R.drawable.class);
    }

    /**
     * Maps zero-based slot i to the id whose name ends in i+1; for example, 2 gives task_day_box3.
     */
    private int getBoxImageView(int i) {
        return getResId("task_day_box" + (i + 1), R.id.class);
    }

    /**
     * Tick view id for slot i, such as task_day_gou1 for i = 0.
     */
    private int getPointViewId(int i) {
        return getResId("task_day_gou" + (i + 1), R.id.class);
    }

    /**
     * Background view id for slot i, such as task_day_bg5 for i = 4.
     */
    private int getTaskDayBg(int i) {
        return getResId("task_day_bg" + (i + 1), R.id.class);
    }

    /**
     * Count label id for slot i, such as task_day_gift2 for i = 1.
     */
    private int getTaskDayGift(int i) {
        return getResId("task_day_gift" + (i + 1), R.id.class);
    }

    /**
     * Shows the reward count with an "x " prefix, so "10" becomes "x 10".
     */
    private void setTextGift(int i, String activeNum) {
        ((TextView) view.findViewById(getTaskDayGift(i))).setText("x " + activeNum);
    }

    /**
     * Puts the diamond image into slot i's box.
     */
    private void setGiftBg(int i) {
        ((ImageView) view.findViewById(getBoxImageView(i))).setImageResource(R.drawable.task_day_zuanshi);
    }

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read.
     */
    public static TaskDayFragment newInstance() {
        TaskDayFragment taskDayFragment = new TaskDayFragment();
        Bundle args = new Bundle();
        taskDayFragment.setArguments(args);
        return taskDayFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout root's own layout_ attributes are ignored.
        // initView must run before the fetch starts, because the fetch callbacks use the views it
        // binds.
        view = inflater.inflate(R.layout.fragment_taskday, null);
        initView(view);
        // false means this is a first load, so the loading layout replaces the content while the
        // request runs.
        getBillboardListInfo(false);
        return view;
    }

    /**
     * Binds the views, starts the five background animations and routes all box and sign-in clicks
     * to onClick.
     */
    private void initView(View view) {
        task_day_huoyue = (TextView) view.findViewById(R.id.task_day_huoyue);
        task_day_progress_yellow = (ImageView) view.findViewById(R.id.task_day_progress_yellow);
        task_day_progress_yellow_ = (ImageView) view.findViewById(R.id.task_day_progress_yellow_);
        // These casts assume each progress bar's parent in the layout is of the matching type. The
        // objects are kept so the handler can change their width later.
        params = (RelativeLayout.LayoutParams) task_day_progress_yellow.getLayoutParams();
        params1 = (LinearLayout.LayoutParams) task_day_progress_yellow_.getLayoutParams();
        task_day_header = (LinearLayout) view.findViewById(R.id.task_day_header);
        // Hidden until the first successful reply.
        task_day_header.setVisibility(View.INVISIBLE);
        day_sign_rel = (RelativeLayout) view.findViewById(R.id.day_sign_rel);
        task_rel = (RelativeLayout) view.findViewById(R.id.task_rel);
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
        listview = (ListView) view.findViewById(R.id.listview);
        // A zero cache color hint and no divider keep the list background and row spacing as drawn
        // by the adapter rows.
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        task_day_gou1 = (ImageView) view.findViewById(R.id.task_day_gou1);
        task_day_gou2 = (ImageView) view.findViewById(R.id.task_day_gou2);
        task_day_gou3 = (ImageView) view.findViewById(R.id.task_day_gou3);
        task_day_gou4 = (ImageView) view.findViewById(R.id.task_day_gou4);
        task_day_gou5 = (ImageView) view.findViewById(R.id.task_day_gou5);
        task_day_bg1 = (ImageView) view.findViewById(R.id.task_day_bg1);
        task_day_bg2 = (ImageView) view.findViewById(R.id.task_day_bg2);
        task_day_bg3 = (ImageView) view.findViewById(R.id.task_day_bg3);
        task_day_bg4 = (ImageView) view.findViewById(R.id.task_day_bg4);
        task_day_bg5 = (ImageView) view.findViewById(R.id.task_day_bg5);
        // Each background's drawable must be an AnimationDrawable, or the cast throws.
        loadingDrawable1 = (AnimationDrawable) task_day_bg1.getDrawable();
        loadingDrawable2 = (AnimationDrawable) task_day_bg2.getDrawable();
        loadingDrawable3 = (AnimationDrawable) task_day_bg3.getDrawable();
        loadingDrawable4 = (AnimationDrawable) task_day_bg4.getDrawable();
        loadingDrawable5 = (AnimationDrawable) task_day_bg5.getDrawable();
        loadingDrawable1.start();
        loadingDrawable2.start();
        loadingDrawable3.start();
        loadingDrawable4.start();
        loadingDrawable5.start();
        task_day_box1 = (ImageView) view.findViewById(R.id.task_day_box1);
        task_day_box2 = (ImageView) view.findViewById(R.id.task_day_box2);
        task_day_box3 = (ImageView) view.findViewById(R.id.task_day_box3);
        task_day_box4 = (ImageView) view.findViewById(R.id.task_day_box4);
        task_day_box5 = (ImageView) view.findViewById(R.id.task_day_box5);
        // All six clickable areas share onClick, which tells them apart by view id.
        day_sign_rel.setOnClickListener(this);
        task_day_box1.setOnClickListener(this);
        task_day_box2.setOnClickListener(this);
        task_day_box3.setOnClickListener(this);
        task_day_box4.setOnClickListener(this);
        task_day_box5.setOnClickListener(this);
    }

    /**
     * A color matrix with saturation 0 turns the image grayscale and marks a claimed box.
     */
    private void setGrayImageView(ImageView image) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(matrix);
        image.setColorFilter(cmcf);
    }

    /**
     * Sign-in dialog, created on the first successful sign-in reply and then reused.
     */
    private DaySignDialogFragment fragment;

    /**
     * Called by TaskDayAdapter when a task is done. It refetches with isRefresh true, so the
     * content stays visible instead of showing the loading layout.
     */
    private class MyTaskOverCallBack implements TaskDayAdapter.TaskOverCallBack {
        @Override
        public void taskOver() {
            getBillboardListInfo(true);
        }
    }

    /**
     * Reads the static int field named variableName from the given R class by reflection; for a
     * static field, Field.getInt ignores its argument. Any failure, such as no field of that name,
     * is printed and returns -1. findViewById returns null for -1.
     */
    public int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the sign-in area and the five boxes. Box n needs 30*n points and the state
        // Undone at index n-1.
        switch (view.getId()) {
            case R.id.day_sign_rel:
                getQianDao();
                break;
            case R.id.task_day_box1:
                // Box 1 reacts only once the reply is loaded and at least 30 points are reached.
                // Below that, a tap does nothing.
                if (taskDayBean != null && taskDayBean.getResult() != null && taskDayBean.getResult().getUserActiveNum() >= 30) {
                    if (taskDayBean.getResult().getActiveList().get(0).getState().equals("Undone")) {
                        // The state is set to Finished before the claim request. A second tap then
                        // hits the "already claimed" branch instead of claiming again.
                        taskDayBean.getResult().getActiveList().get(0).setState("Finished");
                        task_day_gou1.setVisibility(View.VISIBLE);
                        task_day_bg1.setVisibility(View.INVISIBLE);
                        //Award = "bd,10",
                        String Award = taskDayBean.getResult().getActiveList().get(0).getRewards();
                        if (Award != null && Award.contains(",")) {
                            // Diamond reward: a toast shows the amount from the second field.
                            if (Award.split(",")[0] != null && Award.split(",")[0].equals("bd")) {
                                MyToastUtils.makeToast(getActivity(), "领取成功，获得银钻×" + Award.split(",")[1]);
                            } else if (Award.split(",")[0] != null && Award.split(",")[0].equals("item")) {
                                // With an empty shopMap, no item dialog is shown, but the claim
                                // below is still sent.
                                if (WereWolfKilledApplication.shopMap.size() != 0) {
                                    AllShopListBean.ResultBean resultBean = WereWolfKilledApplication.shopMap.get(Integer.parseInt(Award.split(",")[1]));
                                    // Shows a dialog with the shop item's name, the count from the
                                    // third field and its icon, under GetJoyDialogFragment.TAG.
                                    if (resultBean != null && (GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()) == null || !GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).isVisible()))
                                        GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).show(getChildFragmentManager(), GetJoyDialogFragment.TAG);
                                }
                            }
                        }
                        // Sends the claim for this box, identified by its activeNum. The tapped
                        // box image is passed so it can be grayed on success.
                        getOpenBox(taskDayBean.getResult().getActiveList().get(0).getActiveNum(), taskDayBean.getResult().getActiveList().get(0).getRewards(), task_day_box1);
                    } else if (taskDayBean.getResult().getActiveList().get(0).getState().equals("Finished")) {
                        // An already claimed box only gets a toast.
                        MyToastUtils.makeToast(getActivity(), "今天已经领取过了，请明天在来吧！");
                    }
                }
                break;
            case R.id.task_day_box2:
                AppLog.i("getAction", "ACTION_DOWN");
                // Same flow as box 1, for index 1 at 60 points.
                if (taskDayBean != null && taskDayBean.getResult() != null && taskDayBean.getResult().getUserActiveNum() >= 60) {
                    if (taskDayBean.getResult().getActiveList().get(1).getState().equals("Undone")) {
                        taskDayBean.getResult().getActiveList().get(1).setState("Finished");
                        task_day_gou2.setVisibility(View.VISIBLE);
                        task_day_bg2.setVisibility(View.INVISIBLE);
                        String Award = taskDayBean.getResult().getActiveList().get(1).getRewards();
                        if (Award != null && Award.contains(",")) {
                            if (Award.split(",")[0] != null && Award.split(",")[0].equals("bd")) {
                                MyToastUtils.makeToast(getActivity(), "领取成功，获得银钻×" + Award.split(",")[1]);
                            } else if (Award.split(",")[0] != null && Award.split(",")[0].equals("item")) {
                                if (WereWolfKilledApplication.shopMap.size() != 0) {
                                    AllShopListBean.ResultBean resultBean = WereWolfKilledApplication.shopMap.get(Integer.parseInt(Award.split(",")[1]));
                                    if (resultBean != null && (GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()) == null || !GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).isVisible()))
                                        GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).show(getChildFragmentManager(), GetJoyDialogFragment.TAG);
                                }
                            }
                        }
                        getOpenBox(taskDayBean.getResult().getActiveList().get(1).getActiveNum(), taskDayBean.getResult().getActiveList().get(1).getRewards(), task_day_box2);
                    } else if (taskDayBean.getResult().getActiveList().get(1).getState().equals("Finished")) {
                        MyToastUtils.makeToast(getActivity(), "今天已经领取过了，请明天在来吧！");
                    }
                }
                break;
            case R.id.task_day_box3:
                // Same flow as box 1, for index 2 at 90 points.
                if (taskDayBean != null && taskDayBean.getResult() != null && taskDayBean.getResult().getUserActiveNum() >= 90) {
                    if (taskDayBean.getResult().getActiveList().get(2).getState().equals("Undone")) {
                        taskDayBean.getResult().getActiveList().get(2).setState("Finished");
                        task_day_gou3.setVisibility(View.VISIBLE);
                        task_day_bg3.setVisibility(View.INVISIBLE);
                        String Award = taskDayBean.getResult().getActiveList().get(2).getRewards();
                        if (Award != null && Award.contains(",")) {
                            if (Award.split(",")[0] != null && Award.split(",")[0].equals("bd")) {
                                MyToastUtils.makeToast(getActivity(), "领取成功，获得银钻×" + Award.split(",")[1]);
                            } else if (Award.split(",")[0] != null && Award.split(",")[0].equals("item")) {
                                if (WereWolfKilledApplication.shopMap.size() != 0) {
                                    AllShopListBean.ResultBean resultBean = WereWolfKilledApplication.shopMap.get(Integer.parseInt(Award.split(",")[1]));
                                    if (resultBean != null && (GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()) == null || !GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).isVisible()))
                                        GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).show(getChildFragmentManager(), GetJoyDialogFragment.TAG);
                                }
                            }
                        }
                        getOpenBox(taskDayBean.getResult().getActiveList().get(2).getActiveNum(), taskDayBean.getResult().getActiveList().get(2).getRewards(), task_day_box3);
                    } else if (taskDayBean.getResult().getActiveList().get(2).getState().equals("Finished")) {
                        MyToastUtils.makeToast(getActivity(), "今天已经领取过了，请明天在来吧！");
                    }
                }
                break;
            case R.id.task_day_box4:
                // Same flow as box 1, for index 3 at 120 points.
                if (taskDayBean != null && taskDayBean.getResult() != null && taskDayBean.getResult().getUserActiveNum() >= 120) {
                    if (taskDayBean.getResult().getActiveList().get(3).getState().equals("Undone")) {
                        taskDayBean.getResult().getActiveList().get(3).setState("Finished");
                        task_day_gou4.setVisibility(View.VISIBLE);
                        task_day_bg4.setVisibility(View.INVISIBLE);
                        String Award = taskDayBean.getResult().getActiveList().get(3).getRewards();
                        if (Award != null && Award.contains(",")) {
                            if (Award.split(",")[0] != null && Award.split(",")[0].equals("bd")) {
                                MyToastUtils.makeToast(getActivity(), "领取成功，获得银钻×" + Award.split(",")[1]);
                            } else if (Award.split(",")[0] != null && Award.split(",")[0].equals("item")) {
                                if (WereWolfKilledApplication.shopMap.size() != 0) {
                                    AllShopListBean.ResultBean resultBean = WereWolfKilledApplication.shopMap.get(Integer.parseInt(Award.split(",")[1]));
                                    if (resultBean != null && (GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()) == null || !GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).isVisible()))
                                        GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).show(getChildFragmentManager(), GetJoyDialogFragment.TAG);
                                }
                            }
                        }
                        getOpenBox(taskDayBean.getResult().getActiveList().get(3).getActiveNum(), taskDayBean.getResult().getActiveList().get(3).getRewards(), task_day_box4);
                    } else if (taskDayBean.getResult().getActiveList().get(3).getState().equals("Finished")) {
                        MyToastUtils.makeToast(getActivity(), "今天已经领取过了，请明天在来吧！");
                    }
                }
                break;
            case R.id.task_day_box5:
                // Same flow as box 1, for index 4 at 150 points.
                if (taskDayBean != null && taskDayBean.getResult() != null && taskDayBean.getResult().getUserActiveNum() >= 150) {
                    if (taskDayBean.getResult().getActiveList().get(4).getState().equals("Undone")) {
                        taskDayBean.getResult().getActiveList().get(4).setState("Finished");
                        task_day_gou5.setVisibility(View.VISIBLE);
                        task_day_bg5.setVisibility(View.INVISIBLE);
                        String Award = taskDayBean.getResult().getActiveList().get(4).getRewards();
                        if (Award != null && Award.contains(",")) {
                            if (Award.split(",")[0] != null && Award.split(",")[0].equals("bd")) {
                                MyToastUtils.makeToast(getActivity(), "领取成功，获得银钻×" + Award.split(",")[1]);
                            } else if (Award.split(",")[0] != null && Award.split(",")[0].equals("item")) {
                                if (WereWolfKilledApplication.shopMap.size() != 0) {
                                    AllShopListBean.ResultBean resultBean = WereWolfKilledApplication.shopMap.get(Integer.parseInt(Award.split(",")[1]));
                                    if (resultBean != null && (GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()) == null || !GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).isVisible()))
                                        GetJoyDialogFragment.newInstance(resultBean.getName(), Integer.parseInt(Award.split(",")[2]), resultBean.getIcon()).show(getChildFragmentManager(), GetJoyDialogFragment.TAG);
                                }
                            }
                        }
                        getOpenBox(taskDayBean.getResult().getActiveList().get(4).getActiveNum(), taskDayBean.getResult().getActiveList().get(4).getRewards(), task_day_box5);
                    } else if (taskDayBean.getResult().getActiveList().get(4).getState().equals("Finished")) {
                        MyToastUtils.makeToast(getActivity(), "今天已经领取过了，请明天在来吧！");
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Counts failed task fetches. It only goes up in this class, so five failures over the
     * fragment's life stop the retries and show a network toast instead.
     */
    int current = 0;
    /**
     * 获取每日任务列表
     */
    private void getBillboardListInfo(final boolean isRefresh) {
        // Nothing is sent while no user is logged in; the screen then keeps its current state.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();//引入参数
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            AppLog.i(TAG, "获取每日任务  开始  " + WereWolfConstants.WWK_GET_EXPRANK);
            // Posts uid and login_token. The reply is parsed into TaskDayBean and drives the
            // callbacks below.
            client.post(WereWolfConstants.WWK_DAY_TASK, params, new BaseJsonHttpResponseHandler<TaskDayBean>() {
                          @Override
                          public void onStart() {
                              // Only a first load swaps the content for the loading layout; a
                              // refresh keeps the current content on screen.
                              if (!isRefresh) {
                                  task_rel.setVisibility(View.GONE);
                                  loading_layout.setVisibility(View.VISIBLE);
                              }
                              super.onStart();
                          }

                          @Override
                          protected TaskDayBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                              AppLog.i(TAG, "获取每日任务   结束  ");
                              AppLog.i(TAG, "返回数据解析  " + rawJsonData);
                              Gson gson = new GsonBuilder().create();
                              try {
                                  taskDayBean = gson.fromJson(rawJsonData, TaskDayBean.class);
                              } catch (JsonSyntaxException e) {
                                  // Malformed JSON yields null rather than an exception, so
                                  // onSuccess gets null and skips the redraw.
                                  taskDayBean = null;
                                  e.printStackTrace();
                              }
                              return taskDayBean;
                          }

                          @Override
                          public void onSuccess(int i, Header[] headers, String s, TaskDayBean info) {
                              // The loading layout is hidden and the content shown even when the
                              // reply is empty.
                              loading_layout.setVisibility(View.GONE);
                              task_rel.setVisibility(View.VISIBLE);
                              task_day_header.setVisibility(View.VISIBLE);
                              // A redraw is queued only when the result, the task list and the
                              // active list are all present, because the handler reads each of
                              // them.
                              if (info != null && info.getResult() != null && info.getResult().getTask() != null && info.getResult().getActiveList() != null) {
                                  handler.sendEmptyMessage(INIT_BOX);
                              }
                          }

                          @Override
                          public void onFailure(int i, Header[] headers, Throwable throwable, String rawData, TaskDayBean info) {
                              loading_layout.setVisibility(View.GONE);
                              task_rel.setVisibility(View.INVISIBLE);
                              // After five counted failures the fetch stops and a network toast is
                              // shown.
                              if (current == 5) {
                                  MyToastUtils.makeToast(getActivity(), "请检查您的网络呦~");
                              } else {
                                  // Each retry is a first-load request (isRefresh false), so it
                                  // shows the loading layout again, even after a refresh failed.
                                  getBillboardListInfo(false);
                                  current++;
                              }
                          }
                      }
            );
        }
    }

    /**
     * 获取签到
     */
    private void getQianDao() {
        // Fetches sign-in details with a GET and shows them in a dialog; nothing is sent without a
        // logged-in user.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();//引入参数
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            client.get(WereWolfConstants.WWK_GET_SIGN_DETAIL, params, new BaseJsonHttpResponseHandler<DaySignBean>() {
                          @Override
                          public void onStart() {
                              super.onStart();
                          }

                          @Override
                          protected DaySignBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                              AppLog.i(TAG, "获取签到数据  结束  ");
                              AppLog.i(TAG, "返回签到数据解析  " + rawJsonData);
                              Gson gson = new GsonBuilder().create();
                              DaySignBean dayBean;
                              try {
                                  dayBean = gson.fromJson(rawJsonData, DaySignBean.class);
                              } catch (JsonSyntaxException e) {
                                  dayBean = null;
                                  e.printStackTrace();
                              }
                              return dayBean;
                          }

                          @Override
                          public void onSuccess(int i, Header[] headers, String s, DaySignBean info) {
                              // A reply without result data shows nothing.
                              if (info != null && info.getResult() != null && info.getResult().getData() != null) {
                                  // The dialog is built only once. Later replies reuse it with the
                                  // data from the first reply.
                                  if (fragment == null)
                                      fragment = DaySignDialogFragment.newInstance(info.getResult().getData());
                                  // isAdded stops a second show while the dialog is already
                                  // attached.
                                  if (fragment != null && !fragment.isAdded())
                                      fragment.show(getChildFragmentManager(), DaySignDialogFragment.TAG);
                              }
                          }

                          // Failures are ignored, so a failed sign-in fetch gives no feedback.
                          @Override
                          public void onFailure(int i, Header[] headers, Throwable throwable, String s, DaySignBean info) {

                          }
                      }
            );
        }
    }

    /**
     * 领取活跃奖励
     */
    private void getOpenBox(int active, String Rewards, final ImageView view) {
        // Sends a box claim. The parameter view shadows the fragment's root view field and is the
        // box image to gray.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();//引入参数
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            // The server identifies which box is claimed by its activeNum threshold.
            params.put("activeNum", active);
            AppLog.i("getBillboardListInfo", "领取活跃奖励  开始  " + WereWolfConstants.WWK_DAY_GET_ACTIVE_AWARD);
            client.post(WereWolfConstants.WWK_DAY_GET_ACTIVE_AWARD, params, new BaseJsonHttpResponseHandler<TaskBean>() {
                          @Override
                          public void onStart() {
                              super.onStart();
                          }

                          @Override
                          protected TaskBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                              AppLog.i("getDayTask", "" + rawJsonData);
                              Gson gson = new GsonBuilder().create();
                              TaskBean taskBean;
                              try {
                                  taskBean = gson.fromJson(rawJsonData, TaskBean.class);
                              } catch (JsonSyntaxException e) {
                                  taskBean = null;
                                  e.printStackTrace();
                              }
                              return taskBean;
                          }

                          @Override
                          public void onSuccess(int i, Header[] headers, String s, TaskBean info) {
                              // Only a parsed reply that reports OK grays the box. Otherwise, the
                              // tick and the local Finished state set in onClick stay as they are.
                              if (info != null && info.isOk()) {
                                  setGrayImageView(view);
                              }
                          }

                          @Override
                          public void onFailure(int i, Header[] headers, Throwable throwable, String s, TaskBean info) {

                          }
                      }
            );
        }
    }


}
