package com.lorrotec.khojly.data.model;

/**
 * Paging info: current page, page size, total items and last page.
 */
public class Meta {
    public int page;
    public int per_page;
    public int total;
    public int last_page;
}
