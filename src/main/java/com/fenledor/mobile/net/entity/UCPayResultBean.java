/*
 * Gson fills the fields by their JSON names; ZwConnectSDK treats code 200 as success and reads
 * data only then, and otherwise adds message to the failure text.
 */
package com.fenledor.mobile.net.entity;

/**
 * The server's reply to an order request (data: order id and sign) or an order check.
 */
public class UCPayResultBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public Data getData() { return data; }

    /**
     * ZwConnectSDK.pay hands order_id and sign to UCSDK before UC pay opens.
     */
    public static class Data {
        private String order_id;
        private String sign;

        public String getOrder_id() { return order_id; }
        public String getSign() { return sign; }
    }
}
