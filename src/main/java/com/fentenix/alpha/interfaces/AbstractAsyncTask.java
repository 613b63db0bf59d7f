/*
 * Runs a subclass's work off the calling thread: execute calls onPreExecute on the caller's
 * thread, then posts runInBackground to a newly started HandlerThread, handing it a Callback that
 * forwards any result to onResult.
 */
package com.fentenix.alpha.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class AbstractAsyncTask {
	protected Activity activity;
	
	public interface Callback{
		public void onCallback(Object result);
	}
	
	protected abstract void runInBackground(Callback callback,Object... params);
	
	protected void onPreExecute() {
		
	}

	protected void onResult(Object result){
		
	}
	
	public void execute(Object... params) {
		onPreExecute();
		HandlerThread thread = new HandlerThread("payhub_thread");
		thread.start();
		new Handler(thread.getLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				// Each execute starts its own thread, and onResult runs on that thread, not the UI
				// thread.
				runInBackground(new Callback() {
					
					@Override
					public void onCallback(Object result) {
						onResult(result);
					}
				},params);
			}
		});
	}
	
	public AbstractAsyncTask setContext(Activity activity){
		this.activity = activity;
		return this;
	}

}
