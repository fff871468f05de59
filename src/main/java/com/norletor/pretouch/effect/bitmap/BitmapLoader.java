/*
 * Contract for loaders that request image data and load it into an ImageContentBase.
 */
package com.norletor.pretouch.effect.bitmap;

import com.norletor.pretouch.imageedit.ImageContentBase;

public interface BitmapLoader {
    /**
     * 请求图片数据
     */
    void request(ImageContentBase content);

    /**
     * 加载数据到内存
     */
    void loadInto(ImageContentBase content);
}
