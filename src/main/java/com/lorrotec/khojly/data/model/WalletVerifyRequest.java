package com.lorrotec.khojly.data.model;

/**
 * Body sent to confirm a gateway payment against the local payment id.
 */
public class WalletVerifyRequest {
    public String razorpay_order_id;
    public String razorpay_payment_id;
    public String razorpay_signature;
    public int payment_id;
}
