/*
 * Extends BaseResultInfo with a single BillboardListResult payload, null until setResult runs.
 */
package com.aldano.werewolfkilled.bean;

public class BillboardResult extends BaseResultInfo {

	private BillboardListResult result;

	public BillboardListResult getResult() {
		return result;
	}

	public void setResult(BillboardListResult result) {
		this.result = result;
	}

}
