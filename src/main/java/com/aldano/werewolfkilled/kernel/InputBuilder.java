/*
 * Decodes inbound binary messages from a Netty ByteBuf into typed command objects, one nested
 * class per message kind. Every command extends ReadCommand, reports a fixed numeric type and a
 * label, and fills its fields in readImpl by calling the shared
 * readByte/readShort/readInt/readLong/readBytes/readStr helpers in exact wire order. Strings and
 * byte arrays carry a signed 16-bit big-endian length prefix. Several commands then parse embedded
 * JSON with Gson or org.json into beans such as User, UserInfo, RoomInfo and
 * ReconnectRoomDataResult, joining per-user JSON maps to decoded members by uid. A caller wraps
 * the buffer in a command, may attach the ChannelHandlerContext, and reads the getters once
 * readImpl has run.
 */
package com.aldano.werewolfkilled.kernel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldano.werewolfkilled.bean.MessageBean;
import com.aldano.werewolfkilled.bean.ReconnectRoomDataResult;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GsonUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.CharsetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts purely as a namespace for the decoders: it declares no instance members, and final stops
 * anyone from subclassing it.
 */
public final class InputBuilder {
    /**
     * Log tag passed to AppLog by most decoders below; two calls use their own literal tags
     * instead.
     */
    private static String TAG = "WWK_Log InputBuilder";

    /**
     * Base of every decoder: it keeps the buffer and exposes typed read helpers that each advance
     * the buffer's reader index, so a value is correct only if all earlier reads consumed exactly
     * their bytes. Subclasses supply the numeric type, a label, a validity flag and readImpl,
     * which performs the reads in wire order.
     */
    public static abstract class ReadCommand {

        /**
         * The buffer is held as given, not copied, so reads here move the same reader index any
         * other holder of this buffer sees.
         */
        private ByteBuf in;

        /**
         * Not set by the constructor; it stays null until setCtx is called, and none of the
         * decoders in this file read it.
         */
        private ChannelHandlerContext ctx;

        /**
         * Only stores the buffer; no bytes are consumed until readImpl runs.
         */
        public ReadCommand(ByteBuf in) {
            this.in = in;
        }

        public ChannelHandlerContext getCtx() {
            return ctx;
        }

        public void setCtx(ChannelHandlerContext ctx) {
            this.ctx = ctx;
        }

        /**
         * Each subclass returns a constant code for its message kind.
         */
        public abstract int getType();

        /**
         * One signed byte: wire value 0xFF reads as -1, 0x7F as 127.
         */
        public byte readByte() {
            return in.readByte();
        }

        /**
         * Two bytes, big-endian and signed: bytes 0x01 0x02 give 258, and 0xFF 0xFF gives -1.
         */
        public short readShort() {
            return in.readShort();
        }

        /**
         * Four bytes, big-endian and signed.
         */
        public int readInt() {
            return in.readInt();
        }

        /**
         * Eight bytes, big-endian; the push-message decoders use it for timestamps.
         */
        public long readLong() {
            return in.readLong();
        }

        /**
         * Reads a length-prefixed raw byte array: a signed short length followed by that many
         * bytes.
         */
        public byte[] readBytes() {
            byte[] ret = null;
            // The prefix is a signed short, so the largest length this helper accepts is 32767; a
            // prefix of 0x8000 or above reads as negative.
            int len = in.readShort();
            // A length of zero or below returns null after consuming only the two prefix bytes, so
            // callers get null rather than an empty array.
            if (len > 0) {
                ret = new byte[len];
                // Netty fills the whole array and advances the reader index by len; with fewer
                // readable bytes it throws IndexOutOfBoundsException instead of returning a short
                // array.
                in.readBytes(ret);
            }
            return ret;
        }

        /**
         * Same framing as readBytes, with the payload decoded as UTF-8; an empty and an absent
         * string both come back as null.
         */
        public String readStr() {
            String ret = null;
            // Example: bytes 00 03 61 62 63 yield "abc" and move the reader index by five.
            int len = readShort();
            // Zero or negative lengths skip the payload read entirely, so the reader index
            // advances by just the two prefix bytes.
            if (len > 0) {
                byte[] buff = new byte[len];
                in.readBytes(buff);
                // The prefix counts UTF-8 bytes, not characters: two CJK characters take six bytes
                // and need a prefix of 6.
                ret = new String(buff, CharsetUtil.UTF_8);
            }
            return ret;
        }

        /**
         * Implementations must read fields in the order the sender wrote them; moving, adding or
         * dropping a single read shifts every later field of the message.
         */
        public abstract void readImpl();

        /**
         * A label for logs; it does not always match the class name, e.g. EnterRoomCommandClient
         * returns "EnterRoomCommand".
         */
        public abstract String getName();

        /**
         * Every decoder in this file returns true here.
         */
        public abstract boolean isValid();
    }

    /**
     * Type 0 message whose body is one length-prefixed byte array kept as encryptKey.
     */
    public static class AuthCommandClient extends ReadCommand {

        /**
         * Null when the length prefix was zero or below.
         */
        private byte[] encryptKey;

        public AuthCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            return 0;
        }

        public void readImpl() {
            // The whole body is this single array; the log line reports only the type, not the key
            // bytes.
            setEncryptKey(readBytes());
            AppLog.i(TAG, "协议号: " + getType());
        }

        public String getName() {
            return "AuthCommandClient";
        }

        public boolean isValid() {
            return true;
        }

        /**
         * Returns the stored array itself, so changes made by a caller are visible through this
         * object.
         */
        public byte[] getEncryptKey() {
            return encryptKey;
        }

        public void setEncryptKey(byte[] encryptKey) {
            this.encryptKey = encryptKey;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the bytes as signed decimals, or "null" when no key was read.
            return "AuthCommandClient{" +
                    "encryptKey=" + Arrays.toString(encryptKey) +
                    '}';
        }
    }

    //获取身份
    public static class GetIdentifyClient extends ReadCommand{

        /**
         * Raw signed byte from the wire; this class attaches no meaning to its values.
         */
        private byte identify;

        public GetIdentifyClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 226.
            return 226;
        }

        @Override
        public String getName() {
            return "GetIdentifyClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void readImpl() {
            // The body is a single byte; nothing else is read.
            setIdentify(readByte());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public byte getIdentify() {
            return identify;
        }

        public void setIdentify(byte identify) {
            this.identify = identify;
        }

        @Override
        public String toString() {
            // Reuses the getter so the log shows the raw byte value, e.g. "carrer = {3}".
            return "carrer = " + "{" + getIdentify() + "}";
        }
    }

    //允许开启摄像头
    public static class CameraToggleClient extends ReadCommand {

        /**
         * User id string read first from the body.
         */
        private String userID;
        /**
         * The "on" default holds only until readImpl, which overwrites it with readStr's result
         * and so may set it to null.
         */
        private String toggle ="on";

        public CameraToggleClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 231.
            return 231;
        }

        @Override
        public void readImpl() {
            // Two length-prefixed strings, user id then toggle, in this order.
            setUserID(readStr());
            setToggle(readStr());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "CameraToggleClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getToggle() {
            return toggle;
        }

        public void setToggle(String toggle) {
            this.toggle = toggle;
        }

        /**
         * Maps the toggle text to a boolean, treating everything except the exact text "off" as
         * enabled.
         */
        public boolean getCameraToggle() {
            // Null or empty (which is what readStr yields for a zero-length field) counts as
            // enabled.
            if (TextUtils.isEmpty(getToggle())){
                return true;
            }
            if (TextUtils.equals("on",getToggle())){
                return true;
            }
            // TextUtils.equals is case-sensitive, so "OFF" or "0" fall through to the final true;
            // only "off" returns false.
            if (TextUtils.equals("off",getToggle())){
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "CameraToggleClient{" +
                    "userID='" + userID + '\'' +
                    ", toggle=" + toggle +
                    '}';
        }
    }

    /**
     * Type 220 message carrying one byte followed by a uid string.
     */
    public static class GetIdentifyInfoClient extends ReadCommand {

        private byte identify;
        private String uid;

        public GetIdentifyInfoClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 220.
            return 220;
        }

        @Override
        public void readImpl() {
            // The byte precedes the string on the wire; swapping these reads would treat the byte
            // as the first length-prefix byte.
            setIdentify(readByte());
            setUid(readStr());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "GetIdentifyInfoClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public byte getIdentify() {
            return identify;
        }

        public void setIdentify(byte identify) {
            this.identify = identify;
        }

        @Override
        public String toString() {
            // Only the byte is shown; the uid is left out of the log text.
            return "watchCarrer = " + "{" + getIdentify() + "}";
        }
    }



    /**
     * Type 65 message with two ids, an operation byte and an int member total.
     */
    public static class WatchRoomChangeClient  extends ReadCommand {

        /**
         * Exposed as getTotal/setTotal; unlike the short counts in WatchRoomListClient, this total
         * arrives as a four-byte int.
         */
        private int memberCount;

        public int getTotal() {
            return memberCount;
        }

        public void setTotal(int total) {
            this.memberCount = total;
        }

        private String roomid;

        private String guestid;

        /**
         * Raw byte kept as read; no values are interpreted here.
         */
        private byte operation;
        public WatchRoomChangeClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            return 65;
        }

        /**
         * Wire order: roomid, guestid, operation byte, total int; with both strings empty the body
         * is 2 + 2 + 1 + 4 = 9 bytes.
         */
        @Override
        public void readImpl() {
            setRoomid(readStr());
            setGuestid(readStr());
            setOperation(readByte());
            setTotal(readInt());
            AppLog.i(TAG,"协议号: "+getType()+" 内容 ："+this.toString());
        }

        @Override
        public String getName() {
            return "WatchRoomChangeClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getGuestid() {
            return guestid;
        }

        public void setGuestid(String guestid) {
            this.guestid = guestid;
        }

        public byte getOperation() {
            return operation;
        }

        public void setOperation(byte operation) {
            this.operation = operation;
        }

    }
    /**
     * Type 64 page of watcher entries: a header, fixed-layout member records, then two uid-keyed
     * JSON maps merged into the records.
     */
    public static class WatchRoomListClient extends ReadCommand {
        private String roomOwner;
        /**
         * Stored as read; nothing here uses page or total to size loops.
         */
        private short page;
        private short total;
        /**
         * Drives the member loop; read as a signed short.
         */
        private short memberCount;
        /**
         * Stays null when the count is zero or negative, since the list is created only inside the
         * count check.
         */
        private List<UserInfo> memberList;

        public WatchRoomListClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            return 64;
        }

        /**
         * Header first, then memberCount records, then the headbox JSON and the short-name JSON,
         * in that order.
         */
        public void readImpl() {
            setRoomOwner(readStr());
            setPage(readShort());
            setTotal(readShort());
            setMemberCount(readShort());
            // With a count of zero or below nothing after the header is read, including both JSON
            // strings, so the sender must omit them in that case.
            if (getMemberCount() > 0) {
                memberList = new ArrayList<UserInfo>();
                // Each record is uid, nickname and thumbnail strings, a gender byte, then lv and
                // crownlv ints: three strings plus 9 fixed bytes.
                for (int i = 0; i < getMemberCount(); i++) {
                    UserInfo u = new UserInfo();
                    u.setUid(readStr());
                    u.setNickname(readStr());
                    u.setHeadpicthumb(readStr());
                    u.setGender(readByte());
                    u.setLv(readInt());
                    u.setCrownlv(readInt());
                    memberList.add(u);
                    AppLog.i(TAG, "readImpl() 观众成员信息列表 ：" + u.toString());
                }
                // The headbox JSON comes after all records and is joined back to them by uid.
                String headboxstr=readStr();
                parseJsonScore3(memberList,headboxstr);
                // The short-name JSON is the last field and is joined the same way.
                String shortname = readStr();
                parseJsonShortName(memberList, shortname);
                AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
                AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + headboxstr);
                setMemberList(memberList);
            }
        }
        /**
         * Assigns each member the headbox found under its uid in a JSON object; e.g.
         * {"1001":"box7"} gives uid 1001 headbox "box7", and members missing from the map get
         * null.
         */
        private void parseJsonScore3(List<UserInfo> userInfos, String str) {
            Gson gson = new GsonBuilder().create();
            try {
                // A null input (what readStr gives for an empty field) makes Gson return null, so
                // the loop below is skipped and headboxes stay unset.
                Map<String, String> map = gson.fromJson(str, Map.class);
                if (map != null) {

                    for (UserInfo user : userInfos) {

                        String headpic = map.get(user.getUid());
                        user.setHeadbox(headpic);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same join as parseJsonScore3, but the value found under each uid becomes the member's
         * team short name.
         */
        private void parseJsonShortName(List<UserInfo> userInfos, String str) {
            Gson gson = new GsonBuilder().create();
            try {
                Map<String, String> map = gson.fromJson(str, Map.class);
                if (map != null) {

                    for (UserInfo user : userInfos) {

                        String headpic = map.get(user.getUid());
                        // A uid absent from the map yields null, which is stored as the short
                        // name.
                        user.setTeamShortName(headpic);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        @Override
        public String getName() {
            return "WatchRoomListClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getRoomOwner() {
            return roomOwner;
        }

        public void setRoomOwner(String roomOwner) {
            this.roomOwner = roomOwner;
        }

        public short getPage() {
            return page;
        }

        public void setPage(short page) {
            this.page = page;
        }

        public short getTotal() {
            return total;
        }

        public void setTotal(short total) {
            this.total = total;
        }

        public short getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(short memberCount) {
            this.memberCount = memberCount;
        }

        public List<UserInfo> getMemberList() {
            return memberList;
        }

        public void setMemberList(List<UserInfo> memberList) {
            this.memberList = memberList;
        }

        @Override
        public String toString() {
            return "WatchRoomListClient{" +
                    "roomOwner='" + roomOwner + '\'' +
                    ", page=" + page +
                    ", total=" + total +
                    ", memberCount=" + memberCount +
                    ", memberList=" + memberList +
                    '}';
        }
    }
    // 进入房间
    public static class EnterRoomCommandClient extends ReadCommand {
        /**
         * Header string read first.
         */
        private String roomOwner;
        private String clientId;
        /**
         * Raw JSON that parseExtra turns into roomInfo.
         */
        private String extra;
        /**
         * Set by parseExtra: null when extra was empty or malformed, otherwise a RoomInfo built by
         * Gson.
         */
        private RoomInfo roomInfo;
        private String pushLiveUrl;
        private String pullLiveUrl;
        /**
         * Sixth string on the wire, just before liveType.
         */
        private String token;
        /**
         * The only fixed-width field, read last.
         */
        private int liveType;
        /**
         * readImpl never assigns this, so it keeps -1 unless setResultCode is called.
         */
        private int resultCode = -1;

        public EnterRoomCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 50.
            return 50;
        }

        @Override
        public void readImpl() {
            // Six strings then one int, in this exact order; extra must already be set before
            // parseExtra runs.
            setRoomOwner(readStr());
            setClientId(readStr());
            setExtra(readStr());
            setPushLiveUrl(readStr());
            setPullLiveUrl(readStr());
            setToken(readStr());
            setLiveType(readInt());

            // Runs after all reads so it sees the extra string just stored.
            parseExtra();
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getLiveType() {
            return liveType;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public String getPushLiveUrl() {
            return pushLiveUrl;
        }

        public void setPushLiveUrl(String pushLiveUrl) {
            this.pushLiveUrl = pushLiveUrl;
        }

        public String getPullLiveUrl() {
            return pullLiveUrl;
        }

        public void setPullLiveUrl(String pullLiveUrl) {
            this.pullLiveUrl = pullLiveUrl;
        }

        @Override
        public String getName() {
            return "EnterRoomCommand";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getRoomOwner() {
            return roomOwner;
        }

        public void setRoomOwner(String roomOwner) {
            this.roomOwner = roomOwner;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }


        /**
         * Converts extra into a RoomInfo through Gson.
         */
        private void parseExtra() {
            Gson gson = new GsonBuilder().create();
            RoomInfo roomInfo = null;
            try {
                // Gson returns null for null input, so an empty extra field yields a null roomInfo
                // without throwing.
                roomInfo = gson.fromJson(getExtra(), RoomInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Called on every path, so a parse failure overwrites any earlier roomInfo with null.
            setRoomInfo(roomInfo);
        }

        public RoomInfo getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
        }

        @Override
        public String toString() {
            // Leaves out token, liveType and roomInfo.
            return "EnterRoomCommandClient{" +
                    "resultCode=" + resultCode +
                    ", roomOwner='" + roomOwner + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", extra='" + extra + '\'' +
                    ", pushLiveUrl='" + pushLiveUrl + '\'' +
                    ", pullLiveUrl='" + pullLiveUrl + '\'' +
                    '}';
        }
    }
    /**
     * Type 55 message with three strings: room id, new owner and extra.
     */
    public static class ChangeRoomOwnerCommandClient extends ReadCommand {
        /**
         * Public fields as well as accessors; both routes read and write the same values.
         */
        public String roomId;
        public String roomOwner;
        public String extra;

        public ChangeRoomOwnerCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            return 55;
        }

        @Override
        public void readImpl() {
            // Read order is room id, owner, extra.
            setRoomId(readStr());
            setRoomOwner(readStr());
            setExtra(readStr());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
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

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        @Override
        public String getName() {
            return "ChangeRoomOwner";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            return "ChangeRoomOwner{" +
                    "roomId='" + roomId + '\'' +
                    ", roomOwner='" + roomOwner + '\'' +
                    ", extra='" + extra + '\'' +
                    '}';
        }
    }
    // 退出房间
    public static class ExitRoomCommandClient extends ReadCommand {
        /**
         * First of two strings on the wire.
         */
        private String roomOwner;
        private String clientId;

        public ExitRoomCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 57.
            return 57;
        }

        @Override
        public void readImpl() {
            // Owner then client id.
            setRoomOwner(readStr());
            setClientId(readStr());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "ExitRoomCommand";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getRoomOwner() {
            return roomOwner;
        }

        public void setRoomOwner(String roomOwner) {
            this.roomOwner = roomOwner;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        @Override
        public String toString() {
            return "ExitRoomCommandClient{" +
                    "roomOwner='" + roomOwner + '\'' +
                    ", clientId='" + clientId + '\'' +
                    '}';
        }
    }

    // 房间全员数据
    public static class RoomUserCommandClient extends ReadCommand {

        /**
         * First field on the wire.
         */
        private String roomOwner;

        /**
         * Raw JSON object mapping uid to a numeric score.
         */
        private String subjoinScore;

        /**
         * Null when the member count is zero or below.
         */
        private List<User> members;

        /**
         * The raw strings for subjoinScore1 to subjoinScore6 are kept after parsing; only
         * subjoinScore and subjoinScore6 appear in toString.
         */
        private String subjoinScore1;

        private String subjoinScore2;

        private String subjoinScore3;
        private String subjoinScore4;

        private String subjoinScore5;

        private String subjoinScore6;

        private String subJoinExtra;

        public RoomUserCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 54.
            return 54;
        }

        /**
         * Owner string, a signed short count, count fixed-layout member records, then seven
         * uid-keyed JSON strings parsed one by one into the same members.
         */
        public void readImpl() {
            setRoomOwner(readStr());
            // Signed short, so up to 32767 records.
            short numberCount = readShort();
            // When the count is zero or below none of the seven JSON strings are read and members
            // stays null.
            if (numberCount > 0) {
                members = new ArrayList<User>();
                for (int i = 0; i < numberCount; i++) {
                    // Per-member layout: uid, nickname, thumbnail strings followed by seven bytes
                    // in the order gender, location, state, career, antidote, poison, lifeValue.
                    User u = new User();
                    u.setUid(readStr());
                    u.setNickname(readStr());
                    u.setHeadpicthumb(readStr());
                    u.setGender(readByte());
                    u.setLocation(readByte());
                    u.setState(readByte());
                    u.setCareer(readByte());
                    u.setSkllAntidote(readByte());
                    u.setSkllPoison(readByte());
                    u.setLifeValue(readByte());
                    members.add(u);
                    AppLog.i(TAG, "readImpl() 成员列表 ：" + u.toString());

                }
                // Each JSON string is read and immediately merged: score, then exp, credit and
                // integral, headbox, gold number, gold status and short name. Reading them in any
                // other order would feed each parser the wrong map.
                setSubjoinScore(readStr());
                parseJsonScore(members, subjoinScore);
                subjoinScore1 = readStr();
                parseJsonScore1(members, subjoinScore1);
                subjoinScore2 = readStr();
                parseJsonScore2(members, subjoinScore2);
                subjoinScore3 = readStr();
                parseJsonScore3(members, subjoinScore3);
                subjoinScore4 = readStr();
                parseJsonScore4(members, subjoinScore4);
                subjoinScore5 = readStr();
                parseJsonScore5(members, subjoinScore5);
                subjoinScore6 = readStr();
                parseJsonScore6(members, subjoinScore6);


                // Logs the raw gold-status JSON under its own tag.
                AppLog.logE("fanhuizhuangtai",subjoinScore5);
            }
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public List<User> getMembers() {
            return members;
        }

        @Override
        public String getName() {
            return "RoomUserCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getRoomOwner() {
            return roomOwner;
        }

        public void setRoomOwner(String roomOwner) {
            this.roomOwner = roomOwner;
        }

        public String getSubjoinScore() {
            return subjoinScore;
        }

        public void setSubjoinScore(String subjoinScore) {
            this.subjoinScore = subjoinScore;
        }

        /**
         * Gson reads JSON numbers into a raw Map as Double, so scores come back as doubles and are
         * cut to int.
         */
        private void parseJsonScore(List<User> userInfos, String str) {
            Gson gson = new GsonBuilder().create();
            try {
                Map<String, Double> map = gson.fromJson(str, Map.class);
                if (map != null) {

                    for (User user : userInfos) {

                        Double score = map.get(user.getUid());
                        // The cast truncates toward zero: 87.9 becomes 87 and -3.7 becomes -3.
                        user.setScore((int) score.doubleValue());
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each value is a '#'-joined string and only the second part is used: "5#240" sets exp to
         * 240, and the "5" is ignored.
         */
        private void parseJsonScore1(List<User> userInfos, String str) {
            Gson gson = new GsonBuilder().create();
            try {
                Map<String, String> map = gson.fromJson(str, Map.class);
                if (map != null) {

                    for (User user : userInfos) {

                        String exp = map.get(user.getUid());
                        String[] scores = exp.split("#");
                        // Only JsonSyntaxException is caught; a NumberFormatException from a
                        // non-numeric part leaves readImpl.
                        user.setExp(Integer.valueOf(scores[1]));
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        /**
         * Both parts are used: "80#1200" sets creditintegral to 80 and integral to 1200.
         */
        private void parseJsonScore2(List<User> userInfos, String str) {
            Gson gson = new GsonBuilder().create();
            try {
                Map<String, String> map = gson.fromJson(str, Map.class);
                if (map != null) {

                    for (User user : userInfos) {

                        String integral = map.get(user.getUid());
                        String[] integrals = integral.split("#");
                        user.setCreditintegral(Integer.valueOf(integrals[0]));
                        user.setIntegral(Integer.valueOf(integrals[1]));

                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        /**
         * Value under each uid becomes the headbox; a uid absent from the map gets null.
         */
        private void parseJsonScore3(List<User> userInfos, String str) {
            Gson gson = new GsonBuilder().create();
            try {
                Map<String, String> map = gson.fromJson(str, Map.class);
                if (map != null) {

                    for (User user : userInfos) {

                        String headpic = map.get(user.getUid());
                        user.setHeadbox(headpic);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        /**
         * The value is stored as a string without parsing.
         */
        private void parseJsonScore4(List<User> userInfos, String str) {
            Gson gson = new GsonBuilder().create();
            try {
                Map<String, String> map = gson.fromJson(str, Map.class);
                if (map != null) {

                    for (User user : userInfos) {

                        String integral = map.get(user.getUid());
                        user.setGoldNum(integral);

                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        /**
         * The value is parsed with Integer.valueOf, so "1" becomes 1.
         */
        private void parseJsonScore5(List<User> userInfos, String str) {
            Gson gson = new GsonBuilder().create();
            try {
                Map<String, String> map = gson.fromJson(str, Map.class);
                if (map != null) {

                    for (User user : userInfos) {

                        String integral = map.get(user.getUid());
                        user.setGoldStatus(Integer.valueOf(integral));

                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        /**
         * Value becomes the short name via setShorName; absent uids get null.
         */
        private void parseJsonScore6(List<User> userInfos, String str) {
            Gson gson = new GsonBuilder().create();
            try {
                Map<String, String> map = gson.fromJson(str, Map.class);
                if (map != null) {

                    for (User user : userInfos) {

                        String headpic = map.get(user.getUid());
                        user.setShorName(headpic);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        /**
         * Splits each uid's value into four '#' parts: "12#80#1200#box3" sets exp 12,
         * creditintegral 80, integral 1200 and headbox "box3".
         */
        private void parseJsonExtra(List<User> userInfos, String jsonStr) {
            Gson gson = new GsonBuilder().create();
            try {
                Map<String, String> map = gson.fromJson(jsonStr, Map.class);

                if (map != null) {

                    for (User u : userInfos) {

                        String extra = map.get(u.getUid());
                        // String.split drops trailing empty parts, so a value must carry a
                        // non-empty fourth part for index 3 to exist.
                        String[] scores = extra.split("#");
                        u.setExp(Integer.valueOf(scores[0]));
                        u.setCreditintegral(Integer.valueOf(scores[1]));
                        u.setIntegral(Integer.valueOf(scores[2]));
                        u.setHeadbox(scores[3]);


                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            // Shows owner, members and only the first and last of the raw JSON strings.
            return "RoomUserCommandClient{" +
                    "roomOwner='" + roomOwner + '\'' +
                    ", members=" + members +
                    ", subjoinScore='" + subjoinScore +'\'' +
                    ", subjoinScore6='" + subjoinScore6 + '\'' +
                    '}';
        }
    }

    /**
     * Type 70 update for a single player: owner, then the same per-member record layout used by
     * RoomUserCommandClient.
     */
    public static class SyncUserCommandClient extends ReadCommand {

        private String roomOwner;
        private String uid;
        private String nickname;
        private byte gender;
        private byte location;
        private byte state;
        private byte career;
        private byte skllAntidote;
        private byte skllPoison;
        private String headpicthumb;
        private byte lifeValue;

        public SyncUserCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 70.
            return 70;
        }

        @Override
        public String getName() {
            return "SyncUserCommandClient";
        }

        @Override
        public boolean isValid() {

            return true;
        }

        /**
         * Wire order differs from field declaration order: the thumbnail string comes right after
         * the nickname, before the seven bytes.
         */
        public void readImpl() {
            setRoomOwner(readStr());
            setUid(readStr());
            setNickname(readStr());
            setHeadpicthumb(readStr());
            setGender(readByte());
            setLocation(readByte());
            setState(readByte());
            setCareer(readByte());
            setSkllAntidote(readByte());
            setSkllPoison(readByte());
            setLifeValue(readByte());

            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());

        }

        public String getHeadpicthumb() {
            return headpicthumb;
        }

        public void setHeadpicthumb(String headpicthumb) {
            this.headpicthumb = headpicthumb;
        }

        public byte getSkllAntidote() {
            return skllAntidote;
        }

        public void setSkllAntidote(byte skllAntidote) {
            this.skllAntidote = skllAntidote;
        }

        public byte getSkllPoison() {
            return skllPoison;
        }

        public void setSkllPoison(byte skllPoison) {
            this.skllPoison = skllPoison;
        }

        public byte getLifeValue() {
            return lifeValue;
        }

        public void setLifeValue(byte lifeValue) {
            this.lifeValue = lifeValue;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public byte getGender() {
            return gender;
        }

        public void setGender(byte gender) {
            this.gender = gender;
        }

        public byte getLocation() {
            return location;
        }

        public void setLocation(byte location) {
            this.location = location;
        }

        public byte getState() {
            return state;
        }

        public void setState(byte state) {
            this.state = state;
        }

        public byte getCareer() {
            return career;
        }

        public void setCareer(byte career) {
            this.career = career;
        }

        public String getRoomOwner() {
            return roomOwner;
        }

        public void setRoomOwner(String roomOwner) {
            this.roomOwner = roomOwner;
        }

        @Override
        public String toString() {
            // Leaves out owner, thumbnail, both skill bytes and lifeValue.
            return "SyncUserCommandClient{" +
                    "uid='" + uid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", gender=" + gender +
                    ", location=" + location +
                    ", state=" + state +
                    ", career=" + career +
                    '}';
        }
    }

    //游戏状态广播
    public static class GameStatusClient extends ReadCommand {
        /**
         * Owner string, first on the wire.
         */
        private String roomOwner;
        private byte state;
        /**
         * Signed short, so the largest value this field can carry is 32767.
         */
        private short seconds;


        public GameStatusClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 71.
            return 71;
        }

        /**
         * One string, then a state byte, then the two-byte seconds: three fixed bytes after the
         * string.
         */
        public void readImpl() {
            setRoomOwner(readStr());
            setState(readByte());
            setSeconds(readShort());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public short getSeconds() {
            return seconds;
        }

        public void setSeconds(short seconds) {
            this.seconds = seconds;
        }

        public String getRoomOwner() {
            return roomOwner;
        }

        public void setRoomOwner(String roomOwner) {
            this.roomOwner = roomOwner;
        }

        public byte getState() {
            return state;
        }

        public void setState(byte state) {
            this.state = state;
        }

        @Override
        public String getName() {
            return "GameStatusClient";
        }

        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            return "GameStatusClient{" +
                    "roomOwner='" + roomOwner + '\'' +
                    ", state=" + state +
                    ", seconds=" + seconds +
                    '}';
        }
    }

    //杀人队员列表
    public static class WolfListClient extends ReadCommand {

        /**
         * Null when the count is zero or below.
         */
        private List<String>  wolfList;

        private short listnum;

        public WolfListClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 227.
            return 227;
        }

        @Override
        public void readImpl() {
            // A signed short count followed by that many strings.
            setListnum(readShort());
            if (getListnum() > 0) {
                wolfList = new ArrayList<>();
                for (int i = 0; i < getListnum(); i++) {
                    wolfList.add(readStr());
                }
            }
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public short getListnum() {
            return listnum;
        }

        public void setListnum(short listnum) {
            this.listnum = listnum;
        }

        public List<String> getWolfList() {
            return wolfList;
        }

        public void setWolfList(List<String> wolfList) {
            this.wolfList = wolfList;
        }

        @Override
        public String getName() {
            return "WolfListClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        /**
         * Entries are appended with no separator: ["a","b"] prints "wolfList = {id=aid=b}"; a null
         * list prints "wolfList = {}".
         */
        @Override
        public String toString()  {
            StringBuffer s = new StringBuffer();
            for(int i= 0; getWolfList() != null && i < getWolfList().size(); i++ ){
                s.append("id=").append(getWolfList().get(i));
            }
            return  "wolfList = {"+s.toString()+"}";
        }
    }

    //验尸数据下发
    public static class IdentitySendCommandClient extends ReadCommand {

        /**
         * Null when the count is zero or below.
         */
        private List<User> members;

        private short listnum;

        public IdentitySendCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 210.
            return 210;
        }

        /**
         * Uses the same per-member record layout as RoomUserCommandClient, but no JSON strings
         * follow the records.
         */
        public void readImpl() {
            setListnum(readShort());
            if (getListnum() > 0) {
                members = new ArrayList<User>();
                for (int i = 0; i < getListnum(); i++) {
                    User u = new User();
                    u.setUid(readStr());
                    u.setNickname(readStr());
                    u.setHeadpicthumb(readStr());
                    u.setGender(readByte());
                    u.setLocation(readByte());
                    u.setState(readByte());
                    u.setCareer(readByte());
                    u.setSkllAntidote(readByte());
                    u.setSkllPoison(readByte());
                    u.setLifeValue(readByte());
                    members.add(u);
                    AppLog.i(TAG, "readImpl() 成员身份牌信息列表 ：" + u.toString());
                }
                // This log runs only when at least one record was read.
                AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
            }
        }

        @Override
        public String getName() {
            return "IdentitySendCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public short getListnum() {
            return listnum;
        }

        public void setListnum(short listnum) {
            this.listnum = listnum;
        }

        public List<User> getMembers() {
            return members;
        }

        public void setMembers(List<User> members) {
            this.members = members;
        }

    }

    //警长竞选结果
    public static class PoliceElectionResultClient extends ReadCommand {
        /**
         * Signed short count of result strings.
         */
        private short num;

        /**
         * Null when the count is zero or below.
         */
        private List<String> resultList;

        public PoliceElectionResultClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 209.
            return 209;
        }

        @Override
        public void readImpl() {
            // Count then that many strings.
            setNum(readShort());
            if (getNum() > 0) {
                resultList = new ArrayList<>();
                for (int i = 0; i < getNum(); i++) {
                    resultList.add(readStr());
                }
            }
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public short getNum() {
            return num;
        }

        public void setNum(short num) {
            this.num = num;
        }

        public List<String> getResultList() {
            return resultList;
        }

        public void setResultList(List<String> resultList) {
            this.resultList = resultList;
        }

        @Override
        public String getName() {
            return "PoliceElectionResultClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            // Only the count is shown, not the strings.
            return "PoliceElectionResultClient{" +
                    "num=" + num +
                    '}';
        }
    }

    //警长竞选名单
    public static class PoliceElectionJoinClient extends ReadCommand {

        /**
         * Counts are read as shorts and widened to int.
         */
        private int haveListCount;
        private List<String> haveElectionList;
        private int noListCount;
        private List<String> noElectionList;

        public PoliceElectionJoinClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 208.
            return 208;
        }

        /**
         * Two back-to-back count-plus-strings lists; both lists are created unconditionally, so
         * they are never null after readImpl.
         */
        @Override
        public void readImpl() {
            // Example: 00 02, two strings, then 00 00 gives two entries in the first list and an
            // empty second list.
            this.haveListCount = readShort();
            haveElectionList = new ArrayList<>();
            // A negative count skips the loop, leaving an empty list, and the next count is read
            // right after.
            for (int i = 0; i < this.haveListCount; i++) {
                haveElectionList.add(readStr());
            }
            this.noListCount = readShort();
            noElectionList = new ArrayList<>();
            for (int i = 0; i < this.noListCount; i++) {
                noElectionList.add(readStr());
            }
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public List<String> getNoElectionList() {
            return noElectionList;
        }

        public void setNoElectionList(List<String> noElectionList) {
            this.noElectionList = noElectionList;
        }

        public int getHaveListCount() {
            return haveListCount;
        }

        public void setHaveListCount(int haveListCount) {
            this.haveListCount = haveListCount;
        }

        public List<String> getHaveElectionList() {
            return haveElectionList;
        }

        public void setHaveElectionList(List<String> haveElectionList) {
            this.haveElectionList = haveElectionList;
        }

        public int getNoListCount() {
            return noListCount;
        }

        public void setNoListCount(int noListCount) {
            this.noListCount = noListCount;
        }

        @Override
        public String getName() {
            return "PoliceElectionJoinClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            return "PoliceElectionJoinClient{" +
                    "haveListCount=" + haveListCount +
                    ", haveElectionList=" + haveElectionList.toArray(new String[haveElectionList.size()]).toString() +
                    ", noListCount=" + noListCount +
                    ", noElectionList=" + noElectionList.toArray(new String[noElectionList.size()]).toString() +
                    '}';
        }
    }

    //异地登录
    public static class OffsiteLoginClient extends ReadCommand {

        /**
         * Client id string read first.
         */
        private String clientId;

        private int seconds;

        public OffsiteLoginClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 910.
            return 910;
        }

        @Override
        public void readImpl() {
            // String then a four-byte int.
            setClientId(readStr());
            setSeconds(readInt());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "OffsiteLoginClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }


        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        @Override
        public String toString() {
            return "OffsiteLoginClient{" +
                    "clientId='" + clientId + '\'' +
                    ", seconds=" + seconds +
                    '}';
        }
    }

    //房间迁移
    public static class RoomMigrateCommandClient extends ReadCommand {

        /**
         * Three strings in the order room id, client id, extra.
         */
        private String roomId;

        private String clientId;

        private String extra;

        public RoomMigrateCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 911.
            return 911;
        }

        @Override
        public void readImpl() {
            // Plain sequential reads with no parsing of extra.
            setRoomId(readStr());
            setClientId(readStr());
            setExtra(readStr());
            AppLog.i(TAG,"协议号: "+getType()+" 内容 ："+this.toString());
        }

        @Override
        public String getName() {
            return "RoomMigrateCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        @Override
        public String toString() {
            return "RoomMigrateCommandClient{" +
                    "roomId='" + roomId + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", extra='" + extra + '\'' +
                    '}';
        }
    }

    // 房间踢人消息
    public static class KickRoomCommandClient extends ReadCommand {

        private String roomId;

        private String clientId;

        private String extra;

        /**
         * A four-byte int sitting between the extra and desc strings.
         */
        private int reason;

        private String desc;

        public KickRoomCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 912.
            return 912;
        }

        @Override
        public void readImpl() {
            // Three strings, an int, then one more string; the int must be read before desc.
            setRoomId(readStr());
            setClientId(readStr());
            setExtra(readStr());
            setReason(readInt());
            setDesc(readStr());
            AppLog.i(TAG,"协议号: "+getType()+" 内容 ："+this.toString());
        }

        @Override
        public String getName() {
            return "KickRoomCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getReason() {
            return reason;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    //白狼王自爆
    public static class WhiteWolfKillUserClient extends ReadCommand{
        /**
         * Arrives as a string, not a number.
         */
        private String code;
        private String uid;
        private String msg;

        public WhiteWolfKillUserClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 229.
            return 229;
        }

        @Override
        public void readImpl() {
           // Three strings in order code, uid, msg.
           setCode(readStr());
           setUid(readStr());
           setMsg(readStr());
            AppLog.i(TAG,"协议号: "+getType()+" 内容 ："+this.toString());
        }

        @Override
        public String getName() {
            return "WhiteWolfKillUserClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "WhiteWolfKillUserClient={" +
                    "code=" + getCode() +
                    ",uid=" + getUid() +
                    ",msg=" + getMsg() +
                    "}";
        }
    }

    //狼队自爆
    public static class ZibaoClient extends ReadCommand {
        /**
         * Code arrives as a string.
         */
        private String code;

        private String wolfId;

        private String msg;

        public ZibaoClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 228.
            return 228;
        }

        @Override
        public void readImpl() {
            // Three strings in order code, wolfId, msg.
            setCode(readStr());
            setWolfId(readStr());
            setMsg(readStr());
            AppLog.i(TAG,"协议号: "+getType()+" 内容 ："+this.toString());
        }

        @Override
        public String getName() {
            return "ZibaoClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getWolfId() {
            return wolfId;
        }

        public void setWolfId(String wolfId) {
            this.wolfId = wolfId;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "zibaoclient={" +
                    "code=" +getCode() +
                    ";wolfid=" +getWolfId() +
                    ";msg=" +getMsg() +
                    "};";
        }
    }

    //注册实时推送消息
    public static class MPushOkCommandClient extends ReadCommand {
        /**
         * Type 0 push acknowledgement with an empty body.
         */
        public MPushOkCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            return 0;
        }

        /**
         * Consumes nothing; the message carries no fields.
         */
        @Override
        public void readImpl() {

        }

        @Override
        public String getName() {
            return "MpushOkCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    //实时推送授权
    public static class MPushAuthCommandClient extends ReadCommand {

        /**
         * Null when the length prefix was zero or below.
         */
        private byte[] encryptKey;

        public MPushAuthCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 2.
            return 2;
        }

        public void readImpl() {
            // The body is a single length-prefixed byte array.
            setEncryptKey(readBytes());
            AppLog.i(TAG, "实时推送协议号: " + getType());
        }

        public String getName() {
            return "MpushAuthCommandClient";
        }

        public boolean isValid() {
            return true;
        }

        public byte[] getEncryptKey() {
            return encryptKey;
        }

        public void setEncryptKey(byte[] encryptKey) {
            this.encryptKey = encryptKey;
        }

        @Override
        public String toString() {
            return "MPushAuthCommandClient{" +
                    "encryptKey=" + Arrays.toString(encryptKey) +
                    '}';
        }
    }

    //实时推送交换密钥
    public static class ExchangeKeyCommandClient extends ReadCommand {

        /**
         * Null when the length prefix was zero or below.
         */
        private byte[] encryptKey;

        public ExchangeKeyCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 1.
            return 1;
        }

        public void readImpl() {
            // Same single-array body as MPushAuthCommandClient.
            setEncryptKey(readBytes());
            AppLog.i(TAG, "实时推送协议号: " + getType());
        }

        public String getName() {
            return "ExchangeKeyCommandClient";
        }

        public boolean isValid() {
            return true;
        }

        public byte[] getEncryptKey() {
            return encryptKey;
        }

        public void setEncryptKey(byte[] encryptKey) {
            this.encryptKey = encryptKey;
        }

        @Override
        public String toString() {
            return "ExchangeKeyCommandClient{" +
                    "encryptKey=" + Arrays.toString(encryptKey) +
                    '}';
        }
    }

    //实时推送error
    public static class MPushErrorCommandClient extends ReadCommand {

        /**
         * Holds an int, but the wire carries a single byte for it.
         */
        private int code;

        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public MPushErrorCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 1.
            return 1;
        }

        public void readImpl() {
            // The byte is sign-extended into the int: wire 0xC8 becomes -56, not 200.
            setCode(readByte());
            setMessage(readStr());
            AppLog.i(TAG, "实时推送协议号: "+getType() + " 内容 ：" + this.toString());
        }

        public String getName() {
            return "MPushErrorCommandClient";
        }

        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            return "MPushErrorCommandClient{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    //查询推送话题响应
    public static class MPushTopicListCommandClient extends ReadCommand {

        /**
         * Created on every successful readImpl, sized by the count byte.
         */
        private List<String> topics;

        public MPushTopicListCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 3.
            return 3;
        }

        public void readImpl() {
            // The count is one signed byte, so 0 to 127 map directly and wire values of 0x80 or
            // more read as negative.
            int num = readByte();
            // ArrayList rejects a negative capacity with IllegalArgumentException, so a negative
            // count stops here before any topic is read.
            topics = new ArrayList<>(num);
            for (int i = 0; i < num; i++) {
                topics.add(readStr());
            }
            AppLog.i(TAG, "实时推送协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getName() {
            return "MsgTopicListCommandClient";
        }

        public boolean isValid() {
            return true;
        }

        public List<String> getTopics() {
            return topics;
        }

        public void setTopics(List<String> topics) {
            this.topics = topics;
        }

        @Override
        public String toString() {
            return "MPushTopicListCommandClient{" +
                    "topics=" + topics +
                    '}';
        }
    }

    //单条实时消息返回
    public static class MPushMsgCommandClient extends ReadCommand {

        /**
         * Built only when extra parses into a MessageBean; otherwise it keeps its previous value,
         * null on a fresh command.
         */
        private ChatMessageBean messages;

        /**
         * Either the marker "msg_id" when a bean was built, or the raw extra string when it was
         * not.
         */
        private  String msgType;

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public ChatMessageBean getMessages() {
            return messages;
        }

        public void setMessages(ChatMessageBean messages) {
            this.messages = messages;
        }

        public MPushMsgCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 5.
            return 5;
        }

        /**
         * Reads type byte, msgId, uid, extra and an eight-byte timestamp, then tries to turn extra
         * into a chat message.
         */
        public void readImpl() {
            byte type = readByte();
            // The wire msgId and uid are only logged; the built message takes uid and msgId from
            // the parsed bean instead.
            String msgId = readStr();
            String uid = readStr();
            String extra = readStr();
            long timestamp = readLong();
            if (getType() == 5) {
                AppLog.i(TAG, "实时推送协议号: " + "msgType=" + type + ", msgId=" + msgId + ",jobId=" + uid);
                AppLog.i(TAG, "实时推送协议号: " + "extra=" + extra);

                MessageBean messagesbean;
                try {
                    // GsonUtils.json2Bean converts extra to a MessageBean; any exception it throws
                    // is handled by the catch below.
                    messagesbean = GsonUtils.json2Bean(extra, MessageBean.class);
                    if (messagesbean!=null){
                        // The "msg_id" marker tells callers a ChatMessageBean is available.
                        setMsgType("msg_id");
                        // The bean's msgId is concatenated with "" to get a string; the wire type
                        // byte, timestamp and raw extra are passed through unchanged.
                        messages = new ChatMessageBean(type, messagesbean.getUid(), messagesbean.getMsgId() + "", timestamp, extra);
                        setMessages(messages);

                    }else{
                        // A null bean stores the raw extra as the type text instead.
                        setMsgType(extra);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    setMsgType(extra);
                }

            }
        }

        public String getName() {
            return "MPushMsgCommandClient";
        }

        public boolean isValid() {
            return true;
        }



        @Override
        public String toString() {
            return "MPushMsgCommandClient{" +
                    "messages=" + messages.toString() +

                    '}';
        }
    }

    //返回批量实时消息
    public static class MPushMsgListCommandClient extends ReadCommand {

        /**
         * Created on every successful readImpl, in wire order.
         */
        private List<ChatMessageBean> messages;

        public MPushMsgListCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 4.
            return 4;
        }

        public void readImpl() {
            // Signed byte count, so 0 to 127 entries; wire values of 0x80 or more read as negative
            // and ArrayList rejects the negative capacity.
            byte num = readByte();
            messages = new ArrayList<>(num);
            for (int i = 0; i < num; i++) {
                // Each entry repeats the single-message layout: type byte, msgId, uid, extra,
                // eight-byte timestamp.
                byte type = readByte();
                String msgId = readStr();
                String uid = readStr();
                String extra = readStr();
                long timestamp = readLong();
                // Unlike MPushMsgCommandClient, the wire msgId and uid are used directly and extra
                // is not parsed.
                ChatMessageBean message = new ChatMessageBean(type, uid, msgId, timestamp, extra);
                messages.add(message);
            }
            AppLog.i(TAG, "实时推送协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getName() {
            return "MsgTopicListCommandClient";
        }

        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            return "MPushMsgListCommandClient{" +
                    "messages=" + messages +
                    '}';
        }
    }

    public static class NEWPushMsgCommandClient extends ReadCommand {
        /**
         * Four-byte int read first.
         */
        private int msgType;//消息类型
        private String msgContent;//消息内容
        private String sourceUid;//消息来源uid
        private String sourceLv;//消息等级

        private String sourceName;//消息来源用户名
        private String firstNum;//第一个数字
        private String secondNum;//第二个数字
        private String shortName;

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public NEWPushMsgCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 300.
            return 300;
        }

        /**
         * One int, then seven strings in the order content, source uid, level, source name, first
         * number, second number, short name.
         */
        public void readImpl() {
            setMsgType(readInt());
            setMsgContent(readStr());
            setSourceUid(readStr());
            setSourceLv(readStr());
            setSourceName(readStr());
            setFirstNum(readStr());
            setSecondNum(readStr());
            setShortName(readStr());
            AppLog.i(TAG, "推送协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getName() {
            return "NEWPushMsgCommandClient";
        }

        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            // Leaves out msgType.
            return "NEWPushMsgCommandClient{" +
                    "msgContent=" + msgContent +
                    ",sourceUid=" + sourceUid+
                    ",sourceLv=" + sourceLv+
                    ",sourceName=" + sourceName +
                    ",firstNum=" + firstNum +
                    ",secondNum=" + secondNum +
                    ",shortName=" + shortName +
                    '}';
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getSourceUid() {
            return sourceUid;
        }

        public void setSourceUid(String sourceUid) {
            this.sourceUid = sourceUid;
        }

        public String getSourceLv() {
            return sourceLv;
        }

        public void setSourceLv(String sourceLv) {
            this.sourceLv = sourceLv;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getFirstNum() {
            return firstNum;
        }

        public void setFirstNum(String firstNum) {
            this.firstNum = firstNum;
        }

        public String getSecondNum() {
            return secondNum;
        }

        public void setSecondNum(String secondNum) {
            this.secondNum = secondNum;
        }
    }

    //错误
    public static class ErrorCommandClient extends ReadCommand {

        /**
         * Assigned directly in readImpl rather than through its setter.
         */
        private int requestType;

        private int code;

        private String message;

        public ErrorCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 1.
            return 1;
        }

        /**
         * Two ints then a message string.
         */
        public void readImpl() {
            requestType = readInt();
            setCode(readInt());
            setMessage(readStr());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());

        }

        public String getName() {
            return "ErrorCommandClient";
        }

        public boolean isValid() {
            return true;
        }

        public int getRequestType() {
            return requestType;
        }

        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "ErrorCommandClient{" +
                    "requestType=" + requestType +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    //全局推送消息
    public static class GolbalPushMessage extends ReadCommand {

        /**
         * Single string body.
         */
        private String message;

        public GolbalPushMessage(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 200.
            return 200;
        }

        public void readImpl() {
            // Reads the only field.
            setMessage(readStr());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getName() {
            return "GolbalPushMessage";
        }

        public boolean isValid() {
            return true;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "GolbalPushMessage{" +
                    "message='" + message + '\'' +
                    '}';
        }
    }

    //报错
    public static class ErrorOutUserClient extends ReadCommand {

        /**
         * Four-byte int read first.
         */
        private int code;

        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ErrorOutUserClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 224.
            return 224;
        }

        public void readImpl() {

            // Int then string.
            setCode(readInt());
            setMessage(readStr());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getName() {
            return "ErrorOutUserClient";
        }

        public boolean isValid() {
            return true;
        }


        @Override
        public String toString() {
            return "ErrorOutUserClient{" +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    //礼物返回
    public static class GiftBackClient extends ReadCommand {

        /**
         * Three ints follow one leading string that is read and dropped.
         */
        private int bindDiamond;        //绑钻

        private int diamond;            //裸钻

        private int resultCode;         //返回值

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public int getBindDiamond() {
            return bindDiamond;
        }

        public void setBindDiamond(int bindDiamond) {
            this.bindDiamond = bindDiamond;
        }

        public GiftBackClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 230.
            return 230;
        }

        @Override
        public String getName() {
            return "GiftBackClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        /**
         * No log line is written for this message.
         */
        public void readImpl() {
            // 首个字符串字段不使用，仅跳过
            readStr();
            // Order is bind diamond, diamond, result code, four bytes each.
            setBindDiamond(readInt());
            setDiamond(readInt());
            setResultCode(readInt());
        }
    }

    //天梯开始匹配
    public static class TianTiStart extends ReadCommand{

        /**
         * First of five strings read before the port.
         */
        private String roomId;
        private String subType;
        private String mode;

        private String mToken;
        private String ip;
        /**
         * The only fixed-width field, read last as a four-byte int.
         */
        private int port;

        public TianTiStart(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 155.
            return 155;
        }

        @Override
        public void readImpl() {
            // Five strings in the order room id, subtype, mode, token, ip, then the port int.
            setRoomId(readStr());
            setSubType(readStr());
            setMode(readStr());
            setmToken(readStr());
            setIp(readStr());
            setPort(readInt());
        }

        @Override
        public String getName() {
            return "TianTiStart";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            // Leaves out the token.
            return "TianTiStart{" +
                    "roomId='" + roomId + '\'' +
                    ", subType='" + subType + '\'' +
                    ", mode='" + mode + '\'' +
                    ", ip='" + ip + '\'' +
                    ", port=" + port +
                    '}';
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getmToken() {
            return mToken;
        }

        public void setmToken(String mToken) {
            this.mToken = mToken;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    //天梯开局
    public static class TianTiSuccess extends ReadCommand{

        /**
         * First field on the wire.
         */
        private String groupId;

        /**
         * Created once per object and cleared at the start of readImpl, so the getter never
         * returns null unless setList passes null.
         */
        private ArrayList<TianTiUserBean> list = new ArrayList<>();

        public TianTiSuccess(ByteBuf in) {
            super(in);
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public ArrayList<TianTiUserBean> getList() {
            return list;
        }

        public void setList(ArrayList<TianTiUserBean> list) {
            this.list = list;
        }

        @Override
        public int getType() {
            // Type 154.
            return 154;
        }

        @Override
        public void readImpl() {
            // Clearing first keeps a second readImpl on this object from appending to the previous
            // entries.
            list.clear();
            setGroupId(readStr());
            // A signed short widened to int; a negative value skips the loop.
            int size = readShort();
            for (int i = 0; i < size; i++) {
                // Each entry is uid, name and head picture strings, a gender byte and a four-byte
                // score.
                TianTiUserBean bean = new TianTiUserBean();
                bean.setUid(readStr());
                bean.setNikename(readStr());
                bean.setHeadpic(readStr());
                bean.setGender(readByte());
                bean.setScore(readInt());
                list.add(bean);
            }
        }

        @Override
        public String getName() {
            return "TianTiSuccess";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        /**
         * An inner, non-static class: outside TianTiSuccess, creating one needs an enclosing
         * instance (success.new TianTiUserBean()).
         */
        public class TianTiUserBean {
            private String uid;
            private String nikename;
            private String headpic;
            private byte gender;
            private int score;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNikename() {
                return nikename;
            }

            public void setNikename(String nikename) {
                this.nikename = nikename;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public byte getGender() {
                return gender;
            }

            public void setGender(byte gender) {
                this.gender = gender;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }

    //天梯房间所有人是否准备
    public static class TianTiReady extends ReadCommand{

        /**
         * First of the two strings.
         */
        private String clientId;

        /**
         * Second string on the wire.
         */
        private String groudId;

        public String getGroudId() {
            return groudId;
        }

        public void setGroudId(String groudId) {
            this.groudId = groudId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public TianTiReady(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 160.
            return 160;
        }

        @Override
        public void readImpl() {
            // Client id then group id.
            setClientId(readStr());
            setGroudId(readStr());
        }

        @Override
        public String getName() {
            return "TianTiReady";
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    //天梯房间连接超时
    public static class TianTiTimeOut extends ReadCommand{

        /**
         * String read before the code.
         */
        private String clientId;

        private int code;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public TianTiTimeOut(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 159.
            return 159;
        }

        @Override
        public void readImpl() {
            // String then a four-byte int.
            setClientId(readStr());
            setCode(readInt());
        }

        @Override
        public String getName() {
            return "TianTiTimeOut";
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    //天梯取消匹配返回
    public static class TianTiCancelResponse extends ReadCommand{

        private String clientId;

        private int code;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public TianTiCancelResponse(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 158.
            return 158;
        }

        @Override
        public void readImpl() {
            // Same layout as TianTiTimeOut: a string then an int.
            setClientId(readStr());
            setCode(readInt());
        }

        @Override
        public String getName() {
            return "TianTiCancelResponse";
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    //天梯用户退出返回
    public static class TianTiOut extends ReadCommand{

        /**
         * First of two strings.
         */
        private String groupId;
        private String reason;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public TianTiOut(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 156.
            return 156;
        }

        @Override
        public void readImpl() {
            // Group id then reason, both strings.
            setGroupId(readStr());
            setReason(readStr());
        }

        @Override
        public String getName() {
            return "TianTiOut";
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    //天梯用户积分变动
    public static class TiantiJifenClient extends ReadCommand{

        public TiantiJifenClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 232.
            return 232;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getJifen() {
            return jifen;
        }

        public void setJifen(int jifen) {
            this.jifen = jifen;
        }

        public int getZengjian() {
            return zengjian;
        }

        public void setZengjian(int zengjian) {
            this.zengjian = zengjian;
        }

        /**
         * Fields are declared after their accessors; wire order is uid then the two ints.
         */
        private String uid;
        private int jifen;
        private int zengjian;

        /**
         * A string followed by two four-byte ints.
         */
        public void readImpl() {
            setUid(readStr());
            setJifen(readInt());
            setZengjian(readInt());
            AppLog.i(TAG, "积分协议: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "TiantiJifenClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            // No separators between fields: uid "7", jifen 10 and zengjian 2 print
            // "TiantiJifenClient{uid=7jifen=10zengjian=2}".
            return "TiantiJifenClient" +
                    "{" +
                    "uid=" + getUid() +
                    "jifen=" + getJifen() +
                    "zengjian=" + getZengjian() +
                    "}";
        }
    }

    //空闲返回
    public static class AliveOkCommandClient extends ReadCommand {

        public AliveOkCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 51.
            return 51;
        }

        /**
         * The body has no fields; only a log line is written.
         */
        public void readImpl() {

            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getName() {
            return "aliveOk";
        }

        public boolean isValid() {
            return true;
        }
    }

    //  公共聊天室
    public static class PublicChatCommandClient extends ReadCommand {

        @Override
        public int getType() {
            // Type 52.
            return 52;
        }

        private String roomId;
        private String clientId;
        private String extra;
        private String chatContent;
        /**
         * Created at construction, so getSrcUserInfo is non-null even when extra fails to parse;
         * unparsed fields keep UserInfo's defaults.
         */
        private UserInfo  srcUserInfo = new UserInfo();

        public String getChatContent() {
            return chatContent;
        }

        public PublicChatCommandClient(ByteBuf in) {
            super(in);
        }

        /**
         * Four strings in the order room id, client id, extra, chat content; the extra JSON is
         * parsed only after all four are read.
         */
        public void readImpl() {
            roomId = readStr();
            clientId = readStr();
            extra = readStr();
            chatContent = readStr();
            parseJson(extra);
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getName() {
            return "PublicCahtCommand";
        }

        public boolean isValid() {
            return true;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public UserInfo getSrcUserInfo() {
            return srcUserInfo;
        }

        public void setSrcUserInfo(UserInfo srcUserInfo) {
            this.srcUserInfo = srcUserInfo;
        }

        /**
         * Copies optional sender fields out of the extra JSON; each key is applied only if
         * present.
         */
        private void parseJson(String str) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("uid")) {
                    srcUserInfo.setUid(jsonObject.getString("uid"));
                }
                if (jsonObject.has("uname")) {
                    srcUserInfo.setNickname(jsonObject.getString("uname"));
                }
                // ulv is parsed only when present and non-empty: "12" gives level 12.
                if (jsonObject.has("ulv")&&!TextUtils.isEmpty(jsonObject.getString("ulv"))) {
                    // Integer.valueOf is outside the JSONException catch, so a non-numeric level
                    // escapes this method.
                    srcUserInfo.setLv(Integer.valueOf(jsonObject.getString("ulv")));
                }
                if (jsonObject.has("ushortname")) {
                    srcUserInfo.setTeamShortName(jsonObject.getString("ushortname"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "PublicChatCommandClient{" +
                    "roomId='" + roomId + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", extra='" + extra + '\'' +
                    ", chatContent='" + chatContent + '\'' +
                    '}';
        }
    }

    //绑钻，裸钻数量改变广播
    public static class JinzuanToGoldCommandClient extends ReadCommand{

        /**
         * First of two strings read before the result code.
         */
        private String roomId;
        private String userid;
        private int resultCode;
        private String diamandTotal;
        private String goldTotal;


        public JinzuanToGoldCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 107.
            return 107;
        }

        @Override
        public void readImpl() {
            // Two strings, an int, then two more strings.
            roomId = readStr();
            userid = readStr();
            resultCode = readInt();
            // Both totals arrive as strings and are stored without parsing.
            diamandTotal = readStr();
            goldTotal = readStr();
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "JinzuanToGoldCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            return "{" +
                    "roomid" + roomId +
                    ",uid" + userid +
                    ",code" + resultCode +
                    ",diamndTotal" + diamandTotal +
                    ",goldTotal" + goldTotal +

                    "}";
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getDiamandTotal() {
            return diamandTotal;
        }

        public void setDiamandTotal(String diamandTotal) {
            this.diamandTotal = diamandTotal;
        }

        public String getGoldTotal() {
            return goldTotal;
        }

        public void setGoldTotal(String goldTotal) {
            this.goldTotal = goldTotal;
        }
    }

    /**
     * Type 106 message: a room id followed by a JSON list of uid-to-status maps, flattened into
     * User objects.
     */
    public static class GoldShortCommandClient extends ReadCommand{
        /**
         * Created once and appended to by parseJsonExtra, so a second readImpl on this object adds
         * to the earlier entries.
         */
        private List<User>  members = new ArrayList<>();
        private String jsonStr;
        private String roomid;

        public GoldShortCommandClient(ByteBuf in) {
            super(in);
        }


        @Override
        public int getType() {
            // Type 106.
            return 106;
        }

        @Override
        public void readImpl() {
            roomid=  readStr();
            jsonStr = readStr();
            // Logs the raw JSON under its own tag before parsing.
            AppLog.logE("jsonstr",jsonStr);
            parseJsonExtra(members,jsonStr);
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        /**
         * Expects a JSON array of objects whose values are integers and adds one User per
         * key-value pair.
         */
        private void parseJsonExtra(List<User> userInfos, String jsonStr) {
            Gson gson = new GsonBuilder().create();
            List<Map<String, Integer>>  username ;

            try {
                // The TypeToken fixes the element types, so Gson produces Integer values rather
                // than the Doubles a raw Map would give.
                username=  gson.fromJson(jsonStr, new TypeToken<List<Map<String, Integer>>>(){}.getType());

                if ( username != null) {

                    // Example: [{"a":1},{"b":0,"c":1}] yields three users, a with 1, b with 0 and
                    // c with 1, in iteration order.
                    for (Map<String,Integer>  lists : username) {

                        for(Iterator<Map.Entry<String, Integer>> it =  lists.entrySet().iterator();it.hasNext();){
                            Map.Entry<String, Integer> entry = it.next();
                            User user = new User();
                            user.setUid(entry.getKey());
                            user.setGoldStatus( entry.getValue());
                            userInfos.add(user);
                            AppLog.i(TAG, "readImpl() 成员列表 ：" + "uid = "+ user.getUid() +";"+"goldState = "+ user.getGoldStatus());
                        }



                    }
            }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }



        public List<User> getMembers() {
            return members;
        }

        public void setMembers(List<User> members) {
            this.members = members;
        }



        @Override
        public String getName() {
            return "GoldShortCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }
    }

    //查询房间广播
    public static class LastRoomStateCommandClient extends ReadCommand {

        private String roomId;
        private String clientId;
        /**
         * Compressed payload, read as a length-prefixed byte array and expanded in readImpl.
         */
        private byte[] body;
        private String extra;
        private String roomToken;
        /**
         * Stays null unless every step of the JSON decoding succeeds.
         */
        private ReconnectRoomDataResult reconnectRoomDataResult;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public byte[] getBody() {
            return body;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getRoomToken() {
            return roomToken;
        }

        public void setRoomToken(String roomToken) {
            this.roomToken = roomToken;
        }

        public ReconnectRoomDataResult getReconnectRoomData() {
            return reconnectRoomDataResult;
        }

        public void setReconnectRoomData(ReconnectRoomDataResult reconnectRoomDataResult) {
            this.reconnectRoomDataResult = reconnectRoomDataResult;
        }

        public LastRoomStateCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 73.
            return 73;
        }

        @Override
        public void readImpl() {
            // Three strings and one byte array come first; the rest of the state lives inside the
            // compressed body.
            setRoomId(readStr());
            setClientId(readStr());
            setBody(readBytes());
            setExtra(readStr());
            setRoomToken(readStr());
            try {
                // CommonUtils.unCompress turns the body into a UTF-8 string; the IOException it
                // can throw is caught below.
                String jsonString = CommonUtils.unCompress(getBody(), CharsetUtil.UTF_8);

                // Filled step by step and published only at the very end, so a failure midway
                // leaves no partial result visible.
                ReconnectRoomDataResult rrdr = new ReconnectRoomDataResult();
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArrayclient = jsonObject.getJSONArray("clients");
                List<User> users = new ArrayList<>();
                if (jsonArrayclient != null && jsonArrayclient.length() > 0) {

                    for(int i =0;i<jsonArrayclient.length();i++){
                        User user = new User();
                        JSONObject object = (JSONObject) jsonArrayclient.get(i);
                        // Each int goes through a string into Byte.valueOf, so it must lie between
                        // -128 and 127: 3 becomes 3, while 200 throws NumberFormatException, which
                        // neither catch covers.
                        user.setCareer(Byte.valueOf(object.getInt("career")+""));
                        user.setLifeValue(Byte.valueOf(object.getInt("lifeValue")+""));
                        user.setLocation(Byte.valueOf(object.getInt("location")+""));
                        user.setSkllPoison(Byte.valueOf(object.getInt("skllPoison")+""));
                        user.setSkllAntidote(Byte.valueOf(object.getInt("skllAntidote")+""));
                        user.setState(Byte.valueOf(object.getInt("state")+""));
                        // Identity fields sit in a nested object named saveable, while game-state
                        // fields sit on the client object itself.
                        JSONObject jsonObject1 = object.getJSONObject("saveable");
                        if (jsonObject1!=null){
                            user.setUid(jsonObject1.getString("uid"));
                            user.setNickname(jsonObject1.getString("nickname"));
                            user.setHeadpicthumb(jsonObject1.getString("headpicthumb"));
                            user.setHeadbox(jsonObject1.getString("headbox"));
                            user.setGender(Byte.valueOf(jsonObject1.getInt("gender")+""));
                            // teamShortName is the one optional key; the other saveable keys are
                            // read with getters that throw JSONException when missing.
                            if (jsonObject1.has("teamShortName")){
                                user.setShorName(jsonObject1.getString("teamShortName"));
                            }

                        }
                        users.add(user);
                    }

                }
                rrdr.setClients(users);

                JSONArray jsonArrayFlatTicketList = jsonObject.getJSONArray("flatTicketList");
                List<String> flatTicketList = new ArrayList<>();
                if (jsonArrayFlatTicketList != null && jsonArrayFlatTicketList.length() > 0) {

                    for(int j =0;j<jsonArrayFlatTicketList.length();j++){
                        // Each list element must be a JSON string; the cast does not convert other
                        // types.
                        flatTicketList.add((String)jsonArrayFlatTicketList.get(j));
                    }
                }
                rrdr.setFlatTicketList(flatTicketList);
                // The scalar fields are required keys; a missing one throws JSONException and
                // skips publication.
                rrdr.setCurrentState(jsonObject.getString("currentState"));
                rrdr.setGamePlaying(jsonObject.getBoolean("gamePlaying"));
                rrdr.setRemaining(jsonObject.getInt("remaining"));

                JSONArray jsonArraygodstickview = jsonObject.getJSONArray("godstickviewList");
                List<String> godstickviewList = new ArrayList<>();
                if (jsonArraygodstickview != null && jsonArraygodstickview.length() > 0) {

                    for(int k =0;k<jsonArraygodstickview.length();k++){
                        godstickviewList.add((String)jsonArraygodstickview.get(k));
                    }
                }
                rrdr.setGodstickviewList(godstickviewList);


                JSONArray jsonArray = jsonObject.getJSONArray("guardList");
                List<String> guardList = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {

                    for(int m =0;m<jsonArray.length();m++){
                        guardList.add((String)jsonArray.get(m));
                    }
                }
                rrdr.setGuardList(guardList);
                JSONArray jsonArrayhaveAndGiveUpElectionList= jsonObject.getJSONArray("haveAndGiveUpElectionList");
                List<String> haveAndGiveUpElectionList = new ArrayList<>();
                if (jsonArrayhaveAndGiveUpElectionList != null && jsonArrayhaveAndGiveUpElectionList.length() > 0) {

                    for(int n =0;n<jsonArrayhaveAndGiveUpElectionList.length();n++){
                        haveAndGiveUpElectionList.add((String)jsonArrayhaveAndGiveUpElectionList.get(n));
                    }
                }
                rrdr.setHaveAndGiveUpElectionList(haveAndGiveUpElectionList);

                JSONArray jsonArrayhaveElectionList= jsonObject.getJSONArray("haveElectionList");
                List<String> haveElectionList = new ArrayList<>();
                if (jsonArrayhaveElectionList != null && jsonArrayhaveElectionList.length() > 0) {

                    for(int p =0;p<jsonArrayhaveElectionList.length();p++){
                        haveElectionList.add((String)jsonArrayhaveElectionList.get(p));
                    }
                }
                rrdr.setHaveElectionList(haveElectionList);
                JSONArray jsonArraynoElectionList= jsonObject.getJSONArray("noElectionList");
                List<String> noElectionList = new ArrayList<>();
                if (jsonArraynoElectionList != null && jsonArraynoElectionList.length() > 0) {

                    for(int q =0;q<jsonArraynoElectionList.length();q++){
                        noElectionList.add((String)jsonArraynoElectionList.get(q));
                    }
                }
                rrdr.setNoElectionList(noElectionList);
                // Nightnums, policemen, speakman and ticktimes are the last required keys.
                rrdr.setNightnums(jsonObject.getInt("nightnums"));
                rrdr.setPolicemen(jsonObject.getString("policemen"));
                rrdr.setSpeakman(jsonObject.getString("speakman"));
                rrdr.setTicktimes(jsonObject.getInt("ticktimes"));
                // Reached only when every key above was present and well-formed.
                setReconnectRoomData(rrdr);
            } catch (JSONException e) {
                e.toString();
            } catch (IOException e) {
                e.toString();
            }

            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "LastRoomStateCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            return "LastRoomStateCommandClient{" +
                    "roomId='" + roomId + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", extra='" + extra + '\'' +
                    ", roomToken='" + roomToken + '\'' +
                    '}';
        }
    }

    //夜晚数
    public  static class NightNumCommandClient extends ReadCommand{

        /**
         * Read as a four-byte int.
         */
        private int nightnum;

        public NightNumCommandClient(ByteBuf in) {
            super(in);
        }


        @Override
        public int getType() {
            // Type 206.
            return 206;
        }

        @Override
        public void readImpl() {
            // The body is a single int.
            setNightnum(readInt());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            // Returns a label that differs from the class name.
            return "NightCloseEyeCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public int getNightnum() {
            return nightnum;
        }

        public void setNightnum(int nightnum) {
            this.nightnum = nightnum;
        }

        @Override
        public String toString() {
            return "NightNumCommandClient{" +
                    "nightnum=" + nightnum +

                    '}';
        }
    }

    //查询女巫用
    public static class WitchGetCommandClient extends ReadCommand {

        /**
         * First field on the wire.
         */
        private String uid;
        private String nick;
        private byte gender;
        private byte location;
        private byte skllAntidote;
        private byte skllPoison;
        private byte state;
        private byte career;
        /**
         * Extra string read after the seven bytes, last on the wire.
         */
        private String deadId;

        private String headpicthumb;

        private byte lifeValue;

        public WitchGetCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 203.
            return 203;
        }

        /**
         * Same order as SyncUserCommandClient minus the owner: uid, nick, thumbnail, seven bytes,
         * then deadId.
         */
        @Override
        public void readImpl() {
            setUid(readStr());
            setNick(readStr());
            setHeadpicthumb(readStr());
            setGender(readByte());
            setLocation(readByte());
            setState(readByte());
            setCareer(readByte());
            setSkllAntidote(readByte());
            setSkllPoison(readByte());
            setLifeValue(readByte());
            setDeadId(readStr());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getHeadpicthumb() {
            return headpicthumb;
        }

        public void setHeadpicthumb(String headpicthumb) {
            this.headpicthumb = headpicthumb;
        }

        @Override
        public String getName() {
            return "WitchGetCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getDeadId() {
            return deadId;
        }

        public void setDeadId(String deadId) {
            this.deadId = deadId;
        }




        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public byte getGender() {
            return gender;
        }

        public void setGender(byte gender) {
            this.gender = gender;
        }

        public byte getLocation() {
            return location;
        }

        public void setLocation(byte location) {
            this.location = location;
        }

        public byte getState() {
            return state;
        }

        public void setState(byte state) {
            this.state = state;
        }

        public byte getCareer() {
            return career;
        }

        public void setCareer(byte career) {
            this.career = career;
        }

        public byte getSkllAntidote() {
            return skllAntidote;
        }

        public void setSkllAntidote(byte skllAntidote) {
            this.skllAntidote = skllAntidote;
        }

        public byte getSkllPoison() {
            return skllPoison;
        }

        public void setSkllPoison(byte skllPoison) {
            this.skllPoison = skllPoison;
        }

        public byte getLifeValue() {
            return lifeValue;
        }

        public void setLifeValue(byte lifeValue) {
            this.lifeValue = lifeValue;
        }

        @Override
        public String toString() {
            return "WitchGetCommandClient{" +
                    "uid='" + uid + '\'' +
                    ", nick='" + nick + '\'' +
                    ", gender=" + gender +
                    ", location=" + location +
                    ", skllAntidote=" + skllAntidote +
                    ", skllPoison=" + skllPoison +
                    ", state=" + state +
                    ", career=" + career +
                    ", deadId=" + deadId +
                    '}';
        }
    }

    //守卫返回保护人
    public static class GuardPostCommandClient extends ReadCommand {

        /**
         * Null when the count is zero or below.
         */
        private List<String> guardList;

        public GuardPostCommandClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 205.
            return 205;
        }

        @Override
        public void readImpl() {
            // Signed short count, then that many strings.
            short listnum = readShort();
            if (listnum > 0) {
                guardList = new ArrayList<>();
                for (int i = 0; i < listnum; i++) {
                    guardList.add(readStr());

                }
            }


            // Logs only the type, not the list.
            AppLog.i(TAG, "协议号: " + getType());
        }

        @Override
        public String getName() {
            return "GuardPostCommandClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public List<String> getGuardList() {
            return guardList;
        }

        public void setGuardList(List<String> guardList) {
            this.guardList = guardList;
        }
    }
    //当前和下一个发言人
    public static class CurrentNextSpeakClient extends ReadCommand {

        /**
         * First of two uid strings.
         */
        private String currentUerId;
        private String nextUerId;

        public CurrentNextSpeakClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 216.
            return 216;
        }

        @Override
        public void readImpl() {
            // Current speaker id, then next speaker id.
            setCurrentUerId(readStr());
            setNextUerId(readStr());

            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "CurrentNextSpeakClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getCurrentUerId() {
            return currentUerId;
        }

        public void setCurrentUerId(String currentUerId) {
            this.currentUerId = currentUerId;
        }

        public String getNextUerId() {
            return nextUerId;
        }

        public void setNextUerId(String nextUerId) {
            this.nextUerId = nextUerId;
        }

        @Override
        public String toString() {
            return "CurrentNextSpeakClient{" +
                    "currentUerId='" + currentUerId + '\'' +
                    ", nextUerId='" + nextUerId + '\'' +
                    '}';
        }
    }

    //死去的人
    public static class DeathUserClient extends ReadCommand {
        /**
         * Single string body.
         */
        private String deathId;

        public DeathUserClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 222.
            return 222;
        }

        @Override
        public void readImpl() {
            // Reads the only field.
            setDeathId(readStr());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "DeathUserClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getDeathId() {
            return deathId;
        }

        public void setDeathId(String deathId) {
            this.deathId = deathId;
        }

        @Override
        public String toString() {
            return "DeathUserClient{" +
                    "deathId='" + deathId + '\'' +
                    '}';
        }
    }

    //狼刀
    public static class WolfKillCommandClient extends ReadCommand {

        /**
         * First of two strings.
         */
        private String clientId;
        private String deadId;

        public WolfKillCommandClient(ByteBuf in) {
            super(in);
        }

        public int getType() {
            // Type 202.
            return 202;

        }

        public void readImpl() {

            // Client id, then the id of the player killed.
            setClientId(readStr());
            setDeadId(readStr());

            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        public String getName() {
            return "WolfKillCommandClient";
        }

        public boolean isValid() {
            return true;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getDeadId() {
            return deadId;
        }

        public void setDeadId(String deadId) {
            this.deadId = deadId;
        }

        @Override
        public String toString() {
            return "WolfKillCommandClient{" +
                    "clientId='" + clientId + '\'' +
                    ", deadId='" + deadId + '\'' +
                    '}';
        }
    }

    //投票结果
    public static class VoteResultListClient extends ReadCommand {
        /**
         * Raw JSON kept alongside the parsed map.
         */
        private String dataContent;
        /**
         * Maps each key to a list of strings; null when the JSON string was empty.
         */
        private Map<String,List<String>> voteResult;
        public VoteResultListClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 214.
            return 214;
        }

        @Override
        public void readImpl() {
            // One string whose content is a JSON object of string lists.
            setDataContent(readStr());
            Gson gson = new Gson();
            // Example: {"5":["1","3"],"7":["2"]} maps "5" to [1,3] and "7" to [2]; this call has
            // no try block, so a JsonSyntaxException leaves readImpl.
            setVoteResult(gson.fromJson(getDataContent(), new TypeToken<Map<String, List<String>>>(){}.getType()));

            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "VoteResultList";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getDataContent() {
            return dataContent;
        }

        public void setDataContent(String dataContent) {
            this.dataContent = dataContent;
        }

        @Override
        public String toString() {
            return "VoteResultList{" +
                    "dataContent='" + dataContent + '\'' +
                    '}';
        }

        public Map<String, List<String>> getVoteResult() {
            return voteResult;
        }

        public void setVoteResult(Map<String, List<String>> voteResult) {
            this.voteResult = voteResult;
        }
    }
    //传递警徽
    public static  class TransmitPoliceClient extends ReadCommand{
        /**
         * Single string body.
         */
        private String newpolickId;

        public TransmitPoliceClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 218.
            return 218;
        }

        @Override
        public void readImpl() {
            // Reads the only field.
            setNewpolickId(readStr());

            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "TransmitPoliceClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getNewpolickId() {
            return newpolickId;
        }

        public void setNewpolickId(String newpolickId) {
            this.newpolickId = newpolickId;
        }

    }
    //退水
    public static class PoliceJoinAndGiveUp extends ReadCommand{
        /**
         * Single string body.
         */
        private String giveupUid;

        public PoliceJoinAndGiveUp(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 211.
            return 211;
        }

        @Override
        public void readImpl() {
            // Reads the only field.
            setGiveupUid(readStr());

            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            // Returns the same label as TransmitPoliceClient, so the label alone does not tell the
            // two apart.
            return "TransmitPoliceClient";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        public String getGiveupUid() {
            return giveupUid;
        }

        public void setGiveupUid(String giveupUid) {
            this.giveupUid = giveupUid;
        }

        @Override
        public String toString() {
            return "PoliceJoinAndGiveUp{" +
                    "giveupUid='" + giveupUid + '\'' +
                    '}';
        }
    }
    //夜晚死亡
    public static class NightKillClient extends ReadCommand{
        /**
         * First of two strings.
         */
        private String wolfkillman;
        private String witchkillman;

        public NightKillClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 215.
            return 215;
        }

        @Override
        public void readImpl() {
            // Two strings: the first is stored as wolfkillman, the second as witchkillman.
            setWolfkillman(readStr());
            setWitchkillman(readStr());

            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "NightKillClient";
        }

        public String getWolfkillman() {
            return wolfkillman;
        }

        public void setWolfkillman(String wolfkillman) {
            this.wolfkillman = wolfkillman;
        }

        public String getWitchkillman() {
            return witchkillman;
        }

        public void setWitchkillman(String witchkillman) {
            this.witchkillman = witchkillman;
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            return "NightKillClient{" +
                    "wolfkillman='" + wolfkillman + '\'' +
                    ", witchkillman='" + witchkillman + '\'' +
                    '}';
        }
    }

    public static class YanShiClient extends ReadCommand{

        /**
         * First of two strings, followed by a four-byte int.
         */
        private String  userid;

        private String toUserId;


        private int  seconds;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public YanShiClient(ByteBuf in) {
            super(in);
        }

        @Override
        public int getType() {
            // Type 225.
            return 225;
        }

        @Override
        public void readImpl() {
            // Two strings then seconds as a four-byte int.
            setUserid(readStr());
            setToUserId(readStr());
            setSeconds(readInt());
            AppLog.i(TAG, "协议号: " + getType() + " 内容 ：" + this.toString());
        }

        @Override
        public String getName() {
            return "YanShiKa";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String toString() {
            // Joins the three values with semicolons, e.g. ids "a" and "b" with 30 seconds print
            // "YanShiKa={a;b;30}".
            return "YanShiKa={" +
                    getUserid() +
                    ";" +getToUserId() +
                    ";" +getSeconds() +
                    '}';
        }
    }

}
