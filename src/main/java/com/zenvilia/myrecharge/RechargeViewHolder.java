package com.zenvilia.myrecharge;

import android.widget.TextView;

public class RechargeViewHolder {
	TextView labelFirst,labelSecond,labelThird,labelFourth,labelFifth,labelSixth;
}
