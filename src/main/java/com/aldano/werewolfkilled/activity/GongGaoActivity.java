/*
 * Shows a list of announcements fetched from a server, each as a collapsible row whose single
 * child is the announcement body with colored and clickable text ranges. onCreate wires the back
 * button and the animated expandable list, then calls getData, which posts user and app
 * identifiers and parses the JSON reply with Gson into GongGaoResult. On success the notice list
 * is appended to mKeys, the one list the adapter reads for both groups and children, and the first
 * group is opened. An empty reply or a network failure shows a toast and closes the screen.
 * Listeners keep at most one group expanded, and linked ranges open H5Activity with their URL.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GongGaoResult;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 公告
 */
public class GongGaoActivity extends BaseActivity {
    /**
     * Made visible in the request's onStart and hidden in onSuccess; on failure it stays up, but
     * the activity finishes.
     */
    private View loading_layout;
    private AnimatedExpandableListView expandableListView;
    private ExpandableAdapter mExpandableAdapter;
    /**
     * Single data source shared by the adapter and the expand listener; it starts empty, so the
     * list reports zero groups until a reply arrives.
     */
    private List<GongGaoResult.NoticeResult> mKeys = new ArrayList<>();
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_gong_gao);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading_layout = findViewById(R.id.loading_layout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        expandableListView = (AnimatedExpandableListView) findViewById(R.id.expandablelistview);
        // A transparent indicator hides the default group arrow; getGroupView draws its own arrow
        // in jiantou instead.
        expandableListView.setGroupIndicator(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mExpandableAdapter = new ExpandableAdapter();
        expandableListView.setAdapter(mExpandableAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every group except the one just opened, so opening a notice closes the
                // one already open.
                for (int i = 0; i < mKeys.size(); i++) {
                    if (groupPosition != i) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Taps are routed through the animated expand and collapse calls of
                // AnimatedExpandableListView.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expandableListView.expandGroupWithAnimation(groupPosition);
                }
                // Returning true consumes the click, so the list's own toggle does not also run on
                // top of the animated one.
                return true;
            }
        });
        // The request is issued once per onCreate.
        getData();
    }

    /**
     * 获取数据启动请求
     */
    private void getData() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The user is identified by the id and match token from the application's user record; the
        // other fields describe the installed app.
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("os", "1");
        params.put("channel", CommonUtils.getChannelName(this));
        params.put("packageName", getPackageName());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        client.post(WereWolfConstants.WWK_GONGGAO, params, new BaseJsonHttpResponseHandler<GongGaoResult>() {

            @Override
            protected GongGaoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i("zhanjiRequest", "返回数据解析  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                GongGaoResult mItem = null;
                try {
                    // A JsonSyntaxException is printed and leaves mItem null, which onSuccess
                    // treats the same as an empty reply.
                    mItem = gson.fromJson(rawJsonData, GongGaoResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return mItem;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GongGaoResult response) {
                loading_layout.setVisibility(View.GONE);
                // A missing body, result or notice list all count as no data: a toast is shown and
                // the screen closes.
                if (null == response || null == response.getResult() || null == response.getResult().getNotice_list()) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "数据为空");
                    finish();
                    return;
                }
                // Entries are appended; since mKeys starts empty and getData runs once per
                // onCreate, the list holds just this reply's notices.
                GongGaoActivity.this.mKeys.addAll(response.getResult().getNotice_list());
                mExpandableAdapter.notifyDataSetChanged();
                // Opens the first notice so one body is visible as soon as data arrives.
                expandableListView.expandGroup(0, true);
                expandableListView.expandGroupWithAnimation(0);
            }

            @Override
            public void onStart() {
                // Shows the loading overlay before the request goes out.
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GongGaoResult response) {
                // Any failed request ends the screen after a toast, whatever the status code.
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "数据异常");
                finish();
            }
        });
    }

    /**
     * Each group is one notice from mKeys with one child, its body text; getGroup and getChild
     * return the same notice object, and ids are plain positions, so hasStableIds reports false.
     */
    private class ExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Every group reports one child whenever any notice is loaded, whatever groupPosition
            // is.
            return mKeys.size() == 0 ? 0 : 1;
        }

        @Override
        public Object getGroup(int i) {
            return mKeys.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return mKeys.get(i);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderSun viewHolderSun;
            if (null == convertView) {
                viewHolderSun = new ViewHolderSun();
                // Inflates only when there is no recycled view; the holder in the tag saves the
                // findViewById lookup on reuse.
                convertView = LayoutInflater.from(GongGaoActivity.this).inflate(R.layout.item_gg_sun, null);
                viewHolderSun.neirong = (TextView) convertView.findViewById(R.id.neirong);
                convertView.setTag(viewHolderSun);
            } else {
                viewHolderSun = (ViewHolderSun) convertView.getTag();
            }
            // The body is built as spannable text so ranges from the notice's color list can be
            // styled over it.
            SpannableStringBuilder builder = new SpannableStringBuilder(mKeys.get(groupPosition).getContent());
            if (mKeys.get(groupPosition).getColurList() != null) {
                for (GongGaoResult.ColorResult mColor : mKeys.get(groupPosition).getColurList()) {
                    // An entry with an empty href only recolors its range; one with an href
                    // becomes a ClickSpanOpen that recolors and opens a link.
                    if (TextUtils.isEmpty(mColor.getHref())) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mColor.getColour()));
                        // The end index is begin + size + 1 and setSpan's end is exclusive, so
                        // begin 3 and size 4 give end 8 and cover characters 3 through 7, five
                        // characters.
                        builder.setSpan(foregroundColorSpan, mColor.getBegin(), mColor.getBegin() + mColor.getSize() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ClickSpanOpen clickSpanOpen = new ClickSpanOpen(GongGaoActivity.this, mColor.getColour(), mColor.getHref());
                        builder.setSpan(clickSpanOpen, mColor.getBegin(), mColor.getBegin() + mColor.getSize() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            viewHolderSun.neirong.setText(builder);
            // LinkMovementMethod is what lets ClickableSpan ranges in the TextView receive taps.
            viewHolderSun.neirong.setMovementMethod(LinkMovementMethod.getInstance());
            return convertView;
        }

        @Override
        public int getGroupCount() {
            return mKeys.size();
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup arg3) {
            final ViewHolderParent holderGroup;
            if (groupView == null) {
                holderGroup = new ViewHolderParent();
                groupView = LayoutInflater.from(GongGaoActivity.this).inflate(R.layout.item_gg_parent, null);
                holderGroup.imgIcon = (ImageView) groupView.findViewById(R.id.imgIcon);
                holderGroup.jiantou = (ImageView) groupView.findViewById(R.id.jiantou);
                holderGroup.neirong = (TextView) groupView.findViewById(R.id.neirong);
                holderGroup.time = (TextView) groupView.findViewById(R.id.time);
                holderGroup.baground = (RelativeLayout) groupView.findViewById(R.id.baground);
                groupView.setTag(holderGroup);
            } else {
                holderGroup = (ViewHolderParent) groupView.getTag();
            }
            // With no notices the method returns before binding any row data.
            if (mKeys.size() == 0) {
                return null;
            }
            // Type 0 hides the icon but keeps its space (INVISIBLE); types 1 to 5 each show their
            // own drawable; any other type leaves the icon as the recycled view last had it.
            if (mKeys.get(groupPosition).getType() == 0) {
                holderGroup.imgIcon.setVisibility(View.INVISIBLE);
            } else if (mKeys.get(groupPosition).getType() == 1) {
                holderGroup.imgIcon.setVisibility(View.VISIBLE);
                holderGroup.imgIcon.setImageResource(R.drawable.img_zhongyao);
            } else if (mKeys.get(groupPosition).getType() == 2) {
                holderGroup.imgIcon.setVisibility(View.VISIBLE);
                holderGroup.imgIcon.setImageResource(R.drawable.img_shangcheng2);
            } else if (mKeys.get(groupPosition).getType() == 3) {
                holderGroup.imgIcon.setVisibility(View.VISIBLE);
                holderGroup.imgIcon.setImageResource(R.drawable.img_huodong);
            } else if (mKeys.get(groupPosition).getType() == 4) {
                holderGroup.imgIcon.setVisibility(View.VISIBLE);
                holderGroup.imgIcon.setImageResource(R.drawable.img_gengxin);
            } else if (mKeys.get(groupPosition).getType() == 5) {
                holderGroup.imgIcon.setVisibility(View.VISIBLE);
                holderGroup.imgIcon.setImageResource(R.drawable.img_xinwen);
            }
            holderGroup.neirong.setText(mKeys.get(groupPosition).getTitle());
            // The time is cast to long before multiplying by 1000, so a value such as
            // 1,600,000,000 gives 1,600,000,000,000 instead of overflowing int.
            holderGroup.time.setText(CommonUtils.getTimeDateYMD(((long) mKeys.get(groupPosition).getCtime()) * 1000));
            // The expanded row gets the selected background, the second arrow image and the
            // c433970 text color; a collapsed row gets the other background, the first arrow and
            // white text, so recycled views are always fully restyled.
            if (isExpanded) {
                holderGroup.baground.setBackgroundResource(R.drawable.shape_gg_selected);
                holderGroup.jiantou.setImageResource(R.drawable.img_jiantou_2);
                holderGroup.neirong.setTextColor(getResources().getColor(R.color.c433970));
                holderGroup.time.setTextColor(getResources().getColor(R.color.c433970));
            } else {
                holderGroup.baground.setBackgroundResource(R.drawable.shape_gg_select);
                holderGroup.jiantou.setImageResource(R.drawable.img_jiantou_1);
                holderGroup.neirong.setTextColor(getResources().getColor(android.R.color.white));
                holderGroup.time.setTextColor(getResources().getColor(android.R.color.white));
            }
            return groupView;
        }

        class ViewHolderParent {
            private ImageView imgIcon;
            private TextView neirong;
            private ImageView jiantou;
            private TextView time;
            private RelativeLayout baground;
        }

        class ViewHolderSun {
            private TextView neirong;
        }
    }

    /**
     * Span for a linked range: its draw color comes from the notice's color string, and a tap
     * opens the stored href in H5Activity.
     */
    public class ClickSpanOpen extends ClickableSpan {

        private Context context;
        private String color;
        private String href;

        public ClickSpanOpen(Context mContext, String color, String href) {
            this.color = color;
            this.href = href;
            this.context = mContext;
        }

        @Override
        public void onClick(View view) {
            // The intent is built from the enclosing activity and passes TYPE8 under "type" and
            // the href under "url".
            Intent intent = new Intent(GongGaoActivity.this, H5Activity.class);
            intent.putExtra("type", H5Activity.TYPE8);
            intent.putExtra("url", href);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // that exception is not caught here.
            ds.setColor(Color.parseColor(color));
            // Underlining is turned off, so links are marked only by their color.
            ds.setUnderlineText(false);
        }
    }

}
