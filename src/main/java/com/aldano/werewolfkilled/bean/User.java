/*
 * Holds one player's seat state in a room, filled field by field, by copying another User, or from
 * an InputBuilder.SyncUserCommandClient message through set. It implements Parcelable:
 * writeToParcel writes eleven fields, and the Parcel constructor, called by CREATOR, reads them
 * back in the same order. Other fields are not written, so a copy rebuilt from a Parcel holds
 * their default values. These include the police, handle, speaking and blue flags, exp, integral,
 * the gold values and headbox.
 */
package com.aldano.werewolfkilled.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldano.werewolfkilled.kernel.InputBuilder;

public class User implements Parcelable {

    private String uid;// 用户id

    /**
     * 用户昵称
     */
    private String nickname;

    /**
     * 头像
     */
    private String headpicthumb;

    private byte gender;// 性别（0：男；1：女）
    private byte location;  // 位置
    private byte career;// 身份（见WwkSys中LOFFICIAL系列）
    private byte state;// 状态0准备，1未准备
    private byte lifeValue; // 剩余血量
    private byte skllAntidote;// 解药
    private byte skllPoison;// 毒药

    /**
     * headbox is reached only through its getter and setter; it is neither parceled nor copied by
     * the copy constructor or by set.
     */
    private String headbox;

    /**
     * 是否持有
     */
    private boolean isHandle;

    /**
     * 是否是警长
     */
    private boolean isPolice;


    /**
     * 是否轮到此人发言
     */
    private boolean isSpeakNow;
    public boolean isSpeakNow() {
        return isSpeakNow;
    }

    public void setSpeakNow(boolean isSpeakNow) {
        this.isSpeakNow = isSpeakNow;
    }

    /**
     * Sets only the id; every other field keeps its Java default (null, 0 or false) until a setter
     * or set fills it.
     */
    public User(String uid){
        this.uid = uid;
    }

    /**
     * score is the one int in the Parcel, written and read last, but the copy constructor and set
     * leave it untouched.
     */
    private int score;

    /**
     * Leaves every field at its default, for callers that fill a User through setters.
     */
    public User(){}
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public boolean isPolice() {
        return isPolice;
    }

    public void setPolice(boolean police) {
        isPolice = police;
    }

    public boolean isHandle() {
        return isHandle;
    }

    public void setHandle(boolean handle) {
        isHandle = handle;
    }

    /**
     * Copies ten fields through the setters; score, the four flags, exp, creditintegral, integral,
     * shorName, goldStatus, goldNum and headbox keep their defaults in the new object. A null user
     * throws NullPointerException on the first getter.
     */
    public User(User user){
        this.setUid(user.getUid());
        this.setNickname(user.getNickname());
        this.setHeadpicthumb(user.getHeadpicthumb());
        this.setGender(user.getGender());
        this.setLocation(user.getLocation());
        this.setCareer(user.getCareer());
        this.setState(user.getState());
        this.setLifeValue(user.getLifeValue());
        this.setSkllAntidote(user.getSkllAntidote());
        this.setSkllPoison(user.getSkllPoison());
    }
    /**
     * Overwrites the same ten fields as the copy constructor, in place, so anything holding this
     * object sees the new values; score, the flags and the other unlisted fields keep what they
     * had before the call.
     */
    public void set(InputBuilder.SyncUserCommandClient user){
        this.setUid(user.getUid());
        this.setNickname(user.getNickname());
        this.setHeadpicthumb(user.getHeadpicthumb());
        this.setGender(user.getGender());
        this.setLocation(user.getLocation());
        this.setCareer(user.getCareer());
        this.setState(user.getState());
        this.setLifeValue(user.getLifeValue());
        this.setSkllAntidote(user.getSkllAntidote());
        this.setSkllPoison(user.getSkllPoison());
    }
    /**
     * Reads in exactly the order writeToParcel writes: three strings, seven bytes, then one int.
     * Changing the order or the set of fields in only one of the two methods shifts every later
     * read and gives wrong values.
     */
    public User(Parcel parcel) {
        uid = parcel.readString();
        nickname = parcel.readString();
        headpicthumb = parcel.readString();
        gender = parcel.readByte();
        location = parcel.readByte();
        career = parcel.readByte();
        state = parcel.readByte();
        lifeValue = parcel.readByte();
        skllAntidote = parcel.readByte();
        skllPoison = parcel.readByte();
        score = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR flag is
        // not needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; this sequence is the format the Parcel constructor reads back.
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(headpicthumb);
        dest.writeByte(gender);
        dest.writeByte(location);
        dest.writeByte(career);
        dest.writeByte(state);
        dest.writeByte(lifeValue);
        dest.writeByte(skllAntidote);
        dest.writeByte(skllPoison);
        dest.writeInt(score);
    }
    public byte getCareer() {
        return career;
    }

    public void setCareer(byte career) {
        this.career = career;
    }

    /**
     * Android finds this public static field by its exact name CREATOR when rebuilding Users from
     * a Parcel, so it cannot be renamed.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {

        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }

    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public byte getGender() {
        return gender;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public String getHeadpicthumb() {
        return headpicthumb;
    }

    public void setHeadpicthumb(String headpicthumb) {
        this.headpicthumb = headpicthumb;
    }


    public byte getLifeValue() {
        return lifeValue;
    }

    public void setLifeValue(byte lifeValue) {
        this.lifeValue = lifeValue;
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

    public boolean isBlue() {
        return isBlue;
    }

    public void setBlue(boolean blue) {
        isBlue = blue;
    }

    /**
     * 是否是蓝队
     */
    private boolean isBlue;

    @Override
    public String toString() {
        // Prints most fields but not shorName, goldStatus, goldNum or isBlue; headbox is printed
        // without the quotes the other strings get.
        return "User{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headpicthumb='" + headpicthumb + '\'' +
                ", gender=" + gender +
                ", location=" + location +
                ", career=" + career +
                ", state=" + state +
                ", lifeValue=" + lifeValue +
                ", skllAntidote=" + skllAntidote +
                ", skllPoison=" + skllPoison +
                ", isHandle=" + isHandle +
                ", isPolice=" + isPolice +
                ", isSpeakNow=" + isSpeakNow +
                ", score=" + score +
                ", exp=" + exp +
                ", creditintegral=" + creditintegral +
                ", integral=" + integral +
                ", headbox=" + headbox +
                '}';
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * exp, creditintegral and integral appear in toString but are neither parceled nor copied.
     */
    private int exp;
    private int creditintegral; // 征信积分

    private int integral;  //积分

    public String getShorName() {
        return shorName;
    }

    public void setShorName(String shorName) {
        this.shorName = shorName;
    }

    private String shorName;
    public int getGoldStatus() {
        return goldStatus;
    }

    public void setGoldStatus(int goldStatus) {
        this.goldStatus = goldStatus;
    }

    private int goldStatus;

    public String getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * goldNum is a String while goldStatus is an int, so any numeric use of goldNum needs parsing
     * first.
     */
    private String goldNum;

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getCreditintegral() {
        return creditintegral;
    }

    public void setCreditintegral(int creditintegral) {
        this.creditintegral = creditintegral;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getHeadbox() {
        return headbox;
    }

    public void setHeadbox(String headbox) {
        this.headbox = headbox;
    }
}
