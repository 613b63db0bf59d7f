/*
 * Drives a room's chat input bar, with a three-page emoji picker, and sends public chat messages
 * to that room. initData builds one GridView per emoji page plus a matching indicator dot and
 * wires both into a ViewPager. It also fills a ChatExtra from the current user, and registers a
 * layout listener that resets the content view's scroll when the soft keyboard shows or hides.
 * Tapping an emoji inserts its character at the cursor, and the last cell of each page works as
 * backspace. onClick toggles the emoji panel and, on send, publishes the trimmed text with the
 * ChatExtra serialized to JSON through ClientManager.
 */
package com.aldano.werewolfkilled.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.ChatExtra;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.EmojiFormat;
import com.aldano.werewolfkilled.util.common.EmojiParser;
import com.aldano.werewolfkilled.view.InputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GRLInputManager implements View.OnClickListener {
    private ViewPager viewPager;
    private InputEditText input_edit;
    private RelativeLayout rl_input;

    private RelativeLayout emoji_layout;
    private View contentView;
    private LinearLayout dot_content;
    private TextView tv_voice;

    private ImageView iv_biaoqin;
    private ImageView im_chat;
    private TextView send;
    /**
     * One GridView per emoji page, in page order; FacePagerAdapter pages through these same view
     * objects.
     */
    private ArrayList<View> viewList = new ArrayList<View>();
    private FacePagerAdapter pagerAdapter;

    private View rootView;
    private Context mContext;
    private String roomId;
    private String chat_content;
    /**
     * Built once in initData and serialized on every send, so it carries the user details as they
     * were then. It stays unset when no user info was loaded.
     */
    private ChatExtra chatExtra;

    public GRLInputManager(Context mContext, View rootView, String roomId) {
        this.rootView = rootView;
        this.mContext = mContext;
        this.roomId = roomId;
    }

    /**
     * INVISIBLE rather than GONE, so the bar keeps its layout space while hidden.
     */
    public void setButtomView(boolean isShow){
        if(isShow){
            rootView.setVisibility(View.VISIBLE);
        }else{
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        // The page count is fixed at three. EmojiFormat.initEmoji() must supply at least three
        // maps, and onPageSelected likewise walks exactly three dots.
        for (int i = 0; i < 3; i++) {
            GridView gridView = (GridView) View.inflate(mContext, R.layout.room_face_gridview, null);
            final MyAdapter adapter = new MyAdapter(EmojiFormat.initEmoji().get(i), i);

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Deletes two characters when EmojiParser reports that the two before the
                    // cursor contain an emoji, otherwise one. For example, with "hi😀" and the
                    // cursor at 4, substring(2, 4) is the emoji's surrogate pair, so both chars go
                    // and "hi" remains. The outer check skips empty text and a cursor at 0.
                    if (position == parent.getAdapter().getCount() - 1) {
                        // 这里模拟一下删除键的作用
                        if (!input_edit.getText().toString().equals("")
                                && input_edit.getSelectionStart() > 0) {
                            String str = input_edit.getText().toString();
                            // With the cursor at 1 only one character precedes it, so the
                            // two-character check is skipped, which also keeps substring from
                            // getting a negative start.
                            if (input_edit.getSelectionStart() > 1) {
                                if (EmojiParser.getInstance().isContainsEmoji(
                                        str.substring(
                                                input_edit.getSelectionStart() - 2,
                                                input_edit.getSelectionStart()))) {
                                    input_edit.getText()
                                            .delete(getEditTextCursorIndex(input_edit) - 2,
                                                    getEditTextCursorIndex(input_edit));

                                } else {
                                    input_edit.getText()
                                            .delete(getEditTextCursorIndex(input_edit) - 1,
                                                    getEditTextCursorIndex(input_edit));
                                }
                            } else {
                                input_edit.getText()
                                        .delete(getEditTextCursorIndex(input_edit) - 1,
                                                getEditTextCursorIndex(input_edit));
                            }

                        }
                    } else {
                        // Reads the page's map at key page * 14 + position; for example, position
                        // 3 on page 1 uses key 17. That value indexes EmojiParser.getCode16(),
                        // whose entry is parsed as a hex code point. Character.toChars yields one
                        // char for points up to 0xFFFF and a surrogate pair above that.
                        int count = EmojiFormat.initEmoji().get(adapter.getIndex()).get(adapter.getIndex() * 14 + position);
                        String content = new String(Character.toChars(Integer.parseInt(EmojiParser.getCode16().get(count).trim(), 16)));
                        // Inserts at the selection start, so with a range selected the emoji goes
                        // in front of it without replacing it.
                        input_edit.getText().insert(input_edit.getSelectionStart(), content);
                    }
                }
            });
            viewList.add(gridView);
            // 点的图片，多个就dot多个
            ImageView dotImageView = new ImageView(mContext);
            // Dot ids equal the page index, but onPageSelected finds the dots by child position,
            // not by id.
            dotImageView.setId(i);
            dotImageView.setPadding(0, 0, 10, 0);
            // The first dot starts selected, to match setCurrentItem(0).
            if (i == 0) {
                dotImageView
                        .setBackgroundResource(R.drawable.emoji_dot1);
            } else {
                dotImageView.setBackgroundResource(R.drawable.emoji_dot2);
            }
            dot_content.addView(dotImageView);
        }
        // 初始化 View 页面
        pagerAdapter = new FacePagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, true);
        // 设置小黑点的变化
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int selectedPage) {
                // 当VIewPager页面改变的时候进行小黑点的改变
                for (int i = 0; i < 3; i++) {
                    // Child i is taken as the dot for page i, so dot_content must hold these dots
                    // as its first three children.
                    ImageView imageView = (ImageView) dot_content
                            .getChildAt(i);
                    if (i == selectedPage) {
                        imageView
                                .setBackgroundResource(R.drawable.emoji_dot1);
                    } else {
                        imageView
                                .setBackgroundResource(R.drawable.emoji_dot2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        chatExtra = new ChatExtra();
        // Both the user base and its user info must exist; otherwise chatExtra is sent with none
        // of these fields set.
        if(WereWolfKilledApplication.getmUserBase() != null &&
                WereWolfKilledApplication.getmUserBase().getUserinfo() != null) {
            chatExtra.setUid(WereWolfKilledApplication.getmUserBase().getUid());
            chatExtra.setUname(WereWolfKilledApplication.getmUserBase().getUserinfo().getNickname());
            chatExtra.setUlv(WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() + "");
            chatExtra.setUshortname(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName());
        }
        controlKeyboardLayout(contentView, rl_input);
    }

    /**
     * 监听软键盘弹出与隐藏，调整root的滚动位置
     */
    private void controlKeyboardLayout(final View root,
                                       final View scrollToView) {
        // Runs on every global layout pass of the root, not only when the keyboard changes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The obscured height is the root view's height minus the visible frame's
                        // bottom. For example, a height of 1920 with rect.bottom 1100 gives 820,
                        // which is over 100, so the keyboard counts as shown.
                        Rect rect = new Rect();
                        //获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        //获取root在窗体的不可视区域高度(被遮挡的高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        Log.i("tag", "最外层的高度" + root.getRootView().getHeight());
                        //若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            //获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            //计算root滚动高度，使scrollToView在可见区域的底部
                            int srollHeight = (location[1] + scrollToView
                                    .getHeight()) - rect.bottom;
                            root.scrollTo(0, 0);
                            Log.i("tag", " srollHeight = " + srollHeight);

                        } else {
                            //键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks that CommonUtils judges to be a fast double click are ignored.
        if (CommonUtils.isFastDoubleClick())return;
        switch (v.getId()) {
            case R.id.iv_biaoqin://显示表情与键盘的切换
                // Toggles the emoji panel between VISIBLE and GONE.
                if (emoji_layout.getVisibility() == View.VISIBLE) {
                    emoji_layout.setVisibility(View.GONE);
                } else {
                    emoji_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send:
                // Text that is empty or only whitespace is not sent; otherwise the text is sent
                // trimmed.
                if (!TextUtils.isEmpty(input_edit.getText().toString().trim())) {
                    ClientManager.getInstance().publicChat(roomId, WereWolfKilledApplication.getmUserBase().getClient_id(),
                            new Gson().toJson(chatExtra),
                            input_edit.getText().toString().trim());
                    // The field is cleared only after the publish call has been made.
                    input_edit.setText("");
                    chat_content = "";
                }
                break;
        }
    }

    /**
     * Adapter for one emoji page. Each cell looks up its drawable with key current * 14 +
     * position, so the page's map must contain keys starting at its page index times 14.
     */
    class MyAdapter extends BaseAdapter {
        HashMap<Integer, Integer> lmap;
        private int current;

        public MyAdapter(HashMap<Integer, Integer> lmap, int current) {
            this.lmap = lmap;
            this.current = current;
        }

        public int getIndex() {
            return current;
        }

        @Override
        public int getCount() {
            return lmap.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The image is set only when a cell view is first inflated; a recycled convertView is
            // returned as it is.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.adapter_emoji, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.emoji_icon);
                imageView.setBackgroundResource(lmap.get(current * 14 + position));
            }
            return convertView;
        }
    }

    /***
     * 表情页的适配器
     */
    class FacePagerAdapter extends PagerAdapter {

        private List<View> views;

        public FacePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view only when the position is still within the list.
            if (position < views.size()) {
                ((ViewPager) container).removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view, so the same instance is shown again whenever the page returns.
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    /**
     * Cursor index is the selection start; EditText returns -1 when there is no selection, and the
     * delete path only runs for a start above 0.
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

}
