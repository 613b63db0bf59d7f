/*
 * Bottom-anchored, full-screen dialog that pages between shop and pay fragments under a three-tab
 * header, above a strip showing three currency balances. On creation it shows the balances cached
 * in the application's shared user object, then asks the server for fresh values, writes them back
 * into that object and redraws. The tab highlight is kept in step with the pager from four places:
 * tab clicks, swipes through the page-change listener, the "type" argument applied in onResume,
 * and local broadcasts. The receiver is registered in onCreateView and unregistered in
 * onDestroyView, and the global isOpenShop flag stays true between those two calls.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserCurrencyResult;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.fragment.Shop2Fragment;
import com.aldano.werewolfkilled.fragment.ShopFragment;
import com.aldano.werewolfkilled.fragment.WolfPayFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own click listener, so a single switch on view id in onClick serves the tabs, the
 * currency strip and the back button.
 */
public class ShopAndPayFragment extends DialogFragment implements View.OnClickListener {
    private final String TAG = "wwk shopandpayfragment";
    private RelativeLayout shop_tab_left_rel1, shop_tab_center_rel1, shop_tab_right_rel1;
    private ImageView shop_title_line1, shop_title_line2, shop_title_line3;
    private TextView shop_tab_left_text, shop_tab_center_text, shop_tab_right_text;
    private LinearLayout ll_shop_bg;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private MyFragmentAdapter adapter;
    public ShopAndPayFragment fragment = null;

    private RelativeLayout back,jinzuan,yinzuan,jinbi;

    private TextView jinzuan_value,yinzuan_value,jinbi_value;

    /**
     * Tab selector read from the arguments: "1" is the left tab, "2" the center tab and "3" the
     * right tab; any other value leaves the first tab that onStart selects.
     */
    private String type;



    /**
     * Stores only the tab type, so "game" reads as false later and the gold entry takes the
     * out-of-game branch in onClick.
     */
    public static ShopAndPayFragment newInstance(String type) {
        ShopAndPayFragment fragment = new ShopAndPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the room id and the game flag, so tapping the gold entry opens the in-game conversion
     * dialog with this room id and the current uid.
     */
    public static ShopAndPayFragment newInstanceFromGame(String type,String roomId) {
        ShopAndPayFragment fragment = new ShopAndPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("roomid", roomId);
        bundle.putBoolean("game", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window fills the screen and is pinned to the bottom, which matches the
            // bottomAnimation style set in onCreateView.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppLog.i(TAG,"onStart");
        // Resets to the first tab each time the dialog starts. onResume runs after onStart, so a
        // "type" of "2" or "3" then replaces this choice. performClick goes through onClick's
        // left-tab case, which already sets page 0.
        shop_tab_left_rel1.performClick();
        viewPager.setCurrentItem(0, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to be called before the dialog's content is set, so it happens
        // here, before the inflated view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View view = inflater.inflate(R.layout.layout_fragment_shoppay, null);
        // getArguments() is null unless one of the factory methods built this fragment, and
        // onResume calls equals on this value, so it must be present.
        type =getArguments().getString("type");
        initView(view);

        // onReceive handles these five actions. The receiver goes on the app-wide broadcast
        // helper, so the matching unregister in onDestroyView is what keeps it from outliving this
        // view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldano.active_location_update_money");
        filter.addAction("com.aldano.active_switch_shop");
        filter.addAction("com.aldano.active_bag_jinzuan");
        filter.addAction("reflash_diamond");
        filter.addAction("active.pay.dab");
        AppBroadcastHelper.getInstance().getBroadcast().registerReceiver(receiver, filter);
        WereWolfKilledApplication.isOpenShop = true;
        // Runs after initView so that setData has its text views bound; until the response
        // arrives, the cached balances set in initView stay on screen.
        getNewMoney();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so broadcasts stop reaching views that no
        // longer exist.
        AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
        WereWolfKilledApplication.isOpenShop = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.i(TAG,"onResume");
        if(type.equals("1")){
            clickLeft();
            viewPager.setCurrentItem(0);
        }else if(type.equals("3")){
            clickRight();
            viewPager.setCurrentItem(2);
        }else if(type.equals("2")){
            clickCenter();
            viewPager.setCurrentItem(1);
        }
    }

    private void initView(View view) {
        back= (RelativeLayout) view.findViewById(R.id.back);
        shop_tab_left_rel1 = (RelativeLayout) view.findViewById(R.id.shop_tab_left_rel1);
        shop_tab_center_rel1 = (RelativeLayout) view.findViewById(R.id.shop_tab_center_rel1);
        shop_tab_right_rel1 = (RelativeLayout) view.findViewById(R.id.shop_tab_right_rel1);

        shop_title_line1 = (ImageView) view.findViewById(R.id.shop_title_line1);
        shop_title_line2 = (ImageView) view.findViewById(R.id.shop_title_line2);
        shop_title_line3 = (ImageView) view.findViewById(R.id.shop_title_line3);

        shop_tab_left_text = (TextView) view.findViewById(R.id.shop_tab_left_text);
        shop_tab_center_text = (TextView) view.findViewById(R.id.shop_tab_center_text);
        shop_tab_right_text = (TextView) view.findViewById(R.id.shop_tab_right_text);

        shop_tab_left_rel1.setOnClickListener(this);
        shop_tab_right_rel1.setOnClickListener(this);
        shop_tab_center_rel1.setOnClickListener(this);

        jinzuan_value= (TextView) view.findViewById(R.id.jinzuan_value);
        yinzuan_value= (TextView) view.findViewById(R.id.yinzuan_value);
        jinbi_value= (TextView) view.findViewById(R.id.jinbi_value);
        jinzuan= (RelativeLayout) view.findViewById(R.id.jinzuan);
        View experience_add = view.findViewById(R.id.experience_add);
        yinzuan= (RelativeLayout) view.findViewById(R.id.yinzuan);
        jinbi= (RelativeLayout) view.findViewById(R.id.jinbi);
        yinzuan.setOnClickListener(this);
        jinbi.setOnClickListener(this);

        ll_shop_bg = (LinearLayout) view.findViewById(R.id.ll_shop_bg);
        viewPager = (ViewPager) view.findViewById(R.id.shop_pay_viewpager);
        // Puts a 5dip gap between adjacent pages while swiping.
        viewPager.setPageMargin(this.getResources().getDimensionPixelOffset(R.dimen.ui_5_dip));

        // The order of this list fixes the page indices that every tab method relies on: 0 is
        // ShopFragment, 1 is Shop2Fragment, and 2 is WolfPayFragment, which exists only when
        // PAY_TAB is set.
        fragments = new ArrayList<>();
        fragments.add(ShopFragment.newInstance());
        fragments.add(Shop2Fragment.newInstance());
        // When PAY_TAB is off, the right tab keeps the visibility the layout gives it and jinzuan
        // gets no listener, so tapping it does nothing.
        if(WereWolfKilledApplication.PAY_TAB){
            shop_tab_right_rel1.setVisibility(View.VISIBLE);
            jinzuan.setOnClickListener(this);
            experience_add.setVisibility(View.VISIBLE);
            fragments.add(WolfPayFragment.newInstance());
        }
        adapter = new MyFragmentAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // With at most three pages, a limit of 3 keeps every page created instead of rebuilding
        // pages as the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header highlight matching the page after a swipe; a position outside
                // 0..2 changes nothing.
                if (position == 0) {
                    clickLeft();
                } else if (position == 1) {
                    clickCenter();
                }else if(position == 2){
                    clickRight();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        back.setOnClickListener(this);
        // Seeds the strip from cached data. Unlike getNewMoney, this call does not check
        // getmUserBase() for null before using it.
        setData(WereWolfKilledApplication.getmUserBase().getUserinfo());
    }

    /**
     * Each balance goes through CommonUtils.formatNum, and the leading "" turns the result into a
     * String for setText. Team coin is stored by getNewMoney but not shown here.
     */
    public void setData(UserInfo userinfo){
        jinzuan_value.setText(""+ CommonUtils.formatNum(userinfo.getDiamond()));
        yinzuan_value.setText(""+ CommonUtils.formatNum(userinfo.getBinddiamond()));
        jinbi_value.setText(""+CommonUtils.formatNum(userinfo.getGoldnum()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                dismiss();
                break;
            // The jinzuan balance and the right tab share this case: both highlight the right tab
            // and move to page 2.
            case R.id.jinzuan:
            case R.id.shop_tab_right_rel1:
                clickRight();
                viewPager.setCurrentItem(2);
                break;
            case R.id.yinzuan:
                // The yinzuan entry opens the conversion dialog with argument "1" and the jinbi
                // entry uses "2". Both are shown on the child fragment manager, which ties them to
                // this dialog's lifecycle.
                if(ConvertDialogFragment.newInstance("1") !=null&&ConvertDialogFragment.newInstance("1").isVisible()){

                }else {
                    ConvertDialogFragment.newInstance("1").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                }
                break;
            case R.id.jinbi:
                // Inside a game, it passes the room id saved by newInstanceFromGame and the
                // current uid, under a separate tag.
                if (getArguments().getBoolean("game",false))
                    ConvertDialogFragment.newInstanceInGame(getArguments().getString("roomid"), WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), "ConvertDialogFragmentFromGame");
                else {
                    if(ConvertDialogFragment.newInstance("2") !=null&&ConvertDialogFragment.newInstance("2").isVisible()){

                    }else {
                        ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                    }
                }
                break;
            case R.id.shop_tab_left_rel1:
                clickLeft();
                viewPager.setCurrentItem(0);
                break;
            case R.id.shop_tab_center_rel1:
                clickCenter();
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Shows only the first underline and turns its label white, while the other two labels turn
     * muted; clickCenter and clickRight follow the same pattern. These methods only change the
     * header; each caller moves the pager itself.
     */
    private void clickLeft() {
        shop_title_line1.setVisibility(View.VISIBLE);
        shop_title_line2.setVisibility(View.GONE);
        shop_title_line3.setVisibility(View.GONE);
        shop_tab_right_text.setTextColor(Color.parseColor("#817e9f"));
        shop_tab_center_text.setTextColor(Color.parseColor("#817e9f"));
        shop_tab_left_text.setTextColor(Color.parseColor("#ffffff"));
    }

    private void clickCenter() {
        shop_title_line2.setVisibility(View.VISIBLE);
        shop_title_line1.setVisibility(View.GONE);
        shop_title_line3.setVisibility(View.GONE);
        shop_tab_left_text.setTextColor(Color.parseColor("#817e9f"));
        shop_tab_right_text.setTextColor(Color.parseColor("#817e9f"));
        shop_tab_center_text.setTextColor(Color.parseColor("#ffffff"));
    }

    private void clickRight() {
        shop_title_line3.setVisibility(View.VISIBLE);
        shop_title_line2.setVisibility(View.GONE);
        shop_title_line1.setVisibility(View.GONE);
        shop_tab_left_text.setTextColor(Color.parseColor("#817e9f"));
        shop_tab_center_text.setTextColor(Color.parseColor("#817e9f"));
        shop_tab_right_text.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Returns the fragment instances built in initView by index, so getCount is 2 or 3 depending
     * on PAY_TAB. FragmentPagerAdapter keeps the pages attached through the child manager it
     * receives.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the request only when the cached user has both a uid and a login token; otherwise
     * nothing is sent and the cached balances stay. On success it copies four currency fields into
     * the shared UserInfo, stores the user back in the application and redraws. The failure
     * handler is empty, so a failed request leaves the shown balances as they were.
     */
    private void getNewMoney() {
        NSAsyncHttpClient client=new NSAsyncHttpClient();
        RequestParams params=new RequestParams();
        if(WereWolfKilledApplication.getmUserBase() != null && WereWolfKilledApplication.getmUserBase().getUid() != null &&
            WereWolfKilledApplication.getmUserBase() != null && WereWolfKilledApplication.getmUserBase().getToken() != null){
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            // the login token is kept out of the log
            AppLog.i(TAG,WereWolfConstants.WWK_USER_CURRENCY + "uid = " + WereWolfKilledApplication.getmUserBase().getUid());
            client.get(WereWolfConstants.WWK_USER_CURRENCY, params, new BaseJsonHttpResponseHandler<UserCurrencyResult>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserCurrencyResult response) {
                    // parseResponse returns null on malformed JSON, and the server's result may be
                    // missing; either way no field is updated.
                    if (response != null && response.getResult() != null) {
                        UserInfo info =WereWolfKilledApplication.getmUserBase().getUserinfo();
                        // Updates the shared UserInfo object, so other screens that read
                        // getmUserBase() see these balances too, not only this dialog.
                        info.setDiamond(response.getResult().getDiamondnum());
                        info.setBinddiamond(response.getResult().getBinddiamondnum());
                        info.setGoldnum(response.getResult().getGoldnum());
                        info.setTeamCoin(response.getResult().getTeamCoin());
                        UserBase userBase = WereWolfKilledApplication.getmUserBase();
                        userBase.setUserinfo(info);
                        WereWolfKilledApplication.setmUserBase(userBase);
                        setData(WereWolfKilledApplication.getmUserBase().getUserinfo());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserCurrencyResult errorResponse) {
                }

                @Override
                protected UserCurrencyResult parseResponse(String rawJsonData, boolean prase) throws Throwable {
                    // Writes the raw response body to the log at warn level before parsing.
                    AppLog.w(TAG,rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    UserCurrencyResult response = null;
                    // A JsonSyntaxException is caught and turned into null instead of being
                    // thrown. The handler therefore still reaches onSuccess, where the null check
                    // skips the update.
                    try {
                        response = gson.fromJson(rawJsonData, UserCurrencyResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        response = null;
                    }
                    return response;
                }
            });
        }
    }

    /**
     * Two actions move to the pay page, "active_switch_shop" and "active.pay.dab";
     * "active_bag_jinzuan" returns to the first page; the other two redraw balances from the
     * shared user info without a network call. Only the "active_switch_shop" branch checks
     * viewPager for null first.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(),"com.aldano.active_switch_shop")){
                if(viewPager != null){
                    clickRight();
                    viewPager.setCurrentItem(2);
                }
            }else if(TextUtils.equals(intent.getAction(),"com.aldano.active_bag_jinzuan")){
                clickLeft();
                viewPager.setCurrentItem(0);
            }else if(TextUtils.equals(intent.getAction(),"com.aldano.active_location_update_money")){
                setData(WereWolfKilledApplication.getmUserBase().getUserinfo());
            }else if(TextUtils.equals(intent.getAction(),"active.pay.dab")){
                clickRight();
                viewPager.setCurrentItem(2);
            }else if(TextUtils.equals(intent.getAction(),"reflash_diamond")){
                setData(WereWolfKilledApplication.getmUserBase().getUserinfo());
            }
        }
    };

}
