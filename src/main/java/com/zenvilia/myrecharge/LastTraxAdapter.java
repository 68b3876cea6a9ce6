package com.zenvilia.myrecharge;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LastTraxAdapter extends ArrayAdapter {
    Context context;
    ArrayList items;

    public LastTraxAdapter(Context context, int textViewResourceId,
            ArrayList objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder rp = new RechargeViewHolder();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rowlasttrax, parent, false);

        rp.labelFirst = (TextView) view.findViewById(R.id.lblLastMobile);
        rp.labelSecond = (TextView) view.findViewById(R.id.lblLastAmount);
        rp.labelFourth = (TextView) view.findViewById(R.id.lblLastStatus);
        rp.labelThird = (TextView) view.findViewById(R.id.lblLastDate);
        rp.labelFifth = (TextView) view.findViewById(R.id.lblLastTrxId);
        rp.labelSixth = (TextView) view.findViewById(R.id.lblLastReqId);

        view.setTag(rp);

        LastTraxItem item = (LastTraxItem) items.get(position);

        if (item != null) {
            List splitItems = Arrays.asList(item.getAmountStatus().split("\\s*-\\s*"));
            String str = "";
            String status = "";
            for (int i = 0; i < splitItems.size(); i++) {
                if (i == 0)
                    str = (String) splitItems.get(i);

                if (i == 1)
                    status = (String) splitItems.get(i);

            }

            rp.labelFirst.setText(item.getMobile());
            rp.labelSecond.setText(str + " - ");
            rp.labelFourth.setText(status);
            rp.labelThird.setText(item.getDate());
            rp.labelFifth.setText(item.getTransactionId());
            rp.labelSixth.setText(item.getRequestId());

            if (status.equals("FAILED")) {
                rp.labelFourth.setTextColor(Color.rgb(240, 44, 14));
            } else if (status.equals("SUCCESS")) {
                rp.labelFourth.setTextColor(Color.rgb(44, 139, 14));
            } else {
                rp.labelFourth.setTextColor(Color.rgb(77, 14, 240));
            }

        }

        return view;
    }
}
