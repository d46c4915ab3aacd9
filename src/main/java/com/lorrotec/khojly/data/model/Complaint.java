/*
 * One complaint, with its status, refunded coins, admin reply and the API and request it concerns.
 */
package com.lorrotec.khojly.data.model;

public class Complaint {
    public int id;
    public String status;
    public int refund_coins;
    public String admin_response;
    public String resolved_at;
    public String created_at;
    public String message;
    public ApiMini api;
    public ApiRequest api_request;
}
