/*
 * Decides whether a tapped player may be chosen as a target, reading the global game state
 * GRLPlayerManager.CURRENTSTATE and the acting player's career code. Each rejection usually posts
 * a notice through chatManager.addMessage(1, now, text); rejections for choosing oneself return
 * false silently. Callers pass uid lists or dead-user lists kept elsewhere, and membership is
 * compared by uid text. A target whose life value is 0 is refused in nearly every checked case.
 */
package com.aldano.werewolfkilled.util.common;

import android.text.TextUtils;

import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.manager.GRLChatManager;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;

import java.util.List;

public class UserStateUtils {

    /**
     * A dead target is refused before the list is consulted. Otherwise only a uid found in
     * canSelectUsers passes, so an empty list rejects everyone with the "未竞选" notice. A null list
     * throws when iterated.
     */
    public static boolean checkVoteCanSelect(User toVoteUser,
                                             List<String> canSelectUsers, GRLChatManager chatManager) {
        boolean can_select = false;
        //死亡或者出局的玩家不能投票
        if (toVoteUser.getLifeValue() == 0) {
            //死亡
            can_select = false;
            chatManager.addMessage(1, System.currentTimeMillis(),
                    "该玩家已死亡或出局，不能投票");
            return can_select;
        }

        for (String user_uid : canSelectUsers) {
            if (TextUtils.equals(toVoteUser.getUid(), user_uid)) {
                can_select = true;
                break;
            }
        }
        if (!can_select) {
            chatManager.addMessage(1, System.currentTimeMillis(),
                    "该玩家未竞选，不能投票");
        }
        return can_select;
    }

    /**
     * A uid already in canSelectUsers is refused first, and the method then stops there, so a
     * listed dead player gets only the repeat-guard notice. A null or empty list skips that check
     * and leaves only the life check.
     */
    public static boolean checkUserCanSelect(User toSelectUser,
                                             List<String> canSelectUsers, GRLChatManager chatManager) {
        boolean can_select = true;
        if (canSelectUsers != null && canSelectUsers.size() != 0 && canSelectUsers.contains(toSelectUser.getUid())) {
            chatManager.addMessage(1, System.currentTimeMillis(),
                    "不能连续两天守护同一名玩家");
            can_select = false;
        }
        if (can_select) {
            if (toSelectUser.getLifeValue() == 0) {
                //死亡
                can_select = false;
                chatManager.addMessage(1, System.currentTimeMillis(),
                        "该玩家已死亡或出局，不能选择");
                return can_select;
            }
        }
        return can_select;
    }

    /**
     * Checks apply only when the state is 4 and the acting user's career is 6; in any other
     * combination every target is accepted.
     */
    public static boolean checkProphetCanSelect(User toSelectUser, User user, List<String> canSelectUsers, GRLChatManager chatManager) {

        if (GRLPlayerManager.CURRENTSTATE == 4 && user.getCareer() == 6) {
            if (canSelectUsers != null && canSelectUsers.size() != 0 && canSelectUsers.contains(toSelectUser.getUid())) {
                chatManager.addMessage(1, System.currentTimeMillis(),
                        "该玩家已查验，请重新选择目标");
                return false;
            }
            if (TextUtils.equals(toSelectUser.getUid(), user.getUid())) {
                return false;
            }
            if (toSelectUser.getLifeValue() == 0) {
                //死亡
                chatManager.addMessage(1, System.currentTimeMillis(),
                        "该玩家已死亡或者出局，请重新选择目标");
                return false;
            }
        }

        return true;
    }

    /**
     * Passes null for deadUsers, so the state-26 night-death check never rejects anyone through
     * this overload.
     */
    public static boolean checkUserCanSelect(User toSelectUser, User currentPlayer, GRLChatManager chatManager) {
        return checkUserCanSelect(toSelectUser, currentPlayer, chatManager, null);
    }

    /**
     * Branches on CURRENTSTATE. States 4, 19, 24/16, 23/15 and 26 each have their own rules, and
     * any other state accepts every target.
     */
    public static boolean checkUserCanSelect(User toSelectUser, User currentPlayer, GRLChatManager chatManager, List<User> deadUsers) {

        if (GRLPlayerManager.CURRENTSTATE == 4) {

            // Within state 4 only careers 2, 1 and 7 are checked. Career 2 also may not pick
            // itself, and any other career passes unchecked.
            if (currentPlayer.getCareer() == 2) {
                //不能选择自己
                if (TextUtils.equals(toSelectUser.getUid(), currentPlayer.getUid())) {
                    return false;
                }
                //不能选择死亡的人
                if (toSelectUser.getLifeValue() == 0) {
                    //死亡
                    chatManager.addMessage(1, System.currentTimeMillis(),
                            "该玩家已死亡或者出局，请重新选择目标");
                    return false;
                }

            } else if (currentPlayer.getCareer() == 1 || currentPlayer.getCareer() == 7) {
                if (toSelectUser.getLifeValue() == 0) {
                    //死亡
                    chatManager.addMessage(1, System.currentTimeMillis(),
                            "该玩家已死亡或出局，不能选择");
                    return false;
                }
            }

        } else if (GRLPlayerManager.CURRENTSTATE == 19) {
            if (toSelectUser.getLifeValue() == 0) {
                chatManager.addMessage(1, System.currentTimeMillis(),
                        "该玩家已死亡或出局，不能投票");
                return false;
            }
        } else if (GRLPlayerManager.CURRENTSTATE == 24
                || GRLPlayerManager.CURRENTSTATE == 16) {
            //不能选择自己
            if (TextUtils.equals(currentPlayer.getUid(), toSelectUser.getUid())) {
                return false;
            }
            if (toSelectUser.getLifeValue() == 0) {
                chatManager.addMessage(1, System.currentTimeMillis(),
                        "该玩家已死亡或出局");
                return false;
            }
        } else if (GRLPlayerManager.CURRENTSTATE == 23
                || GRLPlayerManager.CURRENTSTATE == 15) {
            //不能选择自己
            if (TextUtils.equals(currentPlayer.getUid(), toSelectUser.getUid())) {
                return false;
            }
            if (toSelectUser.getLifeValue() == 0) {
                chatManager.addMessage(1, System.currentTimeMillis(),
                        "该玩家已死亡或出局，不能传递警徽");
                return false;
            }
        } else if (GRLPlayerManager.CURRENTSTATE == 26) {
            if (toSelectUser.getLifeValue() == 0) {
                //死亡
                chatManager.addMessage(1, System.currentTimeMillis(),
                        "该玩家已死亡或出局");
                return false;
            }
            //夜晚已死亡的玩家不能选择
            if (deadUsers != null) {
                for (User dead : deadUsers) {
                    if (TextUtils.equals(dead.getUid(), toSelectUser.getUid())) {
                        chatManager.addMessage(1, System.currentTimeMillis(),
                                "该玩家夜晚已死亡");
                        return false;
                    }
                }
            }
        }

        return true;
    }


}
