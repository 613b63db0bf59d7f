/*
 * Shows the app's version name, label and icon, each read from PackageManager, with a fixed
 * fallback whenever a lookup throws. The back button finishes the activity. A hidden tap counter
 * on the name shows the distribution channel in a toast on every tenth tap.
 */
package com.aldano.werewolfkilled.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;

public class AboutActivity extends BaseActivity {
    private TextView versionContent;
    private TextView tv_name;
    private TextView app_version;
    private ImageView tv_icon;
    /**
     * Supplies the layout; the findViewById lookups in onCreate expect its views to exist once
     * super.onCreate returns.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionContent= (TextView) findViewById(R.id.tv_content);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_icon= (ImageView) findViewById(R.id.tv_icon);

        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        versionContent.setText(getVersion());
        tv_name.setText(getAppName());
        // A null icon means the lookup threw, and the view then keeps whatever the layout gave it;
        // the icon is looked up twice, once for the check and once to set it.
        if (getAppIcon() != null) {
            tv_icon.setImageDrawable(getAppIcon());
        }

        // ten taps on the name show the channel
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current++;
                // Resetting to 0 here makes the toast appear on taps 10, 20, 30 and so on, not
                // only once.
                if (current == 10) {
                    current = 0;
                    MyToastUtils.makeToast(AboutActivity.this,"渠道号为：" + CommonUtils.getChannelName(AboutActivity.this));
                }
            }
        });


    }

    /**
     * Tap count for the name view; it is not saved, so it starts again at 0 whenever the activity
     * is recreated.
     */
    int current = 0;

    /**
     * 得到版本信息
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            // The label gets a fixed prefix, so versionName 1.3.9 gives "版本 1.3.9".
            String version = "版本 " + manager.getPackageInfo(this.getPackageName(), 0).versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup yields a fixed message instead of an exception, so the TextView
            // always gets text.
            return "当前是最新版本！";
        }
    }

    /**
     * 得到应用的名字
     */
    public String getAppName() {
        try {
            PackageManager packageManager = getPackageManager();
            // Concatenating with "" turns the CharSequence label into a String.
            return "" + packageManager.getApplicationInfo(this.getPackageName(), 0).loadLabel(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
            return "我是预言家";
        }
    }

    /**
     * 得到应用的图标
     */
    public Drawable getAppIcon() {
        try {
            PackageManager pm = getPackageManager();
            Drawable appIcon = pm.getApplicationInfo(getPackageName(), 0).loadIcon(pm);
            return appIcon;

        } catch (Exception e) {
            e.printStackTrace();
            // Null marks a failed lookup; onCreate checks for it before setting the image.
            return null;
        }
    }
}
