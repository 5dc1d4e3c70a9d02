package app.profile.edit

import android.app.Activity
import android.content.Intent
import app.userinfo.UserInfoHistory
import app.web.bridge.BasePresenter
import app.web.data.store.UserStore
import app.network.api.ApiClient
import app.web.rx.RxBus
import app.web.rx.RxSchedulers
import app.web.state.StateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.simple.account.model.Brief
import me.zennerel.simple.core.common.activity.ImagePagerActivity
import me.zennerel.simple.userinfo.activity.SpamUserActivity
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity
import me.zennerel.simple.userinfo.activity.UserInfoActivity
import me.zennerel.simple.userinfo.event.UpdateInfoEvent
import me.zennerel.simple.userinfo.model.ImageModel
import me.zennerel.simple.userinfo.model.PWUserModel

class UserInfoPresenter(activity: UserInfoActivity) : BasePresenter<UserInfoActivity>(activity) {

    var spamUserId: Int = 0
    private var tabAdapter: ProfileTabAdapter? = null

    var brief: Brief? = null
    var user: PWUserModel? = null

    var pendingPosition: Int = 0

    var noteName: String? = null
    var name: String? = null

    fun isCurrentUser(): Boolean {
        // Also true when both ids are null, e.g. before the brief and the user have loaded.
        return brief?.userId == user?.userId
    }

    fun loadBrief() {
        val disposable = UserStore.loadBrief()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BriefConsumer(this))
        // Kept in the composite disposable so it is cleared together with the others.
        getCompositeDisposable().add(disposable)
    }

    fun requestUserInfo() {
        withView(UserInfoInitializer(this))
    }

    fun uploadImage(tabIndex: Int) {
        ApiClient.instance.uploadImage(tabIndex, 1)
                .compose(RxSchedulers.ioToMain())
                .subscribe(UserInfoObserver(this, tabIndex))
    }

    fun reloadPage() {
        // Stale pages are trimmed first, so the history holds this page before the new request
        // starts.
        finishStaleActivities()
        requestUserInfo()
    }

    // keeps only one earlier user info page alive
    fun finishStaleActivities() {
        if (!UserInfoHistory.getActivityStack().isEmpty()) {
            // Finishes whichever activity poll returns, then this page is registered in its place.
            UserInfoHistory.getActivityStack().poll().finish()
        }
        UserInfoHistory.pushActivity(view)
    }

    fun hideLoadingState() {
        hideLoading()
        StateManager.getLazyInstance().reset()
    }

    fun setUserModel(f: PWUserModel) {
        user = f

        // Only the signed-in user's own profile is written to the store.
        if (isCurrentUser()) {
            val user = f
            saveUserModel(user)
        }

        view?.setAvatars(f.photos, f.gender)
        view?.setUserName(f.name)
        view?.setToolbarTitle(f.name)
        view?.invalidateOptionsMenu()

        val activity = view
        if (activity != null) {
            // Tabs are built only once. Later updates keep the first adapter, with the userId and
            // published flag it started with.
            if (tabAdapter == null) {
                val adapter = ProfileTabAdapter(activity.supportFragmentManager, f.userId, isCurrentUser())
                view?.showTabs(adapter, f.isPublishedMoments)
                tabAdapter = adapter
            }
            // Unlike the tab setup, the profile is pushed on every update.
            activity.setProfile(f)
        }
    }

    fun saveUserModel(user: PWUserModel) {
        val disposable = UserStore.saveUser(user)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> }
        getCompositeDisposable().add(disposable)
    }


    /**
     * A null list opens nothing. URLs keep the order of images, so position points at the same
     * picture in the pager.
     */
    fun showImagePager(images: List<ImageModel>?, position: Int) {
        if (images == null) {
            return
        }
        val imageUrls: ArrayList<String?> = ArrayList<String?>()
        var i = 0
        val size = images.size
        while (i < size) {
            imageUrls.add(images[i].imageUrl)
            i++
        }

        val intent = Intent(view, ImagePagerActivity::class.java)
        intent.putStringArrayListExtra("urls", imageUrls)
        intent.putExtra("position", position)
        intent.putExtra("title", user?.name)
        view?.startActivity(intent)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results carrying data are handled. Request 2000 matches the one
        // openUpdateProfile starts.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                2000 -> {
                    val user = data.getParcelableExtra<PWUserModel>("user")
                    setUserModel(user)
                }
            }
        }
    }

    private fun handleUpdateInfoEvent(e: UpdateInfoEvent) {
        // Code 1 puts the note name in both the name and the title. Code 2 only refreshes the
        // menu. Other codes are ignored.
        when (e.action_code) {

            1 -> {
                view?.setUserName(e.noteName)
                view?.setToolbarTitle(e.noteName)
            }

            2 -> {
                view?.invalidateOptionsMenu()
            }
        }

    }

    fun openUpdateProfile() {
        val activity = view
        if (activity != null) {
            activity.startActivityForResult(Intent(activity, UpdateProfileActivity::class.java), 2000)
        }
    }

    fun reportUser() {
        val postData = Intent(view, SpamUserActivity::class.java)
        postData.putExtra("from", 8)
        // Sent as a string, e.g. "0" if spamUserId was never set.
        postData.putExtra("spamId", spamUserId.toString())
        view?.startActivity(postData)
    }

    fun subscribeInfoEvents() {
        // Handled on the main thread because the handlers update views.
        val disposable = RxBus.provider().toObservable(UpdateInfoEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleUpdateInfoEvent(event) }
        addDisposable(disposable)
    }

    companion object
}
