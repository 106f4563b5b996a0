/*
 * Closes the dialog when the close image is clicked, through the dialog's own dismiss, which also
 * pauses the banner scrolling.
 */
package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.listener.NoDoubleClickListener;

class CloseClickListener extends NoDoubleClickListener {

    final VerifyMethodDialog dialog;

    CloseClickListener(VerifyMethodDialog verifyMethodDialog) {
        dialog = verifyMethodDialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        dialog.dismiss();
    }
}
