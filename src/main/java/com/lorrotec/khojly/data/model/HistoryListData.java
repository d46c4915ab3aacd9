/*
 * One page of history entries along with paging Meta.
 */
package com.lorrotec.khojly.data.model;

import java.util.List;

public class HistoryListData {
    public List<ApiRequest> requests;
    public Meta meta;
}
