/*
 * Shows one player's thumbnail, a seat label and a badge ImageView that appears only for the user
 * matching GRLPlayerManager.currentPolice. setVoteData shows the seat number while setData hides
 * it. Both read that shared static at call time, so the badge does not change when the static
 * changes later.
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
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;

public class AvatarVoteView extends LinearLayout {

    private RoundAngleImageView playerIcon;
    private TextView playerLocation;
    private ImageView playerPolice;


    public AvatarVoteView(Context context) {
        this(context, null);
    }

    public AvatarVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.game_player_vote_view, this);
        playerIcon = (RoundAngleImageView) findViewById(R.id.playerIcon);
        playerLocation = (TextView) findViewById(R.id.playerLocation);
        playerPolice = (ImageView) findViewById(R.id.playerPolice);
    }

    /**
     * A null user is ignored. The seat label gets location plus one, so location 0 shows "1", but
     * its visibility is not touched here.
     */
    public void setVoteData(User u) {
        if(u!=null){
            if (!TextUtils.isEmpty(u.getHeadpicthumb())) {
                WereWolfKilledApplication.displayImage(u.getHeadpicthumb(), playerIcon);
            }
            playerLocation.setText(u.getLocation() + 1 + "");

            // The badge is visible only when a current police entry exists and its uid equals this
            // user's; otherwise it is hidden, so a reused view never keeps an old badge.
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

    public void setData(User u) {
        if(u!=null){
            if (!TextUtils.isEmpty(u.getHeadpicthumb())) {
                WereWolfKilledApplication.displayImage(u.getHeadpicthumb(), playerIcon);
            }
            // Hides the seat label; nothing in this class makes it visible again.
            playerLocation.setVisibility(GONE);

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
}
