/*
 * Inflates the header of a feed detail list and fills it from one feed detail item: avatar and its
 * frame, nickname, city, content, post time, photo grid, and a comment count title. loadData fills
 * everything but the title and does nothing for a null item. initCommentTitle is separate, so the
 * count can change without reloading the rest.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.FeedDetailResult;
import com.aldano.werewolfkilled.util.common.CommonUtils;

import java.util.Arrays;

/**
 * 动态详情页列表头：发布者、内容、图片和评论数标题
 */
public class HeaderDongtaiDetail extends LinearLayout {
    private CircularImageView avatar;
    private ImageView avatarRect;
    private TextView name;
    private TextView location;
    private TextView time;
    private TextView msg;
    private ItemPhotos itemPhotos;
    private TextView commentTitle;

    public HeaderDongtaiDetail(Context context) {
        this(context, null);
    }

    public HeaderDongtaiDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header_dongtai_detail, this);
        avatar = (CircularImageView) findViewById(R.id.avatar);
        avatarRect = (ImageView) findViewById(R.id.avatarRect);
        name = (TextView) findViewById(R.id.name);
        location = (TextView) findViewById(R.id.location);
        time = (TextView) findViewById(R.id.time);
        msg = (TextView) findViewById(R.id.msg);
        itemPhotos = (ItemPhotos) findViewById(R.id.photos);
        commentTitle = (TextView) findViewById(R.id.comment_title);
    }

    public void loadData(FeedDetailResult.FeedDetailItem data) {
        if (data != null) {
            WereWolfKilledApplication.displayImage(data.getHeadpic(), avatar);
            // Without a frame URL the frame view gets a transparent image, which also replaces any
            // frame left from earlier data.
            if (TextUtils.isEmpty(data.getHeadbox())) {
                avatarRect.setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(data.getHeadbox(), avatarRect);
            }
            name.setText(data.getNickname());
            location.setText(data.getCity());
            msg.setText(data.getContent());
            // createAt is treated as seconds and turned into milliseconds; the long literal makes
            // the product a long, so a value such as 1,500,000,000 does not overflow int.
            time.setText(CommonUtils.communityM2S(data.getCreateAt() * 1000L));
            if (!TextUtils.isEmpty(data.getImgs())) {
                // Image URLs arrive as one comma-separated string, so "a.jpg,b.jpg" becomes a list
                // of two entries; an empty or missing string passes null instead of a list.
                itemPhotos.loadData(Arrays.asList(data.getImgs().split(",")), 75.5, 77.5);
            } else {
                itemPhotos.loadData(null, 75.5, 77.5);
            }
        }
    }

    /** 评论标题：评论（条数） */
    public void initCommentTitle(int replynum) {
        // A count of 12 gives 评论（12）, with full-width parentheses.
        commentTitle.setText("评论（" + replynum + "）");
    }
}
