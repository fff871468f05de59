/*
 * Walks the manifest's launcher activity through the app's start. click finds a view by its
 * resource-id name, taps it and lets the main looper run for two seconds. show lays the window out
 * at 480×800, prints its visible views through print, and writes a PNG named by a running counter.
 * The permission request is answered as granted by hand. The next activity the splash started is
 * then built as the home screen, followed by the update prompt if one appears.
 */
package com.norletor.pretouch.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norletor.pretouch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as its host runs it (README: bash start.sh): Robolectric creates the manifest's
 * Application (BaseApp) and its launcher activity, and the user goes through the splash (privacy
 * consent, the first-run guide, the permission request) into MainActivity's home screen. Each
 * screen's visible texts and controls are printed, and a picture of it is written to target/start/.
 * Not a test of its own (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * A path relative to the JVM's working directory; it is created when the first picture is
     * written.
     */
    private static final File SHOTS = new File("target/start");
    /**
     * Running screen number shared by all pictures, for example the third screen, "first-run
     * guide, page 2", is written as 03-first-run-guide-page-2.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launcher intent comes from the manifest, so the walk starts at whatever activity the
        // app declares rather than at a class named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Screens.startProviders();
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        show("splash, privacy consent", splash);

        click(splash, "btn_agree_privacy_policy");
        show("first-run guide, page 1", splash);
        click(splash, "btn_register");
        show("first-run guide, page 2", splash);
        // The second tap on btn_register leaves the guide; what follows is the permission request,
        // if any.
        click(splash, "btn_register");

        // The permission request: the user allows what is asked.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // When nothing was requested this step is skipped and the start goes straight on.
        if (request != null) {
            System.out.println("permission request: " + Arrays.toString(request.requestedPermissions));
            // Robolectric only records the request, so the grant is made on the application's
            // shadow and the result is delivered to the activity by hand, with every entry
            // granted.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            idle();
        }

        // Robolectric does not start the next activity by itself; its intent is read from the
        // splash's shadow and built here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        show("home", main);

        // Five seconds after the home screen starts, it asks the server for a newer version
        // (UpdateUtils); a newer one is offered in a prompt.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        // The condition is checked again after await, so a start with no prompt still completes
        // without a picture of it.
        if (ShadowDialog.getLatestDialog() != null) {
            show("update prompt", ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Dialog");
        }
    }

    private void click(Activity activity, String idName) {
        // The id is looked up by name in the app's package, so no R import is needed. An unknown
        // name gives 0, findViewById then returns null, and the assert names the missing id.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        assertNotNull("no " + idName + " on screen", view);
        System.out.println("tap: " + idName + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        view.performClick();
        idle();
    }

    private static void idle() {
        // Advances the main looper by two seconds of virtual time, running posted and delayed work
        // that falls due by then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void show(String name, Activity activity) throws Exception {
        show(name, activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void show(String name, View root, String owner) throws Exception {
        idle();
        // Fixed EXACTLY specs give the decor view a 480×800 size, since no real window lays it
        // out.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // As the host's layout pass does, the screen's layout listeners run, then a new frame.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
        // Laid out again, so changes made by the listeners and the idle are in place before
        // printing and drawing.
        root.layout(0, 0, 480, 800);
        System.out.println("== screen " + (++shot) + ": " + name + " (" + owner + ")");
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SHOTS.mkdirs();
        // Two-digit counter plus the name with each run of other characters turned into one
        // hyphen, for example screen 1 "splash, privacy consent" gives
        // 01-splash-privacy-consent.png.
        File file = new File(SHOTS, String.format("%02d-%s.png", shot, name.replaceAll("[^A-Za-z0-9]+", "-")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    /** The visible texts, fields, pictures and lists of a screen, in drawing order. */
    private static void print(View view, String indent) {
        // A hidden or fully transparent view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) return;
        // getId() > 0 leaves out NO_ID (-1), so such views print with an empty name.
        String id = view.getId() > 0 ? idName(view) : "";
        // EditText extends TextView, so it is tested first; otherwise fields would print as plain
        // texts.
        if (view instanceof EditText) {
            System.out.println(indent + "field " + id + ": \"" + ((EditText) view).getText() + "\" hint \"" + ((EditText) view).getHint() + "\"");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view.isClickable() ? "button" : "text";
            System.out.println(indent + kind + " " + id + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && !id.isEmpty()) {
            CharSequence desc = view.getContentDescription();
            System.out.println(indent + (view.isClickable() ? "image button " : "image ") + id + (desc != null ? ": \"" + desc + "\"" : ""));
        } else if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            System.out.println(indent + "list " + id + ": " + (adapter == null ? 0 : adapter.getItemCount()) + " rows");
        }
        // Children are visited after their parent in index order, the same indent for every level.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static String idName(View view) {
        // getResourceEntryName throws for an id missing from the resources, such as one generated
        // at run time; such views print with no name.
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
