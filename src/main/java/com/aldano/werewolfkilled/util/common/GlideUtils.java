/*
 * Wraps Glide requests that load an image from a URL string or a resource id into an ImageView.
 * loadBmpLinster adds a RequestListener so the caller learns through LoadImageCallBack whether the
 * load failed or succeeded. In each method the request is started by into.
 */
package com.aldano.werewolfkilled.util.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 通过 Glide 加载图片到 ImageView
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 加载图片，并回调加载结果
     */
    public static void loadBmpLinster(Context context, String url, ImageView imageView, final LoadImageCallBack callBack) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                callBack.loadFaild();
                // Returning false lets Glide carry on with its default failure handling, such as
                // showing an error drawable if one is set.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                callBack.loadSuccess();
                // Returning false lets Glide still put the loaded drawable into the target view.
                return false;
            }
        }).into(imageView);
    }

    public interface LoadImageCallBack {
        void loadSuccess();

        void loadFaild();
    }
}
