/*
 * Shows a full-screen dialog with a ladder score change: the signed change, the starting score and
 * a tier image picked from the starting score. newInstance stores both numbers as arguments.
 * onCreateView sets up the window and calls initView, which reads them back, formats the change
 * and calls setTupian to set both the image and the tier index in type. Clicking the confirm view
 * adds the change to the score. If the new total reaches the next tier boundary in the direction
 * of the change, it opens a tier-change dialog through startShengDuan, then dismisses itself.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.BagResult;
import com.aldano.werewolfkilled.view.GradientTextView;

public class TianTiJiFenFragment extends DialogFragment {
    public static final String TAG = "TianTiJiFenFragment";
    private GradientTextView plus_jifen, jifen;
    private ImageView tupian;
    private TextView queding;

    /**
     * The keys "jifen" and "zengjian" must match the ones initView reads, where a missing key
     * falls back to 0.
     */
    public static TianTiJiFenFragment newInstance(int jifen,int zengjian) {
        TianTiJiFenFragment fragment = new TianTiJiFenFragment();
        Bundle args = new Bundle();
        args.putInt("jifen",jifen);
        args.putInt("zengjian",zengjian);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, so resizing is
        // skipped in that case.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Done in onStart because the dialog window has been created by then. This stretches
            // it to fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set on the window, which is why
        // it comes before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.layout_fragment_tianti_jifen, null);
        initView(view);
        return view;
    }

    /**
     * Tier index from 0 to 6, set by setTupian from the starting score and moved one step by the
     * click listener.
     */
    private int type=0;

    private void initView(View view) {
        plus_jifen = (GradientTextView) view.findViewById(R.id.plus_jifen);
        jifen = (GradientTextView) view.findViewById(R.id.jifen);
        tupian = (ImageView) view.findViewById(R.id.tupian);
        queding = (TextView) view.findViewById(R.id.queding);
        final int zengjian=getArguments().getInt("zengjian",0);
        final int jifenvalue=getArguments().getInt("jifen",0);
        // A negative change gets a red gradient, and zero or a positive change gets a green one.
        if (zengjian<0){
            plus_jifen.setTextColors(0xfffb5f53, 0xffcb2018);
        }else{
            plus_jifen.setTextColors(0xff4d9e24, 0xff47c627);
        }
        // Negative numbers already carry a minus sign, so only non-negative ones get a "+": 0
        // shows "+0" and -15 shows "-15".
        plus_jifen.setText((zengjian<0?"":"+")+zengjian);
        jifen.setText(""+jifenvalue);
        setTupian(jifenvalue, tupian);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the boundary next to the current tier is tested, so one click moves at most
                // one tier. With a score of 1550 and a change of +200, the total is 1750: type
                // goes from 0 to 1 and one dialog is shown, even though 1750 is at or above the
                // 1700 boundary for tier 2.
                int newJifen=jifenvalue+zengjian;
                if(zengjian>0) {
                    if (type == 0 && newJifen >= 1600) {
                        type=1;
                        startShengDuan(type, true);
                    }else
                    if (type == 1 && newJifen >= 1700) {
                        type=2;
                        startShengDuan(type, true);
                    }else
                    if (type == 2 && newJifen >= 1800) {
                        type=3;
                        startShengDuan(type, true);
                    }else
                    if (type == 3 && newJifen >= 2000) {
                        type=4;
                        startShengDuan(type, true);
                    }else
                    if (type == 4 && newJifen >= 2200) {
                        type=5;
                        startShengDuan(type, true);
                    }else
                    if (type == 5 && newJifen >= 2500) {
                        type=6;
                        startShengDuan(type, true);
                    }
                }else{
                    if (type == 5 && newJifen <2500) {
                        type=4;
                        startShengDuan(type, false);
                    }else
                    if (type == 4 && newJifen <2200) {
                        type=3;
                        startShengDuan(type, false);
                    }else
                    if (type == 3 && newJifen <2000) {
                        type=2;
                        startShengDuan(type, false);
                    }else
                    if (type == 2 && newJifen <1800) {
                        type=1;
                        startShengDuan(type, false);
                    }else
                    if (type == 1 && newJifen <1700) {
                        type=0;
                        startShengDuan(type, false);
                    }
                }
                // Dismissal happens whether or not a tier-change dialog was opened.
                dismiss();
            }
        });
    }
    /**
     * Opens the tier-change dialog with the new tier index and true for a rise or false for a
     * drop.
     */
    private void startShengDuan(int type,boolean shengduan) {
        TianTiDuanWeiChangeFragment tianTiDuanWeiChangeFragment=TianTiDuanWeiChangeFragment.newInstance(type,shengduan);
        tianTiDuanWeiChangeFragment.show(getFragmentManager(),"tiantiduanweifragment");
    }
    /**
     * Each upper bound is exclusive, so exactly 1700 gives type 2 rather than 1, and 2500 or more
     * gives type 6.
     */
    private void setTupian(int jifen, ImageView tupian) {
        if (jifen < 1600) {
            type=0;
            tupian.setImageResource(R.drawable.tianti_rank_qingtong);
        } else if (jifen < 1700) {
            type=1;
            tupian.setImageResource(R.drawable.tianti_rank_baiyin);
        } else if (jifen < 1800) {
            type=2;
            tupian.setImageResource(R.drawable.tianti_rank_huangjin);
        } else if (jifen < 2000) {
            type=3;
            tupian.setImageResource(R.drawable.tianti_rank_bojin);
        } else if (jifen < 2200) {
            type=4;
            tupian.setImageResource(R.drawable.tianti_rank_zuanshi);
        } else if (jifen < 2500) {
            type=5;
            tupian.setImageResource(R.drawable.tianti_rank_dashi);
        } else {
            type=6;
            tupian.setImageResource(R.drawable.tianti_rank_wangzhe);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, BagResult.BagItem item);
    }
}
