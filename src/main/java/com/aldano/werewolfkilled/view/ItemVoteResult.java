/*
 * Displays one line of a vote result. It shows the given player's seat number, or the
 * player_qipiao image when that player's uid is "0". That is followed by one 37 dp seat badge per
 * user in a list, added to an AvatarFourView. initView inflates item_vote_result_view and caches
 * its three views; initData then fills them.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;

import java.util.List;

public class ItemVoteResult extends LinearLayout {
    private TextView playerIndex;
    private ImageView playerQipiao;
    private AvatarFourView avatars;

    public ItemVoteResult(Context context) {
        this(context, null);
    }

    /**
     * Both constructors reach initView, so the child views exist before initData can be called.
     */
    public ItemVoteResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_vote_result_view, this);
        playerIndex = (TextView) findViewById(R.id.playerLocation);
        playerQipiao = (ImageView) findViewById(R.id.player_qipiao);
        avatars = (AvatarFourView) findViewById(R.id.judge_avatars);
    }

    /**
     * Seats are shown one-based: location 0 displays "1". Badges follow the order of users and are
     * appended to avatars; this method removes no earlier children, and player and users must be
     * non-null.
     */
    public void initData(User player, List<User> users) {
        if (TextUtils.equals(player.getUid(), "0")) {
            playerQipiao.setVisibility(View.VISIBLE);
            playerIndex.setVisibility(View.GONE);
        } else {
            playerQipiao.setVisibility(View.GONE);
            playerIndex.setVisibility(View.VISIBLE);
            playerIndex.setText((player.getLocation() + 1) + "");
        }
        for (User user : users) {
            // A user whose uid matches GRLPlayerManager.currentPolice gets the img_police_vote
            // background beneath the number inside a RelativeLayout; when currentPolice is null,
            // every user takes the plain branch.
            if (GRLPlayerManager.currentPolice != null && TextUtils.equals(GRLPlayerManager.currentPolice.getUid(), user.getUid())) {
                RelativeLayout voteLayout = new RelativeLayout(getContext());
                // 37 dp converted to pixels and truncated: density 2.75 gives 101.75, so 101 px.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (37 * getResources().getDisplayMetrics().density), (int) (37 * getResources().getDisplayMetrics().density));
                voteLayout.setLayoutParams(params);
                TextView bg = new TextView(getContext());
                bg.setBackgroundResource(R.drawable.img_police_vote);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (37 * getResources().getDisplayMetrics().density), (int) (37 * getResources().getDisplayMetrics().density));
                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                bg.setLayoutParams(params1);
                voteLayout.addView(bg);

                TextView num = new TextView(getContext());
                num.setLayoutParams(new RelativeLayout.LayoutParams((int) (37 * getResources().getDisplayMetrics().density), (int) (37 * getResources().getDisplayMetrics().density)));
                num.setBackgroundResource(R.drawable.bg_vote_result_location);
                num.setGravity(Gravity.CENTER);
                // The signed-in user's seat number is coloured cffc029, every other number white.
                num.setTextColor(TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid()) ? getResources().getColor(R.color.cffc029) : getResources().getColor(android.R.color.white));
                num.setText((user.getLocation() + 1) + "");
                voteLayout.addView(num);
                avatars.addView(voteLayout);
            } else {
                TextView num = new TextView(getContext());
                num.setLayoutParams(new FrameLayout.LayoutParams((int) (37 * getResources().getDisplayMetrics().density), (int) (37 * getResources().getDisplayMetrics().density)));
                num.setBackgroundResource(R.drawable.bg_vote_result_location);
                num.setGravity(Gravity.CENTER);
                num.setTextColor(TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid()) ? getResources().getColor(R.color.cffc029) : getResources().getColor(android.R.color.white));
                num.setText((user.getLocation() + 1) + "");
                avatars.addView(num);
            }
        }
    }
}
