/*
 * Shows a role's identity card by choosing a drawable for a numeric user type and loading it
 * through BitmapUtils.readDrawable into the given ImageView.
 */
package com.aldano.werewolfkilled.util.collection;

import android.widget.ImageView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.BitmapUtils;

/**
 * 身份牌
 */
public class IdentityCardUtils {

    /**
     * 设置身份牌图片
     * @param imageView
     * @param usertype
     */
    public static void setIdentityCard(ImageView imageView, int usertype) {
        // Only codes 1 to 7 have a card. Any other value falls through without touching the view,
        // so it keeps whatever image it showed before.
        switch (usertype) {
            case 3://平民
                imageView.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_pingmin));
                break;
            case 1://狼人
                imageView.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_langren));
                break;
            case 2://女巫
                imageView.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_nvwu));
                break;
            case 6://预言家
                imageView.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_yuyanjia));
                break;
            case 4://守卫
                imageView.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_shouwei));
                break;
            case 5://猎人
                imageView.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_lieren));
                break;
            case 7://白狼王
                // Code 7 uses its own drawable, separate from the wolf card of code 1.
                imageView.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_langren_white));
                break;
        }
    }
}
