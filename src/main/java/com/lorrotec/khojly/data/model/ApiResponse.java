/*
 * Generic reply envelope made of an ok flag, a code, a message and a typed data payload.
 */
package com.lorrotec.khojly.data.model;

public class ApiResponse<T> {
    public boolean ok;
    public String code;
    public String message;
    public T data;
}
