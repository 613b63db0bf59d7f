/*
 * Shows one player as a CircularAvatarView plus a seat label, both inflated from item_kill_avatar;
 * setData fills them from a User and the room subtype.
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
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;

public class AvatarKillView extends RelativeLayout {

    private CircularAvatarView playerIcon;
    private TextView playerLocation;


    public AvatarKillView(Context context) {
        this(context, null);
    }

    public AvatarKillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_kill_avatar, this);
        playerIcon = (CircularAvatarView) findViewById(R.id.playerIcon);
        playerLocation = (TextView) findViewById(R.id.playerLocation);

    }

    /**
     * A null user leaves the view unchanged. In a ladder room only the fixed avatar drawable is
     * set, and the getTouxiangkuang image keeps what it had.
     */
    public void setData(User u,String subRoomType) {
        if(u!=null){
            if(TextUtils.equals(subRoomType, RoomSubType.RoomType_Ladder.name())){
                playerIcon.getAvatar().setImageResource(R.drawable.img_tianti_avatar);
            }else{
                // With no thumbnail URL the avatar keeps whatever image it already had, which
                // shows through if the view is reused.
                if (!TextUtils.isEmpty(u.getHeadpicthumb())) {
                    WereWolfKilledApplication.displayImage(u.getHeadpicthumb(), playerIcon.getAvatar());
                }

                if(TextUtils.isEmpty(u.getHeadbox())){
                    playerIcon.getTouxiangkuang().setImageResource(R.color.transparent);
                }else{
                    WereWolfKilledApplication.displayImage(u.getHeadbox(), playerIcon.getTouxiangkuang());
                }
            }
            // The 1 is added before the empty string is appended, so a numeric location of 0 shows
            // as "1".
            playerLocation.setText(u.getLocation()+1+"");
        }
    }
}
