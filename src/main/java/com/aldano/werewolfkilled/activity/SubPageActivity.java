/*
 * Full-screen, screen-on host that shows one Fragment chosen by the caller. startActivity puts the
 * Fragment class and an optional argument Bundle into the intent, and onCreate creates that class
 * and places it in root_content. Activity results are passed on to the hosted fragment.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.aldano.werewolfkilled.R;
import com.umeng.analytics.MobclickAgent;

public class SubPageActivity extends BaseActivity {

	public static final String EXTRAS = "extras";
	public static final String CLASS_FRAGMENT = "class_fragment"; // fragment的class

	/**
	 * The class travels as a Serializable extra; with a null bundle no arguments are set on the
	 * fragment.
	 */
	public static void startActivity(Activity activity, Class fragment, Bundle bundle) {
		Intent intent = new Intent(activity, SubPageActivity.class);
		intent.putExtra(CLASS_FRAGMENT, fragment);
		intent.putExtra(EXTRAS, bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void setContentView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature request comes before setContentView, as Android requires; the empty
		// hook above leaves the layout to this call.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_subpage_transfer);

		Intent it = getIntent();
		if(it.getSerializableExtra(CLASS_FRAGMENT) != null){
			changeFragment((Class<? extends Fragment>)it.getSerializableExtra(CLASS_FRAGMENT));
		}
	}

	private void changeFragment(Class<? extends Fragment> fragment) {
		try {
			// newInstance needs an accessible no-argument constructor; the two caught exceptions
			// are only printed, which leaves root_content empty.
			Fragment fg = fragment.newInstance();
			if(getIntent().getBundleExtra(EXTRAS) != null) {
				fg.setArguments(getIntent().getBundleExtra(EXTRAS));
			}

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.root_content,fg);
			// Allowing state loss keeps the commit from throwing if state has already been saved.
			transaction.commitAllowingStateLoss();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.b(this);
	}

	/**
	 * 回调请求code
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results come to this activity first and are handed on to whichever fragment sits in
		// root_content, if any.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.root_content);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
