/*
 * initFromIntent is the entry point: it reads the record mode, moment id, highlighted comment id
 * and list position, hands the adapter to the activity, loads the moment and builds a recorder. A
 * recording starts in createRecordFile, which makes a fresh temp file and starts either the
 * recognizer or the file recorder by mode; stop and cancel follow the same mode split, and
 * submitAudioComment uploads the file. Text goes through sendReply, which type turns into a plain
 * comment or a reply set up by setReplyTarget. Server results go to observer classes that each
 * receive this presenter.
 */
package app.moments.post

import android.app.Activity
import android.content.Intent
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.event.Transformers
import app.network.api.ApiClient
import app.request.RequestParams
import app.location.NetworkUtils
import app.moments.MomentsConstants
import app.moments.ui.MomentsAdapter
import app.chat.im.FileUtils
import app.chat.im.StringUtils
import app.chat.im.UploadHelper
import app.speech.recognition.Mp3Recorder2
import app.speech.recognition.SpeechTranscriber
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.moments.activity.MomentsDetailActivity
import me.zennerel.simple.moments.model.Comment
import me.zennerel.simple.moments.model.Moment
import me.zennerel.simple.moments.widget.CustomReasonsDialogFragment
import me.zennerel.simple.moments.widget.MomentsDissDialog
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Drives the moment detail screen: loading the moment and its comments, recording or transcribing
 * an audio comment, posting comments and replies, and the delete and diss dialogs for each
 * comment.
 */
class MomentsDetailPresenter(override val activity: MomentsDetailActivity) : MomentsPresenter(activity) {

    /**
     * Built in init with this presenter and handed to the activity in initFromIntent;
     * refreshAfterDelete redraws its row 0 after changing the moment's comment total.
     */
    var adapter: MomentsAdapter
    /**
     * Set only by initRecorder, for modes 2 and 3, so every recognizer call first checks it for
     * null.
     */
    private var recorder: SpeechTranscriber? = null
    /**
     * Built by initRecorder for the remaining modes, with whatever recordFile holds at that time,
     * which is null before createRecordFile has run.
     */
    private var fileRecorder: Mp3Recorder2? = null

    /**
     * Read from SimpleApp.recordMode in initFromIntent. Modes 0 and 1 go through the file recorder,
     * and every other mode goes through the speech recognizer.
     */
    private var mode: Int = 0
    /**
     * Replaced with a new temp file on each createRecordFile; playback and upload read this one,
     * and discardRecording and resetRecording delete it.
     */
    internal var recordFile: File? = null
    /**
     * Passed as the clip length when the recording is played back; every cancel, discard and reset
     * sets it to 0.
     */
    internal var recordTime: Int = 0
    internal var draftText: String
    /**
     * TYPE_COMMENT or TYPE_REPLY: setReplyTarget switches to reply mode, and reloadMode switches
     * back.
     */
    var type: Int
    /**
     * Filled by setReplyTarget, with 0 when the comment has no user.
     */
    private var replyUserId: Int = 0
    /**
     * The position extra from the intent, -1 when it is absent, sent back to the caller by
     * finishAfterDelete.
     */
    private var listPosition: Int
    /**
     * The comment being replied to; reloadMode leaves it in place, but it is not sent once type is
     * back to TYPE_COMMENT.
     */
    internal var commentId: String
    var showParentComments: Boolean = false
    /**
     * The "回复name: " prefix shown as the input hint in reply mode.
     */
    var replyUserName: String?
    var momentId: String
    /**
     * Each dialog is kept in a field so that the next call to show it can dismiss the earlier one
     * and its item handler can close it.
     */
    internal var deleteReplyDialog: AlertDialog? = null
    internal var dissChoiceDialog: AlertDialog? = null
    /**
     * Replaced on each showDissDialogFor; an old one is dismissed only while it is visible.
     */
    private var commentDissDialog: MomentsDissDialog? = null
    internal var replyOptionsDialog: AlertDialog? = null
    /**
     * Null until it is set; isMomentOwner and refreshAfterDelete read it.
     */
    var moment: Moment? = null
    /**
     * The comment id from the intent, possibly null; loadReplies sends it as "commentId", and
     * isCurrentComment compares against it.
     */
    private var lastCommentId: String? = null
    /**
     * The pending 500 ms tick from startDelayedTimer, null once it is cancelled.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Paging position for loadReplies; a refresh in loadMomentDetail sets both this and startIndex
     * back to 0.
     */
    internal var nextCursor: Int = 0
    internal var startIndex: Int = 0
    internal var loadingReplies: Boolean = false
    /**
     * Gates the offline error view. A failed refresh with this false only stops the refresh
     * spinner.
     */
    internal var showLoading: Boolean

    /**
     * False while moment is still null, so until the moment is loaded every user is treated as not
     * the owner.
     */
    val isMomentOwner: Boolean
        get() = moment != null && moment!!.isOwner

    /**
     * Fields declared without a value get their defaults here: an empty moment id, no list
     * position (-1), an empty reply prefix and plain comment mode.
     */
    init {
        adapter = MomentsAdapter(activity, this)
        draftText = ""
        listPosition = -1
        commentId = ""
        showLoading = true
        type = MomentsDetailActivity.TYPE_COMMENT
        replyUserName = ""
        momentId = ""
        setSourceType(5)
    }

    /**
     * Returns the input to plain comment mode after a reply: the hint and the text are cleared and
     * the keyboard is raised again.
     */
    fun reloadMode() {
        this.type = MomentsDetailActivity.TYPE_COMMENT
        activity.resetReplyHint()
        activity.clearInputText()
        activity.showSoftInput()
    }

    /**
     * False both before any file is made and after discardRecording or resetRecording has deleted
     * it.
     */
    val isRecordFileExist: Boolean
        get() = recordFile != null && recordFile!!.exists()

    /**
     * Called last in initFromIntent, after mode is read, so the recorder built here matches the
     * mode.
     */
    fun initRecorder() {
        // modes 2 and 3 go through the speech transcriber, the others record into the file
        if (mode == 3 || mode == 2) {
            // Each handler object passed here holds this presenter, so the recognizer's callbacks
            // reach back into it.
            recorder = SpeechTranscriber(activity,
                    ResetRecorderTask(this),
                    RecordResultHandler(this),
                    RecordErrorHandler(this))
        } else {
            fileRecorder = Mp3Recorder2(recordFile, RecordProgressHandler(this))
        }
    }

    /**
     * A refresh rewinds both paging cursors. keepData lets one refresh skip resetData, and it is
     * cleared on every refresh, so the next one resets again.
     */
    fun loadMomentDetail(refresh: Boolean) {
        if (refresh) {
            if (!MomentsConstants.keepData) {
                resetAll()
            }
            MomentsConstants.keepData = false
            nextCursor = 0
            startIndex = 0
        }
        // Checked after the reset, so a refresh with no moment id still clears cursors before the
        // screen closes.
        if (TextUtils.isEmpty(momentId)) {
            activity.finish()
            return
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (showLoading) {
                activity.showNetworkError()
            }
            activity.stopRefresh()
            return
        }
        // Online path: any earlier error view is hidden before the spinner starts, and
        // MomentObserver gets the refresh flag along with the result.
        activity.hideNetworkError()
        activity.startRefresh()
        ApiClient.apiService.getMoment(momentId)
                .compose(Transformers.schedulerTransformer())
                .subscribe(MomentObserver(this, refresh))
    }

    /**
     * Resets the elapsed time before touching the recognizer. Without a recognizer, the activity
     * is told it is unavailable.
     */
    fun cancelRecognition() {
        this.recordTime = 0
        if (recorder != null) recorder!!.cancelRecognition() else activity.onRecorderUnavailable()
    }


    /**
     * Unlike cancelRecognition, this keeps recordTime.
     */
    fun stopRecognition() {
        if (recorder != null) recorder!!.stopRecognition() else activity.onRecorderUnavailable()
    }

    /**
     * The path must be set before startRecognition. An empty string is passed when no file has
     * been created.
     */
    fun startRecognition() {
        // With no recognizer, both steps are skipped, and unlike stop and cancel, the activity is
        // not told.
        if (recorder != null) recorder!!.setRecordPath(if (recordFile != null) recordFile!!.absolutePath else "")
        if (recorder != null) recorder!!.startRecognition()
    }

    /**
     * Stops the file recorder, then deletes the file, so no audio is kept.
     */
    fun discardRecording() {
        if (fileRecorder != null) fileRecorder!!.stop()
        recordTime = 0
        if (recordFile != null && recordFile!!.exists()) recordFile!!.delete()
    }


    /**
     * initRecorder may have built the file recorder before any file existed, so the current file is
     * handed over before start.
     */
    fun startFileRecording() {
        if (fileRecorder != null) fileRecorder!!.setRecordFile(recordFile!!)
        if (fileRecorder != null) fileRecorder!!.start()
        // onRecordStarted runs even when there is no file recorder.
        activity.onRecordStarted()
    }

    /**
     * This only stops: the file and recordTime are kept, so the recording can still be played or
     * uploaded.
     */
    fun stopFileRecording() {
        if (fileRecorder != null) fileRecorder!!.stop()
    }

    /**
     * Unlike discardRecording, this also clears the draft text and leaves the file recorder running.
     */
    fun resetRecording() {
        if (recordFile != null && recordFile!!.exists()) recordFile!!.delete()
        draftText = ""
        recordTime = 0
    }


    /**
     * Mode 0 and 1 take the file recorder path. Any other mode takes the recognizer path, whose object
     * initRecorder creates only for modes 2 and 3.
     */
    fun cancelRecording() {
        if (mode != 0 && mode != 1) {
            cancelRecognition()
        } else {
            discardRecording()
        }
    }

    /**
     * Routes by mode exactly as cancelRecording does.
     */
    fun stopRecording() {
        if (mode != 0 && mode != 1) {
            stopRecognition()
        } else {
            stopFileRecording()
        }
    }

    /**
     * Any pending timer is cancelled first, so at most one 500 ms tick is outstanding. The tick is
     * delivered on the main thread.
     */
    fun startDelayedTimer() {
        cancelTimer()
        timerDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimerTickConsumer(this))
    }

    /**
     * Setting the field to null makes a second call do nothing, which is what startDelayedTimer
     * gets when no tick is pending.
     */
    fun cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
            timerDisposable = null
        }
    }

    /**
     * The name is a hash of the current millisecond. If a file with that name exists,
     * createNewFile returns false and the existing file is reused.
     */
    fun createRecordFile() {
        recordFile = File(FileUtils.tempDir(), StringUtils.hash(System.currentTimeMillis().toString()))
        // If the temp directory cannot be written, createNewFile throws IOException to the caller,
        // and neither recorder is started.
        recordFile!!.createNewFile()
        // Routed only after the file exists, because both paths read recordFile.
        if (mode != 0 && mode != 1) {
            startRecognition()
        } else {
            startFileRecording()
        }
    }

    /**
     * mode must be set before initRecorder runs at the end. finish() does not stop this method,
     * and loadMomentDetail returns early on the same empty id.
     */
    fun initFromIntent() {
        this.mode = SimpleApp.instance.recordMode
        val intent = activity.intent
        // A missing extra becomes "", which the next check treats as no moment.
        momentId = intent.getStringExtra(MomentsConstants.detailMomentIdKey) ?: ""
        if (TextUtils.isEmpty(momentId)) {
            view?.finish()
        }
        // May be null; then loadReplies sends no commentId, and isCurrentComment is false for
        // every comment.
        lastCommentId = intent.getStringExtra(MomentsConstants.commentIdKey)
        listPosition = intent.getIntExtra(MomentsConstants.positionKey, -1)
        // setUpView receives the adapter before loadMomentDetail starts the request.
        activity.setUpView(adapter)
        loadMomentDetail(true)
        initRecorder()
    }

    fun uploadAudio() {
        // recordFile?.absolutePath is null when no file was made; submitAudioComment calls this
        // only after checking that the file exists.
        UploadHelper.uploadFile(recordFile?.absolutePath, 7)
                .compose(Transformers.schedulerTransformer())
                .subscribe(AudioUploadObserver(this))
    }

    /**
     * Uploads only a file that still exists. Otherwise a prompt toast is shown and nothing is
     * sent.
     */
    fun submitAudioComment() {
        if (recordFile != null && recordFile!!.exists()) {
            activity.showLoading(false)
            uploadAudio()
        } else {
            activity.showMessage("说点什么吧~")
        }
    }

    /**
     * Plays only once a file has been made; recordTime is passed as the length, so after a cancel
     * or reset it is 0.
     */
    fun playRecordedAudio(ivAnim: ImageView, tvDuration: TextView) {
        if (recordFile != null) {
            this.playAudio(recordFile!!.absolutePath, recordTime, null, ivAnim, tvDuration)
        }
    }

    /**
     * The position is the comment's index in the comments adapter's list, or -1 if it is not there
     * or that adapter or list is null; for example, the third comment gives 2.
     */
    fun deleteComment(id: String, comment: Comment) {
        ApiClient.apiService.deleteComment(momentId, id)
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(DeleteCommentObserver(this, adapter.commentsAdapter?.commentList?.indexOf(comment) ?: -1))
    }

    /**
     * Only codes 2307 and 2305 map to a permission. Any other code, or no attached view, requests
     * nothing. The same code comes back in the permission result.
     */
    fun requestPermission(requestCode: Int) {
        val view = view
        if (view != null) {
            if (requestCode == 2307) {
                ActivityCompat.requestPermissions(view, arrayOf("android.permission.RECORD_AUDIO"), 2307)
            } else if (requestCode == 2305) {
                ActivityCompat.requestPermissions(view, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 2305)
            }
        }
    }

    /**
     * Precedence: a comment the user wrote can only be deleted. The moment owner may diss or
     * delete others' comments, and everyone else may only diss. A null comment is ignored.
     */
    fun onCommentAction(position: Int, ivLike: ImageView, tvLikeNum: TextView, comment: Comment?) {
        if (comment == null) return
        if (comment.isOwner) {
            showDeleteReplyDialog(comment, position)
        } else if (this.isMomentOwner) {
            showReplyOptionsDialog(ivLike, tvLikeNum, comment, position)
        } else {
            showDissDialog(ivLike, tvLikeNum, comment)
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one of this kind is open.
     */
    fun showDeleteReplyDialog(comment: Comment, position: Int) {
        if (deleteReplyDialog != null) {
            deleteReplyDialog!!.dismiss()
        }
        // Item 0 deletes the reply at the given position, and item 1 closes the dialog.
        deleteReplyDialog = AlertDialog.Builder(activity)
                .setItems(arrayOf("删除回复", "取消")) { _, which ->
                    if (0 == which) {
                        deleteReply(comment.commentId, position)
                    } else {
                        deleteReplyDialog!!.dismiss()
                    }
                }.create()
        deleteReplyDialog!!.show()
    }

    fun deleteReply(commentId: String?, position: Int) {
        ApiClient.apiService.deleteComment(momentId, commentId ?: "")
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(DeleteCommentObserver(this, position))
    }

    /**
     * Shown to the moment owner for other users' comments: item 0 opens the diss reasons, item 1
     * deletes, and item 2 closes.
     */
    fun showReplyOptionsDialog(ivLike: ImageView, tvLikeNum: TextView, comment: Comment, position: Int) {
        if (replyOptionsDialog != null) {
            replyOptionsDialog!!.dismiss()
        }
        replyOptionsDialog = AlertDialog.Builder(activity)
                .setItems(arrayOf("DISS", "删除回复", "取消")) { _, i ->
                    when (i) {
                        0 -> showDissDialogFor(ivLike, tvLikeNum, comment)
                        1 -> deleteReply(comment.commentId, position)
                        else -> replyOptionsDialog!!.dismiss()
                    }
                }.create()
        replyOptionsDialog!!.show()
    }

    /**
     * Unlike the other two dialogs, an old one is dismissed only while it is still showing; item 0
     * goes on to the reasons dialog.
     */
    fun showDissDialog(ivLike: ImageView, tvLikeNum: TextView, comment: Comment) {
        if (dissChoiceDialog != null && dissChoiceDialog!!.isShowing) {
            dissChoiceDialog!!.dismiss()
        }
        dissChoiceDialog = AlertDialog.Builder(activity)
                .setItems(arrayOf("Diss", "取消")) { _, i ->
                    if (0 == i) {
                        showDissDialogFor(ivLike, tvLikeNum, comment)
                    } else {
                        dissChoiceDialog!!.dismiss()
                    }
                }.create()
        dissChoiceDialog!!.show()
    }

    fun showCustomReasonsDialog(ivLike: ImageView, tvLikeNum: TextView, comment: Comment) {
        // A new fragment is made on each call and is not kept in a field; the text typed there
        // returns through CommentCustomReasonCallback to reportComment as reason 1.
        val customReasonsDialog = CustomReasonsDialogFragment.newInstance()
        customReasonsDialog.setOnDissTypeChangedListener(CommentCustomReasonCallback(this, ivLike, tvLikeNum, comment))
        view?.showFragment(customReasonsDialog, "custom")
    }

    /**
     * A comment with attitude 2 gets a toast instead of a second diss dialog.
     */
    fun showDissDialogFor(ivLike: ImageView, tvLikeNum: TextView, comment: Comment) {
        if (comment.attitude == 2) {
            view?.showMessage("你已经Diss过TA了")
            return
        }
        if (commentDissDialog != null && commentDissDialog!!.isVisible) {
            commentDissDialog!!.dismiss()
        }
        // buildReasonList supplies the choices, and the pick comes back through
        // CommentDissStateListener.
        commentDissDialog = MomentsDissDialog.newInstance(buildReasonList())
        commentDissDialog?.setOnDissTypeChangedListener(CommentDissStateListener(this, ivLike, tvLikeNum, comment))
        activity.showFragment(commentDissDialog, "commentFragment")
    }

    /**
     * customReason may be null and is sent as is. A comment without an id sends no request.
     */
    fun reportComment(ivLike: ImageView, tvLikeNum: TextView, comment: Comment, reasonId: Int, report: Boolean, customReason: String?) {
        val params = RequestParams.create()
        params.put("reasonId", reasonId)
        params.put("report", report)
        params.put("reportContent", customReason)
        val body = params.toRequestBody()
        val api = ApiClient.apiService
        val id = comment.commentId
        if (id != null) {
            // ReportObserver receives the comment, the report flag and both views, so it can act
            // on the result.
            api.dissComment(momentId, id, body)
                    .compose(Transformers.schedulerTransformer())
                    .subscribe(ReportObserver(this, tvLikeNum, comment, report, ivLike))
        }
    }

    /**
     * Always false when the intent gave no comment id.
     */
    fun isCurrentComment(cmtId: String): Boolean {
        return cmtId == lastCommentId
    }

    fun setUserNameDrawable(tvUserName: TextView, showLabel: Boolean) {
        if (showLabel) {
            // The lord drawable goes to the right of the name; false clears every compound
            // drawable on the view, including any set elsewhere.
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lord, 0)
        } else {
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Zero or negative counts show an empty label. For example, 0 shows "" and 12 shows "12".
     */
    override fun setLikeCount(tvLike: TextView, likeSum: Int) {
        if (likeSum > 0) {
            tvLike.text = likeSum.toString()
        } else {
            tvLike.text = ""
        }
    }

    fun updateLikeState(ivLike: ImageView, tvLike: TextView, comment: Comment) {
        // Attitude 1 gets the liked style; any other value, including 2 for an earlier diss, gets
        // the unliked style.
        if (comment.attitude == 1) {
            setLikedStyle(ivLike, tvLike)
        } else {
            setUnlikedStyle(ivLike, tvLike)
        }
        setLikeCount(tvLike, comment.likersTotal)
        // throttleFirst lets one tap per second through, so fast repeated taps send one like
        // request. The subscription is kept with the presenter's other disposables.
        val disposable = RxView.clicks(ivLike)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CommentLikeAction(this, comment, ivLike, tvLike))
        disposables.add(disposable)
    }

    /**
     * Switches to reply mode, so sendReply attaches commentId. A missing id becomes "" and a
     * missing user id becomes 0. reloadMode switches back.
     */
    fun setReplyTarget(comment: Comment?) {
        if (comment == null) return
        // A comment whose user is null gives "回复null: ", because %s prints a null argument as
        // "null".
        replyUserName = String.format("回复%s: ", comment.user?.name)
        this.activity.setReplyHint(replyUserName ?: "")
        commentId = comment.commentId ?: ""
        replyUserId = comment.user?.userId ?: 0
        type = MomentsDetailActivity.TYPE_REPLY
        activity.showInputPanel()
        activity.showSoftInput()
    }

    fun scrollToPosition(position: Int) {
        activity.scrollToPosition(position)
    }

    /**
     * Sends a plain comment straight away, with no reply id and no loading view, unlike sendReply.
     */
    fun postComment(content: String) {
        ApiClient.apiService
                .createComment(momentId, RequestParams.create().put("content", content).toRequestBody())
                .compose(Transformers.schedulerTransformer())
                .subscribe(CommentPostObserver(this))
    }

    /**
     * The sender used by sendReply; postComment builds the same createComment request inline.
     */
    fun postRequestBody(requestBodyBuilder: RequestParams) {
        ApiClient.apiService
                .createComment(momentId, requestBodyBuilder.toRequestBody())
                .compose(Transformers.schedulerTransformer())
                .subscribe(CommentPostObserver(this))
    }

    fun sendReply(content: String) {
        val builder = RequestParams.create()
        builder.put("content", content)
        // commentId is added only in reply mode. Otherwise the same endpoint gets a plain comment.
        if (this.type == MomentsDetailActivity.TYPE_REPLY) {
            builder.put("commentId", commentId)
        }
        // The loading view is shown before the request goes out.
        activity.showLoading(false)
        postRequestBody(builder)
    }

    /**
     * Once loadingReplies is set, no page is requested until something clears it. "next" is left out while
     * the cursor is 0 (the first page), but "start" is always sent.
     */
    fun loadReplies(append: Boolean) {
        if (loadingReplies) return
        // Example: cursor 0, start 0 and an intent comment id "c9" send {start=0, commentId=c9};
        // with cursor 20 the map also gets next=20.
        val params = HashMap<String, Any>()
        if (nextCursor != 0) {
            params["next"] = nextCursor
        }
        params["start"] = startIndex
        val lastId = lastCommentId
        if (lastId != null) {
            params["commentId"] = lastId
        }
        ApiClient.apiService.getComments(momentId, params)
                .compose(Transformers.schedulerTransformer())
                .subscribe(CommentsObserver(this, append))
    }

    /**
     * A null id is sent as "", as in deleteReply and unlikeComment.
     */
    fun likeComment(commentId: String?) {
        ApiClient.apiService.likeComment(momentId, commentId ?: "")
                .compose(Transformers.schedulerTransformer())
                .subscribe(IgnoreActionObserver(this))
    }

    fun unlikeComment(commentId: String?) {
        ApiClient.apiService.unlikeComment(momentId, commentId ?: "")
                .compose(Transformers.schedulerTransformer())
                .subscribe(NoOpActionObserver(this))
    }

    /**
     * One comment fewer on the moment row after a delete.
     */
    fun refreshAfterDelete() {
        // Nothing happens before the moment is loaded. For example, a total of 3 becomes 2, passed
        // through clampNonNegative, and then row 0 is redrawn.
        moment?.let {
            it.commentsTotal = clampNonNegative(it.commentsTotal - 1)
            adapter.notifyItemChanged(0)
        }
    }

    /**
     * Returns the list position from the intent (-1 if none was given), so the caller can update
     * its list before this screen closes.
     */
    override fun finishAfterDelete() {
        view?.showMessage("删除成功")
        val data = Intent()
        data.putExtra("position", listPosition)
        view?.setResult(Activity.RESULT_OK, data)
        view?.finish()
    }

}
