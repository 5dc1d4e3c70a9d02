/*
 * Collects a report about another user and posts it through reportSpam. parseIntent must run
 * first, since it reads the target id and source, and submit sends nothing while that id is null
 * or empty. An optional image is picked through openAlbum, comes back in onActivityResult under
 * request code 1100 and is uploaded via ImageUploadObserver. openPreview's result comes back under
 * 1101. Optional fields left at -1, null or empty are left out of the request.
 */
package app.profile.edit

import android.app.Activity
import android.content.Intent
import app.config2.AppConfig
import me.zennerel.simple.SimpleApp
import app.web.bridge.BasePresenter
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.moments.activity.PostMomentsPreviewActivity
import me.zennerel.simple.moments.model.Reason
import me.zennerel.simple.userinfo.activity.SpamUserActivity
import app.chat.im.UploadHelper
import app.network.api.ApiClient
import app.request.RequestParams
import app.event.Transformers

class SpamUserPresenter(activity: SpamUserActivity) : BasePresenter<SpamUserActivity>(activity) {

    private var spamId: String? = null
    private var content: String? = null
    var image: String? = null
    private var source: Int = 0
    /**
     * -1 marks a value not set; submit leaves textId and block out while they are -1.
     */
    private var textId = -1
    private var block = -1
    /**
     * Holds at most the one path last chosen in the album, and that path is what openPreview
     * shows.
     */
    private lateinit var selectedImages: ArrayList<String>

    init {
        this.selectedImages = ArrayList()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1100 ->
                    if (data == null) {
                        return
                    } else {
                        // Only the first returned path is kept, replacing any earlier choice, and
                        // its upload starts at once.
                        val result = data.getStringArrayListExtra("album_result")
                        if (result != null && result.size != 0) {
                            val path = result[0]
                            selectedImages.clear()
                            selectedImages.add(path)
                            uploadImage(path)
                        }
                    }
                1101 ->
                    if (data == null) {
                        return
                    } else {
                        val images = data.getStringArrayListExtra("selected_images")
                        // When the preview returns an empty list, the photo view is reset.
                        if (images.size == 0) {
                            view?.resetPhotoView()
                        }
                    }
            }

        }
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setTextId(textId: Int) {
        this.textId = textId
    }

    fun openPreview() {
        val intent = Intent(view, PostMomentsPreviewActivity::class.java)
        intent.putExtra("selected_images", this.selectedImages)
        intent.putExtra("position", 0)
        view?.startActivityForResult(intent, 1101)
    }

    fun openAlbum() {
        val context = view
        if (context != null) {
            val intent = Intent(context, AlbumCompatActivity::class.java)
            intent.putExtra("choose", 1)
            intent.putExtra("max_select", 1)
            intent.putExtra(AppConfig.reader.getSource(), "report")
            context.startActivityForResult(intent, 1100)
        }
    }

    /**
     * Stores the block choice and returns it unchanged.
     */
    fun setBlockType(type: Int) : Int {
        block = type
        return type
    }

    fun getReasons(): List<Reason> {
        val result = ArrayList<Reason>()
        // Works on a copy and moves the first reason to the end, e.g. [a, b, c] becomes [b, c, a];
        // the shared list is not reordered.
        result.addAll(SimpleApp.instance.reportReasons)
        if (result.size > 0) {
            val reason = result[0]
            result.removeAt(0)
            result.add(reason)
        }
        return result
    }

    fun submit() {
        val params = RequestParams.create()
        // A null or empty spamId skips the whole request, so no parameters are sent.
        if (spamId?.isEmpty() == false) {
            params.put("identification", spamId)
            params.put("source", source)
            if (textId != -1) {
                params.put("textId", textId)
            }
            if (image?.isEmpty() == false) {
                params.put("image", image)
            }
            if (content?.isEmpty() == false) {
                params.put("content", content)
            }
            if (block != -1) {
                params.put("block", block)
            }
            compositeDisposable.add(
                ApiClient.apiService.reportSpam(params.toRequestBody())
                    .compose(Transformers.jsonSchedulerTransformer())
                    .subscribe(ReportSuccessConsumer(this), ReportErrorConsumer(this))
            )
        }
    }

    fun parseIntent() {
        val activity = view
        val intent = activity?.intent
        // Source falls back to 0 when the intent or the "from" extra is absent.
        source = intent?.getIntExtra("from", 0) ?: 0
        spamId = intent?.getStringExtra("spamId")
        // Only sources 2 and 3 show the block view; otherwise block stays -1 unless setBlockType
        // is called.
        if (source == 2 || source == 3) {
            view?.showBlockView()
        }
    }

    fun uploadImage(path: String) {
        // The local path is handed to ImageUploadObserver together with the upload result.
        UploadHelper.uploadFile(path, 10).compose(Transformers.schedulerTransformer<String>()).subscribe(ImageUploadObserver(this, path))
    }

    companion object {
    }
}
