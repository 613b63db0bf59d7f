/*
 * A reward tile that shows one activity reward and its claim state. setData reads the item's
 * comma-separated reward string to pick the icon and the count, then wires the click to one of
 * three states: already claimed, claimable, or locked. The matched shop good is kept in a field,
 * so a later claim click can pass it to the IGoodClick listener.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.Good;
import com.aldano.werewolfkilled.bean.JiangLiBean;

import java.util.ArrayList;
import java.util.List;

public class ZhanduiJiangliView extends RelativeLayout {
    private TextView txtHuoyudunum;
    private ImageView img_beijing;
    private ImageView imgShangpin;
    private TextView txtShuliang;
    private ImageView imgOk;
    /**
     * The shop good that matched the reward id, handed to the listener on claim; stays null for
     * "zdb" rewards unless set by an earlier call.
     */
    private Good goodhas = null;

    public ZhanduiJiangliView(Context context) {
        this(context, null);
    }

    public ZhanduiJiangliView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view, so the child lookups below must run after it.
        LayoutInflater.from(context).inflate(R.layout.view_zhanduijiangli, this);
        txtHuoyudunum = (TextView) findViewById(R.id.txtHuoyudunum);
        img_beijing = (ImageView) findViewById(R.id.img_beijing);
        imgShangpin = (ImageView) findViewById(R.id.imgShangpin);
        txtShuliang = (TextView) findViewById(R.id.txtShuliang);
        imgOk = (ImageView) findViewById(R.id.imgOk);
    }

    /**
     * type picks the locked-tile toast text (1 or 2), isBegin marks the reward as claimable, and a
     * null item leaves the tile untouched.
     */
    public void setData(final int type, final JiangLiBean.JiangLiItem item, boolean isBegin, final IGoodClick listener) {
        if (item != null) {
            txtHuoyudunum.setText("" + item.getActiveNum());
            // Example: "zdb,50" shows the fixed icon with x50, while "g,12,3" looks up good id 12
            // and shows x3.
            String[] rewards = item.getRewards().split(",");
            if (TextUtils.equals(rewards[0], "zdb")) {
                imgShangpin.setImageResource(R.drawable.img_zhanduibi);
                txtShuliang.setText("x" + rewards[1]);
            } else {
                // Both the regular and bound shop lists are searched, so the reward id can match a
                // good from either one.
                List<Good> goodlist = new ArrayList<>();
                goodlist.addAll(WereWolfKilledApplication.getApp().getShopGoodList());
                goodlist.addAll(WereWolfKilledApplication.getApp().getShopGoodBindList());

                for (Good good : goodlist) {
                    // Integer.valueOf throws NumberFormatException if the second token is not a
                    // number; if several goods share the id, the last one wins.
                    if (good.getId() == Integer.valueOf(rewards[1])) {
                        goodhas = good;
                        WereWolfKilledApplication.displayImage(good.getIcon(), imgShangpin);
                    }
                }

                txtShuliang.setText("x" + rewards[2]);
            }

            // Claimed tiles show the check mark and drop the click handler, so a second claim
            // cannot be made.
            if (TextUtils.equals(item.getState(), "Finished")) {
                imgOk.setVisibility(VISIBLE);
                setOnClickListener(null);
                img_beijing.setVisibility(View.INVISIBLE);
            } else if (isBegin) {
                imgOk.setVisibility(GONE);
                // The background drawable is cast to AnimationDrawable on the next line, so the
                // layout must give it an animation-list or this throws.
                img_beijing.setVisibility(VISIBLE);
                ((AnimationDrawable) img_beijing.getDrawable()).start();
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is set before redrawing, so the call below goes through the
                        // Finished branch and disables further clicks.
                        item.setState("Finished");
                        setData(type, item, true, null);
                        if (listener != null) {
                            listener.onSelect(item,goodhas);
                        }
                    }
                });
            } else {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types other than 1 or 2 show nothing when the tile is clicked.
                        if (type == 1) {
                            Toast.makeText(WereWolfKilledApplication.getApp(), item.getActiveNum() + "个人周活跃可领取", Toast.LENGTH_SHORT).show();
                        } else if (type == 2) {
                            Toast.makeText(WereWolfKilledApplication.getApp(), item.getActiveNum() + "战队周活跃可领取", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                imgOk.setVisibility(GONE);
                img_beijing.setVisibility(INVISIBLE);

            }
        }

    }

    /**
     * Callback fired once per claim with the item and its matched good, or null for "zdb" rewards.
     */
    public interface IGoodClick {
        void onSelect(JiangLiBean.JiangLiItem item, Good good);
    }
}
