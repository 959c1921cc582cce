/*
 * Read-only holder for a bank card's holder name, bank name and card number, getters only.
 */
package com.fenmelor.person.model.pay;

/**
 * 银行卡信息
 */
public class BankInfo {
    private String fullname;
    private String bankName;
    private String cardNo;

    public String getFullname() {
        return fullname;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }
}
