/*
 * Holds the app's process-wide state and startup setup, and acts as a static access point that the
 * rest of the app reads through `app` or the static getters. onCreate stores the application
 * context first, then sets up image loading and starts a background thread that fills in the
 * channel, device id and shared background drawables. The logged-in user, rank lists and
 * media-room sign key are cached in static fields and backed by SharedPreferences, so they survive
 * a process restart. Bag and shop lists are fetched over HTTP into instance fields, which the
 * item-lookup helpers then search. The per-user database is opened lazily and needs a logged-in
 * user.
 */
package com.aldano.werewolfkilled;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fentenix.alpha.AppContextHolder;
import com.aldano.werewolfkilled.bean.AllShopListBean;
import com.aldano.werewolfkilled.bean.AvatarAboutResult;
import com.aldano.werewolfkilled.bean.BagResult;
import com.aldano.werewolfkilled.bean.GameStatus;
import com.aldano.werewolfkilled.bean.GiftBean;
import com.aldano.werewolfkilled.bean.GoldConfigBean;
import com.aldano.werewolfkilled.bean.Good;
import com.aldano.werewolfkilled.bean.GoodListResult;
import com.aldano.werewolfkilled.bean.RoomCfg;
import com.aldano.werewolfkilled.bean.TianTiCfgBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.DatabaseHelper;
import com.aldano.werewolfkilled.database.UserProfile;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.manager.DeviceInfoHelper;
import com.aldano.werewolfkilled.manager.LogcatHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.security.DeviceIdentityProvider;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.BitmapUtils;
import com.aldano.werewolfkilled.util.common.ChannelUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.ItemDongtai;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class WereWolfKilledApplication extends Application {

    public static final boolean IS_DEBUG_MODE = false;
    public static String TAG = WereWolfKilledApplication.class.getSimpleName();
    public static final boolean IS_ACTIVITY_STATISTICS = false;
    public static String IMEIcode = "";
    public static boolean PAY_TAB = true;//关系支付入口

    /**
     * 会话超时时间
     */
    public static final long SESSION_INTERVAL = 5 * 60 * 1000L;

    /**
     * Stored in portrait order: screenWidth is the shorter side. A value of 0 means not measured
     * yet, and the getters below use that to trigger measurement.
     */
    public static int screenWidth, screenHeight;
    public static int statusBarHeight;

    public static String GAME_IP = "";//缓存获取的游戏网关IP地址
    public static String GAME_PORT = "";//缓存获取的游戏网关端口

    public static String TIANTI_IP = "";//缓存获取的天梯节点IP地址
    public static String TIANTI_PORT = "";//缓存获取的天梯节点端口

    public static String PUSH_IP = "";//缓存获取的推送网关IP地址
    public static String PUSH_PORT = "";//缓存获取的推送网关端口

    public static String CAUSE = "normal";//游戏结束原因
    public static ArrayList<InputBuilder.TianTiSuccess.TianTiUserBean> ttUserList = new ArrayList<>();
    public static ArrayList<String> clientIdList = new ArrayList<>();
    public static boolean isReadyTT = false;//是否是在匹配界面

    public static Drawable popbgDrawable;//弹框背景图
    public static Drawable bill_Bg_select;//排行榜选中的背景图
    public static Drawable jiesuanDrawable;//结算界面大号背景图
    public static String key_private = "";//私钥
    public static String key_public = "";//公钥

    public static long ZEGO_APPID = 0;
    public static byte[] ZEGO_SIGNKEY;

    public static long socketDisConnectTime = 0L;//socket断开的时间，毫秒

    public static int GameWolfTime = 30;//游戏狼人思考时间
    public static int GameWitchTime = 20;//游戏女巫思考时间
    public static int GameProTime = 10;//游戏预言家思考时间

    /**
     * In-memory copy of the logged-in user. When it is null, getmUserBase reloads it from the
     * "login_user" preferences.
     */
    private static UserBase mUserBase;
    /**
     * Lazily loaded caches of the "duanwei" preference entries. A null value means they have not
     * been read yet or nothing is stored.
     */
    private static List<String> mDuanweiJifenList;
    private static Map<String, String> mDuanweiJifenMap;
    /**
     * Set once in initImageLoader during onCreate. mImageLoader and mOptions are filled at the
     * same time, so displayImage must not run before onCreate.
     */
    public static ImageLoaderConfiguration configuration;

    public static DisplayImageOptions mOptions;
    public static ImageLoader mImageLoader = null;
    public static boolean isAuthInroom =false;
    public static List<GameStatus> gameStatusList = new ArrayList<GameStatus>();

    private static String UMENG_CHANNEL = "wwkMobile";//默认渠道
    public static Map<String, RoomCfg> roomCfgMap = new HashMap<>();
    public static List<GoldConfigBean> roomVipConfig = new ArrayList<>();

    public static List<String> officialTopics = new ArrayList<>();

    //当前进入的Pk房间
    public static ItemDongtai currentItemDongtai;

    /**
     * Replaced only by getShopList when the server returns a non-empty list. Null until the first
     * such response arrives.
     */
    private List<Good> shopGoodList;

    private List<Good> shopGoodBindList;

    /**
     * The user's bag contents. Filled by getBagList or setBagItems and changed in place by
     * RemoveJiashika.
     */
    private List<BagResult.BagItem> bagItems;

    /**
     * Set to true in onCreate before it is read there and in initAppEnvTask. It decides whether
     * initUmeng runs and whether the logcat helper starts.
     */
    private boolean onLine = false;

    /**
     * Assigned in onCreate, so getApp returns null if called before the application object is
     * created.
     */
    public static WereWolfKilledApplication app = null;//单例

    public static String PK_NAME;//包名

    public static String push_userid = "";
    public static boolean roomIsOpen = false;//top5房间是否显示
    public static boolean isUserRead = false;//判断是否是在天梯页面
    public static boolean roomListIsOpen = false;//普通房间是否显示
    public static boolean roomTiantiListIsOpen = false;//天梯房间是否显示
    public static HashMap<Integer, AllShopListBean.ResultBean> shopMap = new HashMap<>();//商店
    public static HashMap<Integer, AvatarAboutResult.Item> avatarMap = new HashMap<>();//个人区域

    public static ArrayList<GiftBean.ResultBean.GiftListBean> giftList = new ArrayList<>();//礼物数据
    public static HashMap<Integer, GiftBean.ResultBean.GiftListBean> giftMap = new HashMap<>();//礼物数据
    public static boolean isOpenShop = false;//商城页面是否打开
    public static boolean isUpdate = false;

    public static int LOAD_PHOTO  = 4;//加载图片数量

    public static TianTiCfgBean cfgBean = null;//天梯配置

    /**
     * Both are opened together in getDatabaseHelper. mDatabase stays null until that call
     * succeeds.
     */
    public SQLiteDatabase mDatabase;//数据库
    public DatabaseHelper mDatabaseHelper;//数据库帮助类

    /**
     * Returns the cached list if present. Otherwise it parses the JSON stored under "duanweilist"
     * and caches the result. It returns null when nothing is stored.
     */
    public static List<String> getmDuanweiJifenList() {
        if(mDuanweiJifenList != null){
            return mDuanweiJifenList;
        }
        SharedPreferences preferences = applicationContext.getSharedPreferences("duanwei", MODE_PRIVATE);
        String user_info = preferences.getString("duanweilist", "");
        if (TextUtils.isEmpty(user_info)) {
            return null;
        } else{
            mDuanweiJifenList = new Gson().fromJson(user_info, new TypeToken<List<String>>() {
            }.getType());
            return mDuanweiJifenList;
        }
    }

    /**
     * Updates the cache and writes the list to preferences synchronously with commit, so a later
     * cold start reads the same value back.
     */
    public static void setmDuanweiJifenList(List<String> duanweiJifenList) {
        WereWolfKilledApplication.mDuanweiJifenList = duanweiJifenList;
        String list = new Gson().toJson(duanweiJifenList);
        SharedPreferences preferences = applicationContext.getSharedPreferences("duanwei", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("duanweilist", list);
        edit.commit();
    }

    /**
     * Same lazy-load pattern as the list getter, reading the "duanweimap" key of the same
     * "duanwei" preferences file.
     */
    public static Map<String, String> getmDuanweiJifenMap() {
        if(mDuanweiJifenMap != null){
            return mDuanweiJifenMap;
        }
        SharedPreferences preferences = applicationContext.getSharedPreferences("duanwei", MODE_PRIVATE);
        String user_info = preferences.getString("duanweimap", "");
        if (TextUtils.isEmpty(user_info)) {
            return null;
        } else{
            mDuanweiJifenMap = new Gson().fromJson(user_info, new TypeToken<Map<String, String>>() {
            }.getType());
            return mDuanweiJifenMap;
        }
    }

    /**
     * Writes the map to the same preferences file as the list, under the separate key
     * "duanweimap".
     */
    public static void setmDuanweiJifenMap(Map<String, String> duanweiJifenMap) {
        WereWolfKilledApplication.mDuanweiJifenMap = duanweiJifenMap;
        String map = new Gson().toJson(duanweiJifenMap);
        SharedPreferences preferences = applicationContext.getSharedPreferences("duanwei", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("duanweimap", map);
        edit.commit();
    }

    /**
     * Reads through the cache. On a cache miss, an empty stored string, as written by
     * saveLoginUserInfo(null), makes this return null, which callers treat as logged out.
     */
    public static UserBase getmUserBase() {
        if(mUserBase != null){
            return mUserBase;
        }
        SharedPreferences preferences = applicationContext.getSharedPreferences("login_user", MODE_PRIVATE);
        String user_info = preferences.getString("user_info", "");
        if (TextUtils.isEmpty(user_info)) {
            return null;
        } else{
            mUserBase = new Gson().fromJson(user_info, UserBase.class);
            return mUserBase;
        }
    }

    /**
     * Returns the field when it is set. Otherwise it decodes the stored string anew on every call
     * without assigning the field.
     */
    public static byte[] getZiGoKeySign() {
        if(ZEGO_SIGNKEY != null){
            return ZEGO_SIGNKEY;
        }
        SharedPreferences preferences = applicationContext.getSharedPreferences("zigo_key", MODE_PRIVATE);
        String zigo_key = preferences.getString("zigo_key_info", "");
        if (TextUtils.isEmpty(zigo_key)) {
            return null;
        } else{
            try {
                // ISO-8859-1 maps each char U+0000 to U+00FF back to a single byte, so the bytes
                // written by setZiGoKeySign come back unchanged; for example byte 0xFF becomes
                // char U+00FF and then 0xFF again.
                return zigo_key.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Bytes are kept as a String through ISO-8859-1, because every byte value 0 to 255 has a
     * matching char in that charset and the round trip is lossless.
     */
    public static void setZiGoKeySign(byte[] sign) {
        WereWolfKilledApplication.ZEGO_SIGNKEY = sign;
        // A null sign clears only the in-memory field. Any stored string stays, so getZiGoKeySign
        // then falls back to the stored bytes.
        if(sign != null){
            try {
                String zigo_key = new String(sign,"ISO-8859-1");
                SharedPreferences preferences = applicationContext.getSharedPreferences("zigo_key", MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("zigo_key_info", zigo_key);
                edit.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the cache and the stored copy in step. Passing null stores an empty string.
     */
    public static void setmUserBase(UserBase mUserBase) {
        WereWolfKilledApplication.mUserBase = mUserBase;
        saveLoginUserInfo(mUserBase);
    }

    /**
     * Set at the start of onCreate. Every static preference helper here dereferences it, so they
     * must not run earlier.
     */
    public static Context applicationContext;

    /**
     * The order matters: applicationContext must be assigned before initImageLoader and
     * initAppEnvTask, because both read it, and the background thread reads it too.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PK_NAME = getPackageName();
        applicationContext = getApplicationContext();
        AppContextHolder.getInstance().init(this); // Global (com.fentenix.apppaysystem) reads the context here
        app = this;
        // onLine is set here before it is checked below. With true, the debug log flag is turned
        // off and the logcat helper is not started.
        onLine = true;
        initImageLoader();
        initAppEnvTask();
        if (onLine) {
            AppLog.LOG_DEBUG = false;
        } else {
            LogcatHelper.getInstance(this).start();
            AppLog.LOG_DEBUG = true;
        }
        // PreferenceUtils gets its context only after the background thread has started, so that
        // thread should not rely on PreferenceUtils.
        PreferenceUtils.getInstance().setContext(getApplicationContext());

        // Social-login and crash-report keys are chosen by the installed package name. Any other
        // package name gets neither the QQ/WeChat setup nor Bugly.
        if (android.text.TextUtils.equals(getPackageName(), "com.aldano.iamseer")) {
            AppLog.i(TAG, "--------------------------我是预言家--------------------------");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

            Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        } else if (android.text.TextUtils.equals(getPackageName(), "com.aldano.werewolfkilled")) {
            AppLog.i(TAG, "--------------------------全民狼人杀--------------------------");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

            Bugly.init(this, "YOUR_BUGLY_APP_ID", false);

        }

        // The Weibo setup sits outside both branches, so it runs for every package name.
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
    }

    /**
     * Does nothing when no user is logged in. Otherwise it passes the cached uid and nickname to
     * ZegoLiveRoom.
     */
    public static void setZeGOUserInfo(){
        if(getmUserBase()!=null){
            ZegoLiveRoom.setUser(getmUserBase().getUid(),getmUserBase().getNickname());
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogcatHelper.getInstance(this).stop();
    }

    /**
     * Runs on the background thread started by initAppEnvTask, so IMEIcode stays empty for a short
     * time after onCreate returns.
     */
    public void initDelayConstant() {
        IMEIcode = new DeviceIdentityProvider().getDeviceID(applicationContext);
    }

    public static WereWolfKilledApplication getApp() {
        return app;
    }

    public List<Good> getShopGoodList() {
        return shopGoodList;
    }

    public List<Good> getShopGoodBindList() {
        return shopGoodBindList;
    }

    /**
     * Reads the default display size and swaps the values so that height is the longer side. For
     * example, a landscape 1920x1080 display gives screenHeight 1920 and screenWidth 1080. The
     * status bar height is only looked up while it is still unset.
     */
    private static void initScreenSize(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        int h = wm.getDefaultDisplay().getHeight();
        int w = wm.getDefaultDisplay().getWidth();
        if (w > h) {
            screenHeight = w;
            screenWidth = h;
        } else {
            screenHeight = h;
            screenWidth = w;
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = CommonUtils.getStatusBarHeight(ctx);
        }
    }

    /**
     * 屏幕高度
     *
     * @param ctx
     * @return
     */
    public static int getScreenHeight(Context ctx) {
        // Lazy: the first call with a 0 value measures once, and later calls return the stored
        // value.
        if (screenHeight == 0) {
            initScreenSize(ctx);
        }
        return screenHeight;
    }

    /**
     * 屏幕宽度
     *
     * @param ctx
     * @return
     */
    public static int getScreenWidth(Context ctx) {
        if (screenWidth == 0) {
            initScreenSize(ctx);
        }
        return screenWidth;
    }

    /**
     * 状态栏高度
     *
     * @param ctx
     * @return
     */
    public static int getStatusBarHeight(Context ctx) {
        if (statusBarHeight == 0) {
            initScreenSize(ctx);
        }
        return statusBarHeight;
    }

    /**
     * 此方法中的初始化均为延时常量，耗时操作 可以使用线程初始化 尽量延缓图形界面的初始化速度
     */
    public void initAppEnvTask() {
        // All of this work runs off the main thread. The drawables and IMEIcode it sets can still
        // be null or empty while the first screens are built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The channel from ChannelUtils wins. The manifest meta-data "UMENG_CHANNEL" is
                // only read when that value is empty.
                UMENG_CHANNEL = ChannelUtils.getChannel(WereWolfKilledApplication.this);
                try {
                    ApplicationInfo appInfo = WereWolfKilledApplication.this.getPackageManager()
                            .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    if (TextUtils.isEmpty(UMENG_CHANNEL))
                        UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Umeng setup depends on the onLine flag set in onCreate before this thread
                // starts.
                if (onLine) {
                    initUmeng();
                }
                initDelayConstant();
                initMainBGBitmap();
                initBillAdapterBg();
                DeviceInfoHelper.getInstance();//设备信息初始化
            }
        }).start();
    }

    /**
     * Passes the normal scenario type and SESSION_INTERVAL (5 * 60 * 1000 = 300000 ms) through the
     * MobclickAgent methods a and b, and false to d and e.
     */
    public void initUmeng() {
        MobclickAgent.a(applicationContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.b(SESSION_INTERVAL);
        MobclickAgent.d(false);
        MobclickAgent.e(false);
    }

    /**
     * Sets up one shared loader with a single worker thread and a weak-reference memory cache, so
     * cached bitmaps can be freed under memory pressure. The default options decode as RGB_565 (2
     * bytes per pixel, no alpha), cache on disk and subsample by integer factors.
     */
    private void initImageLoader() {
        configuration = new ImageLoaderConfiguration.Builder(applicationContext)
                .threadPoolSize(1)
                .memoryCache(new WeakMemoryCache())
                .build();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(configuration);

        /*options图片显示配置*/
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Decodes the large shared backgrounds once, on the background thread, so screens can reuse
     * the static drawables.
     */
    public void initMainBGBitmap() {
        popbgDrawable = new BitmapDrawable(BitmapUtils.readBitMap(R.drawable.pop_content_bg));
        jiesuanDrawable = new BitmapDrawable(BitmapUtils.readBitMap(R.drawable.bg_jiesuan_beijing));
    }

    public void initBillAdapterBg() {
        bill_Bg_select = new BitmapDrawable(BitmapUtils.readBitMap(R.drawable.billboard_item_select));
    }

    /**
     * Uses the shared default options from initImageLoader and no loading listener.
     */
    public static void displayImage(String imageUri, ImageView imageView) {
        mImageLoader.displayImage(imageUri, imageView, mOptions, null);
    }

    public static void displayImage(String res, ImageView img, DisplayImageOptions options) {
        mImageLoader.displayImage(res, img, options, null);
    }

    public static void displayImage(String res, ImageView img, DisplayImageOptions options, ImageLoadingListener listener) {
        mImageLoader.displayImage(res, img, options, listener);
    }


    /**
     * Unlike getmUserBase, this reads the preferences every time and neither uses nor updates the
     * cache. Malformed JSON is logged and gives null.
     */
    public static UserBase getLoginUserInfo() {
        SharedPreferences preferences = applicationContext.getSharedPreferences("login_user", MODE_PRIVATE);
        String user_info = preferences.getString("user_info", "");
        UserBase userBase = null;
        Gson gson = new GsonBuilder().create();
        try {
            userBase = gson.fromJson(user_info, UserBase.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return userBase;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs before super and before anything else, so classes in secondary dex
        // files can be loaded. Tinker is installed only after the base context is attached.
        MultiDex.install(base);
        super.attachBaseContext(base);
        Beta.installTinker();
    }

    /**
     * A null user is saved as an empty string, which the getters treat as "no user". commit writes
     * synchronously.
     */
    public static void saveLoginUserInfo(UserBase base) {
        String userInfo = "";
        if (base != null)
            userInfo = new Gson().toJson(base);
        SharedPreferences loginUser = applicationContext.getSharedPreferences("login_user", MODE_PRIVATE);
        SharedPreferences.Editor editor = loginUser.edit();
        editor.putString("user_info", userInfo);
        editor.commit();
    }

    /**
     * Clears the cache and writes an empty stored user. After this, getmUserBase returns null.
     */
    public static void logout() {
        setmUserBase(null);
        saveLoginUserInfo(null);
    }

    /**
     * Static synchronized, so it locks the class object, not the instance lock used by the
     * database getters.
     */
    public static synchronized UserProfile getUserProfile() {
        AppLog.i("getUserProfile", " getUserProfile ");
        return UserProfile.getInstance();
    }

    /**
     * Opens the database through getDatabaseHelper when needed. Both methods lock the same
     * instance, so this nested call re-enters the lock.
     */
    public synchronized SQLiteDatabase getDatabase() throws SQLException {

        AppLog.i("getUserProfile", " getDatabase= " + (mDatabase == null));
        if (mDatabase == null) {
            getDatabaseHelper();
        }
        return mDatabase;
    }

    /**
     * Creates the helper for the current user's uid and opens a writable database once per
     * process. Any failure, including a missing logged-in user, is rethrown as
     * java.sql.SQLException with message "Data", and both fields are left unset.
     */
    public synchronized DatabaseHelper getDatabaseHelper() throws SQLException {

        AppLog.i("getUserProfile", " getDatabaseHelper  =" + (mDatabaseHelper == null));
        if (mDatabaseHelper == null) {
            AppLog.i("getUserProfile", " getDatabaseHelper 2 ");
            AppLog.i(TAG, "创建或打开data数据库  pid == " + android.os.Process.myPid());
            try {
                // getmUserBase() returns null when logged out. The resulting exception is caught
                // below and turned into the SQLException.
                String uid = getmUserBase().getUid();
                mDatabaseHelper = new DatabaseHelper(this, uid);
                mDatabase = mDatabaseHelper.getWritableDatabase();
            } catch (Exception e) {
                AppLog.i(TAG, "创建或打开data数据库失败：" + e.toString());
                throw new SQLException("Data");
            }
        }
        return mDatabaseHelper;
    }

    public List<BagResult.BagItem> getBagItems() {
        return bagItems;
    }

    public void setBagItems(List<BagResult.BagItem> bagItems) {
        this.bagItems = bagItems;
    }

    /**
     * True when any bag item has gid 35. False for a null or empty bag.
     */
    public boolean isHasBigLang(){
        if(bagItems!=null){
            for(BagResult.BagItem item :bagItems){
                if(item.getGid()==35){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isHasBigLang, matching gid 33.
     */
    public boolean isHasBigShen(){
        if(bagItems!=null){
            for(BagResult.BagItem item :bagItems){
                if(item.getGid()==33){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decrements only the first item with gid 6. The item is removed after the loop ends, because
     * removing it inside the for-each would break the iteration. For example, num 1 goes to 0 and
     * the item is removed, while num 3 goes to 2 and the item is kept.
     */
    public void RemoveJiashika(){
        if(bagItems!=null){
            BagResult.BagItem bagItem = null;
            for (BagResult.BagItem item : bagItems) {
                if (item.getGid() == 6) {
                    item.setNum(item.getNum() - 1);
                    if (item.getNum() <= 0) {
                        bagItem = item;
                    }
                    break;
                }
            }
            if (bagItem != null) {
                bagItems.remove(bagItem);
            }
        }
    }

    /**
     * Adds up num over every item with gid 6. For example, entries with 2 and 1 give 3. It returns
     * 0 when the bag is null.
     */
    public int getJiashikaNums(){
        int num = 0;
        if(bagItems!=null){
            for (BagResult.BagItem item : bagItems) {
                if (item.getGid() == 6) {
                    num = num + item.getNum();
                }
            }
        }
        return num;
    }

    /**
     * Requests the bag with uid and login_token. Nothing is sent when no user is logged in.
     */
    public void getBagList() {
        if (getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", getmUserBase().getUid());
            params.put("login_token", getmUserBase().getToken());
            AppLog.i("WWK_Log ShopFragment", "获取背包数据  开始  " + WereWolfConstants.WWK_BAG_LIST);
            client.get(WereWolfConstants.WWK_BAG_LIST, params, new BaseJsonHttpResponseHandler<BagResult>() {
                @Override
                protected BagResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i("WWK_Log ShopFragment", "获取商品数据  结束  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    BagResult result = null;
                    try {
                        result = gson.fromJson(rawJsonData, BagResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BagResult response) {
                    // Only a non-empty package list replaces bagItems. An empty or missing list
                    // keeps the previous contents and sends no broadcast.
                    if (response != null && response.getResult() != null && response.getResult().getPackagelist()!=null && response.getResult().getPackagelist().size() > 0) {
                        // The broadcast is sent after the field is updated, so receivers that call
                        // getBagItems see the new list.
                        bagItems = response.getResult().getPackagelist();
                        //广播背包列表已更新
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active.get.bags");
                    }
                }

                // Failures are ignored, and bagItems keeps its previous value.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BagResult response) {
                }
            });
        }
    }


    /**
     * Searches the unbound shop list for the good whose id is 6. It returns null if the list has
     * not loaded or has no such good.
     */
    public Good getYanshiJin(){
        if(getShopGoodList()!=null) {
            for (Good item : getShopGoodList()) {
                if (item.getId() == 6) {//验视金
                    return item;
                }
            }
        }
        return null;
    }

    //不绑定的金币商品,上传参数(clientId,login_token)
    public void getShopList() {
        // Sends the uid under the parameter name "clientId". Without a logged-in user no request
        // is made and shopGoodList stays as it was.
        if (getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("clientId", getmUserBase().getUid());
            params.put("login_token", getmUserBase().getToken());
            AppLog.i("WWK_Log ShopFragment", "获取商品数据  开始  " + WereWolfConstants.WWK_SHOP_LIST);
            client.get(WereWolfConstants.WWK_SHOP_LIST, params, new BaseJsonHttpResponseHandler<GoodListResult>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected GoodListResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i("WWK_Log ShopFragment", "获取商品数据  结束  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    GoodListResult result = null;
                    try {
                        result = gson.fromJson(rawJsonData, GoodListResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GoodListResult response) {
                    // As with the bag list, an empty result leaves the previous shopGoodList in
                    // place.
                    if (response != null && response.getResult() != null && response.getResult().size() > 0) {
                        shopGoodList = response.getResult();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GoodListResult response) {
                }
            });
        }
    }




    /**
     * Same lookup as getYanshiJin, but over the bound shop list filled by getShopBindList.
     */
    public Good getYanshiYin(){
        if(getShopGoodBindList()!=null) {
            for (Good item : getShopGoodBindList()) {
                if (item.getId() == 6) {//验视金
                    return item;
                }
            }
        }
        return null;
    }

    //绑定金币商品,上传参数(clientId,login_token)
    public void getShopBindList() {
        // Mirrors getShopList against the bound-goods URL and stores the result in
        // shopGoodBindList.
        if (getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("clientId", getmUserBase().getUid());
            params.put("login_token", getmUserBase().getToken());
            AppLog.i("WWK_Log ShopFragment", "获取商品数据  开始  " + WereWolfConstants.WWK_SHOP_BIND_LIST);
            client.get(WereWolfConstants.WWK_SHOP_BIND_LIST, params, new BaseJsonHttpResponseHandler<GoodListResult>() {
                @Override
                protected GoodListResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i("WWK_Log ShopFragment", "获取商品数据  结束  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    GoodListResult result = null;
                    try {
                        result = gson.fromJson(rawJsonData, GoodListResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GoodListResult response) {
                    // Only a non-empty response replaces shopGoodBindList. Failures are ignored.
                    if (response != null && response.getResult() != null && response.getResult().size() > 0) {
                        shopGoodBindList = response.getResult();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GoodListResult response) {
                }
            });
        }
    }
}
