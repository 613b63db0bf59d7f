/*
 * Decodes drawable resources straight from their raw stream into Bitmaps, and can wrap a decoded
 * bitmap in a BitmapDrawable tied to the app's resources.
 */
package com.aldano.werewolfkilled.util.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.aldano.werewolfkilled.WereWolfKilledApplication;

import java.io.InputStream;

/**
 * 直接以流方式解码图片资源（不经过 Resources 的缓存，可回收）
 */
public class BitmapUtils {

    public static Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = WereWolfKilledApplication.applicationContext.getResources().openRawResource(resId);
        // Returns null if the stream cannot be decoded, in which case readDrawable wraps a null
        // bitmap.
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public static Drawable readDrawable(int resId) {
        return new BitmapDrawable(WereWolfKilledApplication.applicationContext.getResources(), readBitMap(resId));
    }
}
