/*
 * Shows one player's rounded thumbnail and seat label, inflated from item_single_avatar and filled
 * by setData from a User.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.User;

public class AvatarOneView extends RelativeLayout {

    private RoundAngleImageView playerIcon;
    private TextView playerLocation;

    public AvatarOneView(Context context) {
        this(context, null);
    }

    public AvatarOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_single_avatar, this);
        playerIcon = (RoundAngleImageView) findViewById(R.id.playerIcon);
        playerLocation= (TextView) findViewById(R.id.playerLocation);

    }

    /**
     * Does nothing for a null user, and an empty thumbnail URL leaves the previous image in place.
     * The seat label shows location plus one, with the addition done before the string conversion,
     * so location 2 reads "3".
     */
    public void setData(User u) {
        if(u!=null){
            if (!TextUtils.isEmpty(u.getHeadpicthumb())) {
                WereWolfKilledApplication.displayImage(u.getHeadpicthumb(), playerIcon);
            }
            playerLocation.setText(u.getLocation()+1+"");
        }
    }
}
