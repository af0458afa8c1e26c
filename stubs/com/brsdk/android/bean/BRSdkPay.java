// Stand-in for the BR channel SDK's pay order: chained setters, printed as its fields.
package com.brsdk.android.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class BRSdkPay {
    private final Map<String, String> fields = new LinkedHashMap<>();

    private BRSdkPay set(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public BRSdkPay setExtInfo(String value) { return set("extInfo", value); }
    public BRSdkPay setProductId(String value) { return set("productId", value); }
    public BRSdkPay setProductName(String value) { return set("productName", value); }
    public BRSdkPay setProductDesc(String value) { return set("productDesc", value); }
    public BRSdkPay setProductCount(String value) { return set("productCount", value); }
    public BRSdkPay setProductPrice(String value) { return set("productPrice", value); }
    public BRSdkPay setCurrencyName(String value) { return set("currencyName", value); }
    public BRSdkPay setExchangeRate(String value) { return set("exchangeRate", value); }
    public BRSdkPay setRoleId(String value) { return set("roleId", value); }
    public BRSdkPay setRoleName(String value) { return set("roleName", value); }
    public BRSdkPay setServerId(String value) { return set("serverId", value); }
    public BRSdkPay setServerName(String value) { return set("serverName", value); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
