/*
 * Adds no fields, so the reply parses only to code and msg.
 */
package com.norletor.pretouch.m1;

public class BindAuthModel extends BaseModel {
}
