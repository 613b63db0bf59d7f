/*
 * Runs one team's group chat screen. Team id, name and short name arrive as intent extras. A
 * Handler loop reloads page 0 of the chat every minute, and pull-to-refresh fetches older pages
 * and puts them at the top of the same mMessages list that the adapter shows. A three-page emoji
 * pager edits the input box, and sending a message triggers an immediate reload. While the screen
 * is in the foreground, an ordered-broadcast receiver turns incoming invitations into a dialog.
 * onDestroy stops the polling loop and broadcasts the last message in the list.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.ChatTeamAdapter;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.ChatTeamBean;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.dialog.InvitePeopleDialogFragment;
import com.aldano.werewolfkilled.fragment.EmojiFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.EmojiParser;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.InputEditText;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 群聊
 */
public class ChatTeamActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag. The int constants that follow are Handler message codes that handleMessage
     * dispatches on.
     */
    private static final String TAG = "wwk ChatTeamActivity";
    //打开键盘
    private final int OPEN_INPUT = 10001;
    //切换表情面板
    private final int CLOSE_EMOJI = 10002;
    //关闭键盘
    private final int CLOSE_INPUT = 10003;
    //listview 定位行
    private final int LISTVIEW_SELECTION = 10004;
    //listview 设为显示
    private final int LISTVIEW_VISIABLE = 10005;
    //选择listview的第一个item
    private final int SECECT_LISTVIEW_TOP = 10006;
    //定时拉取聊天内容
    private final int LOAD_MSG = 10007;
    private ListView chatListView;
    private TextView chatName;
    private TextView chatShortName;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Team id from the launching intent; sendMessageApi sends it as the teamId parameter.
     */
    private String teamid;
    private String teamname;
    private String teamshortname;
    private int firstItem;

    /**
     * The extra keys written here must match the ones onCreate reads back with getStringExtra.
     */
    public static void startChatActivity(Activity activity, String teamid, String teamname, String teamshortname) {
        Intent intent = new Intent(activity, ChatTeamActivity.class);
        intent.putExtra("teamid", teamid);
        intent.putExtra("teamname", teamname);
        intent.putExtra("teamshortname", teamshortname);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes before
        // super.onCreate and setContentView; calling it later throws at runtime.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 设置标题显示一个自定义的视图
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_team);
        getWindow()
                .setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.chatting_title_bar);
        // The window uses the custom title layout set just above, so the support action bar is
        // hidden.
        getSupportActionBar().hide();
        // Global flag that stays true while this screen exists; onDestroy sets it back to false.
        WereWolfConstants.isOpenTeamChat = true;
        teamid = getIntent().getStringExtra("teamid");
        teamname = getIntent().getStringExtra("teamname");
        teamshortname = getIntent().getStringExtra("teamshortname");
        initView();
        // The short name has the form name#colour. For "ABC#0xFF0000", colors becomes "0xFF0000",
        // then "#FF0000", which is parsed as red, and the label shows "[ABC]". For "ABC#ff8800" a
        // leading "#" is added. For "ABC#" the split drops the trailing empty part, so no colour
        // is applied.
        if (!TextUtils.isEmpty(teamshortname)) {
            if (teamshortname.split("#").length > 1) {
                String[] color = teamshortname.split("#");
                String colors = color[1];
                if (colors.contains("0x")) {
                    colors = colors.replace("0x", "#");
                } else if (!colors.contains("#")) {
                    colors = "#" + colors;
                }
                // Color.parseColor throws IllegalArgumentException on text it cannot parse; the
                // empty catch keeps the default text colour.
                try {
                    chatShortName.setTextColor(Color.parseColor(colors));
                } catch (Exception e) {
                }
            }
            chatShortName.setText("[" + teamshortname.split("#")[0] + "]");
        }
        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        chatName.setText(teamname);
        initBottomView();
        // The adapter is handed the mMessages list itself, so later clear or addAll calls followed
        // by notifyDataSetChanged show up in the list view.
        chatAdapter = new ChatTeamAdapter(this, mMessages, teamshortname);
        chatListView.setAdapter(chatAdapter);
        // Removing any queued LOAD_MSG first means only one polling chain runs. The first load
        // happens at once, and later loads reschedule themselves in handleMessage.
        handler.removeMessages(LOAD_MSG);
        handler.sendEmptyMessage(LOAD_MSG);
        // Only senders holding the permission can deliver to this receiver. Priority 999 lets it
        // run early in an ordered broadcast, so it can abort the broadcast before lower-priority
        // receivers see it.
        IntentFilter intentFilter = new IntentFilter("com.aldano.active_yaoqing");
        intentFilter.setPriority(999);
        registerReceiver(broadcastReceiver, intentFilter, WereWolfConstants.WWK_BROADCAST_PERMISSION, null);

    }

    private void initView() {
        chatListView = (ListView) findViewById(R.id.chatTeamList);
        chatListView.setHorizontalScrollBarEnabled(false);
        chatListView.setVerticalScrollBarEnabled(false);
        chatListView.setVisibility(View.VISIBLE);
        chatName = (TextView) findViewById(R.id.chatName);
        chatShortName = (TextView) findViewById(R.id.chatShortName);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrpFrameLayout);
        // Load-more at the bottom is off; pulling down is what loads older pages.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉请求数据
                if (!isLoadOver) {
                    // isLoadOver stays true until getTeamMsg's success or failure callback clears
                    // it, so a second pull during a request does nothing. Example: size 0 becomes
                    // 1 and page 1 is requested; if that fails, size drops back to 0.
                    isLoadOver = true;
                    size++;
                    getTeamMsg(size);
                }
            }
        });

    }

    //用来返回EditText的光标在点的是第几个位置
    private int getEditTextCursorIndex(EditText et) {
        //获得光标的当前位置
        return et.getSelectionStart();
    }

    //定点插入字符串：向指定的EditText的当前光标插入字符串
    private void insertText(EditText mEditText, String mText) {
        // Inserts at the selection start, which is the cursor position when no range is selected.
        mEditText.getText().insert(this.getEditTextCursorIndex(mEditText), mText);
    }


    private InputEditText input_edit;
    private ArrayList<Fragment> fragments;
    private ImageView im_voice, iv_biaoqin;
    private ViewPager viewPager;
    private LinearLayout dot_content;
    private EmojiAdapter adapter;
    private RelativeLayout send, emoji_layout;
    private String input_content = "";

    /**
     * Builds three emoji fragments and one indicator dot per fragment, so page i, dot id i and
     * dot_content child i all line up.
     */
    private void initBottomView() {
        dot_content = (LinearLayout) findViewById(R.id.dot_content);
        fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            fragments.add(EmojiFragment.newInstance(i, new EmojiFragment.WhichEmojiCallBack() {
                @Override
                public void clickListener(int resourceID) {
                    // The close_check drawable acts as the backspace key of the emoji panel.
                    if (resourceID == R.drawable.close_check) {
                        //删除
                        if (!input_edit.getText().toString().equals("")) {
                            // With the cursor at position 0 there is nothing before it to delete.
                            if (input_edit.getSelectionStart() > 0) {
                                String temp = input_edit.getText().toString();
                                if (input_edit.getSelectionStart() > 1) {
                                    // If the two chars before the cursor form an emoji (one code
                                    // point stored as a surrogate pair), both are deleted;
                                    // otherwise only one is. Example: in "hi😀" with the cursor at
                                    // 4, substring(2,4) is the pair, and range 2–4 is removed.
                                    if (EmojiParser.getInstance().isContainsEmoji(temp.substring(input_edit.getSelectionStart() - 2, input_edit.getSelectionStart()))) {
                                        input_edit.getText().delete(getEditTextCursorIndex(input_edit) - 2, getEditTextCursorIndex(input_edit));
                                    } else {
                                        input_edit.getText().delete(getEditTextCursorIndex(input_edit) - 1, getEditTextCursorIndex(input_edit));
                                    }
                                } else {
                                    // Cursor at 1 means only one char precedes it, so one char is
                                    // removed.
                                    input_edit.getText().delete(getEditTextCursorIndex(input_edit) - 1, getEditTextCursorIndex(input_edit));
                                }
                            }
                        }
                    } else {
                        // The table maps the drawable id to a hex code string, which is parsed in
                        // base 16. Character.toChars then gives one char, or a surrogate pair for
                        // code points above the Basic Multilingual Plane.
                        String selectface = new String(Character.toChars(Integer.parseInt(EmojiParser.getCode16().get(resourceID).trim(), 16)));
                        //插入
                        input_edit.getText().insert(input_edit.getSelectionStart(), selectface);
                    }
                }
            }));
            ImageView point = new ImageView(this);
            point.setId(i);
            point.setPadding(0, 0, 10, 0);
            if (i == 0) {
                point.setBackgroundResource(R.drawable.emoji_dot1);
            } else {
                point.setBackgroundResource(R.drawable.emoji_dot2);
            }
            dot_content.addView(point);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new EmojiAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Page 0 is selected first, which matches dot 0 getting the emoji_dot1 background in the
        // loop above.
        viewPager.setCurrentItem(0, true);

        input_edit = (InputEditText) findViewById(R.id.input_edit);
        im_voice = (ImageView) findViewById(R.id.im_voice);
        iv_biaoqin = (ImageView) findViewById(R.id.iv_biaoqin);
        send = (RelativeLayout) findViewById(R.id.send);
        send.setOnClickListener(this);
        // The send button stays hidden until the box holds text. The check after setSelection
        // covers text already in the view when the screen is built.
        send.setVisibility(View.INVISIBLE);
        emoji_layout = (RelativeLayout) findViewById(R.id.emoji_layout);
        emoji_layout.setOnClickListener(this);

        iv_biaoqin.setOnClickListener(this);
        im_voice.setOnClickListener(this);
        input_edit.setOnClickListener(this);
        input_edit.setListener(new InputEditText.IImeBackListener() {

            @Override
            public void onImeBack() {
            }
        });
        input_edit.setSelection(input_edit.getText().toString().length());
        if (!TextUtils.equals(input_edit.getText().toString().trim(), "")) {
            send.setVisibility(View.VISIBLE);
        }
        input_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, including plain spaces, shows the send button; onClick trims
                // the text, so a message of only spaces is never sent.
                if (!s.toString().equals("")) {
                    send.setVisibility(View.VISIBLE);
                } else {
                    send.setVisibility(View.INVISIBLE);
                }
                // The toast fires only when the length equals exactly 200, not on every change
                // above that.
                if (s.toString().length() == 200) {
                    MyToastUtils.makeToast(ChatTeamActivity.this, "最多可输入200字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the latest full text of the box after each edit.
                input_content = s.toString();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Marks only the dot whose index matches the selected page. The loop bound of 3
                // has to equal the number of pages built in initBottomView.
                for (int j = 0; j < 3; j++) {
                    ImageView imageView = (ImageView) dot_content.getChildAt(j);
                    if (j == i) {
                        imageView.setBackgroundResource(R.drawable.emoji_dot1);
                    } else {
                        imageView.setBackgroundResource(R.drawable.emoji_dot2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * The first back press only closes an open emoji panel. Otherwise the keyboard is hidden and
     * the normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        //表情控件是否是可见
        if (emoji_layout.getVisibility() == View.VISIBLE) {
            //关闭表情
            emoji_layout.setVisibility(View.GONE);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input_edit.getWindowToken(), 0);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // The trimmed text is sent and the box is cleared right away. If the request
                // fails, onFailure puts the text back.
                if (!TextUtils.isEmpty(input_edit.getText().toString().trim())) {
                    //发送
                    sendMessageApi(input_edit.getText().toString().trim());
                    input_edit.setText("");
                }
                break;
            case R.id.input_edit://点击输入框
                openInputMethod();
                emoji_layout.setVisibility(View.GONE);
                break;
            case R.id.iv_biaoqin://点击表情
                // The keyboard hide is requested first, and the emoji panel is toggled through
                // CLOSE_EMOJI 100 ms later rather than at once.
                closeInputMethod();
                handler.sendEmptyMessageDelayed(CLOSE_EMOJI, 100);
                break;
            case R.id.open_input://点击占位
                openInputMethod();
                break;
        }
    }

    /**
     * Pager adapter over the fragments built up front: it returns them by position and gives every
     * page an empty title.
     */
    class EmojiAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public EmojiAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * 聊天内容
     */
    private ArrayList<ChatTeamBean.ResultBean.TeamChatListBean> mMessages = new ArrayList<>();
    /**
     * 发送聊天信息
     *
     * @param msg
     */
    private void sendMessageApi(final String msg) {
        // Sends the message as a GET with the user's client id as uid, this screen's teamid, the
        // text, and the login token.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("teamId", "" + teamid);
        params.put("msg", msg);
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, WereWolfConstants.WWK_SET_SENDMSG_TEAM);
        client.get(WereWolfConstants.WWK_SET_SENDMSG_TEAM, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo groupRolelist = null;
                try {
                    groupRolelist = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                }
                return groupRolelist;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                AppLog.e(TAG, rawJsonResponse + "");
                // A null or not-ok result just returns: there is no reload, and the text is not
                // restored.
                if (response == null || !response.isOk()) {
                    return;
                }
                // A successful send reloads page 0 at once and restarts the one-minute polling
                // timer from now.
                handler.removeMessages(LOAD_MSG);
                handler.sendEmptyMessage(LOAD_MSG);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                AppLog.e(TAG, rawJsonData + "");
                // The failed message is put back only if the box is still empty, so newer text the
                // user typed is not overwritten, and the cursor goes to its end.
                if (TextUtils.isEmpty(input_edit.getText().toString())) {
                    input_edit.setText(msg);
                    input_edit.setSelection(msg.length());
                }
            }
        });

    }

    private ChatTeamAdapter chatAdapter;
    /**
     * Page number of the oldest loaded page. Each poll resets it to 0, and each pull-to-refresh
     * raises it by one.
     */
    int size = 0;
    /**
     * The Handler is created together with the activity on the main thread, so every case below
     * runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LISTVIEW_VISIABLE:
                    chatListView.setVisibility(View.VISIBLE);
                    break;
                case SECECT_LISTVIEW_TOP:
                    // Scrolls to the first row, where getTeamMsg has just put the older messages.
                    chatListView.setSelection(0);
                    break;
                case CLOSE_EMOJI:
                    // Toggles the panel between VISIBLE and GONE; an INVISIBLE panel is left as it
                    // is.
                    if (emoji_layout.getVisibility() == View.VISIBLE) {
                        emoji_layout.setVisibility(View.GONE);
                    } else if (emoji_layout.getVisibility() == View.GONE) {
                        emoji_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case CLOSE_INPUT:
                    closeInputMethod();
                    break;
                case LOAD_MSG:
                    // Each poll reloads the newest page and schedules the next one 60,000 ms
                    // later. The chain ends only when onDestroy removes LOAD_MSG.
                    size = 0;
                    getTeamMsg(size);
                    handler.sendEmptyMessageDelayed(LOAD_MSG, 1 * 60 * 1000);
                    break;
            }
        }
    };
    /**
     * True while a pull-to-refresh request is running; both getTeamMsg callbacks set it back to
     * false.
     */
    private boolean isLoadOver = false;

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_edit.getWindowToken(), 0);
    }

    private void openInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
        // closeInputMethod.
        imm.showSoftInput(input_edit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 页面退出
     */
    private void myFinish() {
        closeInputMethod();
        emoji_layout.setVisibility(View.GONE);
        finish();
    }

    private InvitePeopleDialogFragment invitePeopleDialogFragment;
    /**
     * Set in onResume and cleared in onPause, so invitation dialogs are shown only while the
     * screen is in the foreground.
     */
    private boolean isActivityResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResumed = true;
    }

    @Override
    protected void onPause() {
        isActivityResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
        // Page 0 sits at the end of mMessages because older pages are put in front, so the last
        // element comes from the latest load.
        if (mMessages.size() != 0) {
            //页面销毁时发送广播，带上最后一条聊天内容
            Intent intent = new Intent("com.aldano.active_view_team_last_chat2");
            intent.putExtra("chatTeamBean", mMessages.get(mMessages.size() - 1));
            sendBroadcast(intent);
        }

        WereWolfConstants.isOpenTeamChat = false;
        // Stops the self-rescheduling poll so no new LOAD_MSG runs after the screen is gone.
        handler.removeMessages(LOAD_MSG);

    }

    /**
     * 获取聊天内容
     *
     * @param page
     */
    private void getTeamMsg(final int page) {
        // Requests one page of team chat; page 0 is the newest. The team id comes from the stored
        // user info, and the uid and match token from the user base.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("teamId", "" + WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
        params.put("page", "" + page);
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        AppLog.i(TAG, WereWolfConstants.WWK_GET_SENDMSG_TEAM);
        client.get(WereWolfConstants.WWK_GET_SENDMSG_TEAM, params, new BaseJsonHttpResponseHandler<ChatTeamBean>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            protected ChatTeamBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, rawJsonData);
                Gson gson = new GsonBuilder().create();
                ChatTeamBean groupRolelist = null;
                try {
                    groupRolelist = gson.fromJson(rawJsonData, ChatTeamBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                }
                return groupRolelist;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ChatTeamBean response) {
                AppLog.i(TAG, rawJsonResponse + "");
                // The refresh header is finished on every result, whether or not a pull started
                // this request.
                ptrClassicFrameLayout.refreshComplete();
                if (response == null || !response.isOk() || response.getResult() == null || response.getResult().getTeamChatList() == null) {
                    // An empty or bad response lowers the page counter again, undoing the
                    // increment made when the pull started.
                    size--;
                } else {
                    // Page 0 replaces the whole list, so repeated polls do not add duplicates.
                    if (page == 0) {//page = 0 刷新
                        mMessages.clear();

                    }
                    // Results are put at index 0, so an older page appears above what is already
                    // shown.
                    mMessages.addAll(0, response.getResult().getTeamChatList());
                    chatAdapter.notifyDataSetChanged();
                    if (page != 0) {//page > 0 继续获取
                        // After an older page is put in front, the list jumps to row 0 after 10
                        // ms, once the adapter change has been posted.
                        handler.sendEmptyMessageDelayed(SECECT_LISTVIEW_TOP, 10);
                    }
                }
                isLoadOver = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ChatTeamBean errorResponse) {
                AppLog.i(TAG, "onFailure");
                size--;
                ptrClassicFrameLayout.refreshComplete();
                isLoadOver = false;
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locks on the receiver object while handling the intent.
            synchronized (this) {
                String action = intent.getAction();
                // When the screen is not resumed, nothing is done and the broadcast is not
                // aborted, so lower-priority receivers still get it.
                if (TextUtils.equals(action, "com.aldano.active_yaoqing") && isActivityResumed) {
                    //收到邀请
                    ChatMessageBean chatMessageBean = (ChatMessageBean) intent.getExtras().getSerializable("invite");
                    // A new dialog is shown unless the current one is for the same inviter uid and
                    // the same room id, so a repeated invitation does not stack another copy.
                    if (invitePeopleDialogFragment == null || invitePeopleDialogFragment.bean == null || !TextUtils.equals(invitePeopleDialogFragment.bean.getUid(), chatMessageBean.getUid()) ||
                            !TextUtils.equals(invitePeopleDialogFragment.bean.getInvitationDesc().getRoomId(), chatMessageBean.getInvitationDesc().getRoomId())) {
                        invitePeopleDialogFragment = InvitePeopleDialogFragment.newInstance(chatMessageBean);
                        invitePeopleDialogFragment.show(getSupportFragmentManager(), "yaoqingdialog");

                    }
                    // Stops the ordered broadcast here whenever an invitation arrives while
                    // resumed, even if no new dialog was shown.
                    abortBroadcast();

                }
            }
        }
    };
}
