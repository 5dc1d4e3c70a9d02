/*
 * Lifecycle callbacks registered on the application that log every activity transition and drive
 * two signals on SimpleApp. A started-activity counter calls onAppForeground on its 0 to 1 edge
 * and onAppBackground on its 1 to 0 edge. The ready flag follows MainActivity creation and
 * destruction. The counter stays correct only if each onActivityStarted is paired with one
 * onActivityStopped.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.main.activity.MainActivity
import timber.log.Timber

/**
 * Counts started activities to detect when the app as a whole enters the foreground or background,
 * and marks app.ready while a MainActivity exists.
 */
class AppActivityTracker(val app: SimpleApp) : Application.ActivityLifecycleCallbacks {

    /**
     * Activities now between onStart and onStop; when the next activity starts before the previous
     * one stops, the count never drops to 0 while switching screens.
     */
    private var activityCount = 0

    override fun onActivityPaused(activity: Activity) {
        Timber.i("application activity %s paused", activity.javaClass.simpleName)
    }

    override fun onActivityResumed(activity: Activity) {
        Timber.i("application activity %s resumed", activity.javaClass.simpleName)

    }

    override fun onActivityStarted(activity: Activity) {
        Timber.i("application activity %s started", activity.javaClass.simpleName)
        activityCount++
        if (activityCount == 1) {
            // Only the 0 to 1 transition counts as entering the foreground; later starts just
            // raise the count.
            app.onAppForeground()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Timber.i("application activity %s destroyed", activity.javaClass.simpleName)
        // Matches on simple class name ignoring case, so any class named MainActivity matches,
        // whatever its package.
        if (activity.javaClass.simpleName.equals(MainActivity::class.java.simpleName, true)) {
            app.ready = false
        }
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.i("application activity %s stopped", activity.javaClass.simpleName)
        activityCount--
        if (activityCount == 0) {
            // Fires once at the last stop, e.g. counts 2, 1, 0 call this only at 0.
            app.onAppBackground()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity.javaClass.simpleName.equals(MainActivity::class.java.simpleName, true)) {
            app.ready = true
        }
        Timber.i("application activity %s created", activity.javaClass.simpleName)
    }
}
