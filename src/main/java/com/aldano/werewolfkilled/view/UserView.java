/*
 * Abstract seat view for a game room. The constructor inflates the subclass's layout into this
 * RelativeLayout and then calls initView. Room code uses the abstract methods to push game state,
 * replay records, click handling, seat index and voice level into each seat.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.aldano.werewolfkilled.bean.RecordInfo;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.User;

import java.util.List;

/**
 * 房间座位视图基类：加载子类给出的布局，子类按游戏状态显示座位上的玩家
 */
public abstract class UserView extends RelativeLayout {
    protected User user;

    public UserView(Context context) {
        this(context, null);
    }

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These calls come from the base constructor, so getLayoutId and initView run before the
        // subclass's field initializers and constructor body. Anything they use must not depend on
        // those fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
    }

    protected abstract int getLayoutId();

    public abstract void initView();

    /** 复盘：显示记录中的玩家及身份 */
    public abstract void loadFupan(RecordInfo mRecordInfo);

    public abstract void showAllIdentify(User user);

    public abstract void setUserState(RoomInfo mRoomInfo, User user, User curRoleUser, List<String> blueUsers4, List<String> idiotUsers1_18, List<String> idiotUsers10, List<String> blueUsers19, List<String> blueUers, User guardChoiceUser, String roomOwnerUid, User guardChoice, List<User> killUsers, List<String> guardChoicePlayerUid, List<User> identityUsers);

    public abstract void updateState(int state);

    public abstract void refreshLastUserView(User lastUser, User curRoleUser);

    public abstract void operationUserState(User operationUser, User curRoleUser);

    public abstract void setUserWithNum(User mAttackedUser, int num);

    public abstract void setDeathTag(User deathUser, boolean isDeath);

    public abstract void setUserOnClickListener(OnClickListener clickListener, boolean useGroupId);

    public abstract User getUser();

    public abstract void setIndex(int index);

    public abstract int getIndex();

    public abstract void updateVoiceLevel(int level);
}
