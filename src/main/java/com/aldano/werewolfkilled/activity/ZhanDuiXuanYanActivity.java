/*
 * Edits a team's declaration text, up to 100 characters, and saves it to the server. The team's
 * current info arrives as a serializable "teaminfo" extra; it fills the editor and is the baseline
 * for spotting unsaved edits. A text watcher enforces the limit and keeps the counter in step.
 * Save calls modifyTeam, which on a result of 1 writes the new text into teamInfo, broadcasts it
 * and closes the screen. Back, from the button or the system, asks for confirmation only when the
 * trimmed text differs from the saved one.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.DealTeamApplyResult;
import com.aldano.werewolfkilled.bean.TeamDetailBean;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.apache.http.Header;

public class ZhanDuiXuanYanActivity extends BaseActivity implements View.OnClickListener{
    private View llBack;//返回键
    private View loading_layout;//加载动画
    private TextView txtSave;//保存
    private TextView txtinputNums;//已经输入的字数
    private EditText edtInputContent;//输入的内容
    /**
     * Copy taken from the intent; a successful save changes its declaration and sends it in the
     * broadcast, and onBackPressed compares the editor text against it.
     */
    private TeamDetailBean.TeamInfo teamInfo;
    public static void statXuanYanActivity(Context context, TeamDetailBean.TeamInfo teamInfo)
    {
        Intent intent = new Intent(context,ZhanDuiXuanYanActivity.class);
        intent.putExtra("teaminfo",teamInfo);
        context.startActivity(intent);
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhan_dui_xuan_yan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present with a non-null declaration, because its length is read
        // straight after.
        teamInfo = (TeamDetailBean.TeamInfo) getIntent().getSerializableExtra("teaminfo");
        llBack = findViewById(R.id.llBack);
        loading_layout = findViewById(R.id.loading_layout);
        txtSave = (TextView) findViewById(R.id.txtSave);
        edtInputContent = (EditText) findViewById(R.id.edtInputContent);
        edtInputContent.setText(teamInfo.getDeclaration());
        edtInputContent.setSelection(teamInfo.getDeclaration().length());
        edtInputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reports the action as handled only for an Enter key event, so Enter is consumed
                // here rather than passed on.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        txtinputNums = (TextView) findViewById(R.id.txtInputNums);
        txtinputNums.setText(teamInfo.getDeclaration().length()+"/"+100);
        edtInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit and the counter apply to the trimmed text, so leading and trailing
                // spaces are not counted.
                String inputStr = s.toString().trim();
                if(inputStr.length()>100)
                {
                    // Example: pasting until the trimmed text is 105 characters keeps the first
                    // 100. The setText below fires this watcher again, which then sees 100
                    // characters and takes the else branch.
                    inputStr = inputStr.substring(0,100);
                    edtInputContent.setText(inputStr);
                    // Puts the caret back at the end after the text is replaced.
                    edtInputContent.setSelection(inputStr.length());
                    txtinputNums.setText(100+"/"+100);
                }
                else
                    txtinputNums.setText(inputStr.length()+"/"+100);
            }
        });
        // Both clicks go through onClick; the back button calls onBackPressed, so it gets the same
        // unsaved-changes check as the system back key.
        llBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llBack)
        {
            onBackPressed();
        }
        else if(v.getId() == R.id.txtSave)
        {
            modifyTeam();
        }
    }
    /**
     * 修改战队
     * */
    private void modifyTeam()
    {
        // Blank input is not sent, and no message is shown.
        if(TextUtils.isEmpty(edtInputContent.getText().toString().trim()))
            return;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        // This request sends the match token as login_token, unlike the list and decision
        // requests, which send getToken().
        params.put("login_token",WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", teamInfo.getTeamId());
        params.put("executeType",7);
        params.put("declaration", edtInputContent.getText().toString().trim());
        client.post(WereWolfConstants.WWK_GET_MODIFYTEAM, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected DealTeamApplyResult parseResponse(String s, boolean b) throws Throwable {
                AppLog.logE("lishi", s);
                DealTeamApplyResult baseResult = null;
                Gson gson = new GsonBuilder().create();
                try {
                    baseResult = gson.fromJson(s, DealTeamApplyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResult;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, DealTeamApplyResult shopList) {
                loading_layout.setVisibility(View.GONE);
                if(shopList==null||shopList.getResult()==null||shopList.getResult().getData()==null)
                {
                    Toast.makeText(ZhanDuiXuanYanActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the local copy is updated before the broadcast, so receivers get the
                // saved text.
                if(shopList.getResult().getData().getResult()==1)
                {
                    teamInfo.setDeclaration(edtInputContent.getText().toString().trim());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("teaminfo",teamInfo);
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_team_info", 1048581, bundle);
                    Toast.makeText(ZhanDuiXuanYanActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
                else
                    Toast.makeText(ZhanDuiXuanYanActivity.this,shopList.getResult().getData().getResultDes(),Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, DealTeamApplyResult shopListBaseResult) {
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Compares the trimmed text with the stored declaration; unchanged text leaves at once
        // through the default back handling.
        if(!TextUtils.equals(edtInputContent.getText().toString().trim(),teamInfo.getDeclaration()))
        {
            // Ignores rapid repeat presses so that a second dialog is not stacked on the first.
            if (CommonUtils.isFastDoubleClick()) {
                return;
            }
            CommentDialogFragment dialog = CommentDialogFragment.newInstance(true, true, "提示", "确定要放弃修改返回吗？", new CommentDialogFragment.IDilaogListener() {
                @Override
                public void onAction() {
                    // Confirming leaves the screen without saving.
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
            if (dialog != null && !dialog.isVisible()) {
                dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
            }
        }
        else
            super.onBackPressed();
    }
}
