/*
 * Prepares the local file an update package is saved to on external storage. createFile resolves
 * the download directory and the .apk path, creates them when needed, and records the outcome in
 * static fields that other code reads afterwards. When the card is not mounted the method returns
 * early and leaves updateDir and updateFile holding their earlier values, so isCreateFileSucess
 * should be checked before updateFile is used.
 */
package com.aldano.werewolfkilled.util.common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 升级安装包的存放位置（SD 卡 werewolfkilled/download 目录）
 */
public class FileUtil {

    public static File updateDir = null;
    public static File updateFile = null;
    /**
     * 安装包文件是否创建成功（没有 SD 卡时失败）
     */
    public static boolean isCreateFileSucess;

    private static File getUpdateDir() {
        return new File(Environment.getExternalStorageDirectory(), "werewolfkilled/download");
    }

    public static String getUpdateFilePath(String fileName) {
        return new File(getUpdateDir(), fileName + ".apk").getAbsolutePath();
    }

    public static void createFile(String fileName) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            isCreateFileSucess = false;
            return;
        }
        updateDir = getUpdateDir();
        updateFile = new File(getUpdateFilePath(fileName));
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }
        try {
            // exists() is checked first because createNewFile returns false for a file that is
            // already there, which would otherwise count as a failure.
            isCreateFileSucess = updateFile.exists() || updateFile.createNewFile();
        } catch (IOException e) {
            AppLog.e("FileUtil", "createFile " + e.toString());
            isCreateFileSucess = false;
        }
    }
}
