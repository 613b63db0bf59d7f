/*
 * Shows a player's record screen: a header with name, short name, avatar and optional frame taken
 * from launch extras, a three-page ViewPager of fragments, and a share panel. The static starters
 * pack the extras, and onCreate reads them back. It builds the three fragments from the launching
 * uid and a viewed uid, which falls back to uid when "viewuid" is empty, and routes every title,
 * back, help and share control to onClick. Tab taps and page swipes both go through
 * setTitleSelect, so the highlight follows the current page. Opening the share panel snapshots the
 * root view into bitmap, which the five share targets then send.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.RecordUserInfo;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.fragment.DuizhanJiluFragment;
import com.aldano.werewolfkilled.fragment.ShenfenXiangqingFragment;
import com.aldano.werewolfkilled.fragment.ZhanjiTongjiFragment;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.util.common.UmengShareUtils;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ZhanjiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the three pages in tab order. The adapter reads from this list, and instantiateItem
     * overwrites each entry with the fragment the FragmentManager actually attached, so the cast
     * on index 0 in onPageSelected reaches the live instance.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private RelativeLayout mBack;
    private ImageView mHelp;
    private CircularAvatarView mAvatar;
    private ImageView mLevel;
    private ViewPager mViewPager;

    private TextView title1;
    private TextView title2;
    private TextView title3;

    private TextView mTitle;
    private TextView mName;

    private ImageView iconLeft;
    private ImageView iconCenter;
    private ImageView iconRight;

    private RelativeLayout shareWX;
    private RelativeLayout shareQQ;
    private RelativeLayout shareWXC;
    private RelativeLayout shareQQC;
    private RelativeLayout shareSina;
    private View share_content;
    private TextView zhanji_shortname;

    /**
     * Snapshot taken when the share panel is opened. It is null until then, and it is what every
     * share target sends.
     */
    private Bitmap bitmap;

    private FragmentPagerAdapter mAdapter;

    public RecordUserInfo recordUserInfo;
    private String shortname;//短靓号


    /**
     * viewuid is stored only when non-empty, so onCreate reads null for an absent or empty value
     * and treats the screen as the user's own record.
     */
    public static void startZhanjiActivity(Context context, String uid, String viewuid, String name, String avatar, String headbox,String shortname) {
        Intent intent = new Intent(context, ZhanjiActivity.class);
        intent.putExtra("uid", uid);
        if (!TextUtils.isEmpty(viewuid)) {
            intent.putExtra("viewuid", viewuid);
        }
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("headbox", headbox);
        intent.putExtra("shortname", shortname);
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as startZhanjiActivity plus fromtianti=true. That flag makes onCreate
     * open on the third page and is also passed to ShenfenXiangqingFragment.
     */
    public static void startZhanjiActivityFromTianti(Context context, String uid, String viewuid, String name, String avatar, String headbox,String shortname) {
        Intent intent = new Intent(context, ZhanjiActivity.class);
        intent.putExtra("uid", uid);
        if (!TextUtils.isEmpty(viewuid)) {
            intent.putExtra("viewuid", viewuid);
        }
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("headbox", headbox);
        intent.putExtra("shortname", shortname);
        intent.putExtra("fromtianti", true);
        context.startActivity(intent);
    }


    /**
     * Has no viewuid, so the screen shows the own-record title and each fragment receives uid for
     * both ids.
     */
    public static void startZhanjiActivity(Context context, String uid, String name, String avatar, String headbox,String shortname) {
        startZhanjiActivity(context, uid, null, name, avatar, headbox,shortname);
    }

    /**
     * Maps levels 0 to 5 to badge drawables in ascending order; for example, 3 shows
     * img_zhanji_aa. Any other value leaves the current image in place. It needs mLevel, which is
     * only assigned in onCreate.
     */
    public void setLevel(int level) {
        if (level == 0) {
            mLevel.setImageResource(R.drawable.img_zhanji_b);
        } else if (level == 1) {
            mLevel.setImageResource(R.drawable.img_zhanji_bb);
        } else if (level == 2) {
            mLevel.setImageResource(R.drawable.img_zhanji_a);
        } else if (level == 3) {
            mLevel.setImageResource(R.drawable.img_zhanji_aa);
        } else if (level == 4) {
            mLevel.setImageResource(R.drawable.img_zhanji_s);
        } else if (level == 5) {
            mLevel.setImageResource(R.drawable.img_zhanji_ss);
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhanji);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBack = (RelativeLayout) findViewById(R.id.zhanji_back);
        mHelp = (ImageView) findViewById(R.id.zhanji_help);
        zhanji_shortname = (TextView) findViewById(R.id.zhanji_shortname);
        mName = (TextView) findViewById(R.id.zhanji_name);
        mTitle = (TextView) findViewById(R.id.zhanji_title);
        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        title3 = (TextView) findViewById(R.id.title3);
        iconLeft = (ImageView) findViewById(R.id.icon_left);
        iconCenter = (ImageView) findViewById(R.id.icon_center);
        iconRight = (ImageView) findViewById(R.id.icon_right);
        share_content = findViewById(R.id.share_content);

        shareWX = (RelativeLayout) findViewById(R.id.layout_share_wx);
        shareWXC = (RelativeLayout) findViewById(R.id.layout_share_wxcircle);
        shareQQ = (RelativeLayout) findViewById(R.id.layout_share_qq);
        shareQQC = (RelativeLayout) findViewById(R.id.layout_share_qqcircle);
        shareSina = (RelativeLayout) findViewById(R.id.layout_share_sina);

        // The raw extra goes straight to formatShortName, so it may be null when a caller passed
        // none.
        shortname = getIntent().getStringExtra("shortname");
        ShortNameUtils.formatShortName(shortname, zhanji_shortname);
        // An empty or missing viewuid means the user is viewing their own record, which picks the
        // title text.
        if (TextUtils.isEmpty(getIntent().getStringExtra("viewuid"))) {
            mTitle.setText("我的战绩");
        } else {
            mTitle.setText("战绩");
        }
        mAvatar = (CircularAvatarView) findViewById(R.id.zhanji_avatar);
        mLevel = (ImageView) findViewById(R.id.zhanji_dengji);
        mName.setText(getIntent().getStringExtra("name"));

        WereWolfKilledApplication.displayImage(getIntent().getStringExtra("avatar"), mAvatar.getAvatar());
        // With no headbox, the frame image is set to transparent, so the avatar shows no frame.
        if (TextUtils.isEmpty(getIntent().getStringExtra("headbox"))) {
            mAvatar.getTouxiangkuang().setImageResource(R.color.transparent);
        } else {
            WereWolfKilledApplication.displayImage(getIntent().getStringExtra("headbox"), mAvatar.getTouxiangkuang());
        }
        mViewPager = (ViewPager) findViewById(R.id.zhanji_viewpager);
        // Each fragment gets uid plus the viewed id; with uid "a" and no viewuid, both arguments
        // are "a".
        mFragments.add(ZhanjiTongjiFragment.newInstance(getIntent().getStringExtra("uid"), TextUtils.isEmpty(getIntent().getStringExtra("viewuid")) ? getIntent().getStringExtra("uid") : getIntent().getStringExtra("viewuid")));
        mFragments.add(DuizhanJiluFragment.newInstance(getIntent().getStringExtra("uid"),
                TextUtils.isEmpty(getIntent().getStringExtra("viewuid")) ? getIntent().getStringExtra("uid") : getIntent()
                        .getStringExtra("viewuid")));
        // Only this page also receives fromtianti, defaulting to false when the extra is missing.
        mFragments.add(ShenfenXiangqingFragment.newInstance(getIntent().getStringExtra("uid"),
                TextUtils.isEmpty(getIntent().getStringExtra("viewuid")) ? getIntent().getStringExtra("uid") : getIntent().getStringExtra("viewuid"),
                getIntent().getBooleanExtra("fromtianti", false)));
        // The adapter is an inner class and reads mFragments directly, so the list must be filled
        // before this line.
        mAdapter = new MyViewPaperAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //当滑动到指定选项卡时候  如果position为0，就是战绩统计，调用其progressbar方法
                if (position == 0 && mFragments != null && mFragments.size() != 0) {
                    ((ZhanjiTongjiFragment) mFragments.get(0)).setProgressView();
                }
                // Runs after the page-0 refresh, so the highlight follows swipes as well as taps.
                setTitleSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        title3.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mHelp.setOnClickListener(this);
        shareWX.setOnClickListener(this);
        shareWXC.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareQQC.setOnClickListener(this);
        shareSina.setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.share_content).setOnClickListener(this);

        // The ViewPager starts on page 0 and fires no onPageSelected for that first page, so the
        // highlight is set here by hand. From the fromtianti starter it jumps to page 2 instead.
        if (getIntent().getBooleanExtra("fromtianti", false)) {
            setTitleSelect(2);
            mViewPager.setCurrentItem(2, true);
        } else {
            setTitleSelect(0);
        }
    }

    /**
     * Each title's text gets colour cffe7fe when its index equals position and c81769b otherwise.
     * The selected title gets bg_zhanji_title while the other two are cleared, and the three icons
     * swap to match. A position outside 0 to 2 greys every title and icon but leaves the
     * backgrounds as they were.
     */
    private void setTitleSelect(int position) {
        title1.setTextColor(position == 0 ? getResources().getColor(R.color.cffe7fe) : getResources().getColor(R.color.c81769b));
        title2.setTextColor(position == 1 ? getResources().getColor(R.color.cffe7fe) : getResources().getColor(R.color.c81769b));
        title3.setTextColor(position == 2 ? getResources().getColor(R.color.cffe7fe) : getResources().getColor(R.color.c81769b));
        if (position == 0) {
            title1.setBackgroundResource(R.drawable.bg_zhanji_title);
            title2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            title3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else if (position == 1) {
            title2.setBackgroundResource(R.drawable.bg_zhanji_title);
            title1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            title3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else if (position == 2) {
            title3.setBackgroundResource(R.drawable.bg_zhanji_title);
            title2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            title1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        iconLeft.setImageResource(position == 0 ? R.drawable.img_zhanji_tab_select : R.drawable.img_zhanji_tab_unselect);
        iconCenter.setImageResource(position == 1 ? R.drawable.img_zhanji_tab_select : R.drawable.img_zhanji_tab_unselect);
        iconRight.setImageResource(position == 2 ? R.drawable.img_zhanji_tab_select : R.drawable.img_zhanji_tab_unselect);
    }


    /**
     * Goes to the root view, so the capture is the whole window as drawn at that moment, not just
     * the clicked view.
     */
    private Bitmap getCacheBitmap(View screenView) {
        View view = screenView.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share panel; only a second press leaves the screen.
        if (share_content != null && share_content.getVisibility() == View.VISIBLE) {
            share_content.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a click that comes too soon after the last one; this covers tabs, share targets
        // and the panel toggle alike.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title1:
                // Sets the highlight first. setCurrentItem then fires onPageSelected only when the
                // page actually changes, and that sets it again and refreshes page 0.
                setTitleSelect(0);
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.title2:
                setTitleSelect(1);
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.title3:
                setTitleSelect(2);
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.zhanji_back:
                finish();
                break;
            case R.id.zhanji_help:
                // The dialog's listener does nothing on either action, so it only shows text. The
                // tag "pingjibiaozhun" names it in the FragmentManager.
                CommentDialogFragment.newInstance(true, false, "评级标准", "系统将根据您的表现对您的总体实力以及各个身份的表现进行评级，最低级为B级，最高级为S+", new CommentDialogFragment.IDilaogListener() {
                    @Override
                    public void onAction() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getSupportFragmentManager(), "pingjibiaozhun");
                break;
            case R.id.layout_share_wx:
                // Sends the snapshot as both the image and its thumbnail. It relies on bitmap
                // having been captured when the share panel was opened.
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.WEIXIN, bitmap, bitmap);
                break;
            case R.id.layout_share_wxcircle:
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, bitmap);
                break;
            case R.id.layout_share_qq:
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.QQ, bitmap, bitmap);
                break;
            case R.id.layout_share_qqcircle:
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.QZONE, bitmap, bitmap);
                break;
            case R.id.layout_share_sina:
                UmengShareUtils.shareLocalBitmap(this, SHARE_MEDIA.SINA, bitmap, bitmap);
                break;
            // Tapping the panel itself or the share button toggles the panel: a visible panel
            // closes, a hidden one is captured and then shown.
            case R.id.share_content:
            case R.id.btn_share:
                if (share_content.getVisibility() == View.VISIBLE) {
                    share_content.setVisibility(View.GONE);
                } else {
                    // The snapshot is taken while the panel is still hidden, so the panel is not
                    // in the image. It appears 300 ms later.
                    bitmap = getCacheBitmap(v);
                    share_content.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            share_content.setVisibility(View.VISIBLE);
                        }
                    }, 300L);
                }
                break;
        }
    }

    /**
     * FragmentPagerAdapter keeps its fragments in the FragmentManager and calls getItem only when
     * no fragment exists yet for a position. After recreation it can therefore hand back restored
     * fragments that differ from those in mFragments.
     */
    class MyViewPaperAdapter extends FragmentPagerAdapter {

        public MyViewPaperAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Writes the attached fragment back into the list, so index-based access such as the
            // ZhanjiTongjiFragment cast talks to the instance that is on screen.
            mFragments.set(position, fragment);
            return fragment;
        }
    }
}
