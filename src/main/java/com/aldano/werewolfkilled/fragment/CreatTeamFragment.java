/*
 * Screen for founding a team. When its view is created it posts the user's uid and token to fetch
 * the creation terms, stores them in dataBean and shows the golden-diamond cost. The user fills in
 * a name (with a live GBK byte counter and a server name check), a declaration, a short name
 * returned from TeamNameActivity, an icon address delivered by broadcast, an approval switch, and
 * an entry score picked from a popup list built from dataBean. The create button checks these
 * fields in a fixed order, and if all pass, createTeam posts them; a success marks the user as
 * having a team, sends broadcasts and finishes the activity. Each request shows loading_layout in
 * onStart and hides it in onSuccess or onFailure.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.CreateTeamActivity;
import com.aldano.werewolfkilled.activity.TeamNameActivity;
import com.aldano.werewolfkilled.bean.CreateTeamBean;
import com.aldano.werewolfkilled.bean.TeamCreateResult;
import com.aldano.werewolfkilled.bean.TeamNameCheckBean;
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
import com.aldano.werewolfkilled.view.CircularImageView;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 创建战队界面
 */
public class CreatTeamFragment extends BaseFragment implements View.OnClickListener{
    private String TAG = "wwk CreatTeamFragment";
    private RelativeLayout back_rel;
    private LinearLayout loading_layout;
    private RelativeLayout team_icon_rel;
    private CircularImageView team_icon;
    private TextView team_update_icon;//更新战队图标
    private TextView team_jinzuan;//金钻
    private TextView team_jifen;//战队积分
    private TextView team_jiancheng;//简称
    private RelativeLayout team_jifen_rel;
    private EditText team_name;//战队名称
    private TextView team_name_count;//战队名称个数统计
    private TextView team_name_check_result;//战队名称检测
    private TextView team_name_check;//检测
    private EditText team_xuanyan;//宣言
    private TextView team_xuanyan_count;//战队宣言计数
    private TextView set_jiancheng;//设置简称
    private LinearLayout create_di;
    private ImageView isshenhe;//是否审核
    private TextView create_team;//创建战队

    /**
     * Remote icon address. Only the WWK_TEAM_ICON broadcast sets it, createTeam sends it as icon,
     * and the create button refuses to go on while it is empty.
     */
    private String picUrl="";

    /**
     * Creation terms from createTeamTiaojian. It stays null until that request succeeds, and while
     * it is null both the score row and the create button do nothing.
     */
    private CreateTeamBean.ResultBean.DataBean dataBean;

    /**
     * Receives uploadPic() when the update-icon text is tapped; only newInstance or setCallBack
     * assigns it.
     */
    CreateTeamActivity.TeamAvaterCallBack callBack;
    /**
     * Sent as isApprove. A value of 1 shows the img_switch_kai drawable and 0 shows
     * img_switch_guan, and each tap on isshenhe flips between them.
     */
    int Approve=1;//是否需要审核
    /**
     * Raw short-name result from TeamNameActivity, with the text and a colour joined at a '#'.
     * Empty means unset and blocks creation.
     */
    String jianchengName="";//简称
    /**
     * Entry score sent as integralForApprove. It starts at "0", which the popup labels 无限制,
     * matching the text initData puts in team_jifen.
     */
    String jifenNum="0";//战队积分

    public  void setCallBack(CreateTeamActivity.TeamAvaterCallBack callBack){
        this.callBack=callBack;
    }
    /**
     * Factory that hands the activity's callback to the fragment before it is attached.
     */
    public static CreatTeamFragment newInstance(CreateTeamActivity.TeamAvaterCallBack callBack) {
        CreatTeamFragment fragment = new CreatTeamFragment();
        fragment.setCallBack(callBack);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before createTeamTiaojian, because the request's onStart shows
        // loading_layout and its onSuccess fills team_jinzuan through initData.
        View mView = inflater.inflate(R.layout.fragment_create_team,null);
        initView(mView);
        createTeamTiaojian();
        return mView;
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }
    @Override
    public void setBroadcastFilter(IntentFilter intent) {
        super.setBroadcastFilter(intent);
        // WWK_TEAM_ICON is the only action onReceive acts on; its bundle carries the chosen icon.
        intent.addAction(WereWolfConstants.WWK_TEAM_ICON);
    }
    @Override
    public void onReceive(String action, int receiverFlag, Bundle b) {
        super.onReceive(action, receiverFlag, b);
        AppLog.i(TAG,"--------收到广播--------");
        // The bundle holds two values: localpic is only displayed in team_icon, while picUrl is
        // kept for the create request, so the preview and the icon that gets sent come from the
        // same broadcast.
        if (TextUtils.equals(action,WereWolfConstants.WWK_TEAM_ICON)){
            if (b!=null){
                String localpic=b.getString("localpic");
                picUrl=b.getString("picUrl");
                WereWolfKilledApplication.displayImage(localpic,team_icon);
                AppLog.i(TAG,"localpic=="+localpic);
                AppLog.i(TAG,"picUrl=="+picUrl);
            }
        }

    }
    private void initView(View view) {
        loading_layout= (LinearLayout) view.findViewById(R.id.loading_layout);
        team_icon= (CircularImageView) view.findViewById(R.id.team_icon);
        back_rel= (RelativeLayout) view.findViewById(R.id.back_rel);
        team_icon_rel= (RelativeLayout) view.findViewById(R.id.team_icon_rel);
        create_di= (LinearLayout) view.findViewById(R.id.create_di);

        // The icon frame is a square whose side scales with screen width. For example, a
        // 1080-pixel-wide screen gives 1080*200/750 = 288 pixels; multiplying before dividing
        // keeps integer rounding to a single truncation.
        team_icon_rel.getLayoutParams().width= WereWolfKilledApplication.getScreenWidth(getActivity())*200/750;
        team_icon_rel.getLayoutParams().height= WereWolfKilledApplication.getScreenWidth(getActivity())*200/750;

        // The bottom block spans the full width, and its height keeps a fixed ratio to it:
        // 1080*264/750 = 380 pixels on that screen.
        create_di.getLayoutParams().width=WereWolfKilledApplication.getScreenWidth(getActivity());
        create_di.getLayoutParams().height= WereWolfKilledApplication.getScreenWidth(getActivity())*264/750;
        create_team= (TextView) view.findViewById(R.id.create_team);
        team_jinzuan= (TextView) view.findViewById(R.id.team_jinzuan);
        isshenhe=(ImageView) view.findViewById(R.id.isshenhe);
        team_xuanyan= (EditText) view.findViewById(R.id.team_xuanyan);
        team_name= (EditText) view.findViewById(R.id.team_name);
        team_name_count= (TextView) view.findViewById(R.id.team_name_count);
        team_xuanyan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only events that carry an Enter KeyEvent are swallowed. IME actions that arrive
                // with a null keyEvent fall through to the default handling.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true; //消费掉了
                }
                return false; //不消费，该干嘛干嘛
            }
        });
        team_jifen_rel= (RelativeLayout) view.findViewById(R.id.team_jifen_rel);
        team_update_icon= (TextView) view.findViewById(R.id.team_update_icon);
        team_jifen= (TextView) view.findViewById(R.id.team_jifen);
        team_jiancheng= (TextView) view.findViewById(R.id.team_jiancheng);
        team_name_check_result= (TextView) view.findViewById(R.id.team_name_check_result);
        team_name_check= (TextView) view.findViewById(R.id.team_name_check);
        team_xuanyan_count= (TextView) view.findViewById(R.id.team_xuanyan_count);
        set_jiancheng= (TextView) view.findViewById(R.id.set_jiancheng);

        team_name_check.setOnClickListener(this);
        set_jiancheng.setOnClickListener(this);
        create_team.setOnClickListener(this);
        isshenhe.setOnClickListener(this);
        team_update_icon.setOnClickListener(this);
        team_jifen_rel.setOnClickListener(this);
        back_rel.setOnClickListener(this);

        // Syncs the switch image with the initial Approve value, so the first tap in onClick flips
        // from a matching state.
        if (Approve==0){
            isshenhe.setBackgroundResource(R.drawable.img_switch_guan);
        }else{
            isshenhe.setBackgroundResource(R.drawable.img_switch_kai);
        }
        team_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Length is measured in GBK bytes of the trimmed name, where ASCII takes one
                    // byte and a Chinese character two. So "狼人AB" counts 2*2+2 = 6 and shows
                    // "6/16", and anything over 16 turns the counter red.
                    String str=s.toString().trim();
                    if (!str.equals("")){
                        if (str.getBytes("GBK").length<=16){
                            team_name_count.setTextColor(Color.parseColor("#9a92d9"));
                        }else{
                            team_name_count.setTextColor(Color.parseColor("#ff0b0b"));
                        }
                        // The create button later parses this "n/16" text back into numbers, so
                        // the format must stay two integers around a slash.
                        team_name_count.setText(str.getBytes("GBK").length+"/16");
                    }else{
                        team_name_count.setTextColor(Color.parseColor("#9a92d9"));
                        team_name_count.setText("0/16");
                    }


                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        team_xuanyan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts UTF-16 characters, unlike the GBK byte count used for the name, and only
                // updates the display.
                int number=s.toString().length();
                team_xuanyan_count.setText(number+"/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The label 未设置 doubles as the unset marker; the create check compares against it as well
        // as against jianchengName.
        if (TextUtils.isEmpty(team_jiancheng.getText().toString().trim())){
            team_jiancheng.setText("未设置");
        }
    }

    /**
     * Shows a drop-down of entry scores under team_jifen_rel, as wide as that row and 100dp tall.
     * Picking a row writes its label to bolwView and its value to jifenNum, then dismisses the
     * popup.
     */
    private void showPullDown(final TextView bolwView,final int[] textList){
        View countdownList = getActivity().getLayoutInflater().inflate(R.layout.creat_room_pulldown, null);
        ListView listView = (ListView) countdownList.findViewById(R.id.pulldown_list);
        final PopupWindow popupWindow = new PopupWindow(countdownList, team_jifen_rel.getWidth(),
                CommonUtils.dip2px(getActivity(), 100));
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return  textList.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Holder holder;
                // Reuses a recycled row view and its cached TextView when the list hands one back,
                // inflating a new row only when convertView is null.
                if (convertView == null) {
                    holder = new Holder();
                    convertView = View.inflate(getActivity(), R.layout.creatroom_pulldown_item, null);
                    holder.text = (TextView) convertView.findViewById(R.id.text);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // Known thresholds get a tier label and 0 means no limit. Any other value shows as
                // the bare number, e.g. 1900 shows "1900".
                if(textList[position]==0){
                    holder.text.setText("无限制");
                }else if(textList[position]==1600){

                    holder.text.setText("1600(白银)");
                }else if(textList[position]==1700){
                    holder.text.setText("1700(黄金)");
                }else if(textList[position]==1800){
                    holder.text.setText("1800(铂金)");
                }else if(textList[position]==2000){
                    holder.text.setText("2000(钻石)");
                }else if(textList[position]==2200){
                    holder.text.setText("2200(大师)");
                }else if(textList[position]==2500){
                    holder.text.setText("2500(王者)");
                }else{
                    holder.text.setText(""+textList[position]);
                }

                return convertView;
            }

            class Holder {
                TextView text;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                // Uses the same mapping as getView, so the chosen label matches the row. Choosing
                // 1800 shows "1800(铂金)" and stores "1800" in jifenNum for the create request.
                if(textList[position]==0){
                    bolwView.setText("无限制");
                }else if(textList[position]==1600){

                    bolwView.setText("1600(白银)");
                }else if(textList[position]==1700){
                    bolwView.setText("1700(黄金)");
                }else if(textList[position]==1800){
                    bolwView.setText("1800(铂金)");
                }else if(textList[position]==2000){
                    bolwView.setText("2000(钻石)");
                }else if(textList[position]==2200){
                    bolwView.setText("2200(大师)");
                }else if(textList[position]==2500){
                    bolwView.setText("2500(王者)");
                }else{
                    bolwView.setText(""+textList[position]);
                }
                jifenNum=textList[position]+"";
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // A background drawable is set along with outside touch so that a tap outside the list
        // closes the popup; focus lets the popup take key input such as Back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(team_jifen_rel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_rel://返回
                getActivity().finish();
                break;
            case R.id.team_update_icon://上传图标
                // The chosen icon only counts once picUrl has been set from a WWK_TEAM_ICON
                // broadcast.
                callBack.uploadPic();
                break;
            case R.id.team_name_check://检测
                // Only a non-blank trimmed name is sent for checking; the outcome appears in
                // team_name_check_result or in a toast.
                if (!TextUtils.isEmpty(team_name.getText().toString().trim())){
                    checkCC(team_name.getText().toString().trim());
                }else{
                    MyToastUtils.makeToast(getActivity(),"请输入战队名称");
                }
                break;
            case R.id.set_jiancheng://设置简称
                // Passes the current name, type "1" and any existing short name, and waits for the
                // reply under request code 100 in onActivityResult.
                Intent changeName=new Intent(getActivity(), TeamNameActivity.class);
                changeName.putExtra("teamname",""+team_name.getText().toString().trim());
                changeName.putExtra("type","1");
                if (!TextUtils.isEmpty(jianchengName)){
                    changeName.putExtra("jianchengName",jianchengName);
                }
                startActivityForResult(changeName,100);
                break;
            case R.id.isshenhe://是否需要审核
                if (Approve==0){
                    Approve=1;
                    isshenhe.setBackgroundResource(R.drawable.img_switch_kai);
                }else{
                    Approve=0;
                    isshenhe.setBackgroundResource(R.drawable.img_switch_guan);
                }
                break;
            case R.id.team_jifen_rel://战队积分
                if (dataBean == null) {
                    break;
                }
                // Copies the server's list of allowed scores into an int array for showPullDown,
                // keeping the server's order.
                int []textList=new int[dataBean.getTermsForEntry().size()];
                for (int i=0 ; i<dataBean.getTermsForEntry().size();i++){
                    textList[i]=dataBean.getTermsForEntry().get(i);
                }
                showPullDown(team_jifen,textList);
                break;
            case R.id.create_team:
                if (dataBean == null) {
                    break;
                }
                // Checks run in order, and the first failure shows its toast and stops: cost
                // against the user's diamonds, empty name, name length over the limit, missing
                // icon, unset short name, then blank declaration.
                if (dataBean.getGoldenDiamond()>WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()){
                    MyToastUtils.makeToast(getActivity(),"金钻不足");
                }else{
                    if (TextUtils.isEmpty(team_name.getText().toString())){
                        MyToastUtils.makeToast(getActivity(),"给你的战队设置一个霸气的名字吧");
                    }else if (Integer.parseInt(team_name_count.getText().toString().split("/")[0])>Integer.parseInt(team_name_count.getText().toString().split("/")[1])){
                        MyToastUtils.makeToast(getActivity(),"战队名称太过霸气，请缩短一些");
                    }else if (TextUtils.isEmpty(picUrl)){
                        MyToastUtils.makeToast(getActivity(),"敢不敢设置一个霸气的战队图标");
                    }
                    else if (TextUtils.isEmpty(jianchengName) || TextUtils.equals("未设置",team_jiancheng.getText().toString().trim())){
                        MyToastUtils.makeToast(getActivity(),"给你的战队设置个简称吧");
                    }else{
                        if (TextUtils.isEmpty(team_xuanyan.getText().toString().trim())){
                            MyToastUtils.makeToast(getActivity(),"给您的战队设置宣言吧");
                        }else{
                            createTeam();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 100 and a non-null intent is handled; any other
        // result leaves the short name as it was.
        if (requestCode==100){
            if (resultCode==100){
                if (data!=null){
                    if (!TextUtils.isEmpty(data.getStringExtra("jiancheng"))){
                        jianchengName=data.getStringExtra("jiancheng");
                        // The colour is the part from the last '#' onward and the name is what
                        // precedes it, so "ABC#FF0000" shows "[ABC]" in red.
                        int sep = jianchengName.lastIndexOf("#");
                        team_jiancheng.setTextColor(Color.parseColor(jianchengName.substring(sep)));
                        team_jiancheng.setText("["+jianchengName.substring(0, sep)+"]");
                    }else{
                        // An empty jiancheng extra clears the short name and restores the white
                        // 未设置 label, which the create check treats as unset.
                        team_jiancheng.setTextColor(Color.parseColor("#FFFFFF"));
                        team_jiancheng.setText("未设置");
                        jianchengName="";
                    }
                }
            }
        }
    }

    private void createTeam(){
      if (WereWolfKilledApplication.getmUserBase()!=null){
          // A second cost check, this time against the number shown in team_jinzuan. When the
          // user's diamonds fall short, a dialog offers to recharge instead of sending the
          // request.
          if (WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()<Long.valueOf(team_jinzuan.getText().toString().trim())){
              CommentDialogFragment.newInstance(true,true,"提示","所持金钻不足，是否进行充值？", new CommentDialogFragment.IDilaogListener() {
                  @Override
                  public void onAction() {
                      // Opens the shop dialog with argument "3" as a child of this fragment when
                      // the check on the instance allows it.
                      if (ShopAndPayFragment.newInstance("3")==null || !ShopAndPayFragment.newInstance("3").isVisible()){
                          ShopAndPayFragment.newInstance("3").show(getChildFragmentManager(), ShouyeFragment.TAG);
                      }
                  }
                  @Override
                  public void onCancel() {

                  }
              }).show(getFragmentManager(), "duihuanjinzuan");
          }else{
              NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
              RequestParams params = new RequestParams();
              // All form state gathered on this screen goes into one post: trimmed name and
              // declaration, the raw short name with its colour, the icon address, the entry score
              // and the approval flag.
              params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
              params.put("loginToken", WereWolfKilledApplication.getmUserBase().getToken());
              params.put("name", team_name.getText().toString().trim());
              params.put("shortName", jianchengName);
              params.put("declaration", team_xuanyan.getText().toString().trim());
              params.put("icon", picUrl);
              params.put("integralForApprove", ""+jifenNum);
              params.put("isApprove", ""+Approve);

              httpClient.post(WereWolfConstants.WWK_TEAM_CREATE, params, new BaseJsonHttpResponseHandler<TeamCreateResult>() {
                  @Override
                  public void onStart() {
                      super.onStart();
                      // onStart runs before the request leaves, so the loading layout covers the
                      // form until onSuccess or onFailure hides it.
                      loading_layout.setVisibility(View.VISIBLE);
                      AppLog.i(TAG, "返回数据解析" + "  start   -----------");
                  }
                  @Override
                  protected TeamCreateResult parseResponse(String s, boolean b) throws Throwable {
                      AppLog.i(TAG, "返回数据解析  " + s);
                      Gson gson = new GsonBuilder().create();
                      TeamCreateResult teamCreateResult = null;
                      try {
                          teamCreateResult = gson.fromJson(s, TeamCreateResult.class);
                      } catch (JsonSyntaxException e) {
                          e.printStackTrace();
                      }
                      return teamCreateResult;
                  }
                  @Override
                  public void onSuccess(int i, Header[] headers, String s, TeamCreateResult teamCreateResult) {
                      loading_layout.setVisibility(View.GONE);
                      // Only a nested result of 1 counts as created; any other value just shows
                      // the server's description.
                      if (teamCreateResult != null && teamCreateResult.getResult() != null && teamCreateResult.getResult().getData() != null) {
                          if (teamCreateResult.getResult().getData().getResult()==1){
                              // Updates the cached user's team flag and id, then sends two
                              // broadcasts before closing. The toast uses the application context
                              // because the activity is about to finish.
                              WereWolfKilledApplication.getmUserBase().getUserinfo().setHasTeam(true);
                              WereWolfKilledApplication.getmUserBase().getUserinfo().setTeamId(String.valueOf(teamCreateResult.getResult().getData().getTeamId()));
                              MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,""+teamCreateResult.getResult().getData().getResultDes());
                              AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_zhanduichat");
                              AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.refresh.zhandui");
                              // getActivity() can be null if the fragment was detached while the
                              // request was in flight.
                              if (getActivity() != null) {
                                  getActivity().finish();
                              }
                          }
                          else{
                              MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,""+teamCreateResult.getResult().getData().getResultDes());
                          }
                      }
                  }
                  @Override
                  public void onFailure(int i, Header[] headers, Throwable throwable, String s, TeamCreateResult teamCreateResult) {
                      AppLog.i(TAG, "返回数据解析  " + s);
                      // A network or HTTP failure only hides the loading layout and logs the body,
                      // leaving the form as it was so create can be tapped again.
                      loading_layout.setVisibility(View.GONE);
                  }
              });
          }
      }
    }

    /**
     * Fetches the creation terms. On success dataBean is set before initData fills the cost;
     * nothing happens when the user base is null, and dataBean stays null when the reply fails to
     * parse.
     */
    private void createTeamTiaojian(){
        if (WereWolfKilledApplication.getmUserBase()!=null){
            NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("loginToken", WereWolfKilledApplication.getmUserBase().getToken());

            httpClient.post(WereWolfConstants.WWK_TEAM_CREATE_TIAOJIAN, params, new BaseJsonHttpResponseHandler<CreateTeamBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    loading_layout.setVisibility(View.VISIBLE);
                    AppLog.i(TAG, "返回数据解析" + "  start   -----------");
                }
                @Override
                protected CreateTeamBean parseResponse(String s, boolean b) throws Throwable {
                    AppLog.i(TAG, "返回数据解析  " + s);
                    Gson gson = new GsonBuilder().create();
                    CreateTeamBean createTeamBean = null;
                    try {
                        createTeamBean = gson.fromJson(s, CreateTeamBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return createTeamBean;
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s, CreateTeamBean teamBean) {
                    loading_layout.setVisibility(View.GONE);
                    // Only a full result chain is accepted; otherwise dataBean stays null and the
                    // score and create taps stay inert.
                    if (teamBean != null && teamBean.getResult() != null && teamBean.getResult().getData() != null) {
                        dataBean=teamBean.getResult().getData();
                        initData(teamBean.getResult().getData());
                    }
                }
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s, CreateTeamBean teamBean) {
                    AppLog.i(TAG, "返回数据解析  " + s);
                    loading_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Asks the server whether content is acceptable as a team name, with type "1". A result of 1
     * hides the error line and toasts the message; anything else shows the message under the
     * field.
     */
    private void checkCC(String content) {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("loginToken", WereWolfKilledApplication.getmUserBase().getToken());
            params.put("content", content);
            params.put("type", "1");
            httpClient.post(WereWolfConstants.WWK_TEAM_CHECK_CC, params, new BaseJsonHttpResponseHandler<TeamNameCheckBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    loading_layout.setVisibility(View.VISIBLE);
                    AppLog.i(TAG, "返回数据解析" + "  start   -----------");
                }

                @Override
                protected TeamNameCheckBean parseResponse(String s, boolean b) throws Throwable {
                    AppLog.i(TAG, "返回数据解析  " + s);
                    Gson gson = new GsonBuilder().create();
                    TeamNameCheckBean teamNameCheckBean=null;
                    try{
                        teamNameCheckBean=gson.fromJson(s, TeamNameCheckBean.class);
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }
                    return teamNameCheckBean;
                }
                @Override
                public void onSuccess(int i, Header[] headers, String s, TeamNameCheckBean teamNameCheckBean) {
                    loading_layout.setVisibility(View.GONE);
                    if (teamNameCheckBean != null && teamNameCheckBean.getResult() != null && teamNameCheckBean.getResult().getData() != null ) {
                        if (teamNameCheckBean.getResult().getData().getResult()==1){//通过检测
                            team_name_check_result.setVisibility(View.INVISIBLE);
                            MyToastUtils.makeToast(getActivity(),teamNameCheckBean.getResult().getData().getResultDes());
                        }else{
                            team_name_check_result.setVisibility(View.VISIBLE);
                            team_name_check_result.setText(""+teamNameCheckBean.getResult().getData().getResultDes());
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s, TeamNameCheckBean teamNameCheckBean) {
                    AppLog.i(TAG, "返回数据解析  " + s);
                    loading_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows the golden-diamond cost, which createTeam later reads back from team_jinzuan, and
     * resets the score label to the no-limit text that matches jifenNum's default of "0".
     */
    private void initData(CreateTeamBean.ResultBean.DataBean data) {
        team_jinzuan.setText(data.getGoldenDiamond()+"");
        team_jifen.setText("无限制");
    }
}
