/*
 * Copies this process's logcat lines into a daily file under files/log on a background thread.
 * getInstance builds one helper on the application context. start launches a LogDumper unless one
 * is already held; stop ends it and clears the slot, so the next start creates a new thread. The
 * file name is fixed by the date at the moment of start, and lines are appended to that file.
 */
package com.aldano.werewolfkilled.manager;

import android.content.Context;

import com.aldano.werewolfkilled.util.common.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试时把本进程的 logcat 输出保存到文件（应用目录 files/log/ 下，每天一个文件）
 */
public class LogcatHelper {

    private static final String TAG = "LogcatHelper";

    private static LogcatHelper instance;

    private final File mLogDir;
    private LogDumper mLogDumper;

    private LogcatHelper(Context context) {
        mLogDir = new File(context.getFilesDir(), "log");
        if (!mLogDir.exists()) {
            mLogDir.mkdirs();
        }
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton never holds on to an activity.
            instance = new LogcatHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        if (mLogDumper == null) {
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            // The pid string is used as a substring filter on each line. A new LogDumper is needed
            // for every start because a Thread can be started only once.
            mLogDumper = new LogDumper(String.valueOf(android.os.Process.myPid()), new File(mLogDir, "wwk-" + day + ".log"));
            mLogDumper.start();
        }
    }

    public synchronized void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    private static class LogDumper extends Thread {

        private final String mPid;
        private final File mFile;
        private volatile boolean mRunning = true;
        private Process mLogcatProc;

        LogDumper(String pid, File file) {
            mPid = pid;
            mFile = file;
        }

        void stopLogs() {
            // Clearing the flag alone would not end a readLine that is waiting. Destroying the
            // logcat process closes its output, so the loop returns.
            mRunning = false;
            if (mLogcatProc != null) {
                mLogcatProc.destroy();
            }
        }

        @Override
        public void run() {
            BufferedReader reader = null;
            FileOutputStream out = null;
            try {
                mLogcatProc = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
                reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()), 1024);
                // true opens the file in append mode, so restarting on the same day adds to that
                // day's file.
                out = new FileOutputStream(mFile, true);
                String line;
                while (mRunning && (line = reader.readLine()) != null) {
                    if (line.contains(mPid)) {
                        out.write((line + "\n").getBytes("UTF-8"));
                    }
                }
            } catch (IOException e) {
                AppLog.e(TAG, "logcat 保存失败 " + e.toString());
            } finally {
                if (mLogcatProc != null) {
                    mLogcatProc.destroy();
                }
                try {
                    if (reader != null) reader.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    AppLog.e(TAG, e.toString());
                }
            }
        }
    }
}
