package com.norletor.pretouch.m1;

/**
 * WeChat's pay parameters, parsed from an order's payInfo.
 */
public class WxPayModel {
}
