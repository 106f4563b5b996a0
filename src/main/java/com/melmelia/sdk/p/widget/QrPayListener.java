package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.listener.NoDoubleClickListener;

class QrPayListener extends NoDoubleClickListener {

    final VerifyMethodDialog dialog;

    QrPayListener(VerifyMethodDialog verifyMethodDialog) {
        dialog = verifyMethodDialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        // For QR payment, status 0 uses ALIPAYQR (sends 1), and status 1 uses WECHATQR (sends 3).
        // Any other status reuses the previous payType.
        if (dialog.status == 0) {
            dialog.payType = VerifyMethodDialog.ALIPAYQR;
        } else if (dialog.status == 1) {
            dialog.payType = VerifyMethodDialog.WECHATQR;
        }
        dialog.pay(dialog.payTypeArray[dialog.payType]);
    }
}
