/*
 * Holds one bound card's details, and treats two beans as equal exactly when their bindid values
 * match, with two nulls counting as a match.
 */
package com.fentenix.alpha.interfaces.network.protocol.response;

public class PaySchemaBean {
	public String bindid;
	public String bankname;
	public String lastno;
	public String msisdn;
	public Integer ifentrustpay;
	public String cardtype;

	/**
	 * Hashes only bindid, in line with equals, so beans that differ only in other fields count as
	 * duplicates in a HashSet or HashMap.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bindid == null) ? 0 : bindid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PaySchemaBean other = (PaySchemaBean) obj;
		if (bindid == null) {
			if (other.bindid != null)
				return false;
		} else if (!bindid.equals(other.bindid))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PaySchemaBean [bindid=" + bindid + ", bankname=" + bankname + ", lastno=" + lastno + ", msisdn="
				+ msisdn + ", ifentrustpay=" + ifentrustpay + ", cardtype=" + cardtype + "]";
	}

}
