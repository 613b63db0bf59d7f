/*
 * Shows a full-screen, non-cancelable dialog listing ladder season rewards. When the view is
 * created, it posts the user's uid and token to the season-reward endpoint, parses the JSON with
 * Gson, and appends the entries to a list that the inner adapter shares by reference. Each row
 * picks a rank icon from its score, splits the reward string into an avatar frame and a shop item
 * looked up in the application's avatarMap and shopMap, and sets its button from takeState.
 * Tapping a claimable row posts a claim request. On success the grade is recorded in takenGrades,
 * that row switches to its claimed view, and a second dialog shows what was granted.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GetJiangLiBean;
import com.aldano.werewolfkilled.bean.SaiJiJiangBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.GlideUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.Header;

/**
 * 天梯赛季奖励
 */
public class TianTiDuanWeiJiangliDialog extends DialogFragment {
    /**
     * Filled by the season-reward response. The adapter holds this same ArrayList instance, so
     * adding to it and then calling notifyDataSetChanged is how rows appear.
     */
    private ArrayList<SaiJiJiangBean.ResultBean.RewardListBean> rewardList = new ArrayList<>();
    private ListView listview;
    private MyAdapter adapter;
    private TextView saiji_dec;
    /**
     * Grades claimed successfully while this dialog lives. getView checks this set so a row keeps
     * its claimed look after rebinding, because the bean in rewardList still carries the takeState
     * it was loaded with.
     */
    private HashSet<Integer> takenGrades = new HashSet<>();
    public static String TAG = "wwk TianTiDuanWeiJiangliDialog";

    /**
     * Takes no arguments; everything displayed comes from the request made in onCreateView.
     */
    public static TianTiDuanWeiJiangliDialog newInstance() {
        TianTiDuanWeiJiangliDialog dialog = new TianTiDuanWeiJiangliDialog();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Stretches the dialog window to fill the screen in both directions, alongside the
            // full-screen flag set in onCreateView.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here, before the inflated view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancelling off, back presses and outside taps do not close the dialog, leaving
        // tv_close as the way out.
        setCancelable(false);
        View view = inflater.inflate(R.layout.tiantiduanweijiangli_dialog, null);
        initView(view);
        // The reward request starts as soon as the view is built; the list shows nothing until its
        // response arrives.
        getSaijiJiang();
        return view;
    }

    private void initView(View view) {
        saiji_dec = (TextView) view.findViewById(R.id.saiji_dec);
        listview = (ListView) view.findViewById(R.id.listview);
        // No dividers and a transparent cache hint, so rows sit directly on the transparent window
        // background.
        listview.setDivider(null);
        listview.setCacheColorHint(0);
        adapter = new MyAdapter(rewardList);
        listview.setAdapter(adapter);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // When a fragment already sits under this tag, no second copy is added. Otherwise the
        // dialog is added in its own transaction, committed with state loss allowed so showing
        // after onSaveInstanceState does not throw.
        DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag(tag);
        if (dialogFragment != null) {
            manager.beginTransaction().show(dialogFragment);
        } else {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    //获取赛季奖励列表
    private void getSaijiJiang() {
        // Without a logged-in user there is no uid or token to send, so the list stays empty.
        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }
        NSAsyncHttpClient mClient = new NSAsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        param.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        mClient.post(WereWolfConstants.WWK_TIANTI_SAIJIJIANG, param, new BaseJsonHttpResponseHandler<SaiJiJiangBean>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected SaiJiJiangBean parseResponse(String s, boolean b) throws Throwable {
                AppLog.i(TianTiDuanWeiJiangliDialog.TAG, "" + s);
                Gson gson = new GsonBuilder().create();
                SaiJiJiangBean result = null;
                try {
                    result = gson.fromJson(s, SaiJiJiangBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaiJiJiangBean response) {
                if (response != null && response.isOk()) {
                    // onDestroy nulls these fields, so a response arriving after the dialog is
                    // gone returns here instead of touching released views.
                    if (response.getResult().getRewardList() == null || saiji_dec == null || rewardList == null || adapter == null) {
                        return;
                    }
                    saiji_dec.setText("" + response.getResult().getTakeRewardDes());
                    // Entries are appended to whatever the list already holds rather than
                    // replacing it.
                    rewardList.addAll(response.getResult().getRewardList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaiJiJiangBean errorResponse) {

            }
        });
    }

    //赛季奖励领取
    private void lingJiang(final TextView tianti_saiji_lingqu, final RelativeLayout tianti_saiji_lingqu_over, final String rewards, final int intergalGrade) {
        // Takes the tapped row's button and claimed overlay so it can switch that row directly on
        // success. It also takes the raw reward string for the popup and the grade that identifies
        // the reward to claim.
        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }
        NSAsyncHttpClient mClient = new NSAsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        param.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        // The grade is the only field telling the server which reward is meant; it is sent as a
        // string.
        param.put("intergalGrade", intergalGrade + "");
        mClient.post(WereWolfConstants.WWK_TIANTI_LINGQU_SAIJIJIANG, param, new BaseJsonHttpResponseHandler<GetJiangLiBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected GetJiangLiBean parseResponse(String s, boolean b) throws Throwable {
                AppLog.i(TianTiDuanWeiJiangliDialog.TAG, "" + s);
                Gson gson = new GsonBuilder().create();
                GetJiangLiBean result = null;
                try {
                    result = gson.fromJson(s, GetJiangLiBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetJiangLiBean response) {
                if (response != null && response.isOk()) {
                    if (response.getResult() == null) {
                        return;
                    }
                    // Any takeState other than 1 is treated as already taken and only produces a
                    // toast.
                    if (response.getResult().getTakeState() == 1) {//已领取
                        // Recording the grade here keeps the claimed state when getView later
                        // rebinds this row.
                        takenGrades.add(intergalGrade);
                        // Clearing the text also stops the click listener's text check from
                        // matching, so the row cannot fire another claim.
                        tianti_saiji_lingqu.setText("");
                        tianti_saiji_lingqu.setVisibility(View.GONE);
                        tianti_saiji_lingqu_over.setVisibility(View.VISIBLE);
                        // The popup needs both reward ids to resolve in avatarMap and shopMap; if
                        // either is missing, the claim still counts but nothing more is shown. For
                        // example, frame,12,604800#item,5,3 looks up frame 12 and item 5.
                        MyToastUtils.makeToast(getActivity(), "领取成功");
                        // 头像框名称、天数、头像框图标、道具名称、道具数量、道具图标
                        if (WereWolfKilledApplication.avatarMap.get(Integer.parseInt(rewards.split("#")[0].split(",")[1])) == null
                                || WereWolfKilledApplication.shopMap.get(Integer.parseInt(rewards.split("#")[1].split(",")[1])) == null) {
                            return;
                        }
                        // Shown through the child fragment manager so it belongs to this dialog.
                        // Days come from seconds by integer division, so 604800 gives 7 and 90000
                        // gives 1.
                        GetJoyTwoDialogFragment.newInstance(
                                WereWolfKilledApplication.avatarMap.get(Integer.parseInt(rewards.split("#")[0].split(",")[1])).getName(),
                                Integer.parseInt(rewards.split("#")[0].split(",")[2]) / 60 / 60 / 24,
                                WereWolfKilledApplication.avatarMap.get(Integer.parseInt(rewards.split("#")[0].split(",")[1])).getIcon(),
                                WereWolfKilledApplication.shopMap.get(Integer.parseInt(rewards.split("#")[1].split(",")[1])).getName(),
                                Integer.parseInt(rewards.split("#")[1].split(",")[2]),
                                WereWolfKilledApplication.shopMap.get(Integer.parseInt(rewards.split("#")[1].split(",")[1])).getIcon()
                        ).show(TianTiDuanWeiJiangliDialog.this.getChildFragmentManager(), GetJoyTwoDialogFragment.TAG);
                    } else {
                        // The row's views are left untouched in this branch.
                        MyToastUtils.makeToast(getActivity(), "已领取");
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetJiangLiBean errorResponse) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the list, views and adapter. Both network callbacks check these fields for
        // null, so responses arriving later do nothing.
        super.onDestroy();
        TAG = null;
        rewardList.clear();
        rewardList = null;
        if (listview != null) {
            listview.removeAllViewsInLayout();
            listview = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        saiji_dec = null;
    }

    /**
     * Reads rows through its own field, which refers to the same ArrayList passed in at
     * construction.
     */
    private class MyAdapter extends BaseAdapter {
        ArrayList<SaiJiJiangBean.ResultBean.RewardListBean> rewardList;

        public MyAdapter(ArrayList<SaiJiJiangBean.ResultBean.RewardListBean> rewardList) {
            this.rewardList = rewardList;
        }

        @Override
        public int getCount() {
            return rewardList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; rows read their data straight from rewardList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once per inflated row and reused through the tag when the
            // ListView hands back a recycled convertView.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.adapter_tiantiduanweijiangli, null);
                holder.tianti_saiji_icon = (ImageView) convertView.findViewById(R.id.tianti_saiji_icon);
                holder.tianti_saiji_jifen_dec = (TextView) convertView.findViewById(R.id.tianti_saiji_jifen_dec);
                holder.tianti_saiji_jifen = (TextView) convertView.findViewById(R.id.tianti_saiji_jifen);
                holder.tianti_saiji_im1 = (ImageView) convertView.findViewById(R.id.tianti_saiji_im1);
                holder.tianti_saiji_count1 = (TextView) convertView.findViewById(R.id.tianti_saiji_count1);
                holder.tianti_saiji_im2 = (ImageView) convertView.findViewById(R.id.tianti_saiji_im2);
                holder.tianti_saiji_count2 = (TextView) convertView.findViewById(R.id.tianti_saiji_count2);
                holder.tianti_saiji_lingqu = (TextView) convertView.findViewById(R.id.tianti_saiji_lingqu);
                holder.tianti_saiji_lingqu_over = (RelativeLayout) convertView.findViewById(R.id.tianti_saiji_lingqu_over);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Bands are tested upward, so each grade takes the first limit it falls below. A grade
            // of 1650 fails < 1600 and passes < 1700, giving the baiyin icon; 2500 or more gets
            // wangzhe.
            if (rewardList.get(position).getIntergalGrade() < 1600) {
                holder.tianti_saiji_icon.setBackgroundResource(R.drawable.tianti_icon_small_qingtong);
            } else if (rewardList.get(position).getIntergalGrade() < 1700) {
                holder.tianti_saiji_icon.setBackgroundResource(R.drawable.tianti_icon_small_baiyin);
            } else if (rewardList.get(position).getIntergalGrade() < 1800) {
                holder.tianti_saiji_icon.setBackgroundResource(R.drawable.tianti_icon_small_huangjin);
            } else if (rewardList.get(position).getIntergalGrade() < 2000) {
                holder.tianti_saiji_icon.setBackgroundResource(R.drawable.tianti_icon_small_bojin);
            } else if (rewardList.get(position).getIntergalGrade() < 2200) {
                holder.tianti_saiji_icon.setBackgroundResource(R.drawable.tianti_icon_small_zuanshi);
            } else if (rewardList.get(position).getIntergalGrade() < 2500) {
                holder.tianti_saiji_icon.setBackgroundResource(R.drawable.tianti_icon_small_dashi);
            } else {
                holder.tianti_saiji_icon.setBackgroundResource(R.drawable.tianti_icon_small_wangzhe);
            }
            holder.tianti_saiji_jifen.setText("" + rewardList.get(position).getIntergalGrade());
            // Rows whose reward string has no '#' keep whatever images and counts the recycled
            // view last showed.
            if (!TextUtils.isEmpty(rewardList.get(position).getRewards()) && rewardList.get(position).getRewards().contains("#")) {//格式：frame,头像框id,秒数#item,道具id,数量
                // The -1 limit keeps trailing empty parts. Because the string contains '#', the
                // array always has at least two elements, so split[1] below exists.
                String[] split = rewardList.get(position).getRewards().split("#", -1);
                if (split[0].contains("frame") && split[0].contains(",")) {
                    // The frame icon loads only when the id resolves to an entry with an icon. The
                    // day count below is set either way.
                    if (WereWolfKilledApplication.avatarMap.size() != 0) {
                        if (WereWolfKilledApplication.avatarMap.get(Integer.parseInt(split[0].split(",")[1])) != null && WereWolfKilledApplication.avatarMap.get(Integer.parseInt(split[0].split(",")[1])).getIcon() != null) {
                            GlideUtils.loadImage(getActivity(), WereWolfKilledApplication.avatarMap.get(Integer.parseInt(split[0].split(",")[1])).getIcon(), holder.tianti_saiji_im1);
                        }
                    }
                    holder.tianti_saiji_count1.setText(Integer.parseInt(split[0].split(",")[2]) / 60 / 60 / 24 + "天");
                }
                if (split[1].contains("item") && split[1].contains(",")) {
                    GlideUtils.loadImage(getActivity(), WereWolfKilledApplication.shopMap.get(Integer.parseInt(split[1].split(",")[1])).getIcon(), holder.tianti_saiji_im2);
                    // The item quantity is shown as the raw text from the string, without parsing.
                    holder.tianti_saiji_count2.setText(split[1].split(",")[2] + "");
                }
            }
            // takeState 0 is tested before takenGrades, so an unreached row always shows the grey
            // label.
            if (rewardList.get(position).getTakeState() == 0) {//未达成
                holder.tianti_saiji_lingqu.setTextColor(Color.parseColor("#929292"));
                holder.tianti_saiji_lingqu.setBackground(null);
                holder.tianti_saiji_lingqu.setText("尚未达成");
                holder.tianti_saiji_lingqu.setVisibility(View.VISIBLE);
                holder.tianti_saiji_lingqu_over.setVisibility(View.GONE);
            } else if (takenGrades.contains(rewardList.get(position).getIntergalGrade()) || rewardList.get(position).getTakeState() == 1) {//已领取
                holder.tianti_saiji_lingqu.setVisibility(View.GONE);
                holder.tianti_saiji_lingqu_over.setVisibility(View.VISIBLE);
            } else if (rewardList.get(position).getTakeState() == 2) {//可领取
                holder.tianti_saiji_lingqu.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tianti_saiji_lingqu.setBackgroundResource(R.drawable.bg_btn_yellow);
                holder.tianti_saiji_lingqu.setText("领取");
                holder.tianti_saiji_lingqu.setVisibility(View.VISIBLE);
                holder.tianti_saiji_lingqu_over.setVisibility(View.GONE);
            }
            final ViewHolder finalHolder = holder;
            // A new listener is set on every bind so it captures this row's position and holder.
            // The action is chosen from the button's current text, not from takeState.
            holder.tianti_saiji_lingqu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the claimable label starts a claim. Claimed rows hide this button, and
                    // the not-reached label only toasts that the rank is too low.
                    if (TextUtils.equals(finalHolder.tianti_saiji_lingqu.getText().toString().trim(), "领取")) {
                        lingJiang(finalHolder.tianti_saiji_lingqu, finalHolder.tianti_saiji_lingqu_over, rewardList.get(position).getRewards(), rewardList.get(position).getIntergalGrade());
                    } else if (TextUtils.equals(finalHolder.tianti_saiji_lingqu.getText().toString().trim(), "尚未达成")) {
                        MyToastUtils.makeToast(getActivity(), "当前段位不足");
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView tianti_saiji_icon;
            TextView tianti_saiji_jifen_dec;
            TextView tianti_saiji_jifen;
            ImageView tianti_saiji_im1;
            TextView tianti_saiji_count1;
            ImageView tianti_saiji_im2;
            TextView tianti_saiji_count2;
            TextView tianti_saiji_lingqu;
            RelativeLayout tianti_saiji_lingqu_over;
        }
    }
}
