/*
 * Lets the user write a post of up to 1000 characters, attach photos, show or hide a city, and
 * publish it to the server. Photos picked through the inherited camera and gallery flow are added
 * to or replaced in the photo strip, and each one's server URL is recorded in its
 * local-path-to-URL map once the upload finishes. Pressing send shows the loading overlay and
 * polls that map every 300 ms until every photo has a URL. It then posts the text, the
 * comma-joined URLs and the shown city, and on success broadcasts a refresh and closes. The share
 * buttons send the first photo to a share target.
 */
package com.aldano.werewolfkilled.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyBDLocation;
import com.aldano.werewolfkilled.util.common.UmengShareUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.InputEditText;
import com.aldano.werewolfkilled.view.StrokeTextView;
import com.aldano.werewolfkilled.view.ViewPublish;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.apache.http.Header;

public class PublishActivity extends AbsPicActivity implements View.OnClickListener {

    private final String TAG = "wwk PublishActivity";
    private View loadingView;
    private ImageView back;
    private StrokeTextView send;
    private InputEditText editText;
    private ViewPublish viewPublish;//图片

    private TextView location_txt;
    private ImageView switch_btn;
    private LinearLayout shareWx;
    private LinearLayout shareWxCircle;
    private LinearLayout shareQQ;
    private LinearLayout shareQQZone;
    private LinearLayout shareSina;

    /**
     * Whether the city is shown; send posts whatever location_txt displays, so while this is false
     * the placeholder text is sent as the city.
     */
    private boolean isLocation = true;
    /**
     * The city to show, taken from the user profile or else from the location lookup; once it is
     * non-empty, later lookup results do not overwrite it.
     */
    private String locationStr = "";

    //当前点击换新图的index  -1为添加图片操作不需要进行替换
    private int replaceIndex = -1;

    /**
     * Starts the screen with one photo path in the "pic" extra; onCreate adds that path as the
     * first photo.
     */
    public static void startPublishActivity(Context context, String path){
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("pic", path);
        context.startActivity(intent);
    }

    /**
     * Message 1 closes the screen after a successful publish. Message 2 rechecks whether every
     * photo is uploaded, sending the post if so and rescheduling itself 300 ms later if not;
     * actionPicError removes pending 2s to stop this loop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    finish();
                    break;
                case 2:
                    if(!imageUpAll()){
                        handler.sendEmptyMessageDelayed(2, 300);
                    }
                    break;
            }
        }
    };

    /**
     * Hides the soft keyboard before a photo popup opens so it does not cover the popup.
     */
    private void closeInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void setBroadcastFilter(IntentFilter myReceiverFilter) {
        super.setBroadcastFilter(myReceiverFilter);
        // Registers the extra action handled in onReceive, on top of the filters the parent class
        // adds.
        myReceiverFilter.addAction("com.aldano.active_enter_publish");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        super.onReceive(action, code, bundle);
        if(TextUtils.equals(action,"com.aldano.active_enter_publish")){
            // Only fills in a URL for a local path already in the map, so a result for a photo
            // that has since been deleted or replaced does not add a stray entry.
            if( viewPublish.getmImageResMap().keySet().contains(bundle.getString("localpic")) ){
                viewPublish.getmImageResMap().put(bundle.getString("localpic"), bundle.getString("pic"));
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_publish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = findViewById(R.id.loading_layout);
        ((TextView)loadingView.findViewById(R.id.loading_txt)).setText("发布中...");
        back = (ImageView) findViewById(R.id.back);
        send = (StrokeTextView)findViewById(R.id.send);
        editText = (InputEditText) findViewById(R.id.input_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the text at 1000 characters: pasting 1005 characters keeps the first 1000
                // and puts the cursor at the end. The setText call re-enters this method, but at
                // length 1000 the check is false, so it does not loop.
                if(s.length()>1000)
                {
                    ToastUtil.showToast(PublishActivity.this,"发送内容不能超过1000字符");
                    String newStr = s.subSequence(0, 1000).toString();
                    editText.setText(newStr);
                    editText.setSelection(newStr.length());
                }
            }
        });
        viewPublish = (ViewPublish) findViewById(R.id.viewpublish);
        viewPublish.setListener(new ViewPublish.OnPicSelectListener() {
            @Override
            public void onPhoneClick() {
                closeInputMethod();
                // -1 marks the next picked picture as a new photo rather than a replacement;
                // loadLocalPicAfterSelect reads this value.
                replaceIndex = -1;
                addPhotoBtnClick(findViewById(R.id.activity_publish),0);
            }

            @Override
            public void onSavePhotoClick(int localIndex) {
                closeInputMethod();
                // Records which photo the picked picture replaces; the popup also offers deleting
                // this index.
                replaceIndex = localIndex;
                addPhotoClick(findViewById(R.id.activity_publish),0, localIndex);
            }
        });
        //接收的外部传进来的图片
        String picPath = getIntent().getStringExtra("pic");
        viewPublish.addPhoto(picPath);

        location_txt = (TextView) findViewById(R.id.location_txt);
        switch_btn = (ImageView) findViewById(R.id.switch_btn);
        shareWx = (LinearLayout)findViewById(R.id.share_wx);
        shareWxCircle = (LinearLayout)findViewById(R.id.share_wxcircle);
        shareQQ = (LinearLayout)findViewById(R.id.share_qq);
        shareQQZone = (LinearLayout)findViewById(R.id.share_qqzone);
        shareSina = (LinearLayout)findViewById(R.id.share_sina);
        back.setOnClickListener(this);
        send.setOnClickListener(this);
        switch_btn.setOnClickListener(this);
        shareWx.setOnClickListener(this);
        shareWxCircle.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareQQZone.setOnClickListener(this);
        shareSina.setOnClickListener(this);
        // The city from the user profile takes priority; the location lookup below fills the text
        // only if this left it empty.
        if (!TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getCity())) {
            locationStr = WereWolfKilledApplication.getmUserBase().getUserinfo().getCity();
            location_txt.setText(locationStr);
        }
        initLocation();
    }

    private void initLocation() {
        // Without coarse location permission, asks for it with request code 4 and does the lookup
        // later in onRequestPermissionsResult; otherwise it looks up the city now.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
        else {
            new MyBDLocation(this, new MyBDLocation.BDLocationInterface() {
                @Override
                public void cityName(final String cityName) {
                    // Posting to the view runs the update on the UI thread, whichever thread the
                    // lookup calls back on.
                    location_txt.post(new Runnable() {
                        @Override
                        public void run() {
                            if(TextUtils.isEmpty(locationStr)){
                                locationStr = cityName;
                                location_txt.setText(locationStr);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 matches the location request from initLocation; other codes are only passed to
        // the parent.
        if(requestCode==4){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new MyBDLocation(this, new MyBDLocation.BDLocationInterface() {
                    @Override
                    public void cityName(final String cityName) {
                        location_txt.post(new Runnable() {
                            @Override
                            public void run() {
                                if(TextUtils.isEmpty(locationStr)){
                                    locationStr = cityName;
                                    location_txt.setText(locationStr);
                                }
                            }
                        });
                    }
                });
            }else{
                // When permission is denied, falls back to the profile city, leaving the text
                // unchanged if that is empty too.
                if (!TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getCity())) {
                    locationStr = WereWolfKilledApplication.getmUserBase().getUserinfo().getCity();
                    location_txt.setText(locationStr);
                }
            }
        }
    }

    /**
     * 添加图片
     * 拍照 相册 删除
     * offsetY>=0不偏移   <0像上偏移
     *
     * @param view
     * @param offsetY
     */
    public void addPhotoClick(View view, int offsetY, final int index) {
        // Both callers pass offsetY 0, so the popup is shown at the bottom with no shift. A
        // negative value is replaced by minus the measured popup height, lifting it by its own
        // height.
        LayoutInflater inflater = LayoutInflater.from(this);
        View popUpView = inflater.inflate(R.layout.popup_take_pic_2, null);
        // The popup fills the screen, and its translucent dark background dims the page behind the
        // options.
        final PopupWindow reportPop = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reportPop.setFocusable(true);//获取焦点
        reportPop.setOutsideTouchable(true);//点击外部消失
        reportPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        if (offsetY < 0) {
            reportPop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            offsetY = -reportPop.getContentView().getMeasuredHeight();
        }
        reportPop.showAtLocation(view, Gravity.BOTTOM, 0, offsetY);
        //打开相机
        popUpView.findViewById(R.id.boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                // Without camera permission it asks with request code 1, and the photo is not
                // taken on this tap. With permission it creates the target uri and starts the
                // inherited capture flow.
                if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(PublishActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                }else {
                    imageUri = createImageUri(PublishActivity.this);
                    checkTakeActivity();
                }
            }
        });

        //打开相册
        popUpView.findViewById(R.id.girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                // Without storage read permission it asks with request code 3; otherwise it opens
                // the inherited gallery picker.
                if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(PublishActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }else {
                    startPickActivity();
                }
            }
        });

        //删除图片
        popUpView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                // Removes the photo at the index this popup was opened for.
                viewPublish.deletePhoto(index);

            }
        });

        //取消
        popUpView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
            }
        });
    }

    @Override
    protected void loadLocalPicAfterSelect(String picPath) {
        //图片加载成功的回调 此时图片还没有传到sever
        if(replaceIndex!=-1){
            viewPublish.replacePhoto(replaceIndex, picPath);
        }else{
            viewPublish.addPhoto(picPath);
        }
    }

    @Override
    protected void actionPicAfterUpload(String localPath, String imgUrl) {
        // Records the server URL for the uploaded local photo; imageUpAll treats a photo as
        // uploaded once this value is non-empty.
        viewPublish.getmImageResMap().put(localPath, imgUrl);
    }

    @Override
    protected void actionPicError() {
        //图片上传失败：停止等待，收起发布中
        handler.removeMessages(2);
        // Hides the overlay so the user can press send again; the post is not sent.
        loadingView.setVisibility(View.GONE);
        ToastUtil.showToast(this, "图片上传失败");
    }

    //校验所有图片已经上传完毕
    private boolean imageUpAll(){
        boolean isAllUp = true;
        // Walks the photos in display order and stops at the first one whose map value is null or
        // empty. With no photos, the loop does nothing and the post is sent at once.
        for(String localPath : viewPublish.getmImageResArrayList()){
            if(TextUtils.isEmpty(viewPublish.getmImageResMap().get(localPath))){
                isAllUp = false;
                break;
            }
        }
        if(isAllUp){
            // Sending from inside the check means a true result has already started the request,
            // so callers only reschedule on false.
            sendPublish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()
                ){
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // Whitespace-only text counts as empty and nothing is sent; photos alone cannot be
                // published.
                if(TextUtils.isEmpty(editText.getText().toString().trim())){
                    ToastUtil.showToast(this,  "内容不能为空");
                }else{
                    loadingView.setVisibility(View.VISIBLE);
                    // Photo uploads run separately, so a photo still uploading starts the 300 ms
                    // polling loop through handler message 2.
                    if(!imageUpAll()){//图片未全部上传完时，稍后再次检查
                        handler.sendEmptyMessageDelayed(2, 300);
                    }
                }
                break;
            case R.id.switch_btn:
                // Toggles between the known city and the placeholder without clearing locationStr,
                // so switching back restores the city.
                isLocation = !isLocation;
                switch_btn.setImageResource(isLocation?R.drawable.img_switch_kai:R.drawable.img_switch_guan);
                location_txt.setText(isLocation?locationStr:"未知位置");
                break;
            case R.id.share_wx:
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.WEIXIN, BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")), BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")));
                break;
            case R.id.share_qq:
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.QQ, BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")), BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")));
                break;
            case R.id.share_sina:
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.SINA, BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")), BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")));
                break;
            case R.id.share_wxcircle:
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.WEIXIN_CIRCLE, BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")), BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")));
                break;
            case R.id.share_qqzone:
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.QZONE, BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")), BitmapFactory.decodeFile(viewPublish.getmImageResArrayList().get(0).replace("file://","")));
                break;
        }
    }

    private void sendPublish(){
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The user id and login token identify the poster.
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the URLs in display order with commas, then drops the trailing comma: URLs a and b
        // give "a,b," and then "a,b". An empty list sends "".
        for(String localPath : viewPublish.getmImageResArrayList()) {
            String imgUrl = viewPublish.getmImageResMap().get(localPath);
            stringBuilder.append(imgUrl).append(",");
        }
        params.put("images",stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length()-1) : "");
        params.put("content", editText.getText().toString().trim());
        // Sends the shown text rather than locationStr, so the switch state decides what the
        // server gets.
        params.put("city", location_txt.getText().toString().trim());

        AppLog.i(TAG, WereWolfConstants.WWK_GET_FEEDSEND);
        client.post(WereWolfConstants.WWK_GET_FEEDSEND, params, new BaseJsonHttpResponseHandler<BaseResultInfo>(){
            @Override
            public void onStart() {
                super.onStart();
                // Shows the overlay again here, since the request may start after the overlay was
                // already shown by send.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, rawJsonData);
                // Returns null instead of throwing on malformed JSON. onSuccess then only hides
                // the overlay and shows no message.
                Gson gson = new GsonBuilder().create();
                BaseResultInfo resultInfo = null;
                try{
                    resultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
                return resultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo result) {
                loadingView.setVisibility(View.GONE);
                AppLog.i(TAG, "pulish success ="+rawJsonResponse);
                if(result != null && result.isOk()){
                    // Tells other screens to reload their lists, then closes this one 100 ms later
                    // through handler message 1.
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_dongtai");
                    handler.sendEmptyMessageDelayed(1, 100);
                }else if(result != null){
                    // A reply that parsed but was not ok shows the server's reason and leaves the
                    // screen open, so the user can send again.
                    ToastUtil.showToast(PublishActivity.this, result.getReason());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                loadingView.setVisibility(View.GONE);
                // A network or HTTP failure only hides the overlay and shows a generic error; the
                // text and photos stay in place for another try.
                ToastUtil.showToast(PublishActivity.this, "网络异常");
                AppLog.i(TAG, "pulish error ="+rawJsonData);

            }
        });
    }
}
