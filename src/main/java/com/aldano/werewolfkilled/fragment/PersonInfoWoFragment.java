/*
 * Shows the stored user's own profile page: a header with nickname, team short name, gender, level
 * badge, crown level, city, ID and a photo grid, above a two-page pager whose current page decides
 * which child scrolls under the collapsing header. onCreateView wires every view through initView
 * first, then getUserCenter posts the stored uid and login token. On success the response fields
 * are copied into the application's cached UserInfo, and initData redraws the header and grid from
 * that cache. A "shuaxin" broadcast repeats the same fetch, and the album list is shared with the
 * grid adapter, so it is refilled in place.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.PhotoListActivity;
import com.aldano.werewolfkilled.activity.UserInfoEditNewActivity;
import com.aldano.werewolfkilled.adapter.WodeGridAdapter;
import com.aldano.werewolfkilled.bean.CenterBase;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.util.common.animation.AnimationUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.headerviewpager.HeaderViewPager;
import com.aldano.werewolfkilled.view.headerviewpager.HeaderViewPagerFragment;

import java.util.ArrayList;

import org.apache.http.Header;

public class PersonInfoWoFragment extends BaseFragment {

    /**
     * Log tag used by getUserCenter when the request starts and when the raw response is parsed.
     */
    public static final String TAG="WWK PersonInfoFragment";
    /**
     **********************************顶部栏相关*****************************************
     */
    private ImageView iv_person_gender;//头部显示性别图标
    private TextView tv_person_lv;
    /**
     * initData fills this as "ID:" followed by an ID, and onClickCopy relies on that colon to cut
     * out the part it copies.
     */
    private TextView tv_person_uid;//luckId 或者 userid
    private TextView tv_person_crown_lv;//王冠等级
    /**
     **********************************切换按钮相关*****************************************
     */
    private RelativeLayout rl_zhuye_layout;
    private RelativeLayout rl_dongtai_layout;
    /**
     * Hidden by initData whenever the user has no city, so it takes no room in the header.
     */
    private TextView mTvPersoLocation;


    private TextView dongtai_text;
    private ImageView dongtai_line;
    private TextView zhuye_text;
    private ImageView zhuye_line;
    /**
     * Highlights the tab for pager page 0: white text and a visible underline for that tab, grey
     * text and a hidden underline for the other one.
     */
    private void dongtaiVisiable() {
        dongtai_text.setTextColor(Color.parseColor("#ffffff"));
        zhuye_text.setTextColor(Color.parseColor("#a4a1c2"));
        dongtai_line.setVisibility(View.VISIBLE);
        zhuye_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of dongtaiVisiable for pager page 1; the two must stay opposite so exactly one tab
     * looks selected.
     */
    private void zhuyeVisiable() {
        dongtai_text.setTextColor(Color.parseColor("#a4a1c2"));
        zhuye_text.setTextColor(Color.parseColor("#ffffff"));
        dongtai_line.setVisibility(View.INVISIBLE);
        zhuye_line.setVisibility(View.VISIBLE);
    }
    private GridView wode_gridview;
    private WodeGridAdapter adapter;
    /**
     * Backing list handed by reference to WodeGridAdapter, so initData clears and refills this
     * same object and then notifies the adapter; assigning a new list here would leave the grid
     * showing the old one.
     */
    ArrayList<String> album = new ArrayList<>();
    private HeaderViewPager scrollableLayout;
    private ViewPager viewPager;
    /**
     * Page order matters: index 0 is the feed fragment and index 1 is WodeWoFragment, and the tab
     * click handlers, the highlight switch and ContentAdapter all assume this order.
     */
    private ArrayList<HeaderViewPagerFragment> fragments;

    private RelativeLayout enter_bianji;
    private TextView wode_shortname;
    private TextView wode_name;
    private RelativeLayout wode_rel;
    private RelativeLayout wode_grid_rel;

    /**
     * Shown when a request starts and hidden again on both success and failure.
     */
    private LinearLayout loading_layout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_info_wo, null, false);
        initView(view);

        // initView must run before this call, because the response callbacks touch loading_layout
        // and the header views it assigns.
        getUserCenter(WereWolfKilledApplication.getmUserBase().getUid());
        // Sets the starting highlight to match page 0, which the pager selects at the end of
        // initView.
        dongtaiVisiable();
        return view;
    }

    private void initView(View view) {
        dongtai_text = view.findViewById(R.id.dongtai_text);
        dongtai_line = view.findViewById(R.id.dongtai_line);
        zhuye_text = view.findViewById(R.id.zhuye_text);
        zhuye_line = view.findViewById(R.id.zhuye_line);
        loading_layout = view.findViewById(R.id.loading_layout);
        iv_person_gender = (ImageView)view.findViewById(R.id.iv_person_gender);
        tv_person_crown_lv = (TextView)view.findViewById(R.id.tv_person_crown_lv);
        mTvPersoLocation = view.findViewById(R.id.tv_person_location);
        tv_person_lv = (TextView)view.findViewById(R.id.tv_person_lv);
        tv_person_uid = (TextView) view.findViewById( R.id.tv_person_uid);
        rl_zhuye_layout = (RelativeLayout) view.findViewById(R.id.rl_zhuye_layout);
        rl_dongtai_layout = (RelativeLayout) view.findViewById(R.id.rl_dongtai_layout);

        wode_gridview = (GridView)view.findViewById(R.id.wode_gridview);
        wode_rel = (RelativeLayout)view.findViewById(R.id.wode_rel);

        // Sizes the grid to one row of four cells across the screen minus 20dp, e.g. a 1080px
        // screen at density 3 gives (1080 - 60) / 4 = 255px; the enclosing layout then gets 255 +
        // 96dp (288px) = 543px. The params are changed in place before the first layout pass.
        ViewGroup.LayoutParams lp =  wode_gridview.getLayoutParams();
        lp.height = (WereWolfKilledApplication.getScreenWidth(getActivity())- CommonUtils.dip2px(getActivity(),20))/4;
        ViewGroup.LayoutParams lp1 =  wode_rel.getLayoutParams();
        lp1.height = (WereWolfKilledApplication.getScreenWidth(getActivity())- CommonUtils.dip2px(getActivity(),20))/4 + CommonUtils.dip2px(getActivity(),96);

        adapter = new WodeGridAdapter(getActivity(),album,WereWolfKilledApplication.getScreenWidth(getActivity()));
        wode_gridview.setAdapter(adapter);
        enter_bianji = (RelativeLayout) view.findViewById( R.id.enter_bianji);
        wode_shortname = (TextView) view.findViewById( R.id.wode_shortname);
        // Fills the team short name from the cached user at once; initData repeats this after the
        // network data arrives.
        ShortNameUtils.formatShortName(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName(), wode_shortname);
        wode_name = (TextView) view.findViewById( R.id.wode_name);
        wode_name.setText(""+ WereWolfKilledApplication.getmUserBase().getNickname());

        fragments = new ArrayList<>();
        // Both arguments are the stored user's uid, so the feed shows this user's own posts.
        fragments.add(DongTaiFragment.newDongTaiFragment( WereWolfKilledApplication.getmUserBase().getUid(), WereWolfKilledApplication.getmUserBase().getUid()));
        fragments.add(new WodeWoFragment());

        scrollableLayout = (HeaderViewPager) view.findViewById( R.id.scrollableLayout);
        viewPager = (ViewPager) view.findViewById( R.id.viewPager);

        // Child fragment manager because the pages are fragments nested inside this fragment.
        viewPager.setAdapter(new ContentAdapter(getChildFragmentManager()));
        // Set directly because selecting page 0 while it is already current does not fire
        // onPageSelected, so the header would otherwise have no scroll container at start.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));


        rl_zhuye_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "zhuye" tab maps to page 1 and the "dongtai" tab to page 0, matching the
                // order of the fragments list.
                viewPager.setCurrentItem(1);
            }
        });
        rl_dongtai_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Each page change hands the header the new page's scroll container and moves the
                // tab highlight with it.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
                if (position == 0){
                    dongtaiVisiable();
                }else {
                    zhuyeVisiable();
                }
            }
        });
        viewPager.setCurrentItem(0);

        enter_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //用户信息编辑
                //动画
                AnimationUtils.getInstance().appButtonClickAnimation(v);
                Intent mIntent1=new Intent(getActivity(),UserInfoEditNewActivity.class);
                startActivity(mIntent1);
            }
        });
        // An empty album ignores taps. With exactly four photos every cell opens the photo viewer
        // at the tapped index. With fewer, a position equal to the album size is past the last
        // photo and opens the profile editor. For example, with two photos, positions 0 and 1 open
        // the viewer and position 2 opens the editor.
        wode_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (album.size() == 0){

                }else {
                    if (album.size() == 4){
                        PhotoListActivity.startActivity(getActivity(),album,position,"");
                    }else {
                        if(album.size() == position){
                            Intent mIntent1=new Intent(getActivity(),UserInfoEditNewActivity.class);
                            startActivity(mIntent1);
                        }else {
                            PhotoListActivity.startActivity(getActivity(),album,position,"");
                        }
                    }
                }
            }
        });
    }

    /**
     * Every caller passes the stored user's own uid, so "uid" and "viewuid" carry the same value;
     * viewuid is only sent when the argument is non-empty.
     */
    private void getUserCenter(String uid) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        if (!TextUtils.isEmpty(uid)) {
            params.put("viewuid", uid);
        }
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG,"开始获取他人信息数据  "+WereWolfConstants.WWK_GET_USERCENTER);
        client.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {
            @Override
            public void onStart() {
                super.onStart();
                loading_layout.setVisibility(View.VISIBLE);
            }

            @Override
            protected CenterBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG,"返回数据解析  "+rawJsonData);
                CenterBaseResult centerBase = null;
                Gson gson = new GsonBuilder().create();
                try {
                    centerBase = gson.fromJson(rawJsonData, CenterBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return centerBase;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {
                loading_layout.setVisibility(View.GONE);
                // A null body or a missing result both fall through to the server-error toast, and
                // the cached user is left untouched.
                if(response != null && response.getResult() != null){
                    CenterBase center = response.getResult();
                    // Copies the center fields one by one into the cached UserInfo. A new field
                    // from this response only reaches the cache, and the other screens that read
                    // it, if a setter line for it is added here.
                    UserInfo userInfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    userInfo.setAlbum(center.getCenter().getAlbum());
                    userInfo.setBackground(center.getCenter().getBackground());
                    userInfo.setBirthday(center.getCenter().getBirthday());
                    userInfo.setCity(center.getCenter().getCity());
                    userInfo.setHeadpic(center.getCenter().getHeadpic());
                    userInfo.setHeadpicthumb(center.getCenter().getHeadpicthumb());
                    userInfo.setExp(center.getCenter().getExp());
                    userInfo.setGender(center.getCenter().getGender());
                    userInfo.setLv(center.getCenter().getLv());
                    userInfo.setMaxexp(center.getCenter().getMaxexp());
                    userInfo.setNickname(center.getCenter().getNickname());
                    userInfo.setSeat(center.getCenter().getSeat());
                    userInfo.setSignature(center.getCenter().getSignature());
                    userInfo.setTitle(center.getCenter().getTitle());
                    userInfo.setUid(center.getCenter().getUid());
                    userInfo.setLuckId(center.getCenter().getLuckId());
                    userInfo.setFansTotal(center.getCenter().getFansTotal());
                    userInfo.setFollowsTotal(center.getCenter().getFollowsTotal());
                    userInfo.setAchievementNum(center.getCenter().getAchievementNum());
                    userInfo.setCharmNum(center.getCenter().getCharmNum());
                    userInfo.setCharmNumAvailable(center.getCenter().getCharmNumAvailable());
                    userInfo.setCrownlv(center.getCenter().getCrownlv());
                    userInfo.setTeamShortName(center.getCenter().getTeamShortName());
                    userInfo.setTeamId(center.getCenter().getTeamId());
                    userInfo.setHasTeam(center.getCenter().isHasTeam());
                    UserBase userBase = WereWolfKilledApplication.getmUserBase();
                    userBase.setUserinfo(userInfo);
                    WereWolfKilledApplication.setmUserBase(userBase);
                    // Redraws from the stored copy just written, so the header shows exactly what
                    // the cache now holds.
                    initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
                }else {
                    MyToastUtils.makeToast(getActivity(), "服务器异常，获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CenterBaseResult errorResponse) {
                // Network or HTTP failure: the cache and header keep their previous values, and
                // only the loading overlay is removed.
                MyToastUtils.makeToast(getActivity(), "网络异常，获取用户信息失败！");
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Renders the header and grid from the given UserInfo after first broadcasting an update
     * action to other listeners in the app. It runs after each successful fetch, so every step
     * here must be safe to repeat.
     */
    private void initData(UserInfo u) {
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_ui");
        wode_name.setText(""+ u.getNickname());
        ShortNameUtils.formatShortName(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName(), wode_shortname);
        album.clear();
        // With no album the grid shows a single entry, the user's head picture from UserBase.
        // Otherwise the comma list is split, so "a.jpg,b.jpg" gives two entries, and trailing
        // empty pieces are dropped by String.split.
        if (TextUtils.isEmpty(u.getAlbum())){
            album.add(WereWolfKilledApplication.getmUserBase().getHeadpic());
        }else {
            String[] albums = u.getAlbum().split(",");
            for (int j = 0;j<albums.length;j++){
                album.add(albums[j]);
            }
        }
        adapter.notifyDataSetChanged();

        // Gender 1 picks img_nan; every other value, including 0, picks img_nv.
        iv_person_gender.setImageResource(u.getGender()==1?R.drawable.img_nan:R.drawable.img_nv);//设置性别

        tv_person_crown_lv.setText(""+u.getCrownlv());//王冠级别
        // 等级设置
        if (u.getLv() <=6) {
            tv_person_lv.setBackgroundResource(R.drawable.shap_rank_1);
        } else if (u.getLv() <=12) {
            tv_person_lv.setBackgroundResource(R.drawable.shap_rank_2);
        } else if (u.getLv() <= 18) {
            tv_person_lv.setBackgroundResource(R.drawable.shap_rank_3);
        } else if (u.getLv() <= 24) {
            tv_person_lv.setBackgroundResource(R.drawable.shap_rank_4);
        } else if (u.getLv() <= 30) {
            tv_person_lv.setBackgroundResource(R.drawable.shap_rank_5);
        } else if (u.getLv()<= 40) {
            tv_person_lv.setBackgroundResource(R.drawable.shap_rank_6);
        }
        tv_person_lv.setText("Lv."+u.getLv());

        if(TextUtils.isEmpty(u.getCity())){
            mTvPersoLocation.setVisibility(View.GONE);
        }else{
            mTvPersoLocation.setVisibility(View.VISIBLE);
            mTvPersoLocation.setText(""+u.getCity());
        }
        // A non-empty luckId is shown in preference to the uid.
        if(!TextUtils.isEmpty(u.getLuckId())){
            tv_person_uid.setText("ID:"+u.getLuckId());
        }else {
            tv_person_uid.setText("ID:"+u.getUid());
        }
        // Reassigned on every refresh, which replaces the previous listener instead of stacking a
        // new one.
        tv_person_uid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCopy(tv_person_uid);
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void onClickCopy(View view) {
        TextView tv = null;
        if (TextView.class.isInstance(view)) {
            tv = (TextView) view;
        }
        // The deprecated android.content.ClipboardManager setText is the call the suppression
        // above covers.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (tv != null) {
            clipboardManager.setText(tv.getText().toString().split(":")[1]);
            Toast.makeText(getActivity().getApplicationContext(), "ID已复制至粘贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("shuaxin");
    }

    @Override
    public void onReceive(String action, int code, Bundle args) {
        super.onReceive(action, code, args);
        // Any refresh broadcast re-fetches the stored user's center data, which then redraws the
        // header through initData.
        if (TextUtils.equals(action,"shuaxin")){
            getUserCenter(WereWolfKilledApplication.getmUserBase().getUid());
        }
    }

    @Override
    public boolean registerReceiver() {
        // Answers true unconditionally to BaseFragment's query.
        return true;
    }

    /**
     * Pager adapter over the outer fragments list, so the page count and page order come straight
     * from that list.
     */
    private class ContentAdapter extends FragmentPagerAdapter {

        public String[] titles = {"ScrollView", "ListView"};

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by pager position, so titles needs at least as many entries as fragments has
            // pages.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }



}
