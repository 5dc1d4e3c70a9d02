/*
 * Overwrites the cached user with the given model. Inside one transaction it clears the user table
 * and inserts the model's values, so afterwards the table holds exactly that one row.
 */
package app.cache.db.dao

import android.database.sqlite.SQLiteDatabase
import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import me.zennerel.simple.userinfo.model.PWUserModel

class ReplaceUser(val user: PWUserModel) : ObservableOnSubscribe<PWUserModel> {
    override fun subscribe(emitter: ObservableEmitter<PWUserModel>) {
        val db = BriteDBHelperHolder.holder.userDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        val transaction = db.newTransaction()
        try {
            db.execute(String.format("delete from %s", "user"))
            val values = UserCache.toContentValues(user)
            db.insert("user", SQLiteDatabase.CONFLICT_NONE, values)
            // Without markSuccessful, end() in the finally block rolls back. A failure in the
            // delete or the insert therefore keeps the previous user instead of leaving an empty
            // table.
            transaction.markSuccessful()
            emitter.onNext(user)
            emitter.onComplete()
        } catch (ex: java.lang.Exception) {
            emitter.onError(ex)
        } finally {
            transaction.end()
        }
    }
}
