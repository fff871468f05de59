/*
 * Tracks one activity in a static field and registers itself as an observer of that activity's
 * lifecycle. Apart from openLoginActivity, which launches LoginActivity from the tracked activity,
 * every method is empty or returns false.
 */
package com.norletor.pretouch;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.norletor.pretouch.n1.activity.LoginActivity;
import com.norletor.pretouch.u.MainActivity;
import com.norletor.pretouch.utils.AnalyticsHelper;

public class ChannelMainActivity implements LifecycleObserver {
    private static String TAG = "LZ--";
    public static final String KEY_FIRST_ENTER_VIP = "isFirstEnterAppGoVip";
    private static boolean isAgentStarted;
    private static boolean isHuaweiReady;
    private static boolean isVipEnabled;

    /**
     * Shared across all instances; each constructor and setCurrentActivity overwrite it, so it
     * holds the most recently registered activity.
     */
    private static Activity currentActivity;
    public static Activity getCurrentActivity() {
        return currentActivity;
    }
    public static void setCurrentActivity(MainActivity currentActivity) {
        ChannelMainActivity.currentActivity = currentActivity;
    }

    Lifecycle lifecycleRegistry;

    /**
     * Adding this object to the activity's lifecycle makes the annotated onCreate, onResume and
     * onDestroy methods run on those events. The other constructor does the same for any
     * AppCompatActivity.
     */
    public ChannelMainActivity(MainActivity activity) {
        currentActivity=activity;
        AnalyticsHelper.logInfo("test_hw", "star HMSAgent----------");
        {
            lifecycleRegistry = activity.getLifecycle();
            lifecycleRegistry.addObserver(this);
        }
    }
    public ChannelMainActivity(AppCompatActivity activity) {
        currentActivity=activity;
        AnalyticsHelper.logInfo("test_hw", "star HMSAgent----------");
        {
            lifecycleRegistry = activity.getLifecycle();
            lifecycleRegistry.addObserver(this);
        }
    }

    public static void stopAgent() {
    }

    public static void resetAgent() {
    }

    /**
     * Always false, as are isHuaweiAvailable, isPurchased and handleActivityResult.
     */
    public static boolean isVipUser() {
        return false;
    }

    public static boolean isHuaweiAvailable() {
        return false;
    }

    public static boolean isPurchased(String productId) {
        return false;
    }

    public void openLoginActivity(int type) {
        // Starts LoginActivity from the static current activity, which may belong to a later
        // instance, and passes type under the POP_TO_TYPE extra.
        currentActivity.startActivity(new Intent(getCurrentActivity(), LoginActivity.class).putExtra("POP_TO_TYPE", type));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }


    public void handleStart() {
    }


    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false reports the result as not consumed here.
        return false;
    }
}
