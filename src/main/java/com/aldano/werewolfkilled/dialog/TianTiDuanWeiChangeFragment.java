/*
 * Shows a full-screen dialog that announces a ladder-rank change, built from a tier index and a
 * flag for promotion or demotion. newInstance puts both values into the arguments. onCreateView
 * sets up a transparent, title-less window with a bottom animation, then calls initView. initView
 * binds the views, picks the up or down icon, and uses setTupian for the previous and new tier
 * images and setTitle for the message. Tiers 0 to 5 each have their own image and text, and any
 * other index gets the 王者 image and text. The share button appears only on promotion.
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
import com.aldano.werewolfkilled.activity.TianTiShareActivity;
import com.aldano.werewolfkilled.bean.BagResult;

/**
 * 天梯段位变化提示
 */
public class TianTiDuanWeiChangeFragment extends DialogFragment {

    public static final String TAG = "TianTiDuanWeiChangeFragment";
    /**
     * These views are bound in initView and stay null until onCreateView has run.
     */
    private ImageView imageBefore,imageNext,duanwei;

    private TextView xuanyao,queding,duanwei_title;

    /**
     * type is the new tier index, where 0 to 5 are the distinct tiers and any other value counts
     * as the highest tier. shangsheng is true for a promotion and false for a demotion.
     */
    public static TianTiDuanWeiChangeFragment newInstance(int type,boolean shangsheng) {
        TianTiDuanWeiChangeFragment fragment = new TianTiDuanWeiChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("shangsheng", shangsheng);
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
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The animation style is written into the window attributes before the dialog is shown, so
        // it applies when the window enters and leaves.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        // The soft keyboard starts hidden, and if it does open, the window resizes instead of
        // being covered.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.layout_fragment_tianti_duanwei_change, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        imageBefore=(ImageView) view.findViewById(R.id.before_image);
        imageNext=(ImageView) view.findViewById(R.id.next_image);
        xuanyao=(TextView)view.findViewById(R.id.xuanyao);
        queding=(TextView)view.findViewById(R.id.queding);
        duanwei=(ImageView)view.findViewById(R.id.duanwei);
        duanwei_title=(TextView)view.findViewById(R.id.duanwei_title);

        // If an argument is missing, the dialog falls back to a promotion to tier 0.
        boolean shangsheng=getArguments().getBoolean("shangsheng",true);

        int type=getArguments().getInt("type",0);

        if(shangsheng){
            duanwei.setImageResource(R.drawable.tianti_duanwei_up);
        }else{
            duanwei.setImageResource(R.drawable.tianti_duanwei_unup);
        }

        // previous rank: one below when promoted, one above when demoted
        setTupian(shangsheng?type-1:type+1,imageBefore);
        // For example, a promotion to 3 shows tier 2 (黄金) then tier 3 (铂金), while a demotion to 3
        // shows tier 4 (钻石) then tier 3.
        setTupian(type,imageNext);
        setTitle(type,shangsheng);
        // On a demotion the share button is removed from the layout, so only the confirm button is
        // left.
        if(!shangsheng){
            xuanyao.setVisibility(View.GONE);
        }
        xuanyao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the new tier index to the share screen and then closes this dialog. The
                // listener captures type, which is never reassigned.
                TianTiShareActivity.startTiantiShareActivity(getContext(),type);
                dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Picks the message text by tier and direction: a congratulation on promotion and an apology
     * on demotion. The final else handles every index outside 0 to 5 as 王者.
     */
    private void setTitle(int type,boolean shangsheng) {
        if(type==0){
            if(shangsheng){
                duanwei_title.setText("恭喜您达到青铜段位");
            }else{
                duanwei_title.setText("很抱歉，您的段位下降到青铜段位");
            }
        }else if(type==1){
            if(shangsheng){
                duanwei_title.setText("恭喜您达到白银段位");
            }else{
                duanwei_title.setText("很抱歉，您的段位下降到白银段位");
            }
        }else if(type==2){
            if(shangsheng){
                duanwei_title.setText("恭喜您达到黄金段位");
            }else{
                duanwei_title.setText("很抱歉，您的段位下降到黄金段位");
            }
        }else if(type==3){
            if(shangsheng){
                duanwei_title.setText("恭喜您达到铂金段位");
            }else{
                duanwei_title.setText("很抱歉，您的段位下降到铂金段位");
            }
        }else if(type==4){
            if(shangsheng){
                duanwei_title.setText("恭喜您达到钻石段位");
            }else{
                duanwei_title.setText("很抱歉，您的段位下降到钻石段位");
            }
        }else if(type==5){
            if(shangsheng){
                duanwei_title.setText("恭喜您达到大师段位");
            }else{
                duanwei_title.setText("很抱歉，您的段位下降到大师段位");
            }
        }else{
            if(shangsheng){
                duanwei_title.setText("恭喜您达到王者段位");
            }else{
                duanwei_title.setText("很抱歉，您的段位下降到王者段位");
            }

        }

    }

    /**
     * Maps a tier index to its rank image. Index 6, like any value outside 0 to 5, falls to the
     * last branch and shows the 王者 image.
     */
    private void setTupian(int type,ImageView view) {
        if(type==0){
            view.setImageResource(R.drawable.tianti_rank_qingtong);
        }else if(type==1){
            view.setImageResource(R.drawable.tianti_rank_baiyin);
        }else if(type==2){
            view.setImageResource(R.drawable.tianti_rank_huangjin);
        }else if(type==3){
            view.setImageResource(R.drawable.tianti_rank_bojin);
        }else if(type==4){
            view.setImageResource(R.drawable.tianti_rank_zuanshi);
        }else if(type==5){
            view.setImageResource(R.drawable.tianti_rank_dashi);
        }else{
            view.setImageResource(R.drawable.tianti_rank_wangzhe);
        }
    }

    /**
     * Callback that receives the clicked View and the BagResult.BagItem linked to it.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, BagResult.BagItem bagItem);
    }
}
