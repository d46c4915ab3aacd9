/*
 * Reply wrapping a single buyer-supplier request.
 */
package com.lorrotec.khojly.data.model;

public class BuyerSupplierDetailData {
    public BuyerSupplierRequest request;
}
