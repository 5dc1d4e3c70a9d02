/*
 * Runnable that attaches a toast's view to its window manager while holding the toast's lock. It
 * returns early when there is no view. It detaches a view that already has a parent, so addView
 * never receives an attached view, then adds it with the toast's layout params, swallowing any
 * exception from either call.
 */
package app.chat.im;

/** Task for adding a View to WindowManager  */
public class AddViewTask implements Runnable {

    public final CustomToast cutomToast;

    public AddViewTask(CustomToast cutomToast) {
        this.cutomToast = cutomToast;
    }

    @Override
    public void run() {
        synchronized (CustomToast.getLock(cutomToast)) {
            if (CustomToast.getView(cutomToast) == null) {
                return;
            }
            try {
                if (CustomToast.getView(cutomToast).getParent() != null) {
                    CustomToast.getWindowManager(cutomToast).removeView(CustomToast.getView(cutomToast));
                }
                CustomToast.getWindowManager(cutomToast).addView(CustomToast.getView(cutomToast), CustomToast.getLayoutParams(cutomToast));
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
