/*
 * Shows the leaderboard screen, where a row of category labels picks a board by the string code in
 * position: "0" werewolf, "1" good, "2" experience, "3" charm, "4" crown experience, "6" ladder
 * and "7" team. A ViewPager holds four BillFragment pages for the day, week, month and total tabs.
 * Picking a category highlights it through one of the click methods, stores the new code and asks
 * all four fragments to reload through requestUrl. A personal "my rank" row is redrawn by the
 * handler's INIT_MY_BILL message. That message reads position and current together with
 * userBaseResult (fetched by getUserBillboardInfo), myScore and myRank (pushed by the fragments
 * through callback) or teamDetailItem (fetched by getDetailMessage).
 */
package com.aldano.werewolfkilled.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BillUserInfo;
import com.aldano.werewolfkilled.bean.TeamDetailBean;
import com.aldano.werewolfkilled.bean.TianTiCfgBean;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.fragment.BillFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.CircularImageView;
import com.aldano.werewolfkilled.view.NoScrollViewPager;
import com.aldano.werewolfkilled.view.smarttab.SmartTabLayout;
import com.aldano.werewolfkilled.view.smarttab.TintableTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 总榜
 */
public class BillAllBoardActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private String TAG = "wwk BillAllBoardActivity";
    private HorizontalScrollView horizontal_scrollview;
    private SmartTabLayout viewpagertab;
    private NoScrollViewPager viewpager;
    /**
     * One-based index of the selected period page: onPageSelected stores the ViewPager index plus
     * one, so 1 is the day tab and 4 the total tab, and the init*Info methods branch on exactly
     * these values. It starts at 1 because the pager opens on its first page.
     */
    int current = 1;
    private TextView bill_jingyan_text, bill_langren_text, bill_haoren_text, bill_meili_text, bill_gongxian_text, bill_tianti_text;
    private ImageView bill_jingyan_bg, bill_langren_bg, bill_haoren_bg, bill_meili_bg, bill_gongxian_bg, bill_tianti_bg;
    private BillFragment fragment, fragment1, fragment2, fragment3, fragment4;
    private BillBoardAdapter1 adapter;
    /**
     * Category code taken from the launching intent and later overwritten by onClick. The intent
     * must carry this extra, because onCreate calls position.equals on it directly. The value "5"
     * and any unknown code match no branch, so no category is highlighted and the personal row
     * keeps its previous content.
     */
    private String position;
    private String rank_url = "";
    /**
     * What values the handler can receive: INIT_MY_BILL redraws the personal row, SCROLL_TITLE
     * scrolls the category strip and MY_RANK opens the user's own page.
     */
    private final int SCROLL_TITLE = 1002;
    private final int INIT_MY_BILL = 1001;
    private final int MY_RANK = 1003;
    private TextView bill_item_no_team, bill_item_charm_name, bill_item_position, bill_item_name, bill_item_name_short, bill_item_charm, bill_item_level;
    private CircularAvatarView bill_item_icon;
    private ImageView bill_item_sex;
    /**
     * Set only when the user-rank response has a non-null result and rank map, so a non-null value
     * guarantees that getResult().getRankMap() can be dereferenced. Every init*Info method that
     * reads it checks it for null first.
     */
    private BillUserInfo userBaseResult;
    private RelativeLayout bill_myself_rel;
    /**
     * Null until getDetailMessage succeeds, and stays null for users without a team; initTeamInfo
     * shows the no-team placeholder while it is null.
     */
    private TeamDetailBean.TeamDetailItem teamDetailItem;
    private CircularImageView bill_item_icon_team;

    private TextView tianti_time_name, tianti_duanwei_name;
    private ImageView tianti_time_arrow, tianti_duanwei_arrow;
    private ListView listview_cfg_time, listview_cfg_duanwei;
    private LinearLayout tianti_ll;
    private MyAdapter myAdapter;
    private MyAdapter1 myAdapter1;
    /**
     * Current ladder filters as strings: the selected contest id and grade value, both passed to
     * the fragments on every ladder request. They stay null when the config lists are missing,
     * because only initTianTi assigns their starting values.
     */
    private String ttId;
    private ImageView bill_team_bg;
    private TextView bill_team_text;
    private String ttJifen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flags are set before super.onCreate and
        // setContentView, because Android requires window features to be requested before any
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billall);
        position = getIntent().getStringExtra("position");
        AppLog.i("position", "position=" + position);
        findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        horizontal_scrollview = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        viewpagertab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        bill_jingyan_bg = (ImageView) findViewById(R.id.bill_jingyan_bg);
        bill_langren_bg = (ImageView) findViewById(R.id.bill_langren_bg);
        bill_haoren_bg = (ImageView) findViewById(R.id.bill_haoren_bg);
        bill_meili_bg = (ImageView) findViewById(R.id.bill_meili_bg);
        bill_gongxian_bg = (ImageView) findViewById(R.id.bill_gongxian_bg);
        bill_tianti_bg = (ImageView) findViewById(R.id.bill_tianti_bg);
        bill_team_bg = (ImageView) findViewById(R.id.bill_team_bg);

        bill_team_text = (TextView) findViewById(R.id.bill_team_text);
        bill_jingyan_text = (TextView) findViewById(R.id.bill_jingyan_text);
        bill_langren_text = (TextView) findViewById(R.id.bill_langren_text);
        bill_haoren_text = (TextView) findViewById(R.id.bill_haoren_text);
        bill_meili_text = (TextView) findViewById(R.id.bill_meili_text);
        bill_gongxian_text = (TextView) findViewById(R.id.bill_gongxian_text);
        bill_tianti_text = (TextView) findViewById(R.id.bill_tianti_text);
        bill_team_text.setOnClickListener(this);
        bill_jingyan_text.setOnClickListener(this);
        bill_langren_text.setOnClickListener(this);
        bill_haoren_text.setOnClickListener(this);
        bill_meili_text.setOnClickListener(this);
        bill_gongxian_text.setOnClickListener(this);
        bill_tianti_text.setOnClickListener(this);
        // Must run before the fragments are created: it assigns ttId and ttJifen, which
        // newInstance receives, and it binds tianti_ll, which the visibility block below uses.
        initTianTi();

        List fragments = new ArrayList();
        // Only highlights the starting category; the fragments below get the same code through
        // newInstance, so they load the matching board themselves.
        if (position.equals("0")) {
            clickWolf();
        } else if (position.equals("1")) {
            clickGood();
        } else if (position.equals("2")) {
            clickExp();
        } else if (position.equals("3")) {
            clickCharm();
        } else if (position.equals("4")) {
            clickGongXian();
        } else if (position.equals("6")) {
            clickTianTi();
        } else if (position.equals("7")) {
            clickTeam();
        }

        // Each fragment receives its one-based page number, the same numbering that current uses,
        // so page k and current == k refer to the same period. The shared callback lets any page
        // report the ladder score and rank back to this activity.
        fragment1 = BillFragment.newInstance(position, 1, callback, ttId, ttJifen);
        fragment2 = BillFragment.newInstance(position, 2, callback, ttId, ttJifen);
        fragment3 = BillFragment.newInstance(position, 3, callback, ttId, ttJifen);
        fragment4 = BillFragment.newInstance(position, 4, callback, ttId, ttJifen);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        adapter = new BillBoardAdapter1(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);

        final LayoutInflater inflater = LayoutInflater.from(this);
        // Labels the four tabs in pager order as day, week, month and total. A fifth page would
        // reach the default branch and throw.
        viewpagertab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TintableTextView view = (TintableTextView) inflater.inflate(R.layout.custom_tab_icon2, container, false);
                switch (position) {
                    case 0:
                        view.setText("日榜");
                        break;
                    case 1:
                        view.setText("周榜");
                        break;
                    case 2:
                        view.setText("月榜");
                        break;
                    case 3:
                        view.setText("总榜");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return view;
            }

        });

        viewpagertab.setViewPager(viewpager);
        // With four pages, a limit of 4 keeps every page alive once it has been created, so moving
        // between tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setOnPageChangeListener(this);
        // Experience and team boards have a single list, so swiping is turned off and the tab
        // strip is removed. The ladder board also disables swiping but uses INVISIBLE, which keeps
        // the strip's space, and shows its filter bar with both dropdown lists collapsed.
        if (position.equals("2") || position.equals("7")) {
            /**隐藏tab显示*/
            viewpager.setNoScroll(true);
            viewpagertab.setVisibility(View.GONE);
            tianti_ll.setVisibility(View.GONE);
        } else if (position.equals("6")) {
            viewpager.setNoScroll(true);
            viewpagertab.setVisibility(View.INVISIBLE);
            tianti_ll.setVisibility(View.VISIBLE);
            listview_cfg_time.setVisibility(View.GONE);
            listview_cfg_duanwei.setVisibility(View.GONE);
        } else {
            viewpager.setNoScroll(false);
            viewpagertab.setVisibility(View.VISIBLE);
            tianti_ll.setVisibility(View.GONE);
        }

        // Binds the personal row and starts the user-rank request; the row stays INVISIBLE until
        // an INIT_MY_BILL message arrives.
        initMyRank();
        // teamDetailItem is still null here, so the team board first shows the no-team
        // placeholder; getDetailMessage redraws the row once team data arrives.
        if(TextUtils.equals(position,"7")){
            initTeamInfo();  //立即显示
        }
        // Team details are fetched only for users with a team, so teamDetailItem stays null for
        // everyone else.
        if (WereWolfKilledApplication.getmUserBase().getUserinfo().isHasTeam()) {
            getDetailMessage();  //网络请求
        }
    }

    @Override
    protected void setContentView() {

    }

    /**
     * Binds the ladder filter views. Only when both the contest list and the grade list exist does
     * it attach their adapters and choose defaults: the first contest and the last grade. For a
     * grade list [100, 500, 1000], ttJifen becomes "1000" and the label shows the duanwei map
     * entry for key "1000". Both lists must then be non-empty, because get(0) and get(size - 1)
     * are called without a check.
     */
    private void initTianTi() {
        listview_cfg_time = (ListView) findViewById(R.id.listview_cfg_time);
        listview_cfg_duanwei = (ListView) findViewById(R.id.listview_cfg_duanwei);
        tianti_ll = (LinearLayout) findViewById(R.id.tianti_ll);
        tianti_time_name = (TextView) findViewById(R.id.tianti_time_name);
        tianti_duanwei_name = (TextView) findViewById(R.id.tianti_duanwei_name);
        tianti_time_arrow = (ImageView) findViewById(R.id.tianti_time_arrow);
        tianti_duanwei_arrow = (ImageView) findViewById(R.id.tianti_duanwei_arrow);
        tianti_time_name.setOnClickListener(this);
        tianti_duanwei_name.setOnClickListener(this);
        if (WereWolfKilledApplication.cfgBean.getResult().getContestList() != null && WereWolfKilledApplication.cfgBean.getResult().getGradeList() != null) {
            myAdapter = new MyAdapter(WereWolfKilledApplication.cfgBean.getResult().getContestList());
            listview_cfg_time.setAdapter(myAdapter);
            myAdapter1 = new MyAdapter1(WereWolfKilledApplication.cfgBean.getResult().getGradeList());
            listview_cfg_duanwei.setAdapter(myAdapter1);
            AppLog.i(TAG, "WereWolfKilledApplication.cfgBean.getResult().getContestList()=" + WereWolfKilledApplication.cfgBean.getResult().getContestList().size());
            AppLog.i(TAG, "WereWolfKilledApplication.cfgBean.getResult().getGradeList()=" + WereWolfKilledApplication.cfgBean.getResult().getGradeList().size());
            tianti_time_name.setText(WereWolfKilledApplication.cfgBean.getResult().getContestList().get(0).getName());
            // The duanwei map is keyed by the grade integer turned into a string, so this lookup
            // and the one in MyAdapter1 must build the key the same way. A missing key prints
            // "null".
            tianti_duanwei_name.setText("" + WereWolfKilledApplication.getmDuanweiJifenMap().get("" + WereWolfKilledApplication.cfgBean.getResult().getGradeList().get(WereWolfKilledApplication.cfgBean.getResult().getGradeList().size() - 1)));
            ttId = WereWolfKilledApplication.cfgBean.getResult().getContestList().get(0).getId() + "";
            ttJifen = WereWolfKilledApplication.cfgBean.getResult().getGradeList().get(WereWolfKilledApplication.cfgBean.getResult().getGradeList().size() - 1) + "";

            // Picking a contest closes the dropdown and stores the new ttId. All four fragments
            // reload with page index 0 and the callback only if the picked name differs from the
            // label shown now.
            listview_cfg_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String time = WereWolfKilledApplication.cfgBean.getResult().getContestList().get(i).getName();
                    listview_cfg_time.setVisibility(View.GONE);
                    tianti_time_arrow.setBackgroundResource(R.drawable.arrow_down);
                    ttId = WereWolfKilledApplication.cfgBean.getResult().getContestList().get(i).getId() + "";
                    // The comparison has to run before setText below; setting the label first
                    // would make both strings always equal and block every reload.
                    if (!TextUtils.equals(tianti_time_name.getText().toString().trim(), time)) {
                        fragment1.requestUrl("6", 0, callback, ttId, ttJifen);
                        fragment2.requestUrl("6", 0, callback, ttId, ttJifen);
                        fragment3.requestUrl("6", 0, callback, ttId, ttJifen);
                        fragment4.requestUrl("6", 0, callback, ttId, ttJifen);
                    }
                    tianti_time_name.setText(time);
                }
            });
            // Same flow as the contest list, for the grade filter: store ttJifen, reload only on a
            // changed label, then update the label.
            listview_cfg_duanwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String duanwei = "" + WereWolfKilledApplication.getmDuanweiJifenMap().get("" + WereWolfKilledApplication.cfgBean.getResult().getGradeList().get(i));
                    tianti_duanwei_arrow.setBackgroundResource(R.drawable.arrow_down);
                    listview_cfg_duanwei.setVisibility(View.GONE);
                    ttJifen = WereWolfKilledApplication.cfgBean.getResult().getGradeList().get(i) + "";
                    if (!TextUtils.equals(tianti_duanwei_name.getText().toString().trim(), duanwei)) {
                        fragment1.requestUrl("6", 0, callback, ttId, ttJifen);
                        fragment2.requestUrl("6", 0, callback, ttId, ttJifen);
                        fragment3.requestUrl("6", 0, callback, ttId, ttJifen);
                        fragment4.requestUrl("6", 0, callback, ttId, ttJifen);
                    }
                    tianti_duanwei_name.setText(duanwei);
                }
            });
        }

    }


    /**
     * Binds the personal row and hides it with INVISIBLE, so it keeps its layout space while the
     * rank request runs. Avatar, head frame, gender and level are filled at once from the cached
     * user data, because they do not depend on the selected category.
     */
    private void initMyRank() {
        bill_myself_rel = (RelativeLayout) findViewById(R.id.bill_myself_rel);
        bill_item_no_team = (TextView) findViewById(R.id.bill_item_no_team);
        bill_item_charm_name = (TextView) findViewById(R.id.bill_item_charm_name);
        bill_item_position = (TextView) findViewById(R.id.bill_item_position);
        bill_item_icon = (CircularAvatarView) findViewById(R.id.bill_item_icon);
        bill_item_name = (TextView) findViewById(R.id.bill_item_name);
        bill_item_name_short = (TextView) findViewById(R.id.bill_item_name_short);
        bill_item_icon_team = (CircularImageView) findViewById(R.id.bill_item_icon_team);
        bill_item_sex = (ImageView) findViewById(R.id.bill_item_sex);
        bill_item_level = (TextView) findViewById(R.id.bill_item_level);
        bill_item_charm = (TextView) findViewById(R.id.bill_item_charm);
        bill_myself_rel.setVisibility(View.INVISIBLE);
        getUserBillboardInfo();
        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getHeadpic(), bill_item_icon.getAvatar());
        // An empty head-frame URL clears the frame to transparent instead of loading an image.
        if (TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox()))
            bill_item_icon.getTouxiangkuang().setImageResource(R.color.transparent);
        else
            WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(), bill_item_icon.getTouxiangkuang());
        bill_item_name.setText("我的排名");
        // Gender 1 selects img_nan; any other value selects img_nv.
        bill_item_sex.setBackgroundResource(WereWolfKilledApplication.getmUserBase().getUserinfo().getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
        // Level bands: up to 6 uses shap_rank_1, then 12, 18, 24, 30 and 40 step to shap_rank_2
        // through shap_rank_6. For example, Lv 13 falls in the third band, shap_rank_3. A level
        // above 40 matches no band, so the row keeps its layout background.
        if (WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() <= 6) {
            bill_item_level.setBackgroundResource(R.drawable.shap_rank_1);
        } else if (WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() <= 12) {
            bill_item_level.setBackgroundResource(R.drawable.shap_rank_2);
        } else if (WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() <= 18) {
            bill_item_level.setBackgroundResource(R.drawable.shap_rank_3);
        } else if (WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() <= 24) {
            bill_item_level.setBackgroundResource(R.drawable.shap_rank_4);
        } else if (WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() <= 30) {
            bill_item_level.setBackgroundResource(R.drawable.shap_rank_5);
        } else if (WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() <= 40) {
            bill_item_level.setBackgroundResource(R.drawable.shap_rank_6);
        }
        bill_item_level.setText("Lv." + WereWolfKilledApplication.getmUserBase().getUserinfo().getLv());
        // Taps are debounced: each tap removes any pending MY_RANK and posts a new one 500 ms
        // later, so several quick taps open the target screen only once.
        bill_myself_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeMessages(MY_RANK);
                handler.sendEmptyMessageDelayed(MY_RANK, 500);
            }
        });
    }

    /**
     * 切换排行榜分类
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each category case highlights its label, sets swipe and tab visibility, reloads all four
        // fragments and stores the new code. Boards with period tabs pass page numbers 1 to 4 and
        // no callback, then post INIT_MY_BILL to redraw the row from userBaseResult. Ladder and
        // team boards pass page 0 with the callback, so their row is redrawn when a fragment
        // reports back. The post is handled later on the main looper, after position has been
        // updated, so the handler always sees the new code.
        switch (view.getId()) {
            case R.id.bill_gongxian_text:
                clickGongXian();
                viewpager.setNoScroll(false);
                viewpagertab.setVisibility(View.VISIBLE);
                fragment1.requestUrl("4", 1, null, null, null);
                fragment2.requestUrl("4", 2, null, null, null);
                fragment3.requestUrl("4", 3, null, null, null);
                fragment4.requestUrl("4", 4, null, null, null);
                position = "4";
                tianti_ll.setVisibility(View.GONE);
                handler.sendEmptyMessage(INIT_MY_BILL);
                break;
            // The ladder reload uses whichever ttId and ttJifen the dropdowns hold now. No
            // INIT_MY_BILL is posted here; the row updates when the callback fires.
            case R.id.bill_tianti_text:
                clickTianTi();
                viewpager.setNoScroll(true);
                viewpagertab.setVisibility(View.INVISIBLE);
                position = "6";
                fragment1.requestUrl("6", 0, callback, ttId, ttJifen);
                fragment2.requestUrl("6", 0, callback, ttId, ttJifen);
                fragment3.requestUrl("6", 0, callback, ttId, ttJifen);
                fragment4.requestUrl("6", 0, callback, ttId, ttJifen);
                tianti_ll.setVisibility(View.VISIBLE);
                break;
            // Team mode uses the callback only to trigger a redraw. initTeamInfo then reads
            // teamDetailItem, and also myScore as the displayed position.
            case R.id.bill_team_text:
                clickTeam();
                viewpager.setNoScroll(true);
                viewpagertab.setVisibility(View.GONE);
                tianti_ll.setVisibility(View.GONE);
                position = "7";
                fragment1.requestUrl("7", 0, callback, null, null);
                fragment2.requestUrl("7", 0, callback, null, null);
                fragment3.requestUrl("7", 0, callback, null, null);
                fragment4.requestUrl("7", 0, callback, null, null);
                break;

            case R.id.bill_langren_text:
                clickWolf();
                viewpager.setNoScroll(false);
                viewpagertab.setVisibility(View.VISIBLE);
                fragment1.requestUrl("0", 1, null, null, null);
                fragment2.requestUrl("0", 2, null, null, null);
                fragment3.requestUrl("0", 3, null, null, null);
                fragment4.requestUrl("0", 4, null, null, null);
                position = "0";
                tianti_ll.setVisibility(View.GONE);
                handler.sendEmptyMessage(INIT_MY_BILL);
                break;
            case R.id.bill_haoren_text:
                clickGood();
                viewpager.setNoScroll(false);
                viewpagertab.setVisibility(View.VISIBLE);
                fragment1.requestUrl("1", 1, null, null, null);
                fragment2.requestUrl("1", 2, null, null, null);
                fragment3.requestUrl("1", 3, null, null, null);
                fragment4.requestUrl("1", 4, null, null, null);
                position = "1";
                tianti_ll.setVisibility(View.GONE);
                handler.sendEmptyMessage(INIT_MY_BILL);
                break;

            case R.id.bill_meili_text:
                clickCharm();
                viewpager.setNoScroll(false);
                viewpagertab.setVisibility(View.VISIBLE);
                fragment1.requestUrl("3", 1, null, null, null);
                fragment2.requestUrl("3", 2, null, null, null);
                fragment3.requestUrl("3", 3, null, null, null);
                fragment4.requestUrl("3", 4, null, null, null);
                position = "3";
                tianti_ll.setVisibility(View.GONE);
                handler.sendEmptyMessage(INIT_MY_BILL);

                break;
            // The experience board has no period tabs, so every fragment gets page index 0, and
            // initExpInfo ignores current.
            case R.id.bill_jingyan_text:
                clickExp();
                viewpager.setNoScroll(true);
                viewpagertab.setVisibility(View.GONE);
                fragment1.requestUrl("2", 0, null, null, null);
                fragment2.requestUrl("2", 0, null, null, null);
                fragment3.requestUrl("2", 0, null, null, null);
                fragment4.requestUrl("2", 0, null, null, null);
                position = "2";
                tianti_ll.setVisibility(View.GONE);
                handler.sendEmptyMessage(INIT_MY_BILL);
                break;
            // Toggles the contest dropdown between GONE and VISIBLE and flips the arrow to match.
            // The list's item-click handler closes it the same way.
            case R.id.tianti_time_name:
                if (listview_cfg_time.getVisibility() == View.GONE) {
                    listview_cfg_time.setVisibility(View.VISIBLE);
                    tianti_time_arrow.setBackgroundResource(R.drawable.arrow_up);
                } else {
                    listview_cfg_time.setVisibility(View.GONE);
                    tianti_time_arrow.setBackgroundResource(R.drawable.arrow_down);
                }
                break;
            case R.id.tianti_duanwei_name:
                if (listview_cfg_duanwei.getVisibility() == View.GONE) {
                    listview_cfg_duanwei.setVisibility(View.VISIBLE);
                    tianti_duanwei_arrow.setBackgroundResource(R.drawable.arrow_up);
                } else {
                    listview_cfg_duanwei.setVisibility(View.GONE);
                    tianti_duanwei_arrow.setBackgroundResource(R.drawable.arrow_down);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Converts the zero-based page index to the one-based current and redraws the row for that
     * period. For example, selecting the month tab (index 2) sets current to 3, so initWolfInfo
     * reads the wolf month fields.
     */
    @Override
    public void onPageSelected(int position) {
        current = position + 1;
        handler.sendEmptyMessage(INIT_MY_BILL);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * 经验排行被点击
     */
    private void clickExp() {
        // The same highlight pattern is repeated in all seven click methods: the chosen category's
        // indicator is VISIBLE with text colour 0xFFFFEAFE, and the other six indicators are
        // INVISIBLE with 0xFF81769B. Adding a category means updating every one of these methods.
        rank_url = WereWolfConstants.WWK_GET_EXPRANK;
        bill_jingyan_bg.setVisibility(View.VISIBLE);
        bill_langren_bg.setVisibility(View.INVISIBLE);
        bill_haoren_bg.setVisibility(View.INVISIBLE);
        bill_meili_bg.setVisibility(View.INVISIBLE);
        bill_gongxian_bg.setVisibility(View.INVISIBLE);
        bill_tianti_bg.setVisibility(View.INVISIBLE);
        bill_team_bg.setVisibility(View.INVISIBLE);
        bill_team_text.setTextColor(0xFF81769B);
        bill_tianti_text.setTextColor(0xFF81769B);
        bill_jingyan_text.setTextColor(0xFFFFEAFE);
        bill_langren_text.setTextColor(0xFF81769B);
        bill_haoren_text.setTextColor(0xFF81769B);
        bill_meili_text.setTextColor(0xFF81769B);
        bill_gongxian_text.setTextColor(0xFF81769B);
    }

    /**
     * 狼人排行被点击
     */
    private void clickWolf() {
        // Werewolf board: same highlight pattern with the bill_langren views selected.
        rank_url = WereWolfConstants.WWK_GET_WOLFRANK;
        bill_jingyan_bg.setVisibility(View.INVISIBLE);
        bill_langren_bg.setVisibility(View.VISIBLE);
        bill_haoren_bg.setVisibility(View.INVISIBLE);
        bill_meili_bg.setVisibility(View.INVISIBLE);
        bill_gongxian_bg.setVisibility(View.INVISIBLE);
        bill_tianti_bg.setVisibility(View.INVISIBLE);
        bill_team_bg.setVisibility(View.INVISIBLE);
        bill_team_text.setTextColor(0xFF81769B);
        bill_tianti_text.setTextColor(0xFF81769B);
        bill_jingyan_text.setTextColor(0xFF81769B);
        bill_langren_text.setTextColor(0xFFFFEAFE);
        bill_haoren_text.setTextColor(0xFF81769B);
        bill_meili_text.setTextColor(0xFF81769B);
        bill_gongxian_text.setTextColor(0xFF81769B);

    }

    /**
     * 好人排行版被点击
     */
    private void clickGood() {
        // Good board: same highlight pattern with the bill_haoren views selected.
        rank_url = WereWolfConstants.WWK_GET_GOODRANK;
        bill_jingyan_bg.setVisibility(View.INVISIBLE);
        bill_langren_bg.setVisibility(View.INVISIBLE);
        bill_haoren_bg.setVisibility(View.VISIBLE);
        bill_meili_bg.setVisibility(View.INVISIBLE);
        bill_gongxian_bg.setVisibility(View.INVISIBLE);
        bill_tianti_bg.setVisibility(View.INVISIBLE);
        bill_team_bg.setVisibility(View.INVISIBLE);
        bill_team_text.setTextColor(0xFF81769B);
        bill_tianti_text.setTextColor(0xFF81769B);
        bill_jingyan_text.setTextColor(0xFF81769B);
        bill_langren_text.setTextColor(0xFF81769B);
        bill_haoren_text.setTextColor(0xFFFFEAFE);
        bill_meili_text.setTextColor(0xFF81769B);
        bill_gongxian_text.setTextColor(0xFF81769B);
    }

    /**
     * 魅力排行版被点击
     */
    private void clickCharm() {
        // Charm board: same highlight pattern with the bill_meili views selected.
        rank_url = WereWolfConstants.WWK_GET_CHARMRANK;
        bill_jingyan_bg.setVisibility(View.INVISIBLE);
        bill_langren_bg.setVisibility(View.INVISIBLE);
        bill_haoren_bg.setVisibility(View.INVISIBLE);
        bill_gongxian_bg.setVisibility(View.INVISIBLE);
        bill_meili_bg.setVisibility(View.VISIBLE);
        bill_tianti_bg.setVisibility(View.INVISIBLE);
        bill_team_bg.setVisibility(View.INVISIBLE);
        bill_team_text.setTextColor(0xFF81769B);
        bill_tianti_text.setTextColor(0xFF81769B);
        bill_jingyan_text.setTextColor(0xFF81769B);
        bill_langren_text.setTextColor(0xFF81769B);
        bill_haoren_text.setTextColor(0xFF81769B);
        bill_gongxian_text.setTextColor(0xFF81769B);
        bill_meili_text.setTextColor(0xFFFFEAFE);
    }

    /**
     * 皇冠
     */
    private void clickGongXian() {
        // Crown board: same highlight pattern with the bill_gongxian views selected.
        rank_url = WereWolfConstants.WWK_GET_CTRLRANK;
        bill_jingyan_bg.setVisibility(View.INVISIBLE);
        bill_langren_bg.setVisibility(View.INVISIBLE);
        bill_haoren_bg.setVisibility(View.INVISIBLE);
        bill_meili_bg.setVisibility(View.INVISIBLE);
        bill_tianti_bg.setVisibility(View.INVISIBLE);
        bill_gongxian_bg.setVisibility(View.VISIBLE);
        bill_team_bg.setVisibility(View.INVISIBLE);
        bill_team_text.setTextColor(0xFF81769B);
        bill_tianti_text.setTextColor(0xFF81769B);
        bill_jingyan_text.setTextColor(0xFF81769B);
        bill_langren_text.setTextColor(0xFF81769B);
        bill_haoren_text.setTextColor(0xFF81769B);
        bill_meili_text.setTextColor(0xFF81769B);
        bill_gongxian_text.setTextColor(0xFFFFEAFE);
    }

    /**
     * 天梯被点击
     */
    private void clickTianTi() {
        // Ladder board: same highlight pattern with the bill_tianti views selected.
        rank_url = WereWolfConstants.WWK_GET_CTRLRANK;
        bill_jingyan_bg.setVisibility(View.INVISIBLE);
        bill_langren_bg.setVisibility(View.INVISIBLE);
        bill_haoren_bg.setVisibility(View.INVISIBLE);
        bill_meili_bg.setVisibility(View.INVISIBLE);
        bill_gongxian_bg.setVisibility(View.INVISIBLE);
        bill_tianti_bg.setVisibility(View.VISIBLE);
        bill_team_bg.setVisibility(View.INVISIBLE);
        bill_team_text.setTextColor(0xFF81769B);
        bill_jingyan_text.setTextColor(0xFF81769B);
        bill_langren_text.setTextColor(0xFF81769B);
        bill_haoren_text.setTextColor(0xFF81769B);
        bill_meili_text.setTextColor(0xFF81769B);
        bill_gongxian_text.setTextColor(0xFF81769B);
        bill_tianti_text.setTextColor(0xFFFFEAFE);
    }


    /**
     * 战队点击
     */
    private void clickTeam() {
        // Team board: same highlight pattern with the bill_team views selected.
        rank_url = WereWolfConstants.WWK_GET_CTRLRANK;
        bill_jingyan_bg.setVisibility(View.INVISIBLE);
        bill_langren_bg.setVisibility(View.INVISIBLE);
        bill_haoren_bg.setVisibility(View.INVISIBLE);
        bill_meili_bg.setVisibility(View.INVISIBLE);
        bill_gongxian_bg.setVisibility(View.INVISIBLE);
        bill_tianti_bg.setVisibility(View.INVISIBLE);
        bill_team_bg.setVisibility(View.VISIBLE);
        bill_jingyan_text.setTextColor(0xFF81769B);
        bill_langren_text.setTextColor(0xFF81769B);
        bill_haoren_text.setTextColor(0xFF81769B);
        bill_meili_text.setTextColor(0xFF81769B);
        bill_gongxian_text.setTextColor(0xFF81769B);
        bill_tianti_text.setTextColor(0xFF81769B);
        bill_team_text.setTextColor(0xFFFFEAFE);
    }

    /**
     * Posts uid and login_token to the user-rank endpoint. With no cached user data, nothing is
     * requested and userBaseResult stays null, so the rank-based init methods draw nothing.
     */
    private void getUserBillboardInfo() {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            AppLog.i(TAG, "获取当前用户的排行榜  开始  " + WereWolfConstants.WWK_GET_USERRANK);
            client.post(WereWolfConstants.WWK_GET_USERRANK, params, new BaseJsonHttpResponseHandler<BillUserInfo>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected BillUserInfo parseResponse(String s, boolean b) throws Throwable {
                    AppLog.i(TAG, "获取user个人排行榜 结束  " + s);
                    Gson gson = new GsonBuilder().create();
                    BillUserInfo info;
                    try {
                        info = gson.fromJson(s, BillUserInfo.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        info = null;
                    }
                    return info;
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s, BillUserInfo billUserInfo) {
                    AppLog.i(TAG, "开始  向 handler 发送消息");
                    // Only a response carrying a rank map is kept; otherwise the personal row is
                    // left as it was.
                    if (billUserInfo != null && billUserInfo.getResult() != null && billUserInfo.getResult().getRankMap() != null) {
                        AppLog.i(TAG, "向 handler 发送消息  成功" + s);
                        userBaseResult = billUserInfo;
                        handler.sendEmptyMessage(INIT_MY_BILL);
                        // The title scroll is posted 10 ms later, after the INIT_MY_BILL message
                        // already queued, so the strip moves to the starting category once the row
                        // has been drawn.
                        handler.sendEmptyMessageDelayed(SCROLL_TITLE, 10);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s, BillUserInfo billUserInfo) {
                    // Failure is only logged; the personal row stays invisible unless another
                    // INIT_MY_BILL shows it.
                    AppLog.i(TAG, "怎么失败了呢");
                }
            });
        }
    }

    /**
     * 我的排行榜
     */
    private Handler handler = new Handler() {
        // Created with the no-argument constructor during activity construction, so messages run
        // on the main thread, and UI views can be touched here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Resets the row to the personal layout (avatar, name, level, gender visible; team
                // icon and no-team text hidden) before dispatching on position. The team branch
                // then replaces this layout with team data.
                case INIT_MY_BILL:
                    bill_myself_rel.setVisibility(View.VISIBLE);
                    bill_item_no_team.setVisibility(View.GONE);
                    bill_item_name.setVisibility(View.VISIBLE);
                    bill_item_level.setVisibility(View.VISIBLE);
                    bill_item_icon.setVisibility(View.VISIBLE);
                    bill_item_icon_team.setVisibility(View.GONE);
                    bill_item_name_short.setVisibility(View.VISIBLE);
                    bill_item_sex.setVisibility(View.VISIBLE);
                    if ("0".equals(position)) {   //狼人
                        initWolfInfo(current);
                    } else if ("1".equals(position)) {  //好人
                        initGoodInfo(current);
                    } else if ("2".equals(position)) {
                        initExpInfo(current);  //经验
                    } else if ("3".equals(position)) {   //魅力
                        initCharmInfo(current);
                    } else if ("4".equals(position)) {
                        initCtrlInfo(current);  //皇冠经验
                    } else if ("6".equals(position)) {
                        initContestInfo();  //天梯
                    } else if ("7".equals(position)) {
                        initTeamInfo();  //战队
                    }
                    // Runs for every category after the dispatch, so it sets bill_item_name_short
                    // last whenever INIT_MY_BILL is handled.
                    ShortNameUtils.formatShortName(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName(), bill_item_name_short);

                    break;
                // Scrolls the category strip so the selected label can be seen: charm 300 dp, good
                // 200 dp, experience and crown 500 dp, each converted to pixels by dip2px. Other
                // codes leave the strip where it is.
                case SCROLL_TITLE:
                    if (position.equals("3")) {
                        horizontal_scrollview.scrollTo(CommonUtils.dip2px(BillAllBoardActivity.this, 300), 0);
                    } else if (position.equals("1")) {
                        horizontal_scrollview.scrollTo(CommonUtils.dip2px(BillAllBoardActivity.this, 200), 0);
                    } else if (position.equals("2") || position.equals("4")) {
                        horizontal_scrollview.scrollTo(CommonUtils.dip2px(BillAllBoardActivity.this, 500), 0);
                    }
                    break;
                // On the team board, opens the member screen of the user's own team, and does
                // nothing without a team. On other boards, opens the user's own page through
                // OUIDActivity with the last flag set to true.
                case MY_RANK:
                    if (TextUtils.equals(position, "7")) {
                        if (WereWolfKilledApplication.getmUserBase().getUserinfo().isHasTeam()) {
                            ZhanDuiChengYuanActivity.startChengYuanActivity(BillAllBoardActivity.this, WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId(), WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName());
                        }
                    } else {
                        User user = new User();
                        user.setUid(WereWolfKilledApplication.getmUserBase().getUid());
                        user.setNickname(WereWolfKilledApplication.getmUserBase().getUid());
                        user.setHeadpicthumb(WereWolfKilledApplication.getmUserBase().getUid());
                        OUIDActivity.startActivity(BillAllBoardActivity.this, user.getUid(), user.getNickname(), user.getHeadpicthumb(), user.getHeadbox(), WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName(), true);
                    }
                    break;
            }
        }
    };

    /**
     * 获取天梯信息
     */
    private int myScore = 0;
    private int myRank = 0;
    /**
     * Handed to every fragment. Each report stores both values and redraws the row for the current
     * position, so the most recent report wins.
     */
    private BillFragment.TianTiCallBack callback = new BillFragment.TianTiCallBack() {
        @Override
        public void getTianTiContent(int score, int myrank) {
            myScore = score;
            myRank = myrank;
            handler.sendEmptyMessage(INIT_MY_BILL);
        }
    };


    /**
     * Shows only the overall experience score and rank, whatever page is selected. A rank of 0 is
     * shown as unranked, otherwise the rank followed by a dot, such as "57.".
     */
    private void initExpInfo(int current) {
        if (userBaseResult != null) {
            bill_item_no_team.setVisibility(View.GONE);
            bill_item_charm_name.setText("经验 ");
            bill_item_charm.setText(userBaseResult.getResult().getRankMap().getExp_score() + "");
            if (userBaseResult.getResult().getRankMap().getExp_rank() != 0) {
                bill_item_position.setText(userBaseResult.getResult().getRankMap().getExp_rank() + ".");
            } else {
                bill_item_position.setText("未上榜");
            }
        }
    }

    /**
     * Needs no server data of its own; it reads the values pushed through callback. For example,
     * myRank 12 gives "12.", and 0 gives unranked.
     */
    private void initContestInfo() {
        bill_item_no_team.setVisibility(View.GONE);
        bill_item_charm_name.setText("积分 ");
        bill_item_charm.setText(myScore + "");
        if (myRank == 0)
            bill_item_position.setText("未上榜");
        else {
            bill_item_position.setText(myRank + ".");
        }

    }

    /**
     * Draws the team version of the row. With team data it shows the team's integral, name and
     * level, removes the level background and hides the personal avatar and gender. The short name
     * is split on "#": "ABC#FF0000" shows "[ABC]" in colour #FF0000, while "ABC" shows "[ABC]" in
     * the default colour. Text after the "#" must be a colour that Color.parseColor accepts, or
     * that call throws. Without data it shows the no-team placeholder and the default team icon.
     */
    private void initTeamInfo() {
        bill_item_icon_team.setVisibility(View.VISIBLE);
        if (teamDetailItem != null) {
            bill_item_charm_name.setText("天梯总分 ");
            bill_item_charm.setText(teamDetailItem.getTeamInfo().getIntegral() + "");
            if (myScore == 1000) {
                bill_item_position.setText("未上榜");
            } else bill_item_position.setText(myScore + ".");
            bill_item_name.setText(teamDetailItem.getTeamInfo().getName());
            bill_item_level.setBackground(null);
            bill_item_level.setText("Lv." + teamDetailItem.getTeamInfo().getTeamLv());
            bill_item_no_team.setVisibility(View.GONE);
            bill_item_name.setVisibility(View.VISIBLE);
            bill_item_level.setVisibility(View.VISIBLE);
            bill_item_icon.setVisibility(View.GONE);
            bill_item_name_short.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(teamDetailItem.getTeamInfo().getShortName())) {
                String shortName = teamDetailItem.getTeamInfo().getShortName();
                if (shortName.split("#").length > 1) {
                    bill_item_name_short.setTextColor(Color.parseColor("#" + shortName.split("#")[1]));
                }
                bill_item_name_short.setText("[" + shortName.split("#")[0] + "]");
            }
            bill_item_sex.setVisibility(View.GONE);
            WereWolfKilledApplication.displayImage(teamDetailItem.getTeamInfo().getIcon(), bill_item_icon_team);
        } else {
            bill_item_name_short.setVisibility(View.GONE);
            bill_item_no_team.setVisibility(View.VISIBLE);
            bill_item_name.setVisibility(View.GONE);
            bill_item_level.setVisibility(View.GONE);
            bill_item_position.setText("");
            bill_item_charm_name.setText("");
            bill_item_charm.setText("");
            bill_item_sex.setVisibility(View.GONE);
            bill_item_icon.setVisibility(View.GONE);
            bill_item_icon_team.setBackgroundResource(R.drawable.zhandui_normal);
        }
    }

    /**
     * Picks the rank and score pair for the werewolf board by current: 4 reads the total fields, 3
     * the month fields, 2 the getWolf_weak_* pair and 1 the day fields. A rank of 0 becomes
     * unranked. A current outside 1 to 4 leaves the row's texts as they were.
     */
    private void initWolfInfo(int current) {
        if (userBaseResult != null) {
            bill_item_no_team.setVisibility(View.GONE);
            bill_item_charm_name.setText("狼人胜场 ");
            if (current == 4) {
                if (userBaseResult.getResult().getRankMap().getWolf_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getWolf_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getWolf_score() + "");
            } else if (current == 3) {
                if (userBaseResult.getResult().getRankMap().getWolf_month_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getWolf_month_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getWolf_month_score() + "");
            } else if (current == 2) {
                if (userBaseResult.getResult().getRankMap().getWolf_weak_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getWolf_weak_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getWolf_weak_score() + "");
            } else if (current == 1) {
                if (userBaseResult.getResult().getRankMap().getWolf_day_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getWolf_day_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getWolf_day_score() + "");
            }
        }
    }

    /**
     * Same mapping as initWolfInfo for the good board, reading the getGood_* pairs: 4 total, 3
     * month, 2 weak, 1 day, with rank 0 shown as unranked.
     */
    private void initGoodInfo(int current) {
        if (userBaseResult != null) {
            bill_item_no_team.setVisibility(View.GONE);
            bill_item_charm_name.setText("好人胜场 ");
            if (current == 4) {
                if (userBaseResult.getResult().getRankMap().getGood_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getGood_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getGood_score() + "");
            } else if (current == 3) {
                if (userBaseResult.getResult().getRankMap().getGood_month_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getGood_month_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getGood_month_score() + "");
            } else if (current == 2) {
                if (userBaseResult.getResult().getRankMap().getGood_weak_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getGood_weak_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getGood_weak_score() + "");
            } else if (current == 1) {
                if (userBaseResult.getResult().getRankMap().getGood_day_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getGood_day_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getGood_day_score() + "");
            }
        }
    }

    /**
     * Same mapping for the charm board, reading the getCharm_* pairs, with rank 0 shown as
     * unranked.
     */
    private void initCharmInfo(int current) {
        if (userBaseResult != null) {
            bill_item_no_team.setVisibility(View.GONE);
            bill_item_charm_name.setText("魅力 ");
            if (current == 4) {
                if (userBaseResult.getResult().getRankMap().getCharm_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getCharm_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getCharm_score() + "");
            } else if (current == 3) {
                if (userBaseResult.getResult().getRankMap().getCharm_month_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getCharm_month_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getCharm_month_score() + "");
            } else if (current == 2) {
                if (userBaseResult.getResult().getRankMap().getCharm_weak_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getCharm_weak_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getCharm_weak_score() + "");
            } else if (current == 1) {
                if (userBaseResult.getResult().getRankMap().getCharm_day_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getCharm_day_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getCharm_day_score() + "");
            }
        }
    }

    /**
     * Same mapping for the crown board, reading the getCtrl_* pairs, with rank 0 shown as
     * unranked.
     */
    private void initCtrlInfo(int current) {
        if (userBaseResult != null) {
            bill_item_charm_name.setText("皇冠经验 ");
            bill_item_no_team.setVisibility(View.GONE);
            if (current == 4) {
                if (userBaseResult.getResult().getRankMap().getCtrl_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getCtrl_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getCtrl_score() + "");
            } else if (current == 3) {
                if (userBaseResult.getResult().getRankMap().getCtrl_month_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getCtrl_month_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getCtrl_month_score() + "");
            } else if (current == 2) {
                if (userBaseResult.getResult().getRankMap().getCtrl_weak_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getCtrl_weak_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getCtrl_weak_score() + "");
            } else if (current == 1) {
                if (userBaseResult.getResult().getRankMap().getCtrl_day_rank() != 0) {
                    bill_item_position.setText(userBaseResult.getResult().getRankMap().getCtrl_day_rank() + ".");
                } else {
                    bill_item_position.setText("未上榜");
                }
                bill_item_charm.setText(userBaseResult.getResult().getRankMap().getCtrl_day_score() + "");
            }
        }

    }

    /**
     * Posts uid, the match token and teamId to the team-detail endpoint. The result is stored even
     * when another board is open; the team row is redrawn at once only if the team board is
     * current, and otherwise on the next team INIT_MY_BILL.
     */
    private void getDetailMessage() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams p = new RequestParams();
        p.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        p.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        p.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
        client.post(WereWolfConstants.WWK_GET_TEAMDETAIL, p, new BaseJsonHttpResponseHandler<TeamDetailBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected TeamDetailBean parseResponse(String s, boolean b) throws Throwable {
                AppLog.logE("lishi", s);
                Gson gson = new GsonBuilder().create();
                TeamDetailBean userBillInfoBean;
                try {
                    userBillInfoBean = gson.fromJson(s, TeamDetailBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    userBillInfoBean = null;
                }
                return userBillInfoBean;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, TeamDetailBean team) {
                if (team != null && team.getResult() != null && team.getResult().getData() != null && team.getResult().getData() != null) {
                    teamDetailItem = team.getResult().getData();
                    if (TextUtils.equals(position, "7")) {
                        initTeamInfo();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, TeamDetailBean team) {
            }
        });
    }


    /**
     * Serves the four fixed fragments in order. FragmentPagerAdapter calls getItem only when a
     * page is first created, so onClick talks to the stored fragment references rather than going
     * through the adapter.
     */
    class BillBoardAdapter1 extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public BillBoardAdapter1(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Lists contest names for the ladder time dropdown. getItem returns the row index rather than
     * the bean; the item-click handler reads the config list directly by position.
     */
    private class MyAdapter extends BaseAdapter {
        ArrayList<TianTiCfgBean.ResultBean.ContestListBean> list;

        public MyAdapter(ArrayList<TianTiCfgBean.ResultBean.ContestListBean> contestList) {
            list = contestList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the row view through the ViewHolder kept in its tag, inflating a new row only
         * when the recycled view is null.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(BillAllBoardActivity.this, R.layout.tianti_select_list_item, null);
                holder.tianti_select_item_text = (TextView) view.findViewById(R.id.tianti_select_item_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tianti_select_item_text.setText(list.get(position).getName() + "");
            return view;
        }

        class ViewHolder {
            TextView tianti_select_item_text;
        }
    }

    /**
     * Lists grade values for the ladder grade dropdown, showing each through the duanwei map
     * instead of the raw number.
     */
    private class MyAdapter1 extends BaseAdapter {
        ArrayList<Integer> list;

        public MyAdapter1(ArrayList<Integer> gradeList) {
            list = gradeList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(BillAllBoardActivity.this, R.layout.tianti_select_list_item, null);
                holder.tianti_select_item_text = (TextView) view.findViewById(R.id.tianti_select_item_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The map value for the string key is cast to CharSequence, so values must be text; a
            // missing key gives null.
            holder.tianti_select_item_text.setText((CharSequence) WereWolfKilledApplication.getmDuanweiJifenMap().get("" + list.get(position)));
            return view;
        }

        class ViewHolder {
            TextView tianti_select_item_text;
        }
    }

}
