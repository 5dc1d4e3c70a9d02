/*
 * Sets login_state for one user's account rows. When the new state is 1, it first resets every
 * account to 0 within a transaction, so only this user stays marked. Other states update just that
 * user's rows, with no transaction.
 */
package app.cache.db.dao

import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import com.squareup.sqlbrite3.BriteDatabase
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class UpdateLoginState(private val loginState: Int, private val userId: Int) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val db = BriteDBHelperHolder.holder.accountDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        var transaction: BriteDatabase.Transaction? = null
        try {
            if (loginState == 1) {
                transaction = db.newTransaction()
                db.execute("update account set login_state = ?", 0)
            }
            // loginState is written into the SQL text while userId is bound. For states other than
            // 1, transaction stays null, so markSuccessful and end are skipped.
            val sql = "update account set login_state = $loginState where user_id = ?"
            db.execute(sql, userId)
            transaction?.markSuccessful()
            emitter.onNext(true)
            emitter.onComplete()
        } catch (ex: java.lang.Exception) {
            emitter.onError(ex)
        } finally {
            transaction?.end()
        }
    }
}
