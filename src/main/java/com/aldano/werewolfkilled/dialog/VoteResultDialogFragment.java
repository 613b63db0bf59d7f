/*
 * Shows the outcome of a vote as a cancelable list with one row per voted-for player, each listing
 * who voted for them. newInstance turns uid lists into User objects and stores them in the static
 * resultData map, which every instance reads; a later call clears and refills that map.
 * onCreateView copies the map's keys into mUserKeys with the abstention key, uid "0", moved to the
 * end. The inner adapter then builds one ItemVoteResult per key. show adds the dialog with a
 * commit that tolerates state loss, and does nothing while WereWolfKilledApplication.isOpenShop is
 * true.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.view.ItemVoteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 投票结果
 */
public class VoteResultDialogFragment extends DialogFragment {
    public static final String TAG = "VoteResultDialogFragment";
    /**
     * Row order for the adapter, rebuilt from resultData on every onCreateView.
     */
    private List<User> mUserKeys = new ArrayList<>();


    /**
     * 投票结果数据：被投票的用户 -> 投票的用户
     */
    public static Map<User, List<User>> resultData = null;

    /**
     * 根据投票数据创建实例，uid 为 "0" 的键表示弃票
     *
     * @param data  被投票者 uid -> 投票者 uid 列表
     * @param users 参与的用户
     */
    public static VoteResultDialogFragment newInstance(Map<String, List<String>> data, List<User> users) {
        // The map is shared by all instances, so clearing it also changes the data an instance
        // created earlier reads.
        if (resultData != null) {
            resultData.clear();
        } else {
            resultData = new HashMap<User, List<User>>();
        }
        Iterator<String> it = data.keySet().iterator();

        while (it.hasNext()) {
            String id = it.next();
            User key = null;
            List<User> vList = new ArrayList<>();
            // A "0" id gets a placeholder User only inside this loop, so with an empty users list
            // even the abstention row is dropped. For other ids the last user whose uid matches
            // becomes the key.
            for (User user : users) {
                if (TextUtils.equals(id, "0")) {
                    key = new User();
                    key.setUid("0");
                } else if (TextUtils.equals(user.getUid(), id)) {
                    key = user;
                }
            }
            // Voter uids are matched against users, and uids with no match are dropped. For
            // example, data {"3":["1","9"]} with users 1 to 4 gives user 3 a single voter, user 1.
            for (String vid : data.get(id)) {
                for (User user : users) {
                    if (TextUtils.equals(user.getUid(), vid)) {
                        vList.add(user);
                    }
                }
            }
            // Ids that matched no user produce no row.
            if (key != null)
                resultData.put(key, vList);
        }
        VoteResultDialogFragment voteResultDialogFragment = new VoteResultDialogFragment();
        // The arguments bundle stays empty; all data lives in the static map.
        Bundle bundle = new Bundle();
        voteResultDialogFragment.setArguments(bundle);
        return voteResultDialogFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mUserKeys.clear();
        // uid 为 "0" 的项排在最后
        User u0 = null;
        // Non-abstention keys keep the HashMap's iteration order, which is unspecified. For
        // example, keys 3, 0 and 5 become 3 and 5 in map order, followed by 0.
        if (resultData != null)
        for (Iterator<User> itt = resultData.keySet().iterator(); itt.hasNext(); ) {
            User ke = itt.next();
            if (TextUtils.equals(ke.getUid(), "0")) {
                u0 = ke;
            } else {
                mUserKeys.add(ke);
            }
        }
        if (u0 != null) {
            mUserKeys.add(u0);
        }

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Unlike the user info dialogs, this one can be closed with back or an outside tap.
        setCancelable(true);

        View rootView = inflater.inflate(R.layout.game_vote_result_dialog, null);

        ListView listView = (ListView) rootView.findViewById(R.id.listview);

        listView.setAdapter(new listPopAdapter());

        return rootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // While the shop is open, nothing is added. commitAllowingStateLoss lets the dialog be
        // added even after the host has saved its state.
        if (!WereWolfKilledApplication.isOpenShop) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    class listPopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Matches mUserKeys.size() right after onCreateView, since each key is added to that
            // list exactly once.
            return resultData == null ? 0 : resultData.size();
        }

        @Override
        public Object getItem(int i) {
            // Out-of-range positions return null instead of throwing.
            if (resultData == null || i < 0 || i >= mUserKeys.size()) {
                return null;
            }
            return resultData.get(mUserKeys.get(i));
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new ItemVoteResult is built for every row and the recycled view is ignored; a row
            // whose key or list is null is left uninitialised.
            User key = mUserKeys.get(i);
            List<User> list = resultData.get(key);

            ItemVoteResult item = new ItemVoteResult(getContext());
            if (key != null && list != null)
                item.initData(key, list);

            return item;
        }
    }


}
