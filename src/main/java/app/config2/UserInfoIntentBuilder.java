/*
 * Builds an Intent that opens UserInfoActivity, carrying a target uid, a source string and a list
 * position as extras under the keys tuid, from and position. The static readers take those values
 * back out on the receiving side. A chain starts with of(activity), goes through the setters, and
 * ends with start() or getIntent(). The activity is held weakly, so start() does nothing once it
 * is gone. A static list shared by every builder keeps UserInfoActivity instances passed to
 * pushActivity.
 */
package app.config2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import me.zennerel.simple.userinfo.activity.UserInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoIntentBuilder {

    /**
     * These codes are public static but not final, so any code can reassign them.
     */
    public static int requestCodeFirst = 0x0010;
    public static int requestCodeSecond = 0x0011;
    public static int requestCodeThird = 0x0012;

    public Intent intent;
    /**
     * Held weakly so a builder kept around does not keep the activity alive; start() checks get()
     * for null before using it.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Static, so it outlives any one builder and is shared by all of them.
     */
    public static LinkedList<UserInfoActivity> activityStack = new LinkedList<>();

    public UserInfoIntentBuilder(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.intent = new Intent(activity, UserInfoActivity.class);
    }

    public static UserInfoIntentBuilder of(Activity activity) {
        return new UserInfoIntentBuilder(activity);
    }

    public UserInfoIntentBuilder setTargetUid(int uid) {
        intent.putExtra("tuid", uid);
        return this;
    }

    public UserInfoIntentBuilder setFrom(String from) {
        intent.putExtra("from", from);
        return this;
    }

    public UserInfoIntentBuilder setPosition(int position) {
        intent.putExtra("position", position);
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    public void start() {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.startActivity(intent);
            // Runs only after startActivity, so the payload reads the same extras that were sent;
            // if the activity is gone, neither step happens.
            reportClick(activity);
        }
    }

    // Builds the click payload only; it is not sent anywhere.
    public final void reportClick(Context context) {
        // Unset extras fall back to 0 for clickee_id, null for source and -1 for position_num; a
        // JSONException from put is swallowed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clickee_id", intent.getIntExtra("tuid", 0));
            jsonObject.put("source", intent.getStringExtra("from"));
            jsonObject.put("position_num", intent.getIntExtra("position", -1));
        } catch (JSONException ignore) {
        }
    }

    /**
     * Each reader returns the same default whether the intent is null or the extra is absent: 0
     * for tuid, null for from, -1 for position.
     */
    public static int getTargetUid(Intent intent) {
        if (intent != null) {
            return intent.getIntExtra("tuid", 0);
        }

        return 0;
    }

    public static String getFrom(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra("from");
        }

        return null;
    }

    public static int getPosition(Intent intent) {
        if (intent != null) {
            return intent.getIntExtra("position", -1);
        }

        return -1;
    }

    /**
     * Reads greeting_source, a key that no method in this class writes, and returns null when it
     * is absent.
     */
    public static String getGreetingSource(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra("greeting_source");
        }

        return null;
    }

    public static LinkedList<UserInfoActivity> getActivityStack() {
        return activityStack;
    }

    /**
     * offer appends at the tail, and duplicates are kept.
     */
    public static void pushActivity(UserInfoActivity activity) {
        activityStack.offer(activity);
    }

}
