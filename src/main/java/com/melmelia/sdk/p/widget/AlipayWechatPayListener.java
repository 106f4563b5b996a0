package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.listener.NoDoubleClickListener;

class AlipayWechatPayListener extends NoDoubleClickListener {

    final VerifyMethodDialog dialog;

    AlipayWechatPayListener(VerifyMethodDialog verifyMethodDialog) {
        dialog = verifyMethodDialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        // Status 0 uses ALIPAY (sends 2), and status 1 uses WECHAT (sends 4). Any other status
        // reuses the previous payType.
        if (dialog.status == 0) {
            dialog.payType = VerifyMethodDialog.ALIPAY;
        } else if (dialog.status == 1) {
            dialog.payType = VerifyMethodDialog.WECHAT;
        }
        dialog.pay(dialog.payTypeArray[dialog.payType]);
    }
}
