/*
 * Backs a list of followed users, fans or team members whom the current user can invite into a
 * room. Only one of the three lists is shown at a time, chosen by `type`; each
 * notifyDataSetChanged* method sets that list and `type` together, and getCount and getView branch
 * on the same value. Each row shows avatar, frame, level badge, gender, name and an invite button
 * whose state comes from the shared GRLPlayerManager refusedList, gamingList and invitedList.
 * Tapping the button posts an invite request, and the reply updates those shared collections and
 * broadcasts "refreshinvite".
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.MyFansBean;
import com.aldano.werewolfkilled.bean.MyFollowBean;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.TeamMemberBean;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * description：邀请进房的adpter
 */
public class InviteRoomAdapter extends BaseAdapter {
    /**
     * These constants only pick which list is shown; the relation code sent by yaoqing is a
     * separate mapping in which follow maps to 1, fans to 2 and team to 4.
     */
    public static final int TYPE_FOLLOW = 2;
    public static final int TYPE_FANS = 1;
    public static final int TYPE_TEAM = 4;
    Context context;
    private List<MyFollowBean.ResultBean.FollowsBean> FollowData = new ArrayList<>();
    private List<MyFansBean.ResultBean.FansBean> FansData = new ArrayList<>();
    private List<TeamMemberBean.TeamMemberItem> TeamData = new ArrayList<>();
    /**
     * Starts as follow but is overwritten by the constructor and by each notifyDataSetChanged*
     * call, so getCount and getView always read the list matching the last call.
     */
    private int type = TYPE_FOLLOW;
    /**
     * Compared only against the RoomType_Newbie_Advanced_Wolf name in getView, where it hides the
     * invite button for users below level 5.
     */
    private String subtype;

    public InviteRoomAdapter(Context context,int type,String subtype) {
        this.context = context;
        this.type = type;
        this.subtype = subtype;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, and switches the adapter to
     * follow mode before the refresh.
     */
    public void notifyDataSetChangedFollow(List<MyFollowBean.ResultBean.FollowsBean> list) {
        this.FollowData = list;
        type = TYPE_FOLLOW;
        this.notifyDataSetChanged();
    }

    public void notifyDataSetChangedFans(List<MyFansBean.ResultBean.FansBean> list) {
        this.FansData = list;
        type = TYPE_FANS;
        this.notifyDataSetChanged();
    }
    public void notifyDataSetChangedTeam (List<TeamMemberBean.TeamMemberItem> list){
        this.TeamData = list;
        type = TYPE_TEAM;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Chained ternary on type: follow reads FollowData, fans reads FansData, and any other
        // value, team included, falls through to TeamData.
        return type == TYPE_FOLLOW? FollowData.size() : type == TYPE_FANS ? FansData.size() : TeamData.size() ;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so callers must index the active list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated only when convertView is null, and the
        // ViewHolder stored as its tag saves repeated findViewById calls.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_invite_room_item, null);
            holder.shejiao_icon = (CircularAvatarView) convertView.findViewById(R.id.shejiao_icon);
            holder.shejiao_level = (TextView) convertView.findViewById(R.id.shejiao_level);
            holder.shejiao_sex = (ImageView) convertView.findViewById(R.id.shejiao_sex);
            holder.shejiao_name = (TextView) convertView.findViewById(R.id.shejiao_name);
            holder.shejiao_address = (TextView) convertView.findViewById(R.id.shejiao_address);
            holder.tv_person_crown_lv = (TextView) convertView.findViewById(R.id.tv_person_crown_lv);
            holder.idTakeGame = (TextView) convertView.findViewById(R.id.idTakeGame);
            holder.shejiao_shortname = (TextView) convertView.findViewById(R.id.shejiao_shortname);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //处理简称
        String shortName  = type == TYPE_FOLLOW? FollowData.get(position).getTeamShortName() : type == TYPE_FANS ? FansData.get(position).getTeamShortName() : WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName();
        if(!TextUtils.isEmpty(shortName)){
            ShortNameUtils.formatShortName(shortName,holder.shejiao_shortname);
        }else{
            holder.shejiao_shortname.setText("");
        }

        //处理头像
       String iconUrl  = type == TYPE_FOLLOW? FollowData.get(position).getHeadpic() : type == TYPE_FANS ? FansData.get(position).getHeadpic() : TeamData.get(position).getHeadpic() ;
        if (!TextUtils.isEmpty(iconUrl)) {
            WereWolfKilledApplication.displayImage(iconUrl, holder.shejiao_icon.getAvatar());
        }
        //加载头像框
        String avatarKuang  = type == TYPE_FOLLOW? FollowData.get(position).getHeadbox() : type == TYPE_FANS ? FansData.get(position).getHeadbox() : TeamData.get(position).getHeadbox() ;
        // The frame is reset to transparent when empty, so a recycled row does not keep the
        // previous user's frame.
        if (TextUtils.isEmpty(avatarKuang)) {
            holder.shejiao_icon.getTouxiangkuang().setImageResource(R.color.transparent);
        } else {
            WereWolfKilledApplication.displayImage(avatarKuang, holder.shejiao_icon.getTouxiangkuang());
        }
        //等级
        String level  = type == TYPE_FOLLOW? FollowData.get(position).getLevel() : type == TYPE_FANS ? String.valueOf(FansData.get(position).getLevel()) : String.valueOf(TeamData.get(position).getLevel()) ;
        //获取房间状态
        int status;

        if(type == TYPE_FOLLOW){
            FollowData.get(position).getRoomMap();
            status = FollowData.get(position).getStatus();
        }else if(type == TYPE_FANS){
            FansData.get(position).getRoomMap();
            status = FansData.get(position).getStatus();
        }else{
            TeamData.get(position).getRoomMap();
            status = TeamData.get(position).getStatus();
        }
        //只有status不等于0是在房间内 进房才显示出来
        holder.idTakeGame.setVisibility(View.VISIBLE);
        // && binds tighter than ||, so the button hides when status is 0, or in a newbie advanced
        // room when level is below 5; for example status 1 with level "3" hides it, and level "5"
        // shows it.
        if(status == 0 || TextUtils.equals(subtype, RoomSubType.RoomType_Newbie_Advanced_Wolf.name())&&!TextUtils.isEmpty(level)&&Integer.valueOf(level)<5){
            holder.idTakeGame.setVisibility(View.GONE);
        }

        //处理等级
        if (!TextUtils.isEmpty(level)) {
            // Badge colour goes up in steps: 1 to 6 gives rank 1, 7 to 12 rank 2, and so on up to
            // 31 to 40 rank 6; level "13" gives shap_rank_3.
            if (Integer.parseInt(level) <= 6) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_1);
            } else if (Integer.parseInt(level) <= 12) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_2);
            } else if (Integer.parseInt(level) <= 18) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_3);
            } else if (Integer.parseInt(level) <= 24) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_4);
            } else if (Integer.parseInt(level) <= 30) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_5);
            } else if (Integer.parseInt(level) <= 40) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_6);
            }
            holder.shejiao_level.setText("Lv." + level);
        }
        //处理邀请玩家
        final TextView idTakeGame = holder.idTakeGame;
        // Team members expose their id through getUserId, while followed users and fans use
        // getUid.
        String uid  = type == TYPE_FOLLOW? FollowData.get(position).getUid() : type == TYPE_FANS ? FansData.get(position).getUid() : TeamData.get(position).getUserId() ;
        final String finalUid = uid;
        // The listener is set again on every bind so it captures this row's uid and button, not
        // those of the row the view was recycled from.
        holder.idTakeGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(finalUid))
                    yaoqing(finalUid, idTakeGame);
            }
        });
        // The status line is hidden by default and shown only for refused or gaming users, with
        // the reason text stored in the map.
        holder.shejiao_address.setVisibility(View.GONE);
        // Checks run in order: refused (gray, disabled, with reason), then gaming (blue, with
        // reason), then already invited (gray, "已邀请", disabled), otherwise a plain enabled blue
        // button.
        if (GRLPlayerManager.refusedList.keySet().contains(uid)) {
            idTakeGame.setBackgroundResource(R.drawable.bg_btn_gray);
            idTakeGame.setText("邀请");
            idTakeGame.setEnabled(false);
            holder.shejiao_address.setVisibility(View.VISIBLE);
            holder.shejiao_address.setText(GRLPlayerManager.refusedList.get(uid));
        } else if (GRLPlayerManager.gamingList.keySet().contains(uid)) {
            idTakeGame.setBackgroundResource(R.drawable.bg_btn_blue);
            idTakeGame.setText("邀请");
            holder.shejiao_address.setVisibility(View.VISIBLE);
            holder.shejiao_address.setText(GRLPlayerManager.gamingList.get(uid));
        } else if (GRLPlayerManager.invitedList.contains(uid)) {
            idTakeGame.setBackgroundResource(R.drawable.bg_btn_gray);
            idTakeGame.setText("已邀请");
            idTakeGame.setEnabled(false);
        } else {
            idTakeGame.setBackgroundResource(R.drawable.bg_btn_blue);
            idTakeGame.setText("邀请");
            idTakeGame.setEnabled(true);
        }
        //处理性别
        int sex  = type == TYPE_FOLLOW? FollowData.get(position).getGender() : type == TYPE_FANS ? FansData.get(position).getGender() : TeamData.get(position).getGender() ;
        // Gender 1 shows the male icon; any other value shows the female icon.
        holder.shejiao_sex.setBackgroundResource(sex == 1 ? R.drawable.img_nan : R.drawable.img_nv);
        //处理昵称
        String name  = type == TYPE_FOLLOW? FollowData.get(position).getNickname() : type == TYPE_FANS ? FansData.get(position).getNickname() : TeamData.get(position).getNickName() ;
        if (!TextUtils.isEmpty(name)) {
            holder.shejiao_name.setText(name);
        }
        //处理皇冠等级，只有关注和粉丝有，战队成员不显示
        int mCrownlv  = type == TYPE_FOLLOW? FollowData.get(position).getCrownlv() : type == TYPE_FANS ? FansData.get(position).getCrownlv() : -1 ;
        if (mCrownlv == -1) {
            holder.tv_person_crown_lv.setVisibility(View.GONE);
        } else {
            holder.tv_person_crown_lv.setVisibility(View.VISIBLE);
            holder.tv_person_crown_lv.setText("" + mCrownlv);
        }
        return convertView;
    }

    /**
     * Caches the row's child views and is stored as the row's tag.
     */
    class ViewHolder {
        TextView shejiao_shortname;
        CircularAvatarView shejiao_icon;
        TextView shejiao_level;
        ImageView shejiao_sex;
        TextView shejiao_name;
        TextView shejiao_address;
        TextView tv_person_crown_lv;
        TextView idTakeGame;
    }

    /**
     * 邀请接口
     */
    private void yaoqing(final String finalUid, final TextView idTakeGame) {
        // Maps the adapter mode to the relation code sent to the server: team 4, follow 1, fans 2.
        int relation = type == TYPE_TEAM? 4 : type == TYPE_FOLLOW ? 1 : 2;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The request carries the current user's uid and login token, the invitee's id, the
        // relation code and a fixed msgType of 5.
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("destId", finalUid);
        params.put("relation", relation);
        params.put("msgType", 5);
        client.post(WereWolfConstants.WWK_YAOQING, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.logE("chengyuan", rawJsonData);
                Gson gson = new GsonBuilder()
                        .create();
                BaseResultInfo uploadHeadBean = null;
                try {
                    uploadHeadBean = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return uploadHeadBean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo uploadHeadBean) {
                // On success the button is updated at once, the uid moves from gamingList to
                // invitedList, and the broadcast lets other screens redraw from the shared lists.
                if (uploadHeadBean != null && uploadHeadBean.isOk()) {
                    idTakeGame.setBackgroundResource(R.drawable.bg_btn_gray);
                    idTakeGame.setText("已邀请");
                    idTakeGame.setEnabled(false);
                    GRLPlayerManager.gamingList.remove(finalUid);
                    GRLPlayerManager.invitedList.add(finalUid);
                    AppBroadcastHelper.getInstance().sendBroadcast("refreshinvite");
                } else if (uploadHeadBean != null && !uploadHeadBean.isOk() && uploadHeadBean.getError() == 30019) {
                    GRLPlayerManager.gamingList.put(finalUid, uploadHeadBean.getReason());
                    AppBroadcastHelper.getInstance().sendBroadcast("refreshinvite");
                }
            }

            // Network failures are ignored, so the button stays as it was and the user can tap
            // again.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo uploadHeadBean) {
            }
        });
    }
}
