/*
 * Reads the first row of the user table into a Brief and emits it once before completing. Only the
 * id, gender, avatar and name columns are copied.
 */
package app.cache.db.dao

import android.database.Cursor
import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import me.zennerel.simple.account.model.Brief

object LoadBrief : ObservableOnSubscribe<Brief> {
    override fun subscribe(emitter: ObservableEmitter<Brief>) {
        val db = BriteDBHelperHolder.holder.userDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        val brief = Brief()
        var cursor: Cursor? = null
        try {
            val sql = "select * from user"
            cursor = db.query(sql)
            // With an empty table a default Brief is still emitted, so subscribers see the same
            // result for "no cached user" as for a user whose fields are all defaults.
            if (cursor.moveToFirst()) {
                brief.userId = cursor.getInt(cursor.getColumnIndex("user_id"))
                brief.gender = cursor.getInt(cursor.getColumnIndex("gender"))
                brief.avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                brief.name = cursor.getString(cursor.getColumnIndex("name"))
            }
            emitter.onNext(brief)
            emitter.onComplete()
        } catch (ex: Exception) {
            emitter.onError(ex)
        } finally {
            // The cursor is closed whether the read succeeded or threw.
            cursor?.close()
        }
    }
}
