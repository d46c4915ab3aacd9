/*
 * One bulk job together with a page of its rows and their paging Meta.
 */
package com.lorrotec.khojly.data.model;

import java.util.List;

public class BulkDetailData {
    public BulkRequest bulk_request;
    public List<BulkRow> rows;
    public Meta rows_meta;
}
