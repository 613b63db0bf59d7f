/*
 * Pairs a UserInfo and a UserRecordInfo as two independent fields, each null until its own setter
 * runs.
 */
package com.aldano.werewolfkilled.bean;

public class CenterBase {
	private UserInfo center;
	private UserRecordInfo record;

	public UserInfo getCenter() {
		return center;
	}

	public void setCenter(UserInfo center) {
		this.center = center;
	}

	public UserRecordInfo getRecord() {
		return record;
	}

	public void setRecord(UserRecordInfo record) {
		this.record = record;
	}

}
