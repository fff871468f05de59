/*
 * Writes a bitmap and a string through one DiskCache, then reads them through a second instance
 * with the same name, so the entries must outlast the instance that wrote them. Native graphics
 * mode gives real pixel data.
 */
package com.norletor.pretouch.cache.disk;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiskCacheTest {

    @Test
    public void keepsBitmapsAndStrings() throws Exception {
        DiskCache cache = new DiskCache("test_cache");
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 2, Color.RED);
        cache.putBitmap("b", bitmap);
        cache.putString("s", "{\"root\":1}");

        DiskCache again = new DiskCache("test_cache");
        Bitmap read = again.getBitmap("b");
        assertEquals(4, read.getWidth());
        // The single red pixel at (1, 2) shows that the pixels were stored exactly, not just the
        // size.
        assertEquals(Color.RED, read.getPixel(1, 2));
        assertEquals("{\"root\":1}", again.getString("s"));
        assertNull(again.getString("missing"));

        // After clear, the bitmap written earlier is gone as well.
        again.clear();
        assertNull(again.getBitmap("b"));
    }
}
