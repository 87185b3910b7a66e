package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK's order, as its pay events carry it.
 */
public class OrderInfo {
    private final String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
