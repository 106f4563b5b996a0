package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.listener.NoDoubleClickListener;

class QrPayListener extends NoDoubleClickListener {

    final VerifyMethodDialog adapter;

    QrPayListener(VerifyMethodDialog verifyMethodDialog) {
        adapter = verifyMethodDialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        VerifyMethodDialog verifyMethodDialog = adapter;
        // For QR payment, status 0 uses index 1 (sends 1), and status 1 uses index 3 (sends 3).
        // Any other status reuses the previous payType.
        if (verifyMethodDialog.status == 0) {
            verifyMethodDialog.payType = 1;
        } else if (verifyMethodDialog.status == 1) {
            verifyMethodDialog.payType = 3;
        }
        VerifyMethodDialog verifyMethodDialog2 = adapter;
        adapter.pay(verifyMethodDialog2.payTypeArray[verifyMethodDialog2.payType]);
    }
}
