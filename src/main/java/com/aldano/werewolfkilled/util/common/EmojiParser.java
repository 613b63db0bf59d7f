/*
 * Converts between text and the app's emoji drawables through one shared instance, created during
 * class initialization. Its constructor copies emojiCodeName into a list of known codes and pairs
 * it by index with emojiName into name/code rows, so those two arrays must stay aligned. Each text
 * method splits its input into Unicode code points and checks each one's lowercase hex string
 * against the known codes. parseEmoji rewrites matches as "/[code]" markers, showEmoji lays image
 * spans over them, and filterEmoji replaces them. isContainsEmoji, getEmoji1f and getCode16 use
 * the code16 table instead.
 */
package com.aldano.werewolfkilled.util.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.aldano.werewolfkilled.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Emoji解析类
 */
public class EmojiParser {

    private HashMap<List<Integer>, String> convertMap = new HashMap<List<Integer>, String>();


    /**
     * 编码对应的贴图名字集合
     */
    static String[] emojiName = {
            "emoji_1f604",
            "emoji_1f60a",
            "emoji_1f609",
            "emoji_1f618",
            "emoji_1f61c",
            "emoji_1f633",
            "emoji_1f601",
            "emoji_1f612",
            "emoji_1f622",
            "emoji_1f602",
            "emoji_1f62d",
            "emoji_1f625",
            "emoji_13_sweat_smile",
            "emoji_1f621",
            "emoji_15_laughing",
            "emoji_1f637",
            "emoji_17_sunglasses",
            "emoji_18_worried",
            "emoji_19_neutral_face",
            "emoji_1f60f",
            "emoji_21_expressionless",
            "emoji_1f44d",
            "emoji_1f44e",
            "emoji_1f44c",
            "emoji_1f44a",
            "emoji_270c",
            "emoji_1f64f",
            "emoji_1f44f",
            "emoji_1f451",
            "emoji_1f31f",
            "emoji_2764",
            "emoji_32_sparkling_heart",
            "emoji_1f48b",
            "emoji_1f47b",
            "emoji_1f339",
            "emoji_1f319",
            "emoji_2600",
            "emoji_1f436",
            "emoji_1f42d",
            "emoji_1f437",
            "emoji_1f42e",
            "emoji_1f424"
    };


    /**
     * emoji 的 field1 集合
     */
    static int[] emojiCode1 = {
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            55357,
            9996,
            55357,
            55357,
            55357,
            55356,
            10084,
            55357,
            55357,
            55357,
            55356,
            55356,
            9728,
            55357,
            55357,
            55357,
            55357,
            55357

    };
    /**
     * emoji 的  field2 集合
     */
    static int[] emojiCode2 = {
            56836,
            56842,
            56841,
            56856,
            56860,
            56883,
            56833,
            56850,
            56866,
            56834,
            56877,
            56866,
            56837,
            56865,
            56867,
            56887,
            56846,
            56863,
            56848,
            56847,
            56849,
            56397,
            56398,
            56396,
            56394,
            0,
            56911,
            56399,
            56401,
            57119,
            0,//0x2764
            56470,
            56459,
            56443,
            57145,
            57113,
            0,
            56374,
            56365,
            56375,
            56366,
            56356
    };


    /**
     * 贴图名字对应id集合
     */
    static int[] emojiCodeResId = {
            R.drawable.emoji_1f604,
            R.drawable.emoji_1f60a,
            R.drawable.emoji_1f609,
            R.drawable.emoji_1f618,
            R.drawable.emoji_1f61c,
            R.drawable.emoji_1f633,
            R.drawable.emoji_1f601,
            R.drawable.emoji_1f612,
            R.drawable.emoji_1f622,
            R.drawable.emoji_1f602,
            R.drawable.emoji_1f62d,
            R.drawable.emoji_1f625,
            R.drawable.emoji_1f613,
            R.drawable.emoji_1f621,
            R.drawable.emoji_1f623,

            R.drawable.emoji_1f637,
            R.drawable.emoji_1f3f0,
            R.drawable.emoji_1f632,
            R.drawable.emoji_1f60d,
            R.drawable.emoji_1f60f,
            R.drawable.emoji_1f630,
            R.drawable.emoji_1f44d,
            R.drawable.emoji_1f44e,
            R.drawable.emoji_1f44c,
            R.drawable.emoji_1f44a,
            R.drawable.emoji_270c,
            R.drawable.emoji_1f64f,
            R.drawable.emoji_1f44f,
            R.drawable.emoji_1f451,
            R.drawable.emoji_1f31f,
            R.drawable.emoji_2764,
            R.drawable.emoji_1f493,
            R.drawable.emoji_1f48b,
            R.drawable.emoji_1f47b,
            R.drawable.emoji_1f339,
            R.drawable.emoji_1f319,
            R.drawable.emoji_2600,
            R.drawable.emoji_1f436,
            R.drawable.emoji_1f42d,
            R.drawable.emoji_1f437,
            R.drawable.emoji_1f42e,
            R.drawable.emoji_1f424
    };


    /**
     * 表情编码集合
     */
    static String[] emojiCodeName = {
            "e415",
            "e056",
            "e405",
            "e418",
            "e105",
            "e40d",
            "e404",
            "e40e",
            "e413",
            "e412",
            "e411",
            "e401",
            "e108",
            "e416",
            "e406",
            "e40c",
            "e506",
            "e410",
            "e106",
            "e402",
            "e40f",
            "e00e",
            "e421",
            "e420",
            "e00d",
            "e011",
            "e41d",
            "e41f",
            "e10e",
            "e335",
            "e022",
            "e327",
            "e003",
            "e11b",
            "e032",
            "e04c",
            "e04a",
            "e052",
            "e053",
            "e10b",
            "e52b",
            "e523"
    };

    // 必须在上面的编码表之后创建，构造时会读取它们
    private static EmojiParser mParser = new EmojiParser();

    /**
     * Loops over code16.length, so emojiCodeResId must be at least that long; for example,
     * emojiCodeResId[0] maps to "1f604". A drawable listed twice keeps only its last string.
     */
    public static HashMap<Integer, String> getCode16() {
        HashMap<Integer, String> list = new HashMap<Integer, String>();
        for (int i = 0; i < code16.length; i++) {
            list.put(emojiCodeResId[i], code16[i]);
        }
        return list;
    }

    /**
     * isContainsEmoji compares these strings with Integer.toHexString output, so they must be
     * lowercase with no leading zeros. Entry i belongs with emojiCodeResId[i].
     */
    static String[] code16 = {
            "1f604",
            "1f60a", "1f609", "1f618", "1f61c", "1f633",
            "1f601", "1f612", "1f622", "1f602", "1f62d",
            "1f625", "1f613", "1f621", "1f623", "1f637",
            "1f3f0", "1f632", "1f60d", "1f60f", "1f630",
            "1f44d", "1f44e", "1f44c",
            "1f44a", "270c", "1f64f", "1f44f",
            "1f451", "1f31f", "2764", "1f493",
            "1f48b", "1f47b", "1f339", "1f319",
            "2600", "1f436", "1f42d", "1f437",
            "1f42e", "1f424"
    };

    public static String[] emojiEcode={
            "1f604","e415",
            "1f604","e415",
            "1f604","e415",
            "1f604","e415",
            "1f604","e415",
            "1f604","e415"
    };

    /**
     * Filled once from emojiCodeName; parseEmoji, showEmoji, filterEmoji and showEmojiID test
     * membership here.
     */
    private List<String> emojiEcodeLists = null;
    /**
     * Each row is {emojiName[i], emojiCodeName[i]}. SbtoUft matches column 1 and returns column 0,
     * and UfttoSb does the reverse.
     */
    private List<String[]> emojiSbtoUtflists = null;

    /**
     * Returns a new list on each call, so a caller can change it without affecting code16.
     */
    public ArrayList<String> getEmoji1f() {
        ArrayList<String> lists = new ArrayList<String>();
        for (int i = 0; i < code16.length; i++) {
            lists.add(code16[i]);
        }
        return lists;
    }

    /**
     * Private, so instances come only from getInstance. The null checks in initEmojiEcode make a
     * repeated call do nothing.
     */
    private EmojiParser() {
        initEmojiEcode();
    }

    public static EmojiParser getInstance() {
        return mParser;
    }

    private void initEmojiEcode() {
        if (emojiEcodeLists == null) {
            emojiEcodeLists = new ArrayList<String>();
            for (String str : emojiCodeName) {
                emojiEcodeLists.add(str);
            }
        }
        if (emojiSbtoUtflists == null) {
            emojiSbtoUtflists = new ArrayList<String[]>();
            // The loop runs to emojiCodeName's length but also reads emojiName[i], so emojiName
            // must be at least as long.
            for (int i = 0; i < emojiCodeName.length; i++) {
                String[] temp = new String[2];
                temp[0] = emojiName[i];
                temp[1] = emojiCodeName[i];
                emojiSbtoUtflists.add(temp);
            }
        }
    }

    /**
     * Known code points are rewritten as "/[code]" and every other code point is copied. Example:
     * "a" followed by U+E415 yields code points 0x61 and 0xe415. "61_e415" is not listed, so the
     * single check runs; UfttoSb("e415") finds no name and returns null, and the result is
     * "a/[e415]". Null or empty input gives "".
     */
    public String parseEmoji(String input) {
        if (input == null || input.length() <= 0)
            return "";
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int[] textArr = toCodePointArray(input);
        while (i < textArr.length) {
            // A pair keyed "hex_hex" is tried first. It matches only if emojiCodeName holds an
            // entry in that form, and a match consumes both code points.
            if (textArr.length > (i + 1)) {
                // 来计算2个码点的组合编码.
                int codePoint = textArr[i];
                int nextCodePoint = textArr[i + 1];
                String s = Integer.toHexString(codePoint)
                        .toLowerCase()
                        + "_" + Integer.toHexString(nextCodePoint).toLowerCase();
                //先判断组合是否为已知表情编码，是就作为一个嵌入进去
                if (emojiEcodeLists.contains(s)) {
                    // UfttoSb searches the name column, so a code is swapped only if it also
                    // appears there; otherwise the marker keeps the hex text.
                    String temp = UfttoSb(s);
                    if (temp != null) {
                        s = temp;
                    }
                    builder.append("/[" + s + "]");
                    i += 2;
                    continue;
                }

            }
            String temp = Integer.toHexString(textArr[i])
                    .toLowerCase();
            if (emojiEcodeLists.contains(temp)) {
                //前面都不符合这里才再次判断是否包含
                String temp2 = UfttoSb(temp);
                if (temp2 != null) {
                    temp = temp2;
                }
                builder.append("/[" + temp + "]");

            } else {
                // toChars restores one or two UTF-16 chars, so code points above 0xFFFF come
                // through intact.
                builder.append(Character.toChars(textArr[i]));
            }
            i++;
        }
        return builder.toString();
    }

    /**
     * Example: "hi" followed by U+E415. num moves from 0 to 2 over "h" and "i". At 0xe415, SbtoUft
     * gives "emoji_1f604", getIdentifier looks up that drawable, and a 20dp square span covers
     * chars 2 to 3.
     */
    public SpannableStringBuilder showEmoji(String input, Context context) {
        if (input == null || input.length() <= 0)
            return new SpannableStringBuilder("");
        SpannableStringBuilder style = new SpannableStringBuilder(input);
        // num is the UTF-16 offset in style of the current code point. Every branch must advance
        // it by that code point's char count, or later spans cover the wrong characters.
        int num = 0;
        Resources res = context.getResources();
        int[] textArr = toCodePointArray(input);

        try {

            for (int i = 0; i < textArr.length; i++) {
                int codePoint = textArr[i];
                String ecode = Integer.toHexString(codePoint).toLowerCase();
                if (emojiEcodeLists.contains(ecode)) {
                    String temp2 = SbtoUft(ecode);
                    if (temp2 != null) {
                        ecode = temp2;
                    }
                    // getIdentifier returns 0 when no drawable has that name; the code point then
                    // stays plain text.
                    int resId = res.getIdentifier(ecode, "drawable", context.getPackageName());
                    if (resId != 0) {
                        Drawable bmp = res.getDrawable(resId);
                        int m = CommonUtils.dip2px(context, 20.0F);
                        bmp.setBounds(0, 0, m, m);
                        ImageSpan span = new ImageSpan(bmp);
                        //emoji表情 如果大于 0xFFFF  要占用两个字符 否则 占用一个
                        if (textArr[i] > 0xFFFF) {
                            style.setSpan(span, num, num + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            num += 2;
                        } else {
                            style.setSpan(span, num, num + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            num += 1;
                        }
                    } else {
                        num += Character.charCount(codePoint);
                    }
                } else {
                    num += Character.charCount(codePoint);
                }
            }
        } catch (Exception e) {
            // 出错时停止解析，保留已设置的表情
        }

        return ParseMsgUtil.SyspicToHtml(style, context);


    }

    /**
     * 判断字符串中是否包含表情.
     */
    public boolean isContainsEmoji(String input) {
        // Matches against code16, not the known-code list. For example, code point 0x2764 gives
        // "2764", which code16 holds, so the result is true. Null or empty input gives false.
        boolean isEmo = false;
        if (input == null || input.length() <= 0)
            return isEmo;

        int[] textArr = toCodePointArray(input);
        for (int i = 0; i < textArr.length; i++) {
            int codePoint = textArr[i];
            String ecode = Integer.toHexString(codePoint).toLowerCase();
            if (getEmoji1f().contains(ecode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * description 过滤掉表情
     *
     * @param input   要过滤的字符串
     * @param replace 替换成的目标字符串
     */
    public String filterEmoji(String input, String replace) {
        // Null or empty input returns "", not replace. A null replace would be appended by
        // StringBuilder as the text "null".
        if (input == null || input.length() <= 0)
            return "";

        int[] textArr = toCodePointArray(input);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < textArr.length; i++) {
            int codePoint = textArr[i];
            String ecode = Integer.toHexString(codePoint).toLowerCase();
            if (emojiEcodeLists.contains(ecode)) {

                builder.append(replace);
            } else {
                // The String(int[], offset, count) constructor rebuilds one code point, so an
                // unmatched character above 0xFFFF keeps both of its chars.
                builder.append(new String(textArr, i, 1));
            }
        }
        return builder.toString();
    }

    /**
     * description 获取表情所对应的resID
     *
     * @param src 表情的编码
     */
    public int showEmojiID(String src, Context context) {
        // Returns 0 when src is not a known code or no drawable has the mapped name. The contains
        // check is case-sensitive, so src must be lowercase like "e415" even though SbtoUft
        // ignores case.
        int resId = 0;
        Resources res = context.getResources();
        if (emojiEcodeLists.contains(src)) {
            String ecode = SbtoUft(src);
            if (ecode != null) {
                src = ecode;
            }
            resId = res.getIdentifier(src, "drawable", context.getPackageName());
        }
        return resId;
    }

    /**
     * Get code point arrays
     *
     * @param str
     * @return
     */
    private int[] toCodePointArray(String str) {
        // Example: "a" followed by a character above 0xFFFF is 3 chars but 2 code points. At i =
        // 1, charCount is 2, which adds 1, so the loop's i++ moves to 3, past the low surrogate.
        // An unpaired surrogate counts as one code point in both codePointCount and codePointAt,
        // so the array is filled exactly.
        char[] ch = str.toCharArray();
        int len = ch.length;
        int[] result = new int[Character.codePointCount(ch, 0, len)];
        for (int i = 0, j = 0; i < len; i++, j++) {
            int cp = Character.codePointAt(ch, i);
            result[j] = cp;
            i += Character.charCount(cp) - 1;
        }
        return result;
    }

    /**
     * Searches the rows in order; the first row whose code equals sbCode, ignoring case, wins, and
     * null means the code has no name. sbCode must not be null.
     */
    public String SbtoUft(String sbCode) {
        for (String[] temp : emojiSbtoUtflists) {
            if (sbCode.equalsIgnoreCase(temp[1])) {
                return temp[0];
            }
        }
        return null;
    }

    /**
     * Works like SbtoUft but from name to code: the first row matching column 0, ignoring case,
     * wins, and null means no such name.
     */
    public String UfttoSb(String utfCode) {

        for (String[] temp : emojiSbtoUtflists) {
            if (utfCode.equalsIgnoreCase(temp[0])) {
                return temp[1];
            }
        }
        return null;
    }
}
