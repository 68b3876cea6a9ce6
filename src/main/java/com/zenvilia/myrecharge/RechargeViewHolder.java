/*
 * Groups the six TextView labels of one recharge row in one object.
 */
package com.zenvilia.myrecharge;

import android.widget.TextView;

public class RechargeViewHolder {
	TextView mobileLabel, amountLabel, dateLabel, statusLabel, transactionIdLabel, requestIdLabel;
}
