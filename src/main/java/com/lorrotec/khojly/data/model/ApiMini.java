/*
 * Short reference to an API: id, slug and name.
 */
package com.lorrotec.khojly.data.model;

public class ApiMini {
    public int id;
    public String slug;
    public String name;
}
