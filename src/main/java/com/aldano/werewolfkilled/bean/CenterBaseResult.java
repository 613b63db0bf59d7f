/*
 * Extends BaseResultInfo with one CenterBase payload, null until setResult runs.
 */
package com.aldano.werewolfkilled.bean;

public class CenterBaseResult extends BaseResultInfo {

	private CenterBase result;

	public CenterBase getResult() {
		return result;
	}

	public void setResult(CenterBase result) {
		this.result = result;
	}

}
