/*
 * Read-only holder for WeChat Pay parameters parsed from JSON by Gson: app id, nonce, partner id,
 * prepay id, package value, timestamp and signature, each a string with a getter only. The JSON
 * key package is a Java keyword, so SerializedName maps it onto the field packageValue.
 */
package com.fenmelor.person.model.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数
 */
public class WxPayInfo {
    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    /**
     * 定值 Sign=WXPay
     */
    @SerializedName("package")
    private String packageValue;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
