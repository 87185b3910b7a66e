/*
 * Builds the two payment requests: creating an order on uc/order and checking its state on
 * uc/check. Both post through ZwHttpHelper and hand back a UCPayResultBean on the main thread.
 */
package com.fenledor.mobile.net.api;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.ZwHttpHelper;
import com.fenledor.mobile.net.entity.UCPayResultBean;

public class PayImplApi {
    /**
     * Asks the server for an order; its reply carries the order id and the sign for UC pay.
     */
    public static void channelCreateOrder(String sdkToken, String accountId, ZwPayParams payParams,
                                          ZwHttpCallback<UCPayResultBean> callback) {
        // The amount is the price to two decimals, so 6 is sent as 6.00; the product description
        // is not sent, and a null extension is dropped.
        ZwHttpHelper.post("uc/order", UCPayResultBean.class, callback, "sdk_token", sdkToken, "account_id", accountId,
                "game_id", ZwBaseInfo.gGame_id, "cp_order_id", payParams.getOrderID(),
                "amount", String.format("%.2f", payParams.getPrice()), "product_name", payParams.getProductName(),
                "extension", payParams.getExtension());
    }

    /**
     * Asks the server whether the order is paid: code 200 when it is.
     */
    public static void channelCheckOrder(String sdkToken, String accountId, String orderId, String ucOrderId,
                                         ZwHttpCallback<UCPayResultBean> callback) {
        // Only ids and tokens travel here; the amount is not sent again.
        ZwHttpHelper.post("uc/check", UCPayResultBean.class, callback, "sdk_token", sdkToken, "account_id", accountId,
                "order_id", orderId, "uc_order_id", ucOrderId);
    }
}
