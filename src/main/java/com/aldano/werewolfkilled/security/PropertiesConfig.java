/*
 * Keeps key-value settings in a properties file in the app's files directory. The file is read
 * once when the singleton is built, reads come from memory, and each write rewrites the whole
 * file.
 */
package com.aldano.werewolfkilled.security;

import com.aldano.werewolfkilled.WereWolfKilledApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 保存在文件中的配置项（应用目录 files/config.properties），与 SharedPreferences 中的值互相校验
 */
public class PropertiesConfig {

    private static PropertiesConfig instance;

    private final File mFile;
    private final Properties mProperties = new Properties();

    private PropertiesConfig(File file) {
        mFile = file;
        if (mFile.exists()) {
            try {
                FileInputStream in = new FileInputStream(mFile);
                mProperties.load(in);
                in.close();
            } catch (IOException e) {
                // A read error discards whatever was partly loaded, so the settings start out
                // empty.
                mProperties.clear();
            }
        }
    }

    public static synchronized PropertiesConfig getInstance() {
        if (instance == null) {
            instance = new PropertiesConfig(new File(WereWolfKilledApplication.applicationContext.getFilesDir(), "config.properties"));
        }
        return instance;
    }

    public synchronized String getProperty(String key) {
        return mProperties.getProperty(key);
    }

    public synchronized void setProperty(String key, String value) {
        mProperties.setProperty(key, value);
        try {
            FileOutputStream out = new FileOutputStream(mFile);
            mProperties.store(out, null);
            out.close();
        } catch (IOException e) {
            // The in-memory value has already changed at this point, so after a failed write,
            // memory and file differ until the next successful store.
            throw new IllegalStateException("config.properties 写入失败", e);
        }
    }
}
