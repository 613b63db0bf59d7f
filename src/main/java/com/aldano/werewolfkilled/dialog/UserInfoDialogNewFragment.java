/*
 * Offers the same nickname, gender and avatar setup as UserInfoDialogFragment, using a different
 * layout and an image-based gender picker. Each gender option is an ImageView paired with a
 * separate "selected" overlay, and only the overlay for the current isSelectNan value is visible.
 * Avatar images come back through the same two broadcast actions: one draws the picture, the other
 * records picUrl for use on OK. Registration happens in onCreateView and removal in onDestroy. The
 * OK handler validates the trimmed name, dismisses the dialog, then calls the listener with the
 * picture URLs, the gender flag and the name.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.EditUserInfoActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.broadcast.NSDataBroadcast;
import com.aldano.werewolfkilled.util.common.BitmapUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.view.CircularImageView;

/**
 * 用户信息设定
 */
public class UserInfoDialogNewFragment extends DialogFragment implements NSDataBroadcast.DataBroadcasterListener {
    /**
     * Same string as UserInfoDialogFragment.TAG, so looking up a fragment by this tag cannot tell
     * the two dialogs apart.
     */
    public static final String TAG = "UserInfoDialogFragment";

    /**
     * Held in a plain field that newInstance fills, so an instance built any other way has no
     * listener when OK is tapped.
     */
    private OnAvatarSetListener okClickListener;
    /**
     * Restore point for edits that push the text past EditUserInfoActivity.MAX_NAME_NUM; it always
     * holds trimmed text.
     */
    private String currentName = "";
    /**
     * Caret offset recorded before edits to emoji-free text, applied after emoji are replaced.
     */
    private int indexName;
    /**
     * Drives which "selected" overlay is visible; it starts as true, so the male overlay shows
     * first.
     */
    private boolean isSelectNan = true;
    /**
     * Filled by the second broadcast action. If it is still empty on OK, the stored user's headpic
     * and headpicthumb are used instead.
     */
    private String picUrl;
    private CircularImageView avatar;
    private BroadcastReceiver receiver;

    private NSDataBroadcast getDataBroadcase() {
        return AppBroadcastHelper.getInstance().getBroadcast();
    }


    public void setOkClickListener(OnAvatarSetListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public UserInfoDialogNewFragment() {
    }

    /**
     * No arguments bundle is used; the listener goes straight into the field.
     */
    public static UserInfoDialogNewFragment newInstance(
            OnAvatarSetListener okClickListener) {
        UserInfoDialogNewFragment tamgControlFragment = new UserInfoDialogNewFragment();
        tamgControlFragment.setOkClickListener(okClickListener);
        return tamgControlFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // A null dialog means the fragment is not showing as a dialog; otherwise its window is
        // made full width and full height.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The receiver is created and registered on every view creation and removed only in
        // onDestroy.
        AppBroadcastHelper.initialize();
        receiver = getDataBroadcase().getReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldano.active_update_first_ui_1");
        filter.addAction("com.aldano.active_update_first_ui_2");
        getDataBroadcase().registerReceiver(receiver, filter);

        // Requesting the no-title feature works here because the fragment attaches this view to
        // the dialog after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // The dialog ignores back presses and outside touches; it closes only through a valid OK.
        setCancelable(false);
        View rootView = inflater.inflate(R.layout.game_userinfo_dialog_new, null);
        ((RelativeLayout) rootView.findViewById(R.id.userinfo_outer)).setBackgroundDrawable(BitmapUtils.readDrawable(R.drawable.bg_game_outer));
        avatar = ((CircularImageView) rootView.findViewById(R.id.cc_avatar));
        final EditText editNick = (EditText) rootView.findViewById(R.id.edit_nick);
        // Each gender has a tappable image plus an overlay image that marks the selection.
        final ImageView btnNan = (ImageView) rootView.findViewById(R.id.iv_sex_man);
        final ImageView btnNan_select = (ImageView) rootView.findViewById(R.id.iv_sex_man_select);
        final ImageView btnNv = (ImageView) rootView.findViewById(R.id.iv_sex_weman);
        final ImageView btnNv_select = (ImageView) rootView.findViewById(R.id.iv_sex_weman_select);

        // The initial overlay state follows isSelectNan. INVISIBLE keeps the hidden overlay's
        // layout space, so nothing shifts when the selection changes.
        btnNan_select.setVisibility(isSelectNan?View.VISIBLE:View.INVISIBLE);
        btnNv_select.setVisibility(isSelectNan?View.INVISIBLE:View.VISIBLE);
        // The cast requires a MainActivity host; the photo result returns through onReceive rather
        // than through this call.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).addPhotoBtnClick(editNick, -1);
            }
        });

        btnNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both overlays are recomputed from the flag, so exactly one of them is visible
                // after either tap.
                isSelectNan = true;
                btnNan_select.setVisibility(isSelectNan?View.VISIBLE:View.INVISIBLE);
                btnNv_select.setVisibility(isSelectNan?View.INVISIBLE:View.VISIBLE);
            }
        });

        btnNv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectNan = false;
                btnNan_select.setVisibility(isSelectNan?View.VISIBLE:View.INVISIBLE);
                btnNv_select.setVisibility(isSelectNan?View.INVISIBLE:View.VISIBLE);
            }
        });

        TextView okClick = (TextView) rootView.findViewById(R.id.btn_ok);
        okClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input counts as empty: a toast is shown and the dialog stays
                // open.
                if (TextUtils.isEmpty(editNick.getText().toString().trim())) {
                    Toast.makeText(getActivity().getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Names of 1 to 8 trimmed characters are accepted; for example, "  alpha " trims
                // to 5. Longer names do nothing and show no message.
                if (editNick.getText().toString().trim().length() <= 8) {
                    dismiss();
                    // A non-empty picUrl is used for both the full and thumbnail arguments;
                    // otherwise the stored user's two head picture URLs are used.
                    okClickListener.onOkClick(TextUtils.isEmpty(picUrl) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : picUrl, TextUtils.isEmpty(picUrl) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : picUrl, isSelectNan, editNick.getText().toString().trim());
                }
            }
        });
        editNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Runs before every edit. It saves the current trimmed text if it is within the
                // limit, and saves the caret only when the text has no emoji.
                if(s.toString().trim().length() <= EditUserInfoActivity.MAX_NAME_NUM) {
                    currentName = s.toString().trim();
                }
                if(!CommonUtils.checkEmojText(s.toString().trim())){
                    indexName = editNick.getSelectionStart();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    // Replacing the text calls this watcher again, and the caret is put back where
                    // it was before the emoji edit.
                    if (CommonUtils.checkEmojText(str)) {
                        editNick.setText(CommonUtils.replaceEmojText(str));
                        editNick.setSelection(indexName);
                    } else if (str.length() > EditUserInfoActivity.MAX_NAME_NUM) {
                        editNick.setText(currentName);
                        editNick.setSelection(currentName.length());
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        // The URL is read from the bundle under "picurl" for both actions.
        String imageurl = bundle.getString("picurl");
        if (TextUtils.equals(action, "com.aldano.active_update_first_ui_1")) {
            // The avatar view is updated, but picUrl keeps its previous value.
            WereWolfKilledApplication.displayImage(imageurl, avatar);
        } else if (TextUtils.equals(action, "com.aldano.active_update_first_ui_2")) {
            // Only this action changes what OK sends as the picture URLs.
            picUrl = imageurl;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created in onCreateView.
        getDataBroadcase().unregisterReceiver(receiver);
    }

    /**
     * The caller's hook for the confirmed full and thumbnail URLs, gender and nickname.
     */
    public interface OnAvatarSetListener {
        void onOkClick(String picUrl, String picUrlThumb, boolean isMan, String nick);
    }

}
