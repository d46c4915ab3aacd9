package com.lorrotec.khojly.data.model;

import com.google.gson.JsonElement;

/**
 * Full history record of one lookup.
 */
public class ApiRequestDetail {
    public int id;
    public String request_id;
    public ApiMini api;
    public String status;
    /**
     * Input and response are held as untyped JSON trees, so they can hold any shape.
     */
    public JsonElement input;
    public JsonElement response;
    public int coins_charged;
    public int coins_refunded;
    public boolean from_cache;
    public String created_at;
    public String error_message;
}
