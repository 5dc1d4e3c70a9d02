/*
 * Rebuilds a PWUserModel from the cached row of the user table, which ReplaceUser keeps to a
 * single row. Scalar columns are copied directly. tags, medal and photos are stored as text and
 * decoded here into an array and lists. level is handed to the model's stringToModel. Any decoding
 * or cursor failure ends the stream through onError instead of emitting a partial model.
 */
package app.cache.db.dao

import android.database.Cursor
import android.text.TextUtils
import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import me.zennerel.simple.userinfo.model.ImageModel
import me.zennerel.simple.userinfo.model.PWUserModel
import me.zennerel.simple.userinfo.model.UserAchievement
import org.json.JSONArray

object LoadUser : ObservableOnSubscribe<PWUserModel> {
    override fun subscribe(emitter: ObservableEmitter<PWUserModel>) {
        val db = BriteDBHelperHolder.holder.userDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        val user = PWUserModel()
        var cursor: Cursor? = null
        try {
            val sql = "select * from user"
            cursor = db.query(sql)
            // An empty table yields a default PWUserModel rather than an error.
            if (cursor.moveToFirst()) {
                user.userId = cursor.getInt(cursor.getColumnIndex("user_id"))
                user.gender = cursor.getInt(cursor.getColumnIndex("gender"))
                user.avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                user.birthday = cursor.getString(cursor.getColumnIndex("birthday"))
                user.city = cursor.getString(cursor.getColumnIndex("city"))
                user.balance = cursor.getInt(cursor.getColumnIndex("balance"))
                user.callPrice = cursor.getInt(cursor.getColumnIndex("call_price"))
                user.province = cursor.getString(cursor.getColumnIndex("province"))
                user.motto = cursor.getString(cursor.getColumnIndex("motto"))
                user.state = cursor.getInt(cursor.getColumnIndex("state"))
                user.name = cursor.getString(cursor.getColumnIndex("name"))
                user.callDuration = cursor.getLong(cursor.getColumnIndex("call_duration"))
                user.mobile = cursor.getString(cursor.getColumnIndex("mobile"))
                user.snsType = cursor.getInt(cursor.getColumnIndex("sns_type"))
                user.verifyState = cursor.getInt(cursor.getColumnIndex("verify_state"))
                user.callBackground = cursor.getString(cursor.getColumnIndex("call_background"))
                // The switch is stored as an integer flag: any positive value reads as true, and
                // zero or a negative value reads as false.
                user.anonyCallSwitch = cursor.getInt(cursor.getColumnIndex("anony_call_switch")) > 0
                user.geoSwitch = cursor.getInt(cursor.getColumnIndex("geo_switch"))

                // tags
                val tags = cursor.getString(cursor.getColumnIndex("tags"))
                // Tags are one comma-separated string; for example "music,travel" becomes
                // ["music", "travel"], and "a,,b" keeps an empty middle entry. A null or empty
                // value leaves user.tags as the model created it.
                if (!TextUtils.isEmpty(tags)) {
                    user.tags = tags.split(',').toTypedArray()
                }

                // medal
                val medalJson = cursor.getString(cursor.getColumnIndex("medal"))
                if (!TextUtils.isEmpty(medalJson)) {
                    // medal holds a JSON array of objects, and each object becomes a
                    // UserAchievement appended to user.medal. Malformed JSON, or an element that
                    // is not an object, throws a JSONException, which the catch below turns into
                    // onError.
                    val medalJsonArray = JSONArray(medalJson)
                    val medalJsonArraySize = medalJsonArray.length()
                    for (i in 0 until medalJsonArraySize) {
                        val medaJsonObject = medalJsonArray.getJSONObject(i)
                        user.medal.add(UserAchievement(medaJsonObject))
                    }
                }

                // photos
                val photosJson = cursor.getString(cursor.getColumnIndex("photos"))
                if (!TextUtils.isEmpty(photosJson)) {
                    // Decoded the same way as medal: each element must be a JSON object and
                    // becomes an ImageModel appended to user.photos.
                    val photosJsonArray = JSONArray(photosJson)
                    val photosJsonArraySize = photosJsonArray.length()
                    for (i in 0 until photosJsonArraySize) {
                        val photoJsonObject = photosJsonArray.getJSONObject(i)
                        user.photos.add(ImageModel(photoJsonObject))
                    }
                }

                // The schema declares level as BLOB, but it is read here as a string and converted
                // by the model.
                user.level = user.stringToModel(cursor.getString(cursor.getColumnIndex("level")))
                user.followersTotal = cursor.getInt(cursor.getColumnIndex("followers_total"))
                user.constellation = cursor.getString(cursor.getColumnIndex("constellation"))
                user.phoneCode = cursor.getString(cursor.getColumnIndex("phone_code"))
            }
            // Emitted once and then completed; the finally block closes the cursor on every path.
            emitter.onNext(user)
            emitter.onComplete()
        } catch (ex: Exception) {
            emitter.onError(ex)
        } finally {
            cursor?.close()
        }
    }
}
