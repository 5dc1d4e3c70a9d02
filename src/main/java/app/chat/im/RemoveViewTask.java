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
            CustomToast.getToastQueue().poll();
            return;
        }
        // The queue head is polled whether or not the view was still attached, so a toast whose
        // show failed does not stay at the head for the next drain.
        if (CustomToast.getView(cutomToast).getParent() != null) {
            CustomToast.getWindowManager(cutomToast).removeView(CustomToast.getView(cutomToast));
        }
        CustomToast.getToastQueue().poll();
    }
}
