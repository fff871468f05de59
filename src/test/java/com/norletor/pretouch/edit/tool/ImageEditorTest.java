/*
 * Exercises each editing tool on a real ImageEditView inside the inflated editor layout, laid out
 * at 540x960. Test images are 200x200 solid colours. Image points are mapped to view points
 * through the editor's matrix, so strokes and drags land on known pixels. Results are checked both
 * in the edited bitmap (pixel) and in what the view draws (shown). The test subscribes to the
 * event bus to record posted codes and toast ids. EditHistory is a singleton whose saves run as
 * AsyncTasks; setUp queues them so awaitSaves decides when they run, which makes history contents
 * predictable.
 */
package com.norletor.pretouch.edit.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.norletor.pretouch.R;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.imageedit.EditHistory;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.l.ToastEvent;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.w.ImageEditView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The tools ToolFactory builds, on the editor screen's layout and a real ImageEditView, joined as
 * ImageEditFragment joins them; strokes and gestures are MotionEvents, results are read from the
 * editor's bitmap and the history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN;
    private View root;
    private ImageEditView editView;
    /**
     * Copy-on-write, so await can read the list while event-bus callbacks add to it.
     */
    private final List<Integer> mainEvents = new CopyOnWriteArrayList<>();

    private final List<Integer> toasts = new ArrayList<>();
    /**
     * The AsyncTask bodies handed to the overridden executor; nothing runs until awaitSaves runs
     * and clears them.
     */
    private final List<Runnable> saves = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onMainEvent(TextMessage message) {
        mainEvents.add(message.getCode());
    }

    @Subscribe
    public void onToast(ToastEvent toast) {
        toasts.add(toast.getResId());
    }

    @Before
    public void setUp() throws IOException {
        // The history's saves wait in a queue until awaitSaves runs them.
        ShadowPausedAsyncTask.overrideExecutor(saves::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = LayoutInflater.from(activity).inflate(R.layout.fragment_image_edit, null);
        activity.setContentView(root);
        // Measuring and laying out by hand gives the editor a fixed size before any tool maps
        // points or reads the view size.
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);
        editView = root.findViewById(R.id.editView);
        // The singleton history still holds what earlier tests left, so it is emptied first.
        EditHistory.getInstance().clearHistory();
        // The history outlives each test's application: its cache goes to this test's folder.
        EditHistory.diskCache = new DiskCache();
        // Registered so onMainEvent and onToast record codes; tearDown unregisters so an old test
        // instance does not keep receiving events.
        EventBusUtil.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(this);
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The image and the transform tool as the fragment sets them, then the tool of this type. */
    private EditTool open(Bitmap image, int type) {
        // The order matters: image first, then the transform tool, then the active tool, so the
        // tool starts with the image in place; the mosaic and blur tests depend on this.
        editView.setImage(image);
        editView.setTransformController(ToolFactory.create(4, root));
        editView.setController(ToolFactory.create(type, root));
        return editView.getController();
    }

    private ImageContentBase editor() {
        return editView.getController().editor;
    }

    /** The view point of an image point. */
    private float[] view(float x, float y) {
        float[] p = {x, y};
        // mapPoints converts in place using the editor's current zoom, rotation and pan.
        editor().getMatrix().mapPoints(p);
        return p;
    }

    private void touch(int action, float[] p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        editView.dispatchTouchEvent(event);
        // Events come from a pool, so each one is recycled after dispatch.
        event.recycle();
    }

    /** A finger from one view point to another. */
    private void drag(float[] from, float[] to) {
        touch(MotionEvent.ACTION_DOWN, from);
        // Eight evenly spaced moves give the tool a path rather than one jump; for example, from x
        // 0 to 80 the moves land at 10, 20 and so on up to 80.
        for (int i = 1; i <= 8; i++)
            touch(MotionEvent.ACTION_MOVE, new float[]{from[0] + (to[0] - from[0]) * i / 8, from[1] + (to[1] - from[1]) * i / 8});
        touch(MotionEvent.ACTION_UP, to);
    }

    /** A brush stroke across the image at y = 100, from x = 40 to 160 (image pixels). */
    private void stroke() {
        // On a 200x200 image this crosses the middle row, so (100, 100) lies on the stroke while
        // (100, 30) and (10, 100) lie off it.
        drag(view(40, 100), view(160, 100));
    }

    private int pixel(int x, int y) {
        return editor().getEditedBitmap().getPixel(x, y);
    }

    /** What the screen shows at a view point. */
    private int screen(float[] p) {
        // Draws the whole view into a fresh bitmap, so overlays such as unapplied strokes and the
        // source preview count, unlike pixel, which reads only the edited bitmap.
        Bitmap screen = Bitmap.createBitmap(editView.getWidth(), editView.getHeight(), Bitmap.Config.ARGB_8888);
        editView.draw(new Canvas(screen));
        return screen.getPixel((int) p[0], (int) p[1]);
    }

    private int shown(int x, int y) {
        return screen(view(x, y));
    }

    private void click(int id) {
        root.findViewById(id).performClick();
    }

    /** Runs the main looper until the condition holds (background work ends there). */
    private static void await(BooleanSupplier condition) {
        // At most 1000 rounds of an idle plus a 10 ms sleep, about ten seconds, before the final
        // assertion fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int historySize() {
        int n = 0;
        // Counts by popping, so it empties the undo stack; use it only once a test is done with
        // undo.
        while (EditHistory.getInstance().popUndo() != null)
            n++;
        return n;
    }

    /** Runs the history's saves (its AsyncTasks) once this many are queued. */
    private void awaitSaves(int count) {
        await(() -> saves.size() >= count);
        // Runs each queued save on the test thread, then idles so anything they posted to the main
        // looper is delivered.
        for (Runnable save : saves)
            save.run();
        saves.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aiEraseGoesUpToItsRequestAndComesBackOnFailure() {
        // Per the branch below, type 0 is the brush and type 1 the lasso; each pass opens its tool
        // on a fresh image.
        for (int type : new int[]{0, 1}) {
            open(solid(BLUE), type);
            stroke();
            assertNotEquals(BLUE, shown(100, 100));
            // The brush is sent by the apply button, the lasso by the end of its stroke.
            if (type == 0)
                click(R.id.tv_use);
            // One code is posted at once when the request starts; the await then covers the other,
            // which comes only after the background request ends.
            assertTrue(mainEvents.contains(1002));
            await(() -> mainEvents.contains(1003));
            mainEvents.clear();
            // After the failure, both the screen and the bitmap are back to blue, and nothing was
            // added to the history.
            assertEquals(BLUE, shown(100, 100));
            assertEquals(BLUE, pixel(100, 100));
            assertNull(EditHistory.getInstance().popUndo());
        }
    }

    @Test
    public void restoreBrushBringsTheOriginalBackUnderTheMaskOnly() {
        open(solid(RED), 2);
        // The tool keeps the red image as its original while the edited image turns blue, so
        // restored pixels show up as red.
        editor().setBitmap(solid(BLUE));
        // With nothing painted, apply leaves the image as it is.
        click(R.id.tv_use);
        assertEquals(BLUE, pixel(100, 100));
        stroke();
        click(R.id.tv_use);
        assertEquals(RED, pixel(100, 100));
        // Points off the stroke stay blue, so only the painted mask was restored.
        assertEquals(BLUE, pixel(100, 30));
        assertEquals(BLUE, pixel(10, 100));
        awaitSaves(1);
        assertEquals(RED, shown(100, 100));
    }

    @Test
    public void cloneStampCopiesTheStartHandlesPatchToTheEndHandle() {
        Bitmap image = solid(BLUE);
        Canvas canvas = new Canvas(image);
        // A green block from x 60 to 140 and y 0 to 80 at the top centre of the blue image.
        canvas.clipRect(60, 0, 140, 80);
        canvas.drawColor(GREEN);
        open(image, 3);
        // The start handle begins at the view's centre and the end handle 200 view pixels below
        // it; dragging the start handle to image (100, 40) puts it over the green block.
        float[] start = {editor().getViewSize().x / 2f, editor().getViewSize().y / 2f};
        float[] end = {start[0], start[1] + 200};
        drag(start, view(100, 40));
        click(R.id.btn_use);
        Matrix inverse = new Matrix();
        editor().getMatrix().invert(inverse);
        // The inverse matrix turns the end handle's view point back into image pixels.
        inverse.mapPoints(end);
        assertEquals(GREEN, pixel((int) end[0], (int) end[1]));
        // A point 30 image pixels above lands outside the copied patch and stays blue, and (100,
        // 100), away from both handles, is untouched.
        assertEquals(BLUE, pixel((int) end[0], (int) end[1] - 30));
        assertEquals(BLUE, pixel(100, 100));
    }

    @Test
    public void cloneApplyKeepsWorkingWhenTheStartHandleCoversNoWholePixel() {
        open(solid(BLUE), 3);
        CloneTool clone = (CloneTool) editView.getController();
        // Zoomed in so far that the start handle's box lies inside one image pixel.
        editor().zoomBy(1000);
        // mapRadius(1) is the view length of one image pixel; shifting by half of it moves the
        // view centre off pixel boundaries, so the handle's box fits inside a single pixel.
        float scale = editor().getMatrix().mapRadius(1);
        editor().translateBy(scale / 2, scale / 2);
        float[] start = {editor().getViewSize().x / 2f, editor().getViewSize().y / 2f};
        // Letting go of the handle copies again; the copy fails and the last patch stays.
        touch(MotionEvent.ACTION_DOWN, start);
        touch(MotionEvent.ACTION_UP, start);
        click(R.id.btn_use);
        // The earlier patch bitmap must still be usable after the failed copy.
        assertFalse(clone.brush.cloneBitmap.isRecycled());
        // A clone tool started at this zoom has no patch: apply does nothing.
        editView.setController(ToolFactory.create(3, root));
        // Copied so the comparison is made against the image as it was before apply, not a live
        // reference.
        Bitmap before = editor().getEditedBitmap().copy(Bitmap.Config.ARGB_8888, false);
        click(R.id.btn_use);
        assertTrue(before.sameAs(editor().getEditedBitmap()));
    }

    @Test
    public void aNewImageReachesTheToolsSetAndZoomTurnsAboutItsCentre() {
        // Showing the source before any image draws nothing.
        editView.setSeeSrc(true);
        // Only drawing without an error is required here; the pixel it returns is not checked.
        screen(new float[]{10, 10});
        editView.setSeeSrc(false);
        open(solid(RED), 2);
        // An image set after the tool is open must reach the tool too, so both the edited bitmap
        // and the screen show blue.
        editView.setImage(solid(BLUE));
        assertEquals(BLUE, pixel(100, 100));
        assertEquals(BLUE, shown(100, 100));
        float[] centre = view(100, 100);
        // Zoom and rotation must turn about the image's centre, so (100, 100) keeps its view point
        // within half a pixel.
        editor().zoomBy(2);
        editor().rotateBy(30);
        float[] after = view(100, 100);
        assertEquals(centre[0], after[0], 0.5f);
        assertEquals(centre[1], after[1], 0.5f);
    }

    @Test
    public void dragWithTheTransformToolMovesTheImageAndItsBounds() {
        open(solid(RED), 0);
        // Transform mode is turned on, then the controller is cleared and a transform tool set, so
        // touches move the image instead of painting.
        editView.setTransform(true);
        editView.setController(null);
        editView.setController(ToolFactory.create(4, root));
        RectF before = new RectF(editor().getBounds());
        float[] p = view(100, 100), left = view(5, 100);
        // The view point of image x 5 shows red before the drag; after the 80-pixel drag it no
        // longer does, while image x 5, mapped again, still shows red at its new place.
        assertEquals(RED, screen(left));
        drag(p, new float[]{p[0] + 80, p[1]});
        RectF after = editor().getBounds();
        // The bounds must move right by more than half of the 80-pixel drag while their width
        // stays the same, so the image moved and did not scale.
        assertTrue(after.left - before.left > 40);
        assertEquals(after.width(), before.width(), 0.01f);
        assertNotEquals(RED, screen(left));
        assertEquals(RED, shown(5, 100));
    }

    @Test
    public void whiteningBrushAppliesItsMaskAndSavesIt() {
        open(solid(RED), 5);
        // Applying with nothing painted shows the no-operation toast and posts no event.
        click(R.id.tv_whitening);
        assertEquals(R.string.label_no_have_operation, toasts.get(0).intValue());
        assertTrue(mainEvents.isEmpty());
        stroke();
        assertNotEquals(RED, shown(100, 100));
        ((SeekBar) root.findViewById(R.id.sbStrength)).setProgress(60);
        click(R.id.tv_whitening);
        awaitSaves(1);
        assertEquals(RED, shown(100, 100));
        // historySize empties the undo stack while counting; the apply was recorded as exactly one
        // entry.
        assertEquals(1, historySize());
    }

    @Test
    public void mosaicAndBlurBrushesRevealTheirFilteredCopyUnderEachStroke() {
        for (int type : new int[]{8, 9}) {
            // Types 8 and 9 in turn; at the end of each pass historySize empties the history and
            // the event list is cleared, so the second pass starts clean.
            open(solid(RED), type);
            // The filtered copy was taken when the tool started; the image changed since.
            editor().setBitmap(solid(BLUE));
            stroke();
            // Under the stroke the red copy taken at the tool's start shows through, and off it
            // the blue stays, so a stroke reveals the copy rather than filtering the live image.
            assertEquals(RED, pixel(100, 100));
            assertEquals(BLUE, pixel(100, 30));
            awaitSaves(1);
            mainEvents.clear();
            assertEquals(1, historySize());
        }
    }

    @Test
    public void filtersAndEffectsApplyOnLeavingTheToolAndLockTheirLastItems() {
        FilterTool filters = (FilterTool) open(solid(RED), 6);
        filters.filterControl.onItemClick(null, null, 1);
        // The filter runs in the background, and cachedBitmap is set once its preview result is
        // ready.
        await(() -> filters.cachedBitmap != null);
        // Only the preview has the filter until the tool is left.
        editor().setBitmap(solid(BLUE));
        EffectTool effects = (EffectTool) ToolFactory.create(7, root);
        editView.setController(effects);
        // Switching tools applied the filter's cached result, made from the red image, over the
        // blue one set since.
        assertEquals(RED, pixel(100, 100));
        mainEvents.clear();
        effects.filterControl.onItemClick(null, null, 13);
        // Item 13 is locked: the click posts a single event and starts no filtering.
        assertEquals(Arrays.asList(1017), mainEvents);
        assertNull(effects.cachedBitmap);
        // With the one-time unlock flag set, the same click goes through and uses up the flag,
        // then runs the effect, which adds two more codes after the lock event.
        Constants.IS_LOCK_ONE_EFFECTS = true;
        effects.filterControl.onItemClick(null, null, 13);
        assertFalse(Constants.IS_LOCK_ONE_EFFECTS);
        await(() -> effects.cachedBitmap != null);
        assertEquals(Arrays.asList(1017, 1002, 1003), mainEvents);
    }

    @Test
    public void filterAndEffectResetsDropTheResultTheyShow() {
        FilterTool filters = (FilterTool) open(solid(RED), 6);
        filters.filterControl.onItemClick(null, null, 1);
        await(() -> filters.cachedBitmap != null);
        // The same reset check runs for the filter tool, then for the effect tool.
        resetThenLeave();
        EffectTool effects = (EffectTool) open(solid(RED), 7);
        effects.filterControl.onItemClick(null, null, 1);
        await(() -> effects.cachedBitmap != null);
        resetThenLeave();
    }

    /** The panel's reset, then the tool left: the image changed since the result was made stays. */
    private void resetThenLeave() {
        // The editor is held before the controller is cleared, because editor() reads it through
        // the controller.
        ImageContentBase editor = editor();
        // Blue is set after the result was made, so if reset or leaving the tool applied the
        // cached result again, the pixel would not stay blue.
        editor.setBitmap(solid(BLUE));
        click(R.id.btn_refresh);
        assertEquals(BLUE, shown(100, 100));
        editView.setController(null);
        assertEquals(BLUE, editor.getEditedBitmap().getPixel(100, 100));
    }

    @Test
    public void undoRedoCompareAndResetGoThroughTheHistory() {
        open(solid(RED), 2);
        for (int color : new int[]{GREEN, BLUE}) {
            // Each colour is saved through the history, so the states run red (the original),
            // green, then blue.
            editor().setBitmap(solid(color));
            EditHistory.getInstance().saveBitmap(editor().getEditedBitmap());
        }
        awaitSaves(2);
        // From blue, two undos step back to green and then red, and two redos go forward to green
        // and then blue; each step waits for the pixel before the next click.
        int[] expected = {GREEN, RED, GREEN, BLUE};
        int[] buttons = {R.id.btn_last, R.id.btn_last, R.id.btn_next, R.id.btn_next};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            int color = expected[i];
            // The colour is copied to a local so the lambda captures an effectively final value.
            await(() -> pixel(100, 100) == color);
        }
        // With a stroke painted, "last" takes the stroke back and leaves the history alone.
        stroke();
        assertNotEquals(BLUE, shown(100, 100));
        // With a stroke pending, last removes only the stroke; the bitmap stays blue and the
        // history is not popped.
        click(R.id.btn_last);
        assertEquals(BLUE, shown(100, 100));
        // Source preview shows the original red while it is on, and turning it off brings back the
        // edited blue.
        editView.setSeeSrc(true);
        assertEquals(RED, shown(100, 100));
        editView.setSeeSrc(false);
        assertEquals(BLUE, shown(100, 100));
        // Reset returns the bitmap to the original red and leaves nothing to undo.
        click(R.id.btn_refresh);
        assertEquals(RED, pixel(100, 100));
        assertNull(EditHistory.getInstance().popUndo());
    }
}
