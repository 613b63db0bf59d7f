/*
 * Shows one feed post with its comment list and lets the user like it, comment on it, share its
 * first image, report it, or delete the post or their own comments. Every server request builds
 * its params from the current user's uid and login token plus the "fid" extra. Each parses the
 * reply with Gson in parseResponse and updates the screen in onSuccess. getDetail fills mFeedData
 * and the header, and getCommentList fills mData page by page for MyAdapter. The like, comment and
 * delete requests then patch the counts in mFeedData locally and copy them into
 * WereWolfKilledApplication.currentItemDongtai, so that item redraws as well. New comment text
 * arrives through a broadcast handled in onReceive, not through a direct call.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.FeedCommentResult;
import com.aldano.werewolfkilled.bean.FeedDetailResult;
import com.aldano.werewolfkilled.bean.FeedResult;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.InputDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.UmengShareUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;
import com.aldano.werewolfkilled.view.HeaderDongtaiDetail;
import com.aldano.werewolfkilled.xrecyclerview.XRecyclerView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity is its own click listener for the bottom bar, the share panel and the header's
 * diandian view, and onClick dispatches on the view id; the comment list, detail, like, comment,
 * report and delete requests all read the "fid" and "uid" extras from the starting intent.
 */
public class DongTaiDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * List of comments; the post itself sits above the rows as a header view, and reaching the end
     * of the list triggers onLoadMore to fetch the next page.
     */
    private XRecyclerView mRecyclerView;

    /**
     * Header view that renders the post body and the comment-count title, and contains the
     * diandian view that opens the menu.
     */
    private HeaderDongtaiDetail headerDongtaiDetail;

    /**
     * Container of the share panel; its visibility is the panel's open or closed state, toggled
     * and animated in onClick.
     */
    private RelativeLayout share_view_all;
    private RelativeLayout share_view_rel;
    private RelativeLayout share_view_weixin;
    private RelativeLayout share_view_qq;
    private RelativeLayout share_view_wx_circle;
    private RelativeLayout share_view_qq_circle;
    private RelativeLayout share_view_sina;
    private TextView share_view_cancel;

    /**
     * Comment rows in the order the server returns them, appended one page at a time; MyAdapter
     * reads this list directly, and it is cleared only when a page-0 reply succeeds.
     */
    private List<FeedCommentResult.ReplyItem> mData = new ArrayList<>();
    /**
     * Null until getDetail succeeds. After that, like and reply counts are kept up to date here
     * locally after each action instead of being fetched again.
     */
    private FeedDetailResult.FeedDetail mFeedData;
    private TextView likeNum;
    private TextView commentNum;
    /**
     * Overlay shown in onStart of the like, comment, report and delete requests and hidden again
     * in both their onSuccess and onFailure.
     */
    private View loadingView;
    /**
     * Zero-based page index sent with each comment-list request; onLoadMore increments it, and
     * sendComment and sendCommentDelete set it back to 0 so that the next reply replaces the list.
     */
    private int page = 0;

    /**
     * uid is used as the comment target (toUid), as the report target (reportuid) and to decide
     * whether the delete option appears in showMenu; fid identifies the post in every request;
     * isluad is forwarded to the detail request under the key "islaud".
     */
    public static void startDongTaiDetailActivity(Context context, long uid, long fid,int isluad) {
        Intent intent = new Intent(context, DongTaiDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("fid", fid);
        intent.putExtra("isluad", isluad);
        context.startActivity(intent);
    }

    /**
     * Adds the action whose broadcasts carry newly typed comment text, which onReceive turns into
     * a sendComment call.
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("com.aldano.active.send.feed.comment");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int code, Bundle b) {
        super.onReceive(action, code, b);
        // Only the comment action is handled here; every action still goes to super first. The
        // "content" string from the bundle is posted unchanged.
        if (TextUtils.equals(action, "com.aldano.active.send.feed.comment")) {
            String content = b.getString("content");
            sendComment(content);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dong_tai_detail);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadingView = findViewById(R.id.loading_layout);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        // Pull-to-refresh is off, so onRefresh below is never reached; new data comes only from
        // load-more or from the reloads after a comment is sent or deleted.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        headerDongtaiDetail = new HeaderDongtaiDetail(this);
        // The header is added before the adapter is set, so the post body shows above the comment
        // rows.
        mRecyclerView.addHeaderView(headerDongtaiDetail);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is increased before the request. For example, after the initial page 0
                // has loaded, the first scroll to the end asks for page 1 and appends its rows.
                page++;
                getCommentList();
            }
        });
        myAdapter = new MyAdapter();
        mRecyclerView.setAdapter(myAdapter);
        likeNum = (TextView) findViewById(R.id.like_num);
        commentNum = (TextView) findViewById(R.id.comment_num);
        // The two requests run at the same time and may answer in either order; each callback
        // touches only its own views, plus myAdapter.
        getCommentList();
        getDetail();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.like).setOnClickListener(this);
        findViewById(R.id.comment).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        // diandian lives inside the header view, so it is looked up there and not in the activity
        // layout.
        headerDongtaiDetail.findViewById(R.id.diandian).setOnClickListener(this);
        share_view_all = (RelativeLayout) findViewById(R.id.share_view_all);
        share_view_rel = (RelativeLayout) findViewById(R.id.share_view_rel);
        share_view_weixin = (RelativeLayout) findViewById(R.id.share_view_weixin);
        share_view_qq = (RelativeLayout) findViewById(R.id.share_view_qq);
        share_view_wx_circle = (RelativeLayout) findViewById(R.id.share_view_wxcircle);
        share_view_qq_circle = (RelativeLayout) findViewById(R.id.share_view_qqcircle);
        share_view_sina = (RelativeLayout) findViewById(R.id.share_view_sina);
        share_view_cancel = (TextView) findViewById(R.id.share_view_cancel);

        // All share views send their clicks to onClick; share_view_rel has no case there, so taps
        // on it do nothing.
        share_view_all.setOnClickListener(this);
        share_view_rel.setOnClickListener(this);
        share_view_weixin.setOnClickListener(this);
        share_view_qq.setOnClickListener(this);
        share_view_cancel.setOnClickListener(this);
        share_view_qq_circle.setOnClickListener(this);
        share_view_wx_circle.setOnClickListener(this);
        share_view_sina.setOnClickListener(this);
    }

    /**
     * Loads the post itself. On success it stores mFeedData, fills the header, and sets the like
     * and comment counts and the like icon. On failure or an unparsable reply nothing on screen
     * changes.
     */
    private void getDetail() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("fid", getIntent().getLongExtra("fid", 0));
        // A missing extra sends 0 for both fid and islaud.
        params.put("islaud", getIntent().getIntExtra("isluad", 0));
        client.get(WereWolfConstants.WWK_GET_FEEDDETAIL,
                params, new BaseJsonHttpResponseHandler<FeedDetailResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FeedDetailResult response) {
                        // A null response means parseResponse failed, and then neither branch
                        // runs, so no toast is shown.
                        if (response != null && response.isOk()) {
                            mFeedData = response.getResult();
                            myAdapter.notifyDataSetChanged();
                            headerDongtaiDetail.loadData(response.getResult().getFeed());
                            likeNum.setText(response.getResult().getFeed().getLaudnum() + "");
                            commentNum.setText(response.getResult().getFeed().getReplynum() + "");
                            // The header's comment title is set from the same reply count that is
                            // shown in commentNum.
                            headerDongtaiDetail.initCommentTitle(response.getResult().getFeed().getReplynum());
                            // The icon follows the like state: islaud 0 gives img_like, and any
                            // other value gives img_like_2.
                            likeNum.setCompoundDrawablesWithIntrinsicBounds(
                                    response.getResult().getFeed().getIslaud()==0?R.drawable.img_like:R.drawable.img_like_2, 0, 0, 0);
                        } else if (response != null) {
                            ToastUtil.showToast(DongTaiDetailActivity.this, response.getReason());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FeedDetailResult response) {

                    }

                    @Override
                    protected FeedDetailResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Log.e("getDetail", rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        FeedDetailResult feedDetailResult = null;
                        try {
                            feedDetailResult = gson.fromJson(rawJsonData, FeedDetailResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return feedDetailResult;
                    }
                });
    }

    /**
     * Fetches one page of comments for the current page value and merges it into mData. Page 0
     * replaces the list and later pages append to it. Both list spinners are stopped whether the
     * request succeeds or fails.
     */
    private void getCommentList() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("fid", getIntent().getLongExtra("fid", 0));
        params.put("page", page);
        client.get(WereWolfConstants.WWK_GET_FEEDCOMMENTLIST,
                params, new BaseJsonHttpResponseHandler<FeedCommentResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FeedCommentResult response) {
                        if (response != null && response.isOk()) {
                            // Without this clear, a reload after sending a comment would duplicate
                            // the rows. For example, with 20 rows loaded, sending a comment resets
                            // page to 0, and this reply then replaces all 20 with the fresh first
                            // page.
                            if (page == 0) {
                                mData.clear();
                            }
                            mData.addAll(response.getResult().getReplyList());
                            myAdapter.notifyDataSetChanged();
                        } else if (response != null) {
                            ToastUtil.showToast(DongTaiDetailActivity.this, response.getReason());
                        }
                        // Both completion calls are made because the same request serves the first
                        // load and load-more, so whichever indicator is running is stopped.
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FeedCommentResult response) {
                        // The spinners are stopped on failure too, so load-more can be triggered
                        // again.
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                    }

                    @Override
                    protected FeedCommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Log.e("getCommentList", rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        FeedCommentResult feedCommentResult = null;
                        try {
                            feedCommentResult = gson.fromJson(rawJsonData, FeedCommentResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return feedCommentResult;
                    }
                });
    }

    /**
     * Posts a new comment on the post, addressed to the author from the "uid" extra, with
     * parentFrId fixed at "0". On success it reloads the comments from page 0 and raises the local
     * reply count by one.
     */
    private void sendComment(String content) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("fid", getIntent().getLongExtra("fid", 0));
        params.put("toUid", getIntent().getLongExtra("uid", 0));
        params.put("content", content);
        params.put("parentFrId", "0");
        client.post(WereWolfConstants.WWK_GET_FEENCOMMENT,
                params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the overlay while the request is in flight; both onSuccess and
                        // onFailure hide it.
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                        if (response != null && response.isOk()) {
                            // page is reset before getCommentList runs, so the request asks for
                            // page 0 and its reply clears mData before adding rows.
                            page = 0;
                            getCommentList();
                            // If the detail has not loaded yet, the counts are left alone, but the
                            // comment list has still been reloaded by the line above.
                            if (mFeedData == null) return;
                            // The count is raised locally instead of being fetched again. For
                            // example, 4 replies become 5, and commentNum, the header title and
                            // the shared item below all show 5.
                            mFeedData.getFeed().setReplynum(mFeedData.getFeed().getReplynum() + 1);
                            commentNum.setText(mFeedData.getFeed().getReplynum() + "");
                            headerDongtaiDetail.initCommentTitle(mFeedData.getFeed().getReplynum());
                            // Only when a shared list item is set does its feed take the same
                            // reply count; setData and then loadData make that item redraw.
                            if (WereWolfKilledApplication.currentItemDongtai != null) {
                                FeedResult.Feed feed = WereWolfKilledApplication.currentItemDongtai.getData();
                                feed.setReplynum(mFeedData.getFeed().getReplynum());
                                WereWolfKilledApplication.currentItemDongtai.setData(feed);
                                WereWolfKilledApplication.currentItemDongtai.loadData();
                            }
                        } else if (response != null) {
                            ToastUtil.showToast(DongTaiDetailActivity.this, response.getReason());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Log.e("sendComment", rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo baseResultJson = null;
                        try {
                            baseResultJson = gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return baseResultJson;
                    }
                });
    }

    /**
     * Toggles the current user's like on the post. The request's type comes from the current
     * islaud state. On success the count, the state, the icon and the shared list item are all
     * flipped locally.
     */
    private void sendLike() {
        // Does nothing before the detail has loaded, because the on or off choice and the local
        // update both need mFeedData.
        if (mFeedData == null) return;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("fid", getIntent().getLongExtra("fid", 0));
        // islaud 0 sends "on"; any other value sends "off".
        params.put("type", mFeedData.getFeed().getIslaud() == 0 ? "on" : "off");
        client.get(WereWolfConstants.WWK_GET_FEEDFAUD,
                params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                        if (response != null && response.isOk()) {
                            // The branch is chosen from the state before the change. For example,
                            // laudnum 5 with islaud 0 sent "on", so this branch sets laudnum to 6
                            // and islaud to 1 and shows "6" with img_like_2.
                            if (mFeedData.getFeed().getIslaud() == 0) {
                                mFeedData.getFeed().setLaudnum(mFeedData.getFeed().getLaudnum() + 1);
                                mFeedData.getFeed().setIslaud(1);
                                likeNum.setText(mFeedData.getFeed().getLaudnum() + "");
                                likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like_2,
                                        0, 0, 0);
                                if (WereWolfKilledApplication.currentItemDongtai != null) {
                                    FeedResult.Feed feed = WereWolfKilledApplication.currentItemDongtai.getData();
                                    // The shared item raises its own laud count by one instead of
                                    // copying the number from mFeedData.
                                    feed.setLaudnum(feed.getLaudnum()+1);
                                    feed.setIslaud(1);
                                    WereWolfKilledApplication.currentItemDongtai.setData(feed);
                                    WereWolfKilledApplication.currentItemDongtai.loadData();
                                }
                            } else {
                                // For example, laudnum 5 with islaud 1 sent "off" and becomes 4
                                // with islaud 0. A stored count of 0 becomes -1, but the text
                                // below shows "0".
                                mFeedData.getFeed().setLaudnum(mFeedData.getFeed().getLaudnum() - 1);
                                mFeedData.getFeed().setIslaud(0);
                                likeNum.setText(mFeedData.getFeed().getLaudnum() < 0 ? "0" : mFeedData.getFeed().getLaudnum() + "");
                                likeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_like,
                                        0, 0, 0);
                                if (WereWolfKilledApplication.currentItemDongtai != null) {
                                    FeedResult.Feed feed = WereWolfKilledApplication.currentItemDongtai.getData();
                                    // The shared item lowers its own count by one, separately from
                                    // the display clamp above.
                                    feed.setLaudnum(feed.getLaudnum()-1);
                                    feed.setIslaud(0);
                                    WereWolfKilledApplication.currentItemDongtai.setData(feed);
                                    WereWolfKilledApplication.currentItemDongtai.loadData();
                                }
                            }
                        } else if (response != null) {
                            ToastUtil.showToast(DongTaiDetailActivity.this, response.getReason());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Log.e("sendLike", rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo baseResultJson = null;
                        try {
                            baseResultJson = gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return baseResultJson;
                    }
                });
    }

    /**
     * Reports the post: reportRes carries the post's fid, reportuid the author's uid, type is
     * fixed at 1, and reason is one of the fixed strings chosen in showJubao.
     */
    private void sendJubao(String reason) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("reportRes", getIntent().getLongExtra("fid", 0));
        params.put("reason", reason);
        params.put("type", 1);
        params.put("reportuid", getIntent().getLongExtra("uid", 0));
        client.get(WereWolfConstants.WWK_GET_FEEDJUBAO,
                params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                        if (response != null && response.isOk()) {
                            // On success a fixed message is shown; a failed reply shows the
                            // server's reason instead.
                            ToastUtil.showToast(DongTaiDetailActivity.this, "举报成功");
                        } else if (response != null) {
                            ToastUtil.showToast(DongTaiDetailActivity.this, response.getReason());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Log.e("sendJubao", rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo baseResultJson = null;
                        try {
                            baseResultJson = gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return baseResultJson;
                    }
                });
    }

    /**
     * Deletes the whole post identified by fid. On success it announces the change and closes this
     * screen.
     */
    private void sendDelete() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("fid", getIntent().getLongExtra("fid", 0));
        client.get(WereWolfConstants.WWK_GET_FEEDDELETE,
                params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                        if (response != null && response.isOk()) {
                            // The refresh broadcast goes out before finish, so listeners learn of
                            // the deletion as this screen closes.
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_dongtai");
                            finish();
                        } else if (response != null) {
                            ToastUtil.showToast(DongTaiDetailActivity.this, response.getReason());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Log.e("sendDelete", rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo baseResultJson = null;
                        try {
                            baseResultJson = gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return baseResultJson;
                    }
                });
    }

    /**
     * Deletes one comment by its replyid. On success it reloads the comments from page 0 and
     * lowers the local reply count by one, never going below zero.
     */
    private void sendCommentDelete(long replyid) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("fid", getIntent().getLongExtra("fid", 0));
        params.put("replyid",replyid);
        client.get(WereWolfConstants.WWK_GET_FEEDCOMMENTDELETE,
                params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                        if (response != null && response.isOk()) {
                            page = 0;
                            // The reload goes out before the early return below, so the list
                            // refreshes even when mFeedData is still null.
                            getCommentList();
                            if (mFeedData == null) return;
                            // The count never goes below zero: 3 becomes 2, and 0 stays 0.
                            mFeedData.getFeed().setReplynum(mFeedData.getFeed().getReplynum() - 1 >= 0 ? mFeedData.getFeed().getReplynum() - 1 : 0);
                            commentNum.setText(mFeedData.getFeed().getReplynum() + "");
                            headerDongtaiDetail.initCommentTitle(mFeedData.getFeed().getReplynum());
                            if (WereWolfKilledApplication.currentItemDongtai != null) {
                                FeedResult.Feed feed = WereWolfKilledApplication.currentItemDongtai.getData();
                                // The shared item takes the clamped value copied from mFeedData,
                                // unlike the like path, which adjusts the item's own count.
                                feed.setReplynum(mFeedData.getFeed().getReplynum());
                                WereWolfKilledApplication.currentItemDongtai.setData(feed);
                                WereWolfKilledApplication.currentItemDongtai.loadData();
                            }
                        } else if (response != null) {
                            ToastUtil.showToast(DongTaiDetailActivity.this, response.getReason());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Log.e("sendDelete", rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo baseResultJson = null;
                        try {
                            baseResultJson = gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return baseResultJson;
                    }
                });
    }

    /**
     * Created in onCreate before any request starts, because every comment-list success calls
     * notifyDataSetChanged on it.
     */
    private MyAdapter myAdapter;

    /**
     * Binds the mData rows of the enclosing activity; it keeps no data of its own, so changes to
     * mData show after notifyDataSetChanged.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        public MyAdapter() {
        }

        /**
         * Caches the row's views from item_comment so binding does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CircularImageView avatar;
            TextView name;
            TextView time;
            TextView msg;
            ImageView avatarRect;

            public ViewHolder(View itemView) {
                super(itemView);
                avatar = (CircularImageView) itemView.findViewById(R.id.avatar);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                msg = (TextView) itemView.findViewById(R.id.msg);
                avatarRect = (ImageView) itemView.findViewById(R.id.avatarRect);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final FeedCommentResult.ReplyItem item = mData.get(position);
            WereWolfKilledApplication.displayImage(item.getFromHeedPic(), holder.avatar);
            holder.name.setText(item.getFromNickName());
            // createAt is in seconds and is turned into milliseconds; the 1000L keeps the product
            // a long, so 1500000000 becomes 1500000000000 without int overflow.
            holder.time.setText(CommonUtils.communityM2S(item.getCreateAt() * 1000L));
            holder.msg.setText(item.getContent());
            // The listener is set again on every bind, so a recycled row deletes the comment it
            // now shows.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the comment's own author gets the delete dialog; the numeric uid is
                    // compared as a string with the logged-in user's uid.
                    if (TextUtils.equals(String.valueOf(item.getUid()), WereWolfKilledApplication.getmUserBase().getUid())) {
                        showDeleteCommentDialog(item.getReplyid());
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // With no headbox, the frame is hidden; it has to be made visible again in the other
            // branch because rows are recycled.
            if (TextUtils.isEmpty(item.getFromHeadbox())) {
                holder.avatarRect.setVisibility(View.GONE);
            } else {
                holder.avatarRect.setVisibility(View.VISIBLE);
                WereWolfKilledApplication.displayImage(item.getFromHeadbox(), holder.avatarRect);
            }
        }

        @Override
        public int getItemCount() {
            // Counts only comment rows.
            return mData.size();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored when it follows the previous one too closely, so a double tap
        // can't send two likes or start two share downloads.
        if (CommonUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.like:
                sendLike();
                break;
            case R.id.comment:
                InputDialogFragment.crateNewInstance().show(getSupportFragmentManager(), "InputDialogFragment");
                break;
            case R.id.share:
                // The share button opens the panel when it is closed and closes it when it is
                // open, each with a slide animation.
                if (share_view_all.getVisibility() == View.VISIBLE) {
                    share_view_all.setVisibility(View.GONE);
                    share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));

                } else {
                    share_view_all.setVisibility(View.VISIBLE);
                    share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_in));
                }
                break;
            // A tap on the panel's outer container closes it, like cancel.
            case R.id.share_view_all:
                share_view_all.setVisibility(View.GONE);
                share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                break;
            case R.id.share_view_weixin:
                // Downloads the post's first image on a worker thread, because getbitmap blocks on
                // the network.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bm = getbitmap(getShareImageUrl());
                        // With no image, or a failed download, nothing is shared and the panel
                        // stays open.
                        if (bm != null)
                            share_view_all.post(new Runnable() {
                                @Override
                                public void run() {
                                    UmengShareUtils.shareLocalBitmap(DongTaiDetailActivity.this, SHARE_MEDIA.WEIXIN, bm, bm);
                                    share_view_all.setVisibility(View.GONE);
                                    share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                                }
                            });
                    }
                }).start();
                break;
            case R.id.share_view_wxcircle:
                // Same flow as the WEIXIN case, with the WEIXIN_CIRCLE target.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bm = getbitmap(getShareImageUrl());
                        if (bm != null)
                        share_view_all.post(new Runnable() {
                            @Override
                            public void run() {
                                UmengShareUtils.shareLocalBitmap(DongTaiDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, bm, bm);
                                share_view_all.setVisibility(View.GONE);
                                share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                            }
                        });
                    }
                }).start();
                break;
            case R.id.share_view_qq:
                // Same flow as the WEIXIN case, with the QQ target.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bm = getbitmap(getShareImageUrl());
                        if (bm != null)
                            share_view_all.post(new Runnable() {
                                @Override
                                public void run() {
                                    UmengShareUtils.shareLocalBitmap(DongTaiDetailActivity.this, SHARE_MEDIA.QQ, bm, bm);
                                    share_view_all.setVisibility(View.GONE);
                                    share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                                }
                            });
                    }
                }).start();
                break;
            case R.id.share_view_qqcircle:
                // Same flow as the WEIXIN case, but the qqcircle button shares to the QZONE
                // target.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bm = getbitmap(getShareImageUrl());
                        if (bm != null)
                            share_view_all.post(new Runnable() {
                                @Override
                                public void run() {
                                    UmengShareUtils.shareLocalBitmap(DongTaiDetailActivity.this, SHARE_MEDIA.QZONE, bm, bm);
                                    share_view_all.setVisibility(View.GONE);
                                    share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                                }
                            });
                    }
                }).start();
                break;
            case R.id.share_view_sina:
                // Same flow as the WEIXIN case, with the SINA target.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bm = getbitmap(getShareImageUrl());
                        if (bm != null)
                            share_view_all.post(new Runnable() {
                                @Override
                                public void run() {
                                    UmengShareUtils.shareLocalBitmap(DongTaiDetailActivity.this, SHARE_MEDIA.SINA, bm, bm);
                                    share_view_all.setVisibility(View.GONE);
                                    share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                                }
                            });
                    }
                }).start();
                break;
            case R.id.share_view_cancel:
                share_view_all.setVisibility(View.GONE);
                share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                break;
            // Opens the menu popup from the header's diandian view.
            case R.id.diandian:
                showMenu();
                break;
        }

    }

    /**
     * Returns the first entry of the comma-separated imgs string; for example "a.jpg,b.jpg" gives
     * "a.jpg", and a string with no comma comes back whole. It returns null when the detail has
     * not loaded or imgs is empty.
     */
    private String getShareImageUrl() {
        if (mFeedData == null || TextUtils.isEmpty(mFeedData.getFeed().getImgs())) return null;
        return mFeedData.getFeed().getImgs().split(",")[0];
    }

    /**
     * Blocking download and decode of one image; a null url, an IOException, an OutOfMemoryError
     * or undecodable data all lead to a null result. It must not run on the UI thread, since
     * Android forbids network access there.
     */
    private Bitmap getbitmap(String url) {
        if (url == null) return null;
        Bitmap bm = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream itself returns null when the bytes are not an image it can decode.
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (OutOfMemoryError e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Shows a full-screen popup with cancel, jubao and shanchu actions; each action first
     * dismisses the popup.
     */
    private void showMenu() {
        View v = LayoutInflater.from(this).inflate(R.layout.pop_dongtai_menu, null);
        final PopupWindow reportPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reportPop.setFocusable(true);
        reportPop.setOutsideTouchable(true);
        reportPop.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // The delete option is hidden unless the post's "uid" extra, as a string, equals the
        // current user's uid; a missing extra compares as "0".
        if (!TextUtils.equals(String.valueOf(getIntent().getLongExtra("uid", 0)), WereWolfKilledApplication.getmUserBase().getUid())) {
            v.findViewById(R.id.shanchu).setVisibility(View.GONE);
        }
        // The popup is anchored to the activity root at the bottom; the click listeners are
        // attached afterwards, which works because taps can only come after it is shown.
        reportPop.showAtLocation(findViewById(R.id.activity_dong_tai_detail), Gravity.BOTTOM, 0, 0);
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
            }
        });
        v.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                showJubao();
            }
        });
        v.findViewById(R.id.shanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                showShanchuDialog();
            }
        });
    }

    /**
     * Shows the list of report reasons; picking one closes this popup and asks for confirmation
     * before anything is sent.
     */
    private void showJubao() {
        View v = LayoutInflater.from(this).inflate(R.layout.pop_jubao, null);
        final PopupWindow reportPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reportPop.setFocusable(true);
        reportPop.setOutsideTouchable(true);
        reportPop.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        reportPop.showAtLocation(findViewById(R.id.activity_dong_tai_detail), Gravity.BOTTOM, 0, 0);
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
            }
        });
        // Each reason view sends its own fixed string, which becomes the "reason" param of
        // sendJubao.
        v.findViewById(R.id.reason1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                showJubaoDialog("政治敏感");
            }
        });
        v.findViewById(R.id.reason2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                showJubaoDialog("色情低俗");
            }
        });
        v.findViewById(R.id.reason3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                showJubaoDialog("广告骚扰");
            }
        });
        v.findViewById(R.id.reason4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                showJubaoDialog("暴力血腥");
            }
        });
        v.findViewById(R.id.reason5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPop.dismiss();
                showJubaoDialog("其他违规");
            }
        });
    }

    /**
     * Asks for confirmation before reporting, naming the post's author. The report is sent only
     * from onAction; cancel does nothing. The message reads mFeedData, which is set once the
     * detail has loaded.
     */
    private void showJubaoDialog(final String reason) {
        CommentDialogFragment.newInstance(true, true, "举报", "是否举报" + mFeedData.getFeed().getNickname(), new CommentDialogFragment.IDilaogListener() {
            @Override
            public void onAction() {
                sendJubao(reason);
            }

            @Override
            public void onCancel() {

            }
        }).show(getSupportFragmentManager(), "jubaodialog");
    }

    /**
     * Asks for confirmation before deleting the whole post; only onAction calls sendDelete.
     */
    private void showShanchuDialog() {
        CommentDialogFragment.newInstance(true, true, "删除", "是否删除动态", new CommentDialogFragment.IDilaogListener() {
            @Override
            public void onAction() {
               sendDelete();
            }

            @Override
            public void onCancel() {

            }
        }).show(getSupportFragmentManager(), "shanchudialog");
    }
    /**
     * Asks for confirmation before deleting one comment, and passes its replyid on to
     * sendCommentDelete.
     */
    private void showDeleteCommentDialog(final long replayid) {
        CommentDialogFragment.newInstance(true, true, "删除", "是否删除这条评论", new CommentDialogFragment.IDilaogListener() {
            @Override
            public void onAction() {
                sendCommentDelete(replayid);
            }

            @Override
            public void onCancel() {

            }
        }).show(getSupportFragmentManager(), "deletecommentdialog");
    }

}
