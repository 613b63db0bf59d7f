/*
 * Opens a full-screen, screen-on page showing a PersonInfoFragment for one user. Callers use the
 * startActivity overloads, which pack uid, nickname, headpic, headbox, shortname, hidefollow and
 * subtype into intent extras. onCreate reads those extras back and places the fragment in
 * root_content. The picture callbacks inherited from AbsPicActivity send the chosen local path as
 * a broadcast through AppBroadcastHelper, and after upload they also send the uploaded file path.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.fragment.PersonInfoFragment;

public class OUIDActivity extends AbsPicActivity {
	/**
	 * 页面显示方式修改
	 */
	@Override
	protected void setContentView() {
		// Flag and mask are the same value, so fullscreen and keep-screen-on are both turned on
		// and no other window flags change.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_transfer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// subtype falls back to an empty string when the extra is missing or null. The other
			// strings are passed on as read and may be null.
			ft.replace(R.id.root_content,
					PersonInfoFragment.newInstance(bundle.getString("uid"), bundle.getString("nickname"),
							bundle.getString("headpic"), bundle.getString("headbox"),bundle.getString("shortname"),bundle.getString("subtype","")));
			// This commit is allowed even after the activity state has been saved, so it is not
			// rejected then, but the change may be lost when the activity is restored.
			ft.commitAllowingStateLoss();
		}
	}

	/** 图片选取上传 */
	@Override
	protected void loadLocalPicAfterSelect(String selectedImagePath) {
		// Only localpic is set here. actionPicAfterUpload later sends the uploaded path on the
		// same action and code.
		Bundle bundle = new Bundle();
		bundle.putString("localpic", selectedImagePath);
		AppBroadcastHelper.getInstance().sendBroadcast(
				"com.aldano.active_publish_image",
				1048581, bundle);
	}

	@Override
	protected void actionPicAfterUpload(String selectedImagePath, String filePath) {
		Bundle bundle = new Bundle();
		bundle.putString("pic", filePath);
		bundle.putString("localpic", selectedImagePath);
		AppBroadcastHelper.getInstance().sendBroadcast(
				"com.aldano.active_publish_image",
				1048581, bundle);
	}

	/**
	 * @param activity
	 *            当前页面
	 * @param nickname
	 *            个人昵称
	 * @param headpic
	 *            个人头像
	 * @param headbox
	 *            头像框
	 */
	public static void startActivity(Activity activity, String uid,
									 String nickname, String headpic, String headbox,String shortname) {
		// Delegates with hideFollow false and a null subtype, which onCreate turns into an empty
		// string.
		startActivity(activity, uid, nickname, headpic, headbox,shortname,false,null);
	}

	/**
	 * @param activity
	 *            当前页面
	 * @param nickname
	 *            个人昵称
	 * @param headpic
	 *            个人头像
	 * @param headbox
	 *            头像框
	 * @param hideFollow
	 *             true 关注按钮-隐藏功能
	 */
	public static void startActivity(Activity activity, String uid,
									 String nickname, String headpic, String headbox,String shortname,boolean hideFollow  ) {
		startActivity(activity, uid, nickname, headpic, headbox,shortname,hideFollow,null);
	}

	/**
	 * @param activity
	 * @param uid
	 * @param nickname
	 * @param headpic
	 * @param headbox
	 * @param shortname
	 * @param hideFollow
	 * @param subtype
	 */
	public static void startActivity(Activity activity, String uid,
									 String nickname, String headpic, String headbox,String shortname,boolean hideFollow ,
								  String subtype ) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// These keys must match the ones onCreate reads, or the fragment receives null values.
		bundle.putString("uid", uid);
		bundle.putString("nickname", nickname);
		bundle.putString("headpic", headpic);
		bundle.putString("headbox", headbox);
		bundle.putBoolean("hidefollow", hideFollow);
		bundle.putString("subtype", subtype);
		bundle.putString("shortname", shortname);
		intent.setClass(activity, OUIDActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}


}
