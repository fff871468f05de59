/*
 * Adds no fields, so this reply carries just code and msg.
 */
package com.norletor.pretouch.m1;

public class BindStatusModel extends BaseModel {
}
