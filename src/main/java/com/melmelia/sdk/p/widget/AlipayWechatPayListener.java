package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.listener.NoDoubleClickListener;

class AlipayWechatPayListener extends NoDoubleClickListener {

 final VerifyMethodDialog adapter;

 AlipayWechatPayListener(VerifyMethodDialog verifyMethodDialog) {
     adapter = verifyMethodDialog;
 }

    @Override
    protected void onNoDoubleClick(View v) {
        // Status 0 uses index 0 (sends 2), and status 1 uses index 2 (sends 4). Any other status
        // reuses the previous payType.
        if (adapter.status == 0) {
            adapter.payType = 0;
        } else if (adapter.status == 1) {
            adapter.payType = 2;
        }
        VerifyMethodDialog verifyMethodDialog = adapter;
        adapter.pay(verifyMethodDialog.payTypeArray[verifyMethodDialog.payType]);
    }
}
