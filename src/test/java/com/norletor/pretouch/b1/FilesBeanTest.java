/*
 * Round-trips a FilesBean index through Gson and through a Parcel, comparing toString output. One
 * entry has a null type, showing that null fields survive both paths. The default index and a
 * sparsely filled one must both keep a non-null, empty list.
 */
package com.norletor.pretouch.b1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The cloud index (md5(member).json) as the upload service writes and reads it, and as it travels in an Intent. */
@RunWith(RobolectricTestRunner.class)
public class FilesBeanTest {

    private static FilesBean index() {
        return new FilesBean("https://storage.example/", "2026-01-01 10:00:00", "2026-01-02 11:00:00",
                new ArrayList<>(Arrays.asList(new FileBean("a/1.jpg", "1.jpg", "image"), new FileBean("a/2.png", "2.png", null))));
    }

    @Test
    public void indexSurvivesJsonAndParcel() {
        // Each comparison builds a fresh index() and compares printed forms, so nothing depends on
        // FilesBean defining equals.
        FilesBean json = new Gson().fromJson(new Gson().toJson(index()), FilesBean.class);
        assertEquals(index().toString(), json.toString());

        Parcel parcel = Parcel.obtain();
        // writeParcelable records the class name, so readParcelable needs a class loader that can
        // find FilesBean.
        parcel.writeParcelable(index(), 0);
        parcel.setDataPosition(0);
        FilesBean back = parcel.readParcelable(FilesBean.class.getClassLoader());
        assertEquals(index().toString(), back.toString());
        assertEquals("2.png", back.getList().get(1).getFileName());
    }

    @Test
    public void defaultIndexIsEmptyButUsable() {
        FilesBean empty = FilesBean.getDefault();
        assertNotNull(empty.getList());
        assertTrue(empty.getList().isEmpty());
        assertTrue(empty.getCreatTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // JSON with no list field must still yield an empty list, not null, so callers can iterate
        // without a check.
        FilesBean read = new Gson().fromJson("{\"rootUri\":\"https://storage.example/\"}", FilesBean.class);
        assertEquals(0, read.getList().size());
    }
}
