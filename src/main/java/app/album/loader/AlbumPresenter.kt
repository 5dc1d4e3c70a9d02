package app.album.loader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.chat.im.AppUtils
import app.chat.im.Compressor
import app.chat.im.FileManager
import app.chat.im.Md5Util
import app.chat.im.PermissionUtils
import app.chat.im.image.ImageStore
import app.config2.AppConfig
import app.event.Transformers
import app.web.bridge.BasePresenter
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.core.common.model.AlbumImageModel
import java.io.File

class AlbumPresenter(activity: AlbumCompatActivity): BasePresenter<AlbumCompatActivity>(activity) {

    var imagePath: String? = null
    var selectedPhotos: ArrayList<String>? = null
    var maxSelect: Int = 0
    var chooseMode: Int = 0
    var permissionsKey: String? = null

    fun saveState(outState: Bundle) {
        // Only imagePath is saved, because onActivityResult needs it to find the captured file
        // after recreation.
        outState.putString("image_key", imagePath)
    }

    fun loadAlbums() {
        val observable = ImageStore.loadImagePaths(view, false)
        // chooseMode 0 groups paths into folder models and 1 passes raw paths through; any other
        // value never subscribes.
        if (chooseMode == 0) {
            observable.b(e.a.h.b_2.b())
                    .b(ModelListMapper(this))
                    .a(e.a.a.b.b_2.a())
                    .a(AlbumLoadObserver(this))
        } else if (chooseMode == 1) {
            observable.b(e.a.h.b_2.b())
                    .a(e.a.a.b.b_2.a())
                    .a(FolderLoadObserver(this))
        }
    }

    fun openCamera() {
        val activity = view
        if (activity != null) {
            val perms = arrayOf(Manifest.permission.CAMERA)
            if (!PermissionUtils.hasPermissions(activity, perms)) {
                // onPermissionDenied matches 2310 and calls openCamera again, which requests again
                // while the permission is still missing.
                a.b.h.a.b_2.a(activity, perms, 2310)
                return
            }
            // The timestamp names the capture file, and onActivityResult rebuilds the same file
            // from imagePath.
            imagePath = System.currentTimeMillis().toString()
            AppUtils.openCamera(activity, AppConfig.ProfileConfig.cameraRequestCode(), ImageStore.getImageFile(imagePath))
        }
    }

    fun setup(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A missing key restores as an empty string, not null.
            imagePath = savedInstanceState.getString("image_key", "")
        }

        val intent = view?.intent
        if (intent == null) {
            view?.finish()
            return
        }

        // By default one photo may be picked and results are grouped into folder models.
        maxSelect = intent.getIntExtra("max_select", 1)
        chooseMode = intent.getIntExtra("choose", 0)
        permissionsKey = intent.getStringExtra(AppConfig.ProfileConfig.permissionKeyExtra())
        selectedPhotos = intent.getStringArrayListExtra("selected_photos")
    }

    /**
     * Groups non-empty paths by parent folder name, and each model is built from the first path
     * seen in its folder. For example, a/1.jpg, b/2.jpg and a/3.jpg give two models: a with two
     * childs and b with one. Paths with no parent share the null key, and output order follows
     * HashMap iteration, not input order.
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

        for (entry in mapper.entries) {
            models.add(entry.value)
        }

        return models
    }

    override fun onPermissionDenied(requestCode: Int) {
        if (requestCode == 2310) {
            openCamera()
        }
    }

    fun finishWithResult(result: ArrayList<String>) {
        val intent = Intent()
        intent.putStringArrayListExtra("album_result", result)
        view?.setResult(Activity.RESULT_OK, intent)
        view?.finish()
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle also leaves imagePath as an empty string.
        imagePath = savedInstanceState?.getString("image_key") ?: ""
    }

   fun onRequestPermissionsResult(activity: Activity?, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
       super.handlePermissionResult(activity, permissionsKey, requestCode, permissions, grantResults)
   }

   fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       // Non-OK results and other request codes are ignored.
       if (resultCode == Activity.RESULT_OK) {
           if (requestCode == AppConfig.ProfileConfig.cameraRequestCode()) {
               val file = ImageStore.getImageFile(imagePath)
               val path = file.absolutePath
               val compressor = Compressor
               compressor.setDestinationPath(FileManager.getTempFileFolder().absolutePath)
               // Each compressed output gets a fresh name from the MD5 of the current time.
               compressor.setFileName(Md5Util.getMd5code(System.currentTimeMillis().toString()))
               val activity = view
               if (activity != null) {
                   // Added to compositeDisposable2 so compression is disposed with the presenter.
                   compositeDisposable2.b(compressor.compressToObservable(activity, File(path))
                       .a(Transformers.observableTransformer())
                       .a( CropResultConsumer(this, path), ErrorLogger))
               }
           }
       }
   }
}
