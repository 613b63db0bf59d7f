/*
 * Binds a list of game-room results to the rows of a room lobby list. getView reuses rows through
 * a ViewHolder kept in the view tag. For each room it sets the role-slot icons and mode label from
 * the sub-type and full size, along with the per-role counts and the player tally. It also sets
 * the owner's avatar and frame, the game-state badge, the room ID or gold amount, the guest count,
 * the lock icon and the boy and girl counts. notifyDataSetChanged(List) swaps the whole list,
 * after which every read in getView goes to the new list.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GameRoomBean;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.util.List;

public class GameRoomAdapter extends BaseAdapter{
    Context context;
    /**
     * May be null, in which case getCount reports zero rows and no row is built from it.
     */
    List<GameRoomBean.ResultBean> list;
    private long goldNum;
    public GameRoomAdapter(Context context, List<GameRoomBean.ResultBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list == null?0:list.size();
    }
    /**
     * Replaces the list reference before asking the base class to refresh, so rebuilt rows read
     * the new data; this overloads, and does not override, the no-argument version.
     */
    public void notifyDataSetChanged(List<GameRoomBean.ResultBean> list){
        this.list = list;
        super.notifyDataSetChanged();
    }
    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the room bean; code that needs the
        // room must index the list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and has its children looked up; a recycled row yields its
        // holder from the tag.
        if (view==null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root layout's parameters are not resolved against
            // the list.
            view = View.inflate(context, R.layout.game_room_adapter, null);
            viewHolder.adapter_game_room_icon = (CircularAvatarView) view.findViewById(R.id.adapter_game_room_icon);
            viewHolder.adapter_game_room_name = (TextView) view.findViewById(R.id.adapter_game_room_name);
            viewHolder.adapter_game_room_id = (TextView) view.findViewById(R.id.adapter_game_room_id);
            viewHolder.adapter_game_room_type = (ImageView) view.findViewById(R.id.adapter_game_room_type);
            viewHolder.adapter_game_room_type_name = (TextView) view.findViewById(R.id.adapter_game_room_type_name);
            viewHolder.adapter_game_room_count = (TextView)view.findViewById(R.id.adapter_game_room_count);
            viewHolder.iv5 = (RelativeLayout) view.findViewById(R.id.juese5);
            viewHolder.iv6 = (RelativeLayout) view.findViewById(R.id.juese6);
            viewHolder.iv7 = (RelativeLayout) view.findViewById(R.id.juese7);

            viewHolder.tv_nan = (TextView) view.findViewById(R.id.nan_txt);
            viewHolder.tv_nv = (TextView) view.findViewById(R.id.nv_txt);
            viewHolder.adapter_game_room_close = (ImageView) view.findViewById(R.id.closeroom);
            viewHolder.adapter_game_room_guast_num = (TextView) view.findViewById(R.id.guangzhong_txt);
            viewHolder.tv_num_cunmin = (TextView) view.findViewById(R.id.tv_num_cunmin);
            viewHolder.tv_num_langren_white = (TextView) view.findViewById(R.id.tv_num_langrenwhite);
            viewHolder.tv_num_langren = (TextView) view.findViewById(R.id.tv_num_langren);
            viewHolder.tv_num_yuyanjia = (TextView) view.findViewById(R.id.tv_num_yuyanjia);
            viewHolder.tv_num_lieren = (TextView) view.findViewById(R.id.tv_num_lieren);
            viewHolder.tv_num_nvwu = (TextView) view.findViewById(R.id.tv_num_nvwu);
            viewHolder.tv_num_shouwei = (TextView) view.findViewById(R.id.tv_num_shouwei);
            viewHolder.txtTeamIdCenter = (TextView) view.findViewById(R.id.txtTeamIdCenter);
            viewHolder.adpater_game_room_playernum = (TextView) view.findViewById(R.id.adapter_game_room_playernum);

            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The white-wolf sub-type shows all three extra role slots whatever the room size; other
        // rooms pick slots by full count, where 12 shows two, 9 shows one, and 6 shows none
        // together with the other mode label.
        if (TextUtils.equals(list.get(i).getRoomSubType(), RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
            viewHolder.iv5.setVisibility(View.VISIBLE);
            viewHolder.iv6.setVisibility(View.VISIBLE);
            viewHolder.iv7.setVisibility(View.VISIBLE);
            viewHolder.adapter_game_room_count.setText("屠边模式");

        } else{
            // A full count other than 12, 9 or 6 matches no branch, so slot visibility and the
            // label stay as last set on this row.
            if (list.get(i).getRoomFullCount() == 12) {
                viewHolder.iv5.setVisibility(View.VISIBLE);
                viewHolder.iv6.setVisibility(View.VISIBLE);
                viewHolder.iv7.setVisibility(View.GONE);
                viewHolder.adapter_game_room_count.setText("屠边模式");

            } else if (list.get(i).getRoomFullCount() == 9) {
                viewHolder.iv5.setVisibility(View.VISIBLE);
                viewHolder.iv6.setVisibility(View.GONE);
                viewHolder.iv7.setVisibility(View.GONE);
                viewHolder.adapter_game_room_count.setText("屠边模式");

            } else if (list.get(i).getRoomFullCount() == 6) {
                viewHolder.iv5.setVisibility(View.GONE);
                viewHolder.iv6.setVisibility(View.GONE);
                viewHolder.iv7.setVisibility(View.GONE);
                viewHolder.adapter_game_room_count.setText("屠城模式");
            }
        }
        // Each role count is hidden when zero, but its text is still written, so a zero count
        // leaves '0' in a hidden view.
        viewHolder.tv_num_shouwei.setVisibility(list.get(i).getGuardnum()==0?View.GONE:View.VISIBLE);
        viewHolder.tv_num_shouwei.setText(""+list.get(i).getGuardnum());
        viewHolder.tv_num_nvwu.setVisibility(list.get(i).getMagicnum()==0?View.GONE:View.VISIBLE);
        viewHolder.tv_num_nvwu.setText(""+list.get(i).getMagicnum());
        viewHolder.tv_num_lieren.setVisibility(list.get(i).getHunternum()==0?View.GONE:View.VISIBLE);
        viewHolder.tv_num_lieren.setText(""+list.get(i).getHunternum());
        viewHolder.tv_num_yuyanjia.setVisibility(list.get(i).getProphetnum()==0?View.GONE:View.VISIBLE);
        viewHolder.tv_num_yuyanjia.setText(""+list.get(i).getProphetnum());
        viewHolder.tv_num_cunmin.setVisibility(list.get(i).getCivynum()==0?View.GONE:View.VISIBLE);
        viewHolder.tv_num_cunmin.setText(""+list.get(i).getCivynum());
        // For the white-wolf sub-type the wolf counts are fixed at 3 ordinary and 1 white,
        // ignoring getWolfnum; every other room hides the white-wolf count and shows getWolfnum.
        if(TextUtils.equals(list.get(i).getRoomSubType(),RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())){
            viewHolder.tv_num_langren.setVisibility(View.VISIBLE);
            viewHolder.tv_num_langren.setText("3");
            viewHolder.tv_num_langren_white.setVisibility(View.VISIBLE);
            viewHolder.tv_num_langren_white.setText("1");
        }else{
            viewHolder.tv_num_langren_white.setVisibility(View.GONE);
            viewHolder.tv_num_langren.setVisibility(list.get(i).getWolfnum()==0?View.GONE:View.VISIBLE);
            viewHolder.tv_num_langren.setText(""+list.get(i).getWolfnum());
        }
        // Shows current over full, so 5 of 12 becomes '5/12' followed by the unit character.
        viewHolder.adpater_game_room_playernum.setText(list.get(i).getCurrentCount()+"/" + list.get(i).getRoomFullCount()+"人");
        // The owner head is loaded into the inner avatar image; the frame is a separate image set
        // below.
        WereWolfKilledApplication.displayImage(list.get(i).getOwnerHead(),viewHolder.adapter_game_room_icon.getAvatar());
        // An empty frame URL sets a transparent image so that a recycled row does not keep a
        // previous room's frame.
        if (TextUtils.isEmpty(list.get(i).getHeadbox())) {
            viewHolder.adapter_game_room_icon.getTouxiangkuang().setImageResource(R.color.transparent);
        } else {
            WereWolfKilledApplication.displayImage(list.get(i).getHeadbox(),viewHolder.adapter_game_room_icon.getTouxiangkuang());
        }
        // Both branches show the state image and hide the state text; only the drawable differs,
        // with state 1 picking one and every other value the second.
        if (list.get(i).getGamestate()==1) {
            viewHolder.adapter_game_room_type.setVisibility(View.VISIBLE);
            viewHolder.adapter_game_room_type_name.setVisibility(View.GONE);
            viewHolder.adapter_game_room_type.setImageResource(R.drawable.img_youxizhong_blue);
        } else {
            viewHolder.adapter_game_room_type.setVisibility(View.VISIBLE);
            viewHolder.adapter_game_room_type_name.setVisibility(View.GONE);
            viewHolder.adapter_game_room_type.setImageResource(R.drawable.img_dengdaizhong_yellow);
        }

        //如果是金币场 显示房间号 金额
         if(TextUtils.equals(list.get(i).getRoomSubType(),RoomSubType.RoomType_Vip_1.name())||
                 TextUtils.equals(list.get(i).getRoomSubType(),RoomSubType.RoomType_Vip_2.name())||
                 TextUtils.equals(list.get(i).getRoomSubType(),RoomSubType.RoomType_Vip_3.name())||
                 TextUtils.equals(list.get(i).getRoomSubType(),RoomSubType.RoomType_Vip_Custom.name())){
             // The four VIP sub-types count as gold rooms: the ID moves to the centered view and
             // the ID line shows the gold amount in its own color, so gold 100 reads '100'
             // followed by the gold-room suffix.
             viewHolder.txtTeamIdCenter.setVisibility(View.VISIBLE);
             viewHolder.txtTeamIdCenter.setText("ID:"+list.get(i).getRoomId());
             viewHolder.adapter_game_room_id.setTextColor(Color.parseColor("#F2EC5B"));
             viewHolder.adapter_game_room_id.setText(list.get(i).getGold() + "金币场");
         }else {
             // Other rooms hide the centered ID and show 'ID:' plus the room id, e.g. 'ID:1024',
             // setting the text color again in case the row last showed a gold room.
             viewHolder.txtTeamIdCenter.setVisibility(View.GONE);
             viewHolder.adapter_game_room_id.setTextColor(Color.parseColor("#a39cc7"));
             viewHolder.adapter_game_room_id.setText("ID:"+list.get(i).getRoomId());
        }
        viewHolder.adapter_game_room_name.setText(list.get(i).getRoomName());
        // Numbers are joined onto an empty string so that setText receives text and not an int,
        // which would be read as a string resource id.
        viewHolder.adapter_game_room_guast_num.setText(""+list.get(i).getGuestCount());

        // A null or empty password hides the lock icon; any other value shows it.
        if (list.get(i).getPassword()==null||list.get(i).getPassword().equals("")){
            viewHolder.adapter_game_room_close.setVisibility(View.GONE);
        }else {
            viewHolder.adapter_game_room_close.setVisibility(View.VISIBLE);
            viewHolder.adapter_game_room_close.setImageResource(R.drawable.img_close_game_room);
        }
        viewHolder.tv_nan.setText(""+list.get(i).getBoynum());
        viewHolder.tv_nv.setText(""+list.get(i).getGirlnum());
        return view;
    }

    /**
     * Caches every child view of one row so that lookups happen only when the row is first
     * inflated; iv5 to iv7 are the optional role slots toggled by room mode.
     */
    class ViewHolder{
        CircularAvatarView adapter_game_room_icon;
        TextView adapter_game_room_name;
        TextView adapter_game_room_id;
        ImageView adapter_game_room_type;
        TextView adapter_game_room_type_name;
        TextView adapter_game_room_count;
        RelativeLayout iv5;
        RelativeLayout iv6;
        RelativeLayout iv7;
        TextView tv_nan;
        TextView tv_nv;
        ImageView adapter_game_room_close;
        TextView adapter_game_room_guast_num;
        TextView tv_num_cunmin;
        TextView tv_num_langren;
        TextView tv_num_langren_white;
        TextView tv_num_yuyanjia;
        TextView tv_num_lieren;
        TextView tv_num_nvwu;
        TextView tv_num_shouwei;
        TextView txtTeamIdCenter; //中间id
        TextView adpater_game_room_playernum;
    }
}
