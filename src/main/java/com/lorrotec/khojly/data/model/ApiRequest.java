/*
 * One lookup from history, with its status, coins charged and refunded, and a cache flag.
 */
package com.lorrotec.khojly.data.model;

public class ApiRequest {
    public int id;
    public String request_id;
    public ApiMini api;
    public String status;
    public int coins_charged;
    public int coins_refunded;
    public boolean from_cache;
    public String created_at;
    public String error_message;
}
