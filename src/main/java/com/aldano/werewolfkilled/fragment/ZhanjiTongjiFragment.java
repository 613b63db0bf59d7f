/*
 * Shows a player's game-record statistics: total games, win rate, MVP count, an overall level, and
 * the most-played role with its own grade and win rate. newInstance stores the ids in the
 * arguments, and the first onCreateView inflates the layout, binds views and starts a request for
 * mode 1. The response handler picks a record according to currentType and hands it to
 * initLocalData, which fills the views and passes the level to the hosting ZhanjiActivity. A popup
 * under the mode label switches between three modes, and each choice resets currentType and
 * requests again.
 */
package com.aldano.werewolfkilled.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.ZhanjiActivity;
import com.aldano.werewolfkilled.bean.RecordBaseResult;
import com.aldano.werewolfkilled.bean.RecordUserInfo;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.collection.DengjiUtils;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CirclePercentView;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;

public class ZhanjiTongjiFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private CirclePercentView mChangci;
    private CirclePercentView mShenglv;
    private CirclePercentView mMvp;
    private TextView roomMode;
    /**
     * Starts at 1 to match the "房间模式" label set in initView. onSuccess reads this field when a
     * response arrives rather than the type that was sent with that request.
     */
    private int currentType = 1; // 0:全部 1：房间 2：天梯
    /**
     * A fraction from 0 to 1. It is only recomputed when the record has at least one game, so a
     * zero-game record leaves the previous value in place.
     */
    private double winrate;
    /**
     * MVP count divided by total games (not by wins), kept as a fraction like winrate.
     */
    private double winmvprate;
    /**
     * Created on the first showPopup call and reused after that.
     */
    private PopupWindow setPopWind;
    private TextView mChangciTxt, mShenglvTxt, mMvpTxt;
    private TextView zongchangci, sheng, mvp, fu;
    private ImageView shenfen, pingfen;
    private TextView name, shenglv;
    private View loading_layout;

    /**
     * Both ids go into the arguments, and initData and onClick read them back. An empty viewuid is
     * not sent with the request.
     */
    public static ZhanjiTongjiFragment newInstance(String uid, String viewuid) {

        Bundle args = new Bundle();
        ZhanjiTongjiFragment fragment = new ZhanjiTongjiFragment();
        args.putString("uid", uid);
        args.putString("viewuid", viewuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. If it is still attached to an old
        // parent it must be detached first, or returning it to a new container would fail. Binding
        // and the data request run only on the first inflate, so recreating the view does not
        // fetch again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflated without a parent, so the container passed in is not used for layout
            // parameters here.
            rootView = inflater.inflate(R.layout.fragment_zhanjitongji, null);
            initView();
            initData();
        }
        return rootView;
    }

    private void initView() {
        roomMode = (TextView) rootView.findViewById(R.id.room_mode);
        roomMode.setText("房间模式");
        loading_layout = rootView.findViewById(R.id.loading_layout);
        mChangci = (CirclePercentView) rootView.findViewById(R.id.zhanji_changci);
        mShenglv = (CirclePercentView) rootView.findViewById(R.id.zhanji_shenglv);
        mMvp = (CirclePercentView) rootView.findViewById(R.id.zhanji_mvp);
        mChangciTxt = (TextView) rootView.findViewById(R.id.zhanji_changci_txt);
        mShenglvTxt = (TextView) rootView.findViewById(R.id.zhanji_shenglv_txt);
        mMvpTxt = (TextView) rootView.findViewById(R.id.zhanji_mvp_txt);

        zongchangci = (TextView) rootView.findViewById(R.id.zongchangci);
        sheng = (TextView) rootView.findViewById(R.id.sheng);
        mvp = (TextView) rootView.findViewById(R.id.mvp);
        fu = (TextView) rootView.findViewById(R.id.fu);
        shenfen = (ImageView) rootView.findViewById(R.id.zhanjixiangqing_shenfen);
        name = (TextView) rootView.findViewById(R.id.zhanjixiangqing_name);
        pingfen = (ImageView) rootView.findViewById(R.id.zhanjixiangqing_pingfen);
        shenglv = (TextView) rootView.findViewById(R.id.zhanjixiangqing_shenglv);

        // Only the mode label is wired here. The three popup items get this listener in showPopup.
        roomMode.setOnClickListener(this);
    }


    private void initData() {
        // Always requests with the current mode, which is 1 on first creation.
        getUserCenter(getArguments().getString("uid"), getArguments().getString("viewuid"), currentType);
    }

    /**
     * Returns early when the views are not bound yet. The percent is truncated, e.g. a winrate of
     * 0.666 gives 66.
     */
    public void setProgressView() {
        if (mShenglv == null || mMvp == null) {
            return;
        }
        mShenglv.setmPercent((int) (winrate * 100));
        mMvp.setmPercent((int) (winmvprate * 100));
    }


    @Override
    public void onClick(View view) {
        // Handles both the label and the popup items. Each item sets the label text and mode,
        // re-requests, and then dismisses the popup if it exists.
        if (view.getId() == R.id.room_mode) {
            showPopup();
        } else if (view.getId() == R.id.all) {
            roomMode.setText("全部");
            currentType = 0;
            getUserCenter(getArguments().getString("uid"), getArguments().getString("viewuid"), currentType);
            if (setPopWind != null) {
                setPopWind.dismiss();
            }

        } else if (view.getId() == R.id.fangjian) {
            roomMode.setText("房间模式");
            currentType = 1;
            getUserCenter(getArguments().getString("uid"), getArguments().getString("viewuid"), currentType);
            if (setPopWind != null) {
                setPopWind.dismiss();
            }

        } else if (view.getId() == R.id.tianti) {
            roomMode.setText("天梯模式");
            currentType = 2;
            getUserCenter(getArguments().getString("uid"), getArguments().getString("viewuid"), currentType);
            if (setPopWind != null) {
                setPopWind.dismiss();
            }

        }
    }

    private void showPopup() {
        if (null == setPopWind) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.zhanji_pop, null);
            // Width is 62 dp converted to pixels, e.g. a density of 2.0 gives 124 px. The last
            // argument makes the window focusable.
            setPopWind = new PopupWindow(contentView, (int) (62 * getContext().getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            setPopWind.setTouchable(true);
            setPopWind.setOutsideTouchable(true);
            setPopWind.setFocusable(true);
            setPopWind.setBackgroundDrawable(new ColorDrawable(0x00000000));    //要为popWindowsView设置背景
            setPopWind.update();
            contentView.findViewById(R.id.all).setOnClickListener(this);
            contentView.findViewById(R.id.fangjian).setOnClickListener(this);
            contentView.findViewById(R.id.tianti).setOnClickListener(this);

        }
        // A second tap while the popup is showing does nothing. The gravity overload of
        // showAsDropDown needs API 19 (KITKAT), so older devices use the plain drop-down.
        if (!setPopWind.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setPopWind.showAsDropDown(roomMode, 0, 0, Gravity.RIGHT);
            } else {
                setPopWind.showAsDropDown(roomMode, 0, 0);
            }
        }
    }

    /**
     * Does nothing, and shows no loading view, when there is no logged-in user base, since the
     * token comes from it. Each call uses a new client, and type is sent as the "type" parameter.
     */
    private void getUserCenter(String uid, String veiwUid, final int type) {
        if (null == WereWolfKilledApplication.getmUserBase()) {
            return;
        }
        NSAsyncHttpClient mAsyTools = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        if (!TextUtils.isEmpty(veiwUid)) {
            params.put("viewuid", veiwUid);
        }
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("type", type);
        // the login token is left out of the log
        AppLog.i("zhanjiRequest", "参数  uid=" + uid + " viewuid=" + veiwUid + " type=" + type);
        mAsyTools.post(WereWolfConstants.WWK_GET_USERRECORD, params, new BaseJsonHttpResponseHandler<RecordBaseResult>() {
            @Override
            public void onStart() {
                // The loading view shown here is hidden again in both onSuccess and onFailure.
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected RecordBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i("WWK_Log zhanjiRequest", "获取战绩数据  结束  ");
                AppLog.i("zhanjiRequest", "返回数据解析  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                RecordBaseResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, RecordBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RecordBaseResult response) {
                loading_layout.setVisibility(View.GONE);
                // All three levels must be non-null. Otherwise the previous statistics stay on
                // screen and only the loading view is hidden.
                if (null != response && null != response.getResult() && null != response.getResult().getRecord()) {
                    RecordUserInfo localData = null;
                    if (currentType == 1) {
                        localData = response.getResult().getRecord();
                    } else if (currentType == 2) {
                        localData = response.getResult().getRecord_contest();
                        if (null == localData) {
                            localData = response.getResult().getRecord();
                        }
                    } else {
                        // Mode 0 and any other value combine the regular and contest records
                        // through CommonUtils.addAll.
                        localData = CommonUtils.addAll(response.getResult().getRecord(), response.getResult().getRecord_contest());
                    }
                    initLocalData(localData);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RecordBaseResult errorResponse) {
                loading_layout.setVisibility(View.GONE);
            }

        });
    }

    private void initLocalData(RecordUserInfo localData) {
        mChangciTxt.setText("" + (localData.getDefeatnum() + localData.getVictorynum()));

        // The zero-game branch avoids dividing by zero. The level is requested with rate 0 and 0
        // games.
        if ((localData.getDefeatnum() + localData.getVictorynum()) == 0) {
            mShenglvTxt.setText("0%");
            mShenglv.setmPercent(0);
            mMvpTxt.setText("" + 0);
            mMvp.setmPercent(0);
            if (getActivity() != null) {
                ((ZhanjiActivity)getActivity()).setLevel(DengjiUtils.getInstance().getDengji(0, localData.getDefeatnum() + localData.getVictorynum()));
            }
        } else {
            // Double.valueOf makes the division floating-point. For example, 3 wins and 1 defeat
            // give 0.75, shown as "75%" with the ring at 75.
            winrate = Double.valueOf(localData.getVictorynum()) / (localData.getVictorynum() + localData.getDefeatnum());
            if (winrate==0){
                mShenglvTxt.setText("0%");
            }else {
                // The "#" pattern rounds to a whole number, while the ring truncates. For example,
                // 2 wins in 3 games shows "67%" but sets the ring to 66.
                mShenglvTxt.setText(new DecimalFormat("#").format(winrate*100)+"%");
            }
            mShenglv.setmPercent((int) (winrate * 100));

            // For example, 2 MVPs in 8 games gives 0.25, so the ring is 25 while the text shows
            // the raw count 2.
            winmvprate=Double.valueOf(localData.getMvpnum())/(localData.getVictorynum()+localData.getDefeatnum());
            mMvpTxt.setText("" + localData.getMvpnum());
            mMvp.setmPercent((int) (winmvprate * 100));

            if (getActivity() != null) {
                ((ZhanjiActivity)getActivity()).setLevel(DengjiUtils.getInstance().getDengji(winrate, localData.getDefeatnum() + localData.getVictorynum()));
            }
        }
        // The games ring is always empty, whatever the total.
        mChangci.setmPercent(0);

        zongchangci.setText((localData.getVictorynum() + localData.getDefeatnum()) + "场");
        mvp.setText(localData.getMvpnum()+"次");
        sheng.setText((localData.getVictorynum()) + "场");
        fu.setText((localData.getDefeatnum()) + "场");

        // The first entry of the returned list is the role displayed below, along with its win
        // fraction.
        List<DengjiUtils.RecordData> data = DengjiUtils.getInstance().getActorList(localData, true);
        DengjiUtils.RecordData maxData = data.get(0);

        // Role codes 0 to 5 select a card image, a name and that role's own win and defeat counts
        // for the grade. Any other code leaves the previous image, name and grade untouched.
        if (maxData.getActor() == 0) {
            shenfen.setImageResource(R.drawable.game_card_prophet);
            name.setText("预言家");
            setDengji(pingfen, localData.getProphetvictorynum(), localData.getProphetdefeatnum());
        } else if (maxData.getActor() == 1) {
            shenfen.setImageResource(R.drawable.game_card_werewolf);
            name.setText("狼人");
            setDengji(pingfen, localData.getWolfvictorynum(), localData.getWolfdefeatnum());
        } else if (maxData.getActor() == 2) {
            shenfen.setImageResource(R.drawable.game_card_witch);
            name.setText("女巫");
            setDengji(pingfen, localData.getMagicvictorynum(), localData.getMagicdefeatnum());
        } else if (maxData.getActor() == 3) {
            shenfen.setImageResource(R.drawable.game_card_hunter);
            name.setText("猎人");
            setDengji(pingfen, localData.getHuntervictorynum(), localData.getHunterdefeatnum());
        } else if (maxData.getActor() == 4) {
            shenfen.setImageResource(R.drawable.game_card_guard);
            name.setText("守卫");
            setDengji(pingfen, localData.getGuardnumvictorynum(), localData.getGuardnumdefeatnum());
        } else if (maxData.getActor() == 5) {
            shenfen.setImageResource(R.drawable.game_card_civilian);
            name.setText("平民");
            setDengji(pingfen, localData.getCivyvictorynum(), localData.getCivydefeatnum());
        }

        // The "#.0" pattern formats zero as ".0", so zero is written out explicitly. Other values
        // keep one decimal, e.g. 0.5 gives "50.0%".
        if (maxData.getWin() == 0) {
            shenglv.setText("0%");
        } else {
            shenglv.setText(new DecimalFormat("#.0").format(maxData.getWin()*100)+"%");
        }
    }

    /**
     * The role win rate stays 0 when the role has no games, which avoids a division by zero.
     * getDengji then turns the rate and game count into a grade from 0 to 5, and each grade maps
     * to its own image. Any other grade leaves the image as it was.
     */
    private void setDengji(ImageView view, int victory, int defeat) {
        double winRate=0;
        if ((victory + defeat) != 0) {
            winRate = Double.valueOf(victory) / (victory + defeat);
        }
        int dengji = DengjiUtils.getInstance().getDengji(winRate, victory + defeat);
        if (dengji == 0) {
            view.setImageResource(R.drawable.img_zhanji_b);
        } else if (dengji == 1) {
            view.setImageResource(R.drawable.img_zhanji_bb);
        } else if (dengji == 2) {
            view.setImageResource(R.drawable.img_zhanji_a);
        } else if (dengji == 3) {
            view.setImageResource(R.drawable.img_zhanji_aa);
        } else if (dengji == 4) {
            view.setImageResource(R.drawable.img_zhanji_s);
        } else if (dengji == 5) {
            view.setImageResource(R.drawable.img_zhanji_ss);
        }

    }
}
