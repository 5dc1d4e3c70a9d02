/*
 * Backs the profile editing screen: it loads the cached user, fills the activity's fields and a
 * six-slot photo grid, collects edits returned by the child editors, the album and the cropper,
 * and sends them to the server. Every edit that differs from the loaded model sets changed, and
 * photo edits also set photosChanged. submitProfile and saveOrExit read changed to choose between
 * uploading, asking to discard, or finishing. Photo slots are tracked by photoCount, the number of
 * real photos, and photoIndex, the slot being edited. The location switch goes through a
 * permission check and LocationHelper. saveState and restoreState carry the counters, geo, grid
 * images and profile across recreation.
 */
package app.profile.edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import app.web.bridge.BasePresenter
import app.cache.db.dao.AccountRepository
import app.cache.db.dao.UserCache
import app.location.LocationHelper
import app.location.NetworkUtils
import app.network.api.ApiClient
import app.request.RequestParams
import app.event.EventBus
import app.event.Transformers
import app.config2.AppConfig
import app.moments.adapter.ImageGridAdapter
import app.chat.im.FileUtils
import app.chat.im.PermissionUtils
import app.chat.im.PreferenceHelper
import app.chat.im.StringUtils
import app.util.TimeUtil
import app.chat.im.UploadHelper
import com.yalantis.ucrop.UCrop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.core.device.DeviceHelper
import me.zennerel.simple.userinfo.activity.AddTagsActivity
import me.zennerel.simple.userinfo.activity.UpdateMottoActivity
import me.zennerel.simple.userinfo.activity.UpdateNickNameActivity
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity
import me.zennerel.simple.userinfo.event.UserProfileUpdateEvent
import me.zennerel.simple.userinfo.model.ImageModel
import me.zennerel.simple.userinfo.model.PWUserModel
import org.json.JSONArray
import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

/**
 * Holds the editing state for UpdateProfileActivity, reached through view, which may be null, so
 * every view call here is null-safe.
 */
class UpdateProfilePresenter(activity: UpdateProfileActivity) : BasePresenter<UpdateProfileActivity>(activity) {

    /**
     * Location text; when non-empty, requestLocation shows the profile's city or province instead
     * of locating again, and uploadProfile sends it if geoSwitch is 1.
     */
    var geo: String? = null
    /**
     * Count of real photos in the grid, at most 6 because setPhotos clamps it; the remaining slots
     * hold add icons.
     */
    private var photoCount: Int = 0
    /**
     * Slot being edited; equal to photoCount when adding a new photo, which tells handleCropResult
     * to grow photoCount.
     */
    private var photoIndex: Int = 0
    /**
     * Created in bindProfile and null before that, so every use is null-safe.
     */
    var photoAdapter: ImageGridAdapter? = null
    /**
     * Working copy of the user, changed in place by each edit and sent by uploadProfile.
     */
    var profile: PWUserModel? = null
    /**
     * While true, requestLocation returns at once so a second lookup is not started; turning the
     * switch off clears it.
     */
    var locating: Boolean = false

    /**
     * While true, submitProfile refuses to submit and shows a message.
     */
    var avatarUploading: Boolean = false
    /**
     * Decides between upload and plain finish; set by any edit that differs from the model and
     * never cleared here.
     */
    private var changed: Boolean = false
    var subscription: Disposable? = null
    /**
     * 是否第一次请求定位权限。
     */
    private var firstRequestPermission = true
    /**
     * 判断那些列表数据是否修改。
     */
    private var photosChanged: Boolean = false

    /**
     * 保存数据、返回或者滞留。
     */
    fun saveOrExit() {
        // The switch is not reported as an edit, so it is compared with the model here. Example:
        // geoSwitch 0 and switch on gives changed = true and geoSwitch 1.
        val locationChecked = view?.isLocationChecked() ?: false

        if (locationChecked != (profile?.geoSwitch == 1)) {
            changed = true
        }

        profile?.geoSwitch = if (locationChecked) 1 else 0
        if (changed) {
            view?.showDiscardDialog()
        } else {
            finishEditing()
        }
    }

    /**
     * 停止编辑并返回。
     */
    fun finishEditing() {
        dispose()
        view?.finish()
    }

    /**
     * 选择或改换头像。
     */
    fun choosePhoto() {
        // Points at the first empty slot: with 3 photos the crop fills slot 3 and handleCropResult
        // raises photoCount to 4.
        photoIndex = photoCount
        openAlbum()
    }

    /**
     * 打开相册。
     */
    fun openAlbum() {
        val activity = view ?: return
        val album = Intent(activity, AlbumCompatActivity::class.java)
        // Asks the album for a single image; onActivityResult reads the choice from the
        // "album_result" extra.
        album.putExtra("choose", 1)
        album.putExtra("max_select", 1)
        album.putExtra(AppConfig.reader.getSource(), "album")
        activity.startActivityForResult(album, REQUEST_CODE_ALBUM)
    }

    /**
     * 只有两张照片时，第一张照片的缩略图是否匹配图片规则。
     */
    val isPhotoValid: Boolean
        get() {
            // Only checked with exactly two photos; true when the first image's thumbnail URL
            // contains a match of AppConfig.imagePattern (find, not a full match).
            if (photoCount == 2) {
                val size = photoAdapter?.getUrls()?.size ?: 0
                if (size > 1) {
                    val thumb = photoAdapter?.getImage(0)?.thumbnailUrl
                    val pattern = Pattern.compile(AppConfig.imagePattern)
                    val matcher = pattern.matcher(thumb)
                    if (matcher.find()) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * 移除第一张图（头像）。
     */
    fun onFirstPhotoRemoved() {
        // Unlike onPhotoRemoved, this always removes slot 0, whatever photoIndex holds.
        photoCount--
        changed = true
        photosChanged = true
        photoAdapter?.removeImage(0)
    }

    /**
     * 移除头像外的其他图片。
     */
    fun onPhotoRemoved() {
        photoCount--
        changed = true
        photosChanged = true
        // Removes the slot stored earlier by showAvatarOptionsOrDialog.
        photoAdapter?.removeImage(photoIndex)
    }

    /**
     * 提交数据并返回服务器响应。
     */
    private fun uploadProfile() {
        // Builds a key=value list joined by semicolons with device and network details, handed to
        // ProfileRequestMapper after the update call; isp comes last with no trailing semicolon.
        val ex = StringBuilder()
        ex.append("platform=1;")
        ex.append("appVersion=10000;")
        ex.append("osVersion=" + Build.VERSION.SDK_INT + ";")
        ex.append("deviceId=" + SimpleApp.instance.deviceId + ";")
        ex.append("deviceType=" + Build.MODEL + "," + Build.VERSION.SDK_INT + ";")
        ex.append("approach=" + NetworkUtils.getNetworkType(view) + ";")

        val lat = PreferenceHelper.getString(view, "geo_lat", "")
        val lon = PreferenceHelper.getString(view, "geo_lon", "")
        // The geo entry is added only when a latitude was saved, giving for example
        // "geo=lat,lon;".
        if (!TextUtils.isEmpty(lat)) {
            val latLon = String.format(Locale.getDefault(), "%s,%s", lat, lon)
            ex.append("geo=$latLon;")
        }
        ex.append("isp=" + DeviceHelper.getCarrierName(view))

        val params = RequestParams.create()
        // With no profile loaded, nothing is sent, though the extra string was already built.
        val user = profile ?: return
        params.put("name", user.name)
        params.put("birthday", user.birthday)
        params.put("motto", user.motto)
        params.put("tags", user.tagsToString())
        params.put("geoSwitch", user.geoSwitch)
        // Location fields go out only when the switch is on and a location is known; otherwise
        // only geoSwitch is sent.
        if (user.geoSwitch == 1 && !TextUtils.isEmpty(geo)) {
            params.put("geo", geo)
            params.put("province", user.province)
            params.put("city", user.city)
        }

        // Photos are sent only when the grid changed, and the profile's photos are replaced by the
        // adapter's named images so the local model matches the request.
        if (photosChanged) {
            val adapter = photoAdapter
            if (adapter != null) {
                params.put("photos", JSONArray(adapter.getUrls()))
                user.photos = adapter.getNamedImages()
            }
        }

        val api = ApiClient.apiService

        // Chain: update request, then ProfileRequestMapper with the extra string, then the
        // scheduler transformer; UpdateProfileObserver receives the outcome.
        api.updateUser(user.userId, params.toRequestBody())
                .flatMap(ProfileRequestMapper(ex))
                .compose(Transformers.schedulerTransformer())
                .subscribe(UpdateProfileObserver(this))
    }

    /**
     * 提交资料。
     */
    fun submitProfile() {
        if (avatarUploading) {
            view?.showMessage("头像未上传完")
            return
        }

        // Same switch comparison as saveOrExit; with edits the profile is uploaded, otherwise the
        // screen finishes without a request.
        val locationChecked = view?.isLocationChecked() ?: false

        if (locationChecked != (profile?.geoSwitch == 1)) {
            changed = true
        }

        profile?.geoSwitch = if (locationChecked) 1 else 0
        if (changed) {
            uploadProfile()
        } else {
            finishEditing()
        }
    }

    /**
     * 交换第一张照片与当前照片。
     */
    fun replacePhotoWithFirst() {
        val adapter = photoAdapter
        val current = adapter?.getImage(photoIndex)
        val head = adapter?.getImage(0)

        // temp is built from head before head's fields are overwritten, and its fields are then
        // written into current, completing the swap.
        val temp = ImageModel(head)

        // The swap moves five fields, not list positions; any other fields of the two models stay
        // where they were.
        head?.name = current?.name
        head?.imageUrl = current?.imageUrl
        head?.thumbnailUrl = current?.thumbnailUrl
        head?.type = current?.type
        head?.uploadState = current?.uploadState

        current?.name = temp.name
        current?.imageUrl = temp.imageUrl
        current?.thumbnailUrl = temp.thumbnailUrl
        current?.type = temp.type
        current?.uploadState = temp.uploadState

        // 数据改变
        changed = true
        photosChanged = true
        photoAdapter?.notifyDataSetChanged()
    }

    /**
     * 拿到设置的资料。
     */
    fun fetchProfile() {
        // Loads the cached current user; UserModelCallback receives it on the main thread.
        UserCache
                .loadCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserModelCallback(this))
    }

    /**
     * 显示生日选择框。
     */
    fun showBirthdayPicker() {
        // The birthday is expected as year-month-day: "1995-07-20" gives year 1995, month 6
        // (zero-based for the picker), day 20.
        val birthday = if (profile != null) TimeUtil.getBirthdayFormat(profile?.birthday) else ""
        val empty = TextUtils.isEmpty(birthday)
        val year: Int
        val month: Int
        val day: Int
        if (!empty) {
            val arr = birthday.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            year = arr[0].toInt()
            month = arr[1].toInt() - 1
            day = arr[2].toInt()
        } else {
            year = 1990
            month = 1
            day = 1
        }
        view?.showDatePicker(year, month, day)
    }

    /**
     * 打开昵称编辑。
     */
    fun openNicknameEditor() {
        val activity = view ?: return
        val editor = Intent(activity, UpdateNickNameActivity::class.java)
        val profile = this.profile
        if (profile != null) {
            // The name is passed only when non-empty; the "uname" key matches the one read in
            // handleNameResult.
            if (!TextUtils.isEmpty(profile.name)) {
                editor.putExtra("uname", profile.name)
            }
        }
        activity.startActivityForResult(editor, REQUEST_CODE_EDIT_USER_NICKNAME)
    }

    /**
     * 打开个性签名编辑。
     */
    fun openMottoEditor() {
        val activity = view ?: return
        val editor = Intent(activity, UpdateMottoActivity::class.java)
        val profile = this.profile
        if (profile != null) {
            // The "slogan" key is used both for the extra sent here and for the result read in
            // handleMottoResult.
            if (!TextUtils.isEmpty(profile.motto)) {
                editor.putExtra("slogan", profile.motto)
            }
        }
        activity.startActivityForResult(editor, REQUEST_CODE_PRESLOGAN)
    }

    /**
     * 打开标签编辑。
     */
    fun openTagsEditor() {
        val activity = view ?: return
        val editor = Intent(activity, AddTagsActivity::class.java)
        // The editor's reply comes back under "tags" and is split on commas in handleTagsResult.
        editor.putExtra("tags", profile?.tagsToString())
        activity.startActivityForResult(editor, REQUEST_CODE_PREF_TAGS)
    }

    /**
     * 处理签名编辑结果。
     */
    private fun handleMottoResult(data: Intent) {
        val slogan = data.getStringExtra("slogan")
        // Marks changed when the motto was null or differs, so a null motto with a null result
        // still counts as an edit.
        if (profile?.motto == null || profile?.motto != slogan) {
            changed = true
            profile?.motto = slogan
            view?.setSlogan(slogan)
        }
    }

    /**
     * 处理标签编辑结果。
     */
    private fun handleTagsResult(data: Intent) {
        val tagsString = data.getStringExtra("tags")
        if (profile?.tagsToString() != tagsString) {
            changed = true
            // An empty result clears tags to null; "a,b," becomes ["a","b"] because trailing empty
            // parts are dropped.
            val tags = if (TextUtils.isEmpty(tagsString)) null else tagsString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            profile?.tags = tags
            view?.setTags(tags)
        }
    }

    /**
     * 处理昵称编辑结果。
     */
    private fun handleNameResult(data: Intent) {
        val uname = data.getStringExtra("uname")
        // Same rule as the motto: a null name always counts as changed.
        if (profile?.name == null || profile?.name != uname) {
            changed = true
            profile?.name = uname
            view?.setUserName(uname)
        }
    }

    /**
     * 处理选择头像回调。
     */
    private fun handleCropResult(data: Intent) {
        // A null output means no cropped file, so the grid is left untouched.
        val resultUri = UCrop.getOutput(data)
        if (resultUri == null) {
            view?.showMessage("裁剪失败")
            return
        }

        // Adding grows the count (photoCount 2, photoIndex 2 gives 3); replacing an existing slot
        // keeps it.
        if (photoIndex == photoCount) {
            photoCount++
        }

        val image = photoAdapter?.getImage(photoIndex)
        if (image == null) {
            view?.showMessage("裁剪失败")
            return
        }

        // 数据改变
        changed = true
        photosChanged = true

        // The local crop URI is shown as both image and thumbnail before the upload ends, and type
        // DEFAULT replaces the add icon.
        image.imageUrl = resultUri.toString()
        image.thumbnailUrl = image.imageUrl
        image.type = ImageModel.ImageType.DEFAULT
        photoAdapter?.notifyDataSetChanged()

        // The slot index goes with the upload so UploadObserver can tell which slot it belongs to.
        uploadPhoto(resultUri, image, photoIndex)
    }

    /**
     * 上传照片。
     */
    private fun uploadPhoto(resultUri: Uri, image: ImageModel, index: Int) {
        // The crop output was created with Uri.fromFile in startCrop, so its path is a file path.
        val cropPath = resultUri.path
        val file = File(cropPath)
        UploadHelper.uploadFile(file.absolutePath, FILE_TYPE_IMAGE)
                .compose(Transformers.schedulerTransformer())
                .subscribe(UploadObserver(this@UpdateProfilePresenter, image, index))
    }

    /**
     * 定位开关的变化。
     */
    fun onLocationToggled(checked: Boolean) {
        // Turning the switch off stops any lookup, clears locating and shows the placeholder.
        if (checked) {
            requestLocation()
        } else {
            subscription?.dispose()
            locating = false
            view?.showLocationPlaceholder()
        }
    }

    /**
     * 设置生日。
     */
    fun setBirthday(year: Int, month: Int, day: Int) {
        // Rejected dates leave the profile and changed untouched.
        if (!TimeUtil.isValidDate(year, month, day)) {
            view?.showMessage("输入的生日不能超过今天哟！")
            return
        }

        // The picker month is zero-based: year 2001, month 0, day 5 gives "2001-01-05"; it is
        // stored with " 00:00:00" appended, only when it differs.
        val monthString = if (month + 1 < 10) String.format(Locale.getDefault(), "0%d", month + 1) else (month + 1).toString()
        val dayString = if (day < 10) String.format(Locale.getDefault(), "0%d", day) else day.toString()
        val datetime = "$year-$monthString-$dayString"
        if (datetime != TimeUtil.getBirthdayFormat(profile?.birthday)) {
            changed = true
            profile?.birthday = "$datetime 00:00:00"
            view?.setConstellation(datetime)
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_LOCATION -> {
                requestLocation()
            }
        }
    }

    fun startCrop(uri: Uri) {
        val activity = view ?: return

        // Crops to JPEG with a 1:1 ratio into the temp directory, named from the current time so
        // each crop gets its own file; the result returns with UCrop.REQUEST_CROP.
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setHideBottomControls(true) // 隐藏下边控制栏
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.app_toolbar)) // 设置toolbar颜色
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.app_status_bar)) // 设置状态栏颜色

        UCrop.of(uri, Uri.fromFile(File(FileUtils.tempDir(), StringUtils.toFileName(System.currentTimeMillis().toString()))))
                .withOptions(options)
                .withAspectRatio(1F, 1F)
                .start(activity)
    }

    override fun handlePermissionResult(activity: Activity?, name: String?, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_LOCATION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionDenied(requestCode)
                } else {
                    if (firstRequestPermission) {
                        onPermissionGranted(requestCode)
                    } else {
                        showPermissionRationale(activity, REQUEST_CODE_PERMISSION_LOCATION, R.string.permission_location_rationale, R.string.app_settings_request_location_permission)
                    }
                }
                // Cleared after the first location permission result, so later refusals go to
                // showPermissionRationale.
                firstRequestPermission = false
            }
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_LOCATION -> {
                view?.resetLocationSwitch()
            }
        }
    }

    override fun openAppSettingsForRequest(activity: Activity, requestCode: Int) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_LOCATION -> {
                // 恢复到关闭状态
                view?.resetLocationSwitch()
            }
        }
        super.openAppSettingsForRequest(activity, requestCode)
    }

    /**
     * 请求定位信息。
     */
    private fun requestLocation() {
        // Avoids starting a second lookup while one is running.
        if (locating) {
            return
        }

        // A known location is reused: handleGeoChoice(1) shows the profile's city or province.
        if (!TextUtils.isEmpty(geo)) {
            handleGeoChoice(1)
            return
        }

        val activity = view
        // Without fine location permission, the system is asked and the method stops; the answer
        // arrives with REQUEST_CODE_PERMISSION_LOCATION.
        if (activity != null && !PermissionUtils.hasPermissions(activity, *arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_PERMISSION_LOCATION)
            return
        }

        // LocationCallback receives the location on the main thread.
        LocationHelper.getInstance().observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationCallback(this))
    }

    /**
     * Choice 1 means the switch is on: show city, else province, else reset the switch; any other
     * value shows the placeholder. bindProfile passes geoSwitch here directly.
     */
    fun handleGeoChoice(choice: Int) {
        if (choice == 1) {
            val current = profile ?: return

            if (!TextUtils.isEmpty(current.city)) {
                view?.setLocation(current.city)
            } else if (!TextUtils.isEmpty(current.province)) {
                view?.setLocation(current.province)
            } else {
                view?.resetLocationSwitch()
            }
        } else {
            view?.showLocationPlaceholder()
        }
    }

    /**
     * 显示头像选项框或者样式选项框。
     */
    fun showAvatarOptionsOrDialog(index: Int) {
        // The stored slot is what later crops, removals and swaps act on. With at most one photo
        // only avatar options show; otherwise slot 0 and other slots get different dialogs.
        this@UpdateProfilePresenter.photoIndex = index
        if (this@UpdateProfilePresenter.photoCount <= 1) {
            view?.showAvatarOptions()
        } else {
            if (this@UpdateProfilePresenter.photoIndex == 0) {
                view?.showPhotoDialog()
            } else {
                view?.showAvatarDialog()
            }
        }
    }

    /**
     * bindProfile then builds a new adapter and fills it from the restored profile's photos, which
     * saveState set from the grid.
     */
    fun restoreState(savedInstanceState: Bundle) {
        photoCount = savedInstanceState.getInt("photoCount")
        photoIndex = savedInstanceState.getInt("photoIndex")
        firstRequestPermission = savedInstanceState.getBoolean("firstRequestPermission")
        geo = savedInstanceState.getString("geo")
        val list = savedInstanceState.getParcelableArrayList<ImageModel>("images")
        if (list != null && !list.isEmpty()) {
            photoAdapter?.setList(list)
        }
        profile = savedInstanceState.getParcelable("profile")
        bindProfile(profile)
    }

    fun setPhotos(photos: ArrayList<ImageModel>?) {
        if (photos == null) {
            return
        }
        // Works on a copy so the caller's list is untouched. Example: 4 photos give photoCount 4
        // plus 2 add icons; 8 give 6, dropping the last two.
        val copy = ArrayList<ImageModel>()
        copy.addAll(photos)
        photoCount = Math.min(copy.size, 6)
        while (copy.size > 6) {
            copy.removeAt(copy.size - 1)
        }
        while (copy.size < 6) {
            val model = ImageModel()
            model.type = ImageModel.ImageType.ADDICON
            copy.add(model)
        }
        // Replaces the whole adapter contents.
        photoAdapter?.clearImages()
        photoAdapter?.addImages(copy)
    }

    fun saveState(outState: Bundle?) {
        if (outState == null) {
            return
        }

        outState.putInt("photoCount", photoCount)
        outState.putInt("photoIndex", photoIndex)
        outState.putBoolean("firstRequestPermission", firstRequestPermission)
        outState.putString("geo", geo)

        if (photoAdapter != null) {
            outState.putParcelableArrayList("images", photoAdapter?.getNamedImages())
        }

        // The profile's photos are refreshed so the saved profile carries the current grid.
        if (profile != null) {
            profile?.photos = photoAdapter?.getNamedImages()
        }

        outState.putParcelable("profile", profile)
    }

    /**
     * 填充数据。
     */
    fun bindProfile(model: PWUserModel?) {
        // Needs both a model and an attached view; otherwise nothing is bound.
        if (model == null) {
            return
        }

        val activity = view ?: return
        // 照片
        photoAdapter = ImageGridAdapter(activity, this)
        activity.setupPhotoList(photoAdapter!!)
        setPhotos(model.photos)

        // 位置
        val geoSwitch = model.geoSwitch
        // Switch on enables it; switch off also clears firstRequestPermission and resets the
        // switch.
        if (geoSwitch == 1) {
            activity.enableLocationSwitch()
        } else {
            firstRequestPermission = false
            activity.resetLocationSwitch()
        }
        handleGeoChoice(model.geoSwitch)

        // 昵称
        activity.setUserName(model.name)

        // 生日
        activity.setConstellation(TimeUtil.getBirthdayFormat(model.birthday))

        // 签名
        activity.setSlogan(model.motto)

        // 标签
        val tags = model.tags
        // Tags are set only when non-empty, so an empty list leaves the tag display as it was.
        if (tags != null && tags.isNotEmpty()) {
            activity.setTags(model.tags)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dispatches on resultCode first: OK results without data are ignored, and
        // UCrop.RESULT_ERROR shows the crop failure message.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data == null) {
                    return
                }

                when (requestCode) {
                    REQUEST_CODE_ALBUM -> {
                        // Only the first selected path is cropped.
                        val paths = data.getStringArrayListExtra("album_result")
                        if (paths != null && paths.size != 0) {
                            val cropFile = File(paths[0])
                            val sourceUri = Uri.fromFile(cropFile)
                            startCrop(sourceUri)
                        }
                    }

                    REQUEST_CODE_PRESLOGAN -> handleMottoResult(data)
                    REQUEST_CODE_PREF_TAGS -> handleTagsResult(data)
                    REQUEST_CODE_EDIT_USER_NICKNAME -> handleNameResult(data)
                    UCrop.REQUEST_CROP -> handleCropResult(data)
                }
            }
            UCrop.RESULT_ERROR -> view?.showMessage("裁剪失败")
        }
    }

    /**
     * A null user is ignored; otherwise an update event is posted, the user is returned as the
     * result and editing finishes.
     */
    fun finishWithProfile(user: PWUserModel?) {
        if (user == null) {
            return
        }

        EventBus.getInstance().post(UserProfileUpdateEvent())

        val result = Intent()
        result.putExtra("user", user)
        view?.setResult(Activity.RESULT_OK, result)
        finishEditing()
    }

    fun persistProfile(user: PWUserModel?) {
        if (user == null) {
            return
        }

        // Updates the local account record with id, name and avatar, then ProfileSaveMapper;
        // success and error consumers run on the main thread.
        val subscription = AccountRepository.updateAccountProfile(user.userId, user.name, user.avatar)
                .flatMap(ProfileSaveMapper(user))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SaveSuccessConsumer(this, user)
                        , SaveErrorConsumer(this, user))
        // Added to compositeDisposable, unlike the other subscriptions started here.
        compositeDisposable.add(subscription)
    }

    /**
     * Request codes tell results apart in onActivityResult and handlePermissionResult;
     * FILE_TYPE_IMAGE is passed to UploadHelper.
     */
    companion object {
        private const val REQUEST_CODE_PERMISSION_LOCATION = 2308
        private const val REQUEST_CODE_ALBUM = 1000
        private const val REQUEST_CODE_EDIT_USER_NICKNAME = 3000
        private const val REQUEST_CODE_PRESLOGAN = 4000
        private const val REQUEST_CODE_PREF_TAGS = 5000
        private const val FILE_TYPE_IMAGE = 1
    }

}
