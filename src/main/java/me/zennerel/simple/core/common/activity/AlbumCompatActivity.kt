/*
 * Hosts a two-page image picker in which page 0 shows folders and page 1 shows the files of one
 * folder, while a lazily built AlbumPresenter does the loading, camera, permission and result
 * work. Activity results, permission results, state saving and restoring, and destruction are
 * forwarded to the presenter, and data comes back in through updateFolderImages,
 * showFolderChildren and showFolderFiles. Both pages are found by their pager tags, so each update
 * does nothing until the adapter has created the target fragment. Back navigation first returns
 * from the file page to the folder page before leaving the activity.
 */
package me.zennerel.simple.core.common.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.Menu
import android.view.MenuItem
import kotlinx.android.synthetic.main.layout_album_activity.*
import me.zennerel.simple.R
import app.web.bridge.WebActivity
import me.zennerel.simple.core.common.fragment.AlbumFileFragment
import me.zennerel.simple.core.common.fragment.AlbumFolderFragment
import me.zennerel.simple.core.common.model.AlbumImageModel
import app.album.loader.AlbumPresenter
import h.a.a.b.album.AlbumActivityRunnable
import h.a.a.b.album.AlbumPresenterFactory

class AlbumCompatActivity : WebActivity() {

    companion object {

        /**
         * Gives code outside the class, such as the pager adapter, access to the private
         * presenter; the first access creates it.
         */
        fun presenterOf(activity: AlbumCompatActivity): AlbumPresenter {
            return activity.presenter
        }
    }

    /**
     * Created on first use by the factory given this activity; NONE mode does no synchronization,
     * so access is expected from a single thread.
     */
    private val presenter: AlbumPresenter by lazy(LazyThreadSafetyMode.NONE, AlbumPresenterFactory(this))

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViewPager reads vp_album, and the presenter is set up
        // only after the pager exists.
        setContentView(R.layout.layout_album_activity)
        initViewPager()
        presenter.setup(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 1 is the id onOptionsItemSelected treats as the camera action; the item is
        // always shown in the action bar.
        val item = menu.add(0, 1, 0, "")
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        item.title = "拍照"
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            presenter.openCamera()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Copies the Array<out String> into an Array<String> for the presenter; super is not
        // called.
        presenter.onRequestPermissionsResult(this, requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    /**
     * 显示文件夹下的文件列表
     */
    fun showFolderChildren(model: AlbumImageModel) {
        showFileList(model.childs)
    }

    fun showFolderFiles(folderList: List<String>) {
        showFileList(folderList)
    }

    /**
     * 显示文件夹列表
     */
    fun updateFolderImages(imageList: List<AlbumImageModel>) {
        // Falls back to id 0 when the pager view is unavailable; the lookup then finds no fragment
        // and the list is dropped.
        val tag = getFragmentTag(vp_album?.id ?: 0, 0)
        val folderFrg = supportFragmentManager.findFragmentByTag(tag)
        if (folderFrg != null && folderFrg is AlbumFolderFragment) {
            folderFrg.setModels(imageList)
        }
    }

    fun setSelectedPhotos(selectedPhotos: ArrayList<String>) {
        presenter.finishWithResult(selectedPhotos)
    }

    fun getSelectedPhotos(): ArrayList<String> {
        // Returns a new empty list when the presenter holds none.
        return presenter.selectedPhotos ?: arrayListOf()
    }

    override fun goBack() {
        // On the file page (index 1), back returns to the folder page instead of leaving; on any
        // other page WebActivity handles it.
        if (vp_album.currentItem == 1) {
            val tag1 = getFragmentTag(vp_album.id, 1)
            val fileFrg = supportFragmentManager.findFragmentByTag(tag1)
            // If either page fragment cannot be found, nothing happens and the user stays on page
            // 1.
            if (fileFrg != null && fileFrg is AlbumFileFragment) {
                val imageList = fileFrg.getImageList()

                val tag0 = getFragmentTag(vp_album.id, 0)
                val folderFrg = supportFragmentManager.findFragmentByTag(tag0)
                if (folderFrg != null && folderFrg is AlbumFolderFragment) {
                    // An empty folder page is filled from the file page's images so it has content
                    // to show on return.
                    if (folderFrg.isEmpty()) {
                        folderFrg.setModels(presenter.buildAlbumModels(imageList))
                    }
                    vp_album.currentItem = 0
                }
            }
        } else {
            super.goBack()
        }
    }

    fun initViewPager() {
        // title string resource
        setTitle(R.string.album_title)
        // Keeps both pages alive when off screen so their fragments stay findable by tag.
        vp_album.offscreenPageLimit = 2
        vp_album.adapter = AlbumPagerAdapter(supportFragmentManager)
        // Deferred with post, so the runnable runs on the main thread after this setup has
        // finished.
        vp_album.post(AlbumActivityRunnable(this))
    }

    fun showFileList(files: List<String>) {
        val tag = getFragmentTag(vp_album?.id ?: 0, 1)
        val fileFrg = supportFragmentManager.findFragmentByTag(tag)
        // Switches to page 1 only when the file fragment exists and has been given the list.
        if (fileFrg != null && fileFrg is AlbumFileFragment) {
            fileFrg.setImages(files)
            vp_album.currentItem = 1
        }
    }

    private inner class AlbumPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount() = 2

        /**
         * Any position other than 0 yields the file page, which receives the presenter's maxSelect
         * when it is created.
         */
        override fun getItem(position: Int): Fragment {
            if (position == 0) {
                return AlbumFolderFragment.newInstance()
            }
            return AlbumFileFragment.newInstance(presenterOf(this@AlbumCompatActivity).maxSelect)
        }
    }


}
