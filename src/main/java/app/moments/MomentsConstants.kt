/*
 * Groups request codes and string keys in a companion object, so callers read them as
 * MomentsConstants.name without creating an instance.
 */
package app.moments

class MomentsConstants {
    companion object {
        const val requestCodePrimary = 0x1001
        const val requestCodeSecondary = 0x1002
        val topicIdKey = "topic_id"
        val topicContentKey = "topic_content"
        val momentsTopicIdKey = "moments_topic_id"
        val momentsTopicContentKey= "moments_topic_content"
        val momentsContentKey = "moments_content"
        val detailMomentIdKey = "moments_photo_path"
        const val momentsShareUrlKey = "moments_share_url"
        val momentsIdKey = "moments_id"
        val commentIdKey = "moments_comment_id"
        val positionKey = "moments_position"
        /**
         * Unlike the keys above, these three are var, so their values are process-wide state that
         * any caller can change at any time.
         */
        var shouldRefresh = false
        var FROM = "from"
        var keepData = false
    }
}
