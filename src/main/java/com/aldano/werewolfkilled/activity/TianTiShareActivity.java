/*
 * Shows a rank-up card and lets the user share it as an image. The card's title and badge come
 * from an int "type" extra, and the avatar and nickname come from the user object the application
 * holds. Tapping one of five share buttons renders the cacheImage layout into a bitmap at that
 * moment. That bitmap goes to UmengShareUtils with the matching SHARE_MEDIA target, and the back
 * button finishes the screen. Start it through startTiantiShareActivity so the extra is set.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.UmengShareUtils;
import com.aldano.werewolfkilled.view.RoundAngleImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class TianTiShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView shareImage;
    private TextView shareTitle, shareName;
    private RoundAngleImageView shareAvatar;
    private RelativeLayout cacheImage;

    /**
     * Puts the rank code under the key "type", which onCreate reads back with a default of 0.
     */
    public static void startTiantiShareActivity(Context mContext, int type) {
        Intent intent = new Intent(mContext, TianTiShareActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_tian_ti_share);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // cacheImage is the view captured as the shared picture, so whatever it draws on screen is
        // what gets shared.
        cacheImage = (RelativeLayout) findViewById(R.id.cacheimage);
        shareTitle = (TextView) findViewById(R.id.share_title);
        shareImage = (ImageView) findViewById(R.id.share_image);
        shareAvatar = (RoundAngleImageView) findViewById(R.id.share_avatar);
        shareName = (TextView) findViewById(R.id.share_name);

        // A missing extra gives 0, which selects the first rank branch.
        setTupian(getIntent().getIntExtra("type", 0), shareTitle, shareImage);
        // Assumes the application already holds a user object, since both lines call methods on it
        // without a null check.
        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getHeadpic(), shareAvatar);
        shareName.setText(WereWolfKilledApplication.getmUserBase().getNickname());

        findViewById(R.id.layout_share_wx).setOnClickListener(this);
        findViewById(R.id.layout_share_wxcircle).setOnClickListener(this);
        findViewById(R.id.layout_share_qq).setOnClickListener(this);
        findViewById(R.id.layout_share_qqcircle).setOnClickListener(this);
        findViewById(R.id.layout_share_sina).setOnClickListener(this);
        findViewById(R.id.zhanji_back).setOnClickListener(this);
    }

    /**
     * Each code from 0 to 5 has its own title and badge. Any other value, such as -1 or 7, falls
     * to the last branch and shows the top rank.
     */
    private void setTupian(int type, TextView shareTitle, ImageView shareImage) {
        if (type == 0) {
            shareTitle.setText("成功达到青铜段位");
            shareImage.setImageResource(R.drawable.tianti_rank_qingtong);
        } else if (type == 1) {
            shareTitle.setText("成功达到白银段位");
            shareImage.setImageResource(R.drawable.tianti_rank_baiyin);
        } else if (type == 2) {
            shareTitle.setText("成功达到黄金段位");
            shareImage.setImageResource(R.drawable.tianti_rank_huangjin);
        } else if (type == 3) {
            shareTitle.setText("成功达到铂金段位");
            shareImage.setImageResource(R.drawable.tianti_rank_bojin);
        } else if (type == 4) {
            shareTitle.setText("成功达到钻石段位");
            shareImage.setImageResource(R.drawable.tianti_rank_zuanshi);
        } else if (type == 5) {
            shareTitle.setText("成功达到大师段位");
            shareImage.setImageResource(R.drawable.tianti_rank_dashi);
        } else {
            shareTitle.setText("成功达到王者段位");
            shareImage.setImageResource(R.drawable.tianti_rank_wangzhe);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_share_wx) {//微信
            // Every share branch takes a fresh snapshot on click, so the bitmap reflects the card
            // as currently drawn. The same bitmap is passed for both image arguments.
            Bitmap bitmap = getCacheBitmap(cacheImage);
            UmengShareUtils.shareLocalBitmap(this,
                    SHARE_MEDIA.WEIXIN, bitmap, bitmap);

        } else if (v.getId() == R.id.layout_share_wxcircle) {//微信朋友圈
            Bitmap bitmap = getCacheBitmap(cacheImage);
            UmengShareUtils.shareLocalBitmap(this,
                    SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, bitmap);

        } else if (v.getId() == R.id.layout_share_qq) {//qq
            Bitmap bitmap = getCacheBitmap(cacheImage);
            UmengShareUtils.shareLocalBitmap(this,
                    SHARE_MEDIA.QQ, bitmap, bitmap);

        } else if (v.getId() == R.id.layout_share_qqcircle) {//qq空间
            Bitmap bitmap = getCacheBitmap(cacheImage);
            UmengShareUtils.shareLocalBitmap(this,
                    SHARE_MEDIA.QZONE, bitmap, bitmap);

        } else if (v.getId() == R.id.layout_share_sina) {//新浪
            Bitmap bitmap = getCacheBitmap(cacheImage);
            UmengShareUtils.shareLocalBitmap(this,
                    SHARE_MEDIA.SINA, bitmap, bitmap);

        } else if (v.getId() == R.id.zhanji_back) {//返回
            finish();
        }
    }

    /**
     * Turns on the view's drawing cache, renders the view into it and returns that cached bitmap.
     * The cache is left enabled after the call, and the result depends on the view having been
     * laid out.
     */
    private Bitmap getCacheBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
}
