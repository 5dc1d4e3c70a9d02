package app.chat.im;

/** Task for removing a View from WindowManager  */
public class RemoveViewTask implements Runnable {

    public final CustomToast cutomToast;

    public RemoveViewTask(CustomToast cutomToast) {
        this.cutomToast = cutomToast;
    }

    @Override
    public void run() {
        if (CustomToast.getView(cutomToast) == null) {
            return;
        }
        // The queue head is polled only when a view was actually detached. A view that is already
        // detached leaves the queue untouched.
        if (CustomToast.getView(cutomToast).getParent() != null) {
            CustomToast.getWindowManager(cutomToast).removeView(CustomToast.getView(cutomToast));
            CustomToast.getToastQueue().poll();
        }
    }
}
