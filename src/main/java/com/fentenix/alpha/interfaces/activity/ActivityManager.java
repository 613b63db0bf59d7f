/*
 * Tracks activities so they can be finished in bulk. The lazily created singleton keeps an
 * instance list filled through addActivity, and a public static list is filled by BaseActivity as
 * well. The instance list supports finishing everything, or everything above a given activity. The
 * static list supports finishing all but the payment hub activity. Nothing here removes entries,
 * so finished activities stay referenced.
 */
package com.fentenix.alpha.interfaces.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * activity 管理
 * 提供activity退出等功能
 */
public class ActivityManager {
    private ArrayList activities = new ArrayList();
    public static List listActivity = new ArrayList();
    private static ActivityManager instance;

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public ActivityManager() {
    }

    public void addActivity(Activity act) {
        activities.add(act);
    }

    /**
     * 从栈顶开始关闭activity，直到遇到 act 为止（act 本身不关闭）
     *
     * @param act 保留的activity
     */
    public void finishActivityUtil(Activity act) {
        // Walks from the newest entry down. With [A, B, C] and act B, C is finished and the loop
        // stops at B, leaving A. If act is absent, every entry is finished.
        for (int i = activities.size(); i > 0; i--) {
            if (activities.get(i - 1) == act)
                return;
            else if (activities.get(i - 1) != null)
                ((Activity) activities.get(i - 1)).finish();
        }
    }

    /**
     * 关闭所有activity
     */
    public void finishAllActivity() {
        Iterator iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity temp = (Activity) iterator.next();
            if (temp != null) {
                temp.finish();
            }
        }
    }

    public void finishToPayHub() {
        if (listActivity != null) {
            Iterator iterator = listActivity.iterator();
            while (iterator.hasNext()) {
                Activity n = (Activity) iterator.next();
                // Activities already finishing are skipped so finish is not requested twice.
                if (n != null && !n.isFinishing()) {
                    // Matched by class name string, so the hub stays open whenever it is in the
                    // list.
                    if (!n.getClass().getName().equals("com.fentenix.ui.activity.normalpay.PayHubActivity")) {
                        n.finish();
                    }
                }
            }
        }
    }
}
