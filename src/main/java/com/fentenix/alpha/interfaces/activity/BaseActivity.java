/*
 * Base Activity for the screens here. On creation it hides the title bar and picks landscape or
 * portrait from the mark_landscape value in the fentenix_config preferences. It also creates a
 * PreferencesHelper and registers itself in both ActivityManager lists, which is how
 * finishFullPyaHub and finishToPayHub later reach it. It offers keyboard helpers and a centered
 * toast. Its full shutdown sends statistics logs, finishes every registered activity and clears
 * the cached account, view and cashier state.
 */
package com.fentenix.alpha.interfaces.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.alpha.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.alpha.interfaces.bean.ViewInfoCache;
import com.fentenix.alpha.interfaces.bean.cashier.Cashier;
import com.fentenix.alpha.interfaces.confighelper.PreferencesHelper;
import com.fentenix.service.logs.PayLog;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class BaseActivity extends Activity {

	private static final String TAG = BaseActivity.class.getName();
    PreferencesHelper preferencesHelper;

    public void closedSoftKeyBoard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftKeyBoard(final EditText editText) {
    	  editText.setFocusable(true);
          editText.setFocusableInTouchMode(true);
          editText.requestFocus();
          // Shows the keyboard 200 ms later, from the Timer's own thread, after the focus request
          // above.
          Timer timer = new Timer();
          timer.schedule(new TimerTask() {
              @Override
              public void run() {
                  InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                  inputManager.showSoftInput(editText, 0);
              }
          }, 200);
    }

    /**
     * 完整关闭pyahub
     */
    public void finishFullPyaHub() {
        // Statistics logs are sent before the activities are finished and the caches cleared.
        PayLog.sendStatisticsLog();
        ActivityManager.getInstance().finishAllActivity();
        AccountCacheHelper.getInstance().destroy();
        ViewInfoCache.destroy();
        Cashier.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content view is set, so subclasses have to call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置屏幕方向，mark_landscape 为 0 时横屏
        int bytes = this.getSharedPreferences("fentenix_config", 0).getInt("mark_landscape", 1);
        if (bytes == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        preferencesHelper = new PreferencesHelper(this);
        ActivityManager.getInstance().addActivity(this);
        if (ActivityManager.listActivity != null) {
            ActivityManager.listActivity.add(this);
        }
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    protected void onPause() {
        super.onPause();


    }

    protected void onResume() {
        super.onResume();
    }

    public void showToastAtCenter(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
