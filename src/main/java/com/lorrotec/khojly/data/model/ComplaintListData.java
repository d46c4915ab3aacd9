package com.lorrotec.khojly.data.model;

import java.util.List;

/**
 * One page of complaints along with paging Meta.
 */
public class ComplaintListData {
    public List<Complaint> complaints;
    public Meta meta;
}
