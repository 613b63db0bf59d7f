/*
 * Holds one user's profile, level, currency, social and team data as a plain bean that Android can
 * pass between components through a Parcel. writeToParcel flattens the fields into the parcel in a
 * fixed sequence. The Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two lists form the wire format and must change together. Every field also has a
 * plain getter and setter that store values without checks or derived results.
 */
package com.aldano.werewolfkilled.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    /**
     * Leaves strings null, numbers zero and hasTeam false; such an instance still parcels, since
     * Parcel.writeString accepts null and readString hands null back.
     */
    public UserInfo(){

    }
    private String album; // 是否助阵状态

    private String background; // 背景

    private String city; // 城市

    private int gender; // 性别 0:男，1 女

    private int creditIntegral; // 征信积分值

    /**
     * 头像框
     * @return
     */
    public String getHeadbox() {
        return headbox;
    }

    public void setHeadbox(String headbox) {
        this.headbox = headbox;
    }

    /**
     * Declared below its accessors; where a field sits in the source has no effect on the parcel
     * layout, which only the write and read sequences fix.
     */
    private String headbox; // 头像框

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. A Parcel keeps no field names,
     * only raw values in order, so each read must match the type and position of its write.
     * Reading an int where a long was written, or dropping one read, shifts every later value and
     * fills the wrong fields.
     */
    public UserInfo(Parcel parcel){
        album = parcel.readString();
        background = parcel.readString();
        city = parcel.readString();
        gender = parcel.readInt();
        creditIntegral = parcel.readInt();
        headpic = parcel.readString();
        creditIntegralDesc = parcel.readString();
        headpicthumb = parcel.readString();
        nickname = parcel.readString();
        seat = parcel.readString();
        signature = parcel.readString();
        uid = parcel.readString();

        // exp and maxexp are read as longs, while crownexp, the crown counterpart, is an int; the
        // read width must follow the field type, not the name pattern.
        exp= parcel.readLong();
        maxexp = parcel.readLong();
        lv = parcel.readInt();
        crownexp = parcel.readInt();
        crownlv = parcel.readInt();
        diamond = parcel.readLong();
        goldnum = parcel.readLong();
        teamCoin = parcel.readLong();

        // integral is a long although defeatnum and victorynum around it are ints, so this group
        // mixes widths and each call must match writeToParcel.
        integral = parcel.readLong();
        defeatnum = parcel.readInt();
        relation = parcel.readInt();
        victorynum = parcel.readInt();
        title = parcel.readString();

        headbox  = parcel.readString();
        // hasTeam travels as a single byte; any nonzero byte reads as true, which matches the 1 or
        // 0 that writeToParcel writes.
        hasTeam = parcel.readByte() != 0;
        teamId = parcel.readString();
        teamShortName = parcel.readString();
        luckId = parcel.readString();
        birthday = parcel.readString();
        binddiamond = parcel.readLong();
        fansTotal = parcel.readLong();
        followsTotal = parcel.readLong();
        achievementNum = parcel.readLong();
        charmNum = parcel.readLong();
        // charmNumAvailable is the last slot in the layout; a new field added after it in both
        // methods leaves every earlier slot where it was.
        charmNumAvailable = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(album);
        dest.writeString(background);
        dest.writeString(city);
        dest.writeInt(gender);
        dest.writeInt(creditIntegral);
        dest.writeString(headpic);
        dest.writeString(creditIntegralDesc);
        dest.writeString(headpicthumb);
        dest.writeString(nickname);
        dest.writeString(seat);
        dest.writeString(signature);
        dest.writeString(uid);

        // teamCoin closes this group after goldnum, though its field is declared far from the
        // other currency fields.
        dest.writeLong(exp);
        dest.writeLong(maxexp);
        dest.writeInt(lv);
        dest.writeInt(crownexp);
        dest.writeInt(crownlv);
        dest.writeLong(diamond);
        dest.writeLong(goldnum);
        dest.writeLong(teamCoin);

        dest.writeLong(integral);
        dest.writeInt(defeatnum);
        dest.writeInt(relation);
        dest.writeInt(victorynum);
        dest.writeString(title);

        dest.writeString(headbox);
        // Goes through the getter rather than the field; both give the same value because
        // isHasTeam only returns hasTeam. Booleans are sent as one byte, 1 for true.
        dest.writeByte((byte) (isHasTeam() ? 1 : 0));
        dest.writeString(teamId);
        dest.writeString(teamShortName);
        dest.writeString(luckId);
        dest.writeString(birthday);
        dest.writeLong(binddiamond);
        dest.writeLong(fansTotal);
        dest.writeLong(followsTotal);
        dest.writeLong(achievementNum);
        dest.writeLong(charmNum);
        dest.writeLong(charmNumAvailable);

    }

    /**
     * The Parcelable contract needs this public static CREATOR; the framework calls
     * createFromParcel to rebuild an instance and newArray when reading typed arrays.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {

        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new UserInfo[size];
        }
    };
    public String getTeamShortName() {
        return teamShortName;
    }

    public void setTeamShortName(String teamShortName) {
        this.teamShortName = teamShortName;
    }

    private String teamShortName;
    public long getTeamCoin() {
        return teamCoin;
    }

    public void setTeamCoin(long teamCoin) {
        this.teamCoin = teamCoin;
    }

    private long teamCoin;
    public boolean isHasTeam() {
        return hasTeam;
    }

    public void setHasTeam(boolean hasTeam) {
        this.hasTeam = hasTeam;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    private boolean hasTeam;
    /**
     * hasTeam is stored apart from teamId; nothing here sets one from the other, so an instance
     * can hold hasTeam false beside a non-null teamId.
     */
    private String teamId; //社团id

    @Override
    public String toString() {
        // Builds a debug string whose field order follows neither the declarations nor the parcel,
        // so it cannot be used to check the parcel layout. Most string fields are wrapped in
        // single quotes, but teamId and teamShortName are not, so their null prints without
        // quotes.
        return "UserInfo{" +
                "headbox='" + headbox + '\'' +
                ", album='" + album + '\'' +
                ", background='" + background + '\'' +
                ", city='" + city + '\'' +
                ", gender=" + gender +
                ", creditIntegral=" + creditIntegral +
                ", headpic='" + headpic + '\'' +
                ", headpicthumb='" + headpicthumb + '\'' +
                ", creditIntegralDesc='" + creditIntegralDesc + '\'' +
                ", nickname='" + nickname + '\'' +
                ", seat='" + seat + '\'' +
                ", signature='" + signature + '\'' +
                ", uid='" + uid + '\'' +
                ", luckId='" + luckId + '\'' +
                ", relation=" + relation +
                ", exp=" + exp +
                ", maxexp=" + maxexp +
                ", lv=" + lv +
                ", diamond=" + diamond +
                ", integral=" + integral +
                ", crownexp=" + crownexp +
                ", crownlv=" + crownlv +
                ", defeatnum=" + defeatnum +
                ", victorynum=" + victorynum +
                ", title='" + title + '\'' +
                ", birthday='" + birthday + '\'' +
                ", binddiamond=" + binddiamond +
                ", goldnum=" + goldnum +
                ", fansTotal=" + fansTotal +
                ", followsTotal=" + followsTotal +
                ", achievementNum=" + achievementNum +
                ", charmNum=" + charmNum +
                ", charmNumAvailable=" + charmNumAvailable +
                ", hasTeam=" + hasTeam +
                ", teamId=" + teamId +
                ", teamShortName=" + teamShortName +
                '}';
    }

    /**
     * headpic and headpicthumb are separate values; the setters never derive one from the other.
     */
    private String headpic; // 大头像

    public String getCreditIntegralDesc() {
        return creditIntegralDesc;
    }

    public void setCreditIntegralDesc(String creditIntegralDesc) {
        this.creditIntegralDesc = creditIntegralDesc;
    }

    private String headpicthumb; // 小头像

    /**
     * Kept beside creditIntegral but stored and parceled apart from it; setting the number does
     * not change this description.
     */
    private String creditIntegralDesc; // 征信积分描述

    private String nickname; // 昵称

    private String seat; // 国籍

    private String signature; // 签名

    private String uid; // uid

    public int getCreditIntegral() {
        return creditIntegral;
    }

    public void setCreditIntegral(int creditIntegral) {
        this.creditIntegral = creditIntegral;
    }

    private String luckId; // 六一ID

    private int relation; // 关注关系

    /**
     * exp is a long here while crownexp is an int, so the two level-progress pairs take different
     * widths in the parcel.
     */
    private long exp; //  累加到lv级的心血值

    private long maxexp;// 到下一级的等级值

    private int lv; // 主播等级

    private long diamond; // 钻石数量

    private long integral; //主播积分

    /**
     * crownexp and crownlv are both ints and are written right after lv, before diamond.
     */
    private int crownexp;//  累加到crownlv级的爵位值

    private long fansTotal;// 粉丝数目

    private long followsTotal;// 关注的数目

    private long achievementNum;// 成就值

    private long charmNum;//魅力值

    /**
     * charmNumAvailable is an independent long; no code here keeps it at or below charmNum.
     */
    private long charmNumAvailable;// 可兑换钻石的魅力值

    private int crownlv;// 爵位等级

    /**
     * defeatnum and victorynum are not adjacent in the parcel: relation is written between them.
     */
    private int defeatnum; // 战败

    public int getDefeatnum() {
        return defeatnum;
    }

    public void setDefeatnum(int defeatnum) {
        this.defeatnum = defeatnum;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /***
     * 是否是助阵状态
     * @return
     */
    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getHeadpicthumb() {
        return headpicthumb;
    }

    public void setHeadpicthumb(String headpicthumb) {
        this.headpicthumb = headpicthumb;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLuckId() {
        return luckId;
    }

    public void setLuckId(String luckId) {
        this.luckId = luckId;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public long getMaxexp() {
        return maxexp;
    }

    public void setMaxexp(long maxexp) {
        this.maxexp = maxexp;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public long getIntegral() {
        return integral;
    }

    public void setIntegral(long integral) {
        this.integral = integral;
    }

    public int getCrownexp() {
        return crownexp;
    }

    public void setCrownexp(int crownexp) {
        this.crownexp = crownexp;
    }

    public int getCrownlv() {
        return crownlv;
    }

    public void setCrownlv(int crownlv) {
        this.crownlv = crownlv;
    }

    public long getBinddiamond() {
        return binddiamond;
    }

    public void setBinddiamond(long binddiamond) {
        this.binddiamond = binddiamond;
    }

    /**
     * binddiamond is a separate long from diamond and sits in a later parcel group, after
     * birthday.
     */
    private long binddiamond; // 绑定钻石数量

    private long goldnum; // 金币数量

    public long getGoldnum() {
        return goldnum;
    }

    public void setGoldnum(long goldnum) {
        this.goldnum = goldnum;
    }

    public long getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(long fansTotal) {
        this.fansTotal = fansTotal;
    }

    public long getFollowsTotal() {
        return followsTotal;
    }

    public void setFollowsTotal(long followsTotal) {
        this.followsTotal = followsTotal;
    }

    public long getAchievementNum() {
        return achievementNum;
    }

    public void setAchievementNum(long achievementNum) {
        this.achievementNum = achievementNum;
    }

    public long getCharmNum() {
        return charmNum;
    }

    public void setCharmNum(long charmNum) {
        this.charmNum = charmNum;
    }

    public long getCharmNumAvailable() {
        return charmNumAvailable;
    }

    public void setCharmNumAvailable(long charmNumAvailable) {
        this.charmNumAvailable = charmNumAvailable;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * birthday is kept as a String, so no date parsing or validation happens on set or when read
     * from the parcel.
     */
    private String birthday; // 生日

    public int getVictorynum() {
        return victorynum;
    }

    public void setVictorynum(int victorynum) {
        this.victorynum = victorynum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * victorynum has no inline note; it is an int read in the third group, between relation and
     * title.
     */
    private int victorynum;

    /**
     * title is a String on the wire too, read last in the third group, just before headbox.
     */
    private String title;

}
