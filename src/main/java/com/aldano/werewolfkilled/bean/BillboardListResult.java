/*
 * Wraps one list of BillboardBase entries, kept by reference and null until setRankList runs.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

public class BillboardListResult {

	private List<BillboardBase> rankList;

	public List<BillboardBase> getRankList() {
		return rankList;
	}

	public void setRankList(List<BillboardBase> rankList) {
		this.rankList = rankList;
	}

}
