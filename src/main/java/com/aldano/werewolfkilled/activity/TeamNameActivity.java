/*
 * Lets the user type a short team tag and pick its colour from a grid, then hands the result back
 * to the caller with result code 100 under the extra "jiancheng". The colour grid, the edit field
 * and the bracketed preview all read the shared index current and the colors array, so a swatch
 * click updates current and redraws the adapter. The isFlag field marks unsaved edits. Back
 * navigation checks it and asks for confirmation before returning the original value kept in
 * linshi. Save returns the edited tag with the chosen colour string appended.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.view.LimitEditText;

/**
 * 选择简称颜色
 */
public class TeamNameActivity extends BaseActivity {
    String TAG = "wwk TeamNameActivity";
    private GridView gridview;
    private MyColorAdapter adapter;
    private String[] colors;
    private RelativeLayout save;
    private String teamname;
    private TextView zhandui_name;
    private LimitEditText jiancheng;
    private TextView jiancheng_;
    private RelativeLayout cancel_jiancheng;
    /**
     * Index into colors of the selected swatch; it starts at 0, which is also the default text
     * colour.
     */
    int current = 0;
    private String type;
    /**
     * Holds the incoming jianchengName unchanged (tag text followed by a colour string); leaving
     * without saving returns it, and onTextChanged compares against it.
     */
    private String linshi = "";
    private CommentDialogFragment dialogFragment;
    /**
     * When true, myFinish shows a confirmation dialog instead of closing at once.
     */
    private boolean isFlag = false;

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, TeamNameActivity.class));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_teamname);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridview = (GridView) findViewById(R.id.gridview);
        // Every entry is passed to Color.parseColor, and the array order fixes the grid positions
        // that current refers to.
        colors = getResources().getStringArray(R.array.team_color);
        save = (RelativeLayout) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinishForSave();
            }
        });
        teamname = getIntent().getStringExtra("teamname");
        type = getIntent().getStringExtra("type");
        save.setVisibility(View.VISIBLE);
        cancel_jiancheng = (RelativeLayout) findViewById(R.id.cancel_jiancheng);
        cancel_jiancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiancheng_.setText("");
                jiancheng.setText("");
            }
        });
        zhandui_name = (TextView) findViewById(R.id.zhandui_name);
        zhandui_name.setText(teamname);
        jiancheng_ = (TextView) findViewById(R.id.jiancheng_);
        jiancheng = (LimitEditText) findViewById(R.id.jiancheng);
        gridview.setCacheColorHint(0);
        adapter = new MyColorAdapter();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current = position;
                adapter.notifyDataSetChanged();
                // The colour is applied before the empty check, so an empty preview still shows
                // the new colour once the user starts typing.
                jiancheng_.setTextColor(Color.parseColor(colors[position]));
                if (!TextUtils.isEmpty(jiancheng.getText().toString().trim())) {
                    jiancheng_.setTextColor(Color.parseColor(colors[position]));
                    jiancheng_.setText("[" + jiancheng.getText().toString().trim() + "]");
                } else {
                    jiancheng_.setText("");
                }
                jiancheng.setTextColor(Color.parseColor(colors[position]));
                // setText trims the text and fires onTextChanged, which recomputes isFlag. The
                // check below then forces isFlag true for any non-empty tag, so a colour-only
                // change still counts as an edit.
                jiancheng.setText(jiancheng.getText().toString().trim());
                // setText puts the cursor at the start, so it is moved back to the end of the
                // trimmed text.
                jiancheng.setSelection(jiancheng.getText().toString().trim().length());
                if (!TextUtils.isEmpty(jiancheng.getText().toString().trim())) {
                    AppLog.i(TAG, "1111111");
                    isFlag = true;
                }
            }
        });
        jiancheng.setTextColor(Color.parseColor(colors[0]));
        jiancheng_.setTextColor(Color.parseColor(colors[0]));
        jiancheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    jiancheng_.setText("[" + s + "]");
                } else {
                    jiancheng_.setText("");
                }
                isFlag = false;
                // Builds the same tag-plus-colour string that Save returns. For example, typing
                // "AB" while current points at colour c gives "AB" + c. If that equals linshi, the
                // field is back to its starting value and isFlag stays false.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.equals(linshi, s.toString() + colors[current])) {
                    isFlag = true;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        // Restores an earlier tag: the value is the name followed by a colour string starting with
        // '#', split at the last '#'. With no '#', the whole string is the name and the first
        // colour is used.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("jianchengName"))) {
            String saved = getIntent().getStringExtra("jianchengName");
            int sep = saved.lastIndexOf("#");
            String savedName = sep >= 0 ? saved.substring(0, sep) : saved;
            String savedColor = sep >= 0 ? saved.substring(sep) : colors[0];
            jiancheng_.setTextColor(Color.parseColor(savedColor));
            jiancheng.setTextColor(Color.parseColor(savedColor));
            jiancheng_.setText("[" + savedName + "]");
            jiancheng.setText(savedName);
            // Selects the swatch whose colour string matches exactly; if none matches, current
            // keeps its value of 0.
            for (int i = 0; i < colors.length; i++) {
                if (TextUtils.equals(savedColor, colors[i])) {
                    current = i;
                }
            }
            adapter.notifyDataSetChanged();
            // Stored whole, name plus colour, so back navigation can return it unchanged.
            linshi = getIntent().getStringExtra("jianchengName");
        }
    }

    /**
     * Feeds one cell per entry of colors to the grid, drawing each swatch in its colour and
     * highlighting the one at current.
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(TeamNameActivity.this, R.layout.adapter_team_color_item, null);
                holder.team_color_ = convertView.findViewById(R.id.team_color_);
                holder.team_color_bg = convertView.findViewById(R.id.team_color_bg);
                holder.team_color_rel = convertView.findViewById(R.id.team_color_rel);
                // Each cell is square, with side (screen width − 102dp) / 5. For example, on a
                // 1080px screen at 3x density, 102dp is 306px, so the side is (1080 − 306) / 5 =
                // 154px after integer division.
                holder.team_color_rel.getLayoutParams().width = (WereWolfKilledApplication.getScreenWidth(TeamNameActivity.this) - CommonUtils.dip2px(TeamNameActivity.this, 102)) / 5;
                holder.team_color_rel.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(TeamNameActivity.this) - CommonUtils.dip2px(TeamNameActivity.this, 102)) / 5;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.team_color_.setBackgroundColor(Color.parseColor(colors[position]));
            // Recycled views may carry an old highlight, so both branches are needed. INVISIBLE
            // keeps the overlay's space in the layout.
            if (current == position) {
                holder.team_color_bg.setVisibility(View.VISIBLE);
            } else {
                holder.team_color_bg.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView team_color_;
            ImageView team_color_bg;
            RelativeLayout team_color_rel;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through myFinish, so it gets the same unsaved-edit prompt as
        // the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            myFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back navigation always answers the caller with code 100 and the original value in linshi, or
     * "" if there was none. When isFlag is set, that answer is only sent from the dialog's confirm
     * action, and cancelling just dismisses the dialog.
     */
    private void myFinish() {
        if (!isFlag) {
            Intent it = new Intent();
            if (TextUtils.isEmpty(linshi)) {
                it.putExtra("jiancheng", "");
            } else {
                it.putExtra("jiancheng", linshi);
            }
            setResult(100, it);
            finish();
        } else {
            dialogFragment = CommentDialogFragment.newInstance(true, true, "提示", "确定要放弃修改返回吗？", new CommentDialogFragment.IDilaogListener() {
                @Override
                public void onAction() {
                    Intent it = new Intent();
                    if (TextUtils.isEmpty(linshi)) {
                        it.putExtra("jiancheng", "");
                    } else {
                        it.putExtra("jiancheng", linshi);
                    }
                    setResult(100, it);
                    finish();
                }

                @Override
                public void onCancel() {
                    dialogFragment.dismissAllowingStateLoss();
                }
            });
            // A dialog is only shown if this new instance isn't already visible.
            if (dialogFragment != null && !dialogFragment.isVisible()) {
                dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
            }
        }
    }

    /**
     * Save returns the trimmed tag with the selected colour string appended, the same format
     * parsed from jianchengName at startup. An empty tag returns "" and drops the colour.
     */
    private void myFinishForSave() {
        Intent it = new Intent();
        if (!TextUtils.isEmpty(jiancheng.getText().toString().trim())) {
            it.putExtra("jiancheng", jiancheng.getText().toString().trim() + colors[current]);
        } else {
            it.putExtra("jiancheng", "");
        }
        setResult(100, it);
        finish();
    }

    private void dialogs() {
        CommentDialogFragment dialog = CommentDialogFragment.newInstance(true, true, "提示", "确定要放弃修改返回吗？", new CommentDialogFragment.IDilaogListener() {
            @Override
            public void onAction() {

            }

            @Override
            public void onCancel() {

            }
        });
        if (dialog != null && !dialog.isVisible()) {
            dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
        }
    }
}
