/*
 * One bulk upload job, with its mode, status and row counters, plus the coins reserved, charged
 * and refunded.
 */
package com.lorrotec.khojly.data.model;

public class BulkRequest {
    public int id;
    public ApiMini api;
    public String mode;
    public String status;
    /**
     * Total, processed, success and failed row counts are each held separately as received.
     */
    public int total_rows;
    public int processed_rows;
    public int success_rows;
    public int failed_rows;
    public int coins_reserved;
    public int coins_charged;
    public int coins_refunded;
    public String created_at;
}
