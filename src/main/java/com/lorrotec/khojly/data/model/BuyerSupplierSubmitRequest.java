/*
 * Body sent to create a buyer-supplier request.
 */
package com.lorrotec.khojly.data.model;

public class BuyerSupplierSubmitRequest {
    public String turnover;
    public String state;
    public String sac_codes;
    public String hsn_codes;
    public String message;
}
