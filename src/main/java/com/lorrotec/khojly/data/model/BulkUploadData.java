/*
 * Upload reply wrapping the created bulk job.
 */
package com.lorrotec.khojly.data.model;

public class BulkUploadData {
    public BulkRequest bulk_request;
}
