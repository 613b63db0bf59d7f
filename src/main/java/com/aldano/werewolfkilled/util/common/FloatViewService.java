/*
 * Shows a floating overlay at the top centre of the screen with an elapsed-seconds counter and a
 * close control, and stops itself when the user leaves the app or taps close. onCreate adds the
 * overlay and starts two self-rescheduling loops on one handler: a one-second tick that advances
 * the counter, and a half-second check of the top running task. Leaving the app or tapping close
 * both cancel via TianTiManager for the current user's uid and then stop this service. onDestroy
 * clears both loops and removes the overlay.
 */
package com.aldano.werewolfkilled.util.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.kernel.TianTiManager;

import java.util.List;

public class FloatViewService extends Service{


    private RelativeLayout mFloatView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private RelativeLayout mFloatLayout;
    private static final String TAG = "wwk  FloatViewService";
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "FloatViewService onCreate");
        createFloatView();
        handler.sendEmptyMessage(CHECK_HOME_IS_CLICK);
    }
    /**
     * Message codes that let the two loops share one handler; each loop re-posts its own code
     * only.
     */
    private final int FORMATTIME = 1001;
    private final int CHECK_HOME_IS_CLICK = 1002;
    private TextView window_timer;
    /**
     * Post-incremented on each tick, so the label shows 0 first, then 1, 2 and so on; it is reset
     * to 0 in onDestroy.
     */
    long timer = 0;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FORMATTIME:


                    window_timer.setText(CommonUtils.formatTime(timer++));
                    // Each tick schedules the next one second later, so the counter keeps running
                    // until onDestroy removes FORMATTIME.
                    FloatViewService.this.handler.sendEmptyMessageDelayed(FORMATTIME,1000);
                    break;
                case CHECK_HOME_IS_CLICK:
                    ActivityManager am = (ActivityManager) getSystemService(
                            Context.ACTIVITY_SERVICE);


                    // Asking for one task returns at most the top task, whose package is compared
                    // with this app's package to tell foreground from background.
                    List<ActivityManager.RunningTaskInfo> forgroundActivities = am.getRunningTasks(1);
                    runningTasks = forgroundActivities;
                    if (!am.getRunningTasks(1).isEmpty()){
                            //如果前台
                        if(runningTasks.get(0).topActivity.getPackageName().equals(getPackageName())){
                            AppLog.e("handler_clientid","前台");
                        }else {
                            AppLog.e("handler_clientid","后台");
                            // Leaving the app counts as giving up: the same cancel-and-stop path
                            // as the close control runs.
                            TianTiManager.getInstance().cancelTianTi(WereWolfKilledApplication.getmUserBase().getUid());
                            handler.removeMessages(CHECK_HOME_IS_CLICK);
                            Intent intent = new Intent(FloatViewService.this,FloatViewService.class);
                            stopService(intent);
                        }
                    }

                    // Re-posts the check every 500 ms, so a switch away from the app is noticed
                    // within about half a second.
                    handler.sendEmptyMessageDelayed(CHECK_HOME_IS_CLICK,500);
                    break;
            }
        }
    };

    private List<ActivityManager.RunningTaskInfo> runningTasks ;
    @SuppressLint("InflateParams")
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        Application application = getApplication();
        mWindowManager = (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);

        // TYPE_PHONE makes the view a window drawn over other apps; FLAG_NOT_FOCUSABLE keeps key
        // input going to the windows behind it.
        wmParams.type = LayoutParams.TYPE_PHONE; // 设置window type
        wmParams.format = PixelFormat.RGBA_8888;   // 设置图片格式,效果为背景透明

        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;  //设置Window flag
        wmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;  // 调整悬浮窗口至顶部居中
        // 设置x、y初始值
        wmParams.x = 0;
        wmParams.y = 0;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Inflated with no parent because the window manager, not a view group, hosts the layout.
        mFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.alert_window_menu, null);
        // 添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);

        mFloatView = (RelativeLayout) mFloatLayout.findViewById(R.id.tianti_close);
        window_timer = (TextView)mFloatLayout.findViewById(R.id.window_timer);
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


        // Starts the timer loop almost at once, so the label is filled right after the overlay
        // appears.
        handler.sendEmptyMessageDelayed(FORMATTIME,1);

        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消天梯

                TianTiManager.getInstance().cancelTianTi(WereWolfKilledApplication.getmUserBase().getUid());
                Intent intent = new Intent(FloatViewService.this,FloatViewService.class);
                stopService(intent);
            }
        });

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(FORMATTIME);
        handler.removeMessages(CHECK_HOME_IS_CLICK);
        // The overlay is removed only if it was created, so onDestroy does not fail when it is
        // missing.
        if(mFloatLayout != null)
        {
            timer = 0;
            mWindowManager.removeView(mFloatLayout);
        }
    }
}
