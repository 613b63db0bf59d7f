/*
 * Shows the user's avatar frames across five ViewPager pages, each an AvatarAboutFragment built
 * with index 0 to 4, and keeps a row of five tab headers in step with the current page.
 * setSelectAvatarInfo fills the top preview panel from one frame item and stores it in
 * selectAvatarInfo. The "use" button reads that stored item and posts it to the server. On success
 * the cached user profile is updated, a broadcast is sent, and every page is told to refresh. The
 * fragments list is shared with the pager adapter, which replaces its entries with the fragments
 * the FragmentManager actually attaches.
 */
package com.aldano.werewolfkilled.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.AvatarAboutResult;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.fragment.AvatarAboutFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Registers itself as the click listener for the five tab headers; onClick dispatches on the
 * clicked view's id.
 */
public class AvatarAboutActivity extends BaseActivity implements View.OnClickListener {
    private CircularAvatarView touxiang;
    private TextView txtContent1;
    private TextView txtContent2;
    private TextView txtContent3;
    private TextView shiyong;
    private TextView huoqufangshi;

    private RelativeLayout shejiao_tab_all_rel;
    private ImageView shejiao_tab_all_iv;
    private TextView shejiao_tab_all_tv;

    private RelativeLayout shejiao_tab_huodong_rel;
    private ImageView shejiao_tab_huodong_iv;
    private TextView shejiao_tab_huodong_tv;

    private RelativeLayout shejiao_tab_huangguan_rel;
    private ImageView shejiao_tab_huangguan_iv;
    private TextView shejiao_tab_huangguan_tv;

    private RelativeLayout shejiao_tab_zhandui_rel;
    private ImageView shejiao_tab_zhandui_iv;
    private TextView shejiao_tab_zhandui_tv;

    private RelativeLayout shejiao_tab_last_rel;
    private ImageView shejiao_tab_last_iv;
    private TextView shejiao_tab_last_tv;

    private View loadingView;

    private ViewPager viewPager;
    private FriendsAdapter adapter;
    /**
     * Holds one fragment per page in page order. The same list object is handed to FriendsAdapter,
     * so the adapter's instantiateItem writes into this list too.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Starts at 0 and is not changed anywhere in this class, so the final setCurrentItem in
     * initView stays on the first page.
     */
    private int indexPre = 0;
    /**
     * The item currently shown in the preview panel; it stays null until setSelectAvatarInfo is
     * first called, and the use button does nothing while it is null.
     */
    private AvatarAboutResult.Item selectAvatarInfo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_avatar_about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        loadingView = findViewById(R.id.loading_layout);

        touxiang = (CircularAvatarView) findViewById(R.id.touxiang);
        txtContent1 = (TextView) findViewById(R.id.txtContent1);
        txtContent2 = (TextView) findViewById(R.id.txtContent2);
        txtContent3 = (TextView) findViewById(R.id.txtContent3);
        shiyong = (TextView) findViewById(R.id.shiyong);
        huoqufangshi = (TextView) findViewById(R.id.miaoshu);
        shejiao_tab_all_rel = (RelativeLayout) findViewById(R.id.shejiao_tab_all_rel);
        shejiao_tab_all_iv = (ImageView) findViewById(R.id.shejiao_tab_all_iv);
        shejiao_tab_all_tv = (TextView) findViewById(R.id.shejiao_tab_all_tv);
        shejiao_tab_huodong_rel = (RelativeLayout) findViewById(R.id.shejiao_tab_huodong_rel);
        shejiao_tab_huodong_iv = (ImageView) findViewById(R.id.shejiao_tab_huodong_iv);
        shejiao_tab_huodong_tv = (TextView) findViewById(R.id.shejiao_tab_huodong_tv);
        shejiao_tab_huangguan_rel = (RelativeLayout) findViewById(R.id.shejiao_tab_huangguan_rel);
        shejiao_tab_huangguan_iv = (ImageView) findViewById(R.id.shejiao_tab_huangguan_iv);
        shejiao_tab_huangguan_tv = (TextView) findViewById(R.id.shejiao_tab_huangguan_tv);
        shejiao_tab_zhandui_rel = (RelativeLayout) findViewById(R.id.shejiao_tab_zhandui_rel);
        shejiao_tab_zhandui_iv = (ImageView) findViewById(R.id.shejiao_tab_zhandui_iv);
        shejiao_tab_zhandui_tv = (TextView) findViewById(R.id.shejiao_tab_zhandui_tv);
        shejiao_tab_last_rel = (RelativeLayout) findViewById(R.id.shejiao_tab_last_rel);
        shejiao_tab_last_iv = (ImageView) findViewById(R.id.shejiao_tab_last_iv);
        shejiao_tab_last_tv = (TextView) findViewById(R.id.shejiao_tab_last_tv);
        shejiao_tab_all_rel.setOnClickListener(this);
        shejiao_tab_huodong_rel.setOnClickListener(this);
        shejiao_tab_huangguan_rel.setOnClickListener(this);
        shejiao_tab_zhandui_rel.setOnClickListener(this);
        shejiao_tab_last_rel.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setPageMargin(getResources()
                .getDimensionPixelOffset(R.dimen.ui_5_dip));
        // Each fragment gets its page index 0 to 4; onClick, onPageSelected and the success
        // handler all cast entries back to AvatarAboutFragment by these same indexes.
        fragments = new ArrayList<>();
        fragments.add(AvatarAboutFragment.newInstanceFragment(0));
        fragments.add(AvatarAboutFragment.newInstanceFragment(1));
        fragments.add(AvatarAboutFragment.newInstanceFragment(2));
        fragments.add(AvatarAboutFragment.newInstanceFragment(3));
        fragments.add(AvatarAboutFragment.newInstanceFragment(4));
        adapter = new FriendsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, true);
        // A limit of 5 is at least the 4 neighbours a five-page pager can have, so every page
        // stays created while the pager is shown.
        viewPager.setOffscreenPageLimit(5);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The pager starts on page 0 without a page change, so onPageSelected does not run for it.
        // The first tab is therefore highlighted directly here.
        clickTab1();
        findViewById(R.id.shiyong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status of 1 marks the frame already in use (setSelectAvatarInfo shows it as in
                // use), so no request is sent for it.
                if (selectAvatarInfo != null && selectAvatarInfo.getStatus() != 1) {
                    userSelectAvatarInfo();
                }
            }
        });

        // Keeps the tab headers in step with swipes: page i highlights tab i+1 through clickTab1
        // to clickTab5 and calls onSelectAvatarInfo(false) on that page's fragment.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    clickTab1();
                    ((AvatarAboutFragment) fragments.get(0)).onSelectAvatarInfo(false);
                } else if (i == 1) {
                    clickTab2();
                    ((AvatarAboutFragment) fragments.get(1)).onSelectAvatarInfo(false);
                } else if (i == 2) {
                    clickTab3();
                    ((AvatarAboutFragment) fragments.get(2)).onSelectAvatarInfo(false);
                } else if (i == 3) {
                    clickTab4();
                    ((AvatarAboutFragment) fragments.get(3)).onSelectAvatarInfo(false);
                } else if (i == 4) {
                    clickTab5();
                    ((AvatarAboutFragment) fragments.get(4)).onSelectAvatarInfo(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(indexPre, true);
    }

    @Override
    public void onClick(View view) {
        // Highlights the tab, notifies that page's fragment, then moves the pager. When the page
        // really changes, onPageSelected repeats the highlight and the fragment call for the same
        // index.
        switch (view.getId()) {
            case R.id.shejiao_tab_all_rel:
                clickTab1();
                ((AvatarAboutFragment) fragments.get(0)).onSelectAvatarInfo(false);
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.shejiao_tab_huodong_rel:
                clickTab2();
                ((AvatarAboutFragment) fragments.get(1)).onSelectAvatarInfo(false);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.shejiao_tab_huangguan_rel:
                clickTab3();
                ((AvatarAboutFragment) fragments.get(2)).onSelectAvatarInfo(false);
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.shejiao_tab_zhandui_rel:
                clickTab4();
                ((AvatarAboutFragment) fragments.get(3)).onSelectAvatarInfo(false);
                viewPager.setCurrentItem(3, true);
                break;
            case R.id.shejiao_tab_last_rel:
                clickTab5();
                ((AvatarAboutFragment) fragments.get(4)).onSelectAvatarInfo(false);
                viewPager.setCurrentItem(4, true);
                break;
        }
    }


    /**
     * Updates the preview panel: the user's own head picture with the chosen frame over it, a
     * coloured name, the usage period, a description, and either the use button or a text on how
     * to obtain the frame.
     */
    public void setSelectAvatarInfo(AvatarAboutResult.Item info) {
        selectAvatarInfo = info;
        // The avatar is always the current user's head picture; only the frame layer on top of it
        // changes with the item.
        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getHeadpic(), touxiang.getAvatar());
        // Id 0 is the "no frame" entry. Its frame layer is cleared to transparent, and its name,
        // period and description use fixed texts instead of item fields.
        if (info.getId() == 0) {
            touxiang.getTouxiangkuang().setImageResource(R.color.transparent);
        } else {
            WereWolfKilledApplication.displayImage(info.getIcon(), touxiang.getTouxiangkuang());
        }
        // Sets a default colour first, so an extra value outside "1" to "6", including null, keeps
        // it. For example, extra "3" picks cff904ffb, while extra "7" stays cff0c8c39.
        txtContent1.setTextColor(getResources().getColor(R.color.cff0c8c39));
        txtContent1.setText(info.getId() == 0 ? "无头像框" : info.getName());
        if (TextUtils.equals(info.getExtra(), "1")) {
            txtContent1.setTextColor(getResources().getColor(R.color.cff0c8c39));
        } else if (TextUtils.equals(info.getExtra(), "2")) {
            txtContent1.setTextColor(getResources().getColor(R.color.cff1c86e0));
        } else if (TextUtils.equals(info.getExtra(), "3")) {
            txtContent1.setTextColor(getResources().getColor(R.color.cff904ffb));
        } else if (TextUtils.equals(info.getExtra(), "4")) {
            txtContent1.setTextColor(getResources().getColor(R.color.cfffa873a));
        } else if (TextUtils.equals(info.getExtra(), "5")) {
            txtContent1.setTextColor(getResources().getColor(R.color.cfffc5be3));
        } else if (TextUtils.equals(info.getExtra(), "6")) {
            txtContent1.setTextColor(getResources().getColor(R.color.cfff85656));
        }
        // An item not yet obtained always shows the locked text, even for id 0. An obtained id 0
        // shows permanent use, and any other obtained item shows its duration formatted by
        // CommonUtils.getLastTime.
        if (info.getObtainStatus() != 1) {
            txtContent2.setText("使用期限:未解锁");
        } else {
            txtContent2.setText("使用期限:" + (info.getId() == 0 ? "永久使用" : CommonUtils.getLastTime(info.getDuration())));
        }
        txtContent3.setText(info.getId() == 0 ? "默认无头像框" : info.getDescription());
        // Status is checked before obtainStatus, so an in-use item gets the grey in-use button
        // whatever its obtainStatus is. An item that is neither in use nor obtained hides the
        // button and shows its brief text instead.
        if (info.getStatus() == 1) {
            shiyong.setVisibility(View.VISIBLE);
            huoqufangshi.setVisibility(View.GONE);
            shiyong.setBackgroundResource(R.drawable.bg_btn_gray);
            shiyong.setText("使用中");
        } else if (info.getObtainStatus() == 1) {
            shiyong.setVisibility(View.VISIBLE);
            shiyong.setBackgroundResource(R.drawable.bg_btn_yellow);
            shiyong.setText("使用");
            huoqufangshi.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout while the
            // description text is shown.
            shiyong.setVisibility(View.INVISIBLE);
            huoqufangshi.setVisibility(View.VISIBLE);
            huoqufangshi.setText(info.getBrief());
        }
    }

    /**
     * Asks the server to apply the frame in selectAvatarInfo for the logged-in user, sending the
     * uid, the frame id as gid and the login token. It shows the loading overlay until a response
     * or failure arrives.
     */
    private void userSelectAvatarInfo() {
        NSAsyncHttpClient httpclient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("gid", selectAvatarInfo.getId());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        httpclient.post(WereWolfConstants.WWK_GET_USERTOUXIANGKUANG, params,
                new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    // Runs for both success and failure bodies. Malformed JSON is logged and
                    // yields null, which onSuccess then treats the same as a response that is not
                    // ok.
                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData,
                                                           boolean isFailure) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo resultInfo = null;
                        try {
                            resultInfo = gson.fromJson(rawJsonData,
                                    BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return resultInfo;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          BaseResultInfo response) {
                        loadingView.setVisibility(View.GONE);
                        // Only a parsed response whose isOk is true counts as success; null or a
                        // response that is not ok falls through to the error toast.
                        if (response != null && response.isOk()) {
                            ToastUtil.showToast(WereWolfKilledApplication.getApp(), "使用成功");
                            //记录头像框信息
                            UserBase userBase = WereWolfKilledApplication.getmUserBase();
                            UserInfo info = userBase.getUserinfo();
                            // Writes the chosen frame's icon into the cached UserInfo, then puts
                            // the UserBase back through setmUserBase so later reads of the
                            // application's user see the new frame.
                            info.setHeadbox(selectAvatarInfo.getIcon());
                            userBase.setUserinfo(info);
                            WereWolfKilledApplication.setmUserBase(userBase);
                            // Broadcasts a fixed action string so other listeners can refresh the
                            // frame they show.
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_xiangkuang");
                            // Marks the item as in use on the client, so a second tap on the
                            // button sends no further request.
                            selectAvatarInfo.setStatus(1);
                            // The visible page gets onSelectAvatarInfo(true) and every other page
                            // reloads through getFeedList(0). This works because the offscreen
                            // limit keeps all five fragments created.
                            for (int i = 0; i < fragments.size(); i++) {
                                if (i == viewPager.getCurrentItem()) {
                                    ((AvatarAboutFragment) fragments.get(viewPager.getCurrentItem())).onSelectAvatarInfo(true);
                                } else {
                                    ((AvatarAboutFragment) fragments.get(i)).getFeedList(0);
                                }
                            }
                        } else {
                            // Duration 0 equals Toast.LENGTH_SHORT.
                            Toast.makeText(AvatarAboutActivity.this, "error", 0).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                        // Hides the overlay on network or HTTP failure too, so the screen never
                        // stays blocked after a failed request.
                        loadingView.setVisibility(View.GONE);
                        Toast.makeText(AvatarAboutActivity.this, "bad", 0).show();
                    }
                });
    }

    /**
     * Highlights the first tab: only its indicator is VISIBLE and only its label uses #f4f8ff,
     * while the other four indicators are GONE and their labels use #9b9dd5. clickTab2 to
     * clickTab5 do the same for tabs 2 to 5.
     */
    private void clickTab1() {
        shejiao_tab_all_iv.setVisibility(View.VISIBLE);
        shejiao_tab_huodong_iv.setVisibility(View.GONE);
        shejiao_tab_huangguan_iv.setVisibility(View.GONE);
        shejiao_tab_zhandui_iv.setVisibility(View.GONE);
        shejiao_tab_last_iv.setVisibility(View.GONE);
        shejiao_tab_all_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_huodong_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_huangguan_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_zhandui_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_last_tv.setTextColor(Color.parseColor("#9b9dd5"));
    }

    private void clickTab2() {
        shejiao_tab_all_iv.setVisibility(View.GONE);
        shejiao_tab_huodong_iv.setVisibility(View.VISIBLE);
        shejiao_tab_huangguan_iv.setVisibility(View.GONE);
        shejiao_tab_zhandui_iv.setVisibility(View.GONE);
        shejiao_tab_last_iv.setVisibility(View.GONE);
        shejiao_tab_all_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_huodong_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_huangguan_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_zhandui_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_last_tv.setTextColor(Color.parseColor("#9b9dd5"));
    }

    private void clickTab3() {
        shejiao_tab_all_iv.setVisibility(View.GONE);
        shejiao_tab_huodong_iv.setVisibility(View.GONE);
        shejiao_tab_huangguan_iv.setVisibility(View.VISIBLE);
        shejiao_tab_zhandui_iv.setVisibility(View.GONE);
        shejiao_tab_last_iv.setVisibility(View.GONE);
        shejiao_tab_all_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_huodong_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_huangguan_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_zhandui_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_last_tv.setTextColor(Color.parseColor("#9b9dd5"));
    }

    private void clickTab4() {
        shejiao_tab_all_iv.setVisibility(View.GONE);
        shejiao_tab_huodong_iv.setVisibility(View.GONE);
        shejiao_tab_huangguan_iv.setVisibility(View.GONE);
        shejiao_tab_zhandui_iv.setVisibility(View.VISIBLE);
        shejiao_tab_last_iv.setVisibility(View.GONE);
        shejiao_tab_all_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_huodong_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_huangguan_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_zhandui_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_last_tv.setTextColor(Color.parseColor("#9b9dd5"));
    }

    /**
     * Sets the same colours as the other clickTab methods, with the last tab's label coloured
     * before the fourth's; the order does not change the result.
     */
    private void clickTab5() {
        shejiao_tab_all_iv.setVisibility(View.GONE);
        shejiao_tab_huodong_iv.setVisibility(View.GONE);
        shejiao_tab_huangguan_iv.setVisibility(View.GONE);
        shejiao_tab_zhandui_iv.setVisibility(View.GONE);
        shejiao_tab_last_iv.setVisibility(View.VISIBLE);
        shejiao_tab_all_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_huodong_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_huangguan_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_last_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_zhandui_tv.setTextColor(Color.parseColor("#9b9dd5"));
    }

    /**
     * Serves the fragments from the shared list; getCount is the list size, which is 5 here.
     */
    class FriendsAdapter extends FragmentPagerAdapter {
        /**
         * The activity's own list object, not a copy, so changes made here are seen by the
         * activity.
         */
        List<Fragment> fragments;

        public FriendsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        /**
         * After the activity is recreated, the super call can return a fragment the
         * FragmentManager restored instead of the one from getItem. Storing it back keeps the list
         * pointing at the fragment actually shown, so the casts and calls in the activity reach
         * the live page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }
    }

}
