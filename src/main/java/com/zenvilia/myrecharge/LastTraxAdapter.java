/*
 * Backs a ListView of LastTraxItem rows showing mobile, amount, status, date, transaction id and
 * request id. getView splits the item's combined amount-status text on a hyphen and puts the two
 * parts in separate labels. It colors the status red for FAILED, green for SUCCESS and blue for
 * anything else. Every call inflates a new row, so convertView is not reused, though the holder is
 * still set as the view's tag.
 */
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

public class LastTraxAdapter extends ArrayAdapter<LastTraxItem> {
    Context context;
    /**
     * items refers to the same list given to the ArrayAdapter constructor, and getView reads
     * positions from it directly.
     */
    ArrayList<LastTraxItem> items;

    public LastTraxAdapter(Context context, int textViewResourceId,
            ArrayList<LastTraxItem> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder holder = new RechargeViewHolder();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the row is returned to the ListView to attach rather than
        // added to parent here.
        View view = inflater.inflate(R.layout.rowlasttrax, parent, false);

        holder.mobileLabel = (TextView) view.findViewById(R.id.lblLastMobile);
        holder.amountLabel = (TextView) view.findViewById(R.id.lblLastAmount);
        holder.statusLabel = (TextView) view.findViewById(R.id.lblLastStatus);
        holder.dateLabel = (TextView) view.findViewById(R.id.lblLastDate);
        holder.transactionIdLabel = (TextView) view.findViewById(R.id.lblLastTrxId);
        holder.requestIdLabel = (TextView) view.findViewById(R.id.lblLastReqId);

        view.setTag(holder);

        LastTraxItem item = items.get(position);

        // A null entry is returned as an inflated row with its default label text.
        if (item != null) {
            // The regex splits on a hyphen with any spaces around it, so "100 - SUCCESS" gives
            // ["100","SUCCESS"]. Without a hyphen the status stays empty, and parts after the
            // second are ignored.
            List<String> splitItems = Arrays.asList(item.getAmountStatus().split("\\s*-\\s*"));
            String amount = "";
            String status = "";
            for (int i = 0; i < splitItems.size(); i++) {
                if (i == 0)
                    amount = splitItems.get(i);

                if (i == 1)
                    status = splitItems.get(i);

            }

            holder.mobileLabel.setText(item.getMobile());
            // " - " is put back after the amount so the amount and status labels read as one line.
            holder.amountLabel.setText(amount + " - ");
            holder.statusLabel.setText(status);
            holder.dateLabel.setText(item.getDate());
            holder.transactionIdLabel.setText(item.getTransactionId());
            holder.requestIdLabel.setText(item.getRequestId());

            // The comparison is exact and case-sensitive, so "success" or "FAILED " fall through
            // to the blue color.
            if (status.equals("FAILED")) {
                holder.statusLabel.setTextColor(Color.rgb(240, 44, 14));
            } else if (status.equals("SUCCESS")) {
                holder.statusLabel.setTextColor(Color.rgb(44, 139, 14));
            } else {
                holder.statusLabel.setTextColor(Color.rgb(77, 14, 240));
            }

        }

        return view;
    }
}
