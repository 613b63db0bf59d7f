/*
 * Shows a plain ListView backed by a TeamApplyAdapter built from the activity alone; nothing is
 * fetched or passed in here.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.adapter.TeamApplyAdapter;

public class TeamApplyFragment extends BaseFragment {

    private ListView listview;

    public static TeamApplyFragment newInstance() {
        TeamApplyFragment fragment = new TeamApplyFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_apply, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        // A cache colour hint of 0 (transparent) and a null divider let the list background show
        // while scrolling and remove lines between rows.
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        listview.setAdapter(new TeamApplyAdapter(getActivity()));
    }
}
