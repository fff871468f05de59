/*
 * Saves, reads, deletes and parcels AlbumBean and RecentBean rows through LitePal on Robolectric's
 * application, which is initialized again before every test. Duplicate saves must fail, so the
 * album name and the recent-file path each act as unique keys. Rows come back in the order they
 * were saved.
 */
package com.norletor.pretouch.db.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The album and recent-file rows as LitePal stores them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumBeanTest {

    @Before
    public void init() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void albumNamesAreUniqueAndRowsReadBack() {
        AlbumBean holiday = new AlbumBean("Holiday", true, "1234");
        assertTrue(holiday.save());
        assertTrue(holiday.getId() > 0);
        // A second album with the same name is refused, so save returns false and no row is added.
        assertFalse(new AlbumBean("Holiday").save());
        assertTrue(new AlbumBean("Work").save());

        List<AlbumBean> albums = LitePal.findAll(AlbumBean.class);
        assertEquals(2, albums.size());
        // The first row read is the first saved, so index 0 is the locked album, with its
        // password.
        assertEquals("Holiday", albums.get(0).getAlbumName());
        assertTrue(albums.get(0).isLock());
        assertEquals("1234", albums.get(0).getPassword());

        // delete returns the number of rows removed: 1 for the Work album.
        assertEquals(1, albums.get(1).delete());
        assertEquals(1, LitePal.findAll(AlbumBean.class).size());
    }

    @Test
    public void recentFilesAreDeletedById() {
        RecentBean video = new RecentBean("/sdcard/a.mp4", 2);
        assertTrue(video.save());
        assertTrue(new RecentBean("/sdcard/b.jpg", false).save());
        // The same path as the video row, so the save is refused whatever the flag.
        assertFalse(new RecentBean("/sdcard/a.mp4", true).save());

        // Deleting by the id that LitePal set on save removes only the video row.
        LitePal.delete(RecentBean.class, video.getId());
        List<RecentBean> left = LitePal.findAll(RecentBean.class);
        assertEquals(1, left.size());
        assertEquals("/sdcard/b.jpg", left.get(0).getPath());
        assertFalse(left.get(0).isVideo());
    }

    @Test
    public void lockedAlbumTravelsThroughParcel() {
        Parcel parcel = Parcel.obtain();
        new AlbumBean(7, "Private", true, "0000").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AlbumBean back = AlbumBean.CREATOR.createFromParcel(parcel);
        // The parcel is rewound before reading; the bean read back must print the same as one
        // built from the same four values.
        assertEquals(new AlbumBean(7, "Private", true, "0000").toString(), back.toString());
    }
}
