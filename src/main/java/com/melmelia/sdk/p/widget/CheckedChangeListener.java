package com.melmelia.sdk.p.widget;

import android.widget.RadioGroup;

class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final VerifyMethodDialog adapter;

    CheckedChangeListener(VerifyMethodDialog verifyMethodDialog) {
        adapter = verifyMethodDialog;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int id_payment_select_alipay = adapter.resource.getWidgetViewID("id_payment_select_alipay");
        VerifyMethodDialog verifyMethodDialog = adapter;
        // Any checked id other than the Alipay button counts as WeChat: status becomes 1 and the
        // button reads 微信支付.
        verifyMethodDialog.alipayWechatPayTv.setText(checkedId == id_payment_select_alipay ? "支付宝支付" : "微信支付");
        verifyMethodDialog.status = checkedId == id_payment_select_alipay ? 0 : 1;
    }
}
