/*
 * Shows a swipeable full-screen gallery of image URLs passed in through intent extras, with a
 * "current/total" title, and lets the user long-press an image to send a report about it. The
 * static startActivity packs the URLs, start page and owner uid into extras, which onCreate reads
 * back into one Glide-loaded ImageView per URL for MyAdapter to page through. The page listener
 * keeps the title and reportRes in step with the visible page. A long press opens showMenu, then
 * showJubao, then showJubaoDialog and sendJubao, which sends reportRes, the chosen reason and
 * mReportUid along with the logged-in user's uid and token.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.StrokeTextView;

import java.util.ArrayList;

import org.apache.http.Header;

public class PhotoListActivity extends BaseActivity {
	private ViewPager viewpager;
	/**
	 * One view per URL, in the same order as list; built once in onCreate and reused by MyAdapter
	 * rather than created per page.
	 */
	private ImageView[] mImageViews;
	/**
	 * Copy of the intent's URL list; its size sets the page count and the title's total.
	 */
	ArrayList<String> list = new ArrayList<>();
	/**
	 * Zero-based start page from the extras, 0 when absent.
	 */
	private int mPosition;

	/**
	 * URL of the page currently shown, sent as reportRes; set in onCreate and again on every page
	 * selection.
	 */
	private String reportRes;
	/**
	 * Owner uid from the extras; an empty string when the key is missing, which turns off the
	 * long-press menu.
	 */
	private String mReportUid;
	private StrokeTextView edituserinfo_title;
	private static final String TAG = "wwk PhotoListActivity";

	/**
	 * onCreate reads back the keys "images", "position" and "reportUid". The position must be a
	 * valid index into images, since onCreate calls list.get on it; e.g. position 2 with five
	 * images opens on the third image titled "3/5".
	 */
	public static void startActivity(Activity activity,ArrayList<String> images,int position,String reportUid){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("images", images);
		bundle.putInt("position", position);
		bundle.putString("reportUid", reportUid);
		intent.putExtras(bundle);
		intent.setClass( activity, PhotoListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_photolist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extras or an empty list, the activity stays open with no adapter set on the
		// pager.
		if (getIntent()==null||getIntent().getExtras()==null){
			return;
		}
		Bundle bundle = getIntent().getExtras();
		ArrayList<String> images= bundle.getStringArrayList("images");
		if (images==null||images.size()==0){
			return;
		}
		list.clear();
		list.addAll(images);
		mPosition = bundle.getInt("position",0);
		mReportUid = bundle.getString("reportUid","");
		mImageViews = new ImageView[list.size()];// 要展示图片的数量
		for (int i = 0; i < mImageViews.length; i++) {

			final ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			// Glide loads every URL at this point, before any page is shown.
			Glide.with(this).load(list.get(i)).into(mImageViews[i]);
			// The long-press menu is attached only when an owner uid is given and it differs from
			// the logged-in user's uid.
			if (!TextUtils.isEmpty(mReportUid) && !TextUtils.equals(""+mReportUid, WereWolfKilledApplication.getmUserBase().getUid())) {
				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showMenu();
						return false;
					}
				});
			}
		}
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		viewpager.setAdapter(new MyAdapter());
		// A limit equal to the list size keeps every page attached once it has been created.
		viewpager.setOffscreenPageLimit(list.size());
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				Log.e("onPageSelected","position="+position);
				// Pages count from one: position 0 of 4 shows "1/4".
				edituserinfo_title.setText((position+1)+"/" +list.size());
				reportRes = ""+list.get(position);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


		findViewById(R.id.wo_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Looked up before setCurrentItem below, which can trigger onPageSelected and its use of
		// this view.
		edituserinfo_title = (StrokeTextView) findViewById(R.id.edituserinfo_title);
		edituserinfo_title.setText((mPosition+1)+"/" +list.size());
		// Set here for the first page, because selecting the page the pager already shows does not
		// call onPageSelected.
		reportRes = ""+list.get(mPosition);
		viewpager.setCurrentItem(mPosition);
	}

	private void showMenu() {
		View view = LayoutInflater.from(PhotoListActivity.this).inflate(R.layout.pop_dongtai_menu, null);
		final PopupWindow reportPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		reportPop.setFocusable(true);
		reportPop.setOutsideTouchable(true);
		// Setting a background drawable lets outside touches and the back key dismiss the popup;
		// the colour dims the screen behind it.
		reportPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// Hides the shanchu entry, so the menu offers only cancel and jubao.
		view.findViewById(R.id.shanchu).setVisibility(View.GONE);

		// Anchored to the view with id activity_dong_tai_detail, so the content layout must
		// contain that id.
		reportPop.showAtLocation(findViewById(R.id.activity_dong_tai_detail), Gravity.BOTTOM,0,0);
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportPop.dismiss();

			}
		});
		view.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This popup is dismissed before the next one opens, so only one is on screen at a
				// time.
				reportPop.dismiss();
				showJubao();
			}
		});
	}

	private void showJubao() {
		View view = LayoutInflater.from(PhotoListActivity.this).inflate(R.layout.pop_jubao, null);
		final PopupWindow reportPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		reportPop.setFocusable(true);
		reportPop.setOutsideTouchable(true);
		reportPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		reportPop.showAtLocation(findViewById(R.id.activity_dong_tai_detail), Gravity.BOTTOM,0,0);
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportPop.dismiss();
			}
		});

		// Each reason button dismisses the popup and passes its fixed label, which sendJubao sends
		// unchanged as the reason parameter.
		view.findViewById(R.id.reason1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportPop.dismiss();
				showJubaoDialog("政治敏感");
			}
		});
		view.findViewById(R.id.reason2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportPop.dismiss();
				showJubaoDialog("色情低俗");
			}
		});
		view.findViewById(R.id.reason3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportPop.dismiss();
				showJubaoDialog("广告骚扰");
			}
		});
		view.findViewById(R.id.reason4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportPop.dismiss();
				showJubaoDialog("暴力血腥");
			}
		});
		view.findViewById(R.id.reason5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportPop.dismiss();
				showJubaoDialog("其他违规");
			}
		});

	}

	/**
	 * Passes the reason straight to sendJubao with no confirmation step.
	 */
	private void showJubaoDialog(String reason){
		sendJubao(reason);

	}

	/**
	 * 发表举报信息
	 */
	private void sendJubao(String  reason){
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
		// The URL that was on screen when the menu was opened.
		params.put("reportRes", ""+reportRes);
		params.put("reason", reason);
		params.put("type", 0);
		params.put("reportuid", ""+mReportUid);
		// Sent as a GET; parseResponse turns the body into a BaseResultInfo before onSuccess runs.
		client.get(WereWolfConstants.WWK_GET_FEEDJUBAO, params,new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onStart() {
				// called before request is started
				super.onStart();

			}

			@Override
			protected BaseResultInfo parseResponse(String rawJsonData,
												   boolean isFailure) throws Throwable {
				// 返回的信息
				Log.e("sendJubao", rawJsonData);
				Gson gson = new GsonBuilder().create();
				BaseResultInfo info = null;
				// Malformed JSON is caught here and returns null, so onSuccess shows no toast
				// instead of the request failing.
				try {
					info = gson.fromJson(rawJsonData,
							BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return info;

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String rawJsonResponse, BaseResultInfo response) {
				// Shows a success toast when the result is ok, otherwise the server's reason; a
				// null result shows nothing.
				if (response != null && response.isOk()) {
					ToastUtil.showToast(PhotoListActivity.this, "举报成功");
				} else if (response != null) {
					ToastUtil.showToast(PhotoListActivity.this, response.getReason());
				}
			}

			// Network and HTTP failures get no toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, String rawJsonData,
								  BaseResultInfo errorResponse) {

			}

		});
	}

	/**
	 * Serves the views prebuilt in mImageViews instead of creating them, so isViewFromObject can
	 * compare by identity.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Detaches the view but leaves it in mImageViews, so the same instance is added again if
		 * the page comes back.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(mImageViews[position]);
		}

		/**
		 * Returns the view itself as the page key that isViewFromObject compares against.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(mImageViews[position % mImageViews.length], 0);
			return mImageViews[position];
		}
	}


}
