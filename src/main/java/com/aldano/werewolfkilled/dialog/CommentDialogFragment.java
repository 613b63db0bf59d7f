/*
 * A confirmation dialog whose layout and behaviour come entirely from Bundle arguments set by the
 * static factories: button visibility, the close view, title, content, an optional state string
 * and an optional countdown in seconds. onCreateView reads those arguments back, inflates the
 * layout, shows or hides views and attaches click handlers that call the optional IDilaogListener
 * before dismissing. The static field `fragment` always holds the instance most recently built by
 * a factory. A positive countdown drives matchTimer through the handler once per second until it
 * dismisses the dialog. The custom show() adds the dialog under a tag only when the manager has no
 * fragment with that tag.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.CommonUtils;

public class CommentDialogFragment extends DialogFragment {

	public static final String TAG = "CommentDialogFragment";
	/**
	 * Overwritten by every factory call; only the first newInstance overload reads it back, to
	 * return an existing instance.
	 */
	public static CommentDialogFragment fragment = null;
	private View tv_close;
	private TextView cancel_button;
	private LinearLayout ll_leftbutton;
	private TextView ok_button;
	private LinearLayout ll_rightbutton;
	private TextView tv_title;
	private TextView tv_content;
	private String state;

	private boolean isShowOkButton;
	private boolean isShowCacleButton;
	private boolean isClose = false;
	private String titleText, contentText;
    
    /**
     * May stay null; both button handlers check for null before calling it.
     */
    private IDilaogListener clickListener;
    
	public void setListener( IDilaogListener l ){
		clickListener = l;
	}
	
	/**
	 * Countdown seconds from the "matchCD" argument, or -1 when that key was never set; only a
	 * value above zero starts the timer.
	 */
	private int match_cdTime;
	public static CommentDialogFragment newInstance(boolean isShowOkButton, boolean isShowCacleButton, String title, String content) {
		// With the same title (TextUtils.equals treats two nulls as equal) the cached instance
		// comes back unchanged, keeping its old content and listener, so a new content string with
		// an unchanged title is ignored.
		if (fragment == null || !TextUtils.equals(fragment.titleText, title)) {
			fragment = new CommentDialogFragment();
			Bundle args = new Bundle();
			args.putBoolean("OkButtonIsShow", isShowOkButton);
			args.putBoolean("CacleButtonIsShow", isShowCacleButton);
			args.putString("title", title);
			args.putString("content", content);
			fragment.setArguments(args);
		}else{
			return fragment;
		}
		return fragment;
	}


	/**
	 * Always builds a new instance and replaces the static reference, whatever the title.
	 */
	public static CommentDialogFragment newInstance(boolean isShowOkButton, boolean isShowCacleButton, String title, String content,IDilaogListener l) {
			fragment = new CommentDialogFragment();
			Bundle args = new Bundle();
			args.putBoolean("OkButtonIsShow", isShowOkButton);
			args.putBoolean("CacleButtonIsShow", isShowCacleButton);
			args.putString("title", title);
			args.putString("content", content);
			fragment.setArguments(args);
			fragment.setListener(l);
		return fragment;
	}
	/**
	 * The state string is read back only by the OK handler, where "202" keeps the dialog open
	 * after confirming.
	 */
	public static CommentDialogFragment newInstance(String state,boolean isShowOkButton, boolean isShowCacleButton, String title, String content,IDilaogListener l) {
		fragment = new CommentDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean("OkButtonIsShow", isShowOkButton);
		args.putBoolean("CacleButtonIsShow", isShowCacleButton);
		args.putString("title", title);
		args.putString("content", content);
		args.putString("state", state);
		fragment.setArguments(args);
		fragment.setListener(l);
		return fragment;
	}

	/**
     * 快速匹配用，显示冷却倒计时
     */
	public static CommentDialogFragment newInstance(boolean isShowOkButton, boolean isShowCacleButton, String title, String content,int matchCD) {
			// No listener is attached here, so the buttons only dismiss; the content text is
			// replaced by the countdown as soon as the view is built.
			fragment = new CommentDialogFragment();
			Bundle args = new Bundle();
			args.putBoolean("OkButtonIsShow", isShowOkButton);
			args.putBoolean("CacleButtonIsShow", isShowCacleButton);
			args.putString("title", title);
			args.putString("content", content);
			args.putInt("matchCD", matchCD);
			fragment.setArguments(args);
		return fragment;
	}

	/**
	 * isClose makes the close view visible; that view dismisses the dialog without calling the
	 * listener.
	 */
	public static CommentDialogFragment newInstance(boolean isClose, boolean isShowOkButton, boolean isShowCacleButton, String title, String content) {
			fragment = new CommentDialogFragment();
			Bundle args = new Bundle();
			args.putBoolean("OkButtonIsShow", isShowOkButton);
			args.putBoolean("isClose", isClose);
			args.putBoolean("CacleButtonIsShow", isShowCacleButton);
			args.putString("title", title);
			args.putString("content", content);
			fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart(){
	    super.onStart();

	    Dialog dialog = getDialog();
	    if ( dialog != null ){
	        DisplayMetrics outMetrics = new DisplayMetrics();
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics( outMetrics );
	        // Set in onStart because the dialog window gets its final layout only after it is
	        // shown; MATCH_PARENT in both directions lets the layout cover the screen.
	        dialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
	    }
	}
	
	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ){
        // The no-title feature has to be requested before the dialog content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getDialog().getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Back and outside touches are ignored, so the dialog closes only through a button, the
		// close view or the end of the countdown.
		setCancelable(false);
		isShowOkButton = getArguments().getBoolean("OkButtonIsShow");
		isShowCacleButton = getArguments().getBoolean("CacleButtonIsShow");
		isClose = getArguments().getBoolean("isClose");
		titleText = getArguments().getString("title");
		contentText = getArguments().getString("content");
		match_cdTime = getArguments().getInt("matchCD",-1);
		View rootView = inflater.inflate(R.layout.game_netchange_dialog, null );
		
		tv_title = (TextView)rootView.findViewById(R.id.tv_title );
		tv_content = (TextView)rootView.findViewById( R.id.tv_content );
		ll_leftbutton = (LinearLayout)rootView.findViewById(R.id.ll_leftbutton );
		cancel_button = (TextView)rootView.findViewById(R.id.cancel_button );
		ll_rightbutton = (LinearLayout)rootView.findViewById( R.id.ll_rightbutton );
		ok_button = (TextView)rootView.findViewById(R.id.ok_button);
		tv_close = rootView.findViewById(R.id.tv_close);
		
		// The text and its container are hidden together with GONE, so a hidden button takes no
		// space and the other one can fill the row.
		if( isShowCacleButton ){
			cancel_button.setVisibility( View.VISIBLE );
			ll_leftbutton.setVisibility(View.VISIBLE);
		}else{
			cancel_button.setVisibility(View.GONE);
			ll_leftbutton.setVisibility(View.GONE);
		}
		if( isShowOkButton ){
			ok_button.setVisibility( View.VISIBLE );
			ll_rightbutton.setVisibility(View.VISIBLE);

		}else{
			ok_button.setVisibility( View.GONE );
			ll_rightbutton.setVisibility( View.GONE );

		}
		if (isClose) {
			tv_close.setVisibility(View.VISIBLE);
		}else {
			tv_close.setVisibility(View.GONE);
		}
		
		tv_title.setText( titleText );
		tv_content.setText( contentText );
		tv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});

		// Must run after the findViewById calls above, because it attaches handlers to ok_button
		// and cancel_button.
		setListener();
		// Example: matchCD = 3 shows 3, 2, 1 and 0 one second apart, and the call with -1
		// dismisses the dialog.
		if (match_cdTime>0) {
			matchTimer(match_cdTime);
		}
		return rootView;
	}

	/**
	 * A message with what == 1 carries the remaining seconds in arg1 and feeds them back into
	 * matchTimer.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				matchTimer(msg.arg1);
			}
		}
	};

	/**
	 * Each call shows the time and schedules the next call with time - 1; a negative value clears
	 * every pending message and dismisses, so a start value n shows n + 1 values.
	 */
	private void matchTimer(int time){
		if (time<0) {
			handler.removeCallbacksAndMessages(null);
			dismissAllowingStateLoss();
			return;
		}
		tv_content.setText("快速匹配冷却中\n"+" 还剩"+ CommonUtils.getTimeFormat(time));
		Message msg = new Message();
		msg.what = 1;
		msg.arg1= time-1;
		handler.sendMessageDelayed(msg,1000);
	}
	
	public void setListener(){
		ok_button.setOnClickListener( new OnClickListener() {
			@Override
            public void onClick(View v) {
				// The listener runs first, and any pending countdown messages are then removed so
				// the timer cannot dismiss or redraw after a confirm.
				if (clickListener!=null) {
					clickListener.onAction();
				}
				if (handler!=null) {
					handler.removeCallbacksAndMessages(null);
				}
				// The dialog dismisses unless the state argument is exactly "202"; with that state
				// the dialog stays open and the caller has to close it.
				if (getArguments().getString("state")==null||!TextUtils.equals(getArguments().getString("state"),"202")) {
					dismissAllowingStateLoss();

				}
            }
		});
		cancel_button.setOnClickListener( new OnClickListener() {
			@Override
            public void onClick(View v) {
				if (clickListener!=null) {
					clickListener.onCancel();
				}
				// Cancel always dismisses after the optional onCancel callback, even if no
				// listener was set.
				dismissAllowingStateLoss();
            }
		});
	}

	/**
	 * Activity通过该函数来显示该fragment
	 */
	@Override
	public void show( FragmentManager fragmentManager, String dialogTag){
		// Looking up the tag first prevents a second dialog with the same tag from being added.
		DialogFragment fragment = (DialogFragment)fragmentManager.findFragmentByTag( dialogTag );
		if( fragment != null ){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.show( fragment );
		}else{
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add( this, dialogTag);
			// commitAllowingStateLoss lets the add go through even after the host has saved its
			// state, where commit() would throw.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * The view is used only to post a delayed task; with a null view there is no automatic
	 * dismiss.
	 */
	public void show( FragmentManager fragmentManager, String dialogTag,View view) {
		show(fragmentManager,dialogTag);
		if (view!=null) {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					// After 3000 ms the dialog dismisses itself only if it is still visible, so
					// one the user already closed is left alone.
					if (isVisible()) {
						dismissAllowingStateLoss();
					}
				}
			},3000);
		}
	}

	public interface IDilaogListener{
        public void onAction();
		public void onCancel();
    }


}
