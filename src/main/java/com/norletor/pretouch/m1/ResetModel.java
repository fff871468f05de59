/*
 * Adds no fields; only code and msg come from the reply.
 */
package com.norletor.pretouch.m1;

public class ResetModel extends BaseModel {
}
