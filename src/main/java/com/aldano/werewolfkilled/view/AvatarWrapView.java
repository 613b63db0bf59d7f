/*
 * Shows one player as a CircularAvatarView, a seat label and a badge for the user matching
 * GRLPlayerManager.currentPolice. The two public methods run the same steps, taking a User and the
 * room subtype. Ladder rooms get a fixed avatar drawable instead of the user's own images.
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
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;

public class AvatarWrapView extends LinearLayout {

    private CircularAvatarView playerIcon;
    private TextView playerLocation;
    private ImageView playerPolice;


    public AvatarWrapView(Context context) {
        this(context, null);
    }

    public AvatarWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.game_player_wrap_view, this);
        playerIcon = (CircularAvatarView) findViewById(R.id.playerIcon);
        playerLocation = (TextView) findViewById(R.id.playerLocation);
        playerPolice = (ImageView) findViewById(R.id.playerPolice);
    }

    /**
     * A null user is ignored. For the ladder subtype only the avatar drawable changes, and the
     * getTouxiangkuang image keeps its previous content. Otherwise an empty thumbnail URL leaves
     * the old avatar, while an empty headbox clears that image to transparent.
     */
    public void setVoteData(User u,String subRoomType) {
        if(u!=null){
            if(TextUtils.equals(subRoomType,RoomSubType.RoomType_Ladder.name())){
                playerIcon.getAvatar().setImageResource(R.drawable.img_tianti_avatar);
            }else{
                if (!TextUtils.isEmpty(u.getHeadpicthumb())) {
                    WereWolfKilledApplication.displayImage(u.getHeadpicthumb(), playerIcon.getAvatar());
                }

                if(TextUtils.isEmpty(u.getHeadbox())){
                    playerIcon.getTouxiangkuang().setImageResource(R.color.transparent);
                }else{
                    WereWolfKilledApplication.displayImage(u.getHeadbox(), playerIcon.getTouxiangkuang());
                }
            }
            // The 1 is added before the empty string is appended, so location 3 reads "4" rather
            // than "31".
            playerLocation.setText(u.getLocation() + 1 + "");

            // The badge is shown only for the user whose uid equals the current police uid and is
            // hidden when there is none, so every call resets it.
            if (GRLPlayerManager.currentPolice != null) {
                if(TextUtils.equals(GRLPlayerManager.currentPolice.getUid(),u.getUid())){
                    playerPolice.setVisibility(VISIBLE);
                }else {
                    playerPolice.setVisibility(GONE);
                }
            } else
                playerPolice.setVisibility(GONE);
        }
    }

    /**
     * Runs exactly the same steps as setVoteData, including the seat label and the badge.
     */
    public void setData(User u,String subRoomType) {
        if(u!=null){
            if(TextUtils.equals(subRoomType,RoomSubType.RoomType_Ladder.name())){
                playerIcon.getAvatar().setImageResource(R.drawable.img_tianti_avatar);
            }else{
                if (!TextUtils.isEmpty(u.getHeadpicthumb())) {
                    WereWolfKilledApplication.displayImage(u.getHeadpicthumb(), playerIcon.getAvatar());
                }

                if(TextUtils.isEmpty(u.getHeadbox())){
                    playerIcon.getTouxiangkuang().setImageResource(R.color.transparent);
                }else{
                    WereWolfKilledApplication.displayImage(u.getHeadbox(), playerIcon.getTouxiangkuang());
                }
            }
            playerLocation.setText(u.getLocation() + 1 + "");

            if (GRLPlayerManager.currentPolice != null) {
                if (TextUtils.equals(GRLPlayerManager.currentPolice.getUid(), u.getUid())){
                    playerPolice.setVisibility(VISIBLE);
                }else {
                    playerPolice.setVisibility(GONE);
                }
            } else
                playerPolice.setVisibility(GONE);
        }
    }
}
