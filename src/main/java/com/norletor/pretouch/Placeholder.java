package com.norletor.pretouch;

/**
 * @描述：占位类
 */
@androidx.databinding.e_2
public class Placeholder {

}
