/*
 * A chat screen for one peer, whose id, name, avatar and display fields come in as intent extras.
 * onCreate loads the newest stored messages into mMessages, which backs ChatAdapter. Scrolling to
 * the top prepends older pages, and broadcasts carrying a "chatbean" extra append incoming
 * messages. Typed text goes out through an HTTP GET, and only a reply that parses and reports OK
 * stores the message locally and appends it. msgByIdSize always holds the most recently fetched
 * page, and the Handler reads it to restore the scroll position. A three-page emoji pager edits
 * the input box, and invitation broadcasts become a dialog while the screen is resumed.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.AbsListView;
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
import com.aldano.werewolfkilled.adapter.ChatAdapter;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.dialog.InvitePeopleDialogFragment;
import com.aldano.werewolfkilled.fragment.EmojiFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.EmojiParser;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.InputEditText;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Log tag used with AppLog for every trace in this activity.
     */
    private static final String TAG = "wwk ChatActivity";
    /**
     * Peer fields read from the intent extras in onCreate. userid is parsed with Long.parseLong
     * for every DAO call, so it must be numeric.
     */
    private String userid;
    private String name;
    private String headicon;
    private String headbox;
    private String shortname;

    private ListView chatListView;
    private ChatAdapter chatAdapter;


    private ImageView im_voice;
    private ImageView iv_biaoqin;
    private InputEditText input_edit;
    private RelativeLayout emoji_layout;
    private RelativeLayout send;
    private TextView chatName;
    private LinearLayout dot_content;
    private InvitePeopleDialogFragment invitePeopleDialogFragment;
    /**
     * Set in onResume and cleared in onPause; the invite receiver acts only while it is true.
     */
    private boolean isActivityResumed = false;

    private ViewPager viewPager;// android-support-v4中的滑动组件
    private  List<Fragment> fragments;// 滑动页面集合
    private EmojiAdapter adapter;

    /**
     * what-codes for the Handler below; the switch handles CLOSE_EMOJI, CLOSE_INPUT,
     * LISTVIEW_SELECTION and LISTVIEW_VISIABLE.
     */
    private final int OPEN_INPUT =10001;
    private final int CLOSE_EMOJI =10002;
    private final int CLOSE_INPUT =10003;
    private final int LISTVIEW_SELECTION =10004;
    private final int LISTVIEW_VISIABLE =10005;

    /**
     * Extra read in onCreate and passed straight to ChatAdapter.
     */
    private boolean clickfinish;
    /**
     * Mirrors the input box text after each edit, through afterTextChanged.
     */
    private String input_content ="";
    /**
     * Posts UI changes with a delay so they run after the current event, such as the keyboard
     * hiding or the list finishing layout.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                // Toggles rather than only closes: VISIBLE becomes GONE and GONE becomes VISIBLE,
                // while INVISIBLE is left as it is.
                case CLOSE_EMOJI :
                    if(emoji_layout.getVisibility()==View.VISIBLE){
                        emoji_layout.setVisibility(View.GONE);
                    }else if(emoji_layout.getVisibility()==View.GONE){
                        emoji_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case CLOSE_INPUT :
                    closeInputMethod();
                    break;
                case LISTVIEW_SELECTION:
                    // After an older page of N messages is prepended, index N is the message that
                    // was first before, so the view stays put. For example, 20 loaded messages
                    // select index 20.
                    chatListView.setSelection(msgByIdSize.size());
                    break;
                case LISTVIEW_VISIABLE:
                    // Shows the list that initView left INVISIBLE, once the first page has been
                    // laid out.
                    chatListView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Convenience overload that passes clickfinish as false.
     */
    public static void startChatActivity(Activity mActivity,String userid,String name,String headicon,
                                         String headbox,String shortname){
        startChatActivity(mActivity,userid,name,headicon,headbox,shortname,false);
    }

    public static void startChatActivity(Activity mActivity,String userid,String name,String headicon,
                                         String headbox,String shortname,boolean clickfinish){
        // The extra keys here must match the getStringExtra and getBooleanExtra keys read in
        // onCreate.
        Intent intent =new Intent(mActivity, ChatActivity.class);
        intent.putExtra("userid", userid);
        intent.putExtra("name", name);
        intent.putExtra("headicon", headicon);
        intent.putExtra("headbox", headbox);
        intent.putExtra("shortname", shortname);
        intent.putExtra("clickfinish", clickfinish);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this precedes
        // super.onCreate and setContentView. The custom title layout can only be set after
        // setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.chatting_title_bar);
        getSupportActionBar().hide();

        userid = getIntent().getStringExtra("userid");
        name =getIntent().getStringExtra("name");
        headicon =getIntent().getStringExtra("headicon");
        headbox =getIntent().getStringExtra("headbox");
        shortname =getIntent().getStringExtra("shortname");
        clickfinish =getIntent().getBooleanExtra("clickfinish",false);
        AppLog.i(TAG, "---------------------");
        AppLog.i(TAG, userid);
        AppLog.i(TAG, name);
        AppLog.i(TAG,headicon);
        AppLog.i(TAG,headbox);
        AppLog.i(TAG,shortname);

        // Global field holding the open peer's id while this screen exists; onDestroy resets it to
        // "".
        WereWolfKilledApplication.push_userid =userid;

        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        ShortNameUtils.formatShortName(shortname, (TextView) findViewById(R.id.chatShortName));
        // A name containing "&" is shown as the part after the first "&", for example "ab&cd"
        // shows "cd".
        if(name == null || !name.contains("&")){
            ((TextView) findViewById(R.id.chatName)).setText(name);
        }else{
            ((TextView) findViewById(R.id.chatName)).setText(name.split("&")[1]);
        }

        // The peer with id "1000000" always gets the fixed title, overriding the name set above.
        if(TextUtils.equals(userid, "1000000")){
            ((TextView) findViewById(R.id.chatName)).setText("官方助手");
        }

        // Views must be bound before the adapter is attached and before getPushMsg runs, because
        // both use chatListView.
        initView();
        initBottomView();
        chatAdapter =new ChatAdapter(this,clickfinish);
        chatListView.setAdapter(chatAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldano.active_update_msg");
        // Only senders holding WereWolfConstants.WWK_BROADCAST_PERMISSION can reach this receiver.
        registerReceiver(receiver, filter, WereWolfConstants.WWK_BROADCAST_PERMISSION, null);
        getPushMsg();

        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads older messages only when scrolling has stopped with the first row visible.
                // msgFlag blocks a second load while one is in progress.
                if(scrollState ==SCROLL_STATE_IDLE && firstItem ==0 && !msgFlag){
                    msgFlag =true;
                    // Paging starts only once at least 20 messages are held. Twenty is the count
                    // passed for the first page, so a shorter first page triggers no fetch.
                    if(mMessages.size() > 19){
                        getPushByMsgId(mMessages.get(0).getMsgId());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Remembers the top visible row for the idle check above.
                firstItem =firstVisibleItem;
            }
        });
        IntentFilter filterInvite =new IntentFilter("com.aldano.active_yaoqing");
        // The high priority lets this receiver see the ordered invite broadcast early, so it can
        // abort the broadcast before lower-priority receivers get it.
        filterInvite.setPriority(999);
        registerReceiver(broadcastReceiver,filterInvite, WereWolfConstants.WWK_BROADCAST_PERMISSION, null);
    }

    /**
     * Single list behind the adapter. Older pages are inserted at index 0 and new messages are
     * appended at the end.
     */
    private List<ChatMessageBean> mMessages =new ArrayList<ChatMessageBean>();
    /**
     * The page most recently returned by the DAO. The LISTVIEW_SELECTION handler uses its size as
     * the scroll target.
     */
    private ArrayList<ChatMessageBean> msgByIdSize;

    @SuppressWarnings("unchecked")
    private void getPushMsg() {
        try {
            // Asks the DAO for this peer's messages with a count of 20. The cast requires the DAO
            // to return an ArrayList.
            msgByIdSize = (ArrayList<ChatMessageBean>)MessageDao.getBuddyMessageFrom(Long.parseLong(userid), 20L);

            // The returned page is reversed before it is appended, so the adapter gets it in the
            // opposite order to the DAO's.
            Collections.reverse(msgByIdSize);
            mMessages.addAll(msgByIdSize);
            chatAdapter.notifyDataSetChanged(mMessages);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Sent outside the try block, so the list becomes visible after 500 ms even when the query
        // throws.
        handler.sendEmptyMessageDelayed(LISTVIEW_VISIABLE,500);
    }

    private BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locks on the receiver object itself, so two deliveries of this receiver are handled
            // one at a time.
            synchronized (this) {
                // Invitations are handled only while this screen is resumed; otherwise the
                // broadcast is left for other receivers.
                if(TextUtils.equals(intent.getAction(),"com.aldano.active_yaoqing") && isActivityResumed){
                    ChatMessageBean bean = (ChatMessageBean) intent.getExtras().getSerializable("invite");
                    // A new dialog is shown only when none exists yet, or when the sender uid or
                    // the room id differs from the one shown. Repeated invites for the same room
                    // are ignored.
                    if (invitePeopleDialogFragment == null
                            || invitePeopleDialogFragment.bean == null
                            || !TextUtils.equals(invitePeopleDialogFragment.bean.getUid(), bean.getUid())
                            || !TextUtils.equals(invitePeopleDialogFragment.bean.getInvitationDesc().getRoomId(), bean.getInvitationDesc().getRoomId())) {
                        invitePeopleDialogFragment = InvitePeopleDialogFragment.newInstance(bean);
                        invitePeopleDialogFragment.show(getSupportFragmentManager(), "yaoqingdialog");
                    }
                    // Stops the ordered broadcast so lower-priority receivers do not also handle
                    // this invite.
                    abortBroadcast();
                }
            }
        }
    };

    @SuppressWarnings("unchecked")
    private boolean msgFlag =false;
    /**
     * Loads messages before msg_id with a count of -20 and prepends them. The selection message is
     * posted 10 ms later, after the adapter refresh.
     */
    private void getPushByMsgId(String msg_id) {
        try {
            msgByIdSize = (ArrayList<ChatMessageBean>)MessageDao.getMessageFromMsgID(Long.parseLong(userid), msg_id, -20L);
            mMessages.addAll(0,msgByIdSize);
            chatAdapter.notifyDataSetChanged(mMessages);
            handler.sendEmptyMessageDelayed(LISTVIEW_SELECTION,10);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Cleared whether or not the query failed, so the next scroll to the top can try again.
        msgFlag =false;
    }

    private int firstItem ;
    /**
     * 初始化
     */
    private void initView() {
        chatListView =(ListView)findViewById(R.id.chatList);
        chatListView.setHorizontalScrollBarEnabled(false);
        chatListView.setVerticalScrollBarEnabled(false);
        // Hidden until the first page is in, then shown through LISTVIEW_VISIABLE.
        chatListView.setVisibility(View.INVISIBLE);
        chatName =(TextView)findViewById(R.id.chatName);
    }

    private void initBottomView(){
        dot_content=(LinearLayout)findViewById(R.id.dot_content);
        fragments =new ArrayList<Fragment>();
        // Builds three emoji pages and one indicator dot per page. The dot ids are the page
        // indices 0 to 2.
        for (int i = 0; i < 3; i++) {
            fragments.add(EmojiFragment.newInstance(i, new EmojiFragment.WhichEmojiCallBack() {
                @Override
                public void clickListener(int code) {
                    // The close_check code acts as backspace, deleting the character just before
                    // the cursor.
                    if(code==R.drawable.close_check){
                        if (!input_edit.getText().toString().equals("")) {
                            if (input_edit.getSelectionStart() > 0){
                                String regex1 = null;
                                String input_text = input_edit.getText().toString();
                                // When at least two characters precede the cursor and they form an
                                // emoji, both are deleted. For example, with the cursor at 5 and
                                // an emoji at 3..5, the text from 3 to 5 is removed. Otherwise
                                // only one character is removed.
                                if(input_edit.getSelectionStart()>1){
                                    regex1=input_text.substring(input_edit.getSelectionStart()-2, input_edit.getSelectionStart());
                                    if(EmojiParser.getInstance().isContainsEmoji(regex1)){
                                        input_edit.getText().delete(getEditTextCursorIndex(input_edit)-2,getEditTextCursorIndex(input_edit));
                                    }else{
                                        input_edit.getText().delete(getEditTextCursorIndex(input_edit)-1,getEditTextCursorIndex(input_edit));
                                    }
                                }else{
                                    input_edit.getText().delete(getEditTextCursorIndex(input_edit) - 1,
                                            getEditTextCursorIndex(input_edit));
                                }
                            }
                        }
                    }else{
                        // Maps the code to a hex string and parses it base 16 into a code point.
                        // Character.toChars returns two UTF-16 chars for code points above 0xFFFF,
                        // for example 0x1F600, which is why backspace checks two chars.
                        int iiCode = Integer.parseInt(EmojiParser.getCode16().get(code).trim(), 16);
                        String emoji =new String(Character.toChars(iiCode));
                        input_edit.getText().insert(input_edit.getSelectionStart(), emoji);
                    }
                }
            }));
            ImageView imageView=new ImageView(this);
            imageView.setId(i);
            imageView.setPadding(0, 0, 10, 0);
            // The first dot starts highlighted, to match setCurrentItem(0) below.
            if(i==0){
                imageView.setBackgroundResource(R.drawable.emoji_dot1);
            }else{
                imageView.setBackgroundResource(R.drawable.emoji_dot2);
            }
            dot_content.addView(imageView);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter =new EmojiAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, true);

        input_edit =(InputEditText)findViewById(R.id.input_edit);
        im_voice =(ImageView)findViewById(R.id.im_voice);
        iv_biaoqin =(ImageView)findViewById(R.id.iv_biaoqin);
        send =(RelativeLayout)findViewById(R.id.send);
        send.setOnClickListener(this);
        send.setVisibility(View.INVISIBLE);
        emoji_layout =(RelativeLayout)findViewById(R.id.emoji_layout);
        emoji_layout.setOnClickListener(this);
        iv_biaoqin.setOnClickListener(this);
        im_voice.setOnClickListener(this);
        input_edit.setOnClickListener(this);
        input_edit.setListener(new InputEditText.IImeBackListener() {
            @Override
            public void onImeBack () {
            }
        });
        // Puts the cursor at the end of any existing text, and shows Send if that text is not
        // blank.
        input_edit.setSelection(input_edit.getText().toString().length());
        if (!TextUtils.equals(input_edit.getText().toString().trim(), "")) {
            send.setVisibility(View.VISIBLE);
        }

        input_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Send is visible whenever the box holds any text, including whitespace only. The
                // click handler trims the text again before sending.
                if (!s.toString().equals("")) {
                    send.setVisibility(View.VISIBLE);
                } else {
                    send.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                input_content =s.toString();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int arg0) {
                // Highlights the dot for the selected page. It relies on the three dots added in
                // initBottomView being the container's first three children.
                for(int i=0;i<3;i++){
                    ImageView imageView=(ImageView)dot_content.getChildAt(i);
                    if(i==arg0){
                        imageView.setBackgroundResource(R.drawable.emoji_dot1);
                    }else{
                        imageView.setBackgroundResource(R.drawable.emoji_dot2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    /**
     * Returns the selection start, which is -1 when the box has no selection.
     */
    private int getEditTextCursorIndex(EditText mEditText){
        return  mEditText.getSelectionStart();
    }

    private void insertText(EditText mEditText, String str) {
        mEditText.getText().insert(getEditTextCursorIndex(mEditText), str);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the emoji panel. The next one hides the keyboard and
        // leaves.
        if(emoji_layout.getVisibility() ==View.VISIBLE){
            emoji_layout.setVisibility(View.GONE);
        }else{
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input_edit.getWindowToken(), 0);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_biaoqin:
                // Hides the keyboard first, then toggles the emoji panel 100 ms later through
                // CLOSE_EMOJI.
                closeInputMethod();
                handler.sendEmptyMessageDelayed(CLOSE_EMOJI, 100);
                break;
            case R.id.input_edit:
                openInputMethod();
                emoji_layout.setVisibility(View.GONE);
                break;
            case R.id.send:
                if(!TextUtils.isEmpty(input_edit.getText().toString().trim())){
                    // The box is cleared right away. onFailure puts the text back if the box is
                    // still empty, so the message is not lost.
                    sendMessageApi(input_edit.getText().toString().trim());
                    input_edit.setText("");
                }
                break;
            case R.id.open_input:
                openInputMethod();
                break;
        }
    }

    /**
     * Sends the trimmed text as a GET with the client id, peer id and login token. The callbacks
     * post back and update the list and input box.
     */
    private void sendMessageApi(final String message){
        NSAsyncHttpClient mAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("destId", "" + userid);
        params.put("msg", message);
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, WereWolfConstants.WWK_SET_SENDMSG);
        mAsyncHttpClient.get(WereWolfConstants.WWK_SET_SENDMSG, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            protected BaseResultInfo parseResponse(String response, boolean isFailure) throws Throwable {
                BaseResultInfo info = null;
                Gson gson = new GsonBuilder().create();
                try {
                    // Malformed JSON yields null instead of an exception, and onSuccess treats
                    // null as not sent.
                    info = gson.fromJson(response, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return info;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                AppLog.e(TAG,""+rawJsonResponse);
                if (response != null && response.isOk()) {
                    // Stores the message locally and appends it only when the server reports OK.
                    // Any other reply leaves the list unchanged and the text is not restored.
                    mMessages.add(createSendMessage(message));
                    input_edit.setText("");
                    chatAdapter.notifyDataSetChanged(mMessages);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                AppLog.e(TAG,""+rawJsonData);
                // Restores the failed text only if the user has not typed anything new since, and
                // places the cursor at its end.
                if (TextUtils.isEmpty(input_edit.getText().toString())) {
                    input_edit.setText(message);
                    input_edit.setSelection(message.length());
                }
            }
        });
    }

    private ChatMessageBean createSendMessage(String message){
        ChatMessageBean chatBean =new ChatMessageBean();
        chatBean.setUserID(Long.parseLong(WereWolfKilledApplication.getmUserBase().getUid()));
        // The message id is the send time in whole seconds, for example 12345678 ms gives "12345".
        chatBean.setMsgId("" + System.currentTimeMillis() / 1000);
        // With a shortname, the nickname becomes "shortname&name", for example "AB" and "Tom" give
        // "AB&Tom". A name already holding both "#" and "&" is kept as it is.
        if(!TextUtils.isEmpty(shortname)){
            if(name.contains("#") && name.contains("&")) {
                chatBean.setNickName(name);
            }else{
                chatBean.setNickName(shortname + "&" + name);
            }
        }else {
            chatBean.setNickName(name);
        }
        chatBean.setHeadimage(headicon);
        chatBean.setGender(WereWolfKilledApplication.getmUserBase().getUserinfo().getGender());
        chatBean.setMsg(message);
        chatBean.setSendtime(System.currentTimeMillis()/1000);
        chatBean.setRelation(1);
        chatBean.setHeadbox(headbox);
        chatBean.setMsgType(0);
        chatBean.setDstNickname(name);
        chatBean.setUid(userid);
        chatBean.setIsSend("1");
        try {
            AppLog.i("daodao","执行_______发送添加_________");
            // Persists the message, updates the conversation, marks the peer read and broadcasts
            // an update. On SQLException the bean is still returned and shown.
            MessageDao.insertOrUpdate(chatBean);
            ConversationDao.updateMsg(chatBean);
            setUnReadMsg();
            sendBroadcast(new Intent("com.aldano.active_update_msg"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chatBean;
    }

    private void closeInputMethod(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_edit.getWindowToken(), 0);
    }

    private void openInputMethod(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as closeInputMethod
        // does.
        imm.showSoftInput(input_edit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Back-button handler for the title bar. It hides the keyboard and emoji panel before
     * finishing.
     */
    private void myFinish() {
        closeInputMethod();
        emoji_layout.setVisibility(View.GONE);
        this.finish();
    }

    /**
     * Pager adapter over the fixed list of emoji fragments built in initBottomView. Its pages have
     * empty titles.
     */
    class EmojiAdapter extends FragmentPagerAdapter {

        public EmojiAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments2) {
            super(supportFragmentManager);
            this.fragments = fragments2;
        }

        List<Fragment> fragments;// 每个Fragment对应一个Page

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    };

    private BroadcastReceiver receiver =new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                if(TextUtils.equals(intent.getAction(), "com.aldano.active_update_msg")){
                    if(intent.getSerializableExtra("chatbean") !=null){
                        // Only broadcasts carrying a "chatbean" extra append a message. The update
                        // broadcasts this activity sends carry none, so receiving them here adds
                        // nothing and triggers no further broadcast.
                        mMessages.add(mMessages.size(), (ChatMessageBean) intent.getSerializableExtra("chatbean"));
                        chatAdapter.notifyDataSetChanged(mMessages);
                        // Marks the newly arrived message read right away, since the chat is open.
                        setUnReadMsg();
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters both receivers that onCreate registered and clears the global peer id.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        WereWolfKilledApplication.push_userid ="";
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResumed = true;
        // Each return to the foreground marks this peer's messages read and enables invite
        // handling.
        setUnReadMsg();
    }

    @Override
    protected void onPause() {
        isActivityResumed = false;
        super.onPause();
    }

    private void setUnReadMsg(){
        try {
            // Marks all of this peer's messages read, then asks listeners to clear the red dot and
            // refresh message views. Neither broadcast carries "chatbean".
            MessageDao.updateMsgToRead(Long.parseLong(userid));
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point");
            sendBroadcast(new Intent("com.aldano.active_update_msg"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
