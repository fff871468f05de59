/*
 * Fields are public and mutable, with no accessors. The subclasses add their own data field.
 */
package com.norletor.pretouch.m1;

/**
 * The account API's reply, decrypted and parsed: a code, a message for the user and, in the
 * subclasses, a data part.
 */
public class BaseModel {
    public int code;
    public String msg;
}
