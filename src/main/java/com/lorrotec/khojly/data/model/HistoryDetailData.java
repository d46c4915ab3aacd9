/*
 * Reply wrapping one detailed history record.
 */
package com.lorrotec.khojly.data.model;

public class HistoryDetailData {
    public ApiRequestDetail request;
}
