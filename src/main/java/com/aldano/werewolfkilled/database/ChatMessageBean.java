/*
 * OrmLite entity for the MESSAGE table, holding one chat message stored locally. The parsing
 * constructor takes the JSON in extra, maps it to MsgBodyBean and copies its fields in, adding the
 * owner's ID and nickname from the application. update copies the display fields from another bean
 * into an existing row object. extra has no column, so it stays in memory only, while
 * invitationDesc is stored as a serialized blob.
 */
package com.aldano.werewolfkilled.database;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.InvitationDesc;
import com.aldano.werewolfkilled.util.common.GsonUtils;

import java.io.Serializable;

@DatabaseTable(tableName = "MESSAGE")
public class ChatMessageBean implements Serializable {

	/**
	 * Assigned by OrmLite on insert; it stays 0 on objects not yet saved.
	 */
	@DatabaseField(generatedId = true)
	protected int _id;

	/**
	 * ID of the local account that owns the row; the parsing constructor fills it from the
	 * application's user profile.
	 */
	@DatabaseField
	private long userID = 0;

	/**
	 * Stored as a string; the parsing constructor always sets "0".
	 */
	@DatabaseField
	private String isSend;

	@DatabaseField
	private String msgId = "";

	@DatabaseField
	private String uid = "";

	@DatabaseField
	private String nickName = "";

	@DatabaseField
	private String headimage = "";

	@DatabaseField
	private int gender = 0;

	@DatabaseField
	private String level;

	@DatabaseField
	private String msg;

	@DatabaseField
	private long sendtime;

	@DatabaseField
	private int relation;

	@DatabaseField
	private int gid;

	@DatabaseField
	private int msgType;

	@DatabaseField
	private String dstNickname;

	/**
	 * Defaults to 4; in this class it changes only through setStatus.
	 */
	@DatabaseField
	private byte status = 4;

	@DatabaseField
	private int crownlv;

	@DatabaseField
	private String headbox;

	@DatabaseField
	private int integral;

	/**
	 * Stored with Java serialization as bytes, so InvitationDesc must be Serializable, and changes
	 * to its class can stop old rows from being read.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private InvitationDesc invitationDesc;

	/**
	 * Has no DatabaseField, so it is not written to the table, though Java serialization of the
	 * bean still includes it.
	 */
	private String extra;


	public ChatMessageBean() {
	}

	/**
	 * Sets uid, msgId, type and time from the arguments, then overwrites all four with values
	 * parsed from extra. In effect only extra and the current user's ID come from outside.
	 */
	public ChatMessageBean(byte type,String uid,String msgId,long time,String extra) {
		setUid(uid);
		setMsgId(msgId);
		setMsgType(type);
		setSendtime(time);
		setExtra(extra);
		setUserID(WereWolfKilledApplication.getApp().getUserProfile().getUserID());
		MsgBodyBean msgBodyBean= GsonUtils.json2Bean(extra, MsgBodyBean.class);
		// Level and msgId are turned into strings by appending "", e.g. level 5 is stored as "5".
		setLevel(msgBodyBean.getLevel()+"");
		setUid(msgBodyBean.getUid());
		setMsgId(msgBodyBean.getMsgId()+"");
		setMsg(msgBodyBean.getMsg());
		setSendtime(msgBodyBean.getSendtime());
		setMsgType(msgBodyBean.getMsgType());
		setGender(msgBodyBean.getGender());
		setHeadimage(msgBodyBean.getHeadimage());
		setHeadbox(msgBodyBean.getHeadbox());
		// A team short name is joined before the nickname, e.g. "ABC" and "Tom" give "ABC&Tom".
		if (!TextUtils.isEmpty(msgBodyBean.getTeamShortName())) {
			setNickName(msgBodyBean.getTeamShortName() + "&" + msgBodyBean.getNickName());
		} else {
			setNickName(msgBodyBean.getNickName());
		}
		setRelation(msgBodyBean.getRelation());
		// dstNickname is the local user's nickname, the receiving side of this message.
		setDstNickname(WereWolfKilledApplication.getmUserBase().getNickname());
		setIsSend("0");
		setCrownlv(msgBodyBean.getCrownlv());
		setIntegral(msgBodyBean.getIntegral());
		setInvitationDesc(msgBodyBean.getInvitationDesc());
	}

	public String getIsSend() {
		return isSend;
	}

	public void setIsSend(String isSend) {
		this.isSend = isSend;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Copies only the message and display fields. userID, _id, status, gid, isSend, headbox,
	 * crownlv, integral, invitationDesc and extra keep their current values.
	 */
	public void update(ChatMessageBean bean){

		setUid(bean.getUid());
		setMsgId(bean.getMsgId());
		setMsg(bean.getMsg());
		setSendtime(bean.getSendtime());
		setMsgType(bean.getMsgType());
		setGender(bean.getGender());
		setHeadimage(bean.getHeadimage());
		setNickName(bean.getNickName());
		setRelation(bean.getRelation());
		// Appending "" turns a null level into the string "null".
		setLevel(bean.getLevel()+"");
		setDstNickname(bean.getDstNickname());
	}

	public int getCrownlv() {
		return crownlv;
	}

	public void setCrownlv(int crownlv) {
		this.crownlv = crownlv;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public InvitationDesc getInvitationDesc() {
		return invitationDesc;
	}

	public void setInvitationDesc(InvitationDesc invitationDesc) {
		this.invitationDesc = invitationDesc;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getSendtime() {
		return sendtime;
	}

	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getDstNickname() {
		return dstNickname;
	}

	public void setDstNickname(String dstNickname) {
		this.dstNickname = dstNickname;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getHeadbox() {
		return headbox;
	}

	public void setHeadbox(String headbox) {
		this.headbox = headbox;
	}

	@Override
	public String toString() {
		return "ChatMessageBean{" +
				"_id=" + _id +
				", userID=" + userID +
				", msgId=" + msgId +
				", uid='" + uid + '\'' +
				", nickName='" + nickName + '\'' +
				", headimage='" + headimage + '\'' +
				", gender=" + gender +
				", msg='" + msg + '\'' +
				", sendtime=" + sendtime +
				", relation=" + relation +
				", gid=" + gid +
				", msgType=" + msgType +
				", dstNickname='" + dstNickname + '\'' +
				", status=" + status +
				", headbox=" +headbox + '}';
	}
}
