/*
 * Shows a full-screen screen with two BillFragment pages in a swipeable pager, headed by a
 * SmartTabLayout whose tabs are custom text views. Both fragments get the same "viewuid" extra
 * from the launching intent and differ only in their second argument. The activity listens for
 * page changes and tracks which page is selected.
 */
package com.aldano.werewolfkilled.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.fragment.BillFragment;
import com.aldano.werewolfkilled.view.NoScrollViewPager;
import com.aldano.werewolfkilled.view.smarttab.SmartTabLayout;
import com.aldano.werewolfkilled.view.smarttab.TintableTextView;

import java.util.ArrayList;
import java.util.List;

public class BillPrivateBoardActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private SmartTabLayout viewpagertab;
    private NoScrollViewPager viewpager;
    private final int INIT_MY_BILL = 1001;
    private String TAG = "wwk BillPrivateBoardActivity";
    private BillBoardAdapter1 adapter;
    private BillFragment fragment1;//日榜
    private BillFragment fragment4;//总榜
    /**
     * One-based index of the selected page. It starts at 1 to match the first page before any
     * selection event arrives.
     */
    int current = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Title removal must be requested before any content is set, or Android throws, so this
        // runs before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_private);
        // 返回按钮
        findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillPrivateBoardActivity.this.finish();
            }
        });

        viewpagertab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // If the intent has no "viewuid" extra, getStringExtra returns null and both fragments
        // receive null.
        fragment1 = BillFragment.newInstance("5", 1, getIntent().getStringExtra("viewuid"));
        fragment4 = BillFragment.newInstance("5", 4, getIntent().getStringExtra("viewuid"));
        fragments.add(fragment1);
        fragments.add(fragment4);
        adapter = new BillBoardAdapter1(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        final LayoutInflater inflater = LayoutInflater.from(this);
        // The provider is registered before setViewPager so that the tabs built from the adapter
        // use this layout.
        viewpagertab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TintableTextView view = (TintableTextView) inflater.inflate(R.layout.custom_tab_icon2, container, false);
                // The positions follow the order of the fragments list: 0 is fragment1 and 1 is
                // fragment4. Any other position throws, so adding a page also needs a new case
                // here.
                switch (position) {
                    case 0:
                        view.setText("日榜");
                        break;
                    case 1:
                        view.setText("总榜");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return view;
            }
        });
        viewpagertab.setViewPager(viewpager);
        // A limit of 2 covers the single neighbour of either page, so both fragments stay alive
        // while switching.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setOnPageChangeListener(this);
        viewpager.setNoScroll(false);
        viewpagertab.setVisibility(View.VISIBLE);
        initMyRank();
    }
    private void initMyRank() {
    }

    @Override
    protected void setContentView() {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the zero-based pager position, so page 0 gives 1 and page 1 gives 2.
        current = position + 1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves fragments from the supplied list. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager, so getItem is only asked for a position that has none yet.
     */
    class BillBoardAdapter1 extends FragmentPagerAdapter {
        List<Fragment> fragments = null;

        public BillBoardAdapter1(FragmentManager fm, List<Fragment> fragment) {
            super(fm);
            this.fragments = fragment;
        }

        @Override
        public int getCount() {
            // The tab count follows this list size, so it must match the cases in the tab
            // provider.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
