package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;

public class TaskSportFragment extends BaseFragment {

	public TaskSportFragment() {
		// Required empty public constructor
	}

	/**
	 * @return A new instance of fragment TaskSportFragment with empty arguments.
	 */
	public static TaskSportFragment newInstance() {
		TaskSportFragment fragment = new TaskSportFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

}
