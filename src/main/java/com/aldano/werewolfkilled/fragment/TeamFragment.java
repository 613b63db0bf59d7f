/*
 * Builds the team screen: create and search buttons, a header sized from the screen width, and a
 * two-page pager holding TeamTuiJianFragment at position 0 and TeamRankFragment at position 1. Two
 * arrow images, team_tj_click and team_rank_click, are kept so that only the one leading to the
 * other page is visible; both onClick and onPageSelected update them. On every resume it posts a
 * user-center request for the user's own uid, and when the returned team id differs from the
 * cached one it updates the cached team fields and broadcasts a refresh action.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.CreateTeamActivity;
import com.aldano.werewolfkilled.activity.TeamSearchActivity;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TeamFragment extends BaseFragment implements View.OnClickListener {

    private TextView create_team, team_search;
    private RelativeLayout team_icon_rel;
    private LinearLayout create_di;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private FriendsAdapter adapter;
    private ImageView team_tj_click, team_rank_click;

    public static TeamFragment newInstance() {
        TeamFragment finishGameFragment = new TeamFragment();
        return finishGameFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        create_team = (TextView) view.findViewById(R.id.create_team);
        team_search = (TextView) view.findViewById(R.id.team_search);
        team_icon_rel = (RelativeLayout) view.findViewById(R.id.team_icon_rel);
        create_di = (LinearLayout) view.findViewById(R.id.create_di);
        // Sizes scale from a 750-unit design width, multiplying before dividing to keep integer
        // precision: on a 1080 px screen the icon is 1080*200/750 = 288 px square and create_di is
        // 1080 wide by 1080*250/750 = 360 high.
        team_icon_rel.getLayoutParams().width = (WereWolfKilledApplication.getScreenWidth(getActivity()) * 200) / 750;
        team_icon_rel.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(getActivity()) * 200) / 750;
        create_di.getLayoutParams().width = WereWolfKilledApplication.getScreenWidth(getActivity());
        create_di.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(getActivity()) * 250) / 750;
        team_tj_click = (ImageView) view.findViewById(R.id.team_tj_click);
        team_rank_click = (ImageView) view.findViewById(R.id.team_rank_click);
        team_search.setOnClickListener(this);
        create_team.setOnClickListener(this);
        team_tj_click.setOnClickListener(this);
        team_rank_click.setOnClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_5_dip));

        // The order here fixes which page is position 0 and 1, which the arrow visibility logic
        // depends on.
        fragments = new ArrayList<>();
        //添加Fragment数据
        fragments.add(TeamTuiJianFragment.newInstance());
        fragments.add(TeamRankFragment.newInstance());
        adapter = new FriendsAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, true);
        // With only two pages, a limit of 2 keeps both alive once created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page sets the same arrow state as tapping its arrow in onClick.
                if (position == 0) {
                    team_tj_click.setVisibility(View.INVISIBLE);
                    team_rank_click.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    team_tj_click.setVisibility(View.VISIBLE);
                    team_rank_click.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_team:
                CreateTeamActivity.startActivity(getActivity());
                break;
            case R.id.team_search:
                TeamSearchActivity.startActivity(getActivity());
                break;
            case R.id.team_tj_click:
                // Arrow visibility is set here as well because setCurrentItem to the page already
                // shown does not fire onPageSelected.
                viewPager.setCurrentItem(0);
                team_tj_click.setVisibility(View.INVISIBLE);
                team_rank_click.setVisibility(View.VISIBLE);
                break;
            case R.id.team_rank_click:
                viewPager.setCurrentItem(1);
                team_tj_click.setVisibility(View.VISIBLE);
                team_rank_click.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so team changes made in other screens are seen on return.
        getUserInfo();
    }

    private void getUserInfo() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        // viewuid equals uid, so the server returns the user's own center data.
        params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        client.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected CenterBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                CenterBaseResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, CenterBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String rawJsonResponse, CenterBaseResult response) {
                if (response != null && response.getResult() != null) {
                    // TextUtils.equals treats two nulls as equal. Only a change in team id updates
                    // the cache: cached null with server "12" updates hasTeam and teamId and
                    // broadcasts, while matching ids leave hasTeam untouched.
                    if (!TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId(), response.getResult().getCenter().getTeamId())) {
                        WereWolfKilledApplication.getmUserBase().getUserinfo().setHasTeam(
                                response.getResult().getCenter().isHasTeam());
                        WereWolfKilledApplication.getmUserBase().getUserinfo().setTeamId(response.getResult().getCenter().getTeamId());
                        // Sent after the cache is updated so receivers read the new team values.
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.refresh.zhandui");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String rawJsonData, CenterBaseResult errorResponse) {

            }
        });
    }

    /**
     * FragmentPagerAdapter asks getItem only for a page its child FragmentManager does not already
     * hold, so these pre-built instances are used the first time each page is created.
     */
    class FriendsAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public FriendsAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
            super(supportFragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
