/*
 * Input screen for a room chat message. Send trims the text and ignores empty text or a missing
 * user. Otherwise it builds a ChatExtra with the uid and, when the profile is present, nickname,
 * level and team short name. The extra is serialized to JSON and passed, with room id, client id
 * and the text, to ClientManager.publicChat, after which the screen finishes.
 */
package com.aldano.werewolfkilled.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.ChatExtra;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.util.common.CommonUtils;

/**
 * 游戏房间内输入公聊消息（狼聊），发送后回到房间
 */
public class GameSendChatMsgActivity extends BaseActivity implements View.OnClickListener {

    private EditText input_edit;
    private String roomId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.view_input_send);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once. If the extra is missing, roomId stays null and is still passed to publicChat.
        roomId = getIntent().getStringExtra("room_id");
        input_edit = (EditText) findViewById(R.id.input_edit);
        findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) return;
        if (v.getId() == R.id.send) {
            String content = input_edit.getText().toString().trim();
            // An empty message or a missing session returns silently, leaving the screen open with
            // its input.
            if (TextUtils.isEmpty(content) || WereWolfKilledApplication.getmUserBase() == null) {
                return;
            }
            ChatExtra chatExtra = new ChatExtra();
            chatExtra.setUid(WereWolfKilledApplication.getmUserBase().getUid());
            if (WereWolfKilledApplication.getmUserBase().getUserinfo() != null) {
                chatExtra.setUname(WereWolfKilledApplication.getmUserBase().getUserinfo().getNickname());
                // The numeric level is turned into a string by concatenation, for example 12
                // becomes "12".
                chatExtra.setUlv(WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() + "");
                chatExtra.setUshortname(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName());
            }
            // 参数顺序与 GRLInputManager 的公聊发送一致
            ClientManager.getInstance().publicChat(roomId, WereWolfKilledApplication.getmUserBase().getClient_id(),
                    new Gson().toJson(chatExtra), content);
            // The screen closes right after the call returns; delivery is left to ClientManager.
            finish();
        }
    }
}
