/*
 * Handles the result of the audio upload: the emitted key, the recognised speech text and the
 * recorded length go into an "audio" object on the post parameters, and the moment is then posted.
 * On failure it hides loading and shows an upload error.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class AudioUploadObserver2(private val controller: PostMomentsPresenter) : Observer<String>{

    override fun onSubscribe(d: Disposable) {
        controller.compositeDisposable.add(d)
    }

    override fun onComplete() {

    }

    override fun onNext(audioKey: String) {
        val audioInfo = JSONObject()
        audioInfo.put("key", audioKey)
        audioInfo.put("content", controller.speechText)
        audioInfo.put("length", controller.recordSeconds)
        controller.momentsParams.put("audio", audioInfo)
        controller.postMoments()
    }

    override fun onError(e: Throwable) {
        controller.view?.hideLoading()
        controller.toastError(controller.view, e, "语音上传失败")
    }

}
