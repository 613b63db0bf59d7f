/*
 * Shows a cancelable dialog that fills the screen over a transparent background, with a title and
 * a message taken from its arguments. newInstance stores both strings in the argument Bundle.
 * onCreateView reads them back to fill the layout, and onStart stretches the window to full size.
 * The custom show adds the fragment only while WereWolfKilledApplication.isOpenShop is false. When
 * it is given a view, it also posts a dismiss on that view for 3000 ms later.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;

/**
 * 只有文字的对话框
 */

public class TextOnlyDialogFragment extends DialogFragment {

    public static final String TAG = "TextOnlyDialogFragment";

    /**
     * The title and message are stored under the keys "title" and "msg", which onCreateView reads
     * back, so the two places must use the same keys.
     */
    public static TextOnlyDialogFragment newInstance(String title, String msg){
        TextOnlyDialogFragment fragment = new TextOnlyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dpMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
            // Setting MATCH_PARENT on both axes makes the dialog window cover the whole display
            // instead of wrapping its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs in onCreateView, before the dialog's content is set, because
        // requestWindowFeature has to be called before any content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        View view = inflater.inflate(R.layout.game_textonly_dialog, null);
        // Only the exact strings "死亡信息" and "委任状" are shown as given. Any other title, including a
        // null one, shows "天黑了". For example, newInstance("abc", "m") shows the title "天黑了".
        if(TextUtils.equals(getArguments().getString("title"),"死亡信息")){
            view.findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("title"));
        }else if(TextUtils.equals(getArguments().getString("title"),"委任状")){
            view.findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("title"));
        }else{
            view.findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title)).setText("天黑了");
        }
        ((TextView) view.findViewById(R.id.message)).setText(getArguments().getString("msg", ""));

        return view;
    }

    public void show(FragmentManager manager, String tag,final View view) {
        // While the flag is true the method returns at once, so the dialog is never added and no
        // auto-dismiss is scheduled.
        if(WereWolfKilledApplication.isOpenShop){
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the add go ahead even after the host has saved its state,
        // but the fragment may then be missing after a restore.
        ft.commitAllowingStateLoss();
        if(view !=null){
            // auto-dismiss after 3 seconds
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // dismissAllowingStateLoss is used because this delayed callback may run after
                    // the host has already saved its state.
                    dismissAllowingStateLoss();
                }
            },3000);

        }
    }
}
