/*
 * Hosts a two-page team search screen: page 0 searches by team name and page 1 by numeric team ID,
 * each handled by a child fragment in a ViewPager. One shared edit box serves both pages.
 * Switching pages, by swipe or by tapping a tab, restyles the tabs, changes the hint and keyboard
 * type, and swaps in the search key last sent on that page. The send button passes the trimmed
 * text to whichever child fragment is showing. The child fragments can clear their stored key
 * through a listener.
 */
package com.aldano.werewolfkilled.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.SearchFriendActivity;
import com.aldano.werewolfkilled.view.emojiview.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 战队搜索
 */
public class TeamSearchFragment extends BaseFragment implements View.OnClickListener {

    private ImageView searchBack;
    private TextView searchSend;
    private EmojiconEditText searchEdit;
    private TextView searchTab1Tv;
    private TextView searchTab2Tv;
    private ImageView searchTab1Line;
    private ImageView searchTab2Line;
    private ListView listview;
    private ViewPager viewPager;
    private FriendsAdapter adapter;
    private ArrayList<Fragment> fragments;
    private int currentIndex = 0;
    private  SearchNickTeamFragment nickFragment;
    private SearchIDTeamFragment idFragment;
    /**
     * Last text sent from each page, kept so it can be put back into the shared edit box when the
     * user returns to that page; both stay null until the first send.
     */
    private String nickSearchKey;
    private String idSearchKey;

    public static TeamSearchFragment newInstance() {
        return new TeamSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_search, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        searchBack = (ImageView) view.findViewById(R.id.search_back);
        searchBack.setOnClickListener(this);
        searchSend = (TextView) view.findViewById(R.id.search_send);
        searchSend.setOnClickListener(this);
        searchEdit = (EmojiconEditText) view.findViewById(R.id.search_edit);
        searchTab1Tv = (TextView) view.findViewById(R.id.search_tab1_tv);
        searchTab2Tv = (TextView) view.findViewById(R.id.search_tab2_tv);
        searchTab1Line = (ImageView) view.findViewById(R.id.search_tab1_line);
        searchTab2Line = (ImageView) view.findViewById(R.id.search_tab2_line);
        view.findViewById(R.id.search_tab1).setOnClickListener(this);
        view.findViewById(R.id.search_tab2).setOnClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_5_dip));
        fragments = new ArrayList<Fragment>();
        nickFragment = SearchNickTeamFragment.newInstance();
        idFragment = SearchIDTeamFragment.newInstance();
        fragments.add(nickFragment);
        fragments.add(idFragment);
        // When a child fragment calls onSearch, the key remembered for its page is emptied, so the
        // next visit to that tab shows a blank box.
        nickFragment.setListener(new SearchFriendActivity.ISearchListener() {
            @Override
            public void onSearch() {
                nickSearchKey = "";
            }
        });
        idFragment.setListener(new SearchFriendActivity.ISearchListener() {
            @Override
            public void onSearch() {
                idSearchKey = "";
            }
        });
        // The child fragment manager makes the two pages nested fragments owned by this fragment
        // rather than by the activity.
        adapter = new FriendsAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0,true);
        viewPager.setOffscreenPageLimit(2);
        // Runs before the page listener is attached, so tab 1 is styled directly here; both keys
        // are still null at this point, so the box is cleared.
        clickTab1();
        searchEdit.setHint("请输入战队名称");
        // The filter field is initialised when the fragment is constructed, so it is already set
        // by the time onCreateView reaches this line.
        searchEdit.setFilters(new InputFilter[]{filter});
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab clicks only move the pager, so this callback is what restyles the tabs and
                // swaps the hint and key for both taps and swipes.
                if(position == 0){
                    clickTab1();
                    searchEdit.setHint("请输入战队名称");
                }else if(position == 1){
                    clickTab2();
                    searchEdit.setHint("请输入至少5位战队ID");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0,true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_back) {
            getActivity().finish();

        } else if (v.getId() == R.id.search_send) {
            // Text made only of whitespace counts as empty and gets the toast instead of a search.
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {

                if(fragments!=null&&fragments.get(viewPager.getCurrentItem())!=null){
                    if(viewPager.getCurrentItem()==0){
                        // The key is stored untrimmed, so it comes back exactly as typed, but the
                        // child fragment receives the trimmed text; the cast matches list order,
                        // where index 0 is the name page and index 1 is the ID page.
                        nickSearchKey = searchEdit.getText().toString();
                        ((SearchNickTeamFragment)fragments.get(viewPager.getCurrentItem())).loadSearchData(searchEdit.getText().toString().trim());
                    }else if(viewPager.getCurrentItem()==1){
                        idSearchKey = searchEdit.getText().toString();
                        ((SearchIDTeamFragment)fragments.get(viewPager.getCurrentItem())).loadSearchData(searchEdit.getText().toString().trim());
                    }
                }
            } else {

                ToastUtil.showToast(getActivity(), "请输入要搜索的内容");
            }
        } else if (v.getId() == R.id.search_tab1) {
            viewPager.setCurrentItem(0,true);
        } else if (v.getId() == R.id.search_tab2) {
            viewPager.setCurrentItem(1,true);
        }
    }
    // rejects spaces and line breaks typed into the search box
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An insert that is exactly one space or one newline is dropped by returning an empty
            // string, and null keeps the input as typed. A longer pasted insert such as "a b" has
            // a source that is neither, so it passes through with its space.
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            } else {
                return null;
            }
        }
    };
    private void clickTab1() {
        searchTab1Line.setVisibility(View.VISIBLE);
        searchTab2Line.setVisibility(View.GONE);
        searchTab1Tv.setTextColor(Color.parseColor("#f4f8ff"));
        searchTab2Tv.setTextColor(Color.parseColor("#9b9dd5"));
        // For example, after sending "wolf" on tab 1, returning to it refills "wolf" and places
        // the cursor at index 4. Any text typed but not sent on a tab is lost on switching away,
        // because keys are saved only on send.
        if (!TextUtils.isEmpty(nickSearchKey)) {
            searchEdit.setText(nickSearchKey);
            searchEdit.setSelection(nickSearchKey.length());
        } else {
            searchEdit.setText("");
        }

        // The value 1 is InputType.TYPE_CLASS_TEXT, which gives the normal text keyboard for name
        // searches.
        searchEdit.setInputType(1);
        viewPager.setCurrentItem(0,true);
    }

    private void clickTab2() {
        searchTab1Line.setVisibility(View.GONE);
        searchTab2Line.setVisibility(View.VISIBLE);
        searchTab1Tv.setTextColor(Color.parseColor("#9b9dd5"));
        searchTab2Tv.setTextColor(Color.parseColor("#f4f8ff"));
        if (!TextUtils.isEmpty(idSearchKey)) {
            searchEdit.setText(idSearchKey);
            searchEdit.setSelection(idSearchKey.length());
        } else {
            searchEdit.setText("");
        }
        // Only a numeric keyboard is requested here; the five-digit minimum in the hint is not
        // checked anywhere in this class.
        searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
        viewPager.setCurrentItem(1,true);
    }

    /**
     * Shares the same list instance as the outer fragment, so the page count is that list's size,
     * two, and page positions match list indexes.
     */
    class FriendsAdapter extends FragmentPagerAdapter{
        List<Fragment> fragments;
        public FriendsAdapter(FragmentManager fm , List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Declares a single no-argument callback; the listeners set in initView use the
     * SearchFriendActivity variant instead.
     */
    public interface ISearchListener{
        void onSearch();
    }

}
