/*
 * Shows the match-record list for a user: a static factory stores the uid and view uid as
 * arguments, the first onCreateView inflates the list and posts a record request, and a successful
 * reply is turned into rows that the inner adapter draws. The fields data and mAdapter are shared
 * between the response callback and the adapter, and initData must run after onCreateView has
 * created mAdapter. Each row shows a letter grade, a role card and name, a game count, and a
 * win-rate bar with a percentage.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.RecordBaseResult;
import com.aldano.werewolfkilled.bean.RecordUserInfo;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.collection.DengjiUtils;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.SpringProgressView;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;

/**
 *
 * 该类内容：  对战记录Fragment
 *
 */
public class DuizhanJiluFragment extends BaseFragment {

    /**
     * Kept across view re-creations, so the inflated layout and its list are built only once per
     * fragment instance.
     */
    private View rootVeiw;

    private ListView listView;

    /**
     * Stays null until a successful response arrives, and the adapter reports zero rows while it
     * is null.
     */
    private List<DengjiUtils.RecordData> data;

    private MyAdapter mAdapter;

    /**
     *数值初始化
     */
    public static DuizhanJiluFragment newInstance(String uid, String viewUid)
    {
        // The two ids travel in the argument bundle under "uid" and "viewuid", which onCreateView
        // reads back; viewUid may be empty or null.
        DuizhanJiluFragment fragment = new DuizhanJiluFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("viewuid", viewUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ViewGroup parent;
        // A view can belong to only one parent, so the cached root is detached from its old
        // container before being returned again; adding a view that still has a parent would
        // throw.
        if(rootVeiw!=null)
        {
            parent =(ViewGroup)rootVeiw.getParent();
            if(parent !=null)
                parent.removeView(rootVeiw);
        }
        else
        {
            // The network request is sent only on this first inflation, so returning to the
            // fragment reuses the loaded rows without fetching again.
            rootVeiw= inflater.inflate(R.layout.fragment_duizhanjilu,null);
            listView = (ListView) rootVeiw.findViewById(R.id.listview);
            mAdapter = new MyAdapter();
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            getUserCenter(getArguments().getString("uid"),getArguments().getString("viewuid"));
        }
        return rootVeiw;
    }

    private void getUserCenter(String uid, String viewUid) {
        // Nothing is requested when there is no logged-in user base, because the login token is
        // read from it; the list then stays empty.
        if(WereWolfKilledApplication.getmUserBase()!=null)
        {
            NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid",uid);
            // viewuid is sent only when it is non-empty; uid, the token and type 0 are always
            // sent.
            if(!TextUtils.isEmpty(viewUid)){
                params.put("viewuid",viewUid);
            }
            params.put("login_token",WereWolfKilledApplication.getmUserBase().getToken());
            params.put("type",0);
            httpClient.post(WereWolfConstants.WWK_GET_USERRECORD, params, new BaseJsonHttpResponseHandler<RecordBaseResult>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                // Called for both success and failure bodies; malformed JSON is caught and yields
                // null, so onSuccess must tolerate a null result.
                @Override
                protected RecordBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable
                {
                    AppLog.i("WWK_Log zhanjiRequest","获取战绩数据  结束  ");
                    AppLog.i("zhanjiRequest","返回数据解析  "+rawJsonData);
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
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final RecordBaseResult response) {
                    // Rows are built only when the response, its result and its record are all
                    // present; any missing level leaves the current rows unchanged.
                    if(response!=null&&response.getResult()!=null&&response.getResult().getRecord()!=null)
                    {
                        RecordUserInfo info = response.getResult().getRecord();
                        initData(info);
                    }
                }

                // A failed request changes nothing on screen.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RecordBaseResult errorResponse) {

                }
            });
        }
    }

    private void initData(RecordUserInfo info)
    {
        // Replaces the whole row list and then notifies the adapter, so the list is redrawn from
        // the new data.
        data = DengjiUtils.getInstance().getActorList(info,false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 方法描述：  对战记录Fragment listView适配器
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView can be attached before any data exists.
            return data==null?0:data.size();
        }

        @Override
        public Object getItem(int i) {
            return data==null?null:data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup)
        {
            // Guards against an empty list, although getCount already returns 0 in that case.
            if(data==null)
            {
                return null;
            }
            ViewHolder holder;
            // Uses the view-holder pattern: a new row is inflated and its child views are cached
            // in a tag, and a recycled row reuses that tag instead of looking the views up again.
            if(convertView==null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_duizhan_view,null);
                holder = new ViewHolder();
                holder.jibie = (TextView) convertView.findViewById(R.id.jibie);
                holder.juese = (ImageView) convertView.findViewById(R.id.juese);
                holder.juesename = (TextView) convertView.findViewById(R.id.juesename);
                holder.changshu = (TextView) convertView.findViewById(R.id.changshu);
                holder.jindu = (SpringProgressView) convertView.findViewById(R.id.progress);
                holder.shenglv = (TextView) convertView.findViewById(R.id.shenglv);
                convertView.setTag(holder);
            }else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            DengjiUtils.RecordData recordData = data.get(position);
            // Colours are set on every bind because a recycled row may be handed back from any
            // earlier position.
            holder.jibie.setTextColor(getResources().getColor(android.R.color.white));
            holder.juesename.setTextColor(getResources().getColor(android.R.color.white));
            holder.changshu.setTextColor(getResources().getColor(android.R.color.white));
            // Levels 0 to 5 map in order to the grades B, B+, A, A+, S and S+.
            if (recordData.getLevel() == 0) {
                holder.jibie.setText("B");
            } else if (recordData.getLevel() == 1) {
                holder.jibie.setText("B+");
            }else if (recordData.getLevel() == 2) {
                holder.jibie.setText("A");
            }else if (recordData.getLevel() == 3) {
                holder.jibie.setText("A+");
            }else if (recordData.getLevel() == 4) {
                holder.jibie.setText("S");
            }else if (recordData.getLevel() == 5) {
                holder.jibie.setText("S+");
            }

            if(recordData.getActor()==0){//0预言家 1 狼人  2女巫  3 猎人 4 守卫  5 平民  6 白狼王
                holder.juese.setImageResource(R.drawable.game_card_prophet);//预言家
                holder.juesename.setText("预言家");
            }else if(recordData.getActor()==1){
                holder.juese.setImageResource(R.drawable.game_card_werewolf);//狼人
                holder.juesename.setText("狼人");
            }else if(recordData.getActor()==2){
                holder.juese.setImageResource(R.drawable.game_card_witch);//女巫
                holder.juesename.setText("女巫");
            }else if(recordData.getActor()==3){
                holder.juese.setImageResource(R.drawable.game_card_hunter);//猎人
                holder.juesename.setText("猎人");
            }else if(recordData.getActor()==4){
                holder.juese.setImageResource(R.drawable.game_card_guard);//守卫
                holder.juesename.setText("守卫");
            }else if(recordData.getActor()==5){
                holder.juese.setImageResource(R.drawable.game_card_civilian);//平民
                holder.juesename.setText("平民");
            }else if(recordData.getActor()==6){
                holder.juese.setImageResource(R.drawable.game_card_whitewolf);//白狼王
                holder.juesename.setText("白狼王");
            }
            // Prefixing an empty string turns the numeric count into text, so it is not taken as a
            // resource id by setText.
            holder.changshu.setText(""+recordData.getZong());
            holder.jindu.setMaxCount(100);
            // The win value is treated as a fraction scaled to the bar's 0–100 range; for example,
            // 0.625 gives a bar at 62.5 of 100.
            holder.jindu.setCurrentCount((float) (recordData.getWin()*100));
            // The "#" pattern drops decimals using DecimalFormat's default half-even rounding, so
            // 0.625 shows as "62%" while 0.635 shows as "64%".
            holder.shenglv.setText(new DecimalFormat("#").format(recordData.getWin()*100)+"%");
            return convertView;
        }

        /**
         * Holds the six child views of one row so that binding does not search the layout again.
         */
        class ViewHolder
        {
            private TextView jibie;
            private ImageView juese;
            private TextView juesename;
            private TextView changshu;
            private SpringProgressView jindu;
            private TextView shenglv;
        }
    }
}
