/*
 * Sets login_account and phone_code on the account rows with the given user_id, then emits true.
 * The updated-row count is ignored, so a user with no account row still gets true.
 */
package app.cache.db.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class UpdateAccountLoginInfo(val loginAccount: String, val phoneCode: String, val userId: Int) : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val db = BriteDBHelperHolder.holder.accountDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        try {
            val values = ContentValues()
            values.put("login_account", loginAccount)
            values.put("phone_code", phoneCode)
            // user_id is bound as a string, and SQLite's integer column affinity makes it compare
            // numerically with the stored ids.
            db.update("account", SQLiteDatabase.CONFLICT_NONE, values, "user_id = ?", *arrayOf(userId.toString()))
            emitter.onSuccess(true)
        } catch (ex: java.lang.Exception) {
            emitter.onError(ex)
        }
    }
}
