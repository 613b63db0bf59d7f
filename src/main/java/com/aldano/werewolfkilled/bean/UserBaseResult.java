/*
 * Adds a UserBase result, null until set, to the shared BaseResultInfo response.
 */
package com.aldano.werewolfkilled.bean;

public class UserBaseResult extends BaseResultInfo {
	private UserBase result;

	public UserBase getResult() {
		return result;
	}

	public void setResult(UserBase result) {
		this.result = result;
	}
}
