/*
 * Shows the pending join applications for one team and lets the viewer approve or reject each one,
 * or clear them all at once. The team id arrives as the "teamid" intent extra, and both network
 * methods read it again on every call, together with the logged-in user's uid and token.
 * requestUrl fills the shared mData list from the server and the adapter draws it. dealTeamApply
 * posts a decision and, when the server returns a result of 1, edits mData in place rather than
 * reloading it. Tapping a row opens that applicant's profile, and each row's two icons pass its
 * user id and position into dealTeamApply.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.DealTeamApplyResult;
import com.aldano.werewolfkilled.bean.TeamApplyResult;
import com.aldano.werewolfkilled.bean.TeamMemberApplyBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;

import org.apache.http.Header;

public class ZhanDuiShenQingListActivity extends BaseActivity{
    private LinearLayout loading_layout;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ZhanDuiShengQingAdapter adapter;
    /**
     * Backing list shared by the adapter, the row click handler and both network callbacks; it is
     * replaced wholesale on each load and edited locally after each accepted decision.
     */
    private ArrayList<TeamMemberApplyBean> mData = new ArrayList<>();
    private ListView listview;
    /**
     * The id is stored as a string extra and sent unchanged as teamId by every request this screen
     * makes.
     */
    public static void startTeamApplyListActivity(Context from,String teamid)
    {
        Intent intent=new Intent(from,ZhanDuiShenQingListActivity.class);
        intent.putExtra("teamid",teamid);
        from.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhan_dui_shen_qing_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                requestUrl(false);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
        listview = (ListView)findViewById(R.id.listview);
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        adapter = new ZhanDuiShengQingAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData directly because the list gets no header views here;
                // every profile field comes from the same bean, and the last argument is passed
                // empty.
                OUIDActivity.startActivity(ZhanDuiShenQingListActivity.this,String.valueOf(mData.get(position).getUserId()),mData.get(position).getNick(),mData.get(position).getHead(),mData.get(position).getHeadbox(),"");
            }
        });
        // The initial load runs once, when the screen is created.
        requestUrl(false);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cancelAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 acts on every pending application, so no user id or row position is
                // needed and zeros are passed; dealTeamApply stops locally with a message when the
                // list is already empty.
                dealTeamApply(0,3,0);
            }
        });
    }
    /**
     * Reloads the full application list for the team and replaces mData with it; returns at once
     * when no user is logged in, because uid and token come from that user.
     */
    private void requestUrl(boolean showAnim){
        if(WereWolfKilledApplication.getmUserBase()==null)return;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("teamId", getIntent().getStringExtra("teamid"));

        client.post(WereWolfConstants.WWK_GET_TEAMAPPLYLIST, params, new BaseJsonHttpResponseHandler<TeamApplyResult>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected TeamApplyResult parseResponse(String s, boolean b) throws Throwable {
                AppLog.logE("shenqing", s);
                TeamApplyResult baseResult = null;
                Gson gson = new GsonBuilder().create();
                try {
                    baseResult = gson.fromJson(s, TeamApplyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResult;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, TeamApplyResult shopList) {
                loading_layout.setVisibility(View.GONE);
                if(ptrClassicFrameLayout!=null)ptrClassicFrameLayout.refreshComplete();
                // Any missing level of the response leaves the current rows untouched; the loading
                // view and refresh state are reset above, so the spinner clears either way.
                if(shopList==null||shopList.getResult()==null||shopList.getResult().getData()==null||shopList.getResult().getData().getTeamMemberApplyList()==null)
                    return;
                // Clearing and then adding replaces the contents in place, so the adapter keeps
                // reading the same list instance.
                mData.clear();
                mData.addAll(shopList.getResult().getData().getTeamMemberApplyList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, TeamApplyResult shopListBaseResult) {
                if(ptrClassicFrameLayout!=null)ptrClassicFrameLayout.refreshComplete();
                loading_layout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Posts one decision: from the row icons, 1 approves and 2 rejects, and 3 applies to all
     * pending applications. uid is the applicant, and position is the row index, used only to pick
     * which bean to drop on success.
     */
    private void dealTeamApply(long uid,int dealType,final int position){
        if(WereWolfKilledApplication.getmUserBase()==null)return;
        if(dealType==3&&mData.size()==0)
        {
            Toast.makeText(this,"当前没有未处理申请",Toast.LENGTH_SHORT).show();
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("teamId", getIntent().getStringExtra("teamid"));
        params.put("dealType", dealType);
        params.put("dealUid", uid);
        // Captured before the request is sent, so the reply removes the bean that was tapped and
        // not whatever sits at that index when the answer arrives; for type 3, position 0 may not
        // exist, so no lookup is done.
        final TeamMemberApplyBean target = dealType==3 ? null : mData.get(position);

        client.post(WereWolfConstants.WWK_GET_DEALTEAMAPPLY, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected DealTeamApplyResult parseResponse(String s, boolean b) throws Throwable {
                AppLog.logE("shenqing", s);
                DealTeamApplyResult baseResult = null;
                Gson gson = new GsonBuilder().create();
                try {
                    baseResult = gson.fromJson(s, DealTeamApplyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseResult;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, DealTeamApplyResult shopList) {
                loading_layout.setVisibility(View.GONE);
                if(ptrClassicFrameLayout!=null)ptrClassicFrameLayout.refreshComplete();
                if(shopList==null||shopList.getResult()==null||shopList.getResult().getData()==null)
                    return;
                // A result field of 1 marks success; any other value leaves the list unchanged and
                // shows no message.
                if(shopList.getResult().getData().getResult()==1)
                {
                    if(dealType==1)
                        Toast.makeText(ZhanDuiShenQingListActivity.this,"审核通过",Toast.LENGTH_SHORT).show();
                    else if(dealType==2)
                        Toast.makeText(ZhanDuiShenQingListActivity.this,"拒绝申请",Toast.LENGTH_SHORT).show();
                    else if(dealType==3)
                        Toast.makeText(ZhanDuiShenQingListActivity.this,shopList.getResult().getData().getResultDes(),Toast.LENGTH_SHORT).show();
                    // The list is edited locally instead of being reloaded: type 3 empties it, and
                    // the other types remove only the handled applicant.
                    if(dealType==3)
                        mData.clear();
                    else
                        mData.remove(target);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, DealTeamApplyResult shopListBaseResult) {
                loading_layout.setVisibility(View.GONE);
            }
        });
    }
    //战队申请适配器
    class ZhanDuiShengQingAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count follows mData directly, so every change to mData must be followed by
            // notifyDataSetChanged, as both callbacks do.
            return mData==null?0:mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData==null?null:mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View mView;
            mView=convertView;
            if (mView == null) {
                holder = new ViewHolder();
                mView = LayoutInflater.from(ZhanDuiShenQingListActivity.this).inflate(R.layout.item_zhanduishenqing, null);
                holder.avatar = (CircularAvatarView) mView.findViewById(R.id.imgAvatar);
                holder.txtUserName = (TextView) mView.findViewById(R.id.txtUserName);
                holder.imgSex = (ImageView) mView.findViewById(R.id.imgSex);
                holder.txtLevel = (TextView) mView.findViewById(R.id.txtLevel);
                holder.txtTiantijifen = (TextView) mView.findViewById(R.id.txtTiantijifen);
                holder.imgChazi = (ImageView) mView.findViewById(R.id.img_chazi);
                holder.imgDuigou = (ImageView) mView.findViewById(R.id.img_duigou);
                mView.setTag(holder);
            } else {
                holder = (ViewHolder) mView.getTag();
            }
            if(mData==null||mData.size()==0)
            {
                return null;
            }
            final TeamMemberApplyBean bean = mData.get(position);
            // An empty head-frame URL sets the frame to transparent, so a reused row does not keep
            // another user's frame.
            if(TextUtils.isEmpty(bean.getHeadbox()))
            {
                holder.avatar.getTouxiangkuang().setImageResource(R.color.transparent);
            }
            else
                WereWolfKilledApplication.displayImage(bean.getHeadbox(),holder.avatar.getTouxiangkuang());
            WereWolfKilledApplication.displayImage(bean.getHead(),holder.avatar.getAvatar());
            holder.txtUserName.setText(bean.getNick());
            holder.txtTiantijifen.setText(bean.getIntegral()+"");
            // Listeners are rebound on every bind, so a reused row's icons act on its current bean
            // and position.
            holder.imgChazi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealTeamApply(bean.getUserId(),2,position);
                }
            });
            holder.imgDuigou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealTeamApply(bean.getUserId(),1,position);
                }
            });

            // Level bands choose the badge background: 1–6 rank_1, 7–12 rank_2, and so on up to
            // 31–40 rank_6. For example, Lv 15 fails the ≤12 test and matches ≤18, giving rank_3.
            // Levels above 40 match no branch.
            if (bean.getLv() <= 6) {
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_1);

            }
            else if (bean.getLv() <= 12) {
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_2);

            }
            else if(bean.getLv()<=18)
            {
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_3);

            }
            else if(bean.getLv()<=24)
            {
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_4);

            }
            else if(bean.getLv()<=30)
            {
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_5);

            }
            else if(bean.getLv()<=40)
            {
                holder.txtLevel.setBackgroundResource(R.drawable.shap_rank_6);

            }
            holder.txtLevel.setText("Lv."+bean.getLv());
            return mView;
        }
        /**
         * Holds the row's child views in the row's tag, so findViewById runs only when a row is
         * first inflated.
         */
        class ViewHolder {
            CircularAvatarView avatar;//头像
            TextView txtUserName;//名称
            ImageView imgSex;//性别
            TextView txtLevel;//等级
            TextView txtTiantijifen;//天梯积分
            ImageView imgChazi;//差子
            ImageView imgDuigou;//对勾
        }
    }
}
