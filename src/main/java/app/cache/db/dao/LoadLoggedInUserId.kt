/*
 * Emits the user_id of the account marked logged in (login_state = 1), or 0 when no account is
 * marked.
 */
package app.cache.db.dao

import android.database.Cursor
import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object LoadLoggedInUserId : ObservableOnSubscribe<Int> {
    override fun subscribe(emitter: ObservableEmitter<Int>) {
        val db = BriteDBHelperHolder.holder.accountDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        var cursor: Cursor? = null
        try {
            var userId = 0
            val sql = "select user_id from account where login_state = 1"
            cursor = db.query(sql)
            // The loop keeps the last row read, so if several rows were marked, the one the query
            // returns last wins. UpdateLoginState resets all rows before setting 1, which normally
            // leaves just one marked.
            while (cursor.moveToNext()) {
                userId = cursor.getInt(cursor.getColumnIndex("user_id"))
            }
            emitter.onNext(userId)
            emitter.onComplete()
        } catch (ex: java.lang.Exception) {
            emitter.onError(ex)
        } finally {
            cursor?.close()
        }
    }
}
