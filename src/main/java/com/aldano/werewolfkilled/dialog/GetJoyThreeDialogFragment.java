/*
 * Shows a full-screen dialog anchored to the bottom of the screen that presents up to three reward
 * items. newInstance packs three name, count and icon triples into the argument bundle and keeps
 * the callback in a field. onCreateView styles the window, reads those arguments back into fields,
 * and initView binds them to the views. The middle slot always shows a fixed drawable and label
 * and uses only its passed count. Tapping the first item's layout runs the callback, if one is
 * set, and then closes the dialog.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.GlideUtils;

public class GetJoyThreeDialogFragment extends DialogFragment {
    public static String TAG = "WWK_Log GetJoyThreeDialogFragment";
    private JoyCallBack callBack;
    private RelativeLayout product_rel;
    private ImageView product_bg, product_bg1, product_bg2;
    private TextView product_count, product_count1, product_count2, product_name, product_name1, product_name2;
    private String productName, icon, productName1, icon1, productName2, icon2;
    private int productCount, productCount1, productCount2;
    private LinearLayout tianti_product_rel;

    public void setCallBack(JoyCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The bundle keys written here must match the keys read back in onCreateView. The callback is
     * set directly on the instance instead of being stored in the arguments.
     */
    public static GetJoyThreeDialogFragment newInstance(String productName, int productCount, String icon,
                                                        String productName1, int productCount1, String icon1,
                                                        String productName2, int productCount2, String icon2, JoyCallBack callBack) {
        GetJoyThreeDialogFragment f = new GetJoyThreeDialogFragment();
        Bundle args = new Bundle();
        args.putString("productName", productName);
        args.putInt("productCount", productCount);
        args.putString("icon", icon);
        args.putString("productName1", productName1);
        args.putInt("productCount1", productCount1);
        args.putString("icon1", icon1);
        args.putString("productName2", productName2);
        args.putInt("productCount2", productCount2);
        args.putString("icon2", icon2);
        f.setArguments(args);
        f.setCallBack(callBack);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizing runs in onStart, once the dialog's window exists, which is why the dialog is
            // null-checked first. Filling both dimensions with bottom gravity gives a full-screen
            // overlay.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before content is attached to the dialog, so this
        // must stay ahead of returning the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The attributes object is changed in place, so the bottom animation style applies to this
        // dialog's window.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With a null root the layout's own root size params are ignored, and the window size
        // comes from onStart instead.
        View v = inflater.inflate(R.layout.layout_fragment_get_three, null);
        productName = getArguments().getString("productName");
        // getInt gives 0 when a key is absent, and initView treats 0 as "no count" in every slot.
        productCount = getArguments().getInt("productCount");
        icon = getArguments().getString("icon");

        productName1 = getArguments().getString("productName1");
        productCount1 = getArguments().getInt("productCount1");
        icon1 = getArguments().getString("icon1");

        productName2 = getArguments().getString("productName2");
        productCount2 = getArguments().getInt("productCount2");
        icon2 = getArguments().getString("icon2");

        initView(v);
        return v;
    }

    private void initView(View v) {
        tianti_product_rel = (LinearLayout) v.findViewById(R.id.tianti_product_rel);
        product_rel = (RelativeLayout) v.findViewById(R.id.product_rel);
        product_bg = (ImageView) v.findViewById(R.id.product_bg);
        product_count = (TextView) v.findViewById(R.id.product_count);
        product_name = (TextView) v.findViewById(R.id.product_name);

        product_bg1 = (ImageView) v.findViewById(R.id.product_bg1);
        product_count1 = (TextView) v.findViewById(R.id.product_count1);
        product_name1 = (TextView) v.findViewById(R.id.product_name1);

        product_bg2 = (ImageView) v.findViewById(R.id.product_bg2);
        product_count2 = (TextView) v.findViewById(R.id.product_count2);
        product_name2 = (TextView) v.findViewById(R.id.product_name2);

        // Concatenating with an empty string turns a null name into the literal text "null"
        // instead of throwing.
        product_name.setText(productName + "");
        // A count of 5 shows as "5" here, while the middle slot shows "X5". A count of 0 leaves
        // the text blank.
        if (productCount != 0) {
            product_count.setText(productCount + "");
        } else {
            product_count.setText("");
        }
        WereWolfKilledApplication.displayImage(icon, product_bg);

        // The middle slot ignores its passed name and icon and always shows this drawable and this
        // label.
        GlideUtils.loadImage(getActivity(), R.drawable.yinzuan_big, product_bg1);
        product_name1.setText("银钻");
        if (productCount1 != 0) {
            product_count1.setText("X" + productCount1);
        } else {
            product_count1.setText("");
        }

        // The third slot is hidden only when all three of its values are empty. For example, a
        // count of 2 with an empty icon and name still shows the slot with the text "2".
        if (TextUtils.isEmpty(icon2) && TextUtils.isEmpty(productName2) && productCount2 == 0) {
            tianti_product_rel.setVisibility(View.GONE);
        } else {
            WereWolfKilledApplication.displayImage(icon2, product_bg2);
            product_name2.setText(productName2 + "");
            if (productCount2 != 0) {
                product_count2.setText(productCount2 + "");
            } else {
                product_count2.setText("");
            }
        }

        // Only the first item's layout reacts to taps. The other two slots have no listener.
        product_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.callBack();
                }
                // dismissAllowingStateLoss still closes the dialog when the host has already saved
                // its state, where a plain dismiss would throw.
                GetJoyThreeDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }


    /**
     * The host implements this to react when the first item is tapped, just before the dialog
     * closes.
     */
    public interface JoyCallBack {
        void callBack();
    }
}
