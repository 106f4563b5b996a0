/*
 * Immutable order values, set once in the constructor. PayRequestUtils sends them as the orderId,
 * amount and roleName query parameters; amount is text and goes out as given. toString writes all
 * three for logs.
 */
package com.melmelia.sdk.p.entity;

/**
 * The order that the pay dialog shows and sends to the pay server.
 */
public class PayParameter {
    private final String orderId;
    private final String amount;
    private final String roleName;

    public PayParameter(String orderId, String amount, String roleName) {
        this.orderId = orderId;
        this.amount = amount;
        this.roleName = roleName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getRoleName() {
        return roleName;
    }

    @Override
    public String toString() {
        return "PayParameter{orderId=" + orderId + ", amount=" + amount + ", roleName=" + roleName + "}";
    }
}
