/*
 * Renders one card per position from static GRLPlayerManager lists rather than from adapter
 * fields. SHIPIAO gives a map from a key uid to a list of uids, SHIPIAO_TITLE gives the card title
 * and SHIPIAO_DES an optional description, all indexed by position. getView resolves each uid
 * against the player list passed to the constructor, orders the keys and adds one ItemVoteResult
 * per key to the card's linear layout.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.view.ItemVoteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShipiaoAdapter extends BaseAdapter {
    private Context context;
    private List<User> gamePlayerList;

    public ShipiaoAdapter(Context context, List<User> gamePlayerList) {
        this.context = context;
        this.gamePlayerList = gamePlayerList;
    }

    @Override
    public int getCount() {
        // The count follows SHIPIAO alone, so a card is built only when the same position is also
        // valid in SHIPIAO_TITLE.
        return GRLPlayerManager.SHIPIAO.size();
    }

    @Override
    public Object getItem(int position) {
        return GRLPlayerManager.SHIPIAO.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position <= GRLPlayerManager.SHIPIAO.size() - 1 && position <= GRLPlayerManager.SHIPIAO_TITLE.size() - 1) {
            Map<String, List<String>> map = GRLPlayerManager.SHIPIAO.get(position);
            String content = GRLPlayerManager.SHIPIAO_TITLE.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shipiao, null);
                holder.title = (TextView) convertView.findViewById(R.id.vote_result_title);
                holder.linear = (LinearLayout) convertView.findViewById(R.id.vote_result_linear);
                holder.des = (TextView) convertView.findViewById(R.id.vote_result_des);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each key becomes a User: key "0" gets a new User whose uid is "0", and any other key
            // becomes the matching player. The key-"0" User is created inside the player loop, so
            // with an empty player list it stays null and that entry is dropped, as is any key
            // that matches no player.
            Map<User, List<User>> voteMap = new HashMap();
            for (String key : map.keySet()) {
                User outer = null;
                List<User> inner = new ArrayList<>();
                for (User user : gamePlayerList) {
                    if (TextUtils.equals(key, "0")) {
                        outer = new User();
                        outer.setUid("0");
                    } else {
                        if (TextUtils.equals(user.getUid(), key))
                            outer = user;
                    }
                }
                List<String> uids = map.get(key);
                // Listed uids with no matching player are skipped, and a uid that matches several
                // players adds each of them.
                for (String uid : uids) {
                    for (User userTmp : gamePlayerList) {
                        if (TextUtils.equals(userTmp.getUid(), uid))
                            inner.add(userTmp);
                    }
                }
                if (outer != null)
                    voteMap.put(outer, inner);
            }
            // Cleared first because a recycled card still holds the previous position's rows.
            holder.linear.removeAllViews();
            // HashMap iteration has no defined order, so the non-"0" users keep that order and the
            // uid-"0" entry is moved to the end. For keys "3", "0" and "7", the rows show 3 and 7
            // in hash order, then 0.
            Set<User> userSet = voteMap.keySet();
            User noCheck = null;
            List<User> sortedList = new ArrayList<>();
            for (User u : userSet) {
                if (TextUtils.equals(u.getUid(), "0"))
                    noCheck = u;
                else
                    sortedList.add(u);
            }
            if (noCheck != null)
                sortedList.add(noCheck);
            for (int i = 0;i<sortedList.size();i++){
                ItemVoteResult voteResult = new ItemVoteResult(context);
                voteResult.initData(sortedList.get(i), voteMap.get(sortedList.get(i)));
                holder.linear.addView(voteResult);
            }
            holder.title.setText(content);
            // When SHIPIAO_DES has no entry for this position, the description is left untouched,
            // so a recycled card keeps its previous text.
            if (GRLPlayerManager.SHIPIAO_DES.size() != 0 && position < GRLPlayerManager.SHIPIAO_DES.size()) {
                if (TextUtils.isEmpty(GRLPlayerManager.SHIPIAO_DES.get(position)))
                    holder.des.setText("");
                else
                    holder.des.setText(GRLPlayerManager.SHIPIAO_DES.get(position));
            }
            return convertView;
        } else {
            return null;
        }
    }

    class ViewHolder {
        private TextView title, des;
        private LinearLayout linear;
    }
}
