package com.lorrotec.khojly.data.model;

/**
 * One recharge payment, with its reference, gateway, status, rupee amount, coins and timestamps.
 */
public class PaymentTransaction {
    public int id;
    public String reference;
    public String gateway;
    public String status;
    public int amount_inr;
    public int coins;
    public String created_at;
    public String completed_at;
}
