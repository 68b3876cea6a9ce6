package com.zenvilia.myrecharge;

/**
 * An immutable record of one transaction row. The constructor fixes five strings (id, mobile,
 * date, amount/status and request id), and getters only read them back.
 */
public class LastTraxItem {

	private final String transactionId, mobile, date, amountStatus, requestId;

	public LastTraxItem(String transactionId, String mobile, String date,
			String amountStatus, String requestId) {
		this.transactionId = transactionId;
		this.mobile = mobile;
		this.date = date;
		this.amountStatus = amountStatus;
		this.requestId = requestId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDate() {
		return date;
	}

	public String getAmountStatus() {
		return amountStatus;
	}

	public String getRequestId() {
		return requestId;
	}

}
