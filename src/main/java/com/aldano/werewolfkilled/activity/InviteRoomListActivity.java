/*
 * Shows three room-list fragments in a ViewPager, each built with the "subtype" intent extra, and
 * keeps a row of three tab headers in step with the current page. Tab taps and page swipes both go
 * through clickTab0, clickTab1 or clickTab2, which restyle the headers; only the third also shows
 * the shejiao_all_msg button. That button posts the user's uid, login token and team id to the
 * team invite endpoint and, on an ok reply, calls inviteAll on the third fragment. The activity
 * finishes on one broadcast action and sends another when destroyed.
 */
package com.aldano.werewolfkilled.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.fragment.FansRoomListFragment;
import com.aldano.werewolfkilled.fragment.FollowRoomListFragment;
import com.aldano.werewolfkilled.fragment.TeamRoomListFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class InviteRoomListActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout shejiao_tab_together_rel;
    private RelativeLayout shejiao_tab_att_rel;
    private RelativeLayout shejiao_tab_fans_rel;
    private ImageView shejiao_tab_together_iv;
    private ImageView shejiao_tab_att_iv;
    private ImageView shejiao_tab_fans_iv;
    private TextView shejiao_tab_together_tv;
    private TextView shejiao_tab_att_tv;
    private TextView shejiao_tab_fans_tv;
    private TextView shejiao_all_msg;
    private ViewPager viewPager;

    /**
     * Order matters: index 2 is cast to TeamRoomListFragment in the invite callback, and this same
     * list backs the adapter.
     */
    private FriendsAdapter adapter;
    private ArrayList<Fragment> fragments;



    /**
     * Keeps the list reference it is given, so the page count is the list size (three) and page
     * positions match list indexes.
     */
    class FriendsAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public FriendsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        // Added to whatever the base class puts in the filter; onReceive finishes this activity
        // when it arrives.
        intentFilter.addAction("com.aldano.active_finish_invite_activity");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int what, Bundle extras) {
        super.onReceive(action, what, extras);
        // Other actions reach only the base handler above; only this one closes the screen.
        if(TextUtils.equals(action, "com.aldano.active_finish_invite_activity")) {
            this.finish();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_invite_room_list);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy on every destroy path, whether from the back button, the
        // finish broadcast or the system.
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_visiable_bottom");
        super.onDestroy();
    }

    private void initView() {


        shejiao_all_msg = (TextView) findViewById(R.id.shejiao_all_msg);
        shejiao_all_msg.setOnClickListener(this);
        shejiao_tab_together_rel = (RelativeLayout) findViewById(R.id.shejiao_tab_together_rel);
        shejiao_tab_together_iv = (ImageView) findViewById(R.id.shejiao_tab_together_iv);
        shejiao_tab_together_tv = (TextView) findViewById(R.id.shejiao_tab_together_tv);
        shejiao_tab_att_rel = (RelativeLayout) findViewById(R.id.shejiao_tab_att_rel);
        shejiao_tab_att_iv = (ImageView) findViewById(R.id.shejiao_tab_att_iv);
        shejiao_tab_att_tv = (TextView) findViewById(R.id.shejiao_tab_att_tv);
        shejiao_tab_fans_rel = (RelativeLayout) findViewById(R.id.shejiao_tab_fans_rel);
        shejiao_tab_fans_iv = (ImageView) findViewById(R.id.shejiao_tab_fans_iv);
        shejiao_tab_fans_tv = (TextView) findViewById(R.id.shejiao_tab_fans_tv);
        shejiao_tab_att_rel.setOnClickListener(this);
        shejiao_tab_fans_rel.setOnClickListener(this);
        shejiao_tab_together_rel.setOnClickListener(this);
        //viewpager
        viewPager = (ViewPager) findViewById(R.id.viewPager);



        fragments = new ArrayList<Fragment>();
        // All three fragments get the same "subtype" extra; if it is absent getStringExtra gives
        // null and that null is passed on unchanged.
        fragments.add(restoredOr(0, FollowRoomListFragment.newInstance(getIntent().getStringExtra("subtype"))));
        fragments.add(restoredOr(1, FansRoomListFragment.newInstance(getIntent().getStringExtra("subtype"))));
        fragments.add(restoredOr(2, TeamRoomListFragment.newInstance(getIntent().getStringExtra("subtype"))));

        adapter = new FriendsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0,true);
        // With only three pages, a limit of 5 keeps every page attached once created, so swiping
        // never destroys a page's fragment.
        viewPager.setOffscreenPageLimit(5);
        // The page-change listener is attached only below, so the initial tab styling for page 0
        // has to be applied here directly.
        clickTab0();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions map to tabs in list order: 0 to the att header, 1 to fans, 2 to
                // together.
                if(position == 0) {
                    clickTab0();
                } else if(position == 1) {
                    clickTab1();
                } else if(position == 2) {
                    clickTab2();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0,true);
        findViewById(R.id.back_rel).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(getClass().getSimpleName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shejiao_all_msg: {
                inviteAllTeam();
                break;
            }
            case R.id.back_rel:
                finish();
                break;
            case R.id.shejiao_tab_att_rel: {
                // Restyling here and again in onPageSelected when the pager moves repeats the same
                // idempotent styling; it does no harm.
                clickTab0();
                viewPager.setCurrentItem(0,true);
                break;
            }
            case R.id.shejiao_tab_fans_rel: {
                clickTab1();
                viewPager.setCurrentItem(1,true);
                break;
            }
            case R.id.shejiao_tab_together_rel: {
                clickTab2();
                viewPager.setCurrentItem(2,true);
                break;
            }
        }
    }

    private void inviteAllTeam() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // All three values come from the application's current user object, read at the moment the
        // button is tapped.
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());

        client.post(WereWolfConstants.WWK_TEAM_YAOQING, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, BaseResultInfo baseResultInfo) {
                // parseResponse returns null for malformed JSON, so the null check covers that
                // case; any reply that is not ok changes nothing.
                if(baseResultInfo != null && baseResultInfo.isOk()) {
                    // Index 2 is either the fresh TeamRoomListFragment or the one restored under
                    // the position-2 tag, which was built at that same position.
                    TeamRoomListFragment fg = (TeamRoomListFragment) fragments.get(2);
                    fg.inviteAll();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {

            }

            @Override
            protected BaseResultInfo parseResponse(String s, boolean b) throws Throwable {
                // Logs the raw body before parsing, so even replies that fail to parse show up in
                // the log.
                AppLog.logE("chengyuan", s);
                BaseResultInfo baseResultInfo = null;
                Gson gson = new GsonBuilder().create();
                try {
                    // A JsonSyntaxException is printed and swallowed, leaving the result null
                    // rather than failing the request.
                    baseResultInfo = gson.fromJson(s, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return baseResultInfo;
            }
        });

    }

    /**
     * FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id + ":" +
     * position; for position 2 that is the pager id followed by ":2". After the activity is
     * recreated, the manager already holds the old fragment under that tag and the adapter shows
     * it without calling getItem. Returning it keeps the list pointing at the fragment actually on
     * screen. The created argument is built either way and is dropped when a restored one exists.
     */
    private Fragment restoredOr(int position, Fragment created) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return restored != null ? restored : created;
    }

    /**
     * Each clickTab method shows exactly one indicator and colours the selected text "#f4f8ff" and
     * the other two "#9b9dd5"; here the att tab is selected and the invite-all button is hidden.
     */
    private void clickTab0() {
        shejiao_tab_att_iv.setVisibility(View.VISIBLE);
        shejiao_tab_fans_iv.setVisibility(View.GONE);
        shejiao_tab_together_iv.setVisibility(View.GONE);
        shejiao_tab_att_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_fans_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_together_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_all_msg.setVisibility(View.GONE);
    }

    /**
     * Same pattern with the fans tab selected; the invite-all button stays hidden.
     */
    private void clickTab1() {
        shejiao_tab_att_iv.setVisibility(View.GONE);
        shejiao_tab_fans_iv.setVisibility(View.VISIBLE);
        shejiao_tab_together_iv.setVisibility(View.GONE);
        shejiao_tab_att_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_fans_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_tab_together_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_all_msg.setVisibility(View.GONE);
    }

    /**
     * The only tab that shows shejiao_all_msg, so inviteAllTeam can be triggered only while the
     * together page is selected.
     */
    private void clickTab2() {
        shejiao_tab_att_iv.setVisibility(View.GONE);
        shejiao_tab_fans_iv.setVisibility(View.GONE);
        shejiao_tab_together_iv.setVisibility(View.VISIBLE);
        shejiao_tab_att_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_fans_tv.setTextColor(Color.parseColor("#9b9dd5"));
        shejiao_tab_together_tv.setTextColor(Color.parseColor("#f4f8ff"));
        shejiao_all_msg.setVisibility(View.VISIBLE);
    }


}
