/*
 * Models a currency balance response: the shared BaseResultInfo fields plus result, one
 * CurrencyItem holding five independent long counts.
 */
package com.aldano.werewolfkilled.bean;

public class UserCurrencyResult extends BaseResultInfo {

	private CurrencyItem result;

	public CurrencyItem getResult() {
		return result;
	}

	public void setResult(CurrencyItem result) {
		this.result = result;
	}

	/**
	 * Each count is a long with its own getter and setter and nothing linking them, so a total
	 * such as diamondnum plus binddiamondnum must be summed by the caller; a count never set reads
	 * as 0.
	 */
	public static class CurrencyItem {
		private long goldgiftnum;

		private long teamCoin;

		private long binddiamondnum;

		private long diamondnum;

		private long goldnum;

		public long getGoldgiftnum() {
			return goldgiftnum;
		}

		public void setGoldgiftnum(long goldgiftnum) {
			this.goldgiftnum = goldgiftnum;
		}

		public long getTeamCoin() {
			return teamCoin;
		}

		public void setTeamCoin(long teamCoin) {
			this.teamCoin = teamCoin;
		}

		public long getBinddiamondnum() {
			return binddiamondnum;
		}

		public void setBinddiamondnum(long binddiamondnum) {
			this.binddiamondnum = binddiamondnum;
		}

		public long getDiamondnum() {
			return diamondnum;
		}

		public void setDiamondnum(long diamondnum) {
			this.diamondnum = diamondnum;
		}

		public long getGoldnum() {
			return goldnum;
		}

		public void setGoldnum(long goldnum) {
			this.goldnum = goldnum;
		}

	}
}
