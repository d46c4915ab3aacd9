/*
 * One page of ApiItem entries along with paging Meta.
 */
package com.lorrotec.khojly.data.model;

import java.util.List;

public class ApiListData {
    public List<ApiItem> apis;
    public Meta meta;
}
