/*
 * Drives the screen where a new user finishes their profile after sign-in: it prefills nickname,
 * avatar and gender from values stored per user, lets the user pick and square-crop an avatar that
 * is then uploaded, and submits the profile. Avatar selection runs pickAvatar, then
 * onActivityResult with code 8000, then cropAvatar, then onActivityResult with the crop code, then
 * uploadAvatar. The upload observer stores the uploaded string in avatarUrl, which register sends.
 * register chains a settings update, a user fetch, account normalisation and caching, then opens
 * the main screen. Both request observers share the presenter's compositeDisposable and loading
 * indicator.
 */
package account.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import app.request.RequestParams
import app.network.api.ApiClient
import app.cache.db.dao.AccountRepository
import app.cache.db.dao.UserCache
import app.web.bridge.BasePresenter
import app.location.NetworkUtils
import app.event.Transformers
import navigation.MainNavigator
import app.chat.im.FileUtils
import app.chat.im.PreferenceHelper
import app.chat.im.StringUtils
import app.chat.im.UploadHelper
import com.yalantis.ucrop.UCrop
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.account.activity.CompleteUserProfileActivity
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.core.device.DeviceHelper
import me.zennerel.simple.userinfo.model.PWUserModel
import org.json.JSONObject
import java.io.File
import java.util.Locale

class CompleteUserProfilePresenter(activity: CompleteUserProfileActivity) : BasePresenter<CompleteUserProfileActivity>(activity) {
    /**
     * Sent as the avatar field by register; prefilled from stored social data and replaced by the
     * string a successful upload emits.
     */
    private var avatarUrl: String? = null
    var userName: String? = null
    /**
     * Thumbnail address used only to display the stored social portrait; it is not put in the
     * register body.
     */
    private var socialAvatarUrl: String? = null
    /**
     * Time-derived key, regenerated on each pickAvatar and carried across recreation by
     * saveInstanceState and restoreInstanceState.
     */
    var imageKey: String? = null
    private var password: String? = null

    /**
     * 0 means not chosen; 1 and 2 map to the two labels in loadSocialInfo. submit refuses 0.
     */
    var gender = 0
    private var userId: Int = 0
    /**
     * Third-party login type read from preferences, -1 when none is stored; written back after
     * registration for social snsTypes.
     */
    var thirdLoginType: Int = 0
        private set

    fun saveInstanceState(outState: Bundle?) {
        outState?.putString("image_key", imageKey)
    }

    /**
     * 选头像
     */
    fun pickAvatar() {
        imageKey = StringUtils.toKey(System.currentTimeMillis().toString())
        view?.let {
            val intent = Intent(it, AlbumCompatActivity::class.java)
            intent.putExtra("choose", 1)
            intent.putExtra("max_select", 1)
            intent.putExtra("from", "register")
            // Request code 8000 is matched in onActivityResult, which crops the single selected
            // image.
            it.startActivityForResult(intent, 8000)
        }
    }

    /**
     * Validates before confirming: gender must be chosen, and a nickname may have at most 12
     * characters, so 12 passes and 13 shows the too-long toast. An empty nickname skips the length
     * check. After both checks it only shows the gender-locked tip and does not call register
     * itself.
     */
    fun submit() {
        if (gender == 0) {
            view?.showMessage("请选择性别")
            return
        }
        val nickname = view?.getNickname()
        if (!TextUtils.isEmpty(nickname)) {
            nickname?.let { nn ->
                if (nn.length > 12) {
                    view?.showToast(R.string.string_too_long_nickname)
                    return
                }
            }
        }
        view?.showGenderLockedTip()
    }

    /**
     * Reads the social profile stored under userId. Missing values fall back to empty strings,
     * gender 0 and login type -1.
     */
    fun loadSocialInfo() {
        // Every value below is keyed by this user id except the login type, which is read without
        // it.
        userId = SimpleApp.instance.currentUserId
        userName = PreferenceHelper.getStringById(SimpleApp.instance, userId, "social_name", "")
        thirdLoginType = PreferenceHelper.getInt(SimpleApp.instance, "third_login", -1)
        socialAvatarUrl = PreferenceHelper.getStringById(SimpleApp.instance, userId, "social_avatar_thumbnail", "")
        // avatarUrl gets the stored name value and socialAvatarUrl the displayable thumbnail, so
        // registering without a new upload still sends the stored avatar.
        avatarUrl = PreferenceHelper.getStringById(SimpleApp.instance, userId, "social_avatar_thumbnail_name", "")
        gender = PreferenceHelper.getIntById(SimpleApp.instance, userId, "social_gender", 0)
        if (!TextUtils.isEmpty(userName)) {
            view?.showNickname(userName)
        }
        if (!TextUtils.isEmpty(socialAvatarUrl)) {
            view?.loadPortrait(socialAvatarUrl)
        }
        // Any other stored value leaves the gender label unchanged.
        when (gender) {
            0 -> view?.updateGender("请选择性别")
            1 -> view?.updateGender("男")
            2 -> view?.updateGender("女")
        }
    }

    fun init() {
        password = view?.intent?.getStringExtra("password")
        loadSocialInfo()
        view?.initViews()
    }

    /**
     * Crops to a new file in the temp directory under a time-derived name, as JPEG with a fixed
     * 1:1 ratio, so the avatar is square. The result comes back through onActivityResult as
     * UCrop.REQUEST_CROP.
     */
    fun cropAvatar(pathName: String) {
        view?.let {
            val options = UCrop.Options()
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
            options.setHideBottomControls(true)
            options.setToolbarColor(ContextCompat.getColor(it, R.color.white))
            options.setStatusBarColor(ContextCompat.getColor(it, R.color.white_dark))
            val sourceUri = Uri.fromFile(File(pathName))
            val destinationUri = Uri.fromFile(File(FileUtils.tempDir(), StringUtils.toKey(System.currentTimeMillis().toString())))
            UCrop.of(sourceUri, destinationUri)
                    .withOptions(options)
                    .withAspectRatio(1f, 1f)
                    .start(it)
        }
    }

    /**
     * 上传头像
     */
    fun uploadAvatar(pathName: String) {
        // ImageUploadObserver turns the emitted string into avatarUrl; on failure avatarUrl keeps
        // its previous value.
        UploadHelper.uploadFile(pathName, 1)
                .compose(Transformers.schedulerTransformer())
                .subscribe(ImageUploadObserver(this))
    }

    /**
     * A missing or empty saved key is replaced by a new time-derived one.
     */
    fun restoreInstanceState(savedInstanceState: Bundle?) {
        imageKey = savedInstanceState?.getString("image_key")
        if (TextUtils.isEmpty(imageKey))
            imageKey = StringUtils.toKey(System.currentTimeMillis().toString())
    }

    /**
     * On success it sets the current user and records how the user signed in. It then opens the
     * main screen and closes this one. Loading is hidden on error and on completion.
     */
    private inner class RegisterObserver : Observer<PWUserModel> {
        override fun onSubscribe(d: Disposable) {
            view?.showLoading(true)
            compositeDisposable.add(d)
        }

        override fun onNext(t: PWUserModel) {
            view?.let {
                it.showMessage(it.resources.getString(R.string.string_register_success))
            }
            SimpleApp.instance.setUpCurrentUser(t)
            // snsType 1, 2, 4 and 5 count as third-party sign-ins: the login type is saved and the
            // sign-in number cleared. Any other type saves the mobile number and resets the login
            // type to -1, but only when mobile is non-null.
            when (t.snsType) {
                1, 2, 4, 5 -> {
                    PreferenceHelper.putInt(view, "third_login", thirdLoginType)
                    PreferenceHelper.putString(view, "sign_in_number", "")
                }
                else -> {
                    t.mobile?.let {
                        PreferenceHelper.putString(view, "sign_in_number", it)
                        PreferenceHelper.putInt(view, "third_login", -1)
                    }
                }
            }
            MainNavigator.create().openMain(view)
            view?.finish()
        }

        override fun onError(e: Throwable) {
            view?.hideLoading()
            toastError(view, e, "注册失败")
        }

        override fun onComplete() {
            view?.hideLoading()
        }
    }

    /**
     * Each flatMap runs only after the previous step emits, so the settings update must succeed
     * before the user is requested and cached.
     */
    fun register(nickName: String) {
        // Builds a semicolon-separated key=value device header, e.g.
        // platform=1;appVersion=10000;osVersion=28;deviceId=...;deviceType=MODEL,28;approach=...;geo=lat,lon;isp=carrier,
        // with isp last and no trailing semicolon.
        val strBuilder = StringBuilder()
        strBuilder.append("platform=1;")
        strBuilder.append("appVersion=10000;")
        strBuilder.append("osVersion=" + android.os.Build.VERSION.SDK_INT + ";")
        strBuilder.append("deviceId=" + SimpleApp.instance.deviceId + ";")
        strBuilder.append("deviceType=" + Build.MODEL + "," + android.os.Build.VERSION.SDK_INT + ";")
        strBuilder.append("approach=" + NetworkUtils.getNetworkType(view) + ";")
        val lat = PreferenceHelper.getString(view, "geo_lat", "")
        val lon = PreferenceHelper.getString(view, "geo_lon", "")
        // geo is appended only when a latitude is stored.
        if (!TextUtils.isEmpty(lat)) {
            val geo = String.format(Locale.getDefault(), "%s,%s", lat, lon)
            strBuilder.append("geo=$geo;")
        }
        strBuilder.append("isp=" + DeviceHelper.getCarrierName(view))

        val body = RequestParams.create()
        // An empty nickname or avatar is left out of the body, while gender is always sent.
        if (nickName.isNotEmpty()) {
            body.put("name", nickName)
        }
        if (!avatarUrl.isNullOrEmpty()) {
            body.put("avatar", avatarUrl)
        }
        body.put("gender", gender)
        // vendorType joins model, SDK level, manufacturer, release and build id with commas, e.g.
        // MODEL,28,MANUFACTURER,9,ID.
        val builder = StringBuilder()
        builder.append(Build.MODEL)
        builder.append(",")
        builder.append(android.os.Build.VERSION.SDK_INT)
        builder.append(",")
        builder.append(Build.MANUFACTURER)
        builder.append(",")
        builder.append(android.os.Build.VERSION.RELEASE)
        builder.append(",")
        builder.append(Build.ID)
        body.put("vendorType", builder.toString())
        // Steps in order: settings update; SubmitProfileFunction fetches the user with the device
        // header; PhoneAccountNormalizer splits the mobile and saves the account; UserModelSaver
        // marks the login and caches the user; RegisterObserver then handles the result on the
        // threads set by the scheduler transformer.
        ApiClient.apiService.updateSettings(body.toRequestBody())
                .compose(Transformers.jsonTransformer()).subscribeOn(Schedulers.io())
                .flatMap(SubmitProfileFunction(strBuilder))
                .flatMap(PhoneAccountNormalizer)
                .flatMap(UserModelSaver(this))
                .compose(Transformers.schedulerTransformer())
                .subscribe(RegisterObserver())
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker or crop, are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Crop result: shows the cropped file at once and starts its upload. A missing intent
            // or output shows a crop-failed message.
            UCrop.REQUEST_CROP -> {
                if (data == null) {
                    view?.showMessage("裁剪失败")
                    return
                }
                val resultUri = UCrop.getOutput(data)
                resultUri?.let {
                    view?.loadPortrait(Uri.fromFile(File(resultUri.path)).toString())
                    uploadAvatar(resultUri.path)
                } ?: view?.showMessage("裁剪失败")
            }
            // Album result: the picker allows one image, so only the first path is cropped. A null
            // intent is ignored silently.
            8000 -> {
                val array = data ?: return
                val items = array.getStringArrayListExtra("album_result")
                cropAvatar(items[0])
            }
        }
    }

    /**
     * Nested observer that reaches the presenter through a reference. On success it stores the
     * emitted string as avatarUrl, which register sends later.
     */
    private class ImageUploadObserver(private val presenter: CompleteUserProfilePresenter) : Observer<String> {
        override fun onSubscribe(d: Disposable) {
            presenter.view?.showLoading(true)
            presenter.compositeDisposable.add(d)
        }

        override fun onNext(imageKey: String) {
            presenter.avatarUrl = imageKey
            presenter.view?.showMessage("上传照片成功")
        }

        override fun onError(e: Throwable) {
            presenter.view?.hideLoading()
            presenter.toastError(presenter.view, e, "上传照片失败")
        }

        override fun onComplete() {
            presenter.view?.hideLoading()
        }
    }

    /**
     * Sets the user's login state to 1 in a separate subscription tracked by compositeDisposable,
     * discarding its result and printing errors. It then continues the chain with the user-cache
     * observable, which does not wait for the state update.
     */
    private class UserModelSaver(private val presenter: CompleteUserProfilePresenter) : Function<PWUserModel, Observable<PWUserModel>> {
        override fun apply(userModel: PWUserModel): Observable<PWUserModel> {
            presenter.compositeDisposable.add(AccountRepository.updateLoginState(userModel.userId, 1)
                    .subscribe(NoOpBooleanConsumer, PrintStackTraceConsumer))
            return UserCache.cacheUser(userModel)
        }
    }

    /**
     * The JSON from the settings update is ignored. This step only orders the user fetch after it,
     * passing the device header and 0.
     */
    private class SubmitProfileFunction(private val strBuilder: StringBuilder) : Function<JSONObject, Observable<PWUserModel>> {
        override fun apply(jsonObject: JSONObject): Observable<PWUserModel> {
            return ApiClient.apiService.getOauthUser(strBuilder.toString(), 0)
        }
    }
}
