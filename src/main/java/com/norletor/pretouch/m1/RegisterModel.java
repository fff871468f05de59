/*
 * Adds no fields, so the reply parses to code and msg only.
 */
package com.norletor.pretouch.m1;

public class RegisterModel extends BaseModel {
}
