/*
 * Binds each RecyclerView adapter into a real list inside a plain Robolectric activity, then reads
 * the laid-out rows back for text, icons and visibility. show() makes the list the activity's
 * content, and relayout() forces an exact 1080x1920 measure and layout. Rows exist as children
 * only after layout, so relayout must run again after any data change before children are read.
 * The recent, album and preview tests first put records in LitePal, files on disk or bitmaps in
 * DiskCache, because those adapters read them when they are built or loaded.
 */
package com.norletor.pretouch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.pretouch.R;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.db.bean.AlbumBean;
import com.norletor.pretouch.db.bean.RecentBean;
import com.norletor.pretouch.ui.adapter.MainFunctionAdapter;
import com.norletor.pretouch.ui.adapter.MyCenterAdapter;
import com.norletor.pretouch.ui.adapter.NewSettingAdapter;
import com.norletor.pretouch.ui.bean.FunctionBean;
import com.norletor.pretouch.ui.bean.SettingBean;
import com.norletor.pretouch.utils.OtherUtils;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.gpuimage.GPUImageUtils;

import org.junit.Test;
import org.litepal.LitePal;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each adapter binds its items into its item layout. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersBindTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity. show()
     * replaces that activity's content on every call.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The adapter's rows, laid out in a list as a screen shows it. */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Attaching the list to the activity gives it a window and a parent, so the layout that
        // follows can create rows.
        activity.setContentView(list);
        relayout(list);
        return list;
    }

    private static void relayout(RecyclerView list) {
        // Exact specs fix the list at 1080x1920 whatever the window size, so every short test list
        // fits and is laid out in full.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private View firstRow(RecyclerView.Adapter<?> adapter) {
        return show(adapter).getChildAt(0);
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listAdaptersBindTheirItems() {
        View row = firstRow(new ChooseSrcAdapter(new ArrayList<>(Arrays.asList(
                new ChooseSrcAdapter.ChoiceItem(R.drawable.ic_play, R.string.label_play)))));
        // Labels are the English text of the string ids passed in; R.string.label_play shows
        // "Play".
        assertEquals("Play", text(row, R.id.item_choose));
        // Index 1 of getCompoundDrawables is the top drawable, so the choice icon sits above its
        // text.
        assertNotNull(((TextView) row.findViewById(R.id.item_choose)).getCompoundDrawables()[1]);

        row = firstRow(new GuideAdapter(new ArrayList<>(Arrays.asList(
                new GuideAdapter.GuideItem(R.drawable.ic_pause, R.string.label_pause)))));
        assertEquals("Pause", text(row, R.id.item_custom_text_view));
        // Index 0 is the left drawable. Non-empty bounds show it was sized for drawing, not just
        // attached.
        assertFalse(((TextView) row.findViewById(R.id.item_custom_text_view)).getCompoundDrawables()[0].getBounds().isEmpty());

        row = firstRow(new MainFunctionAdapter(new ArrayList<>(Arrays.asList(new FunctionBean(R.drawable.s1, R.string.save)))));
        assertEquals("Save", text(row, R.id.tv_function_item));
        assertNotNull(((ImageView) row.findViewById(R.id.iv_function_item)).getDrawable());

        row = firstRow(new MyCenterAdapter(new ArrayList<>(Arrays.asList(new FunctionBean(R.drawable.s2, R.string.share_email)))));
        assertEquals("Email", text(row, R.id.tv_mycenter));

        row = firstRow(new NewSettingAdapter(new ArrayList<>(Arrays.asList(new SettingBean(R.string.share_more)))));
        assertEquals("More", text(row, R.id.tv_set_subtitle));

        // Adapters built with no arguments supply their own items, and only their first row is
        // checked.
        row = firstRow(new TimeAdapter());
        assertNotNull(row.findViewById(R.id.time_circle_textImage_view));
        row = firstRow(new VideoFilterAdapter());
        assertNotNull(row.findViewById(R.id.circle_textImage_view));
        assertEquals("Erase", text(firstRow(new EditCtlAdapter()), R.id.title));
        assertEquals("Save", text(firstRow(new SaveShareAdapter()), R.id.tv_save_title));
        row = firstRow(new SettingAdapter(new ArrayList<>(Arrays.asList(
                new SettingAdapter.SettingItem(R.drawable.setting5, R.string.label_play, true)))));
        // SettingItem's third argument, true, makes the row show its switch.
        assertTrue(shown(row, R.id.item_switch));
        row = firstRow(new EffectAdapter(12));
        assertNotNull(((ImageView) row.findViewById(R.id.itemImage)).getDrawable());
        row = firstRow(new FilterAdapter(12));
        assertNotNull(((ImageView) row.findViewById(R.id.itemImage)).getDrawable());
    }

    @Test
    public void recentAdaptersListTheFilesThatExist() throws Exception {
        File dir = new File(activity.getCacheDir(), "recent");
        dir.mkdirs();
        File photo = new File(dir, "a.jpg");
        photo.createNewFile();
        // Two records are saved: one for an existing empty file, and one for a path that was never
        // created.
        assertTrue(new RecentBean(photo.getPath(), false).save());
        assertTrue(new RecentBean(new File(dir, "gone.jpg").getPath(), false).save());
        RecentAdapter recent = new RecentAdapter();
        // Building RecentAdapter keeps only the record whose file exists. The next line shows it
        // also deletes the other record from the database.
        assertEquals(1, recent.getData().size());
        assertEquals(1, LitePal.findAll(RecentBean.class).size());
        assertNotNull(firstRow(recent).findViewById(R.id.recentImg));

        List<File> picked = new ArrayList<>();
        // The callback receives the current selection as a collection, which is appended to
        // picked.
        RecentFileAdapter files = new RecentFileAdapter(dir, picked::addAll);
        RecyclerView list = show(files);
        // dir holds only a.jpg, because gone.jpg was never created, so the first tile is that
        // file.
        list.getChildAt(0).findViewById(R.id.borderLayout).performClick();
        assertEquals(Arrays.asList(photo), picked);
        // A reload clears the selection; a tap on the same tile picks the file again.
        files.reloadFiles();
        // After reloadFiles the rows are rebound only once the list is laid out again.
        relayout(list);
        picked.clear();
        list.getChildAt(0).findViewById(R.id.borderLayout).performClick();
        assertEquals(Arrays.asList(photo), picked);
    }

    @Test
    public void albumAdapterShowsTheAlbumsAndTheAddRow() throws Exception {
        // With no albums yet, the list starts with the "add" row alone.
        AlbumAdapter albums = new AlbumAdapter();
        // Size 1 is the add row alone.
        assertEquals(1, albums.getData().size());
        assertTrue(new AlbumBean("Holiday").save());
        // loadAlbums reads the database again, so Holiday comes after the add row at position 0.
        albums.loadAlbums();
        RecyclerView list = show(albums);
        View add = list.getChildAt(0), holiday = list.getChildAt(1);
        // The add row has an empty title and shows the add icon.
        assertEquals("", text(add, R.id.tv_ablum_item));
        assertTrue(shown(add, R.id.iv_add_ablum));
        assertEquals("Holiday", text(holiday, R.id.tv_ablum_item));
        assertFalse(shown(holiday, R.id.iv_add_ablum));
        assertFalse(shown(holiday, R.id.iv_delete_album));

        // In edit mode every album but the "add" row offers delete.
        albums.setEditMode(true);
        // Edit mode takes effect on screen only after the rows are bound again by a new layout.
        relayout(list);
        assertTrue(shown(list.getChildAt(1), R.id.iv_delete_album));
        assertFalse(shown(list.getChildAt(0), R.id.iv_delete_album));

        // The rows swap cells: the album with a picture shows no add icon, the add row no cover.
        assertTrue(new File(new File(Constants.ALBUM, "Holiday"), "a.jpg").createNewFile());
        List<AlbumBean> rows = new ArrayList<>(albums.getData());
        Collections.reverse(rows);
        // Reversing the list puts Holiday into the cell that held the add row. The checks then
        // confirm the recycled cell no longer shows the add icon.
        albums.setNewInstance(new ArrayList<>(rows));
        relayout(list);
        assertEquals("Holiday", text(list.getChildAt(0), R.id.tv_ablum_item));
        assertFalse(shown(list.getChildAt(0), R.id.iv_add_ablum));
        Collections.reverse(rows);
        // Reversing back puts the add row into Holiday's old cell, whose cover image must now be
        // cleared to null.
        albums.setNewInstance(new ArrayList<>(rows));
        relayout(list);
        assertTrue(shown(list.getChildAt(0), R.id.iv_add_ablum));
        assertNull(((ImageView) list.getChildAt(0).findViewById(R.id.iv_ablum_item)).getDrawable());
    }

    @Test
    public void gridSpacingLaysOutOneColumn() {
        RecyclerView list = show(new GuideAdapter(new ArrayList<>(Arrays.asList(
                new GuideAdapter.GuideItem(R.drawable.ic_pause, R.string.label_pause)))));
        // The list switches to a one-column grid after show(), and the spacing decoration applies
        // from the next relayout.
        list.setLayoutManager(new GridLayoutManager(activity, 1));
        list.addItemDecoration(new GridSpacingDecoration(activity, 20, true));
        relayout(list);
        // With spacing 20 and true as the third argument, the only column starts 20 px from the
        // left, so the spacing is applied at the outer edge too.
        assertEquals(20, list.getChildAt(0).getLeft());
    }

    @Test
    public void previewStripsShowTheirCachedPreviews() throws Exception {
        Bitmap cached = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // The cache key is the MD5 of the item's title resource id. Item 1 of each list gets a
        // cached 3x3 bitmap.
        new DiskCache(Constants.DIR_DISK_EFFECT).putBitmap(OtherUtils.md5(GPUImageUtils.getEffectList().get(1).getTitleResId()), cached);
        new DiskCache(Constants.DIR_DISK_FILTER).putBitmap(OtherUtils.md5(GPUImageUtils.getFilterList().get(1).getTitleResId()), cached);
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new EffectAdapter(12), new FilterAdapter(12))) {
            // Child 1 shows item 1. A width of 3 matches the bitmap cached for it above.
            ImageView preview = show(adapter).getChildAt(1).findViewById(R.id.itemImage);
            assertEquals(3, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        }
    }
}
