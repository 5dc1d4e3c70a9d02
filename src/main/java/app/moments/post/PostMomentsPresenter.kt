/*
 * Drives the screen that posts a moment: it gathers text, up to nine photos, an optional voice
 * recording, a topic and a location, then sends them through a chain. submitMoment validates and
 * resets momentsParams, starts with photo upload, falls through to audio upload and ends in
 * postMoments, which builds the request; upload results go to ImageUploadObserver and
 * AudioUploadObserver2. initRecording must run first, since it reads the launch intent and builds
 * the recorder that recordMode selects. Location, permission and activity results update shared
 * fields (province, city, locationState, topicId, content) that postMoments reads at the end.
 */
package app.moments.post

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.text.format.DateUtils
import app.moments.ui.PhotoGridAdapter
import app.network.api.ApiClient
import app.request.RequestParams
import app.speech.recognition.Mp3Recorder2
import app.speech.recognition.SpeechTranscriber
import app.media.MediaPlayerService
import app.chat.im.UploadHelper
import app.location.LocationHelper
import app.web.bridge.BasePresenter
import app.event.Transformers
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import app.moments.MomentsConstants
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.moments.activity.MomentsOptionTopicActivity
import me.zennerel.simple.moments.activity.PostMomentsActivity
import me.zennerel.simple.moments.activity.PostMomentsPreviewActivity
import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.chat.im.FileUtils
import app.chat.im.StringUtils
import app.chat.im.PermissionUtils
import app.chat.im.PreferenceHelper

class PostMomentsPresenter(activity: PostMomentsActivity) : BasePresenter<PostMomentsActivity>(activity), MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Only written to and read from the saved-state bundle in this class.
     */
    private var userId: Int = 0 //发布者id

    private var content: String = "" //话题内容
    /**
     * -1 means no picked topic; postMoments then sends the topic content without an id.
     */
    private var topicId: Int = -1 //话题id

    var province: String? = null
    var city: String? = null
    /**
     * init replaces this default with the stored feed_geo_switch preference (default 1);
     * postMoments sends a location only while it is 1.
     */
    var locationState = 1 //位置开关 0关闭 1开启
    /**
     * Set by LocationObserver when a fix starts, so cancelLocation can dispose it.
     */
    var locationDisposable: Disposable? = null

    //第一次获取权限
    private var firstPermissionRequest = true

    /**
     * Backing list given to photoSelector; it can also hold photoSelector.addTag, which
     * submitMoment strips before uploading.
     */
    private val pendingImages = ArrayList<String>()
    /**
     * Keyed by image path; a path with an entry counts as uploaded, so uploadImages skips it on a
     * repeated submit.
     */
    val uploadedMap = HashMap<String, String>()
    private var photoCount: Int = 0

    var speechText: String = ""
    /**
     * Reused across submits: submitMoment resets it and puts the content, and postMoments adds
     * topic, location and anonymous before it becomes the request body.
     */
    val momentsParams = RequestParams.create()

    private var audioPlayer = MediaPlayerService.instance

    //0、1 使用录音筒，2、3 使用语音识别
    private var recordMode = SimpleApp.instance.recordMode

    private var anonymous: Boolean = false

    //录音筒录音
    private var fileRecorder: Mp3Recorder2? = null
    private var timerDisposable: Disposable? = null
    var recordFile: File? = null//录音筒
    /**
     * Take length in seconds; discardRecording and resetAudioRecorder set it to 0, and playback
     * end or error shows it as the label.
     */
    var recordSeconds: Int = 0
    /**
     * Countdown copy of recordSeconds, decremented by CountHandler so recordSeconds stays intact
     * for the final label.
     */
    var audioDuration: Int = 0
    private val handler = CountHandler(this)
    //语音识别
    private var audioRecorder: SpeechTranscriber? = null

    /**
     * Used by readIntentExtras when the launch intent brings no topic content.
     */
    private val defaultTopic: String = SimpleApp.instance.momentTopic ?: SimpleApp.instance.getString(R.string.moments_default_topic)
    /**
     * Built with pendingImages and three helper objects that each receive this presenter.
     */
    val photoSelector = PhotoGridAdapter(activity, pendingImages, ImageSelectHandler(this),
            OpenAlbumTask(this), UpdateSubmitButtonTask(this))

    init {
        // Registering here routes prepared, completion and error events of the shared player to
        // this presenter.
        audioPlayer.setOnPreparedListener(this)
        audioPlayer.setOnCompletionListener(this)
        audioPlayer.setOnErrorListener(this)
        locationState = PreferenceHelper.getInt(activity, "feed_geo_switch", 1)
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // For a 5 s take, audioDuration becomes 5 and CountHandler shows 5s, 4s, 3s, 2s, 1s a
        // second apart, then stops at 0.
        audioDuration = recordSeconds
        handler.sendEmptyMessage(1)
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        handler.removeMessages(1)
        view?.stopVoiceAnimation()
        view?.setDurationText(recordSeconds.toString() + "s")
        // Returning true marks the error handled, so the player does not also report completion;
        // the label returns to the full length.
        return true
    }

    override fun onCompletion(mp: MediaPlayer?) {
        handler.removeMessages(1)
        view?.stopVoiceAnimation()
        view?.setDurationText(recordSeconds.toString() + "s")
    }

    // 2305 存储权限，2307 录音权限，2308 定位权限
    override fun handlePermissionResult(activity: Activity?, tag: String?, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is read, as every request here asks for one permission; storage
        // denial opens the denied dialog and audio denial shows a rationale.
        if (requestCode == 2305) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(2305)
            } else {
                showPermissionDeniedDialog(activity)
            }
        } else if (requestCode == 2307) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(2307)
            } else {
                showPermissionRationale(activity, 2307, R.string.permission_audio, R.string.permission_audio_content)
            }
        } else if (requestCode == 2308) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(2308)
            } else {
                // The first location denial just turns location off; later denials show a
                // rationale, because the flag flips after any location result.
                if (firstPermissionRequest) {
                    onPermissionDenied(2308)
                } else {
                    showPermissionRationale(activity, 2308, R.string.permission_location, R.string.permission_location_content)
                }
            }
            firstPermissionRequest = false
        }
    }

    /**
     * Only location denial has an effect: location goes off and its view resets.
     */
    override fun onPermissionDenied(permissionReq: Int) {
        if (permissionReq == 2308) {
            locationState = 0
            view?.resetLocation()
        }
    }

    /**
     * Only a location grant acts here, by retrying requestLocation.
     */
    override fun onPermissionGranted(permissionReq: Int) {
        if (permissionReq == 2308) {
            requestLocation()
        }
    }

    fun requestPermissionFor(permissionReq: Int) {
        // Location is not requested here but from requestLocation; with no view nothing happens.
        val activity = view ?: return
        if (permissionReq == 2305) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2305)
        } else if (permissionReq == 2307) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 2307)
        }
    }

    override fun openAppSettingsForRequest(activity: Activity, permissionReq: Int) {
        if (permissionReq == 2308) {
            locationState = 0
            view?.resetLocation()
        }
        super.openAppSettingsForRequest(activity, permissionReq)
    }

    /**
     * Holds the presenter weakly so a pending delayed message does not keep it reachable; once the
     * presenter is collected, messages are dropped.
     */
    @SuppressLint("HandlerLeak")
    private class CountHandler(momentsPresenter: PostMomentsPresenter) : Handler() {

        private val weakReference = WeakReference(momentsPresenter)

        override fun handleMessage(msg: Message?) {
            val presenter = weakReference.get() ?: return
            if (msg?.what == 1) {
                // 播放时倒数显示剩余秒数
                if (presenter.audioDuration > 0) {
                    presenter.view?.setDurationText(presenter.audioDuration.toString() + "s")
                    presenter.audioDuration -= 1
                    // Re-posts itself only while time remains, so the chain ends once
                    // audioDuration reaches 0; removeMessages(1) elsewhere cuts it short.
                    sendEmptyMessageDelayed(1, DateUtils.SECOND_IN_MILLIS)
                }
            }
        }
    }

    /**
     * Prefers city, then province: city null with province "P" gives "P", and both empty give an
     * empty string.
     */
    fun getLocationText() = if (city.isNullOrEmpty()) {
        if (province.isNullOrEmpty()) "" else province!!
    } else city!!

    /**
     * A cached city or province is shown without locating again. Otherwise, lacking fine-location
     * permission, it asks and returns, and a grant reaches onPermissionGranted, which calls back
     * here; with permission the fix is observed on the main thread, where LocationObserver updates
     * the view.
     */
    fun requestLocation() {
        if (city.isNullOrEmpty() && province.isNullOrEmpty()) {
            if (!PermissionUtils.hasPermissions(view, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(view!!, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 2308)
                return
            }
            LocationHelper.locate().observeOn(AndroidSchedulers.mainThread()).subscribe(LocationObserver(this))
        } else {
            locationState = 1
            view?.showLocating()
            view?.setLocationText(getLocationText())
        }
    }

    /**
     * Cached province and city are kept, so a later requestLocation shows them without a new fix.
     */
    fun cancelLocation() {
        locationDisposable?.dispose()
        locationDisposable = null
        locationState = 0
        view?.resetLocation()
    }

    fun submitMoment(postText: String) {
        // isContentValid accepts any of text, an existing recording or a photo.
        if (!isContentValid(postText)) {
            view?.showMessage("说点什么吧~")
            return
        }
        // For text-only posts every run of whitespace or '+' characters is removed, so text made
        // only of spaces and newlines is rejected, while the same text with a photo or recording
        // passes.
        if (!TextUtils.isEmpty(postText) && (recordFile == null || !recordFile!!.exists()) && photoSelector.getPhotoCount() <= 0) {
            var trimContent = postText.trim()
            trimContent = Pattern.compile("[\\s+\t\r\n]+").matcher(trimContent).replaceAll("")

            if (TextUtils.isEmpty(trimContent)) {
                view?.showMessage("情绪内容不可为空")
                return
            }
        }

        view?.showLoading(false)
        // Clears fields left from an earlier submit before this one's content is put.
        momentsParams.reset()
        momentsParams.put("content", postText)
        photoCount = photoSelector.getPhotoCount()

        if (photoCount > 0) {
            // The add-photo item sits in the same list and must not be uploaded; a copy is sent so
            // the grid keeps its add cell.
            val images = ArrayList(pendingImages)
            if (images.contains(photoSelector.addTag)) {
                images.remove(photoSelector.addTag)
            }
            uploadImages(images)
        } else if (recordFile != null && recordFile!!.exists()) {
            uploadAudio()
        } else {
            postMoments()
        }
    }

    /**
     * Only paths missing from uploadedMap are sent: for [a, b, c] with a uploaded, b and c go up.
     * The full list still goes to ImageUploadObserver, and with nothing pending the chain moves
     * straight to audio upload or posting.
     */
    private fun uploadImages(imageList: ArrayList<String>) {
        val pendingUpload = ArrayList<String>()
        for (i in imageList) {
            if (uploadedMap[i] == null)
                pendingUpload.add(i)
        }
        if (pendingUpload.size == 0) {
            if (recordFile != null && recordFile!!.exists()) {
                uploadAudio()
            } else {
                postMoments()
            }
            return
        }
        UploadHelper.uploadFiles(pendingUpload, 6).compose(Transformers.schedulerTransformer()).subscribe(ImageUploadObserver(this, imageList))
    }

    /**
     * Inside this class it is reached only when recordFile exists.
     */
    fun uploadAudio() {
        UploadHelper.uploadFile(recordFile?.absolutePath, 7).compose(Transformers.schedulerTransformer()).subscribe(AudioUploadObserver2(this))
    }

    //上传动态
    fun postMoments() {
        // topicId goes into the nested topic object only when a topic was picked, while content is
        // always sent; location follows only while locationState is 1, as an empty string when no
        // place is known.
        val topicParams = JSONObject()
        if (topicId != -1) {
            topicParams.put("topicId", topicId)
        }
        topicParams.put("content", content)
        momentsParams.put("topic", topicParams)
        if (locationState == 1) {
            momentsParams.put("location", getLocationText())
        }
        momentsParams.put("anonymous", anonymous)
        ApiClient.apiService.createMoment(momentsParams.toRequestBody()).compose(Transformers.schedulerTransformer()).subscribe(PostMomentObserver(this))
    }

    fun saveState(outState: Bundle) {
        outState.putInt("uid", userId)
    }

    fun restoreState(savedInstanceState: Bundle) {
        userId = savedInstanceState.getInt("uid")
    }

    /**
     * Without an intent the activity finishes and nothing else is set up. recordMode 2 or 3 gets a
     * SpeechTranscriber, any other value the file recorder; recordFile may still be null here, and
     * startFileRecording passes the real file later through setRecordFile.
     */
    fun initRecording() {
        val intent = view?.intent
        if (intent == null) {
            view?.finish()
            return
        }
        view?.setUpPhoto(photoSelector)
        readIntentExtras(intent)

        if (recordMode == 3 || recordMode == 2) {
            audioRecorder = SpeechTranscriber(view!!, ResetRecordingAction(this), SpeechResultCallback(this), SpeechErrorCallback(this))
        } else {
            fileRecorder = Mp3Recorder2(recordFile, RecordDurationCallback(this))
        }
        if (locationState == 1) {
            requestLocation()
        } else {
            view?.resetLocation()
        }
    }

    private fun readIntentExtras(intent: Intent) {
        topicId = intent.getIntExtra(MomentsConstants.momentsTopicIdKey, -1)
        content = intent.getStringExtra(MomentsConstants.momentsTopicContentKey) ?: ""
        var text = intent.getStringExtra(MomentsConstants.momentsContentKey) ?: ""

        if (!TextUtils.isEmpty(text)) {
            view?.setContentText(text)
        }
        // The momentsIdKey extra is added to the grid as a photo.
        text = intent.getStringExtra(MomentsConstants.momentsIdKey) ?: ""
        if (!TextUtils.isEmpty(text)) {
            photoSelector.addPhoto(text)
            view?.updateSubmitButton()
        }
        // An empty topic falls back to defaultTopic before it is shown.
        if (TextUtils.isEmpty(content)) {
            content = defaultTopic
        }
        view?.setTopicText(content)
    }

    /**
     * Whitespace-only text passes here; submitMoment rejects it afterwards when nothing else is
     * attached.
     */
    fun isContentValid(postText: String) = !TextUtils.isEmpty(postText) || (recordFile?.exists() ?: false) || photoSelector.getPhotoCount() > 0


    /**录音筒开始**/
    fun startRecordingFile() {
        // Each take gets a new file named from the current time in milliseconds; the active
        // recorder is then pointed at it.
        recordFile = File(FileUtils.momentAudioDir(), StringUtils.fileNameOf(System.currentTimeMillis().toString()))
        recordFile?.createNewFile()
        if (recordMode == 0 || recordMode == 1) {
            startFileRecording()
        } else {
            startAudioRecording()
        }
    }

    fun discardAudio() {
        // Playback and the countdown stop before the file is deleted; the submit button refreshes
        // because isContentValid checks whether the file exists.
        audioPlayer.stop()
        view?.stopVoiceAnimation()
        handler.removeMessages(1)
        if (recordFile != null && recordFile!!.exists()) {
            recordFile!!.delete()
        }
        view?.updateSubmitButton()
    }


    /**
     * Same split as startRecordingFile: modes 0 and 1 use the file recorder, all others the
     * recognizer.
     */
    fun resetRecording() {
        if (recordMode == 0 || recordMode == 1) {
            discardRecording()
        } else {
            resetAudioRecorder()
        }
    }

    fun stopRecording() {
        if (recordMode == 0 || recordMode == 1) {
            stopFileRecording()
        } else {
            stopRecordingAudio()
        }
    }

    @Throws(IOException::class)
    private fun startFileRecording() {
        // recordFile must be set first, which startRecordingFile does.
        fileRecorder?.setRecordFile(recordFile!!)
        fileRecorder?.start()
        // Marks the record view as recording (as the recognizer's begin callback does), so the
        // next tap ends the take.
        view?.markRecordViewRecording()
    }

    /**
     * Resets the length and deletes the file. stopFileRecording below stops recording but keeps
     * both.
     */
    private fun discardRecording() {
        fileRecorder?.stop()
        recordSeconds = 0
        if (recordFile != null && recordFile!!.exists()) {
            recordFile?.delete()
        }
    }

    private fun stopFileRecording() {
        fileRecorder?.stop()
    }

    /**录音筒结束**/

    /**语音识别开始**/
    @Throws(FileNotFoundException::class)
    fun startAudioRecording() {
        audioRecorder?.setRecordPath(recordFile?.absolutePath ?: "")
        audioRecorder?.startRecognition()
    }

    fun stopRecordingAudio() {
        // Without a recognizer only the view's record button is marked recording.
        if (audioRecorder != null)
            audioRecorder!!.stopRecognition()
        else
            view?.markRecordViewRecording()
    }

    private fun resetAudioRecorder() {
        // Unlike discardRecording, recordFile itself is not deleted here.
        recordSeconds = 0
        if (audioRecorder != null)
            audioRecorder!!.cancelRecognition()
        else
            view?.markRecordViewRecording()
    }

    fun togglePlayback() {
        // The countdown begins in onPrepared once the player is ready, not here.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop()
            view?.stopVoiceAnimation()
        } else {
            audioPlayer.play(recordFile?.absolutePath, false)
            view?.startVoiceAnimation()
        }
    }

    fun stopPlayback() {
        audioPlayer.stop()
        view?.stopVoiceAnimation()
    }
    /**语音识别结束**/

    private fun startTimer() {
        // Disposing the previous timer first keeps at most one tick pending; the single tick fires
        // after 500 ms on the main thread.
        cancelTimer()
        timerDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(CountdownTickConsumer(this))
    }

    fun cancelTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    fun updateSubmitButton() {
        view?.updateSubmitButton()
    }

    fun openPreview(position: Int) {
        // Request code 3; handleActivityResult applies the returned selection.
        val intent = Intent(view, PostMomentsPreviewActivity::class.java)
        intent.putExtra("selected_images", photoSelector.getPhotoUrls())
        intent.putExtra("position", position)
        view?.startActivityForResult(intent, 3)
    }

    fun openTopicPicker() {
        // Request code 1; handleActivityResult reads the picked topic id and content.
        val intent = Intent(view, MomentsOptionTopicActivity::class.java)
        intent.putExtra(MomentsConstants.momentsTopicContentKey, content)
        intent.putExtra(MomentsConstants.FROM, 1)
        view?.startActivityForResult(intent, 1)
    }

    fun openAlbum() {
        val selectedImages = photoSelector.getPhotoUrls()
        val intent = Intent(view, AlbumCompatActivity::class.java)
        intent.putExtra("choose", 1)
        // Limits the pick to remaining slots: with 4 photo URLs chosen, max_select is 5. Request
        // code 2.
        intent.putExtra("max_select", 9 - selectedImages.size)
        view?.startActivityForResult(intent, 2)
    }

    fun releasePlayer() {
        dispose()
        audioPlayer.release()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK is ignored; a topic result without the id extra resets
        // topicId to -1.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 1) {
            if (data == null) return
            topicId = if (data.hasExtra(MomentsConstants.momentsTopicIdKey)) data.getIntExtra(MomentsConstants.momentsTopicIdKey, -1) else -1
            content = data.getStringExtra(MomentsConstants.momentsTopicContentKey) ?: ""
            view?.setTopicText(content)
        } else if (requestCode == 2) { //相册选择结果
            if (data == null) return
            val result = data.getStringArrayListExtra("album_result")
            if (result == null || result.size == 0) return
            photoSelector.addPhotos(result)
            view?.updateSubmitButton()
        } else if (requestCode == 3) {//预览结果
            if (data == null) return
            val result = data.getStringArrayListExtra("selected_images") ?: return
            // A preview result of the same size is ignored, so 3 photos returning 3 leave the grid
            // unchanged even if their order differs.
            if (result.size == photoSelector.getPhotoCount()) return
            photoSelector.setPhotos(result)
            view?.updateSubmitButton()
        }
    }
}
