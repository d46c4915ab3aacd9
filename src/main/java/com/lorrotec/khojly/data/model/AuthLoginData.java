/*
 * Login reply with a token, token type, user and a requires_mobile flag.
 */
package com.lorrotec.khojly.data.model;

public class AuthLoginData {
    public String token;
    public String token_type;
    public boolean requires_mobile;
    public User user;
}
