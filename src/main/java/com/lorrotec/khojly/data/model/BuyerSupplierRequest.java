/*
 * One submitted buyer-supplier request with its status and admin reply.
 */
package com.lorrotec.khojly.data.model;

public class BuyerSupplierRequest {
    public int id;
    public String status;
    public String turnover;
    public String state;
    public String sac_codes;
    public String hsn_codes;
    public String message;
    public String admin_response;
    /**
     * The viewed, responded and created times are kept as the strings received, not parsed.
     */
    public String viewed_at;
    public String responded_at;
    public String created_at;
}
