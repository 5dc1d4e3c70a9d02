/*
 * Gives reactive access to the locally cached user row: most public methods wrap a database step
 * in an Observable or Single that runs on the io scheduler only once something subscribes.
 * toContentValues is the shared mapping from a user model to the user table's columns, and the
 * save path uses it to build its update. hasLoggedInUser is the one synchronous call and reads the
 * same table directly on the caller's thread.
 */
package app.cache.db.dao

import android.content.ContentValues
import android.database.Cursor
import app.cache.db.BriteDBHelperHolder
import app.log2.Logger
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import me.zennerel.simple.account.model.Brief
import me.zennerel.simple.userinfo.model.PWUserModel

object UserCache {

    // /////////////////////////////////////////////////////////////////////////
    // public methods
    // /////////////////////////////////////////////////////////////////////////

    fun loadCurrentUser(): Observable<PWUserModel> {
        return Observable.create(LoadUser).subscribeOn(Schedulers.io())
    }

    fun cacheUser(user: PWUserModel): Observable<PWUserModel> {
        return Observable.create(ReplaceUser(user)).subscribeOn(Schedulers.io())
    }

    fun loadCurrentBrief(): Observable<Brief> {
        return Observable.create(LoadBrief).subscribeOn(Schedulers.io())
    }

    /**
     * Emits true and completes once the update call returns without throwing, including when the
     * table has no row to update.
     */
    fun saveUser(user: PWUserModel): Observable<Boolean> {
        return Observable.create(UserSaveOnSubscribe<Any>(user)).subscribeOn(Schedulers.io())
    }

    fun loadUserState(): Observable<Int> {
        return Observable.create(LoadUserState).subscribeOn(Schedulers.io())
    }

    /**
     * UserModel to db ContentValues.

     * @param model user model.
     * *
     * @return db ContentValues.
     */
    @Throws(IOException::class)
    fun toContentValues(model: PWUserModel): ContentValues {
        // Keys must match the user table's column names. Tags, medal, photos and level are
        // flattened to strings by the model's own helpers, so whatever reads these columns back
        // has to undo that same encoding.
        val cv = ContentValues()
        cv.put("user_id", model.userId)
        cv.put("tags", model.tagsToString())
        cv.put("medal", model.medalToString())
        cv.put("birthday", model.birthday)
        cv.put("state", model.state)
        cv.put("avatar", model.avatar)
        cv.put("city", model.city)
        cv.put("motto", model.motto)
        cv.put("call_price", model.callPrice)
        cv.put("balance", model.balance)
        cv.put("name", model.name)
        cv.put("province", model.province)
        cv.put("gender", model.gender)
        cv.put("call_duration", model.callDuration)
        cv.put("photos", model.imagesToString())
        cv.put("mobile", model.mobile)
        cv.put("sns_type", model.snsType)
        cv.put("verify_state", model.verifyState)
        cv.put("call_background", model.callBackground)
        cv.put("anony_call_switch", model.anonyCallSwitch)
        cv.put("geo_switch", model.geoSwitch)
        // The level column is filled from modelToString(false), not from a separate level
        // property.
        cv.put("level", model.modelToString(false))
        cv.put("followers_total", model.followersTotal)
        cv.put("constellation", model.constellation)
        cv.put("phone_code", model.phoneCode)
        return cv
    }

    fun updateMobile(phone: String): Single<Boolean> {
        return Single.create(UpdateUserMobile(phone)).subscribeOn(Schedulers.io())
    }

    /**
     * Runs on the calling thread, so calling it from the main thread performs a database read
     * there.
     */
    fun hasLoggedInUser(): Boolean {
        val holder = BriteDBHelperHolder.holder
        val db = holder.userDatabase()
        if (db == null) {
            return false
        }

        var cursor: Cursor? = null
        var userId: Int
        var state: Int
        try {
            // Only the first row is read; an empty table leaves both values at 0 and so reports no
            // user.
            cursor = db.query("select user_id, state from user")
            if (cursor!!.moveToFirst()) {
                userId = cursor.getInt(cursor.getColumnIndex("user_id"))
                state = cursor.getInt(cursor.getColumnIndex("state"))
            } else {
                userId = 0
                state = 0
            }

        } catch (e: Exception) {
            Logger.e(e.message)
            userId = 0
            state = 0
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }

        // Both conditions must hold: user_id 42 with state 1 gives true, but user_id 42 with state
        // 0, or user_id 0 with state 1, gives false.
        return userId > 0 && state == 1
    }
}
