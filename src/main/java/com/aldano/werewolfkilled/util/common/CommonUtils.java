/*
 * Static helpers with one piece of shared state: lastClickTimes, whose slots the three
 * double-click guards share through isFastClick. The other helpers convert units and times into
 * display strings, read device details, hash and unpack bytes, detect or strip emoji, and merge
 * two record objects field by field. All date formatting goes through getTimeDateYMD(long,
 * String), which uses the China locale and the device's default time zone.
 */
package com.aldano.werewolfkilled.util.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.aldano.werewolfkilled.bean.RecordUserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * 通用工具类：尺寸换算、时间格式化、设备信息、文本处理等
 */
public class CommonUtils {

    /**
     * emoji 表情（代理对字符及常用符号区）
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udd00-\\ud83e\\uddff]|[\\u2600-\\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * 上次点击时间：普通按钮、进入房间、指定间隔
     */
    private static final long[] lastClickTimes = new long[3];

    /**
     * Each slot keeps its own last time. A click is too fast when less than interval ms has passed
     * since the last accepted click, and a rejected click leaves the stored time unchanged.
     * Example: with last 1000 and interval 500, a click at 1300 is rejected, while one at 1600 is
     * accepted and stored.
     */
    private static synchronized boolean isFastClick(int kind, long interval) {
        long time = System.currentTimeMillis();
        if (time - lastClickTimes[kind] < interval) {
            return true;
        }
        lastClickTimes[kind] = time;
        return false;
    }

    /**
     * 防止按钮连续点击（500 毫秒内）
     */
    public static boolean isFastDoubleClick() {
        return isFastClick(0, 500);
    }

    /**
     * 防止连续点击进入房间（1 秒内）
     */
    public static boolean isFastDoubleClickGameRoom() {
        return isFastClick(1, 1000);
    }

    /**
     * 防止在给定毫秒数内连续点击
     */
    public static boolean isFastDoubleWitchTimeClick(long interval) {
        return isFastClick(2, interval);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest integer: 10 dp at
        // density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name and returns 0 when it is missing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getChannelName(Context context) {
        return ChannelUtils.getChannelName(context);
    }

    /**
     * 请求时间戳（秒）
     */
    public static String getCurrentTime() {
        // Whole seconds since the epoch, with the fraction truncated.
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public static void assertPermission(Context context, String permission) {
        // Throws SecurityException instead of returning a flag, so callers have no result to
        // check.
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }

    public static String getWifiMacAddress() {
        try {
            // Only the interface named wlan0 is considered; if it is absent or its hardware
            // address is null, the result is null. Bytes are printed as uppercase two-digit hex
            // joined by colons.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return null;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            AppLog.e("CommonUtils", "getWifiMacAddress " + e.toString());
        }
        return null;
    }

    public static String getBluetoothMacAddress(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns null on devices without Bluetooth.
        return adapter == null ? null : adapter.getAddress();
    }

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte non-negative, giving 32 lowercase hex characters for the
                // 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解压服务器下发的 gzip 数据
     */
    public static String unCompress(byte[] data, Charset charset) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // The loop reads until read returns -1 and only then decodes all the bytes at once, so a
        // multi-byte character split across buffers is still decoded whole.
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), charset);
    }

    /**
     * 是否含有 emoji 表情
     */
    public static boolean checkEmojText(String text) {
        // A null text returns false.
        return text != null && EMOJI_PATTERN.matcher(text).find();
    }

    /**
     * 去掉 emoji 表情
     */
    public static String replaceEmojText(String text) {
        // Removes every match of the same pattern; text must not be null here.
        return EMOJI_PATTERN.matcher(text).replaceAll("");
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Besides CJK ideographs, CJK punctuation, full-width and half-width forms, and general
        // punctuation also count, so a full-width comma or an em dash returns true.
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * 数量显示：一万以上显示为 x.x万
     */
    public static String formatNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Shows one decimal, rounded: 12345 gives 1.2345 and is shown as "1.2万", while 9999 stays
        // "9999".
        return String.format(Locale.CHINA, "%.1f万", num / 10000.0);
    }

    public static Dialog showProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The dialog is built but not shown; callers must call show() themselves.
        return dialog;
    }

    /**
     * 总战绩：普通场与天梯场相加
     */
    public static RecordUserInfo addAll(RecordUserInfo record, RecordUserInfo contest) {
        // When either side is null, the other object itself is returned, not a copy; if both are
        // null, the result is null.
        if (contest == null) return record;
        if (record == null) return contest;
        // The result is a new object that holds only the sums set below.
        RecordUserInfo all = new RecordUserInfo();
        all.setIntegral(record.getIntegral() + contest.getIntegral());
        all.setWhitewolfdefeatnum(record.getWhitewolfdefeatnum() + contest.getWhitewolfdefeatnum());
        all.setWhitewolfvictorynum(record.getWhitewolfvictorynum() + contest.getWhitewolfvictorynum());
        all.setGuardnumdefeatnum(record.getGuardnumdefeatnum() + contest.getGuardnumdefeatnum());
        all.setGuardnumvictorynum(record.getGuardnumvictorynum() + contest.getGuardnumvictorynum());
        all.setHunterdefeatnum(record.getHunterdefeatnum() + contest.getHunterdefeatnum());
        all.setHuntervictorynum(record.getHuntervictorynum() + contest.getHuntervictorynum());
        all.setMagicdefeatnum(record.getMagicdefeatnum() + contest.getMagicdefeatnum());
        all.setMagicvictorynum(record.getMagicvictorynum() + contest.getMagicvictorynum());
        all.setProphetdefeatnum(record.getProphetdefeatnum() + contest.getProphetdefeatnum());
        all.setProphetvictorynum(record.getProphetvictorynum() + contest.getProphetvictorynum());
        all.setWolfdefeatnum(record.getWolfdefeatnum() + contest.getWolfdefeatnum());
        all.setWolfvictorynum(record.getWolfvictorynum() + contest.getWolfvictorynum());
        all.setCivydefeatnum(record.getCivydefeatnum() + contest.getCivydefeatnum());
        all.setCivyvictorynum(record.getCivyvictorynum() + contest.getCivyvictorynum());
        all.setMvpnum(record.getMvpnum() + contest.getMvpnum());
        all.setVictorynum(record.getVictorynum() + contest.getVictorynum());
        all.setDefeatnum(record.getDefeatnum() + contest.getDefeatnum());
        return all;
    }

    // ---------------- 时间 ----------------

    public static String getTimeDateYMD(long millis) {
        return getTimeDateYMD(millis, "yyyy-MM-dd");
    }

    public static String getTimeDateYMD(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getTimeDateYMDHM(long millis) {
        return getTimeDateYMD(millis, "yyyy-MM-dd HH:mm");
    }

    public static String getTimeDateYMD_Style01(long millis) {
        return getTimeDateYMD(millis, "yyyy年MM月dd日");
    }

    public static String getTimeDateYMD_Style02(long millis) {
        return getTimeDateYMD(millis, "yyyy/MM/dd HH:mm");
    }

    /**
     * 会话列表时间：今天显示时分，昨天显示“昨天”，今年显示月日，否则显示年月日
     */
    public static String chatDate(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // Day differences are computed only within the same calendar year, so the last day of one
        // year seen on the first day of the next gets the full date, not 昨天.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) return getTimeDateYMD(millis, "HH:mm");
            if (days == 1) return "昨天";
            // Days further back, and times later in the year than today, show month and day.
            return getTimeDateYMD(millis, "MM-dd");
        }
        return getTimeDateYMD(millis);
    }

    /**
     * 动态、聊天时间：刚刚、x分钟前、x小时前，超过一天显示日期
     */
    public static String communityM2S(long millis) {
        // Elapsed whole seconds, truncated: 150 s gives "2分钟前", and a time in the future gives a
        // negative difference and reads 刚刚.
        long diff = (System.currentTimeMillis() - millis) / 1000L;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 24 * 3600) return diff / 3600 + "小时前";
        return getTimeDateYMD(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 剩余时长（秒）：x天x小时x分
     */
    public static String getLastTime(long seconds) {
        if (seconds < 0) seconds = 0;
        // Example: 90061 s is 1 day, 1 hour and 1 minute, shown as 1天1小时, because minutes are
        // dropped once days appear.
        long day = seconds / (24 * 3600);
        long hour = seconds % (24 * 3600) / 3600;
        long minute = seconds % 3600 / 60;
        if (day > 0) return day + "天" + hour + "小时";
        if (hour > 0) return hour + "小时" + minute + "分";
        // A time under one hour shows at least 1分, so anything from 0 to 119 seconds reads as 1分.
        return Math.max(minute, 1) + "分";
    }

    /**
     * 秒数显示为 x分x秒
     */
    public static String getTimeFormat(int seconds) {
        // 125 gives 2分5秒; values below 60 show only seconds.
        if (seconds >= 60) return seconds / 60 + "分" + seconds % 60 + "秒";
        return seconds + "秒";
    }

    /**
     * 秒数显示为 mm:ss
     */
    public static String getTimeFormat2(int seconds) {
        // 125 gives 02:05; minutes are not capped, so 6000 gives 100:00.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒数显示为 HH:mm:ss
     */
    public static String formatTime(long seconds) {
        // 3725 gives 01:02:05; hours keep counting past 24 instead of wrapping.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
