package com.norletor.pretouch;

/**
 * @描述：占位类
 */
@androidx.databinding.BindingBuildInfo
public class Placeholder {

}
