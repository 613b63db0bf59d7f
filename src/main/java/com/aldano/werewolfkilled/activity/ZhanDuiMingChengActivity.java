/*
 * Lets a team's name be edited, checked with the server and saved, and sells the item that saving
 * needs when the bag lacks it. The team info arrives as a serializable extra and drives the
 * screen: it fills the name field and, through isCanModifyName, decides whether editing, checking
 * and saving are allowed. Saving asks for confirmation, then either calls the modify request or,
 * with no bag item of gid 87, opens a buy pop-up for shop good 87. A successful purchase reopens
 * the confirmation. The pop-up, buy check and purchase request share the fields type, price and
 * goodNum, which carry state between these calls.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BagResult;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.DealTeamApplyResult;
import com.aldano.werewolfkilled.bean.Good;
import com.aldano.werewolfkilled.bean.TeamDetailBean;
import com.aldano.werewolfkilled.bean.TeamNameCheckBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ShopAndPayFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.List;

import org.apache.http.Header;

/**
 * Serves as its own click listener for the back, save and check views wired in onCreate.
 */
public class ZhanDuiMingChengActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds the intent under the "teaminfo" key, the same key onCreate reads back, so the two
     * must stay in step.
     */
    public static void startZhanduimingchengActivity(Context context, TeamDetailBean.TeamInfo teamInfo){
        Intent intent = new Intent(context, ZhanDuiMingChengActivity.class);
        intent.putExtra("teaminfo", teamInfo);
        context.startActivity(intent);
    }

    /**
     * Read once in onCreate and edited in place after a successful rename, so the back check and
     * the broadcast see the new name.
     */
    private TeamDetailBean.TeamInfo teamInfo;
    private TextView txtKeyixiugai;
    private TextView txtBukexiugai;
    private EditText edtZhanduiming;
    private TextView txtJiance;
    /**
     * txtNameOkError shows the check result; saveAll triggers the save flow.
     */
    private TextView txtNameOkError,saveAll;
    /**
     * Loading overlay shown in onStart and hidden in onSuccess and onFailure of every request made
     * here.
     */
    private View loading_layout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhan_dui_ming_cheng);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present: the lines below call teamInfo.getName() with no null check.
        teamInfo= (TeamDetailBean.TeamInfo) getIntent().getSerializableExtra("teaminfo");
        txtKeyixiugai= (TextView) findViewById(R.id.txtKeyixiugai);
        txtBukexiugai= (TextView) findViewById(R.id.txtBukexiugai);
        edtZhanduiming= (EditText) findViewById(R.id.edtZhanduiming);
        txtJiance= (TextView) findViewById(R.id.txtJiance);
        txtNameOkError= (TextView) findViewById(R.id.txtNameOkError);
        loading_layout=findViewById(R.id.loading_layout);
        saveAll=(TextView) findViewById(R.id.saveAll);
        // Putting the cursor after the last character of the current name lets typing continue
        // from the end.
        edtZhanduiming.setText(teamInfo.getName());
        edtZhanduiming.setSelection(teamInfo.getName().length());

        // When renaming is blocked, the field is disabled and the last modify date is shown,
        // formatted by CommonUtils.getTimeDateYMD_Style01.
        if(teamInfo.isCanModifyName()) {
            txtKeyixiugai.setVisibility(View.VISIBLE);
            txtBukexiugai.setVisibility(View.GONE);
        }else{
            txtBukexiugai.setText("上次修改时间"+CommonUtils.getTimeDateYMD_Style01(teamInfo.getModifyNameDate()));
            txtKeyixiugai.setVisibility(View.GONE);
            txtBukexiugai.setVisibility(View.VISIBLE);
            edtZhanduiming.setEnabled(false);
        }
        findViewById(R.id.back).setOnClickListener(this);
        saveAll.setOnClickListener(this);
        txtJiance.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Back runs the same unsaved-changes check as the system back key.
        if(v.getId()==R.id.back){
            onBackPressed();
        }else if(v.getId()==R.id.saveAll){
            // Save and check use the same two guards: renaming must be allowed and the trimmed
            // text must not be empty. Only then does save open the confirm dialog or check send
            // the name.
            if(!teamInfo.isCanModifyName()){
                Toast.makeText(this,"当前无法修改战队名称",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(edtZhanduiming.getText().toString().trim())) {
                Toast.makeText(this,"战队名称不能为空",Toast.LENGTH_SHORT).show();
            }else{
                showChangeNameDialog();
            }
        }else if(v.getId()==R.id.txtJiance){
           if(!teamInfo.isCanModifyName()){
                Toast.makeText(this,"当前无法修改战队名称",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(edtZhanduiming.getText().toString().trim())) {
               Toast.makeText(this,"战队名称不能为空",Toast.LENGTH_SHORT).show();
           }else{
               // The trimmed text is sent, so leading and trailing spaces never reach the server.
               checkCC(edtZhanduiming.getText().toString().trim());
            }
        }
    }

    /**
     * Asks the server whether the name can be used. Nothing is sent when no user is logged in, so
     * the loading overlay never appears in that case.
     */
    private void checkCC(String CCStr){
        if(WereWolfKilledApplication.getmUserBase()!=null){
            NSAsyncHttpClient mClient=new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            // This request sends getToken under "loginToken", while modifyTeam sends getMatchToken
            // under "login_token". Each endpoint keeps its own parameter names.
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("loginToken", WereWolfKilledApplication.getmUserBase().getToken());
            params.put("content", CCStr);
            // The content type is sent as the string "1".
            params.put("type", "1");
            mClient.post(WereWolfConstants.WWK_TEAM_CHECK_CC, params, new BaseJsonHttpResponseHandler<TeamNameCheckBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    loading_layout.setVisibility(View.VISIBLE);
                }

                @Override
                protected TeamNameCheckBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    Gson gson = new GsonBuilder().create();
                    TeamNameCheckBean resultObj = null;
                    try {
                        resultObj = gson.fromJson(rawJsonData, TeamNameCheckBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return resultObj;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamNameCheckBean response) {
                    loading_layout.setVisibility(View.GONE);
                    // The overlay is hidden first, so a missing result, data or body still clears
                    // the loading state, just without any message.
                    if (response == null || response.getResult() == null || response.getResult().getData() == null) {
                        return;
                    }
                    // A data result of 1 shows the usable message in green. Any other value shows
                    // the duplicate-name message in red, so the label shows only the latest check.
                    if (response.getResult().getData().getResult()==1) {
                        txtNameOkError.setVisibility(View.VISIBLE);
                        txtNameOkError.setText("可以使用");
                        txtNameOkError.setTextColor(Color.parseColor("#0ef73d"));
                    }  else{
                        txtNameOkError.setVisibility(View.VISIBLE);
                        txtNameOkError.setText("验证失败，名称重复");
                        txtNameOkError.setTextColor(Color.parseColor("#cb1c16"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TeamNameCheckBean errorResponse) {
                    loading_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Sends the rename with executeType 8 and the trimmed field text. It reads getmUserBase
     * without a null check, so it must only run for a logged-in user.
     */
    private void modifyTeam() {
        NSAsyncHttpClient mClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", teamInfo.getTeamId());
        params.put("executeType", 8);
        params.put("teamName", edtZhanduiming.getText().toString().trim());
        mClient.post(WereWolfConstants.WWK_GET_MODIFYTEAM, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected DealTeamApplyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.logE("lishi", rawJsonData);
                Gson gson = new GsonBuilder().create();
                DealTeamApplyResult fOpenMoreBean = null;
                try {
                    fOpenMoreBean = gson.fromJson(rawJsonData, DealTeamApplyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return fOpenMoreBean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DealTeamApplyResult response) {
                loading_layout.setVisibility(View.GONE);
                // A null body, result or data gives no feedback beyond hiding the overlay.
                if (response != null && response.getResult() != null&&response.getResult().getData() != null) {
                    if(response.getResult().getData() == null){
                        return;
                    }
                    // On result 1 the local teamInfo is updated first, so the broadcast bundle
                    // carries the new name and the cleared modify flag.
                    if (response.getResult().getData().getResult()==1) {
                        teamInfo.setName(edtZhanduiming.getText().toString().trim());
                        teamInfo.setCanModifyName(false);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("teaminfo",teamInfo);
                        // Other screens that listen for this action get the updated team info
                        // under the "teaminfo" key.
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_team_info", 1048581,bundle);
                        Toast.makeText(ZhanDuiMingChengActivity.this,"消耗1张战队改名卡，设置成功",Toast.LENGTH_SHORT).show();
                        // Takes one off every bag entry with gid 87 and remembers one whose count
                        // hits zero. It is removed after the loop, because removing from a list
                        // inside a for-each over it throws ConcurrentModificationException. If two
                        // entries reach zero, only the last one seen is removed.
                        BagResult.BagItem geishu = null;
                        for(BagResult.BagItem gee : WereWolfKilledApplication.getApp().getBagItems()){
                            if(gee.getGid() == 87){//改名卡Gid
                                gee.setNum(gee.getNum() - 1);//数量-1
                                if(gee.getNum() == 0){
                                    geishu = gee;
                                }
                            }
                        }
                        if(geishu != null){
                            WereWolfKilledApplication.getApp().getBagItems().remove(geishu);
                        }
                        // The screen closes only on success. On a server-side refusal it stays
                        // open and shows getResultDes.
                        ZhanDuiMingChengActivity.this.finish();
                    }else{
                        Toast.makeText(ZhanDuiMingChengActivity.this, response.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DealTeamApplyResult errorResponse) {
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Leaves at once when the trimmed text matches the saved name. Otherwise it asks before
     * discarding. After a successful rename teamInfo holds the new name, so this check then
     * passes.
     */
    @Override
    public void onBackPressed() {
        if(TextUtils.equals(edtZhanduiming.getText().toString().trim(),teamInfo.getName())){
            super.onBackPressed();
        }else{
            // isFastDoubleClick blocks quick repeat presses from stacking confirm dialogs.
            if (!CommonUtils.isFastDoubleClick()) {
                CommentDialogFragment xiugai = CommentDialogFragment.newInstance(true, true, "提示",
                        "确定要放弃修改返回吗？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                // Shows the dialog only if newInstance returned one that isn't already visible.
                if (xiugai != null && !xiugai.isVisible()) {
                    xiugai.show(getSupportFragmentManager(), "CommentDialogFragment");
                }
            }
        }
    }

    /**
     * Asks the user to confirm spending one item. This method is also called again after a
     * purchase succeeds, so the flow starts over from here.
     */
    private void showChangeNameDialog(){
        CommentDialogFragment gaimingka = CommentDialogFragment.newInstance(true, true, "提示", "战队改名需要消耗1张\"战队改名卡\"，确定要修改吗？",
                new CommentDialogFragment.IDilaogListener() {


                    @Override
                    public void onAction() {
                        // hasGaimingka is checked when the user confirms, not when the dialog
                        // opens, so a bag change in between is seen.
                        if(hasGaimingka()){//如果有改名卡
                            modifyTeam();
                        }else{
                            // With PAY_TAB off, the user only gets a toast and no buy offer.
                            if(!WereWolfKilledApplication.PAY_TAB){
                                Toast.makeText(ZhanDuiMingChengActivity.this, "战队改名卡不足，无法修改", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            CommentDialogFragment fragment = CommentDialogFragment.newInstance(true, true, "提示", "战队改名卡不足，是否前往购买？", new CommentDialogFragment.IDilaogListener() {
                                @Override
                                public void onAction() {
                                    // Scans the whole shop list for id 87. If several match, the
                                    // last one wins, and an empty list leads to the "no such item"
                                    // toast.
                                    Good gaimingka = null;
                                    for(Good gg : WereWolfKilledApplication.getApp().getShopGoodList()){
                                        if(gg.getId() == 87){
                                            gaimingka = gg;
                                        }
                                    }
                                    if(gaimingka!=null){
                                        // The pop-up is anchored to the activity's root layout and
                                        // centered by showbuyGoodPop.
                                        showbuyGoodPop(findViewById(R.id.activity_zhan_dui_ming_cheng),gaimingka);
                                    }else{
                                        Toast.makeText(ZhanDuiMingChengActivity.this,"商城无此商品",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            fragment.show(getSupportFragmentManager(), "tishixinxi");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        gaimingka.show(getSupportFragmentManager(),"gaimingka");

    }

    /**
     * Returns true as soon as any bag item has gid 87. It checks only that the item is present,
     * not its count, and returns false when the bag list is null.
     */
    private boolean hasGaimingka() {
        boolean ret = false;
        List<BagResult.BagItem> items = WereWolfKilledApplication.getApp().getBagItems();
        if(items != null){
            for(BagResult.BagItem it : items){
                if(it.getGid() == 87){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Quantity chosen in the pop-up. It is reset to 1 each time the pop-up opens and never goes
     * below 1.
     */
    private   int goodNum = 1;//商品数量
    /**
     * Kept as a field so the buy check and purchase callbacks can dismiss the pop-up.
     */
    private   PopupWindow buyPopWind;
    private  TextView tv_title, tv_des, buy_button_yin, buy_button_jin, tv_good_num,p_jinzuan_yuanjia,p_jinzuan_xianjia,p_yinzuan_yuanjia,p_yinzuan_xianjia, jinzuan_dec;
    private   ImageView iv_card, poptop_x, jinzuan_bg;
    /**
     * Payment type: 1 for getDiamond, 2 for getBinddiamond, 3 for getGoldnum. It starts at 1 and
     * is overwritten by the last buy button pressed, so the value carries over to the next pop-up.
     */
    private   int type = 1;
    /**
     * Unit price picked when the pop-up opens from the type held at that moment. buyGood later
     * overwrites it with the total shown on a label.
     */
    private   long price;
    private RelativeLayout product_num_rel;
    private RelativeLayout rel_buy_yinzuan,rel_buy_jinzuan,ll_card_jin_all,ll_card_yin_all;
    private  LinearLayout ll_card_jin_top,ll_card_yin_top;
    /**
     * Inflates and fills the buy pop-up for one shop good, wires the quantity and buy buttons, and
     * sets the starting unit price before showing it centered on parent.
     */
    public  void showbuyGoodPop(View parent, final Good shopGood) {
        // Inflated with AldaNoSDK.mContext rather than this activity, and with no parent root.
        View ret = LayoutInflater.from(AldaNoSDK.mContext).inflate(R.layout.shop_buggood_pop, null);
        buyPopWind = new PopupWindow(ret, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        buyPopWind.setTouchable(true);
        buyPopWind.setOutsideTouchable(true);
        buyPopWind.setFocusable(true);
        // A non-null background together with setOutsideTouchable lets a touch outside the window
        // dismiss it.
        buyPopWind.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击窗口外边窗口消失
        buyPopWind.setAnimationStyle(R.style.bottomAnimation);
        buyPopWind.update();
        product_num_rel = (RelativeLayout)ret.findViewById(R.id.product_num_rel);
        // A good of type 5 hides the quantity row. INVISIBLE keeps its space, so the layout
        // doesn't shift.
        if (shopGood.getType() == 5) {
            product_num_rel.setVisibility(View.INVISIBLE);
        }else {
            product_num_rel.setVisibility(View.VISIBLE);
        }
        jinzuan_dec = (TextView) ret.findViewById(R.id.jinzuan_dec);
        jinzuan_bg = (ImageView)ret.findViewById(R.id.jinzuan_bg);
        rel_buy_yinzuan = (RelativeLayout) ret.findViewById(R.id.rel_buy_yinzuan);
        rel_buy_jinzuan = (RelativeLayout) ret.findViewById(R.id.rel_buy_jinzuan);
        ll_card_jin_all = (RelativeLayout) ret.findViewById(R.id.ll_card_jin_all);
        ll_card_jin_top = (LinearLayout) ret.findViewById(R.id.ll_card_jin_top);
        ll_card_yin_all = (RelativeLayout) ret.findViewById(R.id.ll_card_yin_all);
        ll_card_yin_top = (LinearLayout) ret.findViewById(R.id.ll_card_yin_top);
        p_jinzuan_yuanjia = (TextView) ret.findViewById(R.id.p_jinzuan_yuanjia);
        p_jinzuan_xianjia = (TextView) ret.findViewById(R.id.p_jinzuan_xianjia);
        p_yinzuan_yuanjia = (TextView) ret.findViewById(R.id.p_yinzuan_yuanjia);
        p_yinzuan_xianjia = (TextView) ret.findViewById(R.id.p_yinzuan_xianjia);

        poptop_x = (ImageView) ret.findViewById(R.id.poptop_x);
        tv_title = (TextView) ret.findViewById(R.id.tv_title);
        iv_card = (ImageView) ret.findViewById(R.id.iv_card);
        tv_des = (TextView) ret.findViewById(R.id.tv_des);
        iv_add = (RelativeLayout) ret.findViewById(R.id.iv_add);
        iv_clear = (RelativeLayout) ret.findViewById(R.id.iv_clear);


        tv_good_num = (TextView) ret.findViewById(R.id.tv_good_num);
        buy_button_yin = (TextView) ret.findViewById(R.id.buy_button_yin);
        buy_button_jin = (TextView) ret.findViewById(R.id.buy_button_jin);
        poptop_x.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buyPopWind.dismiss();
            }
        });
        // The filter string decides which payment panels appear: "d" enables the jin panels, "b"
        // enables the yin panels, and both enable both. If it contains neither letter, no branch
        // runs and the layout's default visibility stays.
        if (shopGood.getFilter().contains("d") && shopGood.getFilter().contains("b")) {
            ll_card_jin_all.setVisibility(View.VISIBLE);
            ll_card_jin_top.setVisibility(View.VISIBLE);
            ll_card_yin_all.setVisibility(View.VISIBLE);
            ll_card_yin_top.setVisibility(View.VISIBLE);
            rel_buy_jinzuan.setVisibility(View.VISIBLE);
            rel_buy_yinzuan.setVisibility(View.VISIBLE);
        } else if (shopGood.getFilter().contains("d") && !shopGood.getFilter().contains("b")) {
            ll_card_yin_all.setVisibility(View.GONE);
            ll_card_yin_top.setVisibility(View.GONE);
            ll_card_jin_all.setVisibility(View.VISIBLE);
            ll_card_jin_top.setVisibility(View.VISIBLE);
            rel_buy_jinzuan.setVisibility(View.VISIBLE);
            rel_buy_yinzuan.setVisibility(View.GONE);
        } else if (!shopGood.getFilter().contains("d") && shopGood.getFilter().contains("b")) {
            ll_card_yin_all.setVisibility(View.VISIBLE);
            ll_card_yin_top.setVisibility(View.VISIBLE);
            ll_card_jin_all.setVisibility(View.GONE);
            ll_card_jin_top.setVisibility(View.GONE);
            rel_buy_jinzuan.setVisibility(View.GONE);
            rel_buy_yinzuan.setVisibility(View.VISIBLE);
        }
        // Type 3 overrides whatever the filter chose: only the jin panel is shown, and its label,
        // background and button text are replaced.
        if (type == 3) {
            ll_card_yin_all.setVisibility(View.GONE);
            ll_card_yin_top.setVisibility(View.GONE);
            ll_card_jin_all.setVisibility(View.VISIBLE);
            ll_card_jin_top.setVisibility(View.VISIBLE);
            rel_buy_jinzuan.setVisibility(View.VISIBLE);
            rel_buy_yinzuan.setVisibility(View.GONE);
            jinzuan_dec.setText("战\n功");
            jinzuan_bg.setBackgroundResource(R.drawable.zhanduibi);
            buy_button_jin.setText("战功购买");
        }
        // With no rebate description, the original-price rows are hidden and the current price
        // shows the base amount. Otherwise the base amount goes in the original slot and the
        // rebated amount in the current slot.
        if (TextUtils.isEmpty(shopGood.getRebatedesc())) {
            ll_card_yin_top.setVisibility(View.GONE);
            ll_card_jin_top.setVisibility(View.GONE);
            p_jinzuan_xianjia.setText(shopGood.getDiamand() + "");
            p_yinzuan_xianjia.setText(shopGood.getBindDiamand() + "");
        } else {
            ll_card_yin_top.setVisibility(View.VISIBLE);
            ll_card_jin_top.setVisibility(View.VISIBLE);
            p_jinzuan_yuanjia.setText(shopGood.getDiamand() + "");
            p_jinzuan_xianjia.setText(shopGood.getRebateDiamand() + "");
            p_yinzuan_yuanjia.setText(shopGood.getBindDiamand() + "");
            p_yinzuan_xianjia.setText(shopGood.getRebateDindDiamand() + "");
        }
        WereWolfKilledApplication.displayImage(shopGood.getIcon(), iv_card);
        // Each buy button records its payment type in the field before calling buyProduct, and
        // buyGood later reads that field to pick the endpoint.
        buy_button_yin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    type = 2;
                    buyProduct(shopGood, type);
                }
            }
        });
        buy_button_jin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    type = 1;
                    buyProduct(shopGood, type);
                }
            }
        });
        // Recomputes every visible price label as unit times quantity. For example, a base of 50
        // with goodNum going from 2 to 3 shows 150.
        iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goodNum++;
                tv_good_num.setText(goodNum + "");
                if (TextUtils.isEmpty(shopGood.getRebatedesc())) {
                    p_jinzuan_xianjia.setText(shopGood.getDiamand() * goodNum + "");
                    p_yinzuan_xianjia.setText(shopGood.getBindDiamand() * goodNum + "");
                } else {
                    p_jinzuan_yuanjia.setText(shopGood.getDiamand() * goodNum + "");
                    p_jinzuan_xianjia.setText(shopGood.getRebateDiamand() * goodNum + "");
                    p_yinzuan_yuanjia.setText(shopGood.getBindDiamand() * goodNum + "");
                    p_yinzuan_xianjia.setText(shopGood.getRebateDindDiamand() * goodNum + "");
                }
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decreases the quantity only above 1, so a press at 1 changes nothing.
                if (goodNum != 1) {
                    goodNum--;
                    tv_good_num.setText(goodNum + "");
                    if (TextUtils.isEmpty(shopGood.getRebatedesc())) {
                        p_jinzuan_xianjia.setText(shopGood.getDiamand() * goodNum + "");
                        p_yinzuan_xianjia.setText(shopGood.getBindDiamand() * goodNum + "");
                    } else {
                        p_jinzuan_yuanjia.setText(shopGood.getDiamand() * goodNum + "");
                        p_jinzuan_xianjia.setText(shopGood.getRebateDiamand() * goodNum + "");
                        p_yinzuan_yuanjia.setText(shopGood.getBindDiamand() * goodNum + "");
                        p_yinzuan_xianjia.setText(shopGood.getRebateDindDiamand() * goodNum + "");
                    }
                }
            }
        });
        // The quantity resets here, after the listeners are set, so each new pop-up starts at one
        // unit whatever was chosen last time.
        goodNum = 1;
        tv_title.setText(shopGood.getName());
        tv_des.setText(shopGood.getDescription());
        tv_good_num.setText("" + goodNum);
        if (type == 1) {
            // A rebate value of -1 means "no rebate" and falls back to the base price. For
            // example, getDiamand 100 with rebate -1 gives price 100, and with rebate 80 gives 80.
            if (shopGood.getRebateDiamand() == -1) {
                price = shopGood.getDiamand();
            } else {
                price = shopGood.getRebateDiamand();
            }
        } else if (type == 2) {
            if (shopGood.getRebateDindDiamand() == -1) {
                price = shopGood.getBindDiamand();
            } else {
                price = shopGood.getRebateDindDiamand();
            }
        } else if (type == 3) {
            if (shopGood.getRebateGold() == -1) {
                price = shopGood.getGold();
            } else {
                price = shopGood.getRebateGold();
            }
        }
        // Shown only after every view and listener is set up.
        buyPopWind.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Quantity buttons, declared here but assigned in showbuyGoodPop.
     */
    private RelativeLayout iv_add, iv_clear;
    /**
     * Checks the balance for the chosen payment before any request is sent, then asks for
     * confirmation for certain goods, then calls buyGood. current must be 1, 2 or 3, and any other
     * value returns without doing anything.
     */
    private void buyProduct(final Good buyGoods, int current) {
        if (current == 1) {
            // Compares price times goodNum with the balance. For example, price 80 and goodNum 2
            // need 160, so a balance of 150 fails. With PAY_TAB on, the user is offered the pay
            // screen instead of a plain toast.
            if (price * goodNum > WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()) {
                if(WereWolfKilledApplication.PAY_TAB) {
                    CommentDialogFragment comment = CommentDialogFragment.newInstance(true, true, "余额不足", "您的金钻不足，是否前去购买?",
                            new CommentDialogFragment.IDilaogListener() {
                                @Override
                                public void onAction() {
                                    if (buyPopWind != null) {
                                        buyPopWind.dismiss();
                                    }
                                    if (ShopAndPayFragment.newInstance("3") == null || !ShopAndPayFragment.newInstance("3").isVisible()) {
                                        ShopAndPayFragment.newInstance("3").show(getSupportFragmentManager(), "ShopAndPayFragment");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (buyPopWind != null) {
                                        buyPopWind.dismiss();
                                    }
                                }
                            });
                    comment.show(getSupportFragmentManager(), "CommentDialogFragment");
                }else{
                    MyToastUtils.makeToast(AldaNoSDK.mContext, "您的金钻不足");
                }
                return;
            }
        } else if (current == 2) {
            // For type 2 and type 3, a short balance only gives a toast, with no offer to buy
            // more.
            if (price * goodNum > WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond()) {
                MyToastUtils.makeToast(AldaNoSDK.mContext, "您的银钻不足");
                return;
            }
        } else if (current == 3) {
            if (price * goodNum > WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()) {
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,"金币不足，请使用钻石购买");
                return;
            }
        } else {
            // Payment types other than 1, 2 or 3 are ignored.
            return;
        }
        // Goods 28, 12 and 32 when isHasBigLang is set, and goods 26, 10 and 30 when isHasBigShen
        // is set, need an extra confirmation. Cancelling it closes the pop-up, while confirming
        // buys with the current goodNum.
        if ((buyGoods.getId() == 28L || buyGoods.getId() == 12L || buyGoods
                .getId() == 32L) && WereWolfKilledApplication.getApp().isHasBigLang()) {
            CommentDialogFragment comment = CommentDialogFragment.newInstance(true, true, "提示",
                    "您已有狼王卡，购买此卡之后，此卡时间将被冻结，直至众神卡/狼王卡到期后再开始计时，确定要购买吗？",
                    new CommentDialogFragment.IDilaogListener() {

                        @Override
                        public void onAction() {
                            buyGood(buyGoods, goodNum);
                        }

                        @Override
                        public void onCancel() {
                            if (buyPopWind != null) {
                                buyPopWind.dismiss();
                            }
                        }
                    });
            comment.show(getSupportFragmentManager(), "tishi1");
        } else if ((buyGoods.getId() == 26L || buyGoods.getId() == 10L || buyGoods
                .getId() == 30L) && WereWolfKilledApplication.getApp().isHasBigShen()) {
            CommentDialogFragment comment = CommentDialogFragment.newInstance(true, true, "提示",
                    "您已有众神卡，购买此卡之后，此卡时间将被冻结，直至众神卡/狼王卡到期后再开始计时，确定要购买吗？",
                    new CommentDialogFragment.IDilaogListener() {

                        @Override
                        public void onAction() {
                            buyGood(buyGoods, goodNum);
                        }

                        @Override
                        public void onCancel() {
                            if (buyPopWind != null) {
                                buyPopWind.dismiss();
                            }

                        }
                    });
            comment.show(getSupportFragmentManager(), "tishi2");
        } else {
            buyGood(buyGoods, goodNum);
        }
    }

    /**
     * Sends the purchase to the endpoint chosen by the type field, not by any argument. On success
     * it updates the cached balance, may refresh the bag and reopens the rename confirmation.
     */
    private  void buyGood(final Good buyGoodA, int gNum) {
        NSAsyncHttpClient mClient = new NSAsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        param.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        param.put("gid", buyGoodA.getId());
        param.put("num", gNum);
        // The URL starts empty and is set only for types 1, 2 and 3.
        String url = "";
        if (type == 1) {
            url = WereWolfConstants.WWK_BUY_GOOD;
        } else if (type == 2) {
            url = WereWolfConstants.WWK_BUY_GOOD_BIND;
        } else if (type == 3) {
            url = WereWolfConstants.WWK_BUY_GOOD_GOLD;
        }
        AppLog.i("WWK_Log GoodListAdapter", "购买商品  开始  " + url);
        mClient.get(url, param, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i("WWK_Log GoodListAdapter", "购买商品 结束  ");
                Gson gson = new GsonBuilder().create();
                BaseResultInfo fOpenMoreBean = null;
                try {
                    fOpenMoreBean = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return fOpenMoreBean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                loading_layout.setVisibility(View.GONE);
                // Only an isOk response counts as a purchase. The pop-up is closed before the
                // balance update reads its price labels, which stay readable after dismissal.
                if (response != null && response.isOk()) {
                    if (buyPopWind != null) {
                        buyPopWind.dismiss();
                    }
                    // temmey holds the cached balance for the payment type used.
                    long temmey = 0;
                    if (type == 1) {
                        temmey = WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond();
                        // For types 1 and 2, price is re-read from the displayed current-price
                        // label, which already holds unit times quantity. For example, a unit of
                        // 80 times 2 shows 160, and a balance of 500 becomes 340. Type 3 keeps the
                        // unit price set when the pop-up opened.
                        price = Long.parseLong(p_jinzuan_xianjia.getText().toString().trim());
                    } else if (type == 2) {
                        temmey = WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond();
                        price = Long.parseLong(p_yinzuan_xianjia.getText().toString().trim());
                    } else if (type == 3) {
                        temmey = WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum();
                    }
                    long res = temmey - price;
                    // A non-negative result is written to the cached user and announced as a local
                    // money update. A negative result leaves the cache as it is and sends the
                    // other money-update broadcast instead.
                    if (res >= 0) {
                        UserBase base = WereWolfKilledApplication.getmUserBase();
                        if (type == 1) {
                            base.getUserinfo().setDiamond(res);
                        } else if (type == 2) {
                            base.getUserinfo().setBinddiamond(res);
                        } else if (type == 3) {
                            base.getUserinfo().setGoldnum(res);
                        }
                        WereWolfKilledApplication.setmUserBase(base);
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_location_update_money");
                    } else {
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_money");
                    }
                    // Goods of type 2 or 4 with sub-type 2 or 3 trigger a bag reload through
                    // getBagList.
                    if((buyGoodA.getType() == 2 || buyGoodA.getType() == 4) && (buyGoodA.getSubType() ==2 || buyGoodA.getSubType() ==3 )){
                        // 刷新背包
                        WereWolfKilledApplication.getApp().getBagList();
                    }

                    // Going back to the confirm dialog lets the rename continue once the bag holds
                    // the bought item.
                    showChangeNameDialog();
                } else if (response != null) {
                    // Error 8002 repeats the insufficient-balance handling from buyProduct for
                    // types 1 and 2. It gives no message for type 3.
                    if (response.getError() == 8002) {// 余额不足
                        if(type == 1) {
                            if (WereWolfKilledApplication.PAY_TAB) {
                                CommentDialogFragment comment = CommentDialogFragment.newInstance(true, true, "余额不足", "您的金钻不足，是否前去购买?",
                                        new CommentDialogFragment.IDilaogListener() {
                                            @Override
                                            public void onAction() {
                                                if (buyPopWind != null) {
                                                    buyPopWind.dismiss();
                                                }
                                                if (ShopAndPayFragment.newInstance("3") == null || !ShopAndPayFragment.newInstance("3").isVisible()) {
                                                    ShopAndPayFragment.newInstance("3").show(getSupportFragmentManager(), "ShopAndPayFragment");
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                if (buyPopWind != null) {
                                                    buyPopWind.dismiss();
                                                }
                                            }
                                        });
                                comment.show(getSupportFragmentManager(), "CommentDialogFragment");
                            } else {
                                MyToastUtils.makeToast(AldaNoSDK.mContext, "您的金钻不足");
                            }
                        }else if(type == 2){
                            MyToastUtils.makeToast(AldaNoSDK.mContext, "您的银钻不足");
                        }
                    } else {//有异常
                        // Any other server error shows the server's getReason text.
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    }
                } else {
                    // Reached when the body could not be parsed, because parseResponse returns
                    // null in that case.
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                loading_layout.setVisibility(View.GONE);
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "购买失败，请重试");
            }
        });
    }

}
