/*
 * Writes the mobile number into every row of the user table, which ReplaceUser keeps to one row,
 * and emits true or the failure.
 */
package app.cache.db.dao

import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class UpdateUserMobile(val mobile: String) : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val db = BriteDBHelperHolder.holder.userDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        try {
            // An empty user table is not an error; true is still emitted.
            db.execute("update user set mobile = ?", mobile)
            emitter.onSuccess(true)
        } catch (ex: java.lang.Exception) {
            emitter.onError(ex)
        }
    }
}
