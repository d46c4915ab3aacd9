package com.lorrotec.khojly.data.model;

/**
 * Account details, including the mobile number split into country code and number.
 */
public class User {
    public int id;
    public String name;
    public String email;
    public String mobile_country_code;
    public String mobile_number;
    public String role;
    public String provider;
    /**
     * Held as an integer flag, not a boolean.
     */
    public int is_active;
}
