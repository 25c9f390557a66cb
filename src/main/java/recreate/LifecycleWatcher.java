/*
 * A lifecycle listener whose only action is in onActivityDestroyed; all the other callbacks do
 * nothing. Code elsewhere may set currentActivity, and this listener clears the field when that
 * same activity is destroyed.
 */
package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// currentActivity is forgotten once that activity is destroyed.
public final class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    public Object currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The comparison is by identity, so destroying any other activity leaves the field alone.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }
}
