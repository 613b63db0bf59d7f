/*
 * Lets the user edit a team's join-approval settings: an approval toggle and a minimum score value
 * held in tiantiFen. It reads the team from the launching intent and asks the server for the list
 * of selectable score values. The user picks a value from a drop-down PopupWindow list. Saving
 * posts both settings, and on a result of 1 it updates teamInfo, broadcasts it and finishes. A
 * back press asks for confirmation when either setting differs from the values in teamInfo.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.CreateTeamBean;
import com.aldano.werewolfkilled.bean.DealTeamApplyResult;
import com.aldano.werewolfkilled.bean.TeamDetailBean;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CheckImageView;

import java.util.List;

import org.apache.http.Header;

public class SheZhiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Approval toggle; its isOpen() state is what gets posted and compared on back press.
     */
    private CheckImageView customCheck;

    private View llTiaojian;

    private TextView txtTiaojian;
    private ImageView imgTiaojian;

    private View loading_layout;

    /**
     * Built lazily on the first showPop() call and reused afterwards, so its list and listeners
     * are set up only once.
     */
    private PopupWindow setPopWind;
    /**
     * Stays null until the level request succeeds with a non-null data block; while null, tapping
     * llTiaojian shows a toast instead of the popup.
     */
    private List<Integer> levelListData;
    /**
     * Currently selected score threshold, where 0 means no limit. It starts from teamInfo and is
     * changed only by a popup selection.
     */
    private long tiantiFen;

    /**
     * Team being edited, received as a Serializable extra. It is updated in place and broadcast
     * only after a successful save.
     */
    private TeamDetailBean.TeamInfo teamInfo;

    /**
     * Callers must use this launcher (or set the same "teaminfo" extra) because onCreate
     * dereferences the extra without a null check.
     */
    public static void startSheZhiActivity(Context mContext, TeamDetailBean.TeamInfo teamInfo) {
        Intent mIntent = new Intent(mContext, SheZhiActivity.class);
        mIntent.putExtra("teaminfo", teamInfo);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_she_zhi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamInfo = (TeamDetailBean.TeamInfo) getIntent().getSerializableExtra("teaminfo");

        customCheck = (CheckImageView) findViewById(R.id.customCheck);
        llTiaojian = findViewById(R.id.llTiaojian);
        txtTiaojian = (TextView) findViewById(R.id.txtTiaojian);
        imgTiaojian = (ImageView) findViewById(R.id.imgTiaojian);
        loading_layout = findViewById(R.id.loading_layout);

        findViewById(R.id.llBack).setOnClickListener(this);
        // The toggle starts from the saved approval flag, so onBackPressed sees no change until
        // the user taps it.
        customCheck.setOpen(teamInfo.isApprove());
        customCheck.setOnClickListener(this);
        llTiaojian.setOnClickListener(this);
        findViewById(R.id.txtSave).setOnClickListener(this);

        // The request is asynchronous, so initLevel fills the label from teamInfo right away while
        // levelListData is still null.
        getLevelApi();
        initLevel();
    }

    /**
     * Maps the saved threshold to its label; for example 1800 shows "1800(铂金)", 0 shows "无限制", and
     * an unlisted value such as 1900 shows just "1900".
     */
    private void initLevel() {
        tiantiFen = teamInfo.getIntegralForApprove();
        if (tiantiFen == 0) {
            txtTiaojian.setText("无限制");
        } else if (tiantiFen == 1600) {
            txtTiaojian.setText("1600" + "(白银)");
        } else if (tiantiFen == 1700) {
            txtTiaojian.setText("1700" + "(黄金)");
        } else if (tiantiFen == 1800) {
            txtTiaojian.setText("1800" + "(铂金)");
        } else if (tiantiFen == 2000) {
            txtTiaojian.setText("2000" + "(钻石)");
        } else if (tiantiFen == 2200) {
            txtTiaojian.setText("2200" + "(大师)");
        } else if (tiantiFen == 2500) {
            txtTiaojian.setText("2500" + "(王者)");
        } else {
            txtTiaojian.setText(tiantiFen + "");
        }
    }

    /**
     * A single listener serves the back row, the condition row and the save button, dispatching on
     * view id; customCheck is registered too but has no branch here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llBack) {
            onBackPressed();
        } else if (v.getId() == R.id.llTiaojian) {
            // Guards against opening an empty popup before the level list has arrived, or after
            // the request failed.
            if (levelListData == null) {
                MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "数据缺失");
            } else {
                showPop();
            }
        } else if (v.getId() == R.id.txtSave) {
            modifyTeam();
        }
    }

    private void getLevelApi() {
        // Without a logged-in user no request is sent, so levelListData stays null for the life of
        // the screen.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            client.post(WereWolfConstants.WWK_TEAM_CREATE_TIAOJIAN, params, new BaseJsonHttpResponseHandler<CreateTeamBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected CreateTeamBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    // Malformed JSON is caught and turned into a null result, which onSuccess then
                    // skips through its null checks.
                    Gson gson = new GsonBuilder().create();
                    CreateTeamBean data = null;
                    try {
                        data = gson.fromJson(rawJsonData, CreateTeamBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return data;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CreateTeamBean response) {
                    // Only a fully present result/data chain replaces the list; a partial response
                    // leaves the previous value, null on first load.
                    if (response != null && response.getResult() != null && response.getResult().getData() != null) {
                        levelListData = response.getResult().getData().getTermsForEntry();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CreateTeamBean response) {

                }
            });
        }
    }

    /**
     * Shows the threshold picker below llTiaojian; a tap while it is already showing does nothing.
     */
    private void showPop() {
        if (setPopWind == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.set_level_pop,
                    null);
            // The width is 100 dp converted to pixels, so at density 3.0 the popup is 300 px wide;
            // the height wraps its content.
            setPopWind = new PopupWindow(v, (int) (100 * getResources().getDisplayMetrics().density),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            setPopWind.setTouchable(true);
            setPopWind.setOutsideTouchable(true);
            setPopWind.setFocusable(true);
            // A non-null background is set along with outside-touchable so that a tap outside the
            // popup can dismiss it.
            setPopWind.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setPopWind.update();

            ListView listview = (ListView) v.findViewById(R.id.listview);
            // The adapter reads levelListData on each call, so it reflects the list current at
            // display time.
            listview.setAdapter(new LevelAdapter());
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sets both tiantiFen and the label with the same mapping as initLevel; for
                    // example picking 2200 stores 2200 and shows "2200(大师)".
                    if (levelListData.get(position) == 0) {
                        tiantiFen = 0;
                        txtTiaojian.setText("无限制");
                    } else if (levelListData.get(position) == 1600) {
                        tiantiFen = 1600;
                        txtTiaojian.setText("1600" + "(白银)");
                    } else if (levelListData.get(position) == 1700) {
                        tiantiFen = 1700;
                        txtTiaojian.setText("1700" + "(黄金)");
                    } else if (levelListData.get(position) == 1800) {
                        tiantiFen = 1800;
                        txtTiaojian.setText("1800" + "(铂金)");
                    } else if (levelListData.get(position) == 2000) {
                        tiantiFen = 2000;
                        txtTiaojian.setText("2000" + "(钻石)");
                    } else if (levelListData.get(position) == 2200) {
                        tiantiFen = 2200;
                        txtTiaojian.setText("2200" + "(大师)");
                    } else if (levelListData.get(position) == 2500) {
                        tiantiFen = 2500;
                        txtTiaojian.setText("2500" + "(王者)");
                    } else {
                        // Unlisted values are stored and shown as the bare number.
                        tiantiFen = levelListData.get(position);
                        txtTiaojian.setText(levelListData.get(position) + "");
                    }
                    // Dismissal triggers the OnDismissListener, which restores the imgTiaojian
                    // image.
                    setPopWind.dismiss();
                }
            });

            setPopWind.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ((ImageView) findViewById(R.id.imgTiaojian)).setImageResource(R.drawable.img_anniu_xia);
                }
            });
        }
        // The image swap here and the reset in onDismiss keep imgTiaojian in step with whether the
        // popup is open.
        if (!setPopWind.isShowing()) {
            ((ImageView) findViewById(R.id.imgTiaojian)).setImageResource(R.drawable.img_anniu_shang);
            // The showAsDropDown overload taking a gravity exists only from API 19, so older
            // devices use the default alignment.
            if (Build.VERSION.SDK_INT >= 19) {
                setPopWind.showAsDropDown(findViewById(R.id.llTiaojian), 0, 0, Gravity.CENTER_HORIZONTAL);
            } else {
                setPopWind.showAsDropDown(findViewById(R.id.llTiaojian));
            }
        }
    }

    /**
     * Posts the toggle state and tiantiFen for teamInfo's team, using getMatchToken as
     * login_token.
     */
    private void modifyTeam() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", teamInfo.getTeamId());
        params.put("executeType", 4);
        // The boolean toggle is sent as 1 for open and 0 for closed.
        params.put("isApprove", customCheck.isOpen() ? 1 : 0);
        params.put("integralForApprove", tiantiFen);
        client.post(WereWolfConstants.WWK_GET_MODIFYTEAM, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
            @Override
            public void onStart() {
                // The loading overlay is shown here and hidden in both onSuccess and onFailure.
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected DealTeamApplyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Logs the raw reply before parsing, so it is logged even when the JSON cannot be
                // parsed.
                AppLog.logE("lishi", rawJsonData);
                Gson gson = new GsonBuilder().create();
                DealTeamApplyResult data = null;
                try {
                    data = gson.fromJson(rawJsonData, DealTeamApplyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DealTeamApplyResult response) {
                loading_layout.setVisibility(View.GONE);
                if (response != null && response.getResult() != null && response.getResult().getData() != null) {
                    // Only a result of 1 commits the changes locally; any other value leaves
                    // teamInfo untouched and shows the server's description text.
                    if (response.getResult().getData().getResult() == 1) {
                        // teamInfo is updated before being bundled so the broadcast carries the
                        // new settings; tiantiFen is narrowed to int for the setter.
                        teamInfo.setApprove(customCheck.isOpen());
                        teamInfo.setIntegralForApprove((int) tiantiFen);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("teaminfo", teamInfo);
                        // Sends the updated team so other screens registered with
                        // AppBroadcastHelper can refresh.
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_team_info", 1048581, bundle);
                        Toast.makeText(SheZhiActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // The screen stays open here, so the user can adjust the settings and save
                        // again.
                        Toast.makeText(SheZhiActivity.this, response.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DealTeamApplyResult response) {
                // On a transport failure only the overlay is hidden; no message is shown and the
                // edits remain on screen.
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles both the hardware back key and the llBack row, since onClick routes llBack here.
     */
    @Override
    public void onBackPressed() {
        // No changes means the same threshold and the same toggle state as teamInfo, in which case
        // the screen closes without asking.
        if (tiantiFen == teamInfo.getIntegralForApprove() && customCheck.isOpen() == teamInfo.isApprove()) {
            super.onBackPressed();
        } else {
            // The confirmation dialog is built only when CommonUtils.isFastDoubleClick() returns
            // false.
            if (!CommonUtils.isFastDoubleClick()) {
                CommentDialogFragment fragment = CommentDialogFragment.newInstance(true, true, "提示", "确定要放弃修改返回吗？",
                        new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                // Confirming finishes without saving; cancelling keeps the screen
                                // and its unsaved edits.
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                if (fragment != null && !fragment.isVisible()) {
                    fragment.show(getSupportFragmentManager(),
                            "CommentDialogFragment");
                }
            }
        }
    }

    /**
     * List adapter for the popup; it depends on the outer levelListData and is an inner class so
     * it can reach it.
     */
    class LevelAdapter extends BaseAdapter {

        public LevelAdapter() {
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the ListView asks for no item views.
            return levelListData == null ? 0 : levelListData.size();
        }

        @Override
        public Object getItem(int position) {
            return levelListData == null ? null : levelListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles row views through a ViewHolder tag and labels each value with the same mapping
         * used for the selection label.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SheZhiActivity.this).inflate(R.layout.item_textview, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Checked after the holder setup, so a recycled view is fetched even when there is no
            // data.
            if (levelListData == null) {
                return null;
            }
            if (levelListData.get(position) == 0) {
                holder.textView.setText("无限制");
            } else if (levelListData.get(position) == 1600) {
                holder.textView.setText("1600" + "(白银)");
            } else if (levelListData.get(position) == 1700) {
                holder.textView.setText("1700" + "(黄金)");
            } else if (levelListData.get(position) == 1800) {
                holder.textView.setText("1800" + "(铂金)");
            } else if (levelListData.get(position) == 2000) {
                holder.textView.setText("2000" + "(钻石)");
            } else if (levelListData.get(position) == 2200) {
                holder.textView.setText("2200" + "(大师)");
            } else if (levelListData.get(position) == 2500) {
                holder.textView.setText("2500" + "(王者)");
            } else {
                holder.textView.setText(levelListData.get(position) + "");
            }
            return convertView;
        }

        /**
         * Caches the row TextView so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView textView;
        }
    }
}
