/*
 * Shows a notice dialog with the given text and routes its action button to an optional
 * DialogCallBack; cancelling does nothing.
 */
package com.aldano.werewolfkilled.util.loginUtil;

import android.support.v4.app.FragmentManager;

import com.aldano.werewolfkilled.dialog.CommentDialogFragment;

public class LoginDialog {
	private CommentDialogFragment dialogFragment;

	public void showShutDownDialog(FragmentManager fragment, String str,
			final DialogCallBack callBack) {
		// The first argument depends only on whether a callback was given, and the field keeps
		// only the latest dialog.
		dialogFragment = CommentDialogFragment.newInstance(callBack == null ? "202"
				: "0", true, false, "公告", str, new CommentDialogFragment.IDilaogListener() {
			@Override
			public void onAction() {
				if (callBack != null) {
					callBack.callback();
				}
			}

			@Override
			public void onCancel() {

			}
		});
		dialogFragment.show(fragment, "shanchudialog");
	}

	public interface DialogCallBack {
		public void callback();

	}
}
