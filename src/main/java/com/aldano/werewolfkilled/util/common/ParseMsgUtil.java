/*
 * Turns emoji markup in chat text into displayable images and back into plain text. convetToHtml
 * and SyspicToHtml find tags of the form /[name] and cover each one with a 40 by 40 ImageSpan of
 * the drawable resource of that name. convertToMsg goes the other way: it swaps every image span
 * whose source contains "emoji" for the characters built by convertUnicode from the hex after the
 * first underscore.
 */
package com.aldano.werewolfkilled.util.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseMsgUtil {
	public static String convertToMsg(CharSequence cs, Context context) {
		SpannableStringBuilder ss = new SpannableStringBuilder(cs);
		ImageSpan[] spans = ss.getSpans(0, cs.length(), ImageSpan.class);
		// Start and end are read from the builder on each pass, so they still point at the right
		// text after earlier spans have been replaced with text of a different length.
		for (int i = 0; i < spans.length; i++) {
			ImageSpan span = spans[i];
			String emojiStr = span.getSource();
			int start = ss.getSpanStart(span);
			int end = ss.getSpanEnd(span);
			if(emojiStr.contains("emoji")){
				ss.replace(start, end, convertUnicode(emojiStr));
			}
		}
		// Spans left over, such as images without "emoji" in their source, are dropped, and their
		// tag text stays in the returned string.
		ss.clearSpans();
		return ss.toString();
	}
    public static String convertUnicode(String data){
        String emoji="";
        String code = data.substring(data.indexOf("_")+1);
        // shorter codes hold a single code point, longer ones two joined by "_"
        if(code.length()<6){
        	emoji = new String(Character.toChars(Integer.parseInt(code, 16)));
        }else{
        	String[] emojiStr = code.split("_");
        	char[] first = Character.toChars(Integer.parseInt(emojiStr[0], 16));
        	char[] second = Character.toChars(Integer.parseInt(emojiStr[1], 16));
        	
        	// Each code point above U+FFFF becomes a surrogate pair, so the two parts together can
        	// be two to four chars long.
        	char[] data2 = new char[first.length+second.length];
        	for(int i=0;i<first.length;i++){
        		data2[i] = first[i];
        	}
        	for(int i=first.length;i<data2.length;i++){
        		data2[i] = second[i-first.length];
        	}
        	emoji = new String(data2);
        }
    	return emoji;
    }
    private static byte[] getBytes(char[] chars) {
        Charset cs = Charset.forName ("UTF-8");
        CharBuffer cb = CharBuffer.allocate (chars.length);
        cb.put (chars);
        ((Buffer) cb).flip ();
        ByteBuffer bb = cs.encode (cb);
        return bb.array();
    }

    public static SpannableStringBuilder convetToHtml(String content,
                                                      Context context) {

        // 创建一个pattern，regex为 /[(.*?)] 即遇到第一个]结束，匹配里面的表情.
        Pattern pattern = Pattern.compile("\\/\\[(.*?)\\]");

        final Resources resources = context.getResources();

        String text = EmojiParser.getInstance().parseEmoji(content);

        Matcher matcher = pattern.matcher(text);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                text);

        while (matcher.find()) {
            String emojiStr = matcher.group();

            try {
                int id = resources.getIdentifier(
                        emojiStr.substring(emojiStr.indexOf("[") + 1, emojiStr
                                .lastIndexOf("]")), "drawable", context.getPackageName());
                // An id of 0 means no drawable has that name, so the tag stays as plain text.
                if (id != 0) {
                    Drawable drawable = resources.getDrawable(id);
                    drawable.setBounds(0, 0, 40, 40);
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    spannableStringBuilder.setSpan(imageSpan, matcher.start(),
                            matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // If any lookup fails, the scan stops there, and every later tag is left as text.
                break;
            }

        }
        return spannableStringBuilder;
    }
	/**
	 * Adds the spans to the builder it is given and returns that same object, looking up resources
	 * in a fixed package name rather than the context's package.
	 */
	public static SpannableStringBuilder SyspicToHtml(SpannableStringBuilder ss,
			Context context) {
		// 创建一个pattern，regex为 /[(.*?)] 即遇到第一个]结束，匹配里面的表情.
		Pattern pattern = Pattern.compile("\\/\\[(.*?)\\]");

		final Resources resources = context.getResources();

		Matcher matcher = pattern.matcher(ss);

		while (matcher.find()) {
			String emojiStr = matcher.group();
			try {
				int id = resources.getIdentifier(
						emojiStr.substring(emojiStr.indexOf("[") + 1, emojiStr
								.lastIndexOf("]")), "drawable",
								"com.aldano.werewolfkilled");
				if (id != 0) {
					Drawable drawable = resources.getDrawable(id);
					drawable.setBounds(0, 0, 40, 40);
					ImageSpan imageSpan = new ImageSpan(drawable);
					ss.setSpan(imageSpan, matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (Exception e) {
				break;
			}
		}
		return ss;
	}
}
