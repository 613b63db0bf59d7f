/*
 * Lets the user edit a team's short name, which must start with a Chinese character, and pick its
 * color from a grid, then save both to the server. onCreate reads the TeamInfo extra and splits
 * the stored short name into shorName and shorColor. It fills the preview and input with that name
 * and highlights the matching grid cell. The field current holds the selected color index and
 * links the grid click handler, the adapter, modifyTeam and onBackPressed. On success the updated
 * TeamInfo is broadcast and the screen closes.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class TeamUpdateNameActivity extends BaseActivity {
    private GridView gridview;
    /**
     * Loaded from R.array.team_color in onCreate; each entry must be a string Color.parseColor
     * accepts, and its index is the grid position and the value of current.
     */
    private String[] colors;
    private MyColorAdapter adapter;
    private RelativeLayout save;
    private EditText jiancheng;
    private TextView jiancheng_;
    private TextView zhandui_name;
    private String shorName = "";
    /**
     * Replaced by colors[0] in onCreate before parsing, so this default only matters if colors
     * were never loaded.
     */
    private String shorColor = "#FFFFFF";
    private TeamDetailBean.TeamInfo teamInfo;
    private View loading_layout;

    /**
     * Sends TeamInfo as a Serializable extra under "teaminfo", the key onCreate reads back.
     */
    public static void startActivity(Context ctx, TeamDetailBean.TeamInfo teamInfo) {
        Intent intent = new Intent(ctx, TeamUpdateNameActivity.class);
        intent.putExtra("teaminfo", teamInfo);
        ctx.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_team_update_name);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be non-null: getName, getShortName and isCanModifyShortName are called on it below
        // without checks.
        teamInfo = (TeamDetailBean.TeamInfo) getIntent().getSerializableExtra("teaminfo");
        gridview = (GridView) findViewById(R.id.gridview);
        colors = getResources().getStringArray(R.array.team_color);
        save = (RelativeLayout) findViewById(R.id.save);
        loading_layout = findViewById(R.id.loading_layout);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and shows a toast asking for the Chinese
                // short name; otherwise the trimmed text is saved.
                if (TextUtils.isEmpty(jiancheng.getText().toString().trim())) {
                    Toast.makeText(TeamUpdateNameActivity.this, "请设置简称汉字", Toast.LENGTH_SHORT).show();
                } else {
                    modifyTeam((jiancheng.getText().toString().trim()));
                }
            }
        });
        zhandui_name = (TextView) findViewById(R.id.zhandui_name);
        zhandui_name.setText(teamInfo.getName());
        jiancheng_ = (TextView) findViewById(R.id.jiancheng_);
        jiancheng = (EditText) findViewById(R.id.jiancheng);
        gridview.setCacheColorHint(0);
        adapter = new MyColorAdapter();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before notifyDataSetChanged so getView draws the highlight on the new cell.
                current = position;
                adapter.notifyDataSetChanged();
                jiancheng_.setTextColor(Color.parseColor(colors[position]));
                if (!TextUtils.isEmpty(jiancheng.getText().toString().trim())) {
                    jiancheng_.setTextColor(Color.parseColor(colors[position]));
                    jiancheng_.setText("[" + jiancheng.getText().toString().trim() + "]");
                } else {
                    jiancheng_.setText("");
                }
                jiancheng.setTextColor(Color.parseColor(colors[position]));
                // Re-setting the text runs the TextWatcher again, which rebuilds the preview or
                // clears the field if the first character is not Chinese; setSelection follows
                // because setText moves the cursor to the start.
                jiancheng.setText(jiancheng.getText().toString().trim());
                jiancheng.setSelection(jiancheng.getText().toString().trim().length());
            }
        });

        // short name is stored as "<name>#<color>"
        shorColor = colors[0];
        // Trace: "狼队#0xFF0000" splits into ["狼队", "0xFF0000"], and "0x" becomes "#", giving
        // "#FF0000"; "狼队#FF0000" gets a "#" prefix instead; with no "#" there is one part, so the
        // name is the whole string and the color stays colors[0].
        String[] ss = teamInfo.getShortName().split("#");
        if (ss.length > 0) {
            shorName = ss[0];
            if (ss.length > 1) {
                shorColor = ss[1];
                if (shorColor.contains("0x")) {
                    shorColor = shorColor.replace("0x", "#");
                } else if (!shorColor.contains("#")) {
                    shorColor = "#" + shorColor;
                }
            }
        }
        jiancheng_.setText("[" + shorName + "]");
        jiancheng.setText(shorName);
        jiancheng.setSelection(shorName.length());
        // Color.parseColor throws IllegalArgumentException if the parsed shorColor is not a format
        // it recognizes.
        jiancheng_.setTextColor(Color.parseColor(shorColor));
        jiancheng.setTextColor(Color.parseColor(shorColor));
        // No break, so with duplicate entries the last match wins; if nothing matches, current
        // stays 0 and the first cell is highlighted.
        for (int i = 0; i < colors.length; i++) {
            if (TextUtils.equals(colors[i], shorColor)) {
                current = i;
                adapter.notifyDataSetChanged();
            }
        }
        // Added after the initial setText above, so filling in the stored name does not pass
        // through this watcher.
        jiancheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Only the first character is checked, so later non-Chinese characters are
                    // kept. Clearing the field runs this method again with empty text, which takes
                    // the else branch and clears the preview too.
                    if (CommonUtils.isChinese(s.charAt(0))) {
                        jiancheng_.setText("[" + s + "]");
                    } else {
                        jiancheng_.setText("");
                        jiancheng.setText("");
                    }
                } else {
                    jiancheng_.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When the short name cannot be changed, the input and the color grid are disabled and the
        // last-change date is shown in its place.
        if(teamInfo.isCanModifyShortName()){
            //可以修改
            findViewById(R.id.txtKeyixiugai).setVisibility(View.VISIBLE);
            findViewById(R.id.txtBukexiugai).setVisibility(View.GONE);
        }else{
            //不可以修改
            findViewById(R.id.txtKeyixiugai).setVisibility(View.GONE);
            findViewById(R.id.txtBukexiugai).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.txtBukexiugai)).setText("上次修改时间"+CommonUtils.getTimeDateYMD_Style01(teamInfo.getModifyShortNameDate()));
            jiancheng.setEnabled(false);
            gridview.setEnabled(false);
        }
        findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * No separator is added between text and colors[current], so any "#" that onCreate later
     * splits on has to come from the color entry itself.
     */
    private void modifyTeam(final String text) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", teamInfo.getTeamId());
        // executeType 9 is the operation code sent for this request to WWK_GET_MODIFYTEAM.
        params.put("executeType", 9);
        params.put("shortName", text+colors[current]);
        client.post(WereWolfConstants.WWK_GET_MODIFYTEAM, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
            @Override
            public void onStart() {
                // The loading overlay shown here is hidden again in both onSuccess and onFailure.
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected DealTeamApplyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.logE("lishi", rawJsonData);
                Gson gson = new GsonBuilder().create();
                DealTeamApplyResult bean = null;
                try {
                    bean = gson.fromJson(rawJsonData, DealTeamApplyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DealTeamApplyResult response) {
                loading_layout.setVisibility(View.GONE);
                // If any level is null, the overlay is hidden and nothing else happens: no toast
                // and the screen stays open.
                if(response!=null&&response.getResult()!=null&&response.getResult().getData()!=null){
                    // A result of 1 is treated as success; any other value shows the server's
                    // resultDes in a toast.
                    if(response.getResult().getData().getResult()==1){
                        teamInfo.setShortName(text + colors[current]);
                        // Cleared so the local copy, and any receiver of the broadcast bundle,
                        // shows the name as locked.
                        teamInfo.setCanModifyShortName(false);
                        WereWolfKilledApplication.getmUserBase().getUserinfo().setTeamShortName(text+colors[current]);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("teaminfo", teamInfo);
                        // Broadcasts the updated teamInfo in a bundle under this action string and
                        // code 1048581.
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_team_info", 1048581, bundle);
                        finish();
                        Toast.makeText(TeamUpdateNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(TeamUpdateNameActivity.this, response.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DealTeamApplyResult response) {
                // Failures only hide the overlay; the user gets no message and can press save
                // again.
                loading_layout.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Index of the selected color in colors, starting at 0; written by the grid click handler and
     * the matching loop in onCreate, read by getView, modifyTeam and onBackPressed.
     */
    int current = 0;

    /**
     * Supplies one square cell per entry in colors; getItem and getItemId both return the position
     * itself.
     */
    class MyColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(TeamUpdateNameActivity.this, R.layout.adapter_team_color_item, null);
                holder.team_color_ = (ImageView) convertView.findViewById(R.id.team_color_);
                holder.team_color_bg = (ImageView) convertView.findViewById(R.id.team_color_bg);
                holder.team_color_rel = (RelativeLayout) convertView.findViewById(R.id.team_color_rel);
                // Cell side is (screen width − 102dp in pixels) / 5 using integer division; for
                // example, a 1080px screen where dip2px gives 306 yields 774 / 5 = 154px. Width
                // and height are set only when the view is first inflated, since recycled views
                // keep them.
                holder.team_color_rel.getLayoutParams().width = (WereWolfKilledApplication.getScreenWidth(TeamUpdateNameActivity.this) - CommonUtils.dip2px(TeamUpdateNameActivity.this, 102)) / 5;
                holder.team_color_rel.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(TeamUpdateNameActivity.this) - CommonUtils.dip2px(TeamUpdateNameActivity.this, 102)) / 5;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.team_color_.setBackgroundColor(Color.parseColor(colors[position]));
            // INVISIBLE rather than GONE keeps the highlight's space, so cells do not change size
            // when the selection moves.
            if (current == position) {
                holder.team_color_bg.setVisibility(View.VISIBLE);
            } else {
                holder.team_color_bg.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView team_color_, team_color_bg;
            RelativeLayout team_color_rel;
        }
    }
    @Override
    public void onBackPressed() {
        // Compares the stored value with shorName, the name parsed in onCreate, joined to the
        // selected color. Edits to the text alone do not trigger the prompt; a changed color does.
        // A stored value in another form, such as one with "0x", also never matches.
        if(!TextUtils.equals(teamInfo.getShortName(),shorName+colors[current])){
            // Does nothing when CommonUtils.isFastDoubleClick reports a rapid repeat, so repeated
            // back presses do not stack dialogs.
            if (!CommonUtils.isFastDoubleClick()) {
                CommentDialogFragment dialog = CommentDialogFragment.newInstance(true, true, "提示", "确定要放弃修改返回吗？", new CommentDialogFragment.IDilaogListener() {
                    @Override
                    public void onAction() {
                        // Confirming closes the screen without saving; cancelling leaves it open.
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
        }else {
            super.onBackPressed();

        }
    }
}
