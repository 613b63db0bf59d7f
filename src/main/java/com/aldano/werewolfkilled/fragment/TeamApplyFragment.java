/*
 * Shows the applications to join the current user's team. On view creation it fills a divider-less
 * ListView through a TeamApplyAdapter and immediately posts the logged-in user's uid, login token
 * and team id to the apply-list endpoint. The JSON reply is parsed with Gson off the callback, and
 * the list is handed to the adapter. The adapter field must exist before the request starts,
 * because the success callback writes into it.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.TeamApplyAdapter;
import com.aldano.werewolfkilled.bean.TeamApplyResult;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class TeamApplyFragment extends BaseFragment {

    private ListView listview;
    private TeamApplyAdapter adapter;

    public static TeamApplyFragment newInstance() {
        TeamApplyFragment fragment = new TeamApplyFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout root's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_team_apply, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        // The adapter is assigned here, before requestUrl runs, so the asynchronous success
        // callback always has a target.
        listview.setAdapter(adapter = new TeamApplyAdapter(getActivity()));
        requestUrl();
    }

    /**
     * 取本公会的申请列表交给适配器
     */
    private void requestUrl() {
        // With no logged-in user there is nothing to send, so the list simply stays empty.
        if (WereWolfKilledApplication.getmUserBase() == null) return;
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
        new NSAsyncHttpClient().post(WereWolfConstants.WWK_GET_TEAMAPPLYLIST, params, new BaseJsonHttpResponseHandler<TeamApplyResult>() {
            @Override
            protected TeamApplyResult parseResponse(String s, boolean b) throws Throwable {
                return new Gson().fromJson(s, TeamApplyResult.class);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, TeamApplyResult result) {
                // Each nesting level of the reply is checked; if any is missing, the adapter keeps
                // whatever it showed before.
                if (result != null && result.getResult() != null && result.getResult().getData() != null
                        && result.getResult().getData().getTeamMemberApplyList() != null)
                    adapter.setData(result.getResult().getData().getTeamMemberApplyList());
            }

            // Failures are ignored, leaving the current list unchanged.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, TeamApplyResult result) {
            }
        });
    }
}
