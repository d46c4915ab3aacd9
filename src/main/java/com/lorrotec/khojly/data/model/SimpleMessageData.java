package com.lorrotec.khojly.data.model;

/**
 * Reply data holding only a message.
 */
public class SimpleMessageData {
    public String message;
}
