/*
 * Backs a shop grid where each row shows one Good priced in gold diamonds, silver diamonds or
 * both, and tapping a row opens a centered purchase popup. getView picks which price columns to
 * show from the letters in the good's filter and from whether it has rebate text. showbuyGoodPop
 * fills the popup, resets the quantity to 1 and records a unit price. The popup's buy buttons go
 * through buyProduct, which checks the cached user balance and may ask for confirmation, and then
 * buyGood, which sends the purchase request and lowers the cached balance on success. The
 * adapter-wide type field selects the currency throughout: the constructor sets it, the popup's
 * buy buttons overwrite it, and getView, the price setup, the URL choice and the response handling
 * all read it.
 */
package com.aldano.werewolfkilled.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.Good;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.GetJoyDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GlideUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.RotateTextView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * type 1 means gold diamonds (Diamand), 2 means silver diamonds (BindDiamand) and 3 means gold
 * coins (Gold). Any other value leaves the row's price and currency icon unset and makes
 * buyProduct stop at once.
 */
public class GoodListTeamNewAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<Good> goodList;
	private int type;
	/**
	 * Quantity chosen in the open popup. It is reset to 1 each time a popup opens and changed by
	 * the plus and minus buttons, which never take it below 1. It is then multiplied into the
	 * balance check and sent as num.
	 */
	private int goodNum = 1;
	/**
	 * Unit price picked in showbuyGoodPop for the type at that moment, using the rebate price
	 * unless that price is -1. buyGood's success path overwrites it with the total read from the
	 * popup.
	 */
	private long price;
	// 购买物品
	private PopupWindow buyPopWind;
	private TextView tv_title;
	private RelativeLayout product_num_rel;
	private RelativeLayout rel_buy_yinzuan;//购买银钻的页面
	private RelativeLayout rel_buy_jinzuan;//购买金钻的页面
	private RelativeLayout ll_card_jin_all;//金钻的最外层
	private LinearLayout ll_card_jin_top;//产品原价
	private RelativeLayout ll_card_yin_all;//银钻的最外层
	private LinearLayout ll_card_yin_top;//产品原价
	private TextView p_jinzuan_yuanjia;//金钻产品原价
	private TextView p_jinzuan_xianjia;//金钻产品现价
	private TextView p_yinzuan_yuanjia;//银钻产品原价
	private TextView p_yinzuan_xianjia;//银钻产品现价
	private ImageView poptop_x;

	private ImageView iv_card;
	private TextView tv_des;
	private RelativeLayout iv_add;
	private RelativeLayout iv_clear;
	private TextView tv_good_num;
	private TextView buy_button_yin;
	private TextView buy_button_jin;
	/**
	 * Non-null only while a request's dialog is held, which keeps showProgressDialog from stacking
	 * dialogs.
	 */
	private Dialog progressDialog;
	/**
	 * Stores the caller's list reference itself. The context must be a MainActivity, because the
	 * dialogs opened later cast it to one.
	 */
	public GoodListTeamNewAdapter(Context context, ArrayList<Good> goodList, int type){
		this.mContext = context;
		this.goodList = goodList;
		this.type = type;

	}
	@Override
	public int getCount() {
		return goodList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the Good at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated only when no recycled view is given. The holder caches the child
		// lookups in the tag, so rebinding only sets data.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.goodlist_new_item, null);
			holder.product_type = (ImageView)convertView.findViewById(R.id.product_type);
			holder.product_image = (ImageView)convertView.findViewById(R.id.product_image);
			holder.product_redate_bg = (ImageView)convertView.findViewById(R.id.product_redate_bg);
			holder.product_name = (TextView)convertView.findViewById(R.id.product_name);
			holder.product_cion = (TextView)convertView.findViewById(R.id.product_cion);
			holder.product_cion_rebate = (TextView)convertView.findViewById(R.id.product_cion_rebate);
			holder.product_cion_rebate_rel = (RelativeLayout) convertView.findViewById(R.id.product_cion_rebate_rel);
			holder.product_redate = (RotateTextView)convertView.findViewById(R.id.product_redate);
			holder.product_ll = (LinearLayout) convertView.findViewById(R.id.product_ll);
			holder.cion_all_left = (LinearLayout) convertView.findViewById(R.id.cion_all_left);//左边的银钻部分
			holder.cion_left = (LinearLayout) convertView.findViewById(R.id.cion_left);//现价,原价都有
			holder.cion_all_right = (LinearLayout) convertView.findViewById(R.id.cion_all_right);
			holder.cion_right = (LinearLayout) convertView.findViewById(R.id.cion_right);//现价,原价都有
			holder.huo = (TextView) convertView.findViewById(R.id.huo);
			holder.yinzuan_yuanjia = (TextView) convertView.findViewById(R.id.yinzuan_yuanjia);
			holder.yinzuan_xianjia = (TextView) convertView.findViewById(R.id.yinzuan_xianjia);
			holder.jinzuan_yuanjia = (TextView) convertView.findViewById(R.id.jinzuan_yuanjia);
			holder.jinzuan_xianjia = (TextView) convertView.findViewById(R.id.jinzuan_xianjia);



			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The filter string decides the price columns: "d" shows the gold-diamond column on the
		// right, "b" shows the silver-diamond column on the left, and with both letters the
		// separator huo appears too. With neither letter no branch runs, so the row keeps whatever
		// visibility it had before.
		if(goodList.get(position).getFilter().contains("d")&&goodList.get(position).getFilter().contains("b")){
			holder.cion_all_left.setVisibility(View.VISIBLE);
			holder.cion_left.setVisibility(View.VISIBLE);
			holder.cion_all_right.setVisibility(View.VISIBLE);
			holder.cion_right.setVisibility(View.VISIBLE);
			holder.huo.setVisibility(View.VISIBLE);
		}else if(goodList.get(position).getFilter().contains("d")&&!goodList.get(position).getFilter().contains("b")){
			holder.cion_all_left.setVisibility(View.GONE);
			holder.cion_left.setVisibility(View.GONE);
			holder.cion_all_right.setVisibility(View.VISIBLE);
			holder.cion_right.setVisibility(View.VISIBLE);
			holder.huo.setVisibility(View.GONE);
		}else if(!goodList.get(position).getFilter().contains("d")&&goodList.get(position).getFilter().contains("b")){
			holder.cion_all_left.setVisibility(View.VISIBLE);
			holder.cion_left.setVisibility(View.VISIBLE);
			holder.cion_all_right.setVisibility(View.GONE);
			holder.cion_right.setVisibility(View.GONE);
			holder.huo.setVisibility(View.GONE);
		}
		// Without rebate text, only the current-price fields are filled, with the plain prices,
		// and the original-price rows hide. With rebate text, the original-price fields get the
		// plain prices and the current-price fields get the rebate prices. This runs after the
		// filter step and overrides the cion_left and cion_right visibility set there.
		if (TextUtils.isEmpty(goodList.get(position).getRebatedesc())) {
			holder.cion_left.setVisibility(View.GONE);
			holder.cion_right.setVisibility(View.GONE);
			holder.jinzuan_xianjia.setText(""+goodList.get(position).getDiamand());
			holder.yinzuan_xianjia.setText(""+goodList.get(position).getBindDiamand());
		}else {
			holder.cion_left.setVisibility(View.VISIBLE);
			holder.cion_right.setVisibility(View.VISIBLE);
			holder.jinzuan_yuanjia.setText(""+goodList.get(position).getDiamand());
			holder.jinzuan_xianjia.setText(""+goodList.get(position).getRebateDiamand());
			holder.yinzuan_yuanjia.setText(""+goodList.get(position).getBindDiamand());
			holder.yinzuan_xianjia.setText(""+goodList.get(position).getRebateDindDiamand());

		}
		holder.product_redate.setDegrees(-50);
		// Width is half of the screen width minus 30dp, and height keeps a 387:347 ratio. Example:
		// on a 1080px screen where 30dp converts to 90px, the width is 495 and the height is
		// 495*387/347 = 552 in integer math.
		holder.product_image.getLayoutParams().width = (WereWolfKilledApplication.getScreenWidth(mContext) - CommonUtils.dip2px(mContext, 30)) / 2;
		holder.product_image.getLayoutParams().height = ((WereWolfKilledApplication.getScreenWidth(mContext) - CommonUtils.dip2px(mContext, 30)) / 2) * 387 / 347;
		GlideUtils.loadImage(mContext,goodList.get(position).getIconBig(), holder.product_image);
		holder.product_name.setText(goodList.get(position).getName() + "");

		// For type 1 the main price line shows the gold-diamond price, and for type 2 the
		// silver-diamond price. When rebate text exists it shows the rebated price, with the plain
		// price labelled 原价 beside it. The rebate views are set INVISIBLE rather than GONE, so
		// they still take their space.
		if (TextUtils.isEmpty(goodList.get(position).getRebatedesc())) {
			holder.product_cion_rebate.setVisibility(View.INVISIBLE);
			holder.product_redate_bg.setVisibility(View.INVISIBLE);
			holder.product_cion_rebate_rel.setVisibility(View.INVISIBLE);
			holder.product_redate.setText("");
			if (type == 1) {
				holder.product_cion.setText(goodList.get(position).getDiamand() + "");
			} else if(type == 2){
				holder.product_cion.setText(goodList.get(position).getBindDiamand() + "");
			}
		} else {
			holder.product_cion_rebate.setVisibility(View.VISIBLE);
			holder.product_redate_bg.setVisibility(View.VISIBLE);
			holder.product_redate.setText(goodList.get(position).getRebatedesc() + "");
			holder.product_cion_rebate_rel.setVisibility(View.VISIBLE);
			if (type == 1) {
				holder.product_cion.setText(goodList.get(position).getRebateDiamand() + "");
				holder.product_cion_rebate.setText("原价：" + goodList.get(position).getDiamand() + "");
			} else if(type == 2){
				holder.product_cion.setText(goodList.get(position).getRebateDindDiamand() + "");
				holder.product_cion_rebate.setText("原价：" + goodList.get(position).getBindDiamand() + "");
			}
		}
		// A new listener is set on every bind, so the captured position always matches the row's
		// current data.
		holder.product_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showbuyGoodPop(v, goodList.get(position));
			}
		});
		// The currency icon follows the adapter-wide type, not the good, so it changes once a buy
		// button has changed type.
		if(type == 1){
			holder.product_type.setBackgroundResource(R.drawable.jinzuan);
		}else if(type == 2){
			holder.product_type.setBackgroundResource(R.drawable.yinzuan);
		}
		return convertView;
	}
	/**
	 * Builds a fresh popup for one good on each call, replacing the views held in fields, and
	 * shows it centered in the window that contains v.
	 */
	public void showbuyGoodPop(View v, final Good good) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.shop_buggood_pop, null);
		// The popup is focusable and has a transparent background drawable, so outside taps and
		// the back key can dismiss it.
		buyPopWind = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		buyPopWind.setTouchable(true);
		buyPopWind.setOutsideTouchable(true);
		buyPopWind.setFocusable(true);
		buyPopWind.setBackgroundDrawable(new ColorDrawable(0));
		buyPopWind.setAnimationStyle(R.style.bottomAnimation);
		buyPopWind.update();
		product_num_rel = (RelativeLayout)view.findViewById(R.id.product_num_rel);
		// Goods whose getType() is 5 hide the quantity controls with INVISIBLE, so goodNum stays
		// at the 1 set below.
		if(good.getType() == 5){
			product_num_rel.setVisibility(View.INVISIBLE);
		}else{
			product_num_rel.setVisibility(View.VISIBLE);
		}
		rel_buy_yinzuan = (RelativeLayout) view.findViewById(R.id.rel_buy_yinzuan);
		rel_buy_jinzuan = (RelativeLayout) view.findViewById(R.id.rel_buy_jinzuan);
		ll_card_jin_all = (RelativeLayout) view.findViewById(R.id.ll_card_jin_all);
		ll_card_jin_top = (LinearLayout) view.findViewById(R.id.ll_card_jin_top);
		ll_card_yin_all = (RelativeLayout)view.findViewById(R.id.ll_card_yin_all);
		ll_card_yin_top = (LinearLayout) view.findViewById(R.id.ll_card_yin_top);
		//金钻的现价跟原价
		p_jinzuan_yuanjia = (TextView) view.findViewById(R.id.p_jinzuan_yuanjia);
		p_jinzuan_xianjia = (TextView) view.findViewById(R.id.p_jinzuan_xianjia);
		//银钻的现价跟原价
		p_yinzuan_yuanjia = (TextView) view.findViewById(R.id.p_yinzuan_yuanjia);
		p_yinzuan_xianjia = (TextView) view.findViewById(R.id.p_yinzuan_xianjia);
		poptop_x = (ImageView) view.findViewById(R.id.poptop_x);
		poptop_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyPopWind.dismiss();

			}
		});
		// Applies the same filter rule as getView to the popup cards and both buy buttons, so only
		// currencies in the filter have a buy button. With neither letter, the layout's own
		// visibility is left as it is.
		if(good.getFilter().contains("d")&&good.getFilter().contains("b")){
			ll_card_jin_all.setVisibility(View.VISIBLE);//金钻的最外层
			ll_card_jin_top.setVisibility(View.VISIBLE);//金钻的原价,现价
			ll_card_yin_all.setVisibility(View.VISIBLE);//银钻的最外层
			ll_card_yin_top.setVisibility(View.VISIBLE);//银钻的原价,现价
			rel_buy_jinzuan.setVisibility(View.VISIBLE);//金钻的购买按钮
			rel_buy_yinzuan.setVisibility(View.VISIBLE);//银钻的购买按钮
		}else if(good.getFilter().contains("d")&&!good.getFilter().contains("b")){
			ll_card_yin_all.setVisibility(View.GONE);
			ll_card_yin_top.setVisibility(View.GONE);
			ll_card_jin_all.setVisibility(View.VISIBLE);
			ll_card_jin_top.setVisibility(View.VISIBLE);
			rel_buy_jinzuan.setVisibility(View.VISIBLE);
			rel_buy_yinzuan.setVisibility(View.GONE);
		}else if(!good.getFilter().contains("d")&&good.getFilter().contains("b")){
			ll_card_yin_all.setVisibility(View.VISIBLE);
			ll_card_yin_top.setVisibility(View.VISIBLE);
			ll_card_jin_all.setVisibility(View.GONE);
			ll_card_jin_top.setVisibility(View.GONE);
			rel_buy_jinzuan.setVisibility(View.GONE);
			rel_buy_yinzuan.setVisibility(View.VISIBLE);
		}
		// The initial prices are for a quantity of 1. The plus and minus handlers later rewrite
		// the same fields as unit price times goodNum.
		if (TextUtils.isEmpty(good.getRebatedesc())) {
			ll_card_yin_top.setVisibility(View.GONE);
			ll_card_jin_top.setVisibility(View.GONE);
			p_jinzuan_xianjia.setText(""+good.getDiamand());
			p_yinzuan_xianjia.setText(""+good.getBindDiamand());
		}else {
			ll_card_yin_top.setVisibility(View.VISIBLE);
			ll_card_jin_top.setVisibility(View.VISIBLE);
			p_jinzuan_yuanjia.setText(""+good.getDiamand());
			p_jinzuan_xianjia.setText(""+good.getRebateDiamand());
			p_yinzuan_yuanjia.setText(""+good.getBindDiamand());
			p_yinzuan_xianjia.setText(""+good.getRebateDindDiamand());

		}

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_card = (ImageView) view.findViewById(R.id.iv_card);
		tv_des = (TextView) view.findViewById(R.id.tv_des);
		iv_add = (RelativeLayout) view.findViewById(R.id.iv_add);
		iv_clear = (RelativeLayout) view.findViewById(R.id.iv_clear);
		tv_good_num = (TextView) view.findViewById(R.id.tv_good_num);
		buy_button_yin = (TextView)view.findViewById(R.id.buy_button_yin);
		buy_button_jin = (TextView)view.findViewById(R.id.buy_button_jin);
		WereWolfKilledApplication.displayImage(good.getIcon(), iv_card);
		// Each buy button first sets the adapter-wide type to its currency, 2 for silver and 1 for
		// gold, and then passes it on. isFastDoubleClick filters out repeated taps. The type set
		// here stays after the popup closes and is used by later getView calls and popups.
		buy_button_yin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					type = 2;
					buyProduct(good,type);
				}
			}
		});

		buy_button_jin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					type =1;
					buyProduct(good,type);
				}
			}
		});
		// Example: with a plain gold price of 100 and goodNum at 1, one tap makes goodNum 2 and
		// the gold current price 200. With rebate text, both the original and the rebated totals
		// are rewritten.
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodNum++;
				tv_good_num.setText(goodNum + "");
				if (TextUtils.isEmpty(good.getRebatedesc())) {
					p_jinzuan_xianjia.setText((good.getDiamand()*goodNum)+"");
					p_yinzuan_xianjia.setText((good.getBindDiamand()*goodNum)+"");
				}else {
					p_jinzuan_yuanjia.setText((good.getDiamand()*goodNum)+"");
					p_jinzuan_xianjia.setText((good.getRebateDiamand()*goodNum)+"");
					p_yinzuan_yuanjia.setText((good.getBindDiamand()*goodNum)+"");
					p_yinzuan_xianjia.setText((good.getRebateDindDiamand()*goodNum)+"");
				}
			}
		});

		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrements only while goodNum is above 1, so the quantity never reaches 0: at 2
				// it becomes 1, and at 1 the tap does nothing.
				if (0 != goodNum - 1) {
					goodNum--;
					tv_good_num.setText(goodNum + "");
					if (TextUtils.isEmpty(good.getRebatedesc())) {
						p_jinzuan_xianjia.setText((good.getDiamand()*goodNum)+"");
						p_yinzuan_xianjia.setText((good.getBindDiamand()*goodNum)+"");
					}else {
						p_jinzuan_yuanjia.setText((good.getDiamand()*goodNum)+"");
						p_jinzuan_xianjia.setText((good.getRebateDiamand()*goodNum)+"");
						p_yinzuan_yuanjia.setText((good.getBindDiamand()*goodNum)+"");
						p_yinzuan_xianjia.setText((good.getRebateDindDiamand()*goodNum)+"");
					}
				}
			}
		});

		// The reset comes after the listeners are attached, but they read goodNum only when
		// clicked, so they see this value. Any quantity left from an earlier popup is discarded
		// here.
		goodNum = 1;
		tv_title.setText(good.getName());
		tv_des.setText(good.getDescription());
		tv_good_num.setText(goodNum + "");

		// The unit price uses the type in effect before any buy button in this popup is tapped,
		// and a rebate price of -1 falls back to the plain price. Example: type 1 with Diamand 100
		// and RebateDiamand 80 gives price 80; with RebateDiamand -1 it gives 100.
		if (type == 1) {
			if (good.getRebateDiamand() == -1) {
				price = good.getDiamand();
			} else {
				price = good.getRebateDiamand();
			}
		} else if (type == 2) {
			if (good.getRebateDindDiamand() == -1) {
				price = good.getBindDiamand();
			} else {
				price = good.getRebateDindDiamand();
			}
		} else if (type == 3) {
			if (good.getRebateGold() == -1) {
				price = good.getGold();
			} else {
				price = good.getRebateGold();
			}
		}
		buyPopWind.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	/**
	 * Compares price times goodNum against the cached balance for currency typee and stops with a
	 * message when the balance is short. A typee outside 1 to 3 stops with no message. Example:
	 * price 80 and goodNum 3 need 240, so a balance of 200 stops here.
	 */
	private void buyProduct(final Good good,int typee){
		if(typee == 1){
			if((price*goodNum)>WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()){
				// Only a gold-diamond shortage offers a switch to the shop, and only when PAY_TAB
				// is set. Both dialog choices close the purchase popup, and the switch itself is
				// requested by broadcast.
				if (WereWolfKilledApplication.PAY_TAB) {
					String title = "余额不足";
					String msg = "您的金钻不足，是否前去购买?";
					CommentDialogFragment.newInstance(true, true, title, msg, new CommentDialogFragment.IDilaogListener() {
						@Override
						public void onAction() {
							if (GoodListTeamNewAdapter.this.buyPopWind != null) {
								GoodListTeamNewAdapter.this.buyPopWind.dismiss();
							}
							AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_switch_shop");
						}
						@Override
						public void onCancel() {
							if (GoodListTeamNewAdapter.this.buyPopWind != null) {
								GoodListTeamNewAdapter.this.buyPopWind.dismiss();
							}
						}
					}).show(((MainActivity) mContext).getSupportFragmentManager(), "CommentDialogFragment");
				} else {
					MyToastUtils.makeToast(mContext, "您的金钻不足");
				}
				return;
			}
		}else if(typee == 2){
			if((price*goodNum)>WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond()){
				MyToastUtils.makeToast(mContext, "您的银钻不足");
				return;
			}
		}else if(typee == 3){
			if((price*goodNum)>WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()){
				MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "金币不足，请使用钻石购买");
				return;
			}
		}else{
			return;
		}

		// Goods with id 28, 12 or 32 while isHasBigLang is true, and ids 26, 10 or 30 while
		// isHasBigShen is true, need a confirmation dialog before buyGood runs; cancelling closes
		// the popup. goodNum is read when confirm is tapped, not now.
		if ((good.getId() == 28 || good.getId() ==12 || good.getId() == 32)&&WereWolfKilledApplication.getApp().isHasBigLang()) {
			CommentDialogFragment.newInstance(true, true, "提示", "您已有狼王卡，购买此卡之后，此卡时间将被冻结，直至众神卡/狼王卡到期后再开始计时，确定要购买吗？",new CommentDialogFragment.IDilaogListener() {
				@Override
				public void onAction() {
					buyGood(good,goodNum);
				}
				@Override
				public void onCancel() {
					if (GoodListTeamNewAdapter.this.buyPopWind != null) {
						GoodListTeamNewAdapter.this.buyPopWind.dismiss();
					}
				}
			}).show(((MainActivity) mContext)	.getSupportFragmentManager(), "tishi1");
		} else if ((good.getId() == 26 || good.getId() ==10 || good.getId() == 30)&&WereWolfKilledApplication.getApp().isHasBigShen()) {
			CommentDialogFragment.newInstance(true, true, "提示", "您已有众神卡，购买此卡之后，此卡时间将被冻结，直至众神卡/狼王卡到期后再开始计时，确定要购买吗？",new CommentDialogFragment.IDilaogListener() {
				@Override
				public void onAction() {
					buyGood(good,goodNum);
				}
				@Override
				public void onCancel() {
					if (GoodListTeamNewAdapter.this.buyPopWind != null) {
						GoodListTeamNewAdapter.this.buyPopWind.dismiss();
					}
				}
			}).show(((MainActivity) mContext)	.getSupportFragmentManager(), "tishi2");
		}else{
			buyGood(good,goodNum);
		}

	}
	/**
	 * Sends a GET with the user's uid, login token, good id and pnum. The endpoint comes from the
	 * type field, which the buy buttons set to match typee, and results arrive on the handler's
	 * callbacks below.
	 */
	private void buyGood(final Good good,int pnum){
		String url = "";
		NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
		params.put("gid", good.getId());
		params.put("num", pnum);
		if (type == 1) {
			url = WereWolfConstants.WWK_BUY_GOOD;
		} else if (type == 2) {
			url = WereWolfConstants.WWK_BUY_GOOD_BIND;
		} else if (type == 3) {
			url = WereWolfConstants.WWK_BUY_GOOD_GOLD;
		}
		AppLog.i("WWK_Log GoodListAdapter", "购买商品  开始  " + url);
		httpClient.get(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onStart() {
				showProgressDialog();
				super.onStart();
			}
			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				AppLog.i("WWK_Log GoodListAdapter", "购买商品 结束  ");
				BaseResultInfo info = null;
				Gson gson = new GsonBuilder().create();
				try {
					info = gson.fromJson(rawJsonData, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return info;
			}
			@Override
			public void onSuccess(int i, Header[] headers, String rawJsonResponse, BaseResultInfo baseResultInfo) {
				dismissProgressDialog();
				if (baseResultInfo != null && baseResultInfo.isOk()) {
					if (GoodListTeamNewAdapter.this.buyPopWind != null) {
						GoodListTeamNewAdapter.this.buyPopWind.dismiss();
					}
					// The cached balance is lowered locally rather than reloaded. For diamonds,
					// the cost is read back from the popup's current-price text, which already
					// holds unit price times quantity; gold coins keep the unit price from
					// showbuyGoodPop. Example: a gold balance of 500 and the text "240" leave 260,
					// which is saved and announced by broadcast. A negative result sends
					// com.aldano.active_update_money instead.
					long balance = 0;
					long remaining;
					if (GoodListTeamNewAdapter.this.type  == 1) {
						balance = WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond();
						price = Long.parseLong(p_jinzuan_xianjia.getText().toString().trim());
					} else if (GoodListTeamNewAdapter.this.type == 2) {
						balance = WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond();
						price = Long.parseLong(p_yinzuan_xianjia.getText().toString().trim());
					} else if (GoodListTeamNewAdapter.this.type == 3) {
						balance = WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum();
					}
					remaining = balance - price;
					if (remaining >= 0) {
						UserBase minfo = WereWolfKilledApplication.getmUserBase();
						if (GoodListTeamNewAdapter.this.type == 1) {
							minfo.getUserinfo().setDiamond(remaining);
						} else if (GoodListTeamNewAdapter.this.type == 2) {
							minfo.getUserinfo().setBinddiamond(remaining);
						} else if (GoodListTeamNewAdapter.this.type == 3) {
							minfo.getUserinfo().setGoldnum(remaining);
						}
						WereWolfKilledApplication.setmUserBase(minfo);
						AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_location_update_money");
					} else {
						AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_money");
					}
					// Opens the result dialog with the good's name, the quantity and the icon,
					// unless the check finds one already visible.
					if (GetJoyDialogFragment.newInstance(good.getName(), goodNum, good.getIcon()) == null || !GetJoyDialogFragment.newInstance(good.getName(), goodNum, good.getIcon()).isVisible()) {
						GetJoyDialogFragment.newInstance(good.getName(), goodNum, good.getIcon()).show(((MainActivity) GoodListTeamNewAdapter.this.mContext).getSupportFragmentManager(), GetJoyDialogFragment.TAG);
					}
					// Goods of type 2 or 4 with subtype 2 also call getBagList on the app object.
					if ((good.getType()==2||good.getType() == 4)&&good.getSubType() == 2) {
						WereWolfKilledApplication.getApp().getBagList();
					}
				} else {
					if (baseResultInfo != null) {
						// Error 8002 gets the same shortage messages, by type, as buyProduct.
						// Other errors show the server's reason text, and a null result shows a
						// generic server error.
						if (baseResultInfo.getError() == 8002) {
							if (GoodListTeamNewAdapter.this.type  == 1) {
								if (WereWolfKilledApplication.PAY_TAB) {
									String title = "余额不足";
									String msg = "您的金钻不足，是否前去购买?";
									CommentDialogFragment.newInstance(true, true, title, msg, new CommentDialogFragment.IDilaogListener() {
										@Override
										public void onAction() {
											if (GoodListTeamNewAdapter.this.buyPopWind != null) {
												GoodListTeamNewAdapter.this.buyPopWind.dismiss();
											}
											AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_switch_shop");
										}
										@Override
										public void onCancel() {
											if (GoodListTeamNewAdapter.this.buyPopWind != null) {
												GoodListTeamNewAdapter.this.buyPopWind.dismiss();
											}
										}
									}).show(((MainActivity) GoodListTeamNewAdapter.this.mContext).getSupportFragmentManager(), "CommentDialogFragment");
								} else {
									MyToastUtils.makeToast(GoodListTeamNewAdapter.this.mContext, "您的金钻不足");
								}
							} else if (GoodListTeamNewAdapter.this.type  == 2) {
								MyToastUtils.makeToast(GoodListTeamNewAdapter.this.mContext, "您的银钻不足");
							}
						} else {
							MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, baseResultInfo.getReason());
						}
					} else {
						MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
					}
				}
			}
			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo baseResultInfo) {
				dismissProgressDialog();
				MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "购买失败，请重试");
			}
		});
	}
	/**
	 * Creates and shows a dialog only when none is held, so overlapping requests share one dialog.
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CommonUtils.showProgressDialog(mContext, "请求正在进行中...", false);
			progressDialog.show();
		}
	}
	/**
	 * Clears the field after dismissing so the next request creates a new dialog. An
	 * IllegalArgumentException thrown by dismiss is caught and ignored.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Per-row cache of the child views found in goodlist_new_item, stored as the row's tag.
	 */
	class ViewHolder{
		ImageView product_type;
		ImageView product_image;
		ImageView product_redate_bg;
		TextView product_name;
		TextView product_cion;
		TextView product_cion_rebate;
		RotateTextView product_redate;
		LinearLayout product_ll;
		RelativeLayout product_cion_rebate_rel;
		LinearLayout cion_all_left;
		LinearLayout cion_left;
		LinearLayout cion_all_right;
		LinearLayout cion_right;
		TextView huo;
		TextView yinzuan_yuanjia;
		TextView yinzuan_xianjia;
		TextView jinzuan_yuanjia;
		TextView jinzuan_xianjia;


	}

}
