/*
 * One version of an API, with its own coin price and a default flag.
 */
package com.lorrotec.khojly.data.model;

public class ApiVersion {
    public int id;
    public String slug;
    public String name;
    public int coins;
    public boolean is_default;
}
