/*
 * Static helpers that let the Robolectric screen tests act as a user. startMain is the usual entry
 * point: it closes the MainActivity the previous call left, grants permissions, creates the
 * content providers and builds a new activity. The other helpers find views in the top fragment,
 * follow started activities, and answer pickers and permission requests. Almost every action ends
 * with idle or await, which run the main looper so that posted work and fragment transactions
 * settle before the test reads the screen.
 */
package com.norletor.pretouch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.pretouch.u.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests do as a user: start the app's activities, tap, read the top screen, allow
 * a permission request, pick a file in the system picker the album picker opens.
 */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        // Runs every main-looper task due within the next second of simulated time, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Controller of the MainActivity that startMain built last; it is static, so it carries over
     * between tests in one run.
     */
    private static org.robolectric.android.controller.ActivityController<MainActivity> last;

    /**
     * MainActivity with the storage, camera and microphone allowed. The one a previous test left
     * is closed first, so it stops taking the events (the bus outlives a test).
     */
    public static MainActivity startMain() {
        if (last != null) {
            try {
                // Any RuntimeException from closing is swallowed, so a half-closed activity never
                // blocks the next start.
                last.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Granted before the activity is built, so permission checks made during its creation
        // already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        startProviders();
        last = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return last.get();
    }

    /**
     * The manifest's content providers, created as a device creates them when the app starts (the
     * host makes one only when it is first used); utilcode's hands that library the application.
     */
    public static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Acquiring a client makes the resolver create the provider; only the creation is
            // needed, so the client is closed at once.
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            // When the activity's lookup finds nothing, the top fragment's view is searched
            // instead.
            Fragment top = top((FragmentActivity) activity);
            view = top.getView().findViewById(id);
        }
        tap(view);
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Taps a row of a list on the top screen (laid out first, so its rows exist). */
    public static void row(MainActivity main, int listId, int position) {
        RecyclerView list = top(main).getView().findViewById(listId);
        // A RecyclerView creates row views only when it is laid out, so the list is measured and
        // laid out at 1080 by 400 px. Rows outside that area get no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The screen on top: the last shown fragment of the activity (not a dialog). */
    public static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The search runs from the end, since the manager lists fragments in the order they were
        // added.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            // Only ISupportFragment screens count, which leaves dialog fragments out; hidden or
            // detached ones are skipped.
            if (f instanceof me.yokeyword.fragmentation.ISupportFragment && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    /** The dialog fragment shown last, in the activity or in a fragment's child manager. */
    public static DialogFragment dialog(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && fragments.get(i).isAdded()) return (DialogFragment) fragments.get(i);
        }
        return null;
    }

    /** The activity the given one started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call moves on
        // to the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The activity is built from that intent so its extras reach it, then created, started and
        // resumed.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** The album picker (started by `from`) gets `file` back from the system's picker. */
    public static void pick(Activity from, File file) {
        Activity picker = next(from, com.yanzhenjie.album.app.AlbumActivity.class);
        ShadowActivity shadow = shadowOf(picker);
        // The album picker itself starts the system chooser for a result; that intent is taken
        // here so it can be answered.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** A small picture file. */
    public static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until `done` holds (work on other threads, such as a request), at most 10 s. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each running 50 ms of looper time and sleeping 50 ms of real time
        // for other threads. It returns silently on timeout, so callers must assert the condition
        // themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Whether a text view under `root` shows exactly `text`. */
    public static boolean shows(View root, String text) {
        // contentEquals compares the characters of the shown text, which may be a styled
        // CharSequence.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The user allows the permission request the activity made last. */
    public static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Application app = RuntimeEnvironment.getApplication();
        // The app is granted the permissions as well, so later permission checks agree with the
        // result delivered below.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Every requested permission is reported granted, under the request's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();
    }
}
