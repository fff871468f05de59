/*
 * Drives each video editor panel through the real editor layout under Robolectric, presses its
 * buttons and list items as a user would, and checks the event code the panel posts on the event
 * bus. It then runs the panel's command through FFmpegProxy on a generated clip and measures the
 * output with ffprobe or a decoded pixel. setUp puts the preview, thumbnail and range bar in the
 * state the fragment leaves them before PanelManager is built, and registers the test for events.
 * Every test follows the same order: select a panel, interact, confirm, check the last event,
 * build the command, run it.
 */
package com.norletor.pretouch.editor.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.callback.SaveCallback;
import com.norletor.pretouch.ffmpeg.FFmpegProxy;
import com.norletor.pretouch.ffmpeg.FfmpegCommands;
import com.norletor.pretouch.ffmpeg.TestClips;
import com.norletor.pretouch.ffmpeg.listener.OnEditorListener;
import com.norletor.pretouch.filepick.FileChooser;
import com.norletor.pretouch.l.ListMessage;
import com.norletor.pretouch.p1.video.dialog.SoundRecordingDialog;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.SaveBmpOrFileAsync;
import com.norletor.pretouch.w.RangeSeekBarView;
import com.norletor.pretouch.w.RatioVideoView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each panel of the video editor, built by PanelManager over the editor's layout as
 * VideoEditFragment builds it; the command a panel gives is run the way the fragment runs it, on a
 * clip made for the test, and the result is read with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPanelsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Codes of every ListMessage heard, in arrival order; tests only read the last one, so earlier
     * events from the same test do not matter.
     */
    private final List<Integer> events = new ArrayList<>();
    private FragmentActivity activity;
    private View root;
    private RatioVideoView videoView;
    private RangeSeekBarView rangeBar;
    private PanelManager panels;
    private File clip;
    /**
     * Counter that gives each run its own output name (out0.mp4, out1.mp4, ...), so a test that
     * runs twice never overwrites its first result.
     */
    private int outputs;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = LayoutInflater.from(activity).inflate(R.layout.fragment_video_edit, null);
        activity.setContentView(root);
        videoView = root.findViewById(R.id.videoView);
        rangeBar = root.findViewById(R.id.rangeSeekBar);
        // The 4 s clip described in TestClips, made fresh in this test's temporary folder.
        clip = TestClips.clip(tmp.getRoot());
        // As the fragment's onPrepared: the preview at twice the clip's size, its first frame as
        // the thumbnail, the range over the whole clip.
        videoView.setVideoSize(2 * TestClips.W, 2 * TestClips.H);
        Bitmap first = Bitmap.createBitmap(TestClips.W, TestClips.H, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.WHITE);
        videoView.setThumbnail(first);
        // Runs the work posted to the main looper by the size and thumbnail calls before the range
        // bar and panels are set up.
        shadowOf(Looper.getMainLooper()).idle();
        // Range values are in milliseconds, so 4000 covers the whole 4 s clip; the later tests
        // show the last two arguments bound the range.
        rangeBar.setMaxTime(4000);
        rangeBar.setRange(0, 0, 4000);
        panels = new PanelManager(activity, root, videoView);
        // Registration is undone in tearDown, so this test instance stops hearing events once the
        // test ends.
        EventBusUtil.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(this);
    }

    @Subscribe
    public void onEditEvent(ListMessage message) {
        // Records only the code; the tests compare it with the event number the fragment handles.
        events.add(message.getCode());
    }

    /** As the fragment's runFfmpeg: index 2 is the clip shown, the last index a new file. */
    private File run(String[] cmds) throws Exception {
        // The post-increment takes the current count, then advances it for the next call.
        File out = new File(tmp.getRoot(), "out" + (outputs++) + ".mp4");
        // Overwrites whatever path the panel put at these positions, so every command reads the
        // test clip and writes a new file.
        cmds[2] = clip.getPath();
        cmds[cmds.length - 1] = out.getPath();
        // Fails the test if the proxy reports anything but success.
        assertTrue(TestClips.execute(FFmpegProxy.getInstance(activity), cmds));
        return out;
    }

    /** As the fragment's event 1017: the crop box in view pixels becomes ffmpeg's crop of the clip. */
    private String[] cropCommand(BasePanel panel) {
        String[] cmds = panel.buildCommand();
        // Index 8 holds the crop box as "w:h:x:y" in view pixels.
        String[] box = cmds[8].split(":");
        float w = Float.parseFloat(box[0]), h = Float.parseFloat(box[1]);
        // Turns view pixels into clip pixels: with a view 320 wide and a box 160 wide the width
        // becomes iw/2.0, and a box x of 80 becomes 80 * 160 / 320 = 40 in the clip.
        cmds[8] = "crop=iw/" + videoView.getWidth() / w + ":ih/" + videoView.getHeight() / h + ":"
                + Float.parseFloat(box[2]) * TestClips.W / videoView.getWidth() + ":" + Float.parseFloat(box[3]) * TestClips.H / videoView.getHeight();
        return cmds;
    }

    private void touch(View view, int action, float x, float y) {
        // One event at (x, y) with equal down and event times and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // Lets the click's posted work run before the test reads any result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickItem(int listId, int position) {
        // The panel slides in and is laid out on the next frames; the item is scrolled to.
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // findViewHolderForAdapterPosition gives null for an item not yet laid out, which is why
        // the looper runs for a second first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void rangeBarTrimsTheClip() throws Exception {
        BasePanel crop = panels.selectPanel(PanelManager.PanelType.PANEL_CUTTING);
        // Keeps 1.5 s to 3.5 s of the clip, so the cut should last 2 s.
        rangeBar.setRange(1500, 1500, 3500);
        click(R.id.cutting_carry_out);
        // 1017 is the event the fragment turns into a crop command.
        assertEquals(1017, (int) events.get(events.size() - 1));
        assertEquals(2.0, TestClips.duration(run(cropCommand(crop))), 0.2);
        // A range of part seconds is cut as chosen, not to whole seconds.
        rangeBar.setRange(1500, 1500, 2300);
        // The command is built again without another confirm click, so the panel reads the range
        // when buildCommand is called.
        assertEquals(0.8, TestClips.duration(run(cropCommand(crop))), 0.15);
    }

    @Test
    public void cropsToTheChosenRatio() throws Exception {
        BasePanel crop = panels.selectPanel(PanelManager.PanelType.PANEL_CUTTING);
        click(R.id.rd_1to1);
        // The box moves to the ratio from the crop view's next frame on, in a 300 ms animation.
        previewPixel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.cutting_carry_out);
        String[] size = TestClips.probe(run(cropCommand(crop)), "stream=width,height", "v").split(",");
        // A 1:1 crop of the 160x120 clip is limited by its height, so both sides should be 120.
        assertEquals(size[0], size[1]);
        assertEquals(TestClips.H, Integer.parseInt(size[1]));
    }

    @Test
    public void erasesTheDrawnRegion() throws Exception {
        BasePanel erase = panels.selectPanel(PanelManager.PanelType.PANEL_ERASE);
        // A box drawn round the white square, in view pixels (the preview is twice the clip).
        touch(videoView, MotionEvent.ACTION_DOWN, 70, 50);
        touch(videoView, MotionEvent.ACTION_MOVE, 170, 130);
        touch(videoView, MotionEvent.ACTION_UP, 170, 130);
        assertTrue(videoView.isSelectionReady());
        File out = run(erase.buildCommand());
        // (60, 45) is the centre of the square; at 3.5 s its fade is close to white, so the source
        // reads above 150 and the erased output below 60.
        assertTrue(TestClips.gray(clip, 3.5, 60, 45) > 150);
        assertTrue(TestClips.gray(out, 3.5, 60, 45) < 60);
        // From 1.5 s on: the square just before stays as it was.
        rangeBar.setRange(1500, 1500, 4000);
        // At 1.4 s the fade is about a third of the way to white, which stays above 60 when
        // erasing starts only at 1.5 s.
        assertTrue(TestClips.gray(run(erase.buildCommand()), 1.4, 60, 45) > 60);
    }

    /** Frames come one by one after setBitmapNum, as the fragment adds them; a resize meanwhile keeps them filling the track. */
    @Test
    public void frameStripFillsTheTrackAfterAResize() {
        // The frame count is set before the resize, and frames arrive only after it.
        rangeBar.setBitmapNum(4);
        int width = rangeBar.getWidth() + 200;
        // Lays the bar out 200 px wider than before.
        rangeBar.layout(0, 0, width, 60);
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
            Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            rangeBar.addBitmap(frame);
        }
        Bitmap shot = Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888);
        rangeBar.draw(new Canvas(shot));
        // The point 45 px in from the new right edge falls on the fourth frame, yellow, when the
        // four frames span the whole widened track.
        assertEquals(Color.YELLOW, shot.getPixel(width - 45, 30));
    }

    /** Draws the overlay (crop box or preview frame) and gives its colour at the middle of the video. */
    private int previewPixel() {
        View cropView = root.findViewById(R.id.crop);
        Bitmap shot = Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), Bitmap.Config.ARGB_8888);
        cropView.draw(new Canvas(shot));
        // Reads 0 (transparent) when nothing is drawn at the centre, as the low-memory branch
        // expects.
        return shot.getPixel(cropView.getWidth() / 2, cropView.getHeight() / 2);
    }

    @Test
    public void filterTakesItsStrengthFromTheSliderWithAPreviewFrame() throws Exception {
        // Lets the filter panel treat external storage as mounted when it writes the preview
        // frame.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BasePanel filter = panels.selectPanel(PanelManager.PanelType.PANEL_FILTER);
        // Before any filter is picked the panel gives an empty command.
        assertEquals(0, filter.buildCommand().length);
        clickItem(R.id.filter_recycleView, 1);
        View slider = root.findViewById(R.id.sb_steps);
        // Pressing in the middle of the slider starts the drag.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 10);
        // On a device with 4 GB the shown frame is saved for previews as the drag starts.
        boolean previews = BaseApp.updateMemoryFlag();
        if (previews) {
            TestClips.idleUntil(() -> new File(Constants.CATCH_VIDEO, "inPut.jpg").length() > 0);
        }
        // Moving to x = 0 drags the slider to its left end.
        touch(slider, MotionEvent.ACTION_MOVE, 0, 10);
        if (previews) {
            // While dragging: the white frame, darkened by the filter, over the video.
            TestClips.idleUntil(() -> previewPixel() == Color.BLACK);
        } else {
            assertEquals(0, previewPixel());
        }
        touch(slider, MotionEvent.ACTION_UP, 0, 10);
        // 1022 is the filter event, posted on release.
        assertEquals(1022, (int) events.get(events.size() - 1));
        File out = run(filter.buildCommand());
        // The chosen filter at the dragged strength darkens the nearly white square at 3.5 s below
        // 60.
        assertTrue(TestClips.gray(out, 3.5, 60, 45) < 60);
    }

    @Test
    public void importedSoundReplacesTheClipsSound() throws Exception {
        // A 2.5 s range, to which the imported song is cut.
        rangeBar.setRange(0, 0, 2500);
        panels.selectPanel(PanelManager.PanelType.PANEL_VOICE);
        // As MainActivity: the chooser opens from the activity and hands back the picked file.
        FileChooser.getInstance().setActivityProvider(() -> activity);
        click(R.id.iv_import_voice);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric only records the picker intent; the picked file is handed back by hand
        // below.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File song = TestClips.tone(tmp.getRoot(), "song.m4a", 5);
        // 10108 is the request code the chooser answers to; the song is 5 s, longer than the
        // range.
        FileChooser.getInstance().onActivityResult(10108, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        click(R.id.cutting_carry_out);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first choice in the dialog, then confirms it.
        choice.getListView().performItemClick(null, 0, 0);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 1024 is the event for the imported sound.
        assertEquals(1024, (int) events.get(events.size() - 1));
        // Selecting the voice panel again returns the panel holding the import, so its command
        // uses the song.
        File out = run(panels.selectPanel(PanelManager.PanelType.PANEL_VOICE).buildCommand());
        // The song, cut to the 2.5 s range, is the only sound; the picture is the clip's.
        assertEquals(2.5, Double.parseDouble(TestClips.probe(out, "stream=duration", "a")), 0.1);
        assertEquals(4.0, Double.parseDouble(TestClips.probe(out, "stream=duration", "v")), 0.1);
    }

    @Test
    public void longPressRecordsSoundThatIsMixedIn() throws Exception {
        // Without this grant the long press opens no recorder, as the next test shows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rangeBar.setRange(0, 0, 2500);
        BasePanel voice = panels.selectPanel(PanelManager.PanelType.PANEL_VOICE);
        View mic = root.findViewById(R.id.iv_sound_recording);
        touch(mic, MotionEvent.ACTION_DOWN, 5, 5);
        // A second of looper time lets the press count as long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SoundRecordingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        touch(mic, MotionEvent.ACTION_UP, 5, 5);
        // Releasing the button ends the recording and closes its dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.cutting_carry_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 1025 is the event for mixing in a recording.
        assertEquals(1025, (int) events.get(events.size() - 1));
        String[] cmds = voice.buildCommand();
        // What the microphone recorded (Robolectric's recorder writes nothing): a tone in its place.
        assertEquals(new File(Constants.CATCH_VOICE).getAbsolutePath(), new File(cmds[4]).getParent());
        // Writes a 2 s tone under that name so ffmpeg has a real input to mix.
        TestClips.tone(new File(Constants.CATCH_VOICE), new File(cmds[4]).getName(), 2);
        File out = run(cmds);
        // Mixed: the clip's own sound goes on to its end.
        assertEquals(4.0, Double.parseDouble(TestClips.probe(out, "stream=duration", "a")), 0.1);
    }

    @Test
    public void longPressWithoutTheMicrophonePermissionRecordsNothing() throws Exception {
        panels.selectPanel(PanelManager.PanelType.PANEL_VOICE);
        touch(root.findViewById(R.id.iv_sound_recording), MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without the permission the press opens no recording dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SoundRecordingDialog);
    }

    @Test
    public void removesTheSound() throws Exception {
        BasePanel voice = panels.selectPanel(PanelManager.PanelType.PANEL_VOICE);
        click(R.id.iv_eliminate_voice);
        click(R.id.cutting_carry_out);
        // 1026 is the event for removing the sound.
        assertEquals(1026, (int) events.get(events.size() - 1));
        // With no stream chosen ffprobe prints one line per stream, so exactly "video" means the
        // output has no audio stream.
        assertEquals("video", TestClips.probe(run(voice.buildCommand()), "stream=codec_type", null));
    }

    @Test
    public void savesTheResultToTheGallery() throws Exception {
        BasePanel voice = panels.selectPanel(PanelManager.PanelType.PANEL_VOICE);
        click(R.id.iv_eliminate_voice);
        click(R.id.cutting_carry_out);
        File edited = run(voice.buildCommand());
        // The share button is on the root layout; a different panel is selected before pressing
        // it.
        panels.selectPanel(PanelManager.PanelType.PANEL_ERASE);
        click(R.id.share);
        // 1011 is the save event.
        assertEquals(1011, (int) events.get(events.size() - 1));
        // As the fragment's event 1011: the clip shown is copied to the public video folder.
        final File[] saved = new File[1];
        // Saves into Constants.PICTURE_VIDEO under the name "clip" with the video suffix,
        // announcing the new file by broadcast.
        new SaveBmpOrFileAsync(activity).setSendBroadCast(true).setSaveDirNameFormat(Constants.PICTURE_VIDEO.getAbsolutePath(), "clip", Constants.SUFFIX_SAVE_VIDEO, null)
                .setCallback(new SaveCallback() {
                    @Override
                    public void onSuccess(File file) {
                        saved[0] = file;
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                }).execute(edited.getPath());
        // The callback is delivered on the main thread, so the looper has to be run while waiting
        // for it.
        TestClips.idleUntil(() -> saved[0] != null);
        assertEquals(Constants.PICTURE_VIDEO, saved[0].getParentFile());
        assertEquals("video", TestClips.probe(saved[0], "stream=codec_type", null));
    }

    /** As the fragment's event 1019: index 0 is the speed, index 1 whether to play backwards. */
    private File speedOrReverse(BasePanel time) throws Exception {
        click(R.id.cutting_carry_out);
        assertEquals(1019, (int) events.get(events.size() - 1));
        String[] cmds = time.buildCommand();
        final File out = new File(tmp.getRoot(), "timed.mp4");
        // done[0] means the command ended at all, done[1] that it succeeded.
        final boolean[] done = new boolean[2];
        OnEditorListener listener = new OnEditorListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess() {
                done[0] = done[1] = true;
            }

            @Override
            public void onFailure() {
                done[0] = true;
            }
        };
        // Speed 1 with the backwards flag set runs a reverse; any other case changes the speed
        // only.
        if (Float.parseFloat(cmds[0]) == 1f && Boolean.parseBoolean(cmds[1])) {
            FfmpegCommands.reverse(clip.getPath(), out.getPath(), true, true, listener);
        } else {
            FfmpegCommands.changeSpeed(clip.getPath(), out.getPath(), Float.parseFloat(cmds[0]), FfmpegCommands.FfmpegMode.ALL, listener);
        }
        // Waits on the main looper up to a minute, then fails if the command did not succeed.
        TestClips.idleUntil(() -> done[0]);
        assertTrue(done[1]);
        return out;
    }

    @Test
    public void speedsTheClipUp() throws Exception {
        BasePanel time = panels.selectPanel(PanelManager.PanelType.PANEL_TIME);
        // Item 3 of the time list is a speed that makes the 4 s clip last 2 s.
        clickItem(R.id.time_recycleView, 3);
        File out = speedOrReverse(time);
        // The video duration gets a wider tolerance than the audio duration.
        assertEquals(2.0, Double.parseDouble(TestClips.probe(out, "stream=duration", "v")), 0.3);
        assertEquals(2.0, Double.parseDouble(TestClips.probe(out, "stream=duration", "a")), 0.1);
    }

    @Test
    public void playsTheClipBackwards() throws Exception {
        BasePanel time = panels.selectPanel(PanelManager.PanelType.PANEL_TIME);
        // Turns on playing backwards and leaves the speed at 1.
        click(R.id.upside_down);
        File out = speedOrReverse(time);
        // The square fades in over the clip, so backwards it starts bright.
        assertTrue(TestClips.gray(clip, 0.2, 60, 45) < 60);
        assertTrue(TestClips.gray(out, 0.2, 60, 45) > 150);
    }
}
