/*
 * One row of a bulk job, with its position, status, coins and error.
 */
package com.lorrotec.khojly.data.model;

import com.google.gson.JsonElement;

public class BulkRow {
    public int id;
    public int row_index;
    public String status;
    /**
     * Input and response are untyped JSON trees, so any shape can be held.
     */
    public JsonElement input;
    public JsonElement response;
    public int coins_charged;
    public int coins_refunded;
    public String error_message;
}
