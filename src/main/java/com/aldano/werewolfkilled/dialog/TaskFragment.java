/*
 * Shows the task screen as a full-screen dialog with two fragment pages, sport at index 0 and day
 * at index 1, switched through a pager and two header labels. onCreateView styles the dialog
 * window and calls initView, which builds the pages, opens on the day page and keeps the header
 * indicator in step with the selected page. Each header state change goes through clickSport or
 * clickDay. Closing the dialog sends one broadcast when the view is destroyed and another when the
 * fragment itself is destroyed.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.fragment.TaskDayFragment;
import com.aldano.werewolfkilled.fragment.TaskSportFragment;
import com.aldano.werewolfkilled.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG="TaskFragment";
    public static TaskFragment newInstance() {
        TaskFragment fragment = new TaskFragment();
        return fragment;
    }

    /**
     * Runs after the dialog exists, so getDialog() can return it here; the size is forced to fill
     * the screen in both directions.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private NoScrollViewPager viewpager;
    private ImageView task_sport_image;
    private TextView task_sport_text;
    private ImageView task_day_image;
    private TextView task_day_text;
    private ArrayList<Fragment> fragments;
    private TaskBaseAdapter adapter;

    /**
     * Fires each time the view is torn down, which happens before onDestroy sends its own
     * broadcast.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_is_check_task");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A null parent means attributes of the layout's root element are applied without a
        // container's LayoutParams.
        View view = inflater.inflate(R.layout.layout_fragment_task, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskFragment.this.dismiss();
            }
        });
        // The later calls assume this id maps to a NoScrollViewPager; another view type would
        // throw ClassCastException.
        viewpager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        viewpager.setNoScroll(true);
        task_sport_image = (ImageView) view.findViewById(R.id.task_sport_image);
        task_sport_text = (TextView) view.findViewById(R.id.task_sport_text);
        task_day_image = (ImageView) view.findViewById(R.id.task_day_image);
        task_day_text = (TextView) view.findViewById(R.id.task_day_text);
        task_sport_text.setOnClickListener(this);
        task_day_text.setOnClickListener(this);
        // List order fixes page indices, so onPageSelected and onClick rely on sport being index 0
        // and day being index 1.
        fragments = new ArrayList<>();
        fragments.add(TaskSportFragment.newInstance());
        fragments.add(TaskDayFragment.newInstance());
        adapter = new TaskBaseAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // The listener is attached only after this call, so it gets no callback for the first
        // page; clickDay is called directly to match the header to it.
        viewpager.setCurrentItem(1);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either one.
        viewpager.setOffscreenPageLimit(2);
        clickDay();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Any index other than 0 or 1 leaves the header unchanged.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    clickSport();
                } else if (position == 1) {
                    clickDay();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the day label has a case here; a click on it moves the pager to index 1, and the
     * resulting page change then updates the header.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_day_text:
                viewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * The selected tab shows its image and the first color, and the other tab hides its image
     * (INVISIBLE keeps its layout space) and takes the second color.
     */
    private void clickSport() {
        task_sport_image.setVisibility(View.VISIBLE);
        task_day_image.setVisibility(View.INVISIBLE);
        task_sport_text.setTextColor(0xffffeafe);
        task_day_text.setTextColor(0xff81769b);
    }

    private void clickDay() {
        task_day_image.setVisibility(View.VISIBLE);
        task_sport_image.setVisibility(View.INVISIBLE);
        task_sport_text.setTextColor(0xff81769b);
        task_day_text.setTextColor(0xffffeafe);
    }
    /**
     * FragmentPagerAdapter calls getItem only when the child FragmentManager has no fragment yet
     * for a position, so each list entry is used at most once per page.
     */
    class TaskBaseAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public TaskBaseAdapter(FragmentManager childFragmentManager, List<Fragment> fragments) {
            super(childFragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Runs once when the fragment is destroyed, after onDestroyView has already sent its
     * broadcast.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_money");
    }
}
