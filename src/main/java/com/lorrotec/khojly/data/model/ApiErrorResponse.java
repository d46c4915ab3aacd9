/*
 * Reply body with both code and error_code, and data kept as untyped JSON.
 */
package com.lorrotec.khojly.data.model;

import com.google.gson.JsonElement;

public class ApiErrorResponse {
    public boolean ok;
    public String code;
    public String error_code;
    public String message;
    public JsonElement data;
}
