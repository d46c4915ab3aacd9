/*
 * Holds a payment id, a gateway order id and coins together.
 */
package com.lorrotec.khojly.data.model;

public class PaymentState {
    public int payment_id;
    public String order_id;
    public int coins;
}
