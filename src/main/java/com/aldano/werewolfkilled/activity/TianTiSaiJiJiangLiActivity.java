/*
 * Shows a season reward screen: a list whose header holds the user's rank row and three reward
 * banners, and whose footer holds a reward description. onCreate builds the header and footer,
 * binds the adapter to gradeList, then sends one POST carrying the logged-in user's uid and token.
 * The reply is parsed with Gson in parseResponse and applied in onSuccess, which fills the header
 * and footer views. It also appends the grade rewards to gradeList, the same list the adapter
 * reads, so notifyDataSetChanged is enough to show them. onDestroy drops the view and list
 * references.
 */
package com.aldano.werewolfkilled.activity;

import android.os.Bundle;
import android.view.View;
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
import com.aldano.werewolfkilled.adapter.TianTiSaiJiAdapter;
import com.aldano.werewolfkilled.bean.SaiJiJiangLiSignBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GlideUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;

import org.apache.http.Header;

public class TianTiSaiJiJiangLiActivity extends BaseActivity {

    private String TAG = "wwk  TianTiSaiJiJiangLiActivity";
    private LinearLayout saiji1, saiji2, saiji3;
    private ImageView saiji_im1, saiji_im2, saiji_im3;
    private ListView listview;
    private RelativeLayout user_tianti_rank;
    private TianTiSaiJiAdapter adapter;
    /**
     * Shared by reference with the adapter; rows appear only by mutating this list and notifying
     * the adapter, never by replacing it.
     */
    private   ArrayList<SaiJiJiangLiSignBean.ResultBean.GradeRewardListBean> gradeList = new ArrayList<>();
    private TextView saiji_jiangli_sign;
    private TextView user_tianti_state;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_tianti_jiangli);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listview = (ListView) findViewById(R.id.listview);
        // A transparent cache hint stops the list from painting a solid colour behind rows while
        // it scrolls.
        listview.setCacheColorHint(0x00000000);
        listview.setDivider(null);

        // The header and footer are added before setAdapter because older ListView versions reject
        // addHeaderView or addFooterView once an adapter is set.
        View headerView = View.inflate(TianTiSaiJiJiangLiActivity.this, R.layout.tianti_saiji_header_view, null);
        initHeader(headerView);
        listview.addHeaderView(headerView);

        View footView = View.inflate(TianTiSaiJiJiangLiActivity.this, R.layout.tianti_saiji_foot_view, null);
        initFootView(footView);
        listview.addFooterView(footView);


        adapter = new TianTiSaiJiAdapter(TianTiSaiJiJiangLiActivity.this, gradeList);
        listview.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Runs once per activity creation, so gradeList is empty when the first response is
        // appended to it.
        requestUrl();

    }

    private void initFootView(View footView) {
        saiji_jiangli_sign = (TextView) footView.findViewById(R.id.saiji_jiangli_sign);
    }

    /**
     * Finds the header views and sizes the three banners to the same width and aspect, so they
     * fill the row before any image arrives.
     */
    private void initHeader(View view) {
        user_tianti_rank = (RelativeLayout) view.findViewById(R.id.user_tianti_rank);
        user_tianti_state = (TextView) view.findViewById(R.id.user_tianti_state);
        saiji1 = (LinearLayout) view.findViewById(R.id.saiji1);
        saiji_im1 = (ImageView) view.findViewById(R.id.saiji_im1);
        saiji2 = (LinearLayout) view.findViewById(R.id.saiji2);
        saiji_im2 = (ImageView) view.findViewById(R.id.saiji_im2);
        saiji3 = (LinearLayout) view.findViewById(R.id.saiji3);
        saiji_im3 = (ImageView) view.findViewById(R.id.saiji_im3);

        // Width is the screen width minus an 85 dip inset. Height keeps a 580:202 aspect with
        // integer arithmetic: for a width of 825, the height is 825 * 202 / 580 = 287, truncated
        // from 287.3.
        saiji_im1.getLayoutParams().width = WereWolfKilledApplication.getScreenWidth(TianTiSaiJiJiangLiActivity.this) - CommonUtils.dip2px(TianTiSaiJiJiangLiActivity.this, 85f);
        saiji_im1.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(TianTiSaiJiJiangLiActivity.this) - CommonUtils.dip2px(TianTiSaiJiJiangLiActivity.this, 85f)) * 202 / 580;
        // Each container is given the banner's height so the row does not collapse while the image
        // is still loading.
        saiji1.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(TianTiSaiJiJiangLiActivity.this) - CommonUtils.dip2px(TianTiSaiJiJiangLiActivity.this, 85f)) * 202 / 580;
        saiji_im2.getLayoutParams().width = WereWolfKilledApplication.getScreenWidth(TianTiSaiJiJiangLiActivity.this) - CommonUtils.dip2px(TianTiSaiJiJiangLiActivity.this, 85f);
        saiji_im2.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(TianTiSaiJiJiangLiActivity.this) - CommonUtils.dip2px(TianTiSaiJiJiangLiActivity.this, 85f)) * 202 / 580;
        saiji2.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(TianTiSaiJiJiangLiActivity.this) - CommonUtils.dip2px(TianTiSaiJiJiangLiActivity.this, 85f)) * 202 / 580;
        saiji_im3.getLayoutParams().width = WereWolfKilledApplication.getScreenWidth(TianTiSaiJiJiangLiActivity.this) - CommonUtils.dip2px(TianTiSaiJiJiangLiActivity.this, 85f);
        saiji_im3.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(TianTiSaiJiJiangLiActivity.this) - CommonUtils.dip2px(TianTiSaiJiJiangLiActivity.this, 85f)) * 202 / 580;
        saiji3.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(TianTiSaiJiJiangLiActivity.this) - CommonUtils.dip2px(TianTiSaiJiJiangLiActivity.this, 85f)) * 202 / 580;
    }

    private void requestUrl() {
        // Without a logged-in user no request is sent, and the screen keeps its empty list with
        // the header and footer as laid out.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            client.post(WereWolfConstants.WWK_TIANTI_REWARDLIST, params, new BaseJsonHttpResponseHandler<SaiJiJiangLiSignBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected SaiJiJiangLiSignBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i(TAG, rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    SaiJiJiangLiSignBean objectBean = null;
                    try {
                        objectBean = gson.fromJson(rawJsonData, SaiJiJiangLiSignBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return objectBean;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaiJiJiangLiSignBean response) {
                    // Every guard must pass before any view is touched. Because onDestroy nulls
                    // adapter, a reply arriving after the activity is gone falls through here and
                    // changes nothing.
                    if (adapter != null && response != null && response.getResult() != null && response.getResult().getGradeRewardList() != null) {
                        // A ranking of -1 hides the whole rank row. Any other value shows the tier
                        // and the position.
                        if (response.getResult().getRanking() == -1) {
                            user_tianti_rank.setVisibility(View.GONE);
                        } else {
                            user_tianti_rank.setVisibility(View.VISIBLE);
                            // The tier comes from integral thresholds at 1600, 1700, 1800, 2000,
                            // 2200 and 2500. For example, 1750 passes the first two tests and
                            // stops at the 1700–1799 branch. Each branch's lower bound repeats the
                            // previous test, so exactly one label is chosen.
                            int currentNum = response.getResult().getIntegral();
                            String tantiName = "";
                            if (currentNum < 1600) {
                                tantiName = "青铜";
                            } else if (currentNum >= 1600 && currentNum < 1700) {
                                tantiName = "白银";
                            } else if (currentNum >= 1700 && currentNum < 1800) {
                                tantiName = "黄金";
                            } else if (currentNum >= 1800 && currentNum < 2000) {
                                tantiName = "铂金";
                            } else if (currentNum >= 2000 && currentNum < 2200) {
                                tantiName = "钻石";
                            } else if (currentNum >= 2200 && currentNum < 2500) {
                                tantiName = "大师";
                            } else if (currentNum >= 2500) {
                                tantiName = "最强王者";
                            }
                            // Built as the label, then the tier, then the ranking number in the
                            // same parenthesised text.
                            user_tianti_state.setText("您的段位 : " + tantiName + "(第" + response.getResult().getRanking() + "名)");
                        }
                        // The three banners load only when at least three rank rewards exist; with
                        // fewer, all three image views keep no image.
                        if (response.getResult().getRankRewardList().size() >= 3) {
                            GlideUtils.loadImage(TianTiSaiJiJiangLiActivity.this, response.getResult().getRankRewardList().get(0).getrIconBig(), saiji_im1);
                            GlideUtils.loadImage(TianTiSaiJiJiangLiActivity.this, response.getResult().getRankRewardList().get(1).getrIconBig(), saiji_im2);
                            GlideUtils.loadImage(TianTiSaiJiJiangLiActivity.this, response.getResult().getRankRewardList().get(2).getrIconBig(), saiji_im3);
                        }
                        saiji_jiangli_sign.setText(response.getResult().getRewardDes());
                        // This appends rather than replaces, which is correct only because the
                        // list starts empty and one request is made per creation.
                        gradeList.addAll(response.getResult().getGradeRewardList());
                        // The adapter holds the same gradeList instance, so this call is all it
                        // needs to redraw with the new rows.
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaiJiJiangLiSignBean errorResponse) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The base class runs its teardown first; after that the fields are cleared so the
        // activity no longer holds its views.
        super.onDestroy();
        TAG = null;
        if (saiji1 != null) {
            // Detaches each container's children without requesting a new layout pass, since the
            // screen is going away.
            saiji1.removeAllViewsInLayout();
            saiji1=null;
        }
        if (saiji2 != null) {
            saiji2.removeAllViewsInLayout();
            saiji2=null;
        }
        if (saiji3 != null) {
            saiji3.removeAllViewsInLayout();
            saiji3=null;
        }
        saiji_im1=null;
        saiji_im2=null;
        saiji_im3=null;
        if (listview != null) {
            listview.removeAllViewsInLayout();
            listview=null;
        }
        if (user_tianti_rank != null) {
            user_tianti_rank.removeAllViewsInLayout();
            user_tianti_rank = null;
        }
        if (adapter != null) {
            // Setting adapter to null also switches off the guard in onSuccess for any response
            // still in flight.
            adapter=null;
        }
        // The list is emptied before the reference is dropped, so the adapter, which shares it,
        // also sees no rows.
        gradeList.clear();
        gradeList=null;
        saiji_jiangli_sign=null;
        user_tianti_state=null;
    }
}
