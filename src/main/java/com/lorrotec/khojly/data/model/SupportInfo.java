package com.lorrotec.khojly.data.model;

/**
 * Support contacts: email, phone, whatsapp and website.
 */
public class SupportInfo {
    public String email;
    public String phone;
    public String whatsapp;
    public String website;
}
