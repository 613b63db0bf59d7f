package com.aldano.werewolfkilled.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fentenix.apppaysystem.Global;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.fragment.ShouyeFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.sql.SQLException;

import org.apache.http.Header;

/**
 * Description:好友邀请弹窗Fragment
 */

public class InvitePeopleDialogFragment extends DialogFragment{

    public  static  final  String TAG="InvitePeopleDialogFragment";
    private CircularAvatarView playerIcon;       //头像
    private ImageView imgInviteFrom;             //关系
    private ImageView shejiao_sex;               //性别
    private TextView shejiao_level;              //等级
    private TextView tv_person_crown_lv;         //皇冠等级
    private TextView txtInviteName;              //名称
    private ImageView btnClose;                  //关闭按钮
    private ImageView img_duanwei;               //段位
    private TextView txt_duanwei;                //段位文字
    private RelativeLayout relYaoqing;
    private RelativeLayout relJujue;
    private TextView title;
    private TextView btnJuejue;
    private TextView btnJieshou;
    private TextView txtshortname;
    private EditText edtInput;
    private ImageView imgInput;
    private TextView btnFasong;
    public  ChatMessageBean bean;
    private LinearLayout pop_input;
    private TextView txtMsg1;
    private TextView txtMsg2;
    private FragmentManager hostFragmentManager;

    /**
     * The bean travels in the arguments, so it is restored from there if the fragment is
     * recreated. ChatMessageBean must therefore be Serializable.
     */
    public static InvitePeopleDialogFragment newInstance(ChatMessageBean bean) {
        InvitePeopleDialogFragment fragment = new InvitePeopleDialogFragment();
        Bundle bundle= new Bundle();
        bundle.putSerializable("message",bean);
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

            // The window is forced to fill the screen on every start, because the view was
            // inflated without a parent and its root layout size is not applied.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set. onCreateView
        // runs before DialogFragment attaches the content view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent window background lets the layout draw its own frame instead of the
        // default dialog box.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.game_invite_dialog, null);
        playerIcon = (CircularAvatarView) view.findViewById(R.id.playerIcon);
        txtInviteName = (TextView) view.findViewById(R.id.txtInviteName);
        imgInviteFrom = (ImageView) view.findViewById(R.id.imgInviteFrom);
        shejiao_sex = (ImageView) view.findViewById(R.id.shejiao_sex);
        shejiao_level = (TextView) view.findViewById(R.id.shejiao_level);
        tv_person_crown_lv = (TextView) view.findViewById(R.id.tv_person_crown_lv);
        img_duanwei = (ImageView) view.findViewById(R.id.img_duanwei);
        txt_duanwei = (TextView) view.findViewById(R.id.txt_duanwei);
        btnClose = (ImageView) view.findViewById(R.id.btnClose);
        relYaoqing=(RelativeLayout) view.findViewById(R.id.rel_yaoqing);
        title = (TextView) view.findViewById(R.id.title);
        btnJuejue = (TextView) view.findViewById(R.id.btnJujue);
        btnJieshou= (TextView) view.findViewById(R.id.btnJieShou);
        txtshortname = (TextView) view.findViewById(R.id.txtshortname);
        relJujue=(RelativeLayout) view.findViewById(R.id.rel_jujue);
        edtInput=(EditText) view.findViewById(R.id.edtInput);
        imgInput=(ImageView) view.findViewById(R.id.imgInput);
        btnFasong=(TextView) view.findViewById(R.id.btnFasong);
        pop_input=(LinearLayout) view.findViewById(R.id.pop_input);
        txtMsg1=(TextView) view.findViewById(R.id.txtMsg1);
        txtMsg2=(TextView) view.findViewById(R.id.txtMsg2);
        bean=(ChatMessageBean)getArguments().getSerializable("message");
        // Keep the host manager from creation time. The 7025 and 7008 dialogs in fashSelectRoom
        // are shown after this fragment has already been dismissed, so they use this reference
        // rather than looking one up then.
        hostFragmentManager = getFragmentManager();
        //拒绝理由EditText只能输入15字
        edtInput.setText("稍等我一分钟,马上来!");
        edtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 15 characters is cut to its first 15 and the cursor is moved to
                // the end. For example, pasting 20 characters keeps characters 1 to 15. setText
                // triggers this watcher again, but the second pass sees exactly 15 characters and
                // stops.
                if(!TextUtils.isEmpty(s)&&s.length()>15){
                    edtInput.setText(s.subSequence(0,15));
                    edtInput.setSelection(15);
                }
            }
        });

        imgInput.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping the input icon toggles the preset-reply list. Picking a preset hides it
                // again.
                if(pop_input.getVisibility()==View.GONE){
                    pop_input.setVisibility(View.VISIBLE);
                }else{
                    pop_input.setVisibility(View.GONE);
                }
            }
        });
        txtMsg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_input.setVisibility(View.GONE);
                edtInput.setText("稍等我一分钟,马上来!");
                // The preset replies have no surrounding spaces, so the trimmed length places the
                // cursor at the end of the text.
                edtInput.setSelection(edtInput.getText().toString().trim().length());
            }
        });
        txtMsg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_input.setVisibility(View.GONE);
                edtInput.setText("不好意思,我现在正在忙!");
                edtInput.setSelection(edtInput.getText().toString().trim().length());
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isFastDoubleClick()) {
                    try {
                        // The invite is marked handled and saved before closing. A database error
                        // is only logged, and the dialog closes anyway.
                        bean.setStatus(Byte.valueOf("1"));
                        MessageDao.insertOrUpdate(bean);
                        // Both broadcast channels are sent: one clears the red dot, the other
                        // refreshes the message list.
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point");
                        Global.sendBroadcast(new Intent("com.aldano.active_update_msg"));
                    } catch (SQLException throwables) {
                        throwables.printStackTrace();
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
        btnJieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isFastDoubleClick()) {
                    try {
                        // The invite is marked handled before the room is entered, so it stays
                        // handled even if entering the room fails afterwards.
                        bean.setStatus(Byte.valueOf("1"));
                        MessageDao.insertOrUpdate(bean);
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point");
                        Global.sendBroadcast(new Intent("com.aldano.active_update_msg"));

                    } catch (SQLException throwables) {
                        throwables.printStackTrace();
                    }
                    // Accepting writes the target room into ShouyeFragment's static fields.
                    // fashSelectRoom reads them back as request parameters, so they must be set
                    // before it is called.
                    ShouyeFragment.staticRoomId= bean.getInvitationDesc().getRoomId();
                    ShouyeFragment.staticMode=bean.getInvitationDesc().getMode();
                    ShouyeFragment.staticPsd=bean.getInvitationDesc().getPass();
                    // A subType string that matches none of these leaves roomsubType at whatever
                    // value it already held. fashSelectRoom then sends that value's name.
                    if(TextUtils.equals(bean.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_New.name())){
                        ShouyeFragment.roomsubType= RoomSubType.RoomType_Newbie_New;
                    }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Normal.name())){
                        ShouyeFragment.roomsubType= RoomSubType.RoomType_Newbie_Normal;
                    }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Advanced.name())){
                        ShouyeFragment.roomsubType= RoomSubType.RoomType_Newbie_Advanced;
                    }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Advanced_Wolf.name())){
                        ShouyeFragment.roomsubType= RoomSubType.RoomType_Newbie_Advanced_Wolf;
                    }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())){
                        ShouyeFragment.roomsubType= RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
                    }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(), RoomSubType.RoomType_Vip_1.name())){
                        ShouyeFragment.roomsubType= RoomSubType.RoomType_Vip_1;
                    }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(), RoomSubType.RoomType_Vip_2.name())){
                        ShouyeFragment.roomsubType= RoomSubType.RoomType_Vip_2;
                    }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(), RoomSubType.RoomType_Vip_3.name())){
                        ShouyeFragment.roomsubType= RoomSubType.RoomType_Vip_3;
                    }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(), RoomSubType.RoomType_Vip_Custom.name())){
                        ShouyeFragment.roomsubType= RoomSubType.RoomType_Vip_Custom;
                    }
                    // If a room is already open, a reenter broadcast is sent and no enter-room
                    // request is made.
                    if(WereWolfKilledApplication.roomIsOpen){
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active.reenter");
                        dismissAllowingStateLoss();
                    }else{
                        // "normal" is sent as login_type. On success it is stored in CAUSE.
                        fashSelectRoom("normal");
                    }
                }
            }
        });
        btnJuejue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only switches from the invite panel to the reason panel. Nothing is
                // sent until btnFasong is pressed.
                if(!CommonUtils.isFastDoubleClick()){
                    relYaoqing.setVisibility(View.GONE);
                    relJujue.setVisibility(View.VISIBLE);
                }
            }
        });
        btnFasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isFastDoubleClick()) {
                    // Whitespace-only input counts as empty. The trimmed text is what gets sent.
                    if (TextUtils.isEmpty(edtInput.getText().toString().trim())) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "请输入拒绝理由");
                    } else {
                        jujue(bean.getUid(),edtInput.getText().toString().trim());
                    }
                }
            }
        });
        initData(bean);
        return view;
    }

    private void initData(ChatMessageBean bean){
        if (bean.getHeadimage() != null) {
            WereWolfKilledApplication.displayImage(bean.getHeadimage(), playerIcon.getAvatar());
        }
        if(TextUtils.isEmpty(bean.getHeadbox())){
            playerIcon.getTouxiangkuang().setImageResource(R.color.transparent);
        }else{
            WereWolfKilledApplication.displayImage(bean.getHeadbox(),playerIcon.getTouxiangkuang());
        }
        // Level is a numeric string and is mapped to a background by upper bound: 1 to 6 gives
        // rank 1, 7 to 12 gives rank 2, and so on up to 40. For example, "15" gives shap_rank_3.
        // Above 40 the background is left unchanged, but the text is still set.
        if(bean.getLevel()!=null) {
            if (Integer.parseInt(bean.getLevel()) <= 6) {
                shejiao_level.setBackgroundResource(R.drawable.shap_rank_1);
            } else if (Integer.parseInt(bean.getLevel()) <= 12) {
                shejiao_level.setBackgroundResource(R.drawable.shap_rank_2);
            } else if (Integer.parseInt(bean.getLevel()) <= 18) {
                shejiao_level.setBackgroundResource(R.drawable.shap_rank_3);
            } else if (Integer.parseInt(bean.getLevel()) <= 24) {
                shejiao_level.setBackgroundResource(R.drawable.shap_rank_4);
            } else if (Integer.parseInt(bean.getLevel()) <= 30) {
                shejiao_level.setBackgroundResource(R.drawable.shap_rank_5);
            } else if (Integer.parseInt(bean.getLevel()) <= 40) {
                shejiao_level.setBackgroundResource(R.drawable.shap_rank_6);
            }
            shejiao_level.setText("Lv." + bean.getLevel());
        }
        // Gender 1 shows img_nan. Any other value shows img_nv.
        shejiao_sex.setBackgroundResource(bean.getGender()==1?R.drawable.img_nan:R.drawable.img_nv);
        tv_person_crown_lv.setText(""+bean.getCrownlv());
        // A nickname such as "TAG&Name" shows "TAG" as the short name and "Name" as the name. With
        // more separators, only the first two pieces are used.
        if (bean.getNickName().contains("&")) {
            String[] ss = bean.getNickName().split("&");
            ShortNameUtils.formatShortName(ss[0], txtshortname);
            txtInviteName.setText(ss[1]);
        } else {
            txtshortname.setText("");
            txtInviteName.setText(bean.getNickName());
        }
        //显示关系，1：粉丝，2：关注，4：战队
        imgInviteFrom.setVisibility(View.VISIBLE);
        // Relation values other than 1, 2 and 4 hide the icon.
        if (bean.getRelation()==1) {
            imgInviteFrom.setImageResource(R.drawable.img_from_fans);
        } else if (bean.getRelation() == 2) {
            imgInviteFrom.setImageResource(R.drawable.img_from_follow);
        } else if (bean.getRelation() == 4) {
            imgInviteFrom.setImageResource(R.drawable.img_from_team);
        } else {
            imgInviteFrom.setVisibility(View.GONE);
        }
        // Rank bands use inclusive lower bounds. For example, 1599 shows qingtong, 1600 shows
        // baiyin, and 2000 shows zuanshi. 2500 and above show wangzhe.
        if (bean.getIntegral() < 1600) {
            img_duanwei.setImageResource(R.drawable.tianti_icon_small_qingtong);
            txt_duanwei.setText("青铜(" +bean.getIntegral()+ ")");
        } else if (bean.getIntegral() >= 1600 && bean.getIntegral() < 1700) {
            img_duanwei.setImageResource(R.drawable.tianti_icon_small_baiyin);
            txt_duanwei.setText("白银("+ bean.getIntegral()+ ")");
        } else if (bean.getIntegral() >= 1700 && bean.getIntegral() < 1800) {
            img_duanwei.setImageResource(R.drawable.tianti_icon_small_huangjin);
            txt_duanwei.setText("黄金(" +bean.getIntegral()+ ")");
        } else if (bean.getIntegral() >= 1800 && bean.getIntegral() < 2000) {
            img_duanwei.setImageResource(R.drawable.tianti_icon_small_bojin);
            txt_duanwei.setText("铂金(" +bean.getIntegral()+ ")");
        } else if (bean.getIntegral() >= 2000 && bean.getIntegral() < 2200) {
            img_duanwei.setImageResource(R.drawable.tianti_icon_small_zuanshi);
            txt_duanwei.setText("钻石(" +bean.getIntegral()+ ")");
        } else if (bean.getIntegral() >= 2200 && bean.getIntegral() < 2500) {
            img_duanwei.setImageResource(R.drawable.tianti_icon_small_dashi);
            txt_duanwei.setText("大师(" +bean.getIntegral()+ ")");
        } else if (bean.getIntegral() >= 2500) {
            img_duanwei.setImageResource(R.drawable.tianti_icon_small_wangzhe);
            txt_duanwei.setText("王者(" +bean.getIntegral()+ ")");
        }
        // If no subType matches, the title keeps only the prefix. All four Vip subtypes share one
        // label.
        StringBuilder sb=new StringBuilder();
        sb.append("邀请您进入");
        if(TextUtils.equals(bean.getInvitationDesc().getSubType(),RoomSubType.RoomType_Newbie_New.name())){
            sb.append("6人新手场~").append(bean.getInvitationDesc().getRoomId()+"号房");
        }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(),RoomSubType.RoomType_Newbie_Normal.name())){
            sb.append("9人娱乐场~").append(bean.getInvitationDesc().getRoomId()+"号房");
        }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(),RoomSubType.RoomType_Newbie_Advanced.name())){
            sb.append("12人标准场~").append(bean.getInvitationDesc().getRoomId()+"号房");
        }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(),RoomSubType.RoomType_Newbie_Advanced_Wolf.name())){
            sb.append("12人狼王竞技~").append(bean.getInvitationDesc().getRoomId()+"号房");
        }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(),RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())){
            sb.append("12人白狼王~").append(bean.getInvitationDesc().getRoomId()+"号房");
        }else if(TextUtils.equals(bean.getInvitationDesc().getSubType(),RoomSubType.RoomType_Vip_1.name())
                ||TextUtils.equals(bean.getInvitationDesc().getSubType(),RoomSubType.RoomType_Vip_2.name())
                ||TextUtils.equals(bean.getInvitationDesc().getSubType(),RoomSubType.RoomType_Vip_3.name())
                ||TextUtils.equals(bean.getInvitationDesc().getSubType(),RoomSubType.RoomType_Vip_Custom.name())
                ){
            sb.append("金币房~").append(bean.getInvitationDesc().getRoomId()+"号房");
        }
        title.setText(sb.toString());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // While the shop is open, the invite is never shown. commitAllowingStateLoss lets it be
        // added even after the host has saved its state. Nothing here prevents a second copy from
        // being added.
        if(!WereWolfKilledApplication.isOpenShop){
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void dismissAllowingStateLoss() {
        // The field is cleared before the dialog goes away, so after any dismiss, code must not
        // read bean. Asynchronous callbacks use a captured copy instead.
        bean= null;
        super.dismissAllowingStateLoss();
    }

    private void jujue(String destId,String msg){
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params =new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("destId", destId);
        params.put("msg",msg);
        // Capture the bean now, because dismissAllowingStateLoss sets the field bean to null. The
        // response can arrive after the dialog was closed, for example by the close button, and it
        // must still update the same message.
        final ChatMessageBean inviteBean = bean;
        client.post(WereWolfConstants.WWK_JUJUE,params,new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String response, boolean isFailure) throws Throwable {
                // Malformed JSON is logged and returns null. onSuccess treats a null result as not
                // OK.
                AppLog.logE("chengyuan",response);
                Gson gson = new GsonBuilder().create();
                BaseResultInfo responses = null;
                try {
                    responses = gson.fromJson(response, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return responses;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // Only a parsed and OK reply marks the invite handled and closes the dialog. On
                // any other reply or failure the dialog stays on the decline panel, so the reason
                // can be sent again.
                if(response!=null&&response.isOk()) {
                    try {
                        inviteBean.setStatus(Byte.valueOf("1"));
                        MessageDao.insertOrUpdate(inviteBean);
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point");
                        Global.sendBroadcast(new Intent("com.aldano.active_update_msg"));

                    } catch (SQLException throwables) {
                        throwables.printStackTrace();
                    }
                    dismissAllowingStateLoss();

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {

            }
        });
    }
    private void fashSelectRoom(final String cause) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // This request identifies the user by client id and match token, unlike jujue, which sends
        // uid and token.
        params.put("login_type", cause);
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("roomId", ShouyeFragment.staticRoomId);
        params.put("pass", ShouyeFragment.staticPsd);
        params.put("subType", ShouyeFragment.roomsubType.name());
        params.put("mode", ShouyeFragment.staticMode);
        // The money parameter is always 1 here.
        params.put("money", 1);
        AppLog.i(TAG, "fashSelectRoom    -------------  开始  " + WereWolfConstants.WWK_ENTER_ROOM);
        client.get(WereWolfConstants.WWK_ENTER_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected MatchRoomResult parseResponse(String response, boolean isFailure) throws Throwable {
                // A null return here leads to the generic server-error toast in onSuccess.
                AppLog.i(TAG, "fashSelectRoom  " + response);
                Gson gson = new GsonBuilder().create();
                MatchRoomResult responses = null;
                try {
                    responses = gson.fromJson(response, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return responses;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final MatchRoomResult response) {
                AppLog.i(TAG, "fashSelectRoom    -------------  获取数据成功  ");
               // Dismiss runs before the response is examined, so every successful reply closes
               // this dialog, even an error reply. The dialogs opened below therefore go through
               // hostFragmentManager.
               dismissAllowingStateLoss();
                if (response != null && response.isOk() && response.getResult() != null) {
                    String game_port = response.getResult().getPort();
                    String game_ip = response.getResult().getIp();
                    ShouyeFragment.matchToken = response.getResult().getMatchToken();
                    WereWolfKilledApplication.CAUSE = cause;
                    ClientManager clientManager = ClientManager.getInstance();
                    if (clientManager.getConnectStatus()) {
                        AppLog.i(TAG, "fashSelectRoom   聊天服务器处于连接状态");
                        // The current connection is reused only when both ip and port match the
                        // values returned. If either differs, the code disconnects and reconnects
                        // to the new address.
                        if (TextUtils.equals(WereWolfKilledApplication.GAME_IP, game_ip) && TextUtils.equals(WereWolfKilledApplication.GAME_PORT, game_port)) {
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("from",true);
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_shouye_method_1",1048581, bundle);
                            AppLog.i(TAG, "fashSelectRoom    -------------  直接进入房间  ");
                        } else {
                            WereWolfKilledApplication.GAME_IP = game_ip;
                            WereWolfKilledApplication.GAME_PORT = game_port;
                            // Clearing isAuthInroom lets mHandler send the enter-room broadcast
                            // once the new connection's token check succeeds. In this path,
                            // entering the room is driven by that callback, not by this method.
                            WereWolfKilledApplication.isAuthInroom = false;
                            clientManager.exit();
                            clientManager.init(mHandler);
                            clientManager.connectToChatServer();
                            AppLog.i(TAG, "fashSelectRoom   游戏服务器ip和port的数据发生改变" +
                                    "  断开连接，重新开始连接游戏服务器" + "  ip = " + WereWolfKilledApplication.GAME_IP +
                                    " port = " + WereWolfKilledApplication.GAME_PORT);
                        }
                    } else {
                        WereWolfKilledApplication.GAME_IP = game_ip;
                        WereWolfKilledApplication.GAME_PORT = game_port;
                        WereWolfKilledApplication.isAuthInroom = false;
                        clientManager.exit();
                        clientManager.init(mHandler);
                        clientManager.connectToChatServer();
                        AppLog.i(TAG, "fashSelectRoom  游戏服务器处于断开状态" +
                                "    开始连接游戏服务器" + "   ip = " + WereWolfKilledApplication.GAME_IP + " port = " + WereWolfKilledApplication.GAME_PORT);
                    }
                } else if (response != null && response.isOk() == false) {
                    // Codes 7009, 7777 and 7011 only toast the server's reason, which is the same
                    // as the final else.
                    if (response.getError() == 7009) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7777) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7011) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    }else if (response.getError() == 7025) {
                        // Not enough coins: offer the conversion dialog. Cancel does nothing.
                        CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？",
                                new CommentDialogFragment.IDilaogListener() {
                                    @Override
                                    public void onAction() {
                                        if (ConvertDialogFragment.newInstance("2") != null && ConvertDialogFragment.newInstance("2").isVisible()) {

                                        } else {
                                            ConvertDialogFragment.newInstance("2").show(hostFragmentManager, ConvertDialogFragment.TAG);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }).show(hostFragmentManager, "jinbibuzudialog");
                    } else if (response.getError() == 7008) {//断线重连
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？",
                                new CommentDialogFragment.IDilaogListener() {
                                    @Override
                                    public void onAction() {
                                        if (response != null && response.getContext() != null) {
                                            // These overwrite the room fields set when the invite
                                            // was accepted, so the retry targets the unfinished
                                            // game instead of the invited room.
                                            ShouyeFragment.staticRoomId = response.getContext().getRoomId();
                                            ShouyeFragment.staticPsd = response.getContext().getPass();
                                            ShouyeFragment.staticMode = response.getContext().getMode();
                                            if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_New.name())) {
                                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_New;
                                            } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_Normal.name())) {
                                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Normal;
                                            } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_Advanced.name())) {
                                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced;
                                            } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_Advanced_Wolf.name())) {
                                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced_Wolf;
                                            } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
                                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
                                            } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Vip_1.name())) {
                                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_1;
                                            } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Vip_2.name())) {
                                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_2;
                                            } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Vip_3.name())) {
                                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_3;
                                            } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Vip_Custom.name())) {
                                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_Custom;
                                            }
                                            // Retry with the unfinished game's room, which was
                                            // copied from the response context above. "reconnect"
                                            // becomes the login_type.
                                            fashSelectRoom("reconnect");
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }).show(hostFragmentManager, "CommentDialogFragment");
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    }
                    // Error 3 is checked after the toast chain, so its reason is also shown by the
                    // default branch. Application logout always runs. The SDK logout and the
                    // switch to LoginActivity happen only while an activity is still attached,
                    // which may no longer be true after the dismiss above.
                    if (response.getError() == 3) {
                        WereWolfKilledApplication.logout();
                        Activity activity = getActivity();
                        if (activity != null) {
                            AldaNoSDK.ins().logout(activity);
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                } else {
                    // This branch is reached when the reply could not be parsed into a
                    // MatchRoomResult, because parseResponse returned null.
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {
                // A network failure shows a toast and closes the dialog. Nothing is retried.
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "请稍后重试");
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * This handler is given to ClientManager on every reconnect from this dialog. Only the
     * token-check result (4000 with arg1 0) is acted on.
     */
    private Handler mHandler = new KernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4000://验证token消息，服务器返回的
                    switch (msg.arg1) {
                        case 0://验证成功
                            // If the user logged out while the connection was being made, the
                            // token result is ignored.
                            if (WereWolfKilledApplication.getmUserBase() == null) {
                                return;
                            }
                            // This fires only when not yet authenticated in a room. It sends the
                            // same broadcast and bundle as the direct path in fashSelectRoom, so
                            // both paths end the same way.
                            if (!WereWolfKilledApplication.isAuthInroom) {
                                ClientManager.getInstance().startkeepAlive();
                                Bundle bundle=new Bundle();
                                bundle.putBoolean("from",true);
                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_shouye_method_1",1048581, bundle);
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
