/*
 * Carries one purchase from the game to ZwConnectSDK.pay, which sends it to the server through
 * PayImplApi.channelCreateOrder before UC pay opens.
 */
package com.fenledor.game.sdk;

/**
 * What the game pays for; price is in yuan.
 */
public class ZwPayParams {
    /**
     * Sent as cp_order_id in the order request.
     */
    private String orderID;
    private String productName;
    private String productDesc;
    /**
     * Yuan as a double; the order request sends it with two decimals, so 6 goes out as 6.00 and 0
     * as 0.00.
     */
    private double price;
    /**
     * Optional; a null value is left out of the order request.
     */
    private String extension;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
}
