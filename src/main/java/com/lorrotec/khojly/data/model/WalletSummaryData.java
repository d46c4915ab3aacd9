package com.lorrotec.khojly.data.model;

import java.util.List;

/**
 * Wallet balance and settings, with two lists paged separately.
 */
public class WalletSummaryData {
    public int balance;
    public int coin_value;
    public int min_recharge_coins;
    public boolean razorpay_enabled;
    /**
     * Transactions and recharges each come with their own Meta, matching the separate page
     * parameters of getWallet.
     */
    public List<WalletTransaction> transactions;
    public Meta transactions_meta;
    public List<PaymentTransaction> recharges;
    public Meta recharges_meta;
}
