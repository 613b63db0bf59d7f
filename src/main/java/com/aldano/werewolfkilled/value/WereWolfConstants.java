/*
 * Builds every server request address from one base: getServerUrl reads the wwk.server.url system
 * property, falls back to the local default and drops one trailing slash, and url() joins that
 * base and a path with a slash. The long run of public static final strings is evaluated once, in
 * declaration order, when the class is first initialised. getServerUrl, url and getQQUnionIdUrl
 * read their properties again on every call.
 */
package com.aldano.werewolfkilled.value;

/**
 * 常量。所有服务器接口地址都由同一个服务器地址拼成：地址取自系统属性 wwk.server.url，
 * 未设置时指向本机（DEFAULT_SERVER_URL）；每个接口的路径即常量名的小写。
 */
public class WereWolfConstants {

    /**
     * 服务器地址的系统属性名
     */
    public static final String SERVER_URL_PROPERTY = "wwk.server.url";

    /**
     * Used only when wwk.server.url is not set; as a compile-time constant it is inlined into any
     * class that reads it.
     */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";

    /**
     * 当前使用的服务器地址
     */
    public static final String CURRENT_SERVER_URL = getServerUrl();

    /**
     * 战队聊天界面是否打开（打开时不提示战队新消息）
     */
    public static boolean isOpenTeamChat = false;

    /**
     * 战队图标选好后通知创建战队界面的广播
     */
    public static final String WWK_TEAM_ICON = "com.aldano.active_team_icon";

    /**
     * 邀请、聊天消息广播的接收权限（签名级，只有本应用能发）
     */
    public static final String WWK_BROADCAST_PERMISSION = "com.aldano.werewolfkilled.permission.BROADCAST";

    /**
     * Runs at class initialisation for CURRENT_SERVER_URL and again inside every url() call, so it
     * is evaluated once per constant below rather than once overall.
     */
    public static String getServerUrl() {
        // The default applies only when the property is absent, and getProperty with a default
        // never returns null here; a value that is set is taken as is, apart from the slash
        // handling below.
        String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        // Only one trailing slash goes: a base written as X/ becomes X, and X// becomes X/, so
        // url() then yields X/path and X//path.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * QQ 开放平台地址的系统属性名（取 unionid 的 oauth2.0/me），未设置时指向本机（DEFAULT_QQ_GRAPH_URL）
     */
    public static final String QQ_GRAPH_URL_PROPERTY = "qq.graph.url";

    /**
     * Compile-time constant used when qq.graph.url is not set.
     */
    public static final String DEFAULT_QQ_GRAPH_URL = "http://127.0.0.1:8092";

    public static String getQQUnionIdUrl() {
        // The property value is read on each call and the fixed path is appended to it directly.
        return System.getProperty(QQ_GRAPH_URL_PROPERTY, DEFAULT_QQ_GRAPH_URL) + "/oauth2.0/me";
    }

    /**
     * 服务器地址 + "/" + 路径
     */
    public static String url(String path) {
        // Example: with the base X, url("wwk_login") gives X/wwk_login; paths are expected without
        // a leading slash, since one is always inserted.
        return getServerUrl() + "/" + path;
    }

    /**
     * Each initialiser from here on is a method call, so these are not compile-time constants:
     * other classes read the stored value at run time, and that value keeps the base read at class
     * initialisation. Code that changes wwk.server.url after this class has been touched must call
     * url() itself to reach the new base.
     */
    public static final String GET_GAME_ROOMCFG = url("get_game_roomcfg");
    public static final String GET_GAME_ROOM_MODE = url("get_game_room_mode");
    public static final String GET_GAME_ROOM_URL = url("get_game_room_url");
    public static final String GET_GAME_STATUS_URL = url("get_game_status_url");
    /**
     * The prefix is part of the path as well, so this resolves to the base plus /url_app_version.
     */
    public static final String URL_APP_VERSION = url("url_app_version");
    public static final String URL_OFFICIAL_TOPICS = url("url_official_topics");
    public static final String URL_PUSH_SERVER = url("url_push_server");
    public static final String URL_PUSH_SERVER_RANDOM = url("url_push_server_random");
    public static final String WWK_ALL_GIFT_LIST = url("wwk_all_gift_list");
    public static final String WWK_ALL_SHOP_LIST = url("wwk_all_shop_list");
    public static final String WWK_BAG_LIST = url("wwk_bag_list");
    public static final String WWK_BAG_USE_ITEM = url("wwk_bag_use_item");
    public static final String WWK_BILL_TOTAL = url("wwk_bill_total");
    public static final String WWK_BUY_GOOD = url("wwk_buy_good");
    public static final String WWK_BUY_GOOD_BIND = url("wwk_buy_good_bind");
    public static final String WWK_BUY_GOOD_GOLD = url("wwk_buy_good_gold");
    /**
     * The argument string alone decides the request path, so renaming a constant leaves its route
     * unchanged, while editing the literal changes which endpoint is called.
     */
    public static final String WWK_CREAT_GAMEROOM = url("wwk_creat_gameroom");
    public static final String WWK_DAY_CHECK_TASK = url("wwk_day_check_task");
    public static final String WWK_DAY_GET_ACTIVE_AWARD = url("wwk_day_get_active_award");
    public static final String WWK_DAY_GET_TASK_AWARD = url("wwk_day_get_task_award");
    public static final String WWK_DAY_TASK = url("wwk_day_task");
    public static final String WWK_EDIT_CITY = url("wwk_edit_city");
    public static final String WWK_ENTER_ROOM = url("wwk_enter_room");
    public static final String WWK_FANS_LIST = url("wwk_fans_list");
    public static final String WWK_FOLLOW_LIST = url("wwk_follow_list");
    public static final String WWK_GET_ADDTEAM = url("wwk_get_addteam");
    public static final String WWK_GET_BANNER = url("wwk_get_banner");
    public static final String WWK_GET_CANCELGERENSHENGQING = url("wwk_get_cancelgerenshengqing");
    public static final String WWK_GET_CHARMRANK = url("wwk_get_charmrank");
    public static final String WWK_GET_CHEAK_AD = url("wwk_get_cheak_ad");
    public static final String WWK_GET_CONTESTPAGE = url("wwk_get_contestpage");
    public static final String WWK_GET_CTRLRANK = url("wwk_get_ctrlrank");
    public static final String WWK_GET_DEALTEAMAPPLY = url("wwk_get_dealteamapply");
    public static final String WWK_GET_DISMISSTEAM = url("wwk_get_dismissteam");
    public static final String WWK_GET_DUANWEIPEIZHI = url("wwk_get_duanweipeizhi");
    public static final String WWK_GET_DUANWEI_EXTENDS = url("wwk_get_duanwei_extends");
    public static final String WWK_GET_EXPRANK = url("wwk_get_exprank");
    public static final String WWK_GET_FASTMATCH_ROOM = url("wwk_get_fastmatch_room");
    public static final String WWK_GET_FEEDCOMMENTDELETE = url("wwk_get_feedcommentdelete");
    public static final String WWK_GET_FEEDCOMMENTLIST = url("wwk_get_feedcommentlist");
    public static final String WWK_GET_FEEDDELETE = url("wwk_get_feeddelete");
    public static final String WWK_GET_FEEDDETAIL = url("wwk_get_feeddetail");
    public static final String WWK_GET_FEEDFAUD = url("wwk_get_feedfaud");
    public static final String WWK_GET_FEEDFOLLOWLIST = url("wwk_get_feedfollowlist");
    public static final String WWK_GET_FEEDJUBAO = url("wwk_get_feedjubao");
    public static final String WWK_GET_FEEDLIST = url("wwk_get_feedlist");
    public static final String WWK_GET_FEEDSEND = url("wwk_get_feedsend");
    public static final String WWK_GET_FEENCOMMENT = url("wwk_get_feencomment");
    public static final String WWK_GET_GETGERENSHENQING = url("wwk_get_getgerenshenqing");
    public static final String WWK_GET_GETGOOD = url("wwk_get_getgood");
    public static final String WWK_GET_GOODRANK = url("wwk_get_goodrank");
    public static final String WWK_GET_GOODRANK_TIME = url("wwk_get_goodrank_time");
    public static final String WWK_GET_LAST_ROOM = url("wwk_get_last_room");
    public static final String WWK_GET_LEVELORKICKTEAM = url("wwk_get_levelorkickteam");
    public static final String WWK_GET_MODIFYTEAM = url("wwk_get_modifyteam");
    public static final String WWK_GET_MODIFYTEAMJOY = url("wwk_get_modifyteamjoy");
    public static final String WWK_GET_NANYANGBEI = url("wwk_get_nanyangbei");
    public static final String WWK_GET_PAOMADENG = url("wwk_get_paomadeng");
    public static final String WWK_GET_PAY_LIST = url("wwk_get_pay_list");
    public static final String WWK_GET_PRIVATECTRLRANK = url("wwk_get_privatectrlrank");
    public static final String WWK_GET_REVIEWTEMP = url("wwk_get_reviewtemp");
    public static final String WWK_GET_REVIEWTEMP_RECORD = url("wwk_get_reviewtemp_record");
    public static final String WWK_GET_SENDMSG_TEAM = url("wwk_get_sendmsg_team");
    public static final String WWK_GET_SIGN = url("wwk_get_sign");
    public static final String WWK_GET_SIGN_DETAIL = url("wwk_get_sign_detail");
    public static final String WWK_GET_TEAMAPPLYLIST = url("wwk_get_teamapplylist");
    public static final String WWK_GET_TEAMDETAIL = url("wwk_get_teamdetail");
    public static final String WWK_GET_TEAMGOOD = url("wwk_get_teamgood");
    public static final String WWK_GET_TEAMMEMBERLIST = url("wwk_get_teammemberlist");
    public static final String WWK_GET_TIANTI = url("wwk_get_tianti");
    public static final String WWK_GET_TIANTI_FASTMATCH_ROOM = url("wwk_get_tianti_fastmatch_room");
    public static final String WWK_GET_TIANTI_RANK_CFG = url("wwk_get_tianti_rank_cfg");
    public static final String WWK_GET_TOUXIANGKUANG = url("wwk_get_touxiangkuang");
    public static final String WWK_GET_UNREAD_MSGLIST = url("wwk_get_unread_msglist");
    public static final String WWK_GET_USERCENTER = url("wwk_get_usercenter");
    public static final String WWK_GET_USERCHARM = url("wwk_get_usercharm");
    public static final String WWK_GET_USERCHARM_HEADLIST = url("wwk_get_usercharm_headlist");
    public static final String WWK_GET_USERCROWN = url("wwk_get_usercrown");
    public static final String WWK_GET_USERRANK = url("wwk_get_userrank");
    public static final String WWK_GET_USERRECORD = url("wwk_get_userrecord");
    public static final String WWK_GET_USERRECORDLIST_NEW = url("wwk_get_userrecordlist_new");
    public static final String WWK_GET_USERRECORD_DETAIL = url("wwk_get_userrecord_detail");
    public static final String WWK_GET_USERTOUXIANGKUANG = url("wwk_get_usertouxiangkuang");
    public static final String WWK_GET_USER_BACKGROUND = url("wwk_get_user_background");
    public static final String WWK_GET_WOLFRANK = url("wwk_get_wolfrank");
    public static final String WWK_GET_WOLFRANK_TIME = url("wwk_get_wolfrank_time");
    public static final String WWK_GONGGAO = url("wwk_gonggao");
    public static final String WWK_JIESAN_ROOM = url("wwk_jiesan_room");
    public static final String WWK_JINBI_CONFIG = url("wwk_jinbi_config");
    public static final String WWK_JIN_TO_BI = url("wwk_jin_to_bi");
    public static final String WWK_JIN_TO_YIN = url("wwk_jin_to_yin");
    public static final String WWK_JUJUE = url("wwk_jujue");
    public static final String WWK_LOGIN = url("wwk_login");
    public static final String WWK_ROOM_CHANGE_PASSWORD = url("wwk_room_change_password");
    public static final String WWK_SEARCH_FRIENDS = url("wwk_search_friends");
    public static final String WWK_SEARCH_ROOM = url("wwk_search_room");
    public static final String WWK_SET_READ_MSGLIST = url("wwk_set_read_msglist");
    public static final String WWK_SET_SENDMSG = url("wwk_set_sendmsg");
    public static final String WWK_SET_SENDMSG_TEAM = url("wwk_set_sendmsg_team");
    public static final String WWK_SHOP_BIND_LIST = url("wwk_shop_bind_list");
    public static final String WWK_SHOP_LIST = url("wwk_shop_list");
    public static final String WWK_TEAM_CHECK_CC = url("wwk_team_check_cc");
    public static final String WWK_TEAM_CREATE = url("wwk_team_create");
    public static final String WWK_TEAM_CREATE_TIAOJIAN = url("wwk_team_create_tiaojian");
    public static final String WWK_TEAM_LIST = url("wwk_team_list");
    public static final String WWK_TEAM_RECOMMEND_LIST = url("wwk_team_recommend_list");
    public static final String WWK_TEAM_SEARCH = url("wwk_team_search");
    public static final String WWK_TEAM_SHOP = url("wwk_team_shop");
    public static final String WWK_TEAM_SHOP_BUY = url("wwk_team_shop_buy");
    public static final String WWK_TEAM_YAOQING = url("wwk_team_yaoqing");
    public static final String WWK_TIANTI_HISTORY = url("wwk_tianti_history");
    public static final String WWK_TIANTI_LINGQU_SAIJIJIANG = url("wwk_tianti_lingqu_saijijiang");
    public static final String WWK_TIANTI_REWARDLIST = url("wwk_tianti_rewardlist");
    public static final String WWK_TIANTI_SAIJIJIANG = url("wwk_tianti_saijijiang");
    public static final String WWK_UPLOAD_FILE = url("wwk_upload_file");
    public static final String WWK_USERINFO_FIRST = url("wwk_userinfo_first");
    public static final String WWK_USERINFO_RANK = url("wwk_userinfo_rank");
    public static final String WWK_USERINFO_UPDATE = url("wwk_userinfo_update");
    public static final String WWK_USER_CURRENCY = url("wwk_user_currency");
    public static final String WWK_USER_FOLLOW = url("wwk_user_follow");
    public static final String WWK_USER_GETUSERINFOBOX = url("wwk_user_getuserinfobox");
    public static final String WWK_USER_JIFEN = url("wwk_user_jifen");
    public static final String WWK_YAOQING = url("wwk_yaoqing");
    public static final String WWK_YAOQINGMA = url("wwk_yaoqingma");
    /**
     * These two sit outside the alphabetical run above; their order has no effect because each
     * initialiser relies only on url(), which uses no other constant of this class except
     * compile-time ones.
     */
    public static final String WWK_FEEDBACK = url("wwk_feedback");
    public static final String WWK_TEAM_HISTORY = url("wwk_team_history");
}
