/*
 * Declares the callbacks a payment screen receives: a WeChat payment, an Alipay payment, saving
 * and loading bank details, and a shared error.
 */
package com.fenmelor.person.ui.pay.view;

import com.fenmelor.common.mvp.LoadView;
import com.fenmelor.person.model.pay.BankInfo;
import com.fenmelor.person.model.pay.WxPayInfo;

/**
 * 支付view接口
 */

public interface IPayView extends LoadView{
    void wxPaySuccess(WxPayInfo data);

    void alipaySuccess(String data);

    void saveBankInfoSuccess(String data);

    void getBankInfoSuccess(BankInfo data);

    void error();
}
