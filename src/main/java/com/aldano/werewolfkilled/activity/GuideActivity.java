/*
 * Shows four welcome images as full-screen swipeable pages, plus an enter button that appears only
 * while the last page is at rest. The button records that the guide has been seen and opens the
 * login screen. onCreate builds every ImageView into mImageViews up front, and the inner adapter
 * only attaches and detaches those same instances.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.BitmapUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;

public class GuideActivity extends BaseActivity {
	private ViewPager viewpager;
	private ImageView[] mImageViews;
	private int[] imgIdArray;
	private TextView button;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		button = (TextView) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is stored before navigating, and finish() removes this activity, so
				// Back on the login screen does not return here.
				PreferenceUtils
						.getInstance()
						.putBoolean("com.aldano.wwk_no_first_enter", true);
					Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
					startActivity(intent);
				    GuideActivity.this.finish();
			}
		});
		imgIdArray = new int[] { R.drawable.welcome1,
				R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4 };
		mImageViews = new ImageView[imgIdArray.length];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = imageView;
			imageView.setImageBitmap(BitmapUtils.readBitMap(imgIdArray[i]));
		}

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new MyAdapter());
		// With four pages, a limit of 4 keeps every page attached, so destroyItem is normally not
		// reached while swiping.
		viewpager.setOffscreenPageLimit(4);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.e("onPageScrolled", "position=" + arg0 + ",positionOffset="
						+ arg1 + ",positionOffsetPixels=" + arg2);
				// arg0 is the leftmost visible page and arg2 its pixel offset, so the button shows
				// only when resting exactly on the last page. At index 3 with offset 0 it is
				// visible; once the user drags back, the position becomes 2 and it is hidden.
				if (arg0 == imgIdArray.length - 1 && arg2 == 0) {
					button.setVisibility(View.VISIBLE);
				} else {
					button.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
				Log.e("onPageSelected", "position=" + arg0);

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgIdArray.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// matches them.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(
					mImageViews[position % mImageViews.length], 0);
			return mImageViews[position];
		}
	}
}
