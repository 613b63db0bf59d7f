/*
 * Carries a room list response. The outer object extends BaseResultInfo and holds a list of
 * ResultBean entries, each describing one game room by id, name, owner, password, mode and type
 * strings, role counts, seat counts, gender counts, cost values and game state. Entries are plain
 * value holders whose getters and setters store and return fields without checks, so nothing here
 * keeps currentCount, roomFullCount and full consistent. The list is null until setResult is
 * called and is returned by reference, so changes made through getResult affect this object.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

public class GameRoomBean extends BaseResultInfo {


    /**
     * May be null or empty, so code iterating getResult has to handle both.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serializable on its own, so a single room entry can be serialized without the list wrapper.
     */
    public static class ResultBean implements Serializable{
        /**
         * gamestate的取值：1 选座等待阶段  2游戏进行阶段   3游戏结束准备二次开局阶段 */

        private String roomId;
        private String ownerHead;
        /**
         * roomFullCount, currentCount and guestCount are separate stored ints; none is derived
         * from the others here.
         */
        private int roomFullCount;
        private String roomOwner;
        private int civynum;
        /**
         * Kept as given; the class neither checks nor transforms it.
         */
        private String password;
        private String mode;
        /**
         * Role counts such as wolfnum, civynum, magicnum, guardnum, prophetnum and hunternum are
         * plain ints and are not summed or checked against roomFullCount here.
         */
        private int wolfnum;
        private int guestCount;
        private int currentCount;
        private int magicnum;
        private String ownerNick;
        private int points;
        private int guardnum;
        private int prophetnum;
        private String type;
        private int hunternum;
        private String roomSubType;
        /**
         * Stored apart from the counts, so isFull can disagree with currentCount versus
         * roomFullCount unless whoever calls the setters keeps them in step.
         */
        private boolean full;
        private int gold;
        /**
         * boynum and girlnum are stored independently and are not checked against currentCount.
         */
        private int boynum;
        private int girlnum;
        /**
         * The doc comment above roomId lists what the values 1, 2 and 3 mean; the setter does not
         * reject other values.
         */
        private int gamestate;

        public String getHeadbox() {
            return headbox;
        }

        public void setHeadbox(String headbox) {
            this.headbox = headbox;
        }

        /**
         * Declared after its accessors; field order has no effect on how they work.
         */
        private String headbox;


        public int getGuestCount() {
            return guestCount;
        }

        public void setGuestCount(int guestCount) {
            this.guestCount = guestCount;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        /**
         * Like headbox, declared below its accessors and null until set.
         */
        private String roomName;
        public int getBoynum() {
            return boynum;
        }

        public void setBoynum(int boynum) {
            this.boynum = boynum;
        }

        public int getGirlnum() {
            return girlnum;
        }

        public void setGirlnum(int girlnum) {
            this.girlnum = girlnum;
        }

        public int getGamestate() {
            return gamestate;
        }

        public void setGamestate(int gamestate) {
            this.gamestate = gamestate;
        }

        public int getCivynum() {
            return civynum;
        }

        public void setCivynum(int civynum) {
            this.civynum = civynum;
        }

        public int getCurrentCount() {
            return currentCount;
        }

        public void setCurrentCount(int currentCount) {
            this.currentCount = currentCount;
        }

        public boolean isFull() {
            return full;
        }

        public void setFull(boolean full) {
            this.full = full;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getGuardnum() {
            return guardnum;
        }

        public void setGuardnum(int guardnum) {
            this.guardnum = guardnum;
        }

        public int getHunternum() {
            return hunternum;
        }

        public void setHunternum(int hunternum) {
            this.hunternum = hunternum;
        }

        public int getMagicnum() {
            return magicnum;
        }

        public void setMagicnum(int magicnum) {
            this.magicnum = magicnum;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getOwnerHead() {
            return ownerHead;
        }

        public void setOwnerHead(String ownerHead) {
            this.ownerHead = ownerHead;
        }

        public String getOwnerNick() {
            return ownerNick;
        }

        public void setOwnerNick(String ownerNick) {
            this.ownerNick = ownerNick;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public int getProphetnum() {
            return prophetnum;
        }

        public void setProphetnum(int prophetnum) {
            this.prophetnum = prophetnum;
        }

        public int getRoomFullCount() {
            return roomFullCount;
        }

        public void setRoomFullCount(int roomFullCount) {
            this.roomFullCount = roomFullCount;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomOwner() {
            return roomOwner;
        }

        public void setRoomOwner(String roomOwner) {
            this.roomOwner = roomOwner;
        }

        public String getRoomSubType() {
            return roomSubType;
        }

        public void setRoomSubType(String roomSubType) {
            this.roomSubType = roomSubType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getWolfnum() {
            return wolfnum;
        }

        public void setWolfnum(int wolfnum) {
            this.wolfnum = wolfnum;
        }
    }
}
