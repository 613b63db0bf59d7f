/*
 * Builds and sends Umeng share requests for plain text, an image resource, a bitmap pair, or a web
 * link for a game room. Every send goes through the same static shareListener, which only writes
 * each callback to the log. jointShareUrl builds the room link from a caller-supplied map and adds
 * the channel, user id and timestamp to it. shareWeb turns a room's type, id and password into
 * platform-specific texts and attaches the app logo.
 */
package com.aldano.werewolfkilled.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟分享工具类
 */

public class UmengShareUtils {
    /**
     * Shared by all four share methods; success, error and cancel are only logged under the
     * "share" tag and never reported back to the caller.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            AppLog.i("share", "share onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLog.i("share", "share onResult 成功==" + platform.name());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLog.i("share", "share onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLog.i("share", "share onCancel");
        }
    };

    public static void shareOnlyText(Activity context,
                                     SHARE_MEDIA platform,
                                     String text) {
        new ShareAction(context)
                .withText(text)
                .setPlatform(platform)
                .setCallback(shareListener).share();
    }

    public static void shareLocalResId(Activity context,
                                        SHARE_MEDIA platform,
                                        int res_id,
                                        int thumb_res_id) {
        // res_id and thumb_res_id are both drawable resource ids resolved through context; the
        // second is wrapped in its own UMImage and passed to a on the first, the same pairing
        // shareLocalBitmap uses with its two bitmaps.
        UMImage image = new UMImage(context, res_id);//本地文件
        image.a(new UMImage(context, thumb_res_id));

        new ShareAction(context).withMedia(image).setPlatform(platform)
                .setCallback(shareListener).share();

    }

    public static void shareLocalBitmap(Activity context,
                                        SHARE_MEDIA platform,
                                        Bitmap big_bitmap,
                                        Bitmap small_bitmap) {
        UMImage image = new UMImage(context, big_bitmap);//本地文件
        image.a(new UMImage(context, small_bitmap));

        new ShareAction(context).withMedia(image).setPlatform(platform)
                .setCallback(shareListener).share();

    }


    /**
     * Writes cl, u and st into the caller's map, so the map must be mutable and comes back
     * changed, then reads r, rt and pw from it. Values are not URL-encoded and missing keys
     * concatenate as the text "null": a map holding only r=12 yields "?r=12&rt=null&pw=null&…". cl
     * likewise becomes "null" when no channel metadata exists. The user base from the application
     * must be set, since getUid is called on it directly.
     */
    public static String jointShareUrl(Context mContext, Map<String, String> map) {
        map.put("cl", getChannelName(mContext));
        map.put("u", WereWolfKilledApplication.getmUserBase().getUid());
        map.put("st", System.currentTimeMillis() + "");
        //房间类型  房间号
        String url = "http://share.example/wolfman/share/index.html?r=" + map.get("r")
                + "&rt=" + map.get("rt")
                + "&pw=" + map.get("pw")
                + "&u=" + map.get("u")
                + "&cl=" + map.get("cl")
                + "&st=" + map.get("st");
        // 日志中不输出房间密码
        AppLog.e("wwk","分享的url ="+url.replace("&pw=" + map.get("pw"), "&pw=***"));
        return url;
    }

    /**
     * Reads the UMENG_CHANNEL entry from the application meta-data. It returns "" for a null
     * context but null when the meta-data or the key is absent or the package lookup fails; that
     * exception is printed and swallowed.
     */
    private static String getChannelName(Context context) {
        if (context == null) {
            return "";
        }
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static void shareWeb(Activity mContext, SHARE_MEDIA platform,
                                String url, String roomType, String roomId, String roomPwd) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // Any roomType other than the three compared strings leaves the label empty, so the texts
        // below then carry only the separator before the room id.
        String mstrRoomType = "";
        if (roomType.equals("RoomType_Newbie_New")) {
            mstrRoomType = "新手区";
        } else if (roomType.equals("RoomSubType.RoomType_Newbie_Normal")) {
            mstrRoomType = "进阶区";
        } else if (roomType.equals("RoomSubType.RoomType_Newbie_Advanced")) {
            mstrRoomType = "高手区";
        }
        UMWeb web = new UMWeb(url);
        // Each platform branch passes its own pair of strings to a and b. In every branch the
        // password is appended only when roomPwd is non-empty. For example, on QQ with the label
        // 新手区, id 88 and password 1234, a receives "新手区 88号 密码：1234".
        if (platform == SHARE_MEDIA.QQ) {
            web.b("我是预言家 等你来挑战");
            if (TextUtils.isEmpty(roomPwd))
                web.a(mstrRoomType + " " + roomId + "号");
            else
                web.a(mstrRoomType + " " + roomId + "号" + " 密码：" + roomPwd);

        } else if (platform == SHARE_MEDIA.WEIXIN) {
            web.a("我在《我是预言家》" + mstrRoomType + "创建了房间，天黑请闭眼，一起来一局狼人杀吧！");
            if (TextUtils.isEmpty(roomPwd))
                web.b("《我是预言家》" + mstrRoomType + "-" + roomId + " 房间已建好，等你来挑战！");
            else
                web.b("《我是预言家》" + mstrRoomType + "-" + roomId + " " + "密码:" + roomPwd + " 房间已建好，等你来挑战！");
        } else {
            web.a("我是预言家" + mstrRoomType + "-" + roomId + "号房 影帝表演，准备上演！");

            if (TextUtils.isEmpty(roomPwd))
                web.b("我是预言家" + mstrRoomType + "-" + roomId + "号房 影帝表演，准备上演！");
            else
                web.b("我是预言家" + mstrRoomType + "-" + roomId + "号房 " + "密码:" + roomPwd + " 影帝表演，准备上演！");
        }
        // The app logo is attached to every web share, whichever platform branch ran.
        web.a(new UMImage(mContext, R.drawable.wwk_logo));
        new ShareAction(mContext).withMedia(web).setPlatform(platform)
                .setCallback(shareListener).share();
    }

}
