/*
 * Hosts one child fragment in R.id.switch_fragment, choosing ZhanDuiHasFragment when the shared
 * user info says the user has a team and TeamFragment otherwise. switchFragment makes that choice;
 * it runs when the "com.aldano.refresh.zhandui" broadcast arrives, after which a follow-up
 * broadcast is sent. refreshTeam also calls it, when the server's user-center data reports a team
 * id different from the stored one. refreshTeam writes the server's hasTeam and teamId into the
 * shared user info before switching, because switchFragment decides only from those stored fields.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.apache.http.Header;

public class TeamSwitchFragment extends BaseFragment {

    private View rootView;

    public void switchFragment() {
        // replace removes whatever child is already in the container, so repeated calls leave a
        // single child; commitAllowingStateLoss lets the switch commit even after the host state
        // has been saved.
        FragmentTransaction ft = getChildFragmentManager()
                .beginTransaction();

        // Reads the stored flag without null checks on the user base or user info.
        if (WereWolfKilledApplication.getmUserBase().getUserinfo()
                .isHasTeam()) {
            ft.replace(R.id.switch_fragment, new ZhanDuiHasFragment());
        } else {
            ft.replace(R.id.switch_fragment, new TeamFragment());
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout only supplies the container; no child appears until switchFragment runs.
        rootView = inflater.inflate(R.layout.fragment_switch, null);
        return rootView;
    }

    @Override
    public void setBroadcastFilter(IntentFilter broadCastFilter) {
        super.setBroadcastFilter(broadCastFilter);
        broadCastFilter.addAction("com.aldano.refresh.zhandui");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }


    @Override
    public void onReceive(String action, int code, Bundle extra) {
        super.onReceive(action, code, extra);
        // This log runs for every delivered action, before the action is checked.
        AppLog.i("wwk","收到创建战队的广播--------------");
        if (TextUtils.equals(action, "com.aldano.refresh.zhandui")){
            AppLog.i("wwk","收到创建战队的广播");
            switchFragment();
            // Sent right after the switch is queued, so receivers learn of it whichever child was
            // chosen.
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active.set.shenqing");
        }
    }

    /**
     * 根据请求的战队切换界面
     */
    public void refreshTeam() {
        NSAsyncHttpClient http = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        //获取uid
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        //获取viewuid
        params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
        //获取登录token
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        //获取URL
        String url = WereWolfConstants.WWK_GET_USERCENTER;
        //获取请求结果
        http.post(url, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {
            @Override
            protected CenterBaseResult parseResponse(String arg0, boolean arg1) throws Throwable {
                Gson json = new GsonBuilder().create();
                CenterBaseResult baseBean = null;
                try {
                    // Malformed JSON yields null, which onSuccess ignores.
                    baseBean = json.fromJson(arg0, CenterBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseBean;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, CenterBaseResult arg4) {
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            ;

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2, CenterBaseResult response) {
                if (response != null && response.getResult() != null) {
                    // Only team ids are compared, and TextUtils.equals treats two nulls as equal:
                    // stored "12" and server "12" returns at once, while server "15" updates both
                    // fields and switches; getCenter() is dereferenced without a null check.
                    if (TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId(),
                            response.getResult().getCenter().getTeamId())) {
                        return;
                    } else {
                        // Both fields are set before switchFragment, which reads isHasTeam to pick
                        // the child.
                        WereWolfKilledApplication.getmUserBase().getUserinfo().setHasTeam(response.getResult().getCenter().isHasTeam());
                        WereWolfKilledApplication.getmUserBase().getUserinfo().setTeamId(response.getResult().getCenter().getTeamId());
                        switchFragment();
                    }

                }
            }
        });
    }
}
