/*
 * Dialog fragment that presents a received item: its name, a count that is left blank when zero,
 * and an icon loaded through WereWolfKilledApplication.displayImage. newInstance stores the three
 * values in the fragment arguments, onCreateView reads them back after styling the window, and
 * initView binds them to the views. Tapping the item area runs the optional JoyCallBack and then
 * dismisses the dialog. Only the arguments are kept in the Bundle; the callback lives just in a
 * field set at construction.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;

public class GetJoyDialogFragment extends DialogFragment {
    public static String TAG = "WWK_Log GetJoyDialogFragment";
    private RelativeLayout product_rel;
    private ImageView product_bg;
    private TextView product_name;
    private TextView product_count;
    private String productName;
    private int productCount;
    private String icon;
    private JoyCallBack callBack;

    public void setCallBack(JoyCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Called from the item click, just before the dialog dismisses itself.
     */
    public interface JoyCallBack {
        void callBack();
    }

    /**
     * Same as the three-argument factory but also stores a callback. Without one, a tap only
     * dismisses.
     */
    public static GetJoyDialogFragment newInstance(
            String productName, int productCount,String icon,JoyCallBack callBack) {
        GetJoyDialogFragment myFragment = new GetJoyDialogFragment();
        Bundle args = new Bundle();
        args.putString("productName", productName);
        args.putInt("productCount", productCount);
        args.putString("icon", icon);
        myFragment.setArguments(args);
        myFragment.setCallBack(callBack);
        return myFragment;
    }

    public static GetJoyDialogFragment newInstance(
            String productName, int productCount,String icon) {
        GetJoyDialogFragment myFragment = new GetJoyDialogFragment();
        Bundle args = new Bundle();
        args.putString("productName", productName);
        args.putInt("productCount", productCount);
        args.putString("icon", icon);
        myFragment.setArguments(args);
        return myFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        //1.全屏显示dialog
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is attached to the dialog, which
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A fully transparent background, so only the inflated layout itself is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        // Resizes the window for the soft keyboard and starts with the keyboard hidden.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View v = inflater.inflate(R.layout.layout_fragment_get, null);
        // The keys must match those written in newInstance, or the fields read back as null or 0.
        productName = getArguments().getString("productName");
        productCount = getArguments().getInt("productCount");
        icon = getArguments().getString("icon");
        initView(v);
        return v;
    }

    private void initView(View v) {
        product_rel = (RelativeLayout) v.findViewById(R.id.product_rel);
        product_bg = (ImageView) v.findViewById(R.id.product_bg);
        product_count = (TextView) v.findViewById(R.id.product_count);
        product_name = (TextView) v.findViewById(R.id.product_name);
        // Concatenating with an empty string means a null name is shown as the text "null".
        product_name.setText(""+productName);
        // A count of 3 is shown as "3", while 0 leaves the count text empty.
        if(productCount!=0) {
            product_count.setText(""+productCount);
        }else {
            product_count.setText("");
        }
        WereWolfKilledApplication.displayImage(icon,product_bg);
        // The whole item area is the tap target; it runs the callback if one is set and then
        // dismisses.
        product_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callBack!=null){
                    callBack.callBack();
                }
                dismiss();
            }
        });
    }
}
