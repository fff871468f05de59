/*
 * Holds a single shared int constant whose value is zero.
 */
package com.norletor.pretouch;

/**
 * @描述： 常用常量
 */
public class ZeroConstants {

    public   static final int ZERO = 0;
}
