/*
 * Registers one notification group and a channel inside it, with fixed names and default
 * importance. The channel id defaults to simple_channel and can be overridden per call.
 */
package app.chat.im

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color

class NotificationHelper {
    companion object {
        fun createNotificationChannel(context: Context, channelId: String = "simple_channel") {
            val channelGroupId = "simple"
            val channelGroupName = "Simple"
            val channelGroup = NotificationChannelGroup(channelGroupId, channelGroupName)
            context.getSystemService(Context.NOTIFICATION_SERVICE).let {
                val notificationManager = it as NotificationManager
                notificationManager.createNotificationChannelGroup(channelGroup)

                val channelName = "Simple"
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)

                // Light color, group and visibility are set before createNotificationChannel,
                // because later changes to this object are not applied to the registered channel.
                channel.lightColor = Color.RED
                channel.group = channelGroupId
                // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}
