/*
 * Lets the signed-in user edit their own profile on a pull-to-zoom screen: nickname, birthday with
 * a derived star sign, gender, city, signature, a background image and a draggable row of album
 * photos. On start it fetches the user's center data, copies it into the application-wide UserBase
 * and fills the fields from it through initData. Each edit calls openSave, which shows the save
 * button and sets the shared WereWolfKilledApplication.isUpdate flag; the back button and back key
 * read that flag to offer saving before leaving. Saving posts the background and album through
 * setUserPhoto and the other fields through updateUserInfoFirst, as two separate requests. Photo
 * picking and upload run in AbsPicActivity, which calls back into this class; isBackOrAlbum, set
 * before each pick, decides whether the uploaded URL becomes the background, a new album photo or
 * a replacement for photoPath.
 */
package com.aldano.werewolfkilled.activity;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.CenterBase;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.UploadPhotoBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.FontUtils;
import com.aldano.werewolfkilled.util.common.MyBDLocation;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.draggridview.DragAdapter;
import com.aldano.werewolfkilled.view.draggridview.DragGridView;
import com.aldano.werewolfkilled.view.pullzoom.PullToZoomScrollViewEx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;

public class UserInfoEditNewActivity extends AbsPicActivity implements View.OnClickListener {
    private final String TAG = "wwk WodeFragment";
    private PullToZoomScrollViewEx scroll_view;
    private ImageView zoom_image;
    private View contentView;
    private View headView, zoomView;
    private LinearLayout gridview_rel;
    private RelativeLayout change_bg;
    private DragGridView gridview;
    private TextView btn_send;
    private CommentDialogFragment dialogFragment;
    /**
     * Photo mode read by loadLocalPicAfterSelect and actionPicAfterUpload: "1" for the background,
     * "2" to append an album photo, "3" to replace the album entry held in photoPath.
     */
    private String isBackOrAlbum = "";
    /**
     * Album URL the user tapped in the grid; mode "3" replaces this entry in place.
     */
    private String photoPath = "";
    private LinearLayout loading_layout;
    private EditText nick;
    private TextView age;
    private TextView gender;
    private EditText constellation;
    private EditText location;
    private EditText sign;
    /**
     * Gender value sent on save, 1 for male and 0 for female, set from the loaded profile or the
     * gender popup.
     */
    private int currentGender;
    private DragAdapter mDragAdapter;

    /**
     * Add-photo slots, one per album position; "item_rel" plus a 1-based position is resolved to
     * one of these through getResId.
     */
    private RelativeLayout item_rel1, item_rel2, item_rel3, item_rel4, item_rel5, item_rel6, item_rel7, item_rel8;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_user_info_new);
    }

    /**
     * Ordered album URLs handed to the DragAdapter; every change here is followed by
     * notifyDataSetChanged. On save the first entry is sent as the head picture.
     */
    ArrayList<String> album = new ArrayList<String>();
    /**
     * Scratch result of splitting the server's comma-separated album string in initData.
     */
    String[] arrAlbum;
    private int mScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dirty flag lives on the application object, so it is cleared here to stop a previous
        // screen's edits from triggering the save prompt.
        WereWolfKilledApplication.isUpdate = false;
        mScreenWidth = WereWolfKilledApplication.getScreenWidth(this);
        btn_send = (TextView) findViewById(R.id.btn_send);
        scroll_view = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        // Returning true consumes every touch, so the views under the loading overlay cannot be
        // used while a request runs.
        loading_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Header, zoom and content views are inflated and wired up before being handed to the
        // scroll view, so their fields are set before any request callback can use them.
        headView = LayoutInflater.from(this).inflate(R.layout.profile_head_view, null, false);
        zoomView = LayoutInflater.from(this).inflate(R.layout.profile_zoom_view, null, false);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_edit_user_data, null, false);
        initHeaderView(headView);
        initZoomView(zoomView);
        initContentView(contentView);
        scroll_view.setHeaderView(headView);
        scroll_view.setZoomView(zoomView);
        scroll_view.setScrollContentView(contentView);
        // Header height is 99dp plus 35dp plus one grid cell, where a cell is a quarter of the
        // screen width less 20dp; with a 1080 px screen and 20dp converting to 60 px, the cell is
        // (1080 - 60) / 4 = 255 px.
        int mHeadHeight = CommonUtils.dip2px(this, 99) + CommonUtils.dip2px(this, 35) + (mScreenWidth - CommonUtils.dip2px(this, 20)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth,
                mHeadHeight);
        scroll_view.setHeaderLayoutParams(params);
        // Asynchronous; the fields and the album grid are filled only when this request succeeds,
        // through initData.
        getUserCenter();
        findViewById(R.id.wo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved edits, the dialog offers saving (both upload requests) or leaving
                // without saving; without edits it leaves at once.
                if (WereWolfKilledApplication.isUpdate) {
                    dialogFragment = CommentDialogFragment.newInstance(true, true, "提示", "资料已经修改，是否保存？", new CommentDialogFragment.IDilaogListener() {

                        @Override
                        public void onAction() {
                            // Joins the album with a comma after every entry, so ["a", "b"]
                            // becomes "a,b,"; initData strips that trailing comma when the string
                            // is read back.
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < album.size(); i++) {
                                sb.append(album.get(i) + ",");
                            }
                            setUserPhoto(WereWolfKilledApplication.getmUserBase().getUserinfo().getBackground(), sb.toString());
                            updateUserInfoFirst();
                        }

                        @Override
                        public void onCancel() {
                            // Leaving without saving keeps the edits on screen only; the global
                            // UserBase is changed only by successful requests.
                            dialogFragment.dismiss();
                            myFinish();
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                } else {
                    myFinish();
                }
            }
        });
        // Same save pair as the dialog's action: album and background first, then the text fields
        // and head picture, each as its own request.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < album.size(); i++) {
                    sb.append(album.get(i) + ",");
                }
                setUserPhoto(WereWolfKilledApplication.getmUserBase().getUserinfo().getBackground(), sb.toString());
                updateUserInfoFirst();
            }
        });
    }

    /**
     * Sends the "shuaxin" broadcast before closing so other receivers can reload the profile.
     */
    private void myFinish() {
        AppBroadcastHelper.getInstance().sendBroadcast("shuaxin");
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the on-screen back button; returning true stops the system from closing the
        // activity, so myFinish or the dialog decides when it closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (WereWolfKilledApplication.isUpdate) {
                dialogFragment = CommentDialogFragment.newInstance(true, true, "提示", "资料已经修改，是否保存？", new CommentDialogFragment.IDilaogListener() {

                    @Override
                    public void onAction() {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < album.size(); i++) {
                            sb.append(album.get(i) + ",");
                        }
                        setUserPhoto(WereWolfKilledApplication.getmUserBase().getUserinfo().getBackground(), sb.toString());
                        updateUserInfoFirst();
                    }

                    @Override
                    public void onCancel() {
                        dialogFragment.dismiss();
                        myFinish();
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
            } else {
                myFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 根据日期得到星座
     */
    private String getAstro(int month, int day) {
        // Thirteen names so that both ends of the year map to the same sign. For example, month 1
        // day 10 is before the 20th, so index 0 is used; month 12 day 25 is not before the 22nd,
        // so index 12 is used.
        String[] astro = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] arr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};// 两个星座分割日
        // month must be 1 to 12, since it indexes the twelve cut-off days after subtracting one
        // and the thirteen names directly.
        int index = month;
        // 所查询日期在分割日之前，索引-1，否则不变
        if (day < arr[month - 1]) {
            index = index - 1;
        }
        // 返回索引指向的星座string
        return astro[index];
    }

    private void initContentView(View contentView) {
        nick = (EditText) contentView.findViewById(R.id.content_nick);
        // Applies the app font to the save button here because the button belongs to the activity
        // layout, not to contentView.
        FontUtils.setTextType(WereWolfKilledApplication.applicationContext, btn_send);
        age = (TextView) contentView.findViewById(R.id.content_age);
        gender = (TextView) contentView.findViewById(R.id.content_gender);
        constellation = (EditText) contentView.findViewById(R.id.content_constellation);
        location = (EditText) contentView.findViewById(R.id.content_location);
        sign = (EditText) contentView.findViewById(R.id.content_sign);
        //生日
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so only one date dialog opens.
                if (!CommonUtils.isFastDoubleClick()) {
                    Calendar ca1949 = Calendar.getInstance();
                    // Calendar months are zero-based, so 9 means October; this date becomes the
                    // picker's lower bound.
                    ca1949.set(1949, 9, 1);
                    Calendar ca = Calendar.getInstance();
                    // The picker opens on today's date; the listener fills the birthday, sets the
                    // star sign from it and marks the profile dirty.
                    DatePickerDialog dialog = new DatePickerDialog(UserInfoEditNewActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year);
                            sb.append("-");
                            // The picker's month is zero-based, so one is added before
                            // zero-padding; 2000, month 2, day 5 gives "2000-03-05" and
                            // getAstro(3, 5), which is before the 21st and so index 2.
                            if (monthOfYear + 1 > 9) {
                                sb.append(monthOfYear + 1);
                            } else {
                                sb.append("0" + (monthOfYear + 1));
                            }
                            sb.append("-");
                            if (dayOfMonth > 9) {
                                sb.append(dayOfMonth);
                            } else {
                                sb.append("0" + (dayOfMonth));
                            }
                            age.setText(sb.toString());
                            constellation.setText(getAstro(monthOfYear + 1, dayOfMonth));
                            openSave();
                        }
                    }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
                    // Limits choice to dates from 1 October 1949 up to now, so a future birthday
                    // cannot be picked.
                    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    dialog.getDatePicker().setMinDate(ca1949.getTimeInMillis());
                    // Blocks focus on the picker's inner fields, so dates are chosen by scrolling
                    // rather than by typing.
                    dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dialog.show();
                }
            }
        });
    }

    private void initZoomView(View zoomView) {
        zoom_image = (ImageView) zoomView.findViewById(R.id.zoom_image);
    }

    private void initHeaderView(View headView) {
        gridview_rel = (LinearLayout) headView.findViewById(R.id.gridview_rel);
        // Sizes the album row to one cell (a quarter of the screen width less 20dp) plus 4dp,
        // matching the cell size used in the header height.
        gridview_rel.getLayoutParams().height = (mScreenWidth - CommonUtils.dip2px(this, 20)) / 4 + CommonUtils.dip2px(this, 4);
        change_bg = (RelativeLayout) headView.findViewById(R.id.change_bg);
        gridview = (DragGridView) headView.findViewById(R.id.gridview);
        gridview.getLayoutParams().height = (mScreenWidth - CommonUtils.dip2px(this, 20)) / 4 + CommonUtils.dip2px(this, 4);
        // The adapter is built on the album list, so later list edits show up after
        // notifyDataSetChanged.
        mDragAdapter = new DragAdapter(UserInfoEditNewActivity.this, album, mScreenWidth);
        gridview.setAdapter(mDragAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records which photo was tapped before the popup opens, so a later replace can
                // find its position in album.
                photoPath = album.get(position);
                addDeletePhoto(album.get(position));
            }
        });
        change_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next pick as a background change; addPhotoBtnClick in the base class
                // starts the pick and upload.
                isBackOrAlbum = "1";
                addPhotoBtnClick(change_bg, 0);
            }
        });
        // Every slot shares this activity's onClick, which treats a tap on any of them as adding
        // one album photo.
        item_rel1 = (RelativeLayout) headView.findViewById(R.id.item_rel1);
        item_rel2 = (RelativeLayout) headView.findViewById(R.id.item_rel2);
        item_rel3 = (RelativeLayout) headView.findViewById(R.id.item_rel3);
        item_rel4 = (RelativeLayout) headView.findViewById(R.id.item_rel4);
        item_rel5 = (RelativeLayout) headView.findViewById(R.id.item_rel5);
        item_rel6 = (RelativeLayout) headView.findViewById(R.id.item_rel6);
        item_rel7 = (RelativeLayout) headView.findViewById(R.id.item_rel7);
        item_rel8 = (RelativeLayout) headView.findViewById(R.id.item_rel8);
        item_rel1.setOnClickListener(this);
        item_rel2.setOnClickListener(this);
        item_rel3.setOnClickListener(this);
        item_rel4.setOnClickListener(this);
        item_rel5.setOnClickListener(this);
        item_rel6.setOnClickListener(this);
        item_rel7.setOnClickListener(this);
        item_rel8.setOnClickListener(this);
        // A change reported by the adapter, such as a reorder, marks the profile dirty so the save
        // button appears.
        mDragAdapter.onUpdate(new DragAdapter.CallBack() {
            @Override
            public void OnIsUpdate() {
                openSave();
            }
        });

    }

    /**
     * Reads a static int field by name through reflection; getResId("item_rel3", R.id.class)
     * returns the value of R.id.item_rel3. Any lookup failure, including a missing field, returns
     * -1.
     */
    public int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            // For a static field the object passed to getInt is ignored.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    protected void loadLocalPicAfterSelect(String path) {
        // Only a background pick is previewed at once from the local file; album picks appear
        // after upload through the adapter.
        if (TextUtils.equals(isBackOrAlbum, "1")) {
            Glide.with(this).load(path).into(zoom_image);
        }
    }

    @Override
    protected void actionPicBefore() {
        // The base class brackets each pick and upload with these hooks, showing the blocking
        // overlay before and hiding it on error.
        loading_layout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void actionPicError() {
        loading_layout.setVisibility(View.GONE);

    }

    @Override
    protected void actionPicAfterUpload(String localPath, String uploadServiceUrl) {
        // Background: the uploaded URL is stored on the global UserInfo and posted at once with
        // the current album, joined without a trailing comma.
        if (TextUtils.equals(isBackOrAlbum, "1")) {
            UserBase userBase = WereWolfKilledApplication.getmUserBase();
            UserInfo userInfo = userBase.getUserinfo();
            userInfo.setBackground(uploadServiceUrl);
            WereWolfKilledApplication.setmUserBase(userBase);
            setUserPhoto(uploadServiceUrl, TextUtils.join(",", album));
        } else if (TextUtils.equals(isBackOrAlbum, "2")) {
            // Appends the new URL to the comma-joined album before adding it to the list, so the
            // string and the list hold the same entries in the same order.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < album.size(); i++) {
                sb.append(album.get(i) + ",");
            }
            sb.append(uploadServiceUrl);
            album.add(uploadServiceUrl);
            UserBase userBase = WereWolfKilledApplication.getmUserBase();
            UserInfo userInfo = userBase.getUserinfo();
            userInfo.setAlbum(sb.toString());
            WereWolfKilledApplication.setmUserBase(userBase);
            setUserPhoto(WereWolfKilledApplication.getmUserBase().getUserinfo().getBackground(), sb.toString());
            // Hides the slot at the new photo's position, since that slot now holds a photo.
            headView.findViewById(getResId("item_rel" + album.size(), R.id.class)).setVisibility(View.INVISIBLE);
            // Slot visibility pass shared with initData and the delete handler: when the album
            // holds LOAD_PHOTO entries every occupied slot is hidden; otherwise occupied slots are
            // hidden and the one just after the last photo is shown. With three photos short of
            // full, slots 1 to 3 are hidden and slot 4 is shown.
            for (int i = 0; i < album.size(); i++) {
                if (album.size() == WereWolfKilledApplication.LOAD_PHOTO) {
                    headView.findViewById(getResId("item_rel" + (i + 1), R.id.class)).setVisibility(View.INVISIBLE);
                } else {
                    if (i + 1 == album.size()) {
                        headView.findViewById(getResId("item_rel" + (i + 2), R.id.class)).setVisibility(View.VISIBLE);
                    } else {
                        headView.findViewById(getResId("item_rel" + (i + 1), R.id.class)).setVisibility(View.INVISIBLE);
                    }
                }
            }
            mDragAdapter.notifyDataSetChanged();
        } else if (TextUtils.equals(isBackOrAlbum, "3")) {
            // Replace keeps the position: with album [a, b, c] and photoPath b, j is 1, b is
            // removed and the new URL is inserted at 1, giving [a, new, c].
            int j = album.indexOf(photoPath);
            album.remove(photoPath);
            album.add(j, uploadServiceUrl);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < album.size(); i++) {
                sb.append(album.get(i) + ",");
            }
            setUserPhoto(WereWolfKilledApplication.getmUserBase().getUserinfo().getBackground(), sb.toString());
            mDragAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // All eight add slots lead to the same album append; the chosen slot is not used, since
        // the URL always goes to the end of the list.
        switch (v.getId()) {
            case R.id.item_rel1:
            case R.id.item_rel2:
            case R.id.item_rel3:
            case R.id.item_rel4:
            case R.id.item_rel5:
            case R.id.item_rel6:
            case R.id.item_rel7:
            case R.id.item_rel8:
            isBackOrAlbum = "2";
            addPhotoBtnClick(change_bg, 0);
            break;
        }

    }

    /**
     * 获取用户个人中心数据
     */
    private void getUserCenter() {
        // Asks for the user's own center data by sending the same uid as both viewer and viewed
        // user, along with the login token.
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i("WodeFragment", "开始获取我的个人中心数据  " + WereWolfConstants.WWK_GET_USERCENTER);
        httpClient.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected CenterBaseResult parseResponse(String response, boolean isFailure) throws Throwable {
                AppLog.i("WodeFragment", "返回数据解析  " + response);
                Gson gson = new GsonBuilder().create();
                CenterBaseResult homePageResult = null;
                try {
                    // Malformed JSON leaves the result null, which onSuccess reports as a server
                    // error instead of throwing.
                    homePageResult = gson.fromJson(response, CenterBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return homePageResult;

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {
                loading_layout.setVisibility(View.GONE);
                // Every center field is copied onto the existing global UserInfo so other screens
                // see the fresh data, then the screen is filled from it.
                if (response != null && response.getResult() != null) {
                    CenterBase result = response.getResult();
                    //将新个人中心数据保存
                    UserInfo userInfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    userInfo.setAlbum(result.getCenter().getAlbum());//相册
                    userInfo.setBackground(result.getCenter().getBackground());//背景
                    userInfo.setBirthday(result.getCenter().getBirthday());//生日
                    userInfo.setCity(result.getCenter().getCity());//城市
                    userInfo.setHeadpic(result.getCenter().getHeadpic());
                    userInfo.setHeadpicthumb(result.getCenter().getHeadpicthumb());
                    userInfo.setExp(result.getCenter().getExp());//经验值
                    userInfo.setGender(result.getCenter().getGender());//性别
                    userInfo.setLv(result.getCenter().getLv());//等级
                    userInfo.setMaxexp(result.getCenter().getMaxexp());//最大经验值
                    userInfo.setNickname(result.getCenter().getNickname());//昵称
                    userInfo.setSeat(result.getCenter().getSeat());//星座
                    userInfo.setSignature(result.getCenter().getSignature());//个性签名
                    userInfo.setTitle(result.getCenter().getTitle());//头衔
                    userInfo.setUid(result.getCenter().getUid());
                    userInfo.setLuckId(result.getCenter().getLuckId());
                    userInfo.setFansTotal(result.getCenter().getFansTotal());
                    userInfo.setFollowsTotal(result.getCenter().getFollowsTotal());
                    userInfo.setAchievementNum(result.getCenter().getAchievementNum());//军功
                    userInfo.setCharmNum(result.getCenter().getCharmNum());//总魅力
                    userInfo.setCharmNumAvailable(result.getCenter().getCharmNumAvailable());//可用魅力

                    // Stores the updated UserInfo back through the application setter instead of
                    // relying only on the in-place changes.
                    UserBase user = WereWolfKilledApplication.getmUserBase();
                    user.setUserinfo(userInfo);
                    WereWolfKilledApplication.setmUserBase(user);
                    initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
                } else {
                    // A response that parsed to null or had no result lands here, so the fields
                    // stay empty.
                    MyToastUtils.makeToast(UserInfoEditNewActivity.this, "服务器异常，获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CenterBaseResult errorResponse) {
                // Network or HTTP failure also leaves the fields empty; nothing is retried.
                loading_layout.setVisibility(View.GONE);
                MyToastUtils.makeToast(UserInfoEditNewActivity.this, "网络异常，获取用户信息失败！");
            }
        });
    }

    /**
     * Adds the user's photos to album and fills every field; text watchers are attached only after
     * the fields are set, so loading data does not mark the profile dirty.
     */
    private void initData(final UserInfo userInfo) {
        if (userInfo != null) {
            // With no album saved, the head picture becomes the single entry, so album is never
            // empty after this and the grid has a first photo.
            if (TextUtils.isEmpty(userInfo.getAlbum())) {
                album.add(userInfo.getHeadpic());
            } else {
                // Strips one trailing comma before splitting, so "a,b," and "a,b" both give [a,
                // b]; entries are appended to album as it stands.
                if (userInfo.getAlbum().endsWith(",")) {
                    arrAlbum = userInfo.getAlbum().substring(0, userInfo.getAlbum().length() - 1).split(",");
                } else {
                    arrAlbum = userInfo.getAlbum().split(",");
                }
                for (int i = 0; i < arrAlbum.length; i++) {
                    album.add(arrAlbum[i]);
                }
            }
            for (int i = 0; i < album.size(); i++) {
                if (album.size() == WereWolfKilledApplication.LOAD_PHOTO) {
                    headView.findViewById(getResId("item_rel" + (i + 1), R.id.class)).setVisibility(View.INVISIBLE);
                } else {
                    if (i + 1 == album.size()) {
                        headView.findViewById(getResId("item_rel" + (i + 2), R.id.class)).setVisibility(View.VISIBLE);
                    } else {
                        headView.findViewById(getResId("item_rel" + (i + 1), R.id.class)).setVisibility(View.INVISIBLE);
                    }
                }
            }
            mDragAdapter.notifyDataSetChanged();
            // The background is loaded into the zoom view behind the header.
            Glide.with(this).load(userInfo.getBackground()).into(zoom_image);
            nick.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                // Puts the cursor before the nickname's last character; "Wolf" has length 4, so
                // the selection is at 3.
                nick.setSelection(userInfo.getNickname().length() - 1);
            }
            // With no birthday, hints are shown; otherwise the stored star sign is shown as saved,
            // not recomputed from the birthday.
            if (TextUtils.isEmpty(userInfo.getBirthday())) {
                age.setHint("点击设置生日");
                constellation.setHint("星座未知");
            } else {
                age.setText(userInfo.getBirthday());
                constellation.setText(userInfo.getSeat());
            }
            currentGender = userInfo.getGender();
            // Any gender value other than 1 is shown as female.
            gender.setText(userInfo.getGender() == 1 ? "男" : "女");
            location.setText(userInfo.getCity());
            sign.setText(userInfo.getSignature());
            // Location lookup: a city name that differs from the stored one replaces the field and
            // is saved on its own through updateCity, apart from the save button.
            new MyBDLocation(UserInfoEditNewActivity.this, new MyBDLocation.BDLocationInterface() {
                @Override
                public void cityName(final String name) {
                    if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, userInfo.getCity())) {
                        if (location != null) {
                            // View.post runs the update on the UI thread, where the field and the
                            // request setup are touched.
                            location.post(new Runnable() {
                                @Override
                                public void run() {
                                    location.setText(name);
                                    updateCity(location.getText().toString().trim());
                                }
                            });
                        }

                    }
                }
            });
            // Gender is chosen from a popup, not typed, so the field itself needs no watcher.
            gender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReportPop();
                }
            });
            nick.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only warns at the length limit; nothing here trims the text, and every
                    // change marks the profile dirty.
                    if (s.toString().length() >= 8) {
                        MyToastUtils.makeToast(getApplicationContext(), "昵称最多8个字哦~");
                    }
                    openSave();
                }
            });
            sign.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() >= 20) {
                        MyToastUtils.makeToast(getApplicationContext(), "个性签名最多20个字哦~");
                    }
                    openSave();
                }
            });
        }
    }

    /**
     * The single point that marks edits unsaved; only a successful updateUserInfoFirst clears the
     * flag and hides the button again.
     */
    private void openSave() {
        btn_send.setVisibility(View.VISIBLE);
        WereWolfKilledApplication.isUpdate = true;
    }

    private void showReportPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_report_main, null);
        // Full-screen popup with a translucent dark background; being focusable and touchable
        // outside, it can close without a choice, leaving gender unchanged.
        final PopupWindow reportPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reportPop.setFocusable(true);
        reportPop.setOutsideTouchable(true);
        reportPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        reportPop.showAtLocation(findViewById(R.id.main_content), Gravity.BOTTOM, 0, 0);
        popView.findViewById(R.id.boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                // Picking a gender changes only the screen and currentGender; it reaches the
                // server on the next save.
                currentGender = 1;
                gender.setText("男");
                openSave();
            }
        });
        popView.findViewById(R.id.girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                currentGender = 0;
                gender.setText("女");
                openSave();
            }
        });
        popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
            }
        });
    }

    /**
     * Saves only the city for this uid; on success the global UserInfo takes the new city and
     * other screens are told through the update broadcast.
     */
    private void updateCity(final String city) {
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("city", city);
        httpClient.post(WereWolfConstants.WWK_EDIT_CITY, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String response, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = gson.fromJson(response, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                loading_layout.setVisibility(View.GONE);
                if (response != null && response.isOk()) {
                    MyToastUtils.makeToast(UserInfoEditNewActivity.this, "保存资料成功");
                    UserInfo user = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    user.setCity(city);
                    UserBase user1 = WereWolfKilledApplication.getmUserBase();
                    user1.setUserinfo(user);
                    WereWolfKilledApplication.setmUserBase(user1);
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_ui");

                    // Hides the save button but leaves isUpdate as it is, so the back prompt still
                    // appears if other edits were made.
                    btn_send.setVisibility(View.GONE);
                } else {
                    // A null response, from unparseable JSON, shows no message.
                    if (response != null)
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "错误提醒：" + response.getReason());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                loading_layout.setVisibility(View.GONE);
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常请重试");

            }
        });
    }

    /**
     * 修改用户资料
     */
    private void updateUserInfoFirst() {
        // Sends the head picture and every text field in one request; the head picture is the
        // first album entry, or the UserBase head picture when the album is empty.
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        if (album.size() == 0) {
            params.put("headpic", WereWolfKilledApplication.getmUserBase().getHeadpic());
            params.put("headpicthumb", WereWolfKilledApplication.getmUserBase().getHeadpic());
        } else {
            params.put("headpic", album.get(0));
            params.put("headpicthumb", album.get(0));
        }
        // Gender goes as text, "1" or "0".
        params.put("gender", "" + currentGender);
        params.put("nickname", nick.getText().toString().trim());
        params.put("seat", constellation.getText().toString().trim());
        params.put("city", location.getText().toString().trim());
        params.put("signature", sign.getText().toString().trim());
        params.put("birthday", age.getText().toString().trim());
        httpClient.post(WereWolfConstants.WWK_USERINFO_UPDATE, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String response, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = gson.fromJson(response, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                loading_layout.setVisibility(View.GONE);
                // On success the same values that were sent are copied into the global UserInfo,
                // so local state matches what the server accepted.
                if (response != null && response.isOk()) {
                    MyToastUtils.makeToast(UserInfoEditNewActivity.this, "保存资料成功");
                    UserInfo user = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    if (album.size() == 0) {
                        user.setHeadpic(WereWolfKilledApplication.getmUserBase().getHeadpic());
                        user.setHeadpicthumb(WereWolfKilledApplication.getmUserBase().getHeadpic());
                    } else {
                        user.setHeadpic(album.get(0));
                        user.setHeadpicthumb(album.get(0));
                    }
                    user.setNickname(nick.getText().toString().trim());
                    user.setCity(location.getText().toString().trim());
                    user.setGender(currentGender);
                    user.setSeat(constellation.getText().toString().trim());
                    user.setSignature(sign.getText().toString().trim());
                    user.setBirthday(age.getText().toString().trim());
                    UserBase user1 = WereWolfKilledApplication.getmUserBase();
                    user1.setUserinfo(user);
                    WereWolfKilledApplication.setmUserBase(user1);
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_ui");

                    btn_send.setVisibility(View.GONE);
                    // Clearing the dirty flag here, after a confirmed save, is what lets the back
                    // button leave without prompting.
                    WereWolfKilledApplication.isUpdate = false;
                } else {
                    // On failure the flag stays set and the button stays visible, so the user can
                    // try again.
                    if (response != null)
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "错误提醒：" + response.getReason());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                loading_layout.setVisibility(View.GONE);
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常请重试");
            }
        });
    }

    /**
     * Posts the background URL and album string for this user with the login token; it runs
     * alongside the profile update with no order between them.
     */
    private void setUserPhoto(final String backImageUrl, String albumImage) {
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("background", "" + backImageUrl);
        params.put("album", albumImage);
        AppLog.i(TAG, "background = " + backImageUrl + ", album = " + albumImage);
        // The response only clears the loading overlay; local album and background state are not
        // changed by its outcome.
        httpClient.post(WereWolfConstants.WWK_GET_USER_BACKGROUND, params, new BaseJsonHttpResponseHandler<UploadPhotoBean>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected UploadPhotoBean parseResponse(String response, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "__" + response);
                Gson gson = new GsonBuilder().create();
                UploadPhotoBean result = null;
                try {
                    result = gson.fromJson(response, UploadPhotoBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UploadPhotoBean response) {
                if (response != null && response.isOk()) {
                }
                loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UploadPhotoBean errorResponse) {
                loading_layout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Popup for a tapped album photo: take a new photo, pick one to replace it (both switch to
     * mode "3"), delete it, or cancel.
     */
    public void addDeletePhoto(final String url) {
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_delete_pic, null);
        final PopupWindow reportPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reportPop.setFocusable(true);
        reportPop.setOutsideTouchable(true);
        reportPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Same full-screen dimmed popup style as the gender choice, shown from the header.
        reportPop.showAtLocation(change_bg, Gravity.BOTTOM, 0, 0);
        popView.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBackOrAlbum = "3";
                reportPop.dismiss();
                takePhoto();
            }
        });
        popView.findViewById(R.id.take_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBackOrAlbum="3";
                reportPop.dismiss();
                takeTips();
            }
        });
        // The first album entry is sent as the head picture on save, so its delete option is
        // hidden.
        if (album.size() > 0) {
            if (url.equals(album.get(0))) {
                popView.findViewById(R.id.delete).setVisibility(View.GONE);
            } else {
                popView.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            }
        }
        popView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion marks the profile dirty; the server sees the new album only on the next
                // save.
                openSave();
                reportPop.dismiss();
                // Hides the slot just after the last photo, the add slot shown before this delete,
                // because the list is about to shrink.
                for (int i = 0; i < album.size(); i++) {
                    headView.findViewById(getResId("item_rel" + (album.size() + 1), R.id.class)).setVisibility(View.INVISIBLE);
                }
                // Removes the first entry equal to url.
                album.remove(url);
                // Recomputes slot visibility for the shorter list: with [a, b, c] short of full
                // and b deleted, slot 4 is hidden first, then slot 1 is hidden and slot 3 is shown
                // for [a, c].
                for (int i = 0; i < album.size(); i++) {
                    if (album.size() == WereWolfKilledApplication.LOAD_PHOTO) {
                        headView.findViewById(getResId("item_rel" + (i + 1), R.id.class)).setVisibility(View.INVISIBLE);
                    } else {
                        if (i + 1 == album.size()) {
                            headView.findViewById(getResId("item_rel" + (i + 2), R.id.class)).setVisibility(View.VISIBLE);
                        } else {
                            headView.findViewById(getResId("item_rel" + (i + 1), R.id.class)).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                mDragAdapter.notifyDataSetChanged();
            }
        });
        popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
            }
        });

    }
}
