/*
 * Records a login for the given user in the account table as one transaction. It removes any
 * existing rows for that user_id, inserts a fresh row marked logged in and shown in the account
 * list, then trims both visibility flags so only the newest rows keep them. Nothing is committed
 * unless every step succeeds.
 */
package app.cache.db.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.cache.db.BriteDBHelperHolder
import app.cache.db.DatabaseNames
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import me.zennerel.simple.userinfo.model.PWUserModel

class SaveAccount(private val model: PWUserModel, private val showInLogin: Boolean) : ObservableOnSubscribe<PWUserModel> {
    override fun subscribe(emitter: ObservableEmitter<PWUserModel>) {
        val db = BriteDBHelperHolder.holder.accountDatabase()
        if (db == null) {
            emitter.onError(DatabaseNames.databaseOpenError())
            return
        }
        val transaction = db.newTransaction()
        val loginListCount = 5
        val accountListCount = 3
        try {
            // Deleting first gives the re-inserted row a new, highest _id, so this account lands
            // at the front of both newest-first lists.
            db.delete("account", "user_id = ?", *arrayOf(model.userId.toString()))
            val values = ContentValues()
            values.put("user_id", model.userId)
            values.put("avatar", model.avatar)
            values.put("name", model.name)
            values.put("login_account", model.loginAccount)
            values.put("phone_code", model.phoneCode)
            values.put("login_state", 1)
            if (showInLogin) {
                values.put("show_in_login_list", 1)
            } else {
                values.put("show_in_login_list", 0)
            }
            values.put("show_in_account_list", 1)
            db.insert("account", SQLiteDatabase.CONFLICT_REPLACE, values)
            // 登录列表只显示 loginListCount 个账户
            var sql = "update account set show_in_login_list = 0 " +
                    "where _id not in (select _id from account where show_in_login_list = 1 order by _id desc limit $loginListCount)"
            // Example: with six rows flagged for the login list, the five with the largest _id
            // keep 1 and the oldest is reset to 0. Rows already at 0 stay 0.
            db.execute(sql)
            // account list 只显示 accountListCount 个账户
            sql = "update account set show_in_account_list = 0 " +
                    "where _id not in (select _id from account where show_in_account_list = 1 order by _id desc limit $accountListCount)"
            // The account list keeps the three newest flagged rows. Rows cleared from both lists
            // are what DeleteHiddenAccounts removes.
            db.execute(sql)
            transaction.markSuccessful()
            emitter.onNext(model)
            emitter.onComplete()
        } catch (ex: java.lang.Exception) {
            emitter.onError(ex)
        } finally {
            transaction.end()
        }
    }
}
