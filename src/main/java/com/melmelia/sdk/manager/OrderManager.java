/*
 * One in-memory map from cpOrderID to OrderInfo, filled by SuperSYSDK.pay. A repeated id replaces
 * the earlier order, an unknown or removed id gives null, and nothing outlives the process.
 */
package com.melmelia.sdk.manager;

import com.melmelia.sdk.data.OrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The orders that are being paid, by cpOrderID.
 */
public class OrderManager {
    private static final OrderManager instance = new OrderManager();
    private final Map<String, OrderInfo> orders = new HashMap<>();

    public static OrderManager getInstance() {
        return instance;
    }

    public void addOrder(OrderInfo orderInfo) {
        orders.put(orderInfo.getCpOrderID(), orderInfo);
    }

    public OrderInfo getOrderInfo(String cpOrderID) {
        return orders.get(cpOrderID);
    }

    public void removeOrder(String cpOrderID) {
        orders.remove(cpOrderID);
    }
}
