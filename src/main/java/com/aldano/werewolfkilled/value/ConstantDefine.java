package com.aldano.werewolfkilled.value;

/****
 * 全局变量定义
 *
 */
public class ConstantDefine {

    public class GoodsConfig {
        public static final int smallGoldCard = 1;
        public static final int middleGoldCard = 2;
        public static final int bigGoldCard = 3;
        public static final int normalRoomCardId = 7;       //开通高级房
        public static final int advencedRoomCardId = 8;     //修改高级房
        public static final int AllGodCardId = 33;          //无限次数 全上帝卡id
        public static final int AllGodCardId_1 = 25;        //1天 全上帝卡id
        public static final int AllGodCardId_7 = 9;        //7天 全上帝卡id
        public static final int AllGodCardId_30 = 29;       //30天 全上帝卡id
        public static final int minAllGodCardId = 34;       //无限次数 迷你全上帝卡id
        public static final int minAllGodCardId_1 = 26;     //1天 迷你全上帝卡id
        public static final int minAllGodCardId_7 = 10;     //7天 迷你全上帝卡id
        public static final int minAllGodCardId_30 = 30;    //30天 迷你全上帝卡id
        public static final int wolfKingCardId = 35;        //无限次数 狼王
        public static final int wolfKingCardId_1 = 27;      //1天 狼王
        public static final int wolfKingCardId_7 = 11;      //7天 狼王
        public static final int wolfKingCardId_30 = 31;     //30天 狼王
        public static final int smallWolfCardId = 36;       //无限次数 小狼人
        public static final int smallWolfCardId_1 = 28;     //1天 小狼人
        public static final int smallWolfCardId_7 = 12;     //7天 小狼人
        public static final int smallWolfCardId_30 = 32;    //30天 小狼人
        public static final int carree_wolf = 19;           //狼
        public static final int carree_city = 20;           //平民
        public static final int carree_prophet = 21;        //预言家
        public static final int carree_magic = 22;          //女巫
        public static final int carree_huner = 23;          //猎人
        public static final int carree_gurad = 24;          //守卫
    }
}
