/*
 * Drives a user profile page. It loads the signed-in user's brief and the viewed user's profile,
 * pushes the profile into the activity, and opens the edit, image viewer and report screens.
 * Subscriptions go into compositeDisposable and end in onPageDestroyed, which also takes the page
 * off the UserInfoIntentBuilder stack that finishStaleActivities trims. Note name and friend
 * changes arrive through EventBus once subscribeInfoEvents has been called.
 */
package app.profile.edit

import android.app.Activity
import android.content.Intent
import app.config2.UserInfoIntentBuilder
import app.web.bridge.BasePresenter
import app.cache.db.dao.UserCache
import app.web.bridge.BriefConsumer
import app.network.api.ApiClient
import app.event.EventBus
import app.event.Transformers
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
    var flags: Int = 0
    var from: String? = null

    var noteName: String? = null
    var name: String? = null

    /**
     * Compares the brief's userId with the viewed user's. While both brief and user are still
     * null, both sides are null and this returns true.
     */
    fun isCurrentUser(): Boolean {
        return brief?.userId == user?.userId
    }

    fun loadBrief() {
        val disposable = UserCache.loadCurrentBrief()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BriefConsumer(BriefSelectHandler(this)))
        compositeDisposable.add(disposable)
    }

    fun requestUserInfo() {
        // UserInfoInitializer runs with the activity only while a view is attached.
        view?.let(UserInfoInitializer(this))
    }

    /**
     * Each call starts a new request; the result and the requested userId go to UserInfoObserver
     * on the schedulers set by schedulerTransformer.
     */
    fun loadUser(userId: Int) {
        ApiClient.apiService.getUser(userId, 1)
                .compose(Transformers.schedulerTransformer())
                .subscribe(UserInfoObserver(this, userId))
    }

    fun reloadPage() {
        // Older pages are finished and this one pushed before the user is requested again.
        finishStaleActivities()
        requestUserInfo()
    }

    // keeps only one earlier user info page alive
    fun finishStaleActivities() {
        // poll takes the head of the stack, so each call finishes at most one earlier page before
        // pushing this one.
        if (!UserInfoIntentBuilder.getActivityStack().isEmpty()) {
            UserInfoIntentBuilder.getActivityStack().poll().finish()
        }
        UserInfoIntentBuilder.pushActivity(view)
    }

    fun hideLoadingState() {
        view?.hideLoading()
        StateManager.getLazyInstance().reset()
    }

    fun setUserModel(model: PWUserModel) {
        // Assigned first because isCurrentUser reads user.
        user = model

        if (isCurrentUser()) {
            // Only the signed-in user's own profile is written to the local cache.
            saveUserModel(model)
        }

        view?.setAvatars(model.photos, model.gender)
        view?.setUserName(model.name)
        view?.setCollapsedTitle(model.name)
        view?.invalidateOptionsMenu()

        val activity = view
        if (activity != null) {
            // The tab pager is built once. Later models reach the activity only through
            // setProfile, and the adapter keeps the userId and isSelf it was made with.
            if (tabAdapter == null) {
                val adapter = ProfileTabAdapter(activity.supportFragmentManager, model.userId, isCurrentUser())
                view?.setupMomentsPager(adapter, model.isPublishedMoments)
                tabAdapter = adapter
            }
            activity.setProfile(model)
        }
    }

    /**
     * Falls back to the profile kept in the local store.
     */
    fun showCachedUserModel() {
        compositeDisposable.add(UserCache.loadCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileAcceptor(this)))
    }

    /**
     * The page is going away: it leaves the history and its subscriptions end.
     */
    fun onPageDestroyed() {
        UserInfoIntentBuilder.getActivityStack().remove(view)
        dispose()
    }

    fun saveUserModel(user: PWUserModel) {
        val disposable = UserCache.saveUser(user)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> }
        compositeDisposable.add(disposable)
    }


    fun showImagePager(images: List<ImageModel>?, position: Int) {
        if (images == null) {
            return
        }
        // Collects each image's URL in list order, so position still points at the same image. An
        // empty list still opens the pager, with no URLs.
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
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // 2000 is the request code used by openUpdateProfile, so this handles the edited
                // profile returned from UpdateProfileActivity.
                2000 -> {
                    val user = data.getParcelableExtra<PWUserModel>("user")
                    setUserModel(user)
                }
            }
        }
    }

    fun handleUpdateInfoEvent(e: UpdateInfoEvent) {
        // Other action codes are ignored.
        when (e.action_code) {

            UpdateInfoEvent.ACTION_UPDATE_NOTENAME -> {
                view?.setUserName(e.noteName)
                view?.setCollapsedTitle(e.noteName)
            }

            UpdateInfoEvent.ACTION_UPDATE_DELETE_FRIEND -> {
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
        // spamUserId is sent as text and stays 0 unless it has been set.
        postData.putExtra("spamId", spamUserId.toString())
        view?.startActivity(postData)
    }

    fun subscribeInfoEvents() {
        // Events are handled on the main thread because the handler updates views.
        val disposable = EventBus.getInstance().observe(UpdateInfoEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleUpdateInfoEvent(event) }
        addDisposable(disposable)
    }
}
