/*
 * Writes the name and avatar for the account rows of one user_id, then emits true and completes. A
 * null argument is stored as NULL, which clears that column.
 */
package app.cache.db.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class UpdateAccountProfile(val name: String?, val avatar: String?, val userId: Int) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val db = BriteDBHelperHolder.holder.accountDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        try {
            val values = ContentValues()
            values.put("name", name)
            values.put("avatar", avatar)
            // True is emitted even when no row matches, because the updated-row count is not
            // checked.
            db.update("account", SQLiteDatabase.CONFLICT_REPLACE, values, "user_id = ?", *arrayOf(userId.toString()))
            emitter.onNext(true)
            emitter.onComplete()
        } catch (ex: java.lang.Exception) {
            emitter.onError(ex)
        }
    }
}
