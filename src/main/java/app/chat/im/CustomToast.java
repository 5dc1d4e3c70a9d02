/*
 * Shows text toasts as a window added directly through WindowManager. Each toast builds its own
 * overlay layout parameters and holds show and hide tasks bound to itself. show() puts the toast
 * on a static queue shared by every toast. It posts the static drain task to the static handler
 * only when the shown count is zero. clearQueue resets that count and empties the queue, so the
 * next show() starts draining again.
 */
package app.chat.im;

import android.support.v4.app.NotificationManagerCompat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import me.zennerel.simple.R;

public class CustomToast {

  public final Context context;
  public final Object lock = new Object();
  /**
   * Created when the class loads, so it is tied to the looper of the thread that first uses
   * CustomToast.
   */
  public static Handler handler = new Handler();
  public static BlockingQueue<CustomToast> toastQueue = new LinkedBlockingQueue<>();
  /**
   * Zero means no drain is in progress; show() raises it to start one.
   */
  public static AtomicInteger showCount = new AtomicInteger(0);
  /**
   * Both tasks are built with this toast, so each one works on this instance rather than on shared
   * state.
   */
  public final Runnable showRunnable = new AddViewTask(this);
  public final Runnable hideRunnable = new RemoveViewTask(this);
  public static final Runnable queueRunnable = new QueueDrainTask();
  public int duration;
  public WindowManager.LayoutParams layoutParams;
  public View view;
  public WindowManager windowManager;

  public CustomToast(Context context) {
    this.context = context;
    this.windowManager = (WindowManager) this.context.getApplicationContext()
        .getSystemService(Context.WINDOW_SERVICE);
    this.layoutParams = new WindowManager.LayoutParams();
    this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    this.layoutParams.format = PixelFormat.TRANSLUCENT;
    this.layoutParams.packageName = this.context.getApplicationContext().getPackageName();
    this.layoutParams.windowAnimations = android.R.style.Animation_Toast;
    // API 26 and up uses the application overlay type, API 25 uses TYPE_PHONE, and API 24 or lower
    // uses TYPE_TOAST.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
      this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    } else {
      this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
    }
    this.layoutParams.setTitle("Toast");
    // The window takes no focus and no touches, so input keeps going to the app beneath it, and
    // the screen stays on while the toast is shown.
    this.layoutParams.flags =
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    // With bottom-centre gravity, y is the distance up from the bottom edge.
    this.layoutParams.y = context.getResources().getDimensionPixelSize(R.dimen.bottom_toast_offset);
    this.layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
  }

  public static Object getLock(CustomToast toast) {
    return toast.lock;
  }

  public static Runnable getHideRunnable(CustomToast toast) {
    return toast.hideRunnable;
  }

  public static Runnable getQueueRunnable() {
    return queueRunnable;
  }

  public static View getView(CustomToast toast) {
    return toast.view;
  }

  public static BlockingQueue<CustomToast> getToastQueue() {
    return toastQueue;
  }

  public static void clearQueue() {
    showCount.set(0);
    toastQueue.clear();
  }

  public static WindowManager.LayoutParams getLayoutParams(CustomToast toast) {
    return toast.layoutParams;
  }

  public static Runnable getShowRunnable(CustomToast toast) {
    return toast.showRunnable;
  }

  public static WindowManager getWindowManager(CustomToast toast) {
    return toast.windowManager;
  }

  public static Handler getHandler() {
    return handler;
  }

  public static int getDuration(CustomToast toast) {
    return toast.getDurationMs();
  }

  public final int getDurationMs() {
    // Only 0 counts as short: 0 (Toast.LENGTH_SHORT) gives 1000 ms, and any other value, such as
    // Toast.LENGTH_LONG, gives 5000 ms.
    return this.duration == 0 ? 1000 : 5000;
  }

  public void show() {
    // The queue has no capacity limit, so offer always adds the toast.
    toastQueue.offer(this);
    // start draining the queue only if it is idle
    if (showCount.get() == 0) {
      showCount.incrementAndGet();
      handler.post(getQueueRunnable());
    }
  }

  public static CustomToast makeText(Context context, CharSequence text, int duration) {
    CustomToast toast = new CustomToast(context);
    // Inflates layout_toast; setText later depends on that layout's toast_message view and throws
    // when the view or that TextView is missing.
    View view = ((LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_toast, null);
    ((TextView) view.findViewById(R.id.toast_message)).setText(text);
    toast.setView(view);
    toast.duration = duration;
    return toast;
  }

  public void setText(CharSequence s) {
    if (this.view != null) {
      TextView tv = (TextView) this.view.findViewById(R.id.toast_message);
      if (tv != null) {
        tv.setText(s);
      } else {
        throw new RuntimeException("This Toast was not created with Toast.makeText()");
      }
    } else {
      throw new RuntimeException("This Toast was not created with Toast.makeText()");
    }
  }

  public void setView(View view) {
    this.view = view;
  }

  /**
   * A null context shows nothing. When notifications are enabled the system Toast is used.
   * Otherwise the overlay shows on API 24 and below, and above that only with overlay permission;
   * without it nothing is shown.
   */
  public static void showMessage(Context context, CharSequence message, int duration) {
    if (context == null) {
      return;
    }
    if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
      Toast.makeText(context, message, duration).show();
    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
      makeText(context, message, duration).show();
    } else if (Settings.canDrawOverlays(context)) {
      makeText(context, message, duration).show();
    }
  }
}
