/*
 * Result of one lookup: status, cache flag, coins, and raw JSON response or error.
 */
package com.lorrotec.khojly.data.model;

import com.google.gson.JsonElement;

public class LookupResult {
    public int request_id;
    public String status;
    public String message;
    public boolean from_cache;
    public int coins;
    public JsonElement response;
    public String error_message;
}
