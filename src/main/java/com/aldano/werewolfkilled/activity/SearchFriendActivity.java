/*
 * Runs a friend search screen in which a ViewPager holds a nickname page (0) and a numeric ID page
 * (1) that share one edit box and two tab headers. Tab clicks only move the pager, and
 * onPageSelected then calls clickTab1 or clickTab2 to restyle the tabs, refill the edit box with
 * that page's last key and switch the input type. The send button passes the trimmed text to the
 * current page's loadSearchData and keeps the raw text per page in nickSearchKey or idSearchKey.
 * After recreation, fragments that the manager already holds under the pager tags are reused
 * instead of new instances.
 */
package com.aldano.werewolfkilled.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.fragment.SearchIDFragment;
import com.aldano.werewolfkilled.fragment.SearchNickFragment;
import com.aldano.werewolfkilled.view.emojiview.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = "wwk_log SearchFriendActivity";
    private ImageView searchBack;
    private TextView searchSend;
    private EmojiconEditText searchEdit;
    private TextView searchTab1Tv;
    private TextView searchTab2Tv;
    private ImageView searchTab1Line;
    private ImageView searchTab2Line;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private FriendsAdapter adapter;
    private SearchNickFragment nickFragment;
    private SearchIDFragment idFragment;
    /**
     * Last text sent from the nickname page, written back into the edit box by clickTab1; the
     * nickname fragment's listener resets it to "".
     */
    private String nickSearchKey;
    private String idSearchKey;
    /**
     * Saved under the "currentIndex" key and re-applied to the pager when state is restored.
     */
    private int currentIndex = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onRestoreInstanceState with a default of 0.
        outState.putInt("currentIndex", currentIndex);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            currentIndex = savedInstanceState.getInt("currentIndex",0);
            // onRestoreInstanceState runs after onCreate, so the pager normally exists; the check
            // only guards against a null field.
            if(viewPager!=null){
                viewPager.setCurrentItem(currentIndex,true);
            }
        }
    }

    /**
     * Sets or clears the translucent-status bit with bitwise OR or AND-NOT, leaving the other
     * window flags alone; onCreate calls it only on API 19 and later, matching the annotation.
     */
    @Override
    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Left empty because onCreate sets the layout itself through the resource-id overload.
     */
    @Override
    protected void setContentView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, otherwise Android throws, so
        // this comes ahead of the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(Build.VERSION.SDK_INT>=19){
            setTranslucentStatus(false);
        }
        setContentView(R.layout.activity_search_friend);
        searchBack = (ImageView) findViewById(R.id.search_back);
        searchBack.setOnClickListener(this);
        searchSend = (TextView) findViewById(R.id.search_send);
        searchSend.setOnClickListener(this);
        searchEdit = (EmojiconEditText) findViewById(R.id.search_edit);
        searchTab1Tv = (TextView) findViewById(R.id.search_tab1_tv);
        searchTab2Tv = (TextView) findViewById(R.id.search_tab2_tv);
        searchTab1Line = (ImageView) findViewById(R.id.search_tab1_line);
        searchTab2Line = (ImageView) findViewById(R.id.search_tab2_line);

        findViewById(R.id.search_tab1).setOnClickListener(this);
        findViewById(R.id.search_tab2).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_5_dip));
        // 初始化Fragment页面
        fragments = new ArrayList<Fragment>();
        // pagerTag yields the tag FragmentPagerAdapter uses, so after recreation the fragments it
        // re-attached are found and reused; a missing or wrong-typed result falls back to a new
        // instance.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(pagerTag(0));
        fragments.add(nickFragment = restored instanceof SearchNickFragment ? (SearchNickFragment) restored : SearchNickFragment.newInstance());
        restored = getSupportFragmentManager().findFragmentByTag(pagerTag(1));
        fragments.add(idFragment = restored instanceof SearchIDFragment ? (SearchIDFragment) restored : SearchIDFragment.newInstance());
        // Whenever the fragment calls onSearch, the stored nickname key becomes "", so the next
        // clickTab1 empties the edit box.
        nickFragment.setListener(new ISearchListener() {
            @Override
            public void onSearch() {
                nickSearchKey = "";
            }
        });
        idFragment.setListener(new ISearchListener() {
            @Override
            public void onSearch() {
                idSearchKey = "";
            }
        });
        //初始化ViewPager适配器
        adapter = new FriendsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0,true);
        // A limit of 2 covers both pages, so neither fragment is destroyed while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        // The page-change listener is not registered yet, so the first page's styling, text and
        // input type are applied directly here.
        clickTab1();
        searchEdit.setFilters(new InputFilter[]{filter});
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {

                if(position==0){
                    clickTab1();
                    searchEdit.setHint("请输入玩家昵称");
                }else if(position ==1){
                    clickTab2();
                    searchEdit.setHint("请输入至少5位玩家ID");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        viewPager.setCurrentItem(0,true);
    }
    // rejects a typed space or newline
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops an insertion that is exactly one space or one newline, and null
            // keeps the input; a pasted "a b" is longer than one character, so it passes
            // unchanged.
            if(source.equals(" ")|| source.toString().contentEquals("\n"))
                return "" ;
            else
                return null;
        }
    };
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.search_back){  //返回
            finish();
        }else if(view.getId()==R.id.search_send){ //搜索
            // Text of only spaces trims to empty and shows the toast instead of searching.
            if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                if (fragments != null && fragments.get(viewPager.getCurrentItem()) != null) {
                    if(viewPager.getCurrentItem()==0){
                        // The untrimmed text is kept so clickTab1 can restore it as typed, while
                        // the fragment receives the trimmed form.
                        nickSearchKey = searchEdit.getText().toString();
                        ((SearchNickFragment) fragments.get(viewPager.getCurrentItem())).loadSearchData(searchEdit.getText().toString().trim());
                    }else if(viewPager.getCurrentItem()==1){
                        idSearchKey = searchEdit.getText().toString();
                        ((SearchIDFragment) fragments.get(viewPager.getCurrentItem())).loadSearchData(searchEdit.getText().toString().trim());
                    }
                }
            }else {
                ToastUtil.showToast(this,"请输入要搜索的内容");
            }
        }else if(view.getId()==R.id.search_tab1){ //昵称
            // Only the pager moves here; restyling follows through onPageSelected once the page
            // actually changes.
            viewPager.setCurrentItem(0,true);

        }else if(view.getId()==R.id.search_tab2){ //id
            viewPager.setCurrentItem(1,true);
        }
    }

    // tag under which FragmentPagerAdapter keeps the page fragment
    private String pagerTag(int position){
        // Produces "android:switcher:<pager id>:<position>", so viewPager must already be
        // assigned, which onCreate does before its first call.
        return "android:switcher:" + viewPager.getId() + ":" + position;
    }

    /**
     * Highlights the nickname tab, restores nickSearchKey with the cursor placed at its end, and
     * allows free text. When called from onPageSelected the pager is already on page 0, so the
     * final setCurrentItem changes nothing.
     */
    private void clickTab1(){
        searchTab1Line.setVisibility(View.VISIBLE);
        searchTab2Line.setVisibility(View.GONE);
        searchTab1Tv.setTextColor(Color.parseColor("#f4f8ff"));
        searchTab2Tv.setTextColor(Color.parseColor("#9b9dd5"));
        if(!TextUtils.isEmpty(nickSearchKey)){
            searchEdit.setText(nickSearchKey);
            searchEdit.setSelection(nickSearchKey.length());
        }else {
            searchEdit.setText("");
        }
        // Plain text is allowed for nicknames, while clickTab2 switches to TYPE_CLASS_NUMBER for
        // IDs.
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        viewPager.setCurrentItem(0,true);
    }

    /**
     * Mirrors clickTab1 for the ID page, using idSearchKey and a numeric keyboard.
     */
    private void clickTab2(){
        searchTab1Line.setVisibility(View.GONE);
        searchTab2Line.setVisibility(View.VISIBLE);
        searchTab1Tv.setTextColor(Color.parseColor("#9b9dd5"));
        searchTab2Tv.setTextColor(Color.parseColor("#f4f8ff"));
        if(!TextUtils.isEmpty(idSearchKey)){
            searchEdit.setText(idSearchKey);
            searchEdit.setSelection(idSearchKey.length());
        }else {
            searchEdit.setText("");
        }
        searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        viewPager.setCurrentItem(1,true);
    }

    /**
     * Serves the prebuilt list by position; the manager asks for getItem only when it holds no
     * fragment under that position's tag.
     */
    class FriendsAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public FriendsAdapter(FragmentManager fm, List<Fragment> fragments) {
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
     * Callback that each search fragment receives through setListener; both implementations in
     * onCreate clear that page's stored key.
     */
    public interface ISearchListener{
        void onSearch();
    }
}
