/*
 * Dialog button handler that only closes the dialog; onClick does not use the stored activity.
 */
package com.zenvilia.myrecharge;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    DismissClickListener(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
