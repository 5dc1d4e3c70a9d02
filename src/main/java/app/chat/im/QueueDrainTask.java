package app.chat.im;

/** Task for checking the queue and scheduling the next Toast */
public final class QueueDrainTask implements Runnable {

    @Override
    public void run() {
        // peek keeps the toast queued. RemoveViewTask polls it when it hides the toast.
        CustomToast cutomToast = CustomToast.getToastQueue().peek();
        if (cutomToast != null) {
            // Immediately post to show ...
            CustomToast.getHandler().post(CustomToast.getShowRunnable(cutomToast));
            // and queue up to cancel later
            CustomToast.getHandler().postDelayed(CustomToast.getHideRunnable(cutomToast), CustomToast.getDuration(cutomToast));
            // The hide task and the next drain share the same delay and are posted in that order.
            CustomToast.getHandler().postDelayed(CustomToast.getQueueRunnable(), CustomToast.getDuration(cutomToast));
        } else {
            // An empty queue ends draining, and showCount drops by one.
            CustomToast.showCount.decrementAndGet();
        }
    }
}
