/*
 * Defines the user table for the user database, created in onCreate on first open. onUpgrade is
 * empty, so a higher version leaves the existing table as it is.
 */
package app.cache.db.schema

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper

class UserSchema(version: Int) : SupportSQLiteOpenHelper.Callback(version) {

    override fun onUpgrade(db: SupportSQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    override fun onCreate(db: SupportSQLiteDatabase?) {
        createUserTable(db)
    }

    fun createUserTable(db: SupportSQLiteDatabase?) {
        db?.let {
            // user_id is the primary key, so two rows cannot share an id. ReplaceUser clears the
            // table before each insert, which keeps it to one row. tags, medal and photos hold
            // text that LoadUser decodes, and level is declared BLOB but read back as a string.
            val sql = "CREATE TABLE IF NOT EXISTS user (" +
                    "user_id INTEGER PRIMARY KEY, " +
                    "name VARCHAR(50), " +
                    "gender INTEGER, " +
                    "avatar VARCHAR(100), " +
                    "phone_code VARCHAR(20), " +
                    "mobile VARCHAR(30), " +
                    "birthday VARCHAR(30), " +
                    "province VARCHAR(50), " +
                    "city VARCHAR(50), " +
                    "tags VARCHAR(255), " +
                    "medal VARCHAR(255), " +
                    "motto VARCHAR(255), " +
                    "photos VARCHAR(1024), " +
                    "call_price INTEGER, " +
                    "balance INTEGER, " +
                    "level BLOB, " +
                    "call_duration VARCHAR(30), " +
                    "state INTEGER, " +
                    "sns_type INTEGER, " +
                    "verify_state INTEGER, " +
                    "call_background VARCHAR(100), " +
                    "anony_call_switch INTEGER, " + // bool值匿名电话开关
                    "geo_switch INTEGER, " + // int值地理位置显示
                    "followers_total INTEGER, " +  // 粉丝数
                    "constellation VARCHAR(20));"  // 星座
            it.execSQL(sql)
        }
    }
}
