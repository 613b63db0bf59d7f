/*
 * Renders one player seat of the game room: the number badge, avatar and frame, name, ready and
 * owner marks, speaking indicator, role card and a coloured selection frame. setUserState is the
 * main entry. It stores the seat's User in the inherited user field, then setUserStatusView draws
 * the markers for the current state and setUserIdentity decides which role card this viewer may
 * see. Later calls such as operationUserState, refreshLastUserView, setDeathTag and setUserWithNum
 * change single markers on top of that and read the stored user, so they expect setUserState to
 * have run. Most decisions read static state from GRLPlayerManager (CURRENTSTATE, STATE_TIANHEI,
 * currentPolice, isIdentifyHide), while loadFupan fills the seat from a RecordInfo without
 * consulting GRLPlayerManager at all.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.RecordInfo;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;

import java.util.List;

/**
 * 房间用户视图自定义控件
 */
public class UserLeftView extends UserView {
    private final String TAG = UserLeftView.class.getSimpleName();
    private TextView game_playernumber;
    private TextView player_kill_num;
    private ImageView iv_playstatus; // 警徽、投票状态
    private RelativeLayout player_identity; // 角色
    private ImageView player_ready; // 玩家手动准备
    private ImageView player_check; // 头像边框 和 队列
    private ImageView player_voice_state;// 讲话状态
    private ImageView player_room_onwer; // 房主
    private ImageView gaming_room_draw;
    private ImageView jinbibuzu;// 金币不足的view
    private ImageView gameing_playStatus; // 玩家状态
    private CircularAvatarView playerIcon; // 头像
    private StrokeTextView tv_playername;
    /**
     * Zero-based seat position stored by setIndex; the badge shows index + 1.
     */
    private int index;

    /**
     * User last passed to showAllIdentify. It persists across calls, and setUserIdentity keeps the
     * role card visible in states 0, 1 and 25 while it is non-null; nothing in this class resets
     * it to null.
     */
    private User userIdentify;

    /**
     * Supplies the layout resource for this seat; every id looked up in initView has to exist in
     * that layout or the matching field ends up null.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.game_room_left_playeritem3;
    }

    /**
     * Code-only construction delegates with null attributes, so both constructors share the same
     * setup in UserView.
     */
    public UserLeftView(Context context) {
        this(context, null);
    }

    public UserLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds each child view field by id. All other methods dereference these fields without null
     * checks, so this lookup must have happened before any of them runs. The number badge is
     * forced visible once here.
     */
    @Override
    public void initView() {
        player_kill_num = (TextView) findViewById(R.id.player_kill_num);
        playerIcon = (CircularAvatarView) findViewById(R.id.playerIcon);
        gameing_playStatus = (ImageView) findViewById(R.id.gameing_playStatus);
        game_playernumber = (TextView) findViewById(R.id.game_playernumber);
        iv_playstatus = (ImageView) findViewById(R.id.iv_playstatus);
        tv_playername = (StrokeTextView) findViewById(R.id.tv_playername);
        player_identity = (RelativeLayout) findViewById(R.id.player_identity_all);
        player_ready = (ImageView) findViewById(R.id.playerReady);
        player_check = (ImageView) findViewById(R.id.player_check_state);
        player_voice_state = (ImageView) findViewById(R.id.player_voice_state);
        player_room_onwer = (ImageView) findViewById(R.id.player_room_onwer);
        game_playernumber.setVisibility(VISIBLE);
        gaming_room_draw = (ImageView) findViewById(R.id.gaming_room_draw);
        jinbibuzu = (ImageView) findViewById(R.id.jinbibuzu);
    }

    /**
     * Fills the seat from a replay record: resets indicators, loads avatar and frame from URLs,
     * colours the badge for the local player, writes location + 1 and picks the role card from the
     * recorded career. A career outside 1 to 7 leaves whatever card image the view showed before.
     */
    @Override
    public void loadFupan(RecordInfo mRecordInfo) {
        jinbibuzu.setVisibility(View.GONE);
        game_playernumber.setVisibility(View.VISIBLE);
        player_identity.setVisibility(View.VISIBLE);
        playerIcon.setVisibility(View.VISIBLE);
        player_kill_num.setVisibility(View.INVISIBLE);
        player_voice_state.setVisibility(View.INVISIBLE);
        player_check.setVisibility(View.VISIBLE);
        gaming_room_draw.setVisibility(View.GONE);
        // Clears the selection frame to transparent so no colour from an earlier use of this view
        // remains.
        player_check.setImageResource(R.color.transparent);

        // Unlike setUserStatusView there is no tag check here, so the avatar URL is requested on
        // every call.
        WereWolfKilledApplication.displayImage(mRecordInfo.getSaveable().getHeadpic(), playerIcon.getAvatar());

        //头像框
        if (TextUtils.isEmpty(mRecordInfo.getSaveable().getHeadbox())) {
            // A null or empty headbox clears the frame image rather than leaving the previous
            // occupant's frame.
            playerIcon.getTouxiangkuang().setImageResource(R.color.transparent);
        } else {
            WereWolfKilledApplication.displayImage(mRecordInfo.getSaveable().getHeadbox(), playerIcon.getTouxiangkuang());
        }

        // The local player's seat is found by uid comparison and gets the distinct badge
        // background.
        if (TextUtils.equals(mRecordInfo.getSaveable().getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
            game_playernumber.setBackgroundResource(R.drawable.bg_player_self_location);
        } else {
            game_playernumber.setBackgroundResource(R.drawable.bg_player_location);
        }
        // Location is zero-based, so a record at location 0 displays "1".
        game_playernumber.setText("" + (mRecordInfo.getLocation() + 1));
        // Each career value selects one card drawable inside the player_identity container; 1
        // gives game_room_card_langren and 7 gives game_room_card_langren_white.
        if (mRecordInfo.getCareer() == 1) {
            ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
            player_identity_img.setImageResource(R.drawable.game_room_card_langren);
        } else if (mRecordInfo.getCareer() == 2) {
            ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
            player_identity_img.setImageResource(R.drawable.game_room_card_nvwu);
        } else if (mRecordInfo.getCareer() == 6) {
            ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
            player_identity_img.setImageResource(R.drawable.game_room_card_yuyanjia);
        } else if (mRecordInfo.getCareer() == 4) {
            ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
            player_identity_img.setImageResource(R.drawable.game_room_card_shouwei);
        } else if (mRecordInfo.getCareer() == 3) {
            ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
            player_identity_img.setImageResource(R.drawable.game_room_card_cunmin);
        } else if (mRecordInfo.getCareer() == 5) {
            ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
            player_identity_img.setImageResource(R.drawable.game_room_card_lieren);
        } else if (mRecordInfo.getCareer() == 7) {
            ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
            player_identity_img.setImageResource(R.drawable.game_room_card_langren_white);
        }
    }

    /**
     * Draws the status markers of one seat. With CURRENTSTATE 0, 1 or 25 it shows an empty
     * invitation slot or the occupant with owner and ready marks; in any other state it draws the
     * in-game markers: queue frame, speaking, death or leave image, vote and police badges, and
     * kill marks. The guardChoicePlayerUid, blueUers and killUsers parameters are not read in this
     * body.
     */
    private void setUserStatusView(RoomInfo mRoomInfo, User user, User curRoleUser, String roomOwnerUid, List<String> blueUsers4, List<String> idiotUsers1_18, List<String> idiotUsers10, List<String> blueUsers19, List<String> guardChoicePlayerUid, User guardChoice, List<String> blueUers, List<User> killUsers) {
        // Resets every per-call indicator first, so a marker from the previous state or occupant
        // cannot survive a redraw; later steps only switch individual markers back on.
        playerIcon.setVisibility(View.VISIBLE);
        player_kill_num.setVisibility(View.INVISIBLE);
        player_identity.setVisibility(View.INVISIBLE);
        player_voice_state.setVisibility(View.INVISIBLE);
        player_check.setVisibility(View.VISIBLE);
        gaming_room_draw.setVisibility(View.GONE);
        jinbibuzu.setVisibility(View.GONE);
        player_check.setImageResource(R.color.transparent);
        // Only the first branch uses this local snapshot; the in-game code reads
        // GRLPlayerManager.CURRENTSTATE again at each check.
        int state = GRLPlayerManager.CURRENTSTATE;
        // The same three states are treated as the pre-game layout by setUserIdentity, so both
        // methods agree on which path a seat takes.
        if (state == 0 || state == 1 || state == 25) {
            // Empty seat: default avatar, hidden frame, blank name and the invitation image in the
            // status slot.
            if (user == null) {
                game_playernumber.setBackgroundResource(R.drawable.bg_player_location);
                game_playernumber.setTextColor(getResources().getColor(R.color.white));
                playerIcon.getAvatar().setImageResource(R.drawable.room_moren_icon);
                playerIcon.getTouxiangkuang().setImageResource(R.color.transparent);
                playerIcon.getTouxiangkuang().setVisibility(INVISIBLE);
                tv_playername.setText("");
                // Resetting the tag forces the next occupant's avatar to load, because the load
                // below is skipped whenever the tag equals the URL.
                playerIcon.setTag("");
                gameing_playStatus.setVisibility(View.VISIBLE);
                gameing_playStatus.setImageResource(R.drawable.img_yaoqing_avatar);
                iv_playstatus.setVisibility(View.GONE);
                player_room_onwer.setVisibility(INVISIBLE);
                player_ready.setVisibility(View.GONE);
            } else {
                // Occupied seat in the pre-game layout; the frame was possibly hidden by an
                // earlier empty-seat draw, so it is shown again.
                playerIcon.getTouxiangkuang().setVisibility(VISIBLE);
                if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                    game_playernumber.setBackgroundResource(R.drawable.bg_player_self_location);
                } else {
                    game_playernumber.setBackgroundResource(R.drawable.bg_player_location);
                }
                gameing_playStatus.setVisibility(View.GONE);
                iv_playstatus.setVisibility(View.GONE);
                // The owner mark is shown only when the uid equals roomOwnerUid; a null
                // roomOwnerUid hides it for everyone.
                if (TextUtils.equals(user.getUid(), roomOwnerUid)) {
                    player_room_onwer.setVisibility(View.VISIBLE);
                } else {
                    player_room_onwer.setVisibility(INVISIBLE);
                }
                if (TextUtils.isEmpty(user.getHeadpicthumb())) {
                    // A null thumbnail is normalised to an empty string on the shared User object
                    // itself, so later reads of it return "" rather than null.
                    user.setHeadpicthumb("");
                    playerIcon.getAvatar().setImageResource(R.drawable.room_moren_icon);
                } else {
                    // Ladder rooms show a fixed avatar drawable instead of the player's picture,
                    // and the tag is left untouched in that case.
                    if (mRoomInfo != null && mRoomInfo.getRoomSubType() == RoomSubType.RoomType_Ladder) {
                        playerIcon.getAvatar().setImageResource(R.drawable.img_tianti_avatar);
                    } else {
                        // The tag caches the URL already shown, so repeated redraws of the same
                        // player do not reload the image; e.g. a second call with the same URL
                        // skips displayImage.
                        if (!user.getHeadpicthumb().equals(playerIcon.getTag())) {
                            WereWolfKilledApplication.displayImage(user.getHeadpicthumb(), playerIcon.getAvatar());
                            playerIcon.setTag(user.getHeadpicthumb());
                        }
                    }
                }
                //头像框
                if (mRoomInfo != null && mRoomInfo.getRoomSubType() != RoomSubType.RoomType_Ladder) {
                    if (TextUtils.isEmpty(user.getHeadbox())) {
                        playerIcon.getTouxiangkuang().setImageResource(R.color.transparent);
                    } else {
                        WereWolfKilledApplication.displayImage(user.getHeadbox(), playerIcon.getTouxiangkuang());
                    }
                }
                // Ladder rooms hide the name entirely.
                if (mRoomInfo != null && mRoomInfo.getRoomSubType() == RoomSubType.RoomType_Ladder) {
                    tv_playername.setText("");
                } else {
                    // Without a short name the plain nickname is shown, coloured cccce68 for the
                    // local player and white for others.
                    if (TextUtils.isEmpty(user.getShorName())) {
                        tv_playername.setText(user.getNickname());
                        int color = TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid()) ? getResources().getColor(R.color.cccce68) : getResources().getColor(R.color.white);
                        tv_playername.setTextColor(color);
                    } else {
                        int color = TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid()) ? getResources().getColor(R.color.cccce68) : getResources().getColor(R.color.white);
                        tv_playername.setTextColor(color);
                        // shorName is expected as tag#hexcolor: "V#FF0000" with nickname "Ann"
                        // yields "[V]Ann". Without a "#" the access to str_arr[1] throws
                        // ArrayIndexOutOfBoundsException, and an invalid hex makes
                        // Color.parseColor throw IllegalArgumentException.
                        String[] str_arr = user.getShorName().split("#");
                        String str = new StringBuilder().append("[").append(str_arr[0]).append("]").append(user.getNickname()).toString();
                        SpannableStringBuilder builder = new SpannableStringBuilder(str);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#" + str_arr[1]));
                        // The span always covers the first three characters, which is exactly
                        // "[V]" for a one-character tag.
                        builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_playername.setText(builder);
                    }
                }
                //准备状态，如果是自己 同步自己的准备状态
                if (user.getState() == 0) {
                    if (TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getUid(), user.getUid())) {
                        WereWolfKilledApplication.isUserRead = false;
                    }
                    player_ready.setVisibility(View.GONE);
                } else if (user.getState() == 1) {
                    if (TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getUid(), user.getUid())) {
                        WereWolfKilledApplication.isUserRead = true;
                    }
                    player_ready.setVisibility(View.VISIBLE);
                }
                // Speaking and low-gold marks are only switched on here; the reset at the top
                // already turned them off.
                if (user.isSpeakNow()) {
                    player_voice_state.setVisibility(View.VISIBLE);
                }
                if (user.getGoldStatus() == 0) {
                    jinbibuzu.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //如果是自己 更新自己的状态
            if (TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getUid(), user.getUid())) {
                WereWolfKilledApplication.isUserRead = false;
            }
            // Owner and ready marks are hidden for the whole game, whatever the room owner is.
            playerIcon.getTouxiangkuang().setVisibility(VISIBLE);
            player_room_onwer.setVisibility(INVISIBLE);
            player_ready.setVisibility(View.GONE);
            //如果是自己 设置自己的状态显示
            if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                game_playernumber.setBackgroundResource(R.drawable.bg_player_self_location);
            } else {
                game_playernumber.setBackgroundResource(R.drawable.bg_player_location);
            }
            // Same avatar and frame handling as the pre-game path, including the tag cache and the
            // ladder override.
            if (TextUtils.isEmpty(user.getHeadpicthumb())) {
                user.setHeadpicthumb("");
                playerIcon.getAvatar().setImageResource(R.drawable.room_moren_icon);
            } else {
                if (mRoomInfo != null && mRoomInfo.getRoomSubType() == RoomSubType.RoomType_Ladder) {
                    playerIcon.getAvatar().setImageResource(R.drawable.img_tianti_avatar);
                } else {
                    if (!user.getHeadpicthumb().equals(playerIcon.getTag())) {
                        WereWolfKilledApplication.displayImage(user.getHeadpicthumb(), playerIcon.getAvatar());
                        playerIcon.setTag(user.getHeadpicthumb());
                    }
                }
            }

            //头像框
            if (mRoomInfo != null && mRoomInfo.getRoomSubType() != RoomSubType.RoomType_Ladder) {
                if (TextUtils.isEmpty(user.getHeadbox())) {
                    playerIcon.getTouxiangkuang().setImageResource(R.color.transparent);
                } else {
                    WereWolfKilledApplication.displayImage(user.getHeadbox(), playerIcon.getTouxiangkuang());
                }
            }

            //队列显示
            if (user.isBlue() && user.getLifeValue() != 0) {
                if (!GRLPlayerManager.STATE_TIANHEI) {
                    // State 4 with a living career 4 viewer.
                    if (curRoleUser.getLifeValue() != 0 && curRoleUser.getCareer() == 4 && GRLPlayerManager.CURRENTSTATE == 4) {
                        // With a non-empty list the frame turns blue as soon as any listed uid
                        // differs from this seat's uid: list [a, b] marks every seat, list [a]
                        // marks every seat except a's. An empty or null list marks the seat
                        // unconditionally.
                        if (blueUsers4 != null && blueUsers4.size() != 0) {
                            for (String uid : blueUsers4) {
                                if (!TextUtils.equals(uid, user.getUid())) {
                                    player_check.setImageResource(R.drawable.bg_room_rect_blue);
                                    Log.e("eee", "jinghui1");
                                }
                            }
                        } else {
                            player_check.setImageResource(R.drawable.bg_room_rect_blue);
                            Log.e("eee", "jinghui2");
                        }
                    } else if (curRoleUser.getLifeValue() != 0 && GRLPlayerManager.CURRENTSTATE == 10) {
                        // State 10 with a living viewer: the seat turns blue only if it is in
                        // idiotUsers10 and the viewer is not; when idiotUsers10 is empty or null,
                        // idiotUsers1_18 is used by the same rule.
                        if (idiotUsers10 != null && idiotUsers10.size() != 0) {
                            for (String uid : idiotUsers10) {
                                // The contains check does not depend on the loop variable, so it
                                // gives the same answer for every iteration.
                                if (!idiotUsers10.contains(curRoleUser.getUid())) {
                                    if (TextUtils.equals(uid, user.getUid())) {
                                        player_check.setImageResource(R.drawable.bg_room_rect_blue);
                                        Log.e("eee", "jinghui3");
                                    }
                                }
                            }
                        } else {
                            if (idiotUsers1_18 != null && idiotUsers1_18.size() != 0) {
                                for (String uid : idiotUsers1_18) {
                                    if (!idiotUsers1_18.contains(curRoleUser.getUid())) {
                                        if (TextUtils.equals(uid, user.getUid())) {
                                            player_check.setImageResource(R.drawable.bg_room_rect_blue);
                                            Log.e("eee", "jinghui4");
                                        }
                                    }
                                }
                            }
                        }
                    } else if (curRoleUser.getLifeValue() != 0 && GRLPlayerManager.CURRENTSTATE == 19) {
                        // State 19 applies the same rule to blueUsers19, but an empty or null list
                        // marks the seat unconditionally, unlike state 10.
                        if (blueUsers19 != null && blueUsers19.size() != 0) {
                            for (String uid : blueUsers19) {
                                if (!blueUsers19.contains(curRoleUser.getUid())) {
                                    if (TextUtils.equals(uid, user.getUid())) {
                                        player_check.setImageResource(R.drawable.bg_room_rect_blue);
                                        Log.e("eee", "jinghui5");
                                    }
                                }
                            }
                        } else {
                            player_check.setImageResource(R.drawable.bg_room_rect_blue);
                            Log.e("eee", "jinghui6");
                        }
                    } else if (curRoleUser.getLifeValue() == 0 && GRLPlayerManager.CURRENTSTATE == 26 && curRoleUser.getCareer() == 7) {
                        player_check.setImageResource(R.drawable.bg_room_rect_blue);
                    } else if (curRoleUser.getLifeValue() == 0 && (GRLPlayerManager.CURRENTSTATE == 24 || GRLPlayerManager.CURRENTSTATE == 16) && curRoleUser.getCareer() == 5) {
                        player_check.setImageResource(R.drawable.bg_room_rect_blue);
                        Log.e("eee", "jinghui7");
                    } else if (curRoleUser.getLifeValue() != 0 && (curRoleUser.getCareer() == 1 || curRoleUser.getCareer() == 7) && GRLPlayerManager.CURRENTSTATE == 4) {
                        player_check.setImageResource(R.drawable.bg_room_rect_blue);
                        Log.e("eee", "jinghui8");
                    } else if (curRoleUser.getLifeValue() != 0 && curRoleUser.getCareer() == 2 && GRLPlayerManager.CURRENTSTATE == 5) {
                        player_check.setImageResource(R.drawable.bg_room_rect_blue);
                        Log.e("eee", "jinghui88");
                    } else if (curRoleUser.getLifeValue() != 0 && curRoleUser.getCareer() == 6 && !TextUtils.equals(curRoleUser.getUid(), user.getUid()) && GRLPlayerManager.CURRENTSTATE == 4) {
                        player_check.setImageResource(R.drawable.bg_room_rect_blue);
                        Log.e("eee", "jinghui9");
                    } else if ((GRLPlayerManager.CURRENTSTATE == 15 || GRLPlayerManager.CURRENTSTATE == 23)) {
                        if (GRLPlayerManager.currentPolice != null && TextUtils.equals(GRLPlayerManager.currentPolice.getUid(), curRoleUser.getUid())) {
                            player_check.setImageResource(R.drawable.bg_room_rect_blue);
                            Log.e("eee", "jinghui10");
                        }
                    }
                }
            }

            gameing_playStatus.setVisibility(View.GONE);
            iv_playstatus.setVisibility(View.GONE);
            // Name handling repeats the pre-game rules, including the tag#hexcolor format
            // requirement.
            if (mRoomInfo != null && mRoomInfo.getRoomSubType() == RoomSubType.RoomType_Ladder) {
                tv_playername.setText("");
            } else {
                if (TextUtils.isEmpty(user.getShorName())) {
                    tv_playername.setText(user.getNickname());
                    int color = TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid()) ? getResources().getColor(R.color.cccce68) : getResources().getColor(R.color.white);
                    tv_playername.setTextColor(color);
                } else {
                    int color = TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid()) ? getResources().getColor(R.color.cccce68) : getResources().getColor(R.color.white);
                    tv_playername.setTextColor(color);
                    String[] str_arr = user.getShorName().split("#");
                    String str = new StringBuilder().append("[").append(str_arr[0]).append("]").append(user.getNickname()).toString();
                    SpannableStringBuilder builder = new SpannableStringBuilder(str);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#" + str_arr[1]));
                    builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_playername.setText(builder);
                }
            }

            // Because && binds tighter than ||, the career test only guards state 4; states 8, 9,
            // 18, 14 and 22 allow the speaking mark for any viewer. Every other state forces it
            // invisible.
            if (((curRoleUser.getCareer() == 1) || (curRoleUser.getCareer() == 7)) && GRLPlayerManager.CURRENTSTATE == 4 || GRLPlayerManager.CURRENTSTATE == 8 || GRLPlayerManager.CURRENTSTATE == 9 || GRLPlayerManager.CURRENTSTATE == 18 || GRLPlayerManager.CURRENTSTATE == 14 || GRLPlayerManager.CURRENTSTATE == 22) {
                if (user.isSpeakNow()) {
                    player_voice_state.setVisibility(View.VISIBLE);
                }
            } else {
                player_voice_state.setVisibility(View.INVISIBLE);
            }

            // Both branches show img_room_siwang, so a dead seat gets the same image whatever its
            // state value.
            if (user.getLifeValue() == 0) {
                if (user.getState() == 2) {
                    gameing_playStatus.setVisibility(View.VISIBLE);
                    gameing_playStatus.setImageResource(R.drawable.img_room_siwang);
                } else {
                    gameing_playStatus.setVisibility(View.VISIBLE);
                    gameing_playStatus.setImageResource(R.drawable.img_room_siwang);
                }
                // The same speaking rule is applied again for dead seats, with the same operator
                // precedence.
                if (((curRoleUser.getCareer() == 1) || (curRoleUser.getCareer() == 7)) && GRLPlayerManager.CURRENTSTATE == 4 || GRLPlayerManager.CURRENTSTATE == 8 || GRLPlayerManager.CURRENTSTATE == 9 || GRLPlayerManager.CURRENTSTATE == 18 || GRLPlayerManager.CURRENTSTATE == 14 || GRLPlayerManager.CURRENTSTATE == 22) {
                    if (user.isSpeakNow()) {
                        Log.i("WWK_Log InputBuilder", "UserLeftView   --  死亡玩家发表遗言  ");
                        player_voice_state.setVisibility(View.VISIBLE);
                    }
                } else {
                    player_voice_state.setVisibility(View.INVISIBLE);
                }
            } else {
                // A living seat with state 2 shows img_room_likai; other states keep the status
                // image hidden.
                if (user.getState() == 2) {
                    gameing_playStatus.setVisibility(View.VISIBLE);
                    gameing_playStatus.setImageResource(R.drawable.img_room_likai);
                }
            }

            // In states 7, 8 and 10 a seat whose isHandle flag is set shows the vote mark.
            if (GRLPlayerManager.CURRENTSTATE == 7 || GRLPlayerManager.CURRENTSTATE == 8 || GRLPlayerManager.CURRENTSTATE == 10) {
                if (user.isHandle()) {
                    iv_playstatus.setVisibility(View.VISIBLE);
                    iv_playstatus.setImageResource(R.drawable.game_player_vote);
                }
            }

            // The police badge shares iv_playstatus with the vote mark and is written after it, so
            // for the police holder it replaces the vote mark, and a dead holder hides the slot
            // entirely.
            if (GRLPlayerManager.currentPolice != null) {
                if (TextUtils.equals(GRLPlayerManager.currentPolice.getUid(), user.getUid())) {
                    if (user.getLifeValue() != 0) {
                        iv_playstatus.setVisibility(View.VISIBLE);
                        iv_playstatus.setImageResource(R.drawable.game_player_policep);
                    } else {
                        iv_playstatus.setVisibility(View.GONE);
                    }
                }
            }

            // gaming_room_draw is shown when the seat's uid is in idiotUsers10 or blueUsers19; a
            // null or empty list adds nothing.
            if (idiotUsers10 != null && idiotUsers10.size() > 0) {
                for (String uid : idiotUsers10) {
                    if (TextUtils.equals(uid, user.getUid())) {
                        gaming_room_draw.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (blueUsers19 != null && blueUsers19.size() > 0) {
                for (String uid : blueUsers19) {
                    if (TextUtils.equals(uid, user.getUid())) {
                        gaming_room_draw.setVisibility(View.VISIBLE);
                    }
                }
            }
            // In state 5, for a career 2 viewer, the seat matching guardChoice gets the red frame
            // and img_room_sharen, replacing any queue frame set above.
            if (guardChoice != null) {
                if (GRLPlayerManager.CURRENTSTATE == 5 && curRoleUser.getCareer() == 2) {
                    if (TextUtils.equals(guardChoice.getUid(), user.getUid())) {
                        player_check.setImageResource(R.drawable.bg_room_rect_red);
                        gameing_playStatus.setVisibility(View.VISIBLE);
                        gameing_playStatus.setImageResource(R.drawable.img_room_sharen);
                    }
                }
            }
            // Low-gold mark, as in the pre-game path.
            if (user.getGoldStatus() == 0) {
                jinbibuzu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 角色狼人显示
     */
    private void setUserIdentity(User lastUser, User curRoleUser, List<String> blueUers, List<User> killUsers) {
        // No occupant, or a pre-game state: the kill counter is hidden and the card stays visible
        // only if showAllIdentify has stored a user.
        if (lastUser == null || GRLPlayerManager.CURRENTSTATE == 0 || GRLPlayerManager.CURRENTSTATE == 1 || GRLPlayerManager.CURRENTSTATE == 25) {
            player_kill_num.setVisibility(View.INVISIBLE);
            if (userIdentify == null) {
                player_identity.setVisibility(View.INVISIBLE);
            } else {
                player_identity.setVisibility(View.VISIBLE);
            }
        } else {
            // Living wolves in state 4 keep the kill counter as it is, so setUserWithNum's count
            // stays on screen; for everyone else it is removed.
            if ((curRoleUser.getCareer() == 1 || curRoleUser.getCareer() == 7) && GRLPlayerManager.CURRENTSTATE == 4) {
            } else {
                player_kill_num.setVisibility(View.GONE);
            }
            // The card is hidden by default and each rule below may reveal it; outside states 4
            // and 5 it stays hidden unless isIdentifyHide is set.
            player_identity.setVisibility(View.INVISIBLE);
            if (GRLPlayerManager.CURRENTSTATE == 4 || GRLPlayerManager.CURRENTSTATE == 5 || GRLPlayerManager.isIdentifyHide) {
                // Any entry of killUsers with this seat's uid reveals a wolf card for career 1 or
                // 7. killUsers must be non-null whenever this block runs.
                for (User user : killUsers) {
                    if (TextUtils.equals(user.getUid(), lastUser.getUid())) {
                        player_identity.setVisibility(View.VISIBLE);
                        if (user.getCareer() == 1) {
                            ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                            player_identity_img.setImageResource(R.drawable.game_room_card_langren);
                        } else if (user.getCareer() == 7) {
                            ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                            player_identity_img.setImageResource(R.drawable.game_room_card_langren_white);
                        }
                    }
                }
                // Viewer-specific rules: careers 1 and 7 see both wolf careers, while careers 2, 4
                // and 5 see only seats with the same career.
                if (curRoleUser.getCareer() == 1 || curRoleUser.getCareer() == 7) {
                    if (lastUser.getCareer() == 1 || lastUser.getCareer() == 7) {
                        player_identity.setVisibility(View.VISIBLE);
                        ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                        // Career 1 gets game_room_card_langren, career 7 the white variant.
                        player_identity_img.setImageResource(lastUser.getCareer() == 1 ? R.drawable.game_room_card_langren : R.drawable.game_room_card_langren_white);
                    }
                } else if (curRoleUser.getCareer() == 2) {
                    if (lastUser.getCareer() == 2) {
                        player_identity.setVisibility(View.VISIBLE);
                        ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                        player_identity_img.setImageResource(R.drawable.game_room_card_nvwu);
                    }
                } else if (curRoleUser.getCareer() == 6) {
                    if (lastUser.getCareer() == 6) {
                        player_identity.setVisibility(View.VISIBLE);
                        ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                        player_identity_img.setImageResource(R.drawable.game_room_card_yuyanjia);
                    } else {
                        //已验证的好人
                        for (String blueUerName : blueUers) {
                            // Seats listed in blueUers reveal a card for a career 6 viewer:
                            // careers 1 and 7 both show game_room_card_langren, every other career
                            // game_card_good. blueUers must be non-null for a career 6 viewer.
                            if (lastUser.getUid().equals(blueUerName)) {
                                player_identity.setVisibility(View.VISIBLE);
                                ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                                player_identity_img.setImageResource((lastUser.getCareer() == 1 || lastUser.getCareer() == 7) ? R.drawable.game_room_card_langren : R.drawable.game_card_good);
                            }
                        }
                    }
                } else if (curRoleUser.getCareer() == 4) {
                    if (lastUser.getCareer() == 4) {
                        player_identity.setVisibility(View.VISIBLE);
                        ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                        player_identity_img.setImageResource(R.drawable.game_room_card_shouwei);
                    }
                } else if (curRoleUser.getCareer() == 3) {
                    //如果是村民，只显示自己
                    if (TextUtils.equals(lastUser.getUid(), curRoleUser.getUid())) {
                        // A career 3 viewer only sees the card on the seat with the viewer's own
                        // uid.
                        player_identity.setVisibility(View.VISIBLE);
                        ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                        player_identity_img.setImageResource(R.drawable.game_room_card_cunmin);
                    }
                } else if (curRoleUser.getCareer() == 5) {
                    if (lastUser.getCareer() == 5) {
                        player_identity.setVisibility(View.VISIBLE);
                        ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                        player_identity_img.setImageResource(R.drawable.game_room_card_lieren);
                    }
                }
            }
        }
    }

    /**
     * Stores the user and shows its career card directly; careers 1 to 7 each map to one drawable.
     * A null user changes nothing, and the stored value keeps the card visible in later pre-game
     * redraws.
     */
    @Override
    public void showAllIdentify(User user) {
        if (user != null) {
            userIdentify = user;
            player_identity.setVisibility(View.VISIBLE);

            if (userIdentify.getCareer() == 7) {
                ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                player_identity_img.setImageResource(R.drawable.game_room_card_langren_white);
            } else if (userIdentify.getCareer() == 1) {
                ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                player_identity_img.setImageResource(R.drawable.game_room_card_langren);
            } else if (userIdentify.getCareer() == 2) {
                ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                player_identity_img.setImageResource(R.drawable.game_room_card_nvwu);
            } else if (userIdentify.getCareer() == 6) {
                ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                player_identity_img.setImageResource(R.drawable.game_room_card_yuyanjia);
            } else if (userIdentify.getCareer() == 4) {
                ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                player_identity_img.setImageResource(R.drawable.game_room_card_shouwei);
            } else if (userIdentify.getCareer() == 5) {
                ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                player_identity_img.setImageResource(R.drawable.game_room_card_lieren);
            } else if (userIdentify.getCareer() == 3) {
                ImageView player_identity_img = ((ImageView) player_identity.findViewById(R.id.player_identity));
                player_identity_img.setImageResource(R.drawable.game_room_card_cunmin);
            }
        }
    }

    @Override
    public void setUserState(RoomInfo mRoomInfo, User user, User curRoleUser, List<String> blueUsers4, List<String> idiotUsers1_18, List<String> idiotUsers10, List<String> blueUsers19, List<String> blueUers, User guardChoiceUser, String roomOwnerUid, User guardChoice, List<User> killUsers, List<String> guardChoicePlayerUid, List<User> identityUsers) {
        // The stored user is what getUser returns and what the single-marker methods read later.
        this.user = user;
        // 设置用户首先的状态
        setUserStatusView(mRoomInfo, user, curRoleUser, roomOwnerUid, blueUsers4, idiotUsers1_18, idiotUsers10, blueUsers19, blueUers, guardChoice, guardChoicePlayerUid, identityUsers);
        //设置用户颜色身份
        setUserIdentity(user, curRoleUser, blueUers, killUsers);
        // 守卫

        if (guardChoiceUser != null) {
            // Runs after the status and identity pass, so for the seat matching guardChoiceUser it
            // overrides the frame chosen there: green for a career 6 viewer, transparent
            // otherwise.
            if (user != null) {
                if (TextUtils.equals(user.getUid(), guardChoiceUser.getUid())) {
                    if (curRoleUser.getCareer() == 6) {
                        player_check.setImageResource(R.drawable.bg_room_rect_green);
                    } else {
                        player_check.setImageResource(R.color.transparent);
                    }
                }
            }
        }
    }

    /**
     * Replaces the avatar with the given drawable resource and removes the avatar's click
     * listener; the listener stays removed until setUserOnClickListener is called again.
     */
    @Override
    public void updateState(int state) {
        playerIcon.setVisibility(INVISIBLE);
        playerIcon.setOnClickListener(null);
        gameing_playStatus.setVisibility(VISIBLE);
        gameing_playStatus.setImageResource(state);
    }


    /**
     * Redraws the frame and status image of the stored user. An empty seat is ignored; lastUser
     * must be non-null when the seat's state is not 2 and when the state 5 check is reached.
     */
    @Override
    public void refreshLastUserView(User lastUser, User curRoleUser) {
        if (user != null) {
            Log.e("dddddd", "" + (int) user.getState());
            // State 2 keeps the blue frame for blue-marked seats, clears it otherwise and shows
            // img_room_likai.
            if (user.getState() == 2) {
                if (user.isBlue()) {//显示队列
                    player_check.setImageResource(R.drawable.bg_room_rect_blue);
                    Log.e("eee", "jinghui11");
                } else {
                    player_check.setImageResource(R.color.transparent);
                }

                gameing_playStatus.setVisibility(View.VISIBLE);
                gameing_playStatus.setImageResource(R.drawable.img_room_likai);
                if (curRoleUser != null) {
                    // In state 5, when lastUser has career 2, the seat matching curRoleUser gets
                    // the red frame and the kill image.
                    if (GRLPlayerManager.CURRENTSTATE == 5 && lastUser.getCareer() == 2) {
                        if (TextUtils.equals(curRoleUser.getUid(), user.getUid())) {
                            player_check.setImageResource(R.drawable.bg_room_rect_red);
                            gameing_playStatus.setVisibility(View.VISIBLE);
                            gameing_playStatus.setImageResource(R.drawable.img_room_sharen);
                        }
                    }
                }
            } else {
                // Other states clear the status image; the frame turns blue only if both lastUser
                // and this seat are alive and the seat is blue-marked, otherwise it is cleared.
                gameing_playStatus.setVisibility(View.GONE);
                //显示队列
                if (lastUser.getLifeValue() != 0 && user.getLifeValue() != 0 && user.isBlue()) {
                    player_check.setImageResource(R.drawable.bg_room_rect_blue);
                    Log.e("eee", "jinghui12");
                } else if (TextUtils.equals(user.getUid(), lastUser.getUid())) {
                    player_check.setImageResource(R.color.transparent);
                } else {
                    player_check.setImageResource(R.color.transparent);
                }
                if (curRoleUser != null) {
                    if (GRLPlayerManager.CURRENTSTATE == 5 && lastUser.getCareer() == 2) {
                        if (TextUtils.equals(curRoleUser.getUid(), user.getUid())) {
                            player_check.setImageResource(R.drawable.bg_room_rect_red);
                            gameing_playStatus.setVisibility(View.VISIBLE);
                            gameing_playStatus.setImageResource(R.drawable.img_room_sharen);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void operationUserState(User operationUser, User curRoleUser) {
        // Marks the seat matching operationUser according to state and viewer career; branches are
        // tested in order and the first match wins. This method requires the stored user to be
        // non-null.
        if (GRLPlayerManager.CURRENTSTATE == 4 && (curRoleUser.getCareer() == 1 || curRoleUser.getCareer() == 7)) {//杀人
            if (TextUtils.equals(user.getUid(), operationUser.getUid())) {
                player_check.setImageResource(R.drawable.bg_room_rect_red);
                gameing_playStatus.setVisibility(View.VISIBLE);
                gameing_playStatus.setImageResource(R.drawable.img_room_sharen);
            }
        } else if (GRLPlayerManager.CURRENTSTATE == 4 && curRoleUser.getCareer() == 6) {//查看
            if (TextUtils.equals(user.getUid(), operationUser.getUid())) {
                player_check.setImageResource(R.drawable.bg_room_rect_green);
            }
        } else if (GRLPlayerManager.CURRENTSTATE == 4 && curRoleUser.getCareer() == 4) {//守卫
            if (TextUtils.equals(user.getUid(), operationUser.getUid())) {
                player_check.setImageResource(R.drawable.bg_room_rect_green);
                gameing_playStatus.setVisibility(View.VISIBLE);
                gameing_playStatus.setImageResource(R.drawable.img_room_dunpai);
            }
        } else if ((GRLPlayerManager.CURRENTSTATE == 16 || GRLPlayerManager.CURRENTSTATE == 24) && curRoleUser.getCareer() == 5) {//猎人狙杀人
            if (TextUtils.equals(user.getUid(), operationUser.getUid())) {
                player_check.setImageResource(R.drawable.bg_room_rect_red);
                gameing_playStatus.setVisibility(View.VISIBLE);
                gameing_playStatus.setImageResource(R.drawable.img_room_hunter);
            }
        } else if (GRLPlayerManager.CURRENTSTATE == 26 && curRoleUser.getCareer() == 7) {//白狼杀人
            if (TextUtils.equals(user.getUid(), operationUser.getUid())) {
                player_check.setImageResource(R.drawable.bg_room_rect_red);
                gameing_playStatus.setVisibility(View.VISIBLE);
                gameing_playStatus.setImageResource(R.drawable.img_room_sharen);
            }
        } else if ((GRLPlayerManager.CURRENTSTATE == 15 || GRLPlayerManager.CURRENTSTATE == 23)) {//警长投票
            // In states 15 and 23 the green frame appears only when the viewer currently holds the
            // police role.
            if (GRLPlayerManager.currentPolice != null && TextUtils.equals(GRLPlayerManager.currentPolice.getUid(), curRoleUser.getUid())) {
                if (TextUtils.equals(user.getUid(), operationUser.getUid())) {
                    player_check.setImageResource(R.drawable.bg_room_rect_green);
                }
            }
        } else if (GRLPlayerManager.CURRENTSTATE == 5 && curRoleUser.getCareer() == 2) {//女巫下毒
            if (TextUtils.equals(user.getUid(), operationUser.getUid())) {
                player_check.setImageResource(R.drawable.bg_room_rect_red);
                gameing_playStatus.setVisibility(View.VISIBLE);
                gameing_playStatus.setImageResource(R.drawable.img_room_xiadu);
            }
        } else if (GRLPlayerManager.CURRENTSTATE == 19 || GRLPlayerManager.CURRENTSTATE == 10) {
            if (TextUtils.equals(user.getUid(), operationUser.getUid())) {
                // State 19 gives a red frame, state 10 a green one.
                player_check.setImageResource(GRLPlayerManager.CURRENTSTATE == 19 ? R.drawable.bg_room_rect_red : R.drawable.bg_room_rect_green);
            }
        }
    }

    /**
     * Shows num only on the seat of the attacked user, e.g. num 3 shows "3"; every other seat
     * removes the counter. Requires the stored user to be non-null.
     */
    @Override
    public void setUserWithNum(User mAttackedUser, int num) {
        if (TextUtils.equals(mAttackedUser.getUid(), user.getUid())) {
            player_kill_num.setVisibility(View.VISIBLE);
            player_kill_num.setText("" + num);
        } else {
            player_kill_num.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the stored user's seat after a death decision, then reapplies the death or leave image
     * from the seat's own state. Requires both deathUser and the stored user to be non-null.
     */
    @Override
    public void setDeathTag(User deathUser, boolean isDeath) {
        // A death shows the red frame and kill image; otherwise the frame turns blue when
        // deathUser is still alive and the status image is hidden.
        if (isDeath) {
            player_check.setImageResource(R.drawable.bg_room_rect_red);
            gameing_playStatus.setVisibility(View.VISIBLE);
            gameing_playStatus.setImageResource(R.drawable.img_room_sharen);
        } else {
            if (deathUser.getLifeValue() == 0) {
                if (TextUtils.equals(deathUser.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                }
            } else {
                //获取queue状态,更新继续查看
                player_check.setImageResource(R.drawable.bg_room_rect_blue);
                Log.e("eee", "jinghui13");
            }
            gameing_playStatus.setVisibility(View.GONE);
        }


        // A dead seat then gets img_room_siwang, replacing the kill image set above: isDeath true
        // on a seat with life value 0 ends with the siwang image over a red frame.
        if (user.getLifeValue() == 0) {
            if (TextUtils.equals(deathUser.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
            }
            if (user.getState() == 2) {
                gameing_playStatus.setVisibility(View.VISIBLE);
                gameing_playStatus.setImageResource(R.drawable.img_room_siwang);
            } else {
                gameing_playStatus.setVisibility(View.VISIBLE);
                gameing_playStatus.setImageResource(R.drawable.img_room_siwang);
            }
            // Speaking is allowed by the same state rule as in setUserStatusView, with the career
            // test applied to deathUser.
            if ((deathUser.getCareer() == 1 || deathUser.getCareer() == 7) && GRLPlayerManager.CURRENTSTATE == 4 || GRLPlayerManager.CURRENTSTATE == 8 || GRLPlayerManager.CURRENTSTATE == 9 || GRLPlayerManager.CURRENTSTATE == 18 || GRLPlayerManager.CURRENTSTATE == 14 || GRLPlayerManager.CURRENTSTATE == 22) {
                if (user.isSpeakNow()) {
                    Log.i("WWK_Log InputBuilder", "UserLeftView   --  死亡玩家发表遗言  ");
                    player_voice_state.setVisibility(View.VISIBLE);
                }
            } else {
                player_voice_state.setVisibility(View.INVISIBLE);
            }
        } else {
            // A living seat in state 2 repeats the red mark when isDeath is true; otherwise it
            // shows the leave image, with a blue frame when deathUser is alive and the seat is
            // blue-marked.
            if (user.getState() == 2) {
                if (isDeath) { // 是否死亡
                    player_check.setImageResource(R.drawable.bg_room_rect_red);
                    gameing_playStatus.setVisibility(View.VISIBLE);
                    gameing_playStatus.setImageResource(R.drawable.img_room_sharen);
                } else {
                    if (deathUser.getLifeValue() != 0 && user.isBlue()) {
                        player_check.setImageResource(R.drawable.bg_room_rect_blue);
                        Log.e("eee", "jinghui14");
                    } else if (TextUtils.equals(deathUser.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                    }
                    gameing_playStatus.setVisibility(View.VISIBLE);
                    gameing_playStatus.setImageResource(R.drawable.img_room_likai);
                }
            }
        }
    }

    /**
     * The avatar always receives the listener; the card area receives it only when useGroupId is
     * true, and is otherwise left unchanged.
     */
    @Override
    public void setUserOnClickListener(OnClickListener clickListener, boolean useGroupId) {
        playerIcon.setOnClickListener(clickListener);
        if (useGroupId) {
            player_identity.setOnClickListener(clickListener);
        }
    }

    @Override
    public User getUser() {
        return user;
    }

    /**
     * Stores the position and redraws the badge: index 2 shows "3", with the local player's
     * background when the stored user has the local uid.
     */
    @Override
    public void setIndex(int index) {
        this.index = index;
        if (user != null && TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
            game_playernumber.setBackgroundResource(R.drawable.bg_player_self_location);
        } else {
            game_playernumber.setBackgroundResource(R.drawable.bg_player_location);
        }
        game_playernumber.setText("" + (index + 1));
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Passes the level to the speaking image's drawable; only a level-aware drawable changes its
     * appearance.
     */
    @Override
    public void updateVoiceLevel(int level) {
        if (player_voice_state != null) {
            player_voice_state.setImageLevel(level);
        }
    }
}
