package com.lorrotec.khojly.data.model;

/**
 * Source linked to a wallet entry, which may carry an API or a payment.
 */
public class WalletSource {
    public int id;
    public String status;
    public ApiMini api;
    public PaymentTransaction payment;
}
