/*
 * Emits the state column of the first user row, or 0 when the user table is empty, then completes.
 */
package app.cache.db.dao

import android.database.Cursor
import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object LoadUserState : ObservableOnSubscribe<Int> {
    override fun subscribe(emitter: ObservableEmitter<Int>) {
        val db = BriteDBHelperHolder.holder.userDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        var cursor: Cursor? = null
        try {
            val sql = "select state from user"
            cursor = db.query(sql)
            // 0 also serves as the empty-table value, so a stored state of 0 and a missing user
            // look the same to subscribers.
            val state = if (cursor.moveToFirst()) {
                cursor.getInt(cursor.getColumnIndex("state"))
            } else {
                0
            }
            emitter.onNext(state)
            emitter.onComplete()
        } catch (ex: Exception) {
            emitter.onError(ex)
        } finally {
            cursor?.close()
        }
    }
}
