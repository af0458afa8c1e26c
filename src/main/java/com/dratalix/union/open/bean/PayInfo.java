/*
 * Serializable carrier for one payment. The game fills it through setters and passes it with a
 * RoleInfo to the channel's pay; the base channel reads only the order id.
 */
package com.dratalix.union.open.bean;

import java.io.Serializable;

/**
 * 支付信息，price单位为分
 */
public class PayInfo implements Serializable {
    /**
     * Read by AbsChannelSdk.pay for its log line, where null prints as "null".
     */
    private String orderID;
    private String extension;
    /**
     * Held as an int of fen, so 6 yuan is 600 and the largest value is 2147483647.
     */
    private int price;
    private String productId;
    private int buyNum;
    private String productName;
    private String productDesc;
    private String payNotifyUrl;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}
