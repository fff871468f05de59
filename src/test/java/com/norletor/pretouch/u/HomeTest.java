/*
 * Drives MainActivity's home screen through the Screens helpers. startMain opens it, row taps a
 * list row, tap clicks a view, top returns the fragment on top, and dialog returns the open dialog
 * fragment. LitePal and the Constants.ALBUM folder are read back to check what each action stored.
 * answer types into a dialog's et_input and confirms, which is how album names and passwords are
 * entered. The tests cover album creation, locking and deletion, picking a picture into an album
 * or the editor, the recent list, the VIP, personal centre, settings and cloud screens, and a
 * recreated home screen.
 */
package com.norletor.pretouch.u;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.norletor.pretouch.R;
import com.norletor.pretouch.SubscriptionFragment;
import com.norletor.pretouch.n1.activity.ContactCustomerServiceActivity;
import com.norletor.pretouch.n1.activity.OpenVipActivity;
import com.norletor.pretouch.n1.fragment.NewSettingFragment;
import com.norletor.pretouch.n1.fragment.PersonalCenterFragment;
import com.norletor.pretouch.u.fragment.CloudFragment;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.w.ImageEditView;
import com.norletor.pretouch.db.bean.AlbumBean;
import com.norletor.pretouch.db.bean.RecentBean;
import com.norletor.pretouch.n1.fragment.NewMainFragment;
import com.norletor.pretouch.u.fragment.AlbumFragment;
import com.norletor.pretouch.u.fragment.ImageEditFragment;
import com.norletor.pretouch.u.fragment.VideoEditFragment;
import com.norletor.pretouch.utils.constants.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.norletor.pretouch.Screens.await;
import static com.norletor.pretouch.Screens.dialog;
import static com.norletor.pretouch.Screens.idle;
import static com.norletor.pretouch.Screens.pick;
import static com.norletor.pretouch.Screens.picture;
import static com.norletor.pretouch.Screens.row;
import static com.norletor.pretouch.Screens.shows;
import static com.norletor.pretouch.Screens.startMain;
import static com.norletor.pretouch.Screens.tap;
import static com.norletor.pretouch.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs, as MainActivity shows them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Package-visible so other tests here can answer the same input dialogs. A dialog must be
     * open: dialog returns null otherwise, as the edit-mode check below shows, and getView then
     * throws.
     */
    static void answer(MainActivity main, String text) {
        DialogFragment dialog = dialog(main);
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText(text);
        tap(dialog.getView().findViewById(R.id.dialog_confirm));
    }

    @Test
    public void albumsAreCreatedLockedOpenedWithThePasswordAndDeleted() {
        MainActivity main = startMain();
        // Row 0 is the create-album entry, itself the first AlbumBean, so the new album is get(1).
        row(main, R.id.rv_ablum_list, 0);
        answer(main, "Trips");
        AlbumBean album = LitePal.findAll(AlbumBean.class).get(1);
        assertEquals("Trips", album.getAlbumName());

        row(main, R.id.rv_ablum_list, 1);
        assertTrue(top(main) instanceof AlbumFragment);
        tap(main, R.id.tv_lock);
        // The lock password is entered through the same input dialog.
        answer(main, "4321");
        assertTrue(LitePal.findAll(AlbumBean.class).get(1).isLock());
        tap(main, R.id.back);

        row(main, R.id.rv_ablum_list, 1);
        // A wrong password leaves the home fragment on top; the right one then opens the album.
        answer(main, "1111");
        assertTrue(top(main) instanceof NewMainFragment);
        answer(main, "4321");
        assertTrue(top(main) instanceof AlbumFragment);
        tap(main, R.id.back);

        // tv_ablum_delete puts the list in edit mode, where tapping an album opens a confirm
        // dialog.
        tap(main, R.id.tv_ablum_delete);
        // The create-album entry is no album: edit mode leaves it alone.
        row(main, R.id.rv_ablum_list, 0);
        assertNull(dialog(main));
        row(main, R.id.rv_ablum_list, 1);
        tap(dialog(main).getView().findViewById(R.id.dialog_confirm));
        // Only the create-album entry is left. The Trips folder still exists, since list() on a
        // missing folder would return null, but it is empty.
        assertEquals(1, LitePal.findAll(AlbumBean.class).size());
        assertEquals(0, new File(Constants.ALBUM, "Trips").list().length);
    }

    @Test
    public void anAlbumTakesAPictureShowsItEditsItAndDeletesIt() throws Exception {
        // Saved before startMain so the list shows them, with Home at row 1.
        new AlbumBean("Add new album").save();
        new AlbumBean("Home").save();
        File photo = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked"), "cat.png");
        MainActivity main = startMain();
        row(main, R.id.rv_ablum_list, 1);
        tap(main, R.id.iv_add);
        // choose_album in the latest platform dialog starts the picking, and pick hands photo back
        // to main as the chosen picture.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_album));
        pick(main, photo);
        // The picked file is kept under the album's folder with its own name.
        File kept = new File(new File(Constants.ALBUM, "Home"), "cat.png");
        assertTrue(kept.isFile());

        RecyclerView files = top(main).getView().findViewById(R.id.albumRecycle);
        // Measured and laid out by hand so a view holder exists for position 0 to tap.
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1080, 800);
        tap(files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.borderLayout));
        tap(main, R.id.tv_zoom);
        DialogFragment zoom = dialog(main);
        // The zoom dialog puts an ImageView first in contentLayout; a drawable there means the
        // picture was loaded.
        assertTrue(((ImageView) ((ViewGroup) zoom.getView().findViewById(R.id.contentLayout)).getChildAt(0)).getDrawable() != null);
        tap(zoom.getView().findViewById(R.id.dialog_cancel));
        tap(main, R.id.tv_edit);
        assertTrue(top(main) instanceof ImageEditFragment);

        main.onBackPressed();
        idle();
        // Backing out of the editor opens a dialog; its cancel button leaves the album screen in
        // place for tv_delete.
        tap(dialog(main).getView().findViewById(R.id.dialog_cancel));
        tap(main, R.id.tv_delete);
        assertFalse(kept.exists());
    }

    @Test
    public void aRecentItemOpensItsEditorAndTheListIsCleared() throws Exception {
        File clip = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "recent"), "clip.mp4");
        // The recent item saved with flag true is the clip; tapping it must open
        // VideoEditFragment.
        new RecentBean(clip.getPath(), true).save();
        MainActivity main = startMain();
        row(main, R.id.rv_recent_content_list, 0);
        assertTrue(top(main) instanceof VideoEditFragment);
        main.onBackPressed();
        idle();

        tap(main, R.id.tv_recent_delete);
        tap(dialog(main).getView().findViewById(R.id.dialog_confirm));
        assertEquals(0, LitePal.findAll(RecentBean.class).size());
    }

    @Test
    public void thePhotoCardPicksAPictureIntoTheEditor() throws Exception {
        File photo = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked"), "dog.png");
        MainActivity main = startMain();
        tap(main, R.id.card_view_photo);
        pick(main, photo);
        ImageEditFragment editor = (ImageEditFragment) top(main);
        ImageEditView editView = editor.getView().findViewById(R.id.editView);
        // The shorter side of the editor's result bitmap is 500 pixels for this picture.
        assertEquals(500, Math.min(editView.getResultBitmap().getWidth(), editView.getResultBitmap().getHeight()));
    }

    @Test
    public void vipPersonalCentreSettingsAndCloudOpenFromHome() throws InterruptedException {
        MainActivity main = startMain();
        tap(main, R.id.iv_vip);
        assertTrue(top(main) instanceof SubscriptionFragment);
        // The store lists nothing; a purchase delivered by the store's test hook is taken but
        // makes nobody VIP here.
        BillingClient.deliverTestPurchase("vip_month");
        idle();
        // The purchase leaves the VIP flag false.
        assertFalse(MMKVUtils.getIsVInitFirstEnter());
        tap(main, R.id.iv_hw_sub_close);

        tap(main, R.id.iv_personal_center);
        assertTrue(top(main) instanceof PersonalCenterFragment);
        tap(main, R.id.tv_login);
        // Sign-in from the personal centre carries POP_TO_TYPE 1005, the value AccountTest builds
        // LoginActivity with.
        assertEquals(1005, shadowOf(main).getNextStartedActivity().getIntExtra("POP_TO_TYPE", 0));
        row(main, R.id.rl_cloud_and_set, 0);
        assertTrue(top(main) instanceof NewSettingFragment);
        row(main, R.id.rl_set, 0);
        // Settings rows 0 and 1 start a screen with IS_USER_AGREE false and true respectively.
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("IS_USER_AGREE", false));
        row(main, R.id.rl_set, 1);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("IS_USER_AGREE", false));
        row(main, R.id.rl_set, 2);
        assertEquals(main.getString(R.string.mine_no_market), ShadowToast.getTextOfLatestToast());
        row(main, R.id.rl_set, 3);
        assertEquals(ContactCustomerServiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.iv_back);

        row(main, R.id.rl_cloud_and_set, 1);
        assertTrue(top(main) instanceof CloudFragment);
        // The usage shows once the cloud list's request (on a worker thread) has ended.
        await(() -> shows(main.findViewById(R.id.st_space), "0/50"));
        // Asserted again after await, so the test fails here if the usage never showed.
        assertTrue(shows(main.findViewById(R.id.st_space), "0/50"));
        tap(main, R.id.tv_get_more_space);
        assertEquals(OpenVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Closed, the cloud screen takes no more events.
        Fragment cloud = top(main);
        main.onBackPressed();
        idle();
        // A cloud fragment still registered after closing would keep receiving bus events.
        assertFalse(EventBus.getDefault().isRegistered(cloud));
    }

    @Test
    public void aRecreatedHomeKeepsOneMainScreen() {
        startMain();
        // A second MainActivity is built after startMain's, and only this one is recreated and
        // checked.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys the activity and rebuilds it from saved state, which restores its
        // fragments; the rebuilt home must not add another NewMainFragment on top of the restored
        // one.
        home.recreate();
        idle();
        long mains = home.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NewMainFragment).count();
        // The count is taken before the activity is torn down and asserted after, so the teardown
        // runs even when the count is wrong.
        home.pause().stop().destroy();
        assertEquals(1, mains);
    }
}
