/*
 * Defines the account table for the account database. onCreate runs the create statement when the
 * database is first created. onUpgrade is empty, so raising the version number leaves existing
 * tables unchanged.
 */
package app.cache.db.schema

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper

class AccountSchema(version: Int) : SupportSQLiteOpenHelper.Callback(version) {

    override fun onUpgrade(db: SupportSQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    override fun onCreate(db: SupportSQLiteDatabase?) {
        createAccountTable(db)
    }

    fun createAccountTable(db: SupportSQLiteDatabase?) {
        db?.let {
            // AUTOINCREMENT gives each inserted row a larger _id than any earlier one, which
            // SaveAccount's newest-first trimming relies on.
            val sql = "CREATE TABLE IF NOT EXISTS account (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "user_id INTEGER, " +
                    "name VARCHAR(50), " +
                    "avatar VARCHAR(100), " +
                    "login_account VARCHAR(50), " +
                    "phone_code VARCHAR(20), " +
                    "login_state INTEGER, " +
                    "show_in_login_list INTEGER, " +
                    "show_in_account_list INTEGER);"
            it.execSQL(sql)
        }
    }
}
