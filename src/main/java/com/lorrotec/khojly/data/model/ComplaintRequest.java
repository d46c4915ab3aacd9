/*
 * Body for a new complaint, where both ids are nullable Integer fields.
 */
package com.lorrotec.khojly.data.model;

public class ComplaintRequest {
    public String message;
    public Integer api_request_id;
    public Integer api_id;
}
