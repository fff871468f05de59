/*
 * Tests the image and video editors as MainActivity opens them. An event-bus TypedMessage opens an
 * editor: code 1000 with a picture Uri opens the image editor, and 1001 with a clip path opens the
 * video editor. Taps then drive the editor to the save screen and the gallery. Every save is
 * checked through the RecentBean rows in LitePal and the file they point to under
 * Constants.PICTURE_IMAGE or PICTURE_VIDEO. Steps wait with await for the expected fragment or
 * record, because the editing and saving finish asynchronously. saveScreen() is the shared path to
 * the save screen for two of the tests.
 */
package com.norletor.pretouch.u.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.norletor.pretouch.R;
import com.norletor.pretouch.db.bean.RecentBean;
import com.norletor.pretouch.ffmpeg.TestClips;
import com.norletor.pretouch.l.TypedMessage;
import com.norletor.pretouch.n1.fragment.NewMainFragment;
import com.norletor.pretouch.n1.fragment.NewSaveShareFragment;
import com.norletor.pretouch.u.MainActivity;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.w.ImageEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static com.norletor.pretouch.Screens.await;
import static com.norletor.pretouch.Screens.dialog;
import static com.norletor.pretouch.Screens.idle;
import static com.norletor.pretouch.Screens.picture;
import static com.norletor.pretouch.Screens.row;
import static com.norletor.pretouch.Screens.startMain;
import static com.norletor.pretouch.Screens.tap;
import static com.norletor.pretouch.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editors as MainActivity opens them: edit, then save to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /** A picture opened in the image editor, then its Save tapped: the save screen. */
    static MainActivity saveScreen() throws Exception {
        // The picture is written into the app cache so it can be passed as a file Uri.
        File photo = picture(RuntimeEnvironment.getApplication().getCacheDir(), "cat.png");
        MainActivity main = startMain();
        EventBusUtil.post(new TypedMessage(1000, Uri.fromFile(photo)));
        await(() -> top(main) instanceof ImageEditFragment);
        // btn_share in the image editor leads to NewSaveShareFragment, which the callers then use.
        tap(main, R.id.btn_share);
        await(() -> top(main) instanceof NewSaveShareFragment);
        return main;
    }

    @Test
    public void aPictureIsSavedAsPngUsingTheFreeSaveThenTheEditorIsLeft() throws Exception {
        MainActivity main = saveScreen();
        // PNG is selected first. Row 0 of the share list is the plain save to the gallery.
        tap(main, R.id.rb_png);
        row(main, R.id.rv_share_save, 0);
        await(() -> LitePal.findAll(RecentBean.class).size() == 1);
        File saved = new File(LitePal.findAll(RecentBean.class).get(0).getPath());
        // The file must sit directly in the picture folder, not in a subfolder, and it must be
        // non-empty with a .png name.
        assertEquals(Constants.PICTURE_IMAGE, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
        // The save used up the free save, so the stored free count is 0 afterwards.
        assertEquals(0, MMKVUtils.getPhotoFreeCount());
        // Saved again as JPEG: at the stored quality (75), as the first save.
        tap(main, R.id.rb_jpg);
        row(main, R.id.rv_share_save, 0);
        await(() -> LitePal.findAll(RecentBean.class).size() == 2);
        // A JPEG's name carries its quality as a suffix, so the path alone shows which quality was
        // used.
        assertTrue(LitePal.findAll(RecentBean.class).get(1).getPath().endsWith("_75.jpg"));
        tap(main, R.id.tv_quality);
        // Chooses the first option in the quality dialog and confirms it. The label then shows the
        // medium-quality string.
        tap(dialog(main).getView().findViewById(R.id.dialog_btn_select_view).findViewById(R.id.tv_item_title));
        tap(dialog(main).getView().findViewById(R.id.dialog_confirm));
        assertEquals(main.getString(R.string.quality_medium_percentage), ((TextView) main.findViewById(R.id.tv_quality)).getText().toString());

        tap(main, R.id.iv_save_back);
        tap(main, R.id.btn_home);
        // The home button asks for confirmation first. Its cancel button is the one that returns
        // to NewMainFragment.
        tap(dialog(main).getView().findViewById(R.id.dialog_cancel));
        assertTrue(top(main) instanceof NewMainFragment);
    }

    @Test
    public void theImageEditorCanBeLeftRightAfterItsPictureLoads() throws Exception {
        File photo = picture(RuntimeEnvironment.getApplication().getCacheDir(), "cat.png");
        MainActivity main = startMain();
        EventBusUtil.post(new TypedMessage(1000, Uri.fromFile(photo)));
        // The clock stays still, so the editor's half-second tool reset is still to come.
        for (int i = 0; i < 200 && !(top(main) instanceof ImageEditFragment
                && ((ImageEditView) top(main).getView().findViewById(R.id.editView)).getController() != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Home is clicked as soon as the picture is in, while the delayed tool reset is still
        // pending.
        top(main).getView().findViewById(R.id.btn_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(main).getView().findViewById(R.id.dialog_cancel).performClick();
        idle();
        assertTrue(top(main) instanceof NewMainFragment);
    }

    @Test
    public void theMoreRowSavesThePictureThenHandsItToTheSystemsShare() throws Exception {
        MainActivity main = saveScreen();
        // Row 6 of the share list is the More row.
        row(main, R.id.rv_share_save, 6);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The system share receives a content Uri, not the raw file path.
        assertEquals("content", stream.getScheme());
        File saved = new File(LitePal.findAll(RecentBean.class).get(0).getPath());
        try (java.io.InputStream in = main.getContentResolver().openInputStream(stream)) {
            // The length read through the content resolver matches the saved file, which ties the
            // shared stream to the picture that was just saved.
            assertEquals(saved.length(), in.available());
        }
    }

    @Test
    public void aClipWithItsSoundRemovedIsSavedToTheGallery() throws Exception {
        File clip = TestClips.clip(RuntimeEnvironment.getApplication().getCacheDir());
        MainActivity main = startMain();
        // Code 1001 with a file path opens the video editor on that clip.
        EventBusUtil.post(new TypedMessage(1001, clip.getPath()));
        await(() -> top(main) instanceof VideoEditFragment);
        // Position 4 of the control strip opens the sound tools that hold iv_eliminate_voice.
        row(main, R.id.ctlView, 4);
        tap(main, R.id.iv_eliminate_voice);
        tap(main, R.id.cutting_carry_out);
        // Done once the new clip is shown: its undo button lights up.
        ImageView undo = main.findViewById(R.id.last);
        await(() -> shadowOf(undo.getDrawable()).getCreatedFromResId() == R.drawable.ic_vedio_back_select);
        // The strip is switched back to row 0 before the clip is saved with share.
        row(main, R.id.ctlView, 0);
        tap(main, R.id.share);
        await(() -> LitePal.findAll(RecentBean.class).size() == 1);
        File saved = new File(LitePal.findAll(RecentBean.class).get(0).getPath());
        assertEquals(Constants.PICTURE_VIDEO, saved.getParentFile());
        // A result of just "video" means the saved file has no audio stream left.
        assertEquals("video", TestClips.probe(saved, "stream=codec_type", null));
    }

    @Test
    public void aSoundFilePickedForTheVideoReachesItsSoundPanel() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File clip = TestClips.clip(dir);
        File tone = TestClips.tone(dir, "tone.mp3", 2);
        MainActivity main = startMain();
        EventBusUtil.post(new TypedMessage(1001, clip.getPath()));
        await(() -> top(main) instanceof VideoEditFragment);
        row(main, R.id.ctlView, 4);
        tap(main, R.id.iv_import_voice);
        // The import button starts a picker for a result. The test answers it with RESULT_OK and
        // the tone's file Uri as the picked data.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tone)));
        idle();
        // The picked sound opens the top cutting panel, and that panel is what confirms the
        // import.
        assertEquals(View.VISIBLE, main.findViewById(R.id.topCtlCutting).getVisibility());
        tap(main, R.id.cutting_carry_out);
        // The panel asks whether the picked sound replaces or joins the clip's own.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
