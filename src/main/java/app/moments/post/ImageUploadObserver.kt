/*
 * Collects the image upload results and, when the stream completes, builds the ordered list of
 * keys for the post. Each emitted model stores its key in the presenter's uploadedMap under its
 * file path. onComplete then reads the map in imagePaths order, so the keys follow the selection
 * order, and continues to the audio upload or straight to posting.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.userinfo.model.UploadIndexKeyModel
import org.json.JSONArray

class ImageUploadObserver(private val controller: PostMomentsPresenter,
                          private val imagePaths: ArrayList<String>) : Observer<UploadIndexKeyModel> {

    override fun onSubscribe(d: Disposable) {
        controller.compositeDisposable.add(d)
    }

    override fun onComplete() {
        val imagesKey = ArrayList<String>()
        for (path in imagePaths) {
            // A path with no key stops the whole post, even when every other image was uploaded.
            val result = controller.uploadedMap[path]
            if (result != null) {
                imagesKey.add(result)
            } else {
                controller.view?.hideLoading()
                controller.view?.showMessage("上传失败")
                return
            }
        }
        controller.momentsParams.put("images", JSONArray(imagesKey))
        // 如果语音已经录制完成，上传语音
        if (controller.recordFile?.exists() == true) {
            controller.uploadAudio()
        } else {
            controller.postMoments()
        }
    }

    override fun onNext(model: UploadIndexKeyModel) {
        controller.uploadedMap[model.filePath] = model.key
    }

    override fun onError(e: Throwable) {
        controller.view?.hideLoading()
        controller.toastError(controller.view, e, "上传失败")
    }
}
