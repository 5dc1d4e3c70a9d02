/*
 * Writes a user model into the user table and reports the result as a one-shot Observable. On
 * success it emits true and then completes; it emits an error if the database can't be opened or
 * the update throws.
 */
package app.cache.db.dao

import android.database.sqlite.SQLiteDatabase
import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import me.zennerel.simple.userinfo.model.PWUserModel

class UserSaveOnSubscribe<T>(val user: PWUserModel) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val holder = BriteDBHelperHolder.holder
        val db = holder.userDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        try {
            // With a null where clause the update applies to every row of the user table, and it
            // inserts nothing when the table is empty.
            db.update("user", SQLiteDatabase.CONFLICT_NONE, UserCache.toContentValues(this.user), null, *arrayOf<String>())
            emitter.onNext(true)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }

    }
}
