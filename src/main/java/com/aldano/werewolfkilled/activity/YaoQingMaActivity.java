/*
 * Lets the user type or paste a code of at most ten characters, sends it to the server, and shows
 * what the server reports. onCreate wires the buttons and the input field. onClick sends the code
 * through duihuan, which posts it and parses the JSON reply into a YaoqingmaBean. On status "200",
 * and only while the activity is resumed, the reward string goes to resoveData, which turns it
 * into a toast, a single reward dialog or a combined two-reward dialog. The loading overlay stays
 * visible from the request start until its success or failure callback.
 */
package com.aldano.werewolfkilled.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.YaoqingmaBean;
import com.aldano.werewolfkilled.dialog.GetJoyDialogFragment;
import com.aldano.werewolfkilled.dialog.GetJoyTwoDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class YaoQingMaActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_input;
    private TextView btnDuihuan;
    /**
     * Overlay shown in onStart of the request and hidden in both onSuccess and onFailure, so it
     * never outlives the request.
     */
    private View loading_layout;
    /**
     * Clear button; it is only visible while the field holds text, and tapping it empties the
     * field.
     */
    private ImageView closeBtn;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_yao_qing_ma);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit_input = (EditText) findViewById(R.id.edit_input);
        btnDuihuan = (TextView) findViewById(R.id.btnDuihuan);
        loading_layout = findViewById(R.id.loading_layout);
        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        btnDuihuan.setOnClickListener(this);
        findViewById(R.id.yaoqingma_back).setOnClickListener(this);

        edit_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic setText calls below, so the
                // clear button always matches the current content.
                if (!TextUtils.isEmpty(s)) {
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    closeBtn.setVisibility(View.GONE);
                }

                // Cuts input to ten characters; for example, typing an eleventh character sets the
                // first ten back, which re-enters this watcher with length 10 and stops there. The
                // setSelection call is needed because setText moves the cursor to the start.
                if (!TextUtils.isEmpty(s) && s.length() > 10) {
                    edit_input.setText(s.subSequence(0, 10));
                    edit_input.setSelection(10);
                }
            }
        });


        edit_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Only clipboard text of exactly ten characters replaces the field; shorter or
                // longer clipboard text leaves the field as it is. Trimming happens after the
                // length check, so ten characters with surrounding spaces end up shorter.
                if (!TextUtils.isEmpty(clipboardManager.getText()) && clipboardManager.getText().length() == 10) {
                    edit_input.setText(clipboardManager.getText().toString().trim());
                    // Cursor goes to the end, using the trimmed length, which matches the text
                    // that was actually set.
                    edit_input.setSelection(clipboardManager.getText().toString().trim().length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yaoqingma_back:
                finish();
                break;

            case R.id.btnDuihuan:
                // Blank or whitespace-only input sends no request; the trimmed text is what the
                // server receives.
                if (!TextUtils.isEmpty(edit_input.getText().toString().trim())) {
                    duihuan();
                }
                break;

            case R.id.closeBtn:
                edit_input.setText("");
                break;
        }
    }

    private void duihuan() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The form carries the user id from the application, the trimmed code and the app's
        // channel name.
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("code", edit_input.getText().toString().trim());
        params.put("channel_code", CommonUtils.getChannelName(this));
        client.post(WereWolfConstants.WWK_YAOQINGMA, params, new BaseJsonHttpResponseHandler<YaoqingmaBean>() {
            @Override
            public void onStart() {
                // The overlay is made visible before the request proceeds, so repeated taps happen
                // behind it.
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected YaoqingmaBean parseResponse(String response, boolean responseHeader) throws Throwable {
                AppLog.e("yaoqingma", response);
                Gson gson = new GsonBuilder().create();
                YaoqingmaBean bean = null;
                try {
                    bean = gson.fromJson(response, YaoqingmaBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, YaoqingmaBean response) {
                // A null bean or one that is not ok shows nothing. The statuses "0" and "-1" get a
                // toast, and any other status is ignored silently.
                loading_layout.setVisibility(View.GONE);
                if (response != null && response.isOk()) {
                    // Only this status leads to a reward display; getResult is assumed non-null
                    // once isOk holds.
                    if (TextUtils.equals(response.getResult().getStatus(), "200")) {
                        if (isActivityResumed) {//离开界面后不再弹奖励框
                            resoveData(response.getResult().getRewards());
                        }
                    } else if (TextUtils.equals(response.getResult().getStatus(), "0")) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "用户不存在");
                    } else if (TextUtils.equals(response.getResult().getStatus(), "-1")) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "已参与活动或已过期");
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, YaoqingmaBean errorResponse) {
                // Network or HTTP failure only removes the overlay; the user gets no message.
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    // Rewards are comma-separated entries ("bd", "frame" or "item"); several entries are joined with '#'
    private void resoveData(String answerStr) {
        // Single-entry branches are tested in order bd, frame, item using contains, so an entry
        // whose text holds "bd" is always treated as silver diamonds. For "bd,50", the split gives
        // index 1 = "50" and the toast reports 50.
        if (answerStr.contains("bd") && !answerStr.contains("#")) {
            String[] answerStrs = answerStr.split(",");
            String answer = answerStrs[1];
            MyToastUtils.makeSysToast(WereWolfKilledApplication.getApp(), "领取成功，获得" + answer + "银钻");
        } else if (answerStr.contains("frame") && !answerStr.contains("#")) {
            String[] answerStrs = answerStr.split(",");
            String answer = answerStrs[1];
            String pro = answerStrs[2];
            // The frame id is parsed from the second field and looked up in avatarMap; an unknown
            // id shows nothing, and a non-numeric id throws NumberFormatException. The dialog
            // always gets a count of 0 for frames.
            if (WereWolfKilledApplication.avatarMap.get(Integer.parseInt(answer)) != null)
                GetJoyDialogFragment.newInstance(WereWolfKilledApplication.avatarMap.get(Integer.parseInt(answer)).getName(), 0, WereWolfKilledApplication.avatarMap.get(Integer.parseInt(answer)).getIcon(), new GetJoyDialogFragment.JoyCallBack() {
                    @Override
                    public void callBack() {
                    }
                }).show(getSupportFragmentManager(), GetJoyDialogFragment.TAG);

        } else if (answerStr.contains("item") && !answerStr.contains("#")) {
            String[] answerStrs = answerStr.split(",");
            String answer = answerStrs[1];
            String number = answerStrs[2];
            // Items use shopMap, with the third field as the quantity; for "item,3,5", item 3 is
            // shown with quantity 5.
            if (WereWolfKilledApplication.shopMap.get(Integer.parseInt(answer)) != null)
                GetJoyDialogFragment.newInstance(WereWolfKilledApplication.shopMap.get(Integer.parseInt(answer)).getName(), Integer.parseInt(number), WereWolfKilledApplication.shopMap.get(Integer.parseInt(answer)).getIcon(), new GetJoyDialogFragment.JoyCallBack() {
                    @Override
                    public void callBack() {
                    }
                }).show(getSupportFragmentManager(), GetJoyDialogFragment.TAG);
        } else if (answerStr.contains("#")) {
            // With several entries, only the first one containing "bd" is toasted; the loop breaks
            // after it.
            List<String> strings = Arrays.asList(answerStr.split("#"));
            String answerBd = null;
            for (int i = 0; i < strings.size(); i++) {
                if (strings.get(i).contains("bd")) {
                    answerBd = strings.get(i);
                    String[] answerStrs = strings.get(i).split(",");
                    String answer = answerStrs[1];
                    MyToastUtils.makeSysToast(WereWolfKilledApplication.getApp(), "领取成功，获得" + answer + "银钻");
                    break;
                }
            }
            // Removes every entry textually equal to that bd entry. When there was none, answerBd
            // stays null and TextUtils.equals returns false for each entry, so all entries are
            // kept.
            List<String> strs = new ArrayList<>();
            for (String str : strings) {
                if (!TextUtils.equals(str, answerBd)) {
                    strs.add(str);
                }
            }
            // One remaining entry is shown with the same single-reward dialogs as above.
            if (strs.size() == 1) {
                if (strs.get(0).contains("frame")) {
                    String[] answerStrs = strs.get(0).split(",");
                    String answer = answerStrs[1];
                    String pro = answerStrs[2];
                    if (WereWolfKilledApplication.avatarMap.get(Integer.parseInt(answer)) != null)
                        GetJoyDialogFragment.newInstance(WereWolfKilledApplication.avatarMap.get(Integer.parseInt(answer)).getName(), 0, WereWolfKilledApplication.avatarMap.get(Integer.parseInt(answer)).getIcon(), new GetJoyDialogFragment.JoyCallBack() {
                            @Override
                            public void callBack() {
                            }
                        }).show(getSupportFragmentManager(), GetJoyDialogFragment.TAG);
                } else if (strs.get(0).contains("item")) {
                    String[] answerStrs = strs.get(0).split(",");
                    String answer = answerStrs[1];
                    String number = answerStrs[2];
                    if (WereWolfKilledApplication.shopMap.get(Integer.parseInt(answer)) != null)
                        GetJoyDialogFragment.newInstance(WereWolfKilledApplication.shopMap.get(Integer.parseInt(answer)).getName(), Integer.parseInt(number), WereWolfKilledApplication.shopMap.get(Integer.parseInt(answer)).getIcon(), new GetJoyDialogFragment.JoyCallBack() {
                            @Override
                            public void callBack() {
                            }
                        }).show(getSupportFragmentManager(), GetJoyDialogFragment.TAG);
                }
            } else {
                // With zero or several remaining entries, the last frame entry and the last item
                // entry win. For "bd,10#frame,4,1#item,7,2", the toast shows 10, then frame 4 and
                // item 7 with quantity 2 go to one combined dialog. For "bd,10#", split drops the
                // trailing empty string, so strs is empty and only the toast appears.
                String[] answerStrsFrame = null;
                String[] answerStrsItem = null;
                for (String str : strs) {
                    if (str.contains("frame")) {
                        answerStrsFrame = str.split(",");
                    } else if (str.contains("item")) {
                        answerStrsItem = str.split(",");
                    }
                }
                // The combined dialog appears only when both kinds are present and both ids
                // resolve in their maps; otherwise no dialog is shown at all.
                if (answerStrsFrame != null && answerStrsItem != null
                        && WereWolfKilledApplication.avatarMap.get(Integer.parseInt(answerStrsFrame[1])) != null
                        && WereWolfKilledApplication.shopMap.get(Integer.parseInt(answerStrsItem[1])) != null) {
                    GetJoyTwoDialogFragment.newInstance(WereWolfKilledApplication.avatarMap.get(Integer.parseInt(answerStrsFrame[1])).getName(),
                            0, WereWolfKilledApplication.avatarMap.get(Integer.parseInt(answerStrsFrame[1])).getIcon(),
                            WereWolfKilledApplication.shopMap.get(Integer.parseInt(answerStrsItem[1])).getName(), Integer.parseInt(answerStrsItem[2]),
                            WereWolfKilledApplication.shopMap.get(Integer.parseInt(answerStrsItem[1])).getIcon()
                    ).show(getSupportFragmentManager(), GetJoyDialogFragment.TAG);
                }
            }

        }
    }
}
