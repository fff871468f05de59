/*
 * Adds no fields; the reply keeps BaseModel's code and msg only.
 */
package com.norletor.pretouch.m1;

public class PayStatusModel extends BaseModel {
}
