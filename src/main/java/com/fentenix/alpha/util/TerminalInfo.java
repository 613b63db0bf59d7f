/*
 * Produces a terminal id that stays the same across calls by saving the first computed one.
 * getTerminalId gathers MAC, Android ID and IMEI through DeviceUtils and derives a fresh id with
 * computeHash. It then reads a JSON record named .terminal, from a .fentenix folder on external
 * storage when that is mounted and otherwise from app-private storage. If there is no record, it
 * writes the current values and returns the fresh id; if the stored values differ, it returns the
 * stored id; if the record cannot be parsed, the delete helper runs and the fresh id is returned.
 * The file helpers log and swallow exceptions, so storage problems only change which branch runs.
 */
package com.fentenix.alpha.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fentenix.alpha.AppContextHolder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Terminal information
 */
public class TerminalInfo {
    private static final String TAG = TerminalInfo.class.getSimpleName();
    /**
     * Set the first time a stored record disagrees with the current values and never reset, so the
     * block that collects old and new values runs at most once per process.
     */
    private static boolean mapReported = false;

    public static String getTerminalId() {

        // Every value uses the holder's context, so init must have run first; without a context
        // the DeviceUtils catch blocks produce empty strings.
        String mac = DeviceUtils.getMacAddress(AppContextHolder.getInstance().getContext());
        String androidId = DeviceUtils.getAndroidId(AppContextHolder.getInstance().getContext());
        String imei = DeviceUtils.getImei(AppContextHolder.getInstance().getContext());
        String terminlid = computeHash(AppContextHolder.getInstance().getContext());
        AlphaLog.info(TAG, "cur terminal info mac:" + mac + ",androidid:" + androidId + ",imei:" + imei
                + ",terminlid:" + terminlid);

        String filesJson = null;

        // The same storage choice drives the read, the write and the delete below, so a record
        // kept in one location is never looked up in the other.
        boolean hasSD = DeviceUtils.isExternalStorageMounted();
        if (hasSD) {
            filesJson = readExternalFile(".terminal");
        } else {
            filesJson = readInternalFile(AppContextHolder.getInstance().getContext(), ".terminal");
        }

        AlphaLog.info(TAG, "cache terminal file:" + filesJson);
        // Both null (a missing or unreadable file) and an empty string (a file holding only blank
        // lines) count as having no record.
        if (TextUtils.isEmpty(filesJson)) {
            JSONObject json = new JSONObject();
            try {
                json.put("mac", mac);
                json.put("androidid", androidId);
                json.put("imei", imei);
                json.put("terminlid", terminlid);

                if (hasSD) {
                    // Write failures are only logged, so the fresh id is still returned when
                    // nothing was saved, and the next call will compute it and try again.
                    writeExternalFile(json.toString(), ".terminal");
                } else {
                    writeInternalFile(json.toString(), AppContextHolder.getInstance()
                            .getContext(), ".terminal");
                }

                AlphaLog.info(TAG, "return terminal info1:" + terminlid);
                return terminlid;

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            // getString throws JSONException for any missing key, so a partial record takes the
            // same delete path as malformed text.
            JSONObject j = new JSONObject(filesJson);
            String mac2 = j.getString("mac");
            String androidid2 = j.getString("androidid");
            String imei2 = j.getString("imei");
            String terminlid2 = j.getString("terminlid");

            // Any single changed value, such as a MAC that is now empty, makes the stored id win
            // over the fresh one; the record itself is not rewritten.
            if (!mac2.equals(mac) || !androidid2.equals(androidId)
                    || !imei2.equals(imei) || !terminlid2.equals(terminlid)) {

                // 丢信息
                if (!mapReported) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mac", mac);
                    map.put("androidid", androidId);
                    map.put("imei", imei);
                    map.put("terminlid", terminlid);

                    map.put("old_mac", mac2);
                    map.put("old_androidid", androidid2);
                    map.put("old_imei", imei2);
                    map.put("old_terminlid", terminlid2);

                    mapReported = true;
                }
                AlphaLog.info(TAG, "return terminal info2:" + terminlid2);
                return terminlid2;
            } else {
                AlphaLog.info(TAG, "return terminal info3:" + terminlid);
                return terminlid;
            }
        } catch (JSONException e) {
            // On a parse failure, the delete helper for the chosen storage runs, and the fresh id
            // is returned below.
            if (hasSD) {
                deleteExternalFile(".terminal");
            } else {
                deleteInternalDir(AppContextHolder.getInstance().getContext(), ".terminal");
            }
            e.printStackTrace();
        }

        AlphaLog.info(TAG, "return terminal info3:" + terminlid);
        return terminlid;
    }

    /**
     * Calls getImei twice and compares the results. When they match, the input is IMEI + Android
     * ID + MAC; otherwise the CPU serial takes the IMEI's place. The joined string goes to
     * Encoder.encode with "UTF-8". getImei returns an empty string rather than null, so a device
     * with no readable IMEI still takes the first branch with an empty IMEI part.
     */
    private static String computeHash(Context context) {
        String s1 = DeviceUtils.getImei(context);
        String s2 = DeviceUtils.getImei(context);
        if ((s1 != null && s1.equals(s2)) || (s1 == null && s2 == null)) {
            String imei = DeviceUtils.getImei(context);
            imei += DeviceUtils.getAndroidId(context);
            imei += DeviceUtils.getMacAddress(context);
            return Encoder.encode(imei, "UTF-8");
        } else {
            String tmpId = DeviceUtils.readCpuSerial();
            tmpId += DeviceUtils.getAndroidId(context);
            tmpId += DeviceUtils.getMacAddress(context);
            return Encoder.encode(tmpId, "UTF-8");
        }
    }

    /**
     * 删除内部存储中的目录
     */
    private static void deleteInternalDir(Context ctx, String name) {
        try {
            File file = null;

            // getDir creates the directory if it is absent, and File.delete removes a directory
            // only when it is empty.
            file = ctx.getDir(name, Context.MODE_PRIVATE);
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            AlphaLog.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * 删除SD卡上的文件
     */
    private static void deleteExternalFile(String name) {
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                return;
            }

            File sdFile = Environment.getExternalStorageDirectory();
            // The path is <external root>/.fentenix/<name>, the same path the read and write
            // helpers use.
            File gameDir = new File(sdFile.getAbsolutePath() + File.separator + ".fentenix"
                    + File.separator + name);
            if (gameDir.exists()) {
                gameDir.delete();
            }
        } catch (Exception e) {
            AlphaLog.error(TAG, e.getLocalizedMessage());
        }
    }

    private static void writeInternalFile(String content, Context ctx, String name) {
        try {
            FileOutputStream outStream = null;

            // MODE_PRIVATE truncates any existing file, so each write replaces the whole record.
            outStream = ctx.openFileOutput(name, Context.MODE_PRIVATE);

            outStream.write(content.getBytes());
            outStream.close();
        } catch (Exception e) {
            AlphaLog.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * 将信息写到SD卡中
     */
    private static void writeExternalFile(String content, String name) {
        String sdStatus = Environment.getExternalStorageState();
        boolean sdCardExist = sdStatus.equals(Environment.MEDIA_MOUNTED);
        try {
            if (sdCardExist) {
                File sdFile = Environment.getExternalStorageDirectory();
                File gameDir = new File(sdFile.getAbsolutePath() + File.separator + ".fentenix");
                File userDir = new File(sdFile.getAbsolutePath() + File.separator + ".fentenix"
                        + File.separator + name);
                // On first use, creates the single .fentenix level under the storage root, then
                // the empty record file.
                if (!gameDir.exists()) {
                    gameDir.mkdir();
                    userDir.createNewFile();
                } else {
                    if (!userDir.exists()) {
                        userDir.createNewFile();
                    }
                }
                // FileOutputStream truncates the file, so the record is replaced rather than
                // appended to.
                FileOutputStream os = new FileOutputStream(userDir);
                os.write(content.getBytes());
                os.close();
            }
        } catch (Exception e) {
            AlphaLog.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * 从内部存储读文件
     *
     * @param name
     *            文件名
     * @return
     */
    private static String readInternalFile(Context ctx, String name) {
        String ret = null;
        try {
            FileInputStream inStream;

            inStream = ctx.openFileInput(name);
            if (inStream != null) {
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                // The buffer is sized to the bytes available now, or 1024 when that reports zero.
                // The loop reads until end of stream either way, so the size only changes how many
                // reads are needed.
                byte[] buff = new byte[inStream.available() == 0 ? 1024 : inStream.available()];
                int readLen;
                while ((readLen = inStream.read(buff)) != -1) {
                    arrayOutputStream.write(buff, 0, readLen);
                }
                arrayOutputStream.close();
                inStream.close();
                // Decodes with the platform default charset; a missing file throws
                // FileNotFoundException, which is logged and ends in null.
                return arrayOutputStream.toString();
            }
        } catch (Exception e) {
            AlphaLog.error(TAG, e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * 从SD卡中读文件
     *
     * @param name
     *            文件名
     * @return
     */
    private static String readExternalFile(String name) {
        String ret = null;
        String line = "";

        String sdStatus = Environment.getExternalStorageState();
        boolean sdCardExist = sdStatus.equals(Environment.MEDIA_MOUNTED);

        if (!sdCardExist) {
            return ret;
        }

        try {
            File sdFile = Environment.getExternalStorageDirectory();

            File gameDir = new File(sdFile.getAbsolutePath() + File.separator + ".fentenix"
                    + File.separator + name);
            if (!gameDir.exists()) {
                return ret;
            }

            FileInputStream in = new FileInputStream(gameDir);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);

            ret = "";
            // Blank lines are dropped and the remaining lines are joined with no separator, so "{"
            // and "}" on separate lines become "{}".
            while ((line = bufReader.readLine()) != null) {

                if (line.trim().length() > 0) {
                    ret += line;
                }

            }
            in.close();
        } catch (Exception e) {
            AlphaLog.error(TAG, e.getLocalizedMessage());
            // A read error returns null instead of partial text, so the caller treats it as having
            // no record.
            ret = null;
        }

        return ret;
    }

}
