/*
 * Adds no fields, so the reply keeps only code and msg.
 */
package com.norletor.pretouch.m1;

public class PayLogModel extends BaseModel {
}
