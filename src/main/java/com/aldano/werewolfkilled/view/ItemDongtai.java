/*
 * A feed-entry row view that inflates its layout, fills it from a FeedResult.Feed, and lets the
 * user toggle a like on that entry over HTTP. A caller either stores a feed with setData and then
 * calls loadData(), or passes the feed and a hosting fragment to one of the two loadData
 * overloads, which also wire the like and share buttons. A like request sends "on" or "off" based
 * on the feed's current islaud flag. On an ok reply, the same Feed object the caller passed in is
 * changed in place (count and flag), and the count label and icon are redrawn to match.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.FeedResult;
import com.aldano.werewolfkilled.fragment.DongTaiFragment;
import com.aldano.werewolfkilled.fragment.DongtaiGuangchangFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.Arrays;

import org.apache.http.Header;

public class ItemDongtai extends LinearLayout {

    private TextView msg;
    private TextView time;
    private TextView location;
    private TextView name;
    private ImageView avatarRect;
    private CircularImageView avatar;
    private ItemPhotos itemPhotos;
    private RelativeLayout like;
    private RelativeLayout share;
    private RelativeLayout comment;
    private TextView likeNum;
    private TextView commentNum;
    /**
     * Feed currently bound to this row. The fragment overloads and setData assign it, and
     * loadData() reads it.
     */
    private FeedResult.Feed data;
    public ItemDongtai(Context context) {
        this(context, null);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this
     * LinearLayout, so the findViewById lookups below must come after the inflate. The
     * one-argument constructor also ends up here.
     */
    public ItemDongtai(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_dongtai, this);
        avatar = (CircularImageView) findViewById(R.id.avatar);
        avatarRect = (ImageView) findViewById(R.id.avatarRect);
        name = (TextView) findViewById(R.id.name);
        location = (TextView) findViewById(R.id.location);
        time = (TextView) findViewById(R.id.time);
        msg = (TextView) findViewById(R.id.msg);
        itemPhotos = (ItemPhotos) findViewById(R.id.photos);
        like = (RelativeLayout) findViewById(R.id.like);
        share = (RelativeLayout) findViewById(R.id.share);
        comment = (RelativeLayout) findViewById(R.id.comment);
        likeNum = (TextView) findViewById(R.id.like_num);
        commentNum = (TextView) findViewById(R.id.comment_num);

    }

    public void setData(FeedResult.Feed data) {
        this.data = data;
    }

    public FeedResult.Feed getData() {
        return data;
    }

    /**
     * Draws whatever setData stored, and does nothing when it is null. No click listeners are set
     * here, so like and share keep any listeners attached by an earlier overload call.
     */
    public void loadData(){
        if (data!=null) {
            WereWolfKilledApplication.displayImage(data.getHeadpic(), avatar);
            // With no frame URL the frame image is reset to transparent, so a frame drawn for an
            // earlier feed in this view does not stay visible.
            if (TextUtils.isEmpty(data.getHeadbox())) {
                avatarRect.setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(data.getHeadbox(), avatarRect);
            }
            name.setText(data.getNickname());
            location.setText(data.getCity());
            // Concatenating with "" turns the counts into text for the labels.
            likeNum.setText(data.getLaudnum() + "");
            commentNum.setText(data.getReplynum() + "");
            msg.setText(data.getContent());
            // The 1000L literal makes the multiplication long arithmetic: a value such as
            // 1,700,000,000 times 1000 is 1.7e12, far past the int limit of 2,147,483,647.
            time.setText(CommonUtils.communityM2S(data.getCreateAt() * 1000L));
            // Image URLs arrive as one comma-separated string, so "a.jpg,b.jpg" becomes a two-item
            // list. When the string is empty, itemPhotos is not reloaded at all.
            if (!TextUtils.isEmpty(data.getImgs())){
               itemPhotos.loadData(Arrays.asList(data.getImgs().split(",")), 75.5, 77.5);
            }
            // An islaud of 0 shows the plain like icon, and any other value shows the liked icon.
            // sendLike uses the same test to choose between "on" and "off".
            if (data.getIslaud() == 0) {
                likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like, 0, 0, 0);
            } else {
                likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like_2, 0, 0, 0);
            }
        }
    }
    /**
     * Same drawing as loadData(), plus binding: the feed becomes the field so getData returns it,
     * and like and share get fresh listeners that replace any earlier ones. Share is handed to
     * this DongTaiFragment.
     */
    public void loadData(final FeedResult.Feed data,final DongTaiFragment dongTaiFragment){
        if (data!=null) {
            this.data=data;
            WereWolfKilledApplication.displayImage(data.getHeadpic(), avatar);
            if (TextUtils.isEmpty(data.getHeadbox())) {
                avatarRect.setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(data.getHeadbox(), avatarRect);
            }
            name.setText(data.getNickname());
            location.setText(data.getCity());
            likeNum.setText(data.getLaudnum() + "");
            commentNum.setText(data.getReplynum() + "");
            msg.setText(data.getContent());
            time.setText(CommonUtils.communityM2S(data.getCreateAt() * 1000L));
            if (!TextUtils.isEmpty(data.getImgs())){
               itemPhotos.loadData(Arrays.asList(data.getImgs().split(",")), 75.5, 77.5);
            }
            if (data.getIslaud() == 0) {
                likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like, 0, 0, 0);
            } else {
                likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like_2, 0, 0, 0);
            }

            // The listener captures the feed passed to this call. The double-click check drops a
            // second tap that comes too quickly, so one tap sends one request.
            like.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastDoubleClick()){
                        sendLike(data);
                    }
                }
            });

            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastDoubleClick()){
                        dongTaiFragment.openShare(data);
                    }
                }
            });
        }
    };
    /**
     * Identical to the previous overload except that share is handed to a
     * DongtaiGuangchangFragment.
     */
    public void loadData(final FeedResult.Feed data,final DongtaiGuangchangFragment dongTaiFragment){
        if (data!=null) {
            this.data=data;
            WereWolfKilledApplication.displayImage(data.getHeadpic(), avatar);
            if (TextUtils.isEmpty(data.getHeadbox())) {
                avatarRect.setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(data.getHeadbox(), avatarRect);
            }
            name.setText(data.getNickname());
            location.setText(data.getCity());
            likeNum.setText(data.getLaudnum() + "");
            commentNum.setText(data.getReplynum() + "");
            msg.setText(data.getContent());
            time.setText(CommonUtils.communityM2S(data.getCreateAt() * 1000L));
            if (!TextUtils.isEmpty(data.getImgs())){
               itemPhotos.loadData(Arrays.asList(data.getImgs().split(",")), 75.5, 77.5);
            }
            if (data.getIslaud() == 0) {
                likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like, 0, 0, 0);
            } else {
                likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like_2, 0, 0, 0);
            }

            like.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastDoubleClick()){
                        sendLike(data);
                    }
                }
            });

            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastDoubleClick()){
                        dongTaiFragment.openShare(data);
                    }
                }
            });
        }
    };
    /**
     * Sends an asynchronous GET with the user's id, login token, feed id and a toggle direction,
     * then updates the row from the reply. It assumes the application already holds a user,
     * because getmUserBase() is dereferenced without a check.
     */
    private void sendLike(final FeedResult.Feed data){
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("fid", data.getFid());
        // The direction comes from the flag before the toggle: islaud 0 sends "on", and any other
        // value sends "off".
        params.put("type", data.getIslaud() == 0 ? "on" : "off");

        httpClient.get(WereWolfConstants.WWK_GET_FEEDFAUD, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Log.e("sendLike", rawJsonData);
                Gson gson = new GsonBuilder().create();
                BaseResultInfo resultInfo = null;
                try {
                    resultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return resultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // An ok reply flips the local state. A reply that is not ok shows its reason as a
                // toast, and a null parse result is ignored silently.
                if (response!=null&&response.isOk()){
                    if (data.getIslaud()==0){
                        // Worked example: laudnum 4 with islaud 0 becomes laudnum 5 with islaud 1,
                        // and the label shows "5" with the liked icon.
                        data.setLaudnum(data.getLaudnum()+1);
                        data.setIslaud(1);
                        likeNum.setText(data.getLaudnum()+"");
                        likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like_2,0,0,0);
                    }else {
                        data.setLaudnum(data.getLaudnum()-1);
                        data.setIslaud(0);
                        // The stored count may drop below zero (0 becomes -1), but the label
                        // clamps the display to "0".
                        likeNum.setText((data.getLaudnum()<0?"0":data.getLaudnum()+""));
                        likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like,0,0,0);
                    }
                }else if (response!=null) {
                    ToastUtil.showToast(getContext(), response.getReason());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {

            }
        });
    }
}
