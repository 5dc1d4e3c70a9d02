/*
 * Deletes the account rows that are flagged out of both the login list and the account list, then
 * emits true, or emits the open or SQL error.
 */
package app.cache.db.dao

import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

object DeleteHiddenAccounts : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val db = BriteDBHelperHolder.holder.accountDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        try {
            // Rows reach this state when SaveAccount's trimming clears both of their flags.
            val sql = "delete from account where show_in_login_list = 0 and show_in_account_list = 0"
            db.execute(sql)
            emitter.onSuccess(true)
        } catch (ex: java.lang.Exception) {
            emitter.onError(ex)
        }
    }
}
