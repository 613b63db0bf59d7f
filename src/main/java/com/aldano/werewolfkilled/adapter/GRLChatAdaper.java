package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.ChatMessage;
import com.aldano.werewolfkilled.view.emojiview.EmojiconTextView;

import java.util.List;

/**
 * 游戏房间聊天适配器
 */

public class GRLChatAdaper extends BaseAdapter {
    /**
     * Used both to inflate row layouts and to look up colors and the display density.
     */
    private Context mContext;
    /**
     * Held by reference, not copied; getCount and getView read it directly, so changes made by the
     * owner appear once the adapter is told its data changed.
     */
    private List<ChatMessage> chatMsgList;

    public GRLChatAdaper(Context context, List<ChatMessage> chatMsgList) {
        this.mContext = context;
        this.chatMsgList = chatMsgList;
    }

    @Override
    public int getCount() {
        return chatMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.chatMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the message, when items
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        // A recycled row already carries its holder in the tag; only a fresh row is inflated and
        // has its child views looked up, once.
        if (convertView != null) {
            holder = (ChatViewHolder) convertView.getTag();
        } else {
            holder = new ChatViewHolder();
            convertView = View.inflate(mContext, R.layout.
                    game_roomlive_chat_item, null);
            holder.content = (EmojiconTextView) convertView.
                    findViewById(R.id.tv_content);
            holder.msgLv = (TextView) convertView.findViewById(R.id.msg_lv);
            convertView.setTag(holder);
        }
        ChatMessage chatMessage = chatMsgList.get(position);
        // Reset to white on every bind because a recycled row may still hold the color set for an
        // earlier message; types 1, 2 and 6 then override it.
        holder.content.setTextColor(mContext.getResources().getColor(android.R.color.white));
        // Types 1, 2 and 6 hide the level badge; msgType 1 picks one color and any other value
        // picks the second.
        if (chatMessage.getType() == 1 || chatMessage.getType() == 2 || chatMessage.getType() == 6) {
            holder.msgLv.setVisibility(View.GONE);
            if (chatMessage.getMsgType() == 1) {
                holder.content.setTextColor(mContext.getResources().getColor(R.color.cff6f87));
            } else {
                holder.content.setTextColor(mContext.getResources().getColor(R.color.cfff07c));
            }
            String str = chatMessage.getMsgContent().trim();
            holder.content.setText(str);
         } else if(chatMessage.getType() == 3){
            holder.msgLv.setVisibility(View.VISIBLE);

            holder.msgLv.setText("Lv." + chatMessage.getSrcUser().getLv());
            // Levels map to badge shapes in bands: up to 6, 7 to 12, 13 to 18, 19 to 24, 25 to 30
            // and 31 to 40; for example level 13 fails the 12 test and passes the 18 test, so it
            // gets the third shape.
            if (chatMessage.getSrcUser().getLv() <= 6) {
                holder.msgLv.setBackgroundResource(R.drawable.shap_rank_1);
            } else if (chatMessage.getSrcUser().getLv() <= 12) {
                holder.msgLv.setBackgroundResource(R.drawable.shap_rank_2);
            } else if (chatMessage.getSrcUser().getLv() <= 18) {
                holder.msgLv.setBackgroundResource(R.drawable.shap_rank_3);
            } else if (chatMessage.getSrcUser().getLv() <= 24) {
                holder.msgLv.setBackgroundResource(R.drawable.shap_rank_4);
            } else if (chatMessage.getSrcUser().getLv() <= 30) {
                holder.msgLv.setBackgroundResource(R.drawable.shap_rank_5);
            } else if (chatMessage.getSrcUser().getLv() <= 40) {
                holder.msgLv.setBackgroundResource(R.drawable.shap_rank_6);
            }

            // The team short name is read as 'name#hexcolor'; the two-entry default keeps index 0
            // valid when no team is set, and for 'ABC#ff0000' the line becomes '[ABC]nick text'
            // with 'ff0000' as the color field.
            String[] teamNameArr = {"", ""};
            if (!TextUtils.isEmpty(chatMessage.getSrcUser().getTeamShortName())) {
                teamNameArr = chatMessage.getSrcUser().getTeamShortName().split("#");
            }
            String teamName = teamNameArr[0];
            StringBuffer sb = new StringBuffer();
            sb.append(TextUtils.isEmpty(teamName) ? "" : "[" + teamName + "]").append(chatMessage.getSrcUser().
                    getNickname()).append(" ").append(chatMessage.getMsgContent().trim());
            SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());

            //设置前面文字的颜色
            if (!TextUtils.isEmpty(chatMessage.getSrcUser().getNickname())) {
                // All spans, the indent included, are applied only when the nickname is non-empty;
                // the nickname is located by its first occurrence, which falls just after the
                // bracketed team tag, or at 0 when there is none.
                int index = sb.toString().indexOf(chatMessage.getSrcUser().getNickname());
                style.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.cccffffff)), index,
                        index + chatMessage.getSrcUser().getNickname().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                //设置队名颜色
                if (teamNameArr.length > 1 && !TextUtils.isEmpty(teamNameArr[1])) {
                    // The color field, prefixed with '#', is parsed by Color.parseColor and colors
                    // the first three characters of the line.
                    style.setSpan(new ForegroundColorSpan(
                                    Color.parseColor("#" + teamNameArr[1])), 0,
                            3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                //设置缩进
                float Density = mContext.getResources().getDisplayMetrics().density;
                // The 35 is in density-independent units; at a density of 2.0 it gives 70 pixels
                // of indent on the first line, with later lines at 0.
                int addPadding = (int) (35.0F * Density);
                style.setSpan(new LeadingMarginSpan.Standard(addPadding, 0), 0,
                        sb.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }
            holder.content.setText(style);
        }else if (chatMessage.getType() == 4) {
            holder.msgLv.setVisibility(View.GONE);
            // The trimmed content is the format pattern and the trimmed first argument is
            // inserted, then found by its first occurrence and highlighted; for '%s joined' and
            // 'Ann' the text is 'Ann joined' with characters 0 to 3 colored.
            String str = String.format(chatMessage.getMsgContent().trim(), chatMessage.getArgs1().trim());
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            if (!TextUtils.isEmpty(chatMessage.getArgs1())) {
                int index = str.indexOf(chatMessage.getArgs1());
                style.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.cffc029)), index,
                        index + chatMessage.getArgs1().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.content.setText(style);
        } else if (chatMessage.getType() == 5) {
            holder.msgLv.setVisibility(View.GONE);
            // Works like type 4 with two arguments; both are highlighted only when both are
            // non-empty, each at its first occurrence in the formatted text.
            String str = String.format(chatMessage.getMsgContent().trim(), chatMessage.getArgs1().trim(), chatMessage.getArgs2().trim());
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            if (!TextUtils.isEmpty(chatMessage.getArgs1()) && !TextUtils.isEmpty(chatMessage.getArgs2())) {
                int index = str.indexOf(chatMessage.getArgs1());
                int index2 = str.indexOf(chatMessage.getArgs2());
                style.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.cffc029)), index,
                        index + chatMessage.getArgs1().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.cffc029)), index2,
                        index2 + chatMessage.getArgs2().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.content.setText(style);
        } else if (chatMessage.getType() == 7) {
            String str = chatMessage.getMsgContent().trim();
            holder.content.setText(str);
        }
        return convertView;
    }

    /**
     * Caches the message view and the level badge of one row, stored as that row's tag.
     */
    public class ChatViewHolder {
        public EmojiconTextView content;
        public TextView msgLv;
    }


    /**
     * unicode转中文
     */
    public static String unicode2String(String str) {
        // Splits on the literal backslash-u sequence, so the piece before the first escape is
        // skipped; every later piece must be pure hexadecimal or parseInt throws
        // NumberFormatException, and for example escapes 0041 and 0042 yield 'AB'.
        StringBuffer string = new StringBuffer();
        String[] hex = str.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);
            // 追加成string
            string.append((char) data);
        }
        return string.toString();
    }

    /**
     * 将字符串转换为Unicode
     */
    public static String string2Unicode(String string) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            // 取出每一个字符
            char c = string.charAt(i);
            // 转换为unicode
            unicode.append("\\u" + Integer.toHexString(c));
        }

        return unicode.toString();
    }
}
