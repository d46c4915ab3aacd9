/*
 * One input field of an API's form: key, type, label, placeholder and rules.
 */
package com.lorrotec.khojly.data.model;

public class ApiField {
    public String key;
    public String type;
    public String label;
    public String placeholder;
    public String rules;
}
