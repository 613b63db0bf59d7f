/*
 * Shows a full-screen dialog where the player picks a gift, a quantity and sends it to one player
 * in a room. onCreateView unpacks the newInstance arguments, binds the views, builds one
 * GiftFragment page per ten gifts with a matching row of page dots, and registers a broadcast
 * receiver. sendGift checks and debits the balance in the app-wide UserBase, with gold worth one
 * diamond per 100, then calls ClientManager. For single-gift sends, a Handler runs a repeat-send
 * countdown button. Broadcasts refresh the shown balance or end the repeat-send run early.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GiftInstance;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.fragment.GiftFragment;
import com.aldano.werewolfkilled.fragment.ShouyeFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;

import java.util.ArrayList;

public class SendGiftDialogFragment extends DialogFragment implements View.OnClickListener {

	public static String TAG = "wwk gift SendGiftDialogFragment";

	/**
	 * Assigned only through setmCurrentUser. sendGift reads it just for the VIP-room check; the
	 * recipient comes from mCurrentUser, which is read from the arguments.
	 */
	private User currentUser;
	private String roomId;

	private ArrayList<Fragment> listFragment;
	private ViewPager gift_viewpager;
	private TextView gift_count,guize,gift_jinzuan,gift_jinbi,gift_to_name,gift_lianfa,gift_send;
	private LinearLayout dot_content;
	/**
	 * Quantity choices, indexed by list row position in MyAdapter and in the item click handler.
	 */
	String[] countArr = { "1314", "520", "99", "1" };
	private ListView gift_count_listview;
	private RelativeLayout gift_count_listview_rel,gift_count_rel,gift_rel;
	private LinearLayout gift_count_listview_ll;

	/**
	 * addGold is gold this room has added to the balance; VIP rooms leave it out of what sendGift
	 * may spend.
	 */
	public static SendGiftDialogFragment newInstance(User currentUser,String roomId,String subtype,long addGold) {
		SendGiftDialogFragment fragment = new SendGiftDialogFragment();
		Bundle args = new Bundle();
		args.putString("roomId", roomId);
		args.putParcelable("currentUser", currentUser);
		args.putString("subtype", subtype);
		args.putLong("addgold", addGold);
		fragment.setArguments(args);
		return fragment;
	}

	public void setmCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * 更新余额
	 * @param goldnum
	 * @param diamond
     */
	public void setDiamond(int goldnum,int diamond){
		UserBase userBase = WereWolfKilledApplication.getmUserBase();
		userBase.getUserinfo().setGoldnum(goldnum);
		userBase.getUserinfo().setDiamond(diamond);
		WereWolfKilledApplication.setmUserBase(userBase);
		//更新余额显示
		gift_jinbi.setText(""+CommonUtils.formatNum(goldnum));
		gift_jinzuan.setText(""+CommonUtils.formatNum(diamond));

	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the shared UserBase so changes made while paused show up. The null check
		// covers views not yet bound.
		if(gift_jinbi != null && gift_jinzuan != null){
			gift_jinbi.setText(""+CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()));
			gift_jinzuan.setText(""+CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			// Filling the whole screen, together with the transparent background set in
			// onCreateView, lets taps beside the panel land on the root view, whose listener
			// dismisses the dialog.
			dialog.getWindow().setLayout(width, height);
			Window window = getDialog().getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			// No dimming, so the room stays fully visible behind the panel.
			wl.dimAmount = 0.0f;  //背景透明
			window.setAttributes(wl);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// inflation.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
		setCancelable(true);
		getDialog().setCanceledOnTouchOutside(true);
		// Arguments must be read before initView, which reads mCurrentUser for the recipient
		// label.
		subtype = getArguments().getString("subtype");
		mCurrentUser = getArguments().getParcelable("currentUser");
		roomId = getArguments().getString("roomId");
		addGold = getArguments().getLong("addgold");
		View view = inflater.inflate(R.layout.game_send_gift, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAllowingStateLoss();
			}
		});
		// Preselects the first gift so sendGift has a gift to price. With an empty list,
		// GiftInstance keeps whatever gift it already held.
		if(WereWolfKilledApplication.giftList.size()>0){
			GiftInstance.getInstance().setGiftBean(WereWolfKilledApplication.giftList.get(0));
		}
		initView(view);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("reflash_diamond");
		mFilter.addAction("set_gift_current");
		// Paired with unregisterReceiver in onDestroy.
		getActivity().registerReceiver(receiver,mFilter);
		AppLog.i(TAG,"__"+WereWolfKilledApplication.getmUserBase().getUserinfo().toString());
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * 初始化
	 * @param view
     */
	private void initView(View view) {
		guize = (TextView) view.findViewById(R.id.guize);
		guize.setText(Html.fromHtml("<u>规则说明</u>"));
		gift_lianfa = (TextView) view.findViewById(R.id.gift_lianfa);
		gift_to_name = (TextView) view.findViewById(R.id.gift_to_name);
		gift_count_rel = (RelativeLayout) view.findViewById(R.id.gift_count_rel);
		gift_send = (TextView) view.findViewById(R.id.gift_send);
		gift_jinzuan = (TextView) view.findViewById(R.id.gift_jinzuan);
		View iv_jinzuan_add = view.findViewById(R.id.iv_jinzuan_add);
		View rl_gift_jinzuan = view.findViewById(R.id.rl_gift_jinzuan);
		gift_jinbi = (TextView) view.findViewById(R.id.gift_jinbi);
		gift_count = (TextView) view.findViewById(R.id.gift_count);
		gift_lianfa.setOnClickListener(this);
		if(WereWolfKilledApplication.PAY_TAB){
			rl_gift_jinzuan.setOnClickListener(this);
			iv_jinzuan_add.setVisibility(View.VISIBLE);
		}
		gift_send.setOnClickListener(this);
		gift_count.setOnClickListener(this);
		guize.setOnClickListener(this);
		gift_count_listview_rel = (RelativeLayout) view.findViewById(R.id.gift_count_listview_rel);
		gift_rel = (RelativeLayout) view.findViewById(R.id.gift_rel);
		// gift_rel has no case in onClick. Its listener only marks the panel clickable, so taps on
		// it are consumed and never reach the root's dismiss listener.
		gift_rel.setOnClickListener(this);
		gift_count_listview_ll = (LinearLayout) view.findViewById(R.id.gift_count_listview_ll);
		gift_count_listview_rel.setOnClickListener(this);
		dot_content = (LinearLayout) view.findViewById(R.id.dot_content);
		gift_count_listview = (ListView) view.findViewById(R.id.gift_count_listview);
		gift_count_listview.setDivider(null);// 去掉divider
		gift_count_listview.setCacheColorHint(0);
		MyAdapter myAdapter = new MyAdapter();
		gift_count_listview.setAdapter(myAdapter);
		gift_count_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				gift_count.setText(countArr[position]);
				gift_count_listview_rel.setVisibility(View.GONE);
				gift_count_listview_ll.setVisibility(View.GONE);

			}
		});
		// Location is shown plus one; location 0 reads "送给[1号]".
		gift_to_name.setText("送给["+(mCurrentUser.getLocation() + 1) + "号]" + mCurrentUser.getNickname());
		gift_jinzuan.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()));
		gift_jinbi.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()));
		gift_viewpager = (ViewPager) view.findViewById(R.id.gift_viewpager);
		listFragment = new ArrayList<Fragment>();
		AppLog.i(TAG,"----------------------------");
		AppLog.i(TAG,"一共有"+(WereWolfKilledApplication.giftList.size()/10+1)+"页");
		AppLog.i(TAG,"礼物一共有"+WereWolfKilledApplication.giftList.size()+"个");
		// Pages are size/10+1. For example, 25 gifts give 3 pages, and an empty list still gives 1
		// page.
		for (int i = 0; i < WereWolfKilledApplication.giftList.size()/10+1; i++) {

			Fragment frag = GiftFragment.newInstance(i,WereWolfKilledApplication.giftList.size()/10+1);
			listFragment.add(frag);

			ImageView imageView = new ImageView(getActivity());
			// Each dot's child index equals its page index, which onPageSelected relies on.
			imageView.setId(i);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.gift_dot_check);
			} else {
				imageView.setBackgroundResource(R.drawable.gift_dot_normal);
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 设置点点点view的参数
			lp.leftMargin = 10;
			imageView.setLayoutParams(lp);
			dot_content.addView(imageView);// 添加ivpoint
		}

		gift_viewpager.setAdapter(new GiftAdapter(getChildFragmentManager(), listFragment));
		gift_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				for (int i = 0; i < WereWolfKilledApplication.giftList.size()/10+1; i++) {
					ImageView image = (ImageView) dot_content.getChildAt(i);
					if (i == position) {
						image.setBackgroundResource(R.drawable.gift_dot_check);
					} else {
						image.setBackgroundResource(R.drawable.gift_dot_normal);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guize:
			CommentDialogFragment.newInstance(true, false,"规则说明", getString(R.string.guizeshuoming),-1).show(getChildFragmentManager(), "CommentDialogFragment");
			break;
		case R.id.rl_gift_jinzuan:

			// Opens the shop dialog with "3" as its argument. This click is wired only when
			// PAY_TAB is on.
			if(ShopAndPayFragment.newInstance("3")==null || !ShopAndPayFragment.newInstance("3").isVisible()){
				ShopAndPayFragment.newInstance("3").show(getChildFragmentManager(),ShouyeFragment.TAG);
			}
			break;
		case R.id.gift_send:
			// giftType is built once per press of send, from the recipient uid, gift id and
			// current time. Repeat sends through gift_lianfa reuse the same value.
			giftType = mCurrentUser.getUid()+ GiftInstance.getInstance().getGiftBean().getGid()+System.currentTimeMillis()+"";
			sendGift();
			break;
		case R.id.gift_count:
			gift_count_listview_rel.setVisibility(View.VISIBLE);
			gift_count_listview_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.gift_count_listview_rel:
			gift_count_listview_rel.setVisibility(View.GONE);
			gift_count_listview_ll.setVisibility(View.GONE);
			break;
		case R.id.gift_lianfa:
			sendGift();
			break;
		}
	}

	String giftType = "";
	/**
	 * Price is gprice times the chosen count. Whole hundreds of spendable gold are used first, and
	 * diamonds cover the rest. If the total is too small, nothing is sent.
	 */
	private void sendGift(){
		long mDimond = WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond();
		long mGoldNum = WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum();
		long newGoldnum, newDimond;
		//VIP房间计算金币 余额金币=金币 - 本房间加的金币
		if(currentUser!=null &&currentUser.getState()==1 && (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_Custom.name())|| TextUtils.equals(subtype, RoomSubType.RoomType_Vip_1.name())
				||TextUtils.equals(subtype, RoomSubType.RoomType_Vip_2.name())||TextUtils.equals(subtype, RoomSubType.RoomType_Vip_3.name()))){
			// Only gold beyond what the room added is spendable, floored at 0. Example: gold 1250,
			// addGold 1000, diamond 10, price 4 gives fake 250, 2 usable hundreds and 12 total,
			// enough to send.
			final long mGoldNumFake = mGoldNum - addGold;

			if((mGoldNumFake < 0? 0 :mGoldNumFake)/100+mDimond <GiftInstance.getInstance().getGiftBean().getGprice() * Integer.parseInt(gift_count.getText().toString().trim())){
				MyToastUtils.makeToast(getActivity(),"金钻不足，请充值");
				return;
			}else if((mGoldNumFake<0? 0 :mGoldNumFake)/100 >= GiftInstance.getInstance().getGiftBean().getGprice() * Integer.parseInt(gift_count.getText().toString().trim())){
				newGoldnum = mGoldNum - GiftInstance.getInstance().getGiftBean().getGprice() * Integer.parseInt(gift_count.getText().toString().trim())*100;
				newDimond = mDimond;
			}else{
				// Keeps the room-added gold plus the unspendable remainder. In the example, gold
				// becomes 1250-250+50=1050 and diamond becomes 10-(4-2)=8.
				newGoldnum = mGoldNum - (mGoldNumFake<0? 0 :mGoldNumFake) +(mGoldNumFake<0? 0 :mGoldNumFake)%100 ;
				newDimond = mDimond - (GiftInstance.getInstance().getGiftBean().getGprice() * Integer.parseInt(gift_count.getText().toString().trim()) - (mGoldNumFake < 0? 0 :mGoldNumFake)/100);
			}
		}else{
			//普通房间 余额金币=金币
			if(mGoldNum/100+mDimond < GiftInstance.getInstance().getGiftBean().getGprice() * Integer.parseInt(gift_count.getText().toString().trim())) {
				if(WereWolfKilledApplication.PAY_TAB)
				MyToastUtils.makeToast(getActivity(),"金钻不足，请充值");
				return;
			}else if(mGoldNum/100 >= GiftInstance.getInstance().getGiftBean().getGprice() * Integer.parseInt(gift_count.getText().toString().trim())){
				 newGoldnum = mGoldNum - GiftInstance.getInstance().getGiftBean().getGprice() * Integer.parseInt(gift_count.getText().toString().trim())*100;
				 newDimond = mDimond;
			}else{
				// Example: gold 350, diamond 10, price 5. The 3 whole hundreds are spent, so gold
				// becomes 50 and diamond becomes 10-(5-3)=8.
				newGoldnum = mGoldNum % 100;
				newDimond = mDimond - (GiftInstance.getInstance().getGiftBean().getGprice() * Integer.parseInt(gift_count.getText().toString().trim()) - mGoldNum / 100);
			}
		}
		// Cancels any pending reset so this send stays in the current run. gift_current then
		// numbers this send within the run and is passed to ClientManager.
		handler.removeMessages(SEND_GIFT_NUM);
		gift_current++;

		ClientManager.getInstance().sendGift(roomId, WereWolfKilledApplication.getmUserBase().getUid(), mCurrentUser.getUid(), GiftInstance.getInstance().getGiftBean().getGid() + "",
		 gift_count.getText().toString().trim(), gift_current + "",giftType);
		AppLog.i(TAG,"礼物总价格="+GiftInstance.getInstance().getGiftBean().getGprice() * Integer.parseInt(gift_count.getText().toString().trim()));
		// The debit is applied locally right after the send call. No reply is awaited in this
		// code.
		UserBase userBase = WereWolfKilledApplication.getmUserBase();
		userBase.getUserinfo().setGoldnum(newGoldnum);
		userBase.getUserinfo().setDiamond(newDimond);
		WereWolfKilledApplication.setmUserBase(userBase);
		// The repeat-send run applies only to a count of "1".
		if (gift_count.getText().toString().trim().equals("1")) {
			if (gift_current == 1) {
				gift_lianfa.setVisibility(View.VISIBLE);
				gift_count_rel.setVisibility(View.INVISIBLE);
				gift_send.setVisibility(View.INVISIBLE);
				handler.sendEmptyMessage(LIANFA);
			}
			if (gift_lianfa.getVisibility() == View.VISIBLE) {
				// Restarts the countdown on every send. removeMessages also drops the immediate
				// LIANFA posted on the first send, so the first tick always comes 500 ms after the
				// latest tap.
				lianfa_count = 30;
				gift_lianfa.setText("连发\n" + lianfa_count);
				handler.removeMessages(LIANFA);
				handler.sendEmptyMessageDelayed(LIANFA, 500);
			}
		}
	}

	private final int SEND_GIFT_NUM = 0x3e9;//1001
	private final int LIANFA = 0x3ea;//1002
	/**
	 * "reflash_diamond" redraws the balance from UserBase. "set_gift_current" ends the repeat-send
	 * run through SEND_GIFT_NUM.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), "reflash_diamond")) {
				gift_jinzuan.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()));
				gift_jinbi.setText("" + CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()));
			}else if(TextUtils.equals(intent.getAction(), "set_gift_current")){
				handler.sendEmptyMessage(SEND_GIFT_NUM);
			}
		}
	};

	/**
	 * Runs on the thread that built the fragment, and its messages touch views directly.
	 * SEND_GIFT_NUM resets the run, and LIANFA ticks the countdown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SEND_GIFT_NUM:
				// Restores the normal send controls and starts numbering the next run from 1.
				gift_current = 0;
				lianfa_count = 30;
				gift_lianfa.setVisibility(View.GONE);
				gift_count_rel.setVisibility(View.VISIBLE);
				gift_send.setVisibility(View.VISIBLE);
				break;
			case LIANFA:
				// At 30 the run has just started or restarted, so stray queued ticks are cleared
				// first.
				if (lianfa_count == 30) {
					handler.removeMessages(LIANFA);
				}
				gift_lianfa.setText("连发\n" + lianfa_count);
				lianfa_count--;
				// The first tick shows 30 again, then the count falls every 100 ms. After showing
				// 1 it hits 0 and resets, about 500+29×100 = 3.4 s after the last tap.
				if (lianfa_count == 0) {
					handler.removeMessages(LIANFA);
					handler.sendEmptyMessage(SEND_GIFT_NUM);
				} else {
					handler.sendEmptyMessageDelayed(LIANFA, 100);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Number of sends in the current repeat-send run. It is reset only by SEND_GIFT_NUM.
	 */
	int gift_current = 0;
	/**
	 * Ticks left before the repeat-send button hides.
	 */
	int lianfa_count = 30;

	private Long addGold;
	private String subtype;
	User mCurrentUser;


	/**
	 * Serves the prebuilt gift pages in order, with blank titles.
	 */
	class GiftAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> fragments;

		public GiftAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
	}

	/**
	 * Rows come from countArr, so the picker always has four entries.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return countArr.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The text is set only when a new row view is inflated.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.adapter_gift_count_view, null);
				TextView count = (TextView) convertView.findViewById(R.id.gift_count_item);
				count.setText(countArr[position] + "");
			}
			return convertView;
		}

	}
}
