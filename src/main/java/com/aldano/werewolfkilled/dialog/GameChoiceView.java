/*
 * Fills a vertical panel with a role image, an action banner, a one-line prompt and a scrollable
 * skill description. What it shows is picked by an action type constant such as POISON, VOTE or
 * POLICE_SPEAK. Every overload of setHagAbilityInfo ends in the five-argument version, passing
 * null users, a countTime of 1 and isEnable false for whatever the caller leaves out. The witch
 * overload first copies a WitchGetCommandClient into a new User, so the same branch logic handles
 * both sources. Each call clears the description, but the images and the prompt keep their earlier
 * content in any branch that does not set them.
 */
package com.aldano.werewolfkilled.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.util.common.AppLog;

/**
 * 权限旁边选择提示界面
 */
public class GameChoiceView extends LinearLayout {

    /**
     * Action type values 0 to 10 are matched by the if-chain in the five-argument
     * setHagAbilityInfo. A type outside this range matches no branch, so a call only makes the
     * views visible and clears the description.
     */
    public final static int POISON = 0;//毒药
    public final static int ANTIDOTE = 1;//解药
    public final static int OFFICE = 2;//参与竞选
    public final static int VOTE = 3;//投票
    public final static int GUARD = 4;//守护
    public final static int WOLF = 5;//狼刀
    public final static int HUNTER = 6; //猎人
    public final static int YUYAN = 7; //预言家
    public final static int POLICE_CHANGE = 8; //移交警徽
    public final static int POLICE_SPEAK = 9; //选择发言顺序
    public final static int WHITEWOLF = 10; //白狼王
    private static final String TAG = "wwk_GameChoiceView";
    private TextView hagText;
    /**
     * Assigned once in the constructor, which is why it can be final while the other view fields
     * are not.
     */
    private  final TextView hagDesInfoTxt;//能力介绍
    private ImageView hagTopTitleImg;
    private ImageView hagTitle;

    public GameChoiceView(Context context) {
        // Chains to the two-argument constructor with null attributes, for creation from code.
        this(context, null);
    }

    public GameChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout. It must run before the findViewById calls below, which would otherwise
        // find nothing.
        LayoutInflater.from(context).inflate(R.layout.hag_ability_info, this);
        setOrientation(LinearLayout.VERTICAL);
        hagTitle = (ImageView) findViewById(R.id.hag_ability_image);
        hagText = (TextView) findViewById(R.id.hag_ability_txt);
        hagDesInfoTxt = (TextView) findViewById(R.id.hag_description_info_txt);
        // With a movement method set, a long skill description scrolls inside its TextView instead
        // of being cut off.
        hagDesInfoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        hagTopTitleImg = (ImageView) findViewById(R.id.hag_ability_title);
    }

    public void setHagAbilityInfo(int type) {
        // The default countTime of 1 matters for VOTE, where it selects the first police-vote
        // description.
        setHagAbilityInfo(type, null, null, 1, false);
    }
    /**
     * state is passed on as countTime, so for VOTE it picks the stage: for example 101 gives
     * public vote description 1, and 2 gives police vote description 2.
     */
    public void setHagAbilityInfo(int type,int state) {
        setHagAbilityInfo(type, null, null, state, false);
    }

    /**
     * The target is copied into a fresh User field by field. The copy becomes user and witchUser
     * becomes currentUser, so the ANTIDOTE branch compares the target's uid with the witch's.
     */
    public void setHagAbilityInfo(int type, InputBuilder.WitchGetCommandClient targetUid, User witchUser) {
        if(targetUid != null) {
            User user = new User();
            user.setUid(targetUid.getUid());
            user.setNickname(targetUid.getNick());
            user.setHeadpicthumb(targetUid.getHeadpicthumb());
            user.setGender(targetUid.getGender());
            user.setLocation(targetUid.getLocation());
            user.setState(targetUid.getState());
            user.setCareer(targetUid.getCareer());
            user.setSkllAntidote(targetUid.getSkllAntidote());
            user.setSkllPoison(targetUid.getSkllPoison());
            user.setLifeValue(targetUid.getLifeValue());
            setHagAbilityInfo(type, user, witchUser, 1, false);
        }else {
            setHagAbilityInfo(type, null, witchUser, 1, false);
        }
    }

    public void setHagAbilityInfo(int type, User targetUid, User currentUser) {
        setHagAbilityInfo(type, targetUid, currentUser, 1, false);
    }

    public void setHagAbilityInfo(int type, User user) {
        setHagAbilityInfo(type, user, null, 1, false);
    }

    /**
     * isEnable and countTime arrive in the opposite order from the five-argument method and are
     * swapped when passed on.
     */
    public void setHagAbilityInfo(int type, User user, boolean isEnable,int countTime) {
        setHagAbilityInfo(type, user, null,countTime, isEnable);
    }
    /**
     * Makes all three views visible, clears the description, then fills the views according to
     * type. currentUser is only read by the ANTIDOTE, POLICE_CHANGE and POLICE_SPEAK branches.
     */
    public void setHagAbilityInfo(int type, User user, User currentUser,int countTime, boolean isEnable) {
        hagTitle.setVisibility(VISIBLE);
        hagText.setVisibility(VISIBLE);
        hagDesInfoTxt.setVisibility(VISIBLE);
        // Clearing first means branches that set no description, such as GUARD, show an empty one
        // instead of the previous call's text.
        hagDesInfoTxt.setText("");
        String hag_witch_txt = "";
        if (type == POISON) {
            hagTitle.setImageResource(R.drawable.game_playing_tip_witch);
            if (user != null) {
                // The format string receives the user's antidote count and then poison count, in
                // that order.
                hag_witch_txt = String.format(getResources().getString(R.string.app_game_witch_use_poison), user.getSkllAntidote(), user.getSkllPoison());
            } else {
                hag_witch_txt = "点击头像选择毒药使用对象";
            }
            hagText.setText(hag_witch_txt);
            hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_witch));
            hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_poison);
        } else if (type == ANTIDOTE) {//默认显示第一晚
            hagTitle.setImageResource(R.drawable.game_playing_tip_witch);
            hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_witch));
            hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_antidote);
            String hag_witch_txts;
            if (user != null) {
                // The checks run in priority order: same uid as currentUser, then user dead
                // (lifeValue 0), then no antidote left (0), then no currentUser, then a normal
                // rescue. The first match decides the message.
                if(user != null && currentUser != null && TextUtils.equals(user.getUid(),currentUser.getUid())){
                    hag_witch_txts= String.format(getResources().getString(R.string.app_game_witch_use_antidote_self_dead), user.getSkllAntidote(), user.getSkllPoison());
                    AppLog.i(TAG,  "女巫自己被狼刀,不能自救"+"crrentUser:  "+user+"\ntargetUser:  "+ currentUser);
                }else if(user.getLifeValue()==0){
                    hag_witch_txts= String.format(getResources().getString(R.string.app_game_witch_use_antidote_self), user.getSkllAntidote(), user.getSkllPoison());
                    AppLog.i(TAG,  "1女巫自己已经死亡"+"crrentUser:  "+user+"\ntargetUser:  "+ currentUser);
                }else if(user.getSkllAntidote() == 0){
                    hag_witch_txts= String.format(getResources().getString(R.string.app_game_witch_use_antidote_deplete), user.getSkllAntidote(), user.getSkllPoison());
                    AppLog.i(TAG,  "3用过解药"+"crrentUser:  "+user+"\ntargetUser:  "+ currentUser);
                }else if(currentUser == null ) {
                    hag_witch_txts= String.format(getResources().getString(R.string.app_game_witch_use_antidote_none), user.getSkllAntidote(), user.getSkllPoison());
                    AppLog.i(TAG,  "2无人死亡"+"crrentUser:  "+user+"\ntargetUser:  "+ currentUser);
                }else if(currentUser != null ){
                    AppLog.i(TAG,  "4有人死亡，使用解药（正常）"+"crrentUser:  "+user+"\ntargetUser:  "+ currentUser);
                    // One is added to currentUser's location before formatting, so location 4 is
                    // shown as 5.
                    hag_witch_txts= String.format(getResources().getString(R.string.app_game_witch_use_antidote_other), currentUser.getLocation() + 1, user.getSkllAntidote(), user.getSkllPoison());
                }else {
                    AppLog.i(TAG,  "5无人死亡，使用解药（正常）"+"crrentUser:  "+user+"\ntargetUser:  "+ currentUser);
                    hag_witch_txts= String.format(getResources().getString(R.string.app_game_witch_use_antidote_none), user.getSkllAntidote(), user.getSkllPoison());
                }
            } else {
                AppLog.i(TAG, "6今夜无人死亡，不能使用解药"+"crrentUser:  "+user+"\ntargetUser:  "+ currentUser);
                // With no user at all, a fixed message is shown in place of a formatted resource.
                hag_witch_txts = "今夜无人死亡，不能使用解药";
            }
            hagText.setText("" + hag_witch_txts);
        } else if (type == OFFICE) {
            hagTitle.setImageResource(R.drawable.tip_img_police_change);
            hag_witch_txt = "是否参与警长竞选?";
            hagText.setText(hag_witch_txt);
            hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_police));
            hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_elector);
        } else if (type == VOTE) {
            // countTime picks the vote kind. Values above 100 mean a public vote, with 101 and 102
            // choosing its description. Values 1 to 99 mean a police vote, with 1 to 3 choosing
            // the description. Values of 100, 0 or below match neither branch, so the prompt and
            // images keep their earlier content.
            if (countTime>100) {
                hagTitle.setImageResource(R.drawable.game_playing_tip_good_person);
                hagText.setText("点击头像选择本轮公投出局的玩家");
                hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_abandon);
                if(countTime==101){
                hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_public_vote1));
            }else if(countTime==102){
                    hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_public_vote2));
                }
            }else if (countTime>0&&countTime<100) {
                // isEnable decides between asking the player to tap an avatar and telling them to
                // wait for the others.
                hag_witch_txt = isEnable ? "点击头像选择您支持的玩家" : "请等待其他玩家投票";
                hagText.setText(hag_witch_txt);
                hagTitle.setImageResource(R.drawable.tip_img_police_change);
                hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_vote);
                if(countTime==1){
                    hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_police_vote1));
                }else if(countTime==2){
                    hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_police_vote2));
                }else if(countTime==3){
                    hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_police_vote3));
                }
            }
        } else if (type == GUARD) {//守护
            hagTitle.setImageResource(R.drawable.game_playing_tip_guard);
            hagText.setText("点击头像选择今晚守护的玩家");
            hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_guard);
        } else if (type == WOLF) {
            hagTitle.setImageResource(R.drawable.game_playing_tip_werwolf);
            hagTitle.setVisibility(VISIBLE);
            hagText.setText("点击头像选择击杀对象");
            hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_werwolf));
            hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_kill);
        } else if (type == HUNTER) {
            hagTitle.setImageResource(R.drawable.game_playing_tip_hunter);
            hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_hunter));
            hagText.setText("点击头像选择开枪带走的玩家");
            hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_shoot);
        } else if (type == WHITEWOLF) {
            hagTitle.setImageResource(R.drawable.game_playing_tip_whitewolf);
            hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_whitewolf);
            // Only a non-null user whose career equals 7 gets the pick prompt and the hunter
            // description. Anyone else gets an empty description and a wait message.
            if(user != null &&user.getCareer() == 7){
                hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_hunter));
                hagText.setText("点击头像选择带走的玩家");
            }else {
                hagDesInfoTxt.setText("");
                hagText.setText("请等待其他玩家使用技能");
            }
        } else if (type == YUYAN) {
            hagTitle.setImageResource(R.drawable.game_playing_tip_prophet);
            hagText.setText("点击头像选择检验身份的玩家");
            hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_prophet));
            hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_check);
        } else if (type == POLICE_CHANGE) {
          // The transfer prompt appears only when both users are non-null and their uids are
          // equal. All other cases show the wait message.
          hag_witch_txt = user != null&&currentUser != null ? user.getUid().equals(currentUser.getUid()) ? "点击头像选择移交警徽的对象" : "请等待警长移交警徽" : "请等待警长移交警徽";
            hagTitle.setImageResource(R.drawable.tip_img_police_change);
            hagText.setText(hag_witch_txt);
            hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_transfer_police));
            hagTopTitleImg.setImageResource(R.drawable.game_playing_tip_action_transfer);
        } else if (type == POLICE_SPEAK) {
            hagTitle.setImageResource(R.drawable.tip_img_police_change);
            // Equal uids give the order-choice prompt and different uids a wait message. If either
            // user is null, a third, neutral message is shown.
            hag_witch_txt = user != null&&currentUser != null ?(TextUtils.equals(user.getUid(),currentUser.getUid()) ? "请选择发言顺序" : "请等待警长选择发言顺序")  : "警长决定发言顺序";
            hagText.setText(hag_witch_txt);
            hagDesInfoTxt.setText(getResources().getString(R.string.app_game_role_skill_des_choice_police));
            // A transparent drawable blanks the banner, since this step has no action image of its
            // own.
            hagTopTitleImg.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
