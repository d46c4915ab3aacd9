/*
 * Profile reply with the user, wallet balance and requires_mobile flag.
 */
package com.lorrotec.khojly.data.model;

public class ProfileData {
    public User user;
    public int wallet_balance;
    public boolean requires_mobile;
}
