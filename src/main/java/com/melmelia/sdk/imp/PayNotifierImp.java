/*
 * Turns the channel SDK's payment callbacks into calls on the game's pay notifier. A success is
 * matched by its cp order id against an order held in OrderManager. The game then gets back the
 * order id and extras stored there, not the extras the channel passed. Cancel and failure forward
 * the id unchanged.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.notifier.PayNotifier;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.log.LogUtil;
import com.melmelia.sdk.manager.OrderManager;

public class PayNotifierImp implements PayNotifier {
    public static String TAG = "SuperSYSDK";
    @Override
    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
        // the messages are built but never printed
        LogUtil.info();
        "sdkOrderID: ".concat(String.valueOf(sdkOrderID));
        LogUtil.info();
        "cpOrderID: ".concat(String.valueOf(cpOrderID));
        LogUtil.info();

        // With no notifier set, the order stays in OrderManager. With no matching order, nothing
        // is reported and nothing is removed.
        if (SuperSYSDK.getInstance().getPayNotifier() != null) {
            OrderInfo orderInfo = OrderManager.getInstance().getOrderInfo(cpOrderID);
            if (orderInfo != null) {
                SuperSYSDK.getInstance().getPayNotifier().onSuccess(sdkOrderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                // The order is removed only after the notifier returns. A second success for the
                // same id then finds no order and is not reported again.
                OrderManager.getInstance().removeOrder(cpOrderID);
            }
        }
    }

    @Override
    public void onCancel(String cpOrderID) {
        LogUtil.error();
        "cpOrderID: ".concat(String.valueOf(cpOrderID));
        LogUtil.error();

        if (SuperSYSDK.getInstance().getPayNotifier() != null) {
            SuperSYSDK.getInstance().getPayNotifier().onCancel(cpOrderID);
        }
    }

    @Override
    public void onFailed(String cpOrderID, String error, String msg) {
        LogUtil.error();
        "cpOrderID: ".concat(String.valueOf(cpOrderID));
        LogUtil.error();

        if (SuperSYSDK.getInstance().getPayNotifier() != null) {
            SuperSYSDK.getInstance().getPayNotifier().onFailed(cpOrderID, error, msg);
        }
    }
}
