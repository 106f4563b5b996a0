/*
 * Keeps the dialog's payment choice in step with the radio group. The Alipay button sets status 0,
 * and any other checked button sets status 1. The main pay button's label follows the choice, and
 * the pay listeners read status.
 */
package com.melmelia.sdk.p.widget;

import android.widget.RadioGroup;

class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final VerifyMethodDialog dialog;

    CheckedChangeListener(VerifyMethodDialog verifyMethodDialog) {
        dialog = verifyMethodDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The id is looked up by resource name on each change, not cached.
        int id_payment_select_alipay = dialog.resource.getWidgetViewID("id_payment_select_alipay");
        dialog.alipayWechatPayTv.setText(checkedId == id_payment_select_alipay ? "支付宝支付" : "微信支付");
        dialog.status = checkedId == id_payment_select_alipay ? 0 : 1;
    }
}
