/*
 * Drives an album picker screen whose view is an AlbumCompatActivity. setup reads the limits and
 * mode from the launching intent and must run before loadAlbums, because chooseMode picks which
 * pipeline loads the images. openCamera and onActivityResult form a camera round trip joined by
 * imagePath, which is saved and restored through the Bundle under "image_key". Rx subscriptions
 * are collected in compositeDisposable.
 */
package app.album.loader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.chat.im.AppUtils
import app.chat.im.Compressor
import app.chat.im.FileUtils
import app.chat.im.Md5Util
import app.chat.im.PermissionUtils
import app.lottie.cache.LottieCache
import app.config2.AppConfig
import app.event.Transformers
import app.web.bridge.BasePresenter
import android.support.v4.app.ActivityCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.core.common.model.AlbumImageModel
import java.io.File

class AlbumPresenter(activity: AlbumCompatActivity): BasePresenter<AlbumCompatActivity>(activity) {

    /**
     * Timestamp string naming the camera's temp file; onActivityResult reads it back to find the
     * same file.
     */
    var imagePath: String? = null
    var selectedPhotos: ArrayList<String>? = null
    /**
     * Defaults to 1 when the intent has no "max_select".
     */
    var maxSelect: Int = 0
    /**
     * 0 groups paths into folder models, 1 delivers the raw path list, and any other value makes
     * loadAlbums subscribe to nothing.
     */
    var chooseMode: Int = 0
    /**
     * Read from the intent under the key that AppConfig.reader.getSource() returns, then handed to
     * handlePermissionResult.
     */
    var permissionsKey: String? = null

    fun saveState(outState: Bundle) {
        outState.putString("image_key", imagePath)
    }

    fun loadAlbums() {
        val observable = LottieCache.loadImages(view, false)
        if (chooseMode == 0) {
            observable.subscribeOn(Schedulers.io())
                    .map(ModelListMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AlbumLoadObserver(this))
        } else if (chooseMode == 1) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FolderLoadObserver(this))
        }
    }

    fun openCamera() {
        val activity = view
        if (activity != null) {
            val perms = arrayOf(Manifest.permission.CAMERA)
            if (!PermissionUtils.hasPermissions(activity, *perms)) {
                // onPermissionGranted matches 2310 and calls openCamera again once the user grants
                // the permission.
                ActivityCompat.requestPermissions(activity, perms, 2310)
                return
            }
            // The name must be set before the camera opens, because the result arrives later in
            // onActivityResult.
            imagePath = System.currentTimeMillis().toString()
            AppUtils.openCamera(activity, AppConfig.reader.getFlags(), LottieCache.getTempFile(imagePath!!))
        }
    }

    fun setup(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The empty default gives a restored bundle without the key an empty name rather than
            // null.
            imagePath = savedInstanceState.getString("image_key", "")
        }

        val intent = view?.intent
        // Without a launching intent the screen cannot be set up, so it closes before reading any
        // extras.
        if (intent == null) {
            view?.finish()
            return
        }

        maxSelect = intent.getIntExtra("max_select", 1)
        chooseMode = intent.getIntExtra("choose", 0)
        permissionsKey = intent.getStringExtra(AppConfig.reader.getSource())
        selectedPhotos = intent.getStringArrayListExtra("selected_photos")
    }

    /**
     * Groups paths by parent directory name. The first path in a folder builds the model, and
     * every path, that one included, goes into childs. For example, /a/x/1.jpg, /b/x/2.jpg and
     * /a/y/3.jpg give two models: x with 2 children and y with 1. Only the folder name is the key,
     * not its full path. Empty paths are skipped, and a path with no parent falls under the null
     * key.
     */
    fun buildAlbumModels(pathList: List<String>): List<AlbumImageModel> {
        val models = ArrayList<AlbumImageModel>()
        val mapper = HashMap<String?, AlbumImageModel>()
        for (path in pathList) {
            if (TextUtils.isEmpty(path)) {
                continue
            }
            val folderName = File(path).parentFile?.name
            if (mapper.containsKey(folderName)) {
                val model = mapper[folderName]
                model?.childs?.add(path)
                continue
            }
            val model = AlbumImageModel(path, folderName)
            model.childs = ArrayList()
            model.childs!!.add(path)
            mapper.put(folderName, model)
        }

        // HashMap iteration order is unspecified, so the folder order is not tied to the input
        // order.
        for (entry in mapper.entries) {
            models.add(entry.value)
        }

        return models
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 2310) {
            openCamera()
        }
    }

    /**
     * Hands the chosen paths back to the caller under "album_result" with RESULT_OK, then closes
     * the screen.
     */
    fun finishWithResult(result: ArrayList<String>) {
        val intent = Intent()
        intent.putStringArrayListExtra("album_result", result)
        view?.setResult(Activity.RESULT_OK, intent)
        view?.finish()
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // Unlike setup, a missing bundle or key resets imagePath to empty.
        imagePath = savedInstanceState?.getString("image_key") ?: ""
    }

   fun onRequestPermissionsResult(activity: Activity?, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
       super.handlePermissionResult(activity, permissionsKey, requestCode, permissions, grantResults)
   }

   /**
    * Acts only on a successful return whose request code matches the flag given to
    * AppUtils.openCamera. The temp file is compressed into FileUtils.tempDir() under an MD5 of the
    * current time. CompressResultConsumer gets the result and ErrorLogger prints any failure.
    */
   fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       if (resultCode == Activity.RESULT_OK) {
           if (requestCode == AppConfig.reader.getFlags()) {
               val file = LottieCache.getTempFile(imagePath ?: "")
               val path = file.absolutePath
               // Compressor is referenced as an object, so the destination and file name set here
               // hold for the call that follows.
               val compressor = Compressor
               compressor.setDestinationPath(FileUtils.tempDir().absolutePath)
               compressor.setFileName(Md5Util.getMd5code(System.currentTimeMillis().toString()))
               val activity = view
               if (activity != null) {
                   // Added to compositeDisposable so compression is disposed with the presenter.
                   compositeDisposable.add(compressor.compressToObservable(activity, File(path))
                       .compose(Transformers.schedulerTransformer<File>())
                       .subscribe( CompressResultConsumer(this, path), ErrorLogger))
               }
           }
       }
   }
}
