/*
 * Holds the integer codes shared by the push connection and the game screens. They are grouped
 * only by nesting and by section comments. MPushClientManager writes the Read values as the
 * leading command byte of every frame it sends. PUSH_MSG_CODE, CLIENT_MSG_CODE, ENDPULL_MSG_CODE
 * and NET_CHANGE_MSG_CODE serve as Handler what values, and codes such as MSG_ERROR and
 * CMD_OFFSITE_LOGIN are matched against arg1. Values repeat across groups (for example, the stage
 * codes 0 to 27 overlap MSG_ERROR, CMD_AUTH and the Read codes), so a code has a meaning only
 * together with its group.
 */
package com.aldano.werewolfkilled.kernel;

/**
 * 推送数据接口定义
 */
public class MessageDefine {

    /**
     * Matched against arg1 by MPushKernelBaseHandler when what is PUSH_MSG_CODE. It shares the
     * value 1 with Write.MSG_ERROR, Read.CMD_EXCHANGE_KEY and WaitingAllMembersReady, so changing
     * it changes which arg1 the base handler treats as an error.
     */
    public static final int MSG_ERROR = 1;

    /**
     * Holds the same value, 0, as Read.CMD_AUTH. The two constants are independent, so editing one
     * does not change the other.
     */
    public static final int CMD_AUTH = 0;

    /**
     * Message type codes 0 to 5, each one higher than the last. Nothing in Java keeps them in step
     * with the server's numbering; only the names group them.
     */
    public static final class Write {

        public static final int MSG_OK = 0;
        public static final int MSG_ERROR = 1;
        public static final int MSG_AUTH_SUCCESS = 2;
        public static final int MSG_TOPIC_LIST = 3;
        public static final int MSG_MESSAGE_LIST = 4;
        public static final int MSG_MESSAGE = 5;
    }

    /**
     * Command codes 0 to 8. MPushClientManager casts each one it sends to byte and writes it first
     * in the frame, so any value here must fit in 0 to 255, since only the low 8 bits reach the
     * wire.
     */
    public static final class Read {

        public static final int CMD_AUTH = 0;
        /**
         * Sent by exchangeKey and followed by the text encrypted with the given public key.
         */
        public static final int CMD_EXCHANGE_KEY = 1;
        /**
         * Sent by getTopicList, with nothing after the command byte.
         */
        public static final int CMD_TOPIC_LIST = 2;
        /**
         * Sent by subcribeTopic as the command byte, a one-byte topic count, then each topic
         * through writeStr. CMD_UNSUBSCRIBE uses the same layout.
         */
        public static final int CMD_SUBSCRIBE = 3;
        public static final int CMD_UNSUBSCRIBE = 4;
        /**
         * Sent by getUnReadMessageList; like CMD_TOPIC_LIST it carries only the command byte.
         */
        public static final int CMD_MESSAGE_LIST = 5;
        /**
         * Sent every 30 seconds by MPushClientManager's keep-alive timer, but only while the
         * client reports connected.
         */
        public static final int CMD_HEARTBEAT = 6;
        /**
         * Sent by sendMsgForRead with the count-then-strings layout used for subscribing, where
         * the strings are message ids.
         */
        public static final int CMD_MESSAGE_ACK = 7;
        public static final int CMD_REPORT_ENVIRON = 8;

    }

    // ============================================推送数据类型定义开始====================================


    /**
     * 推送数据 Handler 类型
     */
    public static final int PUSH_MSG_CODE = 3000;
    /**
     * 异能玩家死亡
     */
    public static final int CMD_DEATH_USER_SKILL = 217;
    /**
     * 当前发言用户
     */
    public static final int CMD_CURRENT_SPEAK_USER = 216;
    /**
     * 等待全部用户
     */
    public static final int WaitingAllMembers = 0;
    /**
     * 等待全部玩家准备好
     */
    public static final int WaitingAllMembersReady = 1;
    /**
     * 职业提示
     */
    public static final int CareerNotify = 2;
    /**
     * 夜晚准备
     */
    public static final int EveningReady = 3;
    /**
     * 夜晚开始
     */
    public static final int EveningStart = 4;
    /**
     * 女巫行动
     */
    public static final int WitchAction = 5;
    /**
     * 天亮
     */
    public static final int DayStart = 6;
    /**
     * 选举准备 玩家进入选举阶段
     */
    public static final int ElectionReady = 7;
    /**
     * 选举开始 服务器告知客户端进入选举时间 按序选举 切换当前可发言用户
     */
    public static final int ElectionSpeak = 8;
    /**
     * 非选举发言, 服务器告知进入选举后非选举发言阶段。 客户端进入非选举界面 各用户均无法发言
     */
    public static final int NotElectionSpeak = 9;
    /**
     * 服务器发送选举投票指令 客户端 开始投票倒计时 ，进行投票
     */
    public static final int ElectionTicket = 10;

    /**
     * 服务器返回投票结果
     */
    public static final int ElectionTicketPublish = 11;
    /**
     * 服务器向客户端发布选举结果
     */
    public static final int ElectionResultPublish = 12;
    /**
     * 派警完成，或者警长投票完成 服务器向客户端发布死人结果
     */
    public static final int JudePublishDead = 13;
    /**
     * 如果存在死人 则向死人发出通知 从警长开始进行发言
     */
    public static final int DeadPlayerSpeak = 14;
    /**
     * 死亡角色为警长时，移交警徽阶段
     */
    public static final int PoliceDeadTransferBadge = 15;
    /**
     * 如果死亡角色中存在异能技能玩家，对其进行技能阶段。    猎人对话——异能玩家死亡
     */
    public static final int PlayerDeadSkill = 16;
    /**
     * 若有警长按警长顺序进行发言。若无警长则从上玩家开始发言  玩家发言时间，在倒计时中，打进断线或逃跑的 处于静默
     */
    public static final int PoliceSpeakOrder = 17;
    /**
     * 不管是警长发言，还是玩家发言，服务端收到发言完毕结束的消息，将同步当前用户全部发言完毕（客户端手动点击），当全部玩家发言完毕后，系统向所有玩家发送这个消息
     */
    public static final int PlayerSpeak = 18;

    /**
     * 告知客户端进入投票时间,按序投票
     */
    public static final int VoteStart = 19;
    /**
     * 每次投票投票结果出来后都通知服务器结束此次投票，并把当前投票结果 告知客户端
     */
    public static final int VoteResultDetail = 20;
    /**
     * 告知客户端 投票出局的用户
     */
    public static final int VoteResultJude = 21;
    /**
     * 放逐阶段角色遗言，系统告知客户端被放逐用户发表遗言。
     */
    public static final int VoteDeadPlayerSpeak = 22;
    /**
     * 移交警徽。系统告知客户端，进行移交警徽
     */
    public static final int VotePoliceTransferBadge = 23;
    /**
     * 放逐，猎人使用技能。系统告知客户端，进行猎人技能使用
     */
    public static final int VotePlayerDeadSkill = 24;
    /**
     * 本局游戏结束，服务端告知客户端结束信息，或游戏异常关闭，提示客户端
     */
    public static final int Over = 25;
    /**
     * 白狼行动
     */
    public static final int WhiteWolfAction = 26;
    /**
     * 白狼职业提示
     */
    public static final int WhiteWolfCareerNotify = 27;


    /**
     * 全局推送
     */
    public static final int CMD_GLOBAL_PUSH = 200;
    /**
     * 全局消息
     */
    public static final int CMD_GLOBLE_MESSAGE = 300;
    /**
     * 狼人请杀
     */
    public static final int CMD_WOLF_KILL = 202;
    /**
     * 女巫获取死人状态
     */
    public static final int CMD_WITCH_GET_DEAD = 203;
    /**
     * 女巫使用解药或毒药
     */
    public static final int CMD_WITCH_POST_ABILITY = 204;
    /**
     * 守卫使用守护能力
     */
    public static final int CMD_GUARD_POST_ABILITY = 205;
    /**
     * 夜晚数
     */
    public static final int CMD_NIGHT_NUM = 206;

    /**
     * 请求参加警长竞选
     */
    public static final int CMD_POLICE_ELECTION_JOIN = 207;

    /**
     * 当前竞选警长用户列表
     */
    public static final int CMD_POLICE_ELECTION_LIST = 208;

    /**
     * 发送选举结果
     */
    public static final int CMD_POLICE_ELECTION_RESULT = 209;
    /**
     * 发送个人身份
     */
    public static final int CMD_SEND_IDENTITY = 210;
    /**
     * 放弃选举投票
     */
    public static final int CMD_POLICE_GIVEUP_VOTE = 211;
    /**
     * 停止发言
     */

    public static final int CMD_STOP_SPEAKE = 212;

    /**
     * 客户端接受服务器投票阶段 发送跳至投票界面命令
     */
    public static final int CMD_GOTO_VOTE = 213;
    /**
     * 去服务器获取当投票列表
     */
    public static final int CMD_VOTE_LIST = 214;
    /**
     * 客户端获取服务审核用户被杀/平安夜，进入白天阶段
     * 服务器从服务器获取当晚刀人结果，并通知所有
     */
    public static final int CMD_NIGHT_KILL = 215;

    /**
     * 客户端接受服务器 移交警徽阶段并同步警徽在谁身上
     * 服务器向所有人同步警徽在谁身上
     */
    public static final int CMD_TRANSMIT_POLICE = 218;
    /**
     * 客户端请求死亡玩家发言顺序
     */
    public static final int CMD_SPEAK_ORDER = 219;
    /**
     * 预言家查验身份
     */
    public static final int CMD_PROPHET_WATCH = 220;


    /**
     * 观战用户列表
     */
    public static final int CMD_WATCH_LIST = 64;
    /**
     * 观战间切换
     */
    public static final int CMD_WATCH_ROOM_CHANGE = 65;
    /**
     * 观战间快速入座
     */
    public static final int CMD_WATCH_QUICK_SIT = 66;
    /**
     * 白天死亡用户
     */
    public static final int CMD_DAY_DEATHUSER = 222;
    /**
     * 游戏开始。10s倒计时完成服务器发送游戏开始指令
     */
    public static final int CMD_STAR_GAME = 223;
    /**
     * 强制出局协议，被踢用户收到提示，并退出房间
     */
    public static final int CMD_OUT_USER = 224;
    /**
     * 验尸协议
     */
    public static final int CMD_YANSHI = 225;

    /**
     * 预言家查验身份，看到的角色结果。
     */
    public static final int CMD_GET_IDENTIFY = 226;
    /**
     * 狼人下刀前，查看该玩家的其他狼人队友。
     */
    public static final int CMD_GET_WOLF_IDENTIFIES = 227;

    /**
     * 自爆协议
     */
    public static final int CMD_ZIBAO = 228;
    /**
     * 自爆（白狼王）协议
     */
    public static final int CMD_ZIBAO_WHITE = 229;
    /**
     * 礼物协议
     */
    public static final int CMD_GIFT = 230;
    /**
     * 摄像头开关
     */
    public static final int CMD_CAMERA_TOGGLE = 231;
    /**
     * 积分变动
     */
    public static final int CMD_JIFEN_CHANGE = 232;
    // ================================================推送数据类型定义结束==========================================
    // ================================================帧广播类型定义开始==========================================

    /**
     * 帧广播 Handler 类型
     */
    public static final int CLIENT_MSG_CODE = 4000;
    // 连接状态
    public static final int CMD_ENTER_ROOM = 50;
    /**
     * Room exit is 57, although it is listed next to CMD_ENTER_ROOM (50) and CMD_HEART (51).
     * Values in this group are not consecutive, so a new code has to be checked against the whole
     * group.
     */
    public static final int CMD_EXIT_ROOM = 57;
    /**
     * Room heartbeat code, separate from Read.CMD_HEARTBEAT (6), which is the byte
     * MPushClientManager sends on the push connection.
     */
    public static final int CMD_HEART = 51;
    // 请求刷新房间数据
    public static final int CMD_LAST_ROOM_STATE = 73;
    /**
     * Value 54, which falls between CMD_PUBLIC_CHAT (52) and CMD_ROOMOWNERINFO (55).
     */
    public static final int CMD_ROOM_MEMBERS = 54;
    // 请求房主换座信息
    public static final int CMD_ROOMOWNERINFO = 55;
    // 聊天类信息类型
    public static final int CMD_PUBLIC_CHAT = 52;
    // 准备开始命令
    public static final int CMD_USER_READY = 100;
    /**
     * Pairs with CMD_USER_READY as 100 and 101, the same adjacent pattern as CMD_GOLD_SHORT (106)
     * and CMD_JINZUAN_TO_GOLD (107).
     */
    public static final int CMD_USER_CANCEL_READY = 101;

    // 服务器自己定义
    public static final int CMD_JIASHIKA = 1000;


    // 匹配
    public static final int CMD_TT_SUCCESS = 154;		// 匹配成功
    /**
     * The matching codes run without a gap from 154 to 160, each with its own value in a single
     * block.
     */
    public static final int CMD_TT_START = 155;			// 大乱斗倒计时，准备好/未准备
    public static final int CMD_TT_OUT = 156;			// 点击、超时、金币不足，都会进入此命令
    public static final int CMD_TT_CANCEL = 157;		// 取消
    /**
     * Reply to CMD_TT_CANCEL: the cancel request is 157 and its reply takes the next value, 158.
     */
    public static final int CMD_TT_CANCEL_RESPONSE = 158; //取消回复，包含房间号或者匹配用户列表
    public static final int CMD_TT_USER_TIMEOUT = 159;	// 有用户超时
    public static final int CMD_TT_USER_READY = 160;	// 有用户准备好


    // 同步房间环境
    public static final int CMD_SYNC_ENVIRONMENT = 70;
    /**
     * Sits beside CMD_SYNC_ENVIRONMENT (70). CMD_LAST_ROOM_STATE (73) and the watch codes 64 to 66
     * share this range, so values near 70 are already taken.
     */
    public static final int CMD_GANAM_STATUS = 71; //获取房间环境变量
    /**
     * 踢人协议
     */
    public static final int CMD_KICK_ROOM = 912;
    /**
     * 强制迁移房间
     */
    public static final int CMD_ROOM_MIGRATE = 911;
    /**
     * 异地登陆
     */
    public static final int CMD_OFFSITE_LOGIN = 910;
    /**
     * 礼物金币不足
     */
    public static final int CMD_GOLD_SHORT = 106;
    /**
     * 金钻换金币
     */
    public static final int CMD_JINZUAN_TO_GOLD = 107;
    // ================================================帧广播类型定义结束==========================================

    // ================================================网络状态广播类型定义开始==========================================

    /**
     * 网络推送结束CODE 挤号
     */
    public static final int ENDPULL_MSG_CODE = 4001;
    /**
     * 网络状态变化 CODE
     */
    public static final int NET_CHANGE_MSG_CODE = 4004;

}
