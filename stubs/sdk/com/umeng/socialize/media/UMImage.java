// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image to share, from a resource or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private int mResId;
    private Bitmap mBitmap;
    private UMImage mThumb;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** setThumb */
    public void a(UMImage thumb) {
        mThumb = thumb;
    }
}
