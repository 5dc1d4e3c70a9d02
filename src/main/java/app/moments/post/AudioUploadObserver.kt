/*
 * Turns the key of an uploaded audio file into a post request through the presenter, sending along
 * the current draft text and recorded length.
 */
package app.moments.post

import app.request.RequestParams
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.activity.MomentsDetailActivity
import org.json.JSONObject

class AudioUploadObserver(val owner: MomentsDetailPresenter) : Observer<String> {
    override fun onSubscribe(d: Disposable) {
        owner.disposables.add(d)
    }

    override fun onNext(audioKey: String) {
        val format = RequestParams.create()
        val audio = JSONObject()
        audio.put("key", audioKey)
        audio.put("content", owner.draftText)
        audio.put("length", owner.recordTime)
        format.put("audio", audio)
        // Only replies carry commentId, so a reply payload differs from a top-level post by that
        // one field.
        if (owner.type == MomentsDetailActivity.TYPE_REPLY) {
            // 评论
            format.put("commentId", owner.commentId)
        }
        owner.postRequestBody(format)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // On failure the loading indicator is hidden before the message is shown, so the screen
        // does not stay in its busy state.
        owner.view?.hideLoading()
        owner.view?.showMessage("语音上传失败")
    }

    override fun onComplete() {

    }
}
