/*
 * Adds no fields; only BaseModel's code and msg are kept.
 */
package com.norletor.pretouch.m1;

public class BindPhoneModel extends BaseModel {
}
