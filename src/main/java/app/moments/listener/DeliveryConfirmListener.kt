/*
 * Holds the message and the list position captured when the dialog opened, and passes both to
 * deleteMessage so the presenter acts on that row.
 */
package app.moments.listener

import android.content.DialogInterface
import me.zennerel.simple.moments.activity.MomentsDeliveryActivity
import me.zennerel.simple.moments.model.MomentMessage

/**
 * The message-row options dialog: item 0 ("删除") deletes the message, item 1 ("取消") only closes.
 */
class DeliveryConfirmListener(private val activity: MomentsDeliveryActivity,
                              private val message: MomentMessage,
                              private val position: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any index other than 0 makes no call here; a list dialog closes itself after an item is
        // chosen.
        if (which == 0) {
            activity.presenter.deleteMessage(message, position)
        }
    }
}
