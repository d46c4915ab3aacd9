/*
 * Gateway checkout data: key id, order id, amount and currency.
 */
package com.lorrotec.khojly.data.model;

public class RazorpayPayload {
    public String key_id;
    public String order_id;
    public int amount;
    public String currency;
}
