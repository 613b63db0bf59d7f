/*
 * Lets the signed-in user edit their profile (avatar, nickname, gender, the constellation field
 * sent as "seat", city and signature) and post the changes to the server. The fields start from
 * the application's shared user record. The activity also acts as a TextWatcher on four of the
 * inputs, so every edit re-runs checkUserInfo, which compares the screen with that record and
 * shows the send button only when something differs. The nickname and signature fields have their
 * own watchers that replace emoji and roll back edits that exceed a length limit. The send button,
 * gender popup, avatar upload callback and back-press dialog all end in updateUserInfoFirst, which
 * on an ok reply writes the values back to the shared record, broadcasts, and finishes.
 */
package com.aldano.werewolfkilled.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.EditSaveDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.FontUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 用户信息页
 */
public class EditUserInfoActivity extends AbsPicActivity implements TextWatcher {
    private TextView edituserinfo_title, btn_send;
    private CircularImageView avatar;
    private EditText nick, sign, location;
    private TextView gender, age;
    private EditText constellation;
    /**
     * URL from the latest finished avatar upload. It stays empty until then. Once non-empty, it
     * alone makes checkUserInfo report a change, and it is sent as both the full and the thumbnail
     * picture.
     */
    private String headPic;
    /**
     * Upper bound on the trimmed nickname length, in chars. It is static, so every instance shares
     * the value.
     */
    public static int MAX_NAME_NUM = 10;
    private int MAX_DES_NUM = 30;
    /**
     * Last nickname text seen within the limit, captured before each edit. afterTextChanged
     * restores it when an edit goes past the limit.
     */
    private String currentName = "";
    private String currentDes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        avatar = (CircularImageView) findViewById(R.id.avatar);
        // The stored picture is loaded only when it is non-empty. Otherwise the layout's default
        // image stays.
        if (!TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic()))
            WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic(), avatar);
        nick = (EditText) findViewById(R.id.content_nick);
        edituserinfo_title = (TextView) findViewById(R.id.edituserinfo_title);
        btn_send = (TextView) findViewById(R.id.btn_send);
        FontUtils.setTextType(WereWolfKilledApplication.applicationContext, edituserinfo_title);
        FontUtils.setTextType(WereWolfKilledApplication.applicationContext, btn_send);
        age = (TextView) findViewById(R.id.content_age);
        gender = (TextView) findViewById(R.id.content_gender);
        constellation = (EditText) findViewById(R.id.content_constellation);
        location = (EditText) findViewById(R.id.content_location);
        sign = (EditText) findViewById(R.id.content_sign);
        // Opens the base class's picture flow with id 0. The chosen file comes back through
        // loadLocalPicAfterSelect and the uploaded URL through actionPicAfterUpload.
        findViewById(R.id.avatar_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhotoBtnClick(findViewById(R.id.main_content), 0);
            }
        });
        // Fields are filled before the nickname and signature watchers below are attached, so the
        // initial setText calls don't run their emoji and length logic.
        initData(WereWolfKilledApplication.getmUserBase().getUserinfo());

        nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Worked case with MAX_NAME_NUM 10: before typing into "abcdefghij", that text is
                // saved. Typing "k" makes 11 chars, so afterTextChanged puts back "abcdefghij"
                // with the cursor at 10. The snapshot is taken only while the trimmed text is
                // within the limit.
                final String toString = s.toString().trim();
                if (toString.length() <= MAX_NAME_NUM)
                    currentName = s.toString().trim();
                // The cursor is remembered only while the text has no emoji. After an emoji is
                // replaced, the cursor goes back to where it was before the insertion.
                if (!CommonUtils.checkEmojText(s.toString().trim())) {
                    indexName = nick.getSelectionStart();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                final String toString = s.toString();
                // An empty field returns early, so clearing the nickname is never rolled back.
                if (TextUtils.isEmpty(toString))
                    return;
                // Emoji are handled before length. setText fires this watcher again with the new
                // text. The length test here uses the untrimmed text, while the snapshot is
                // trimmed.
                if (CommonUtils.checkEmojText(toString)) {
                    nick.setText(CommonUtils.replaceEmojText(toString));
                    nick.setSelection(indexName);
                } else if (toString.length() > MAX_NAME_NUM) {
                    nick.setText(currentName);
                    nick.setSelection(currentName.length());
                }
            }
        });
        // Same scheme as the nickname watcher, using MAX_DES_NUM (30), currentDes and indexDes for
        // the signature.
        sign.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                final String toString = s.toString().trim();
                if (toString.length() <= MAX_DES_NUM)
                    currentDes = s.toString().trim();
                if (!CommonUtils.checkEmojText(s.toString().trim())) {
                    indexDes = sign.getSelectionStart();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String toString = s.toString();
                if (TextUtils.isEmpty(toString))
                    return;
                if (CommonUtils.checkEmojText(toString)) {
                    sign.setText(CommonUtils.replaceEmojText(toString));
                    sign.setSelection(indexDes);
                } else if (toString.length() > MAX_DES_NUM) {
                    sign.setText(currentDes);
                    sign.setSelection(currentDes.length());
                }
            }
        });
    }

    @Override
    protected void setContentView() {
        // Supplies the layout for the base class hook. The views looked up in onCreate come from
        // it.
        setContentView(R.layout.activity_edit_user_info);
    }

    /**
     * A null record leaves every field empty and attaches no change watchers, so the send button
     * never appears. Gender 1 shows 男 and any other value shows 女. The age text is always cleared.
     */
    private void initData(UserInfo info) {
        if (info != null) {
            nick.setText(info.getNickname());
            nick.setSelection(info.getNickname().length());
            age.setText("");
            currentGender = info.getGender();
            gender.setText(info.getGender() == 1 ? "男" : "女");
            constellation.setText(info.getSeat());
            location.setText(info.getCity());
            sign.setText(info.getSignature());
            gender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReportPop();
                }
            });
            // This activity's watcher is attached only after all fields are filled, so populating
            // them doesn't trigger checkUserInfo or its empty-nickname toast.
            nick.addTextChangedListener(this);
            constellation.addTextChangedListener(this);
            location.addTextChangedListener(this);
            sign.addTextChangedListener(this);
        }
    }

    /**
     * Gender currently chosen on screen. It starts from the stored record and changes only through
     * the popup. checkUserInfo compares it with the record and it is sent as the "gender"
     * parameter.
     */
    private int currentGender;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after each edit to nickname, constellation, city or signature. On a valid change it
     * shows the send button and replaces its click listener, which reads the fields at click time,
     * so stale values are never sent. Otherwise the button is hidden.
     */
    @Override
    public void afterTextChanged(Editable s) {//不允许为空
        if (checkUserInfo()) {
            btn_send.setVisibility(View.VISIBLE);
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no new upload, the stored headpic and headpicthumb are resent
                    // unchanged. After an upload, the uploaded URL fills both parameters.
                    updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
                            TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender, nick.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString().trim(), constellation.getText().toString().trim());
                }
            });
        } else {
            btn_send.setVisibility(View.GONE);
        }
    }

    /**
     * Cursor positions captured before an edit by the nickname and signature watchers. They are
     * restored after emoji replacement.
     */
    private int indexName, indexDes;

    /**
     * Returns false for a blank or over-long trimmed nickname, and the blank case also shows a
     * toast. Otherwise it returns true if headPic is set or any trimmed field differs from the
     * record. TextUtils.equals treats null and "" as different, so a stored null city against an
     * empty field counts as a change.
     */
    private boolean checkUserInfo() {
        if (TextUtils.isEmpty(nick.getText().toString().trim())) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (nick.getText().toString().trim().length() > MAX_NAME_NUM) {
            return false;
        } else {
            UserInfo userinfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
            boolean isChanged = false;
            if (!TextUtils.isEmpty(headPic))
                isChanged = true;
            if (!TextUtils.equals(userinfo.getNickname(), nick.getText().toString().trim()))
                isChanged = true;
            if (!TextUtils.equals(userinfo.getCity(), location.getText().toString().trim()))
                isChanged = true;
            if (!TextUtils.equals(userinfo.getSignature(), sign.getText().toString().trim()))
                isChanged = true;
            if (!TextUtils.equals(userinfo.getSeat(), constellation.getText().toString().trim()))
                isChanged = true;
            if (currentGender != userinfo.getGender())
                isChanged = true;
            return isChanged;
        }
    }

    /**
     * Posts every field as form parameters in one request. Gender goes as a decimal string, e.g. 1
     * becomes "1". The parameter values are captured as final so the response handler can copy
     * them into the record.
     */
    private void updateUserInfoFirst(final String headPic, final String headpicthumb, final int currentGender, final String nick, final String sign, final String location, final String constellation) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("headpic", headPic);
        params.put("headpicthumb", headpicthumb);
        params.put("gender", "" + currentGender);
        params.put("nickname", nick);
        params.put("seat", constellation);
        params.put("city", location);
        params.put("signature", sign);
        client.post(WereWolfConstants.WWK_USERINFO_UPDATE, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Malformed JSON is logged and yields null. Neither onSuccess branch then runs, so
                // the user sees nothing and stays on the screen.
                Gson gson = new GsonBuilder().create();
                BaseResultInfo info = null;
                try {
                    info = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return info;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String rawJsonResponse, BaseResultInfo info) {
                // The shared record is changed only on an ok reply. It is updated and set back
                // before the broadcast, so screens refreshing on the broadcast read the new
                // values. Then this activity closes.
                if (info != null && info.isOk()) {
                    UserInfo userinfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    userinfo.setHeadpic(headPic);
                    userinfo.setHeadpicthumb(headpicthumb);
                    userinfo.setNickname(nick);
                    userinfo.setCity(location);
                    userinfo.setGender(EditUserInfoActivity.this.currentGender);
                    userinfo.setSeat(constellation);
                    userinfo.setSignature(sign);
                    WereWolfKilledApplication.getmUserBase().setUserinfo(userinfo);
                    /**通知个人页个人信息更新*/
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_ui");
                    EditUserInfoActivity.this.finish();
                } else if (info != null) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "错误提醒：" + info.getReason());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo info) {
                // Transport or HTTP failure. A toast asks the user to retry and the edits stay on
                // screen.
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常请重试");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With a valid unsaved change, a dialog appears. Its first listener saves, and the
        // activity closes only after an ok reply. Its second listener discards by finishing. With
        // no change, or a blank or over-long nickname, back works normally.
        if (checkUserInfo()) {
            EditSaveDialogFragment.newInstance(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //修改用户信息
                    updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
                            TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender, nick.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString().trim(), constellation.getText().toString().trim());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show(getSupportFragmentManager(), "EditSaveDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    private void showReportPop() {
        // The popup fills the screen over a translucent dark background and is anchored at the
        // bottom of the main content. Being focusable and outside-touchable, with a background
        // set, lets a touch outside its content dismiss it.
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_report_main, null);
        final PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        pop.showAtLocation(findViewById(R.id.main_content), Gravity.BOTTOM, 0, 0);
        // Picking boy sets 1, matching the mapping in initData. Gender isn't an EditText, so the
        // send-button check from afterTextChanged is repeated here.
        popView.findViewById(R.id.boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                currentGender = 1;
                gender.setText("男");
                if (checkUserInfo()) {
                    btn_send.setVisibility(View.VISIBLE);
                    btn_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
                                    TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender, nick.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString().trim(), constellation.getText().toString().trim());
                        }
                    });
                } else {
                    btn_send.setVisibility(View.GONE);
                }
            }
        });
        // Picking girl sets 0, which initData also shows as 女, then repeats the same send-button
        // check.
        popView.findViewById(R.id.girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                currentGender = 0;
                gender.setText("女");
                if (checkUserInfo()) {
                    btn_send.setVisibility(View.VISIBLE);
                    btn_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
                                    TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender, nick.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString().trim(), constellation.getText().toString().trim());
                        }
                    });
                } else {
                    btn_send.setVisibility(View.GONE);
                }
            }
        });
        // Cancel only closes the popup. The gender stays as it was.
        popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    /**
     * Shows the picked local file at once, before upload. headPic is still unset here, so this
     * alone doesn't reveal the send button.
     */
    @Override
    protected void loadLocalPicAfterSelect(String picPath) {
        WereWolfKilledApplication.displayImage(picPath, avatar);
    }

    /**
     * Only the 100-size URL is kept. Setting headPic makes checkUserInfo report a change, so a
     * valid nickname now brings up the send button.
     */
    @Override
    protected void actionPicAfterUpload(String picName, String pic100Url) {
        headPic = pic100Url;
        if (checkUserInfo()) {
            btn_send.setVisibility(View.VISIBLE);
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
                            TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender, nick.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString().trim(), constellation.getText().toString().trim());
                }
            });
        } else {
            btn_send.setVisibility(View.GONE);
        }
    }
}
