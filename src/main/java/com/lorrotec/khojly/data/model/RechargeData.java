/*
 * Recharge reply pairing the payment record with gateway checkout data.
 */
package com.lorrotec.khojly.data.model;

public class RechargeData {
    public PaymentTransaction payment;
    public RazorpayPayload razorpay;
}
