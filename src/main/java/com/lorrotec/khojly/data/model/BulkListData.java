/*
 * One page of bulk jobs along with paging Meta.
 */
package com.lorrotec.khojly.data.model;

import java.util.List;

public class BulkListData {
    public List<BulkRequest> bulk_requests;
    public Meta meta;
}
