/*
 * One page of buyer-supplier requests along with paging Meta.
 */
package com.lorrotec.khojly.data.model;

import java.util.List;

public class BuyerSupplierListData {
    public List<BuyerSupplierRequest> requests;
    public Meta meta;
}
