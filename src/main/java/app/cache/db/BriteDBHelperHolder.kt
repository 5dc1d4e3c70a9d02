package app.cache.db

import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import android.text.TextUtils
import app.cache.db.schema.AccountSchema
import app.cache.db.schema.UserSchema
import com.squareup.sqlbrite3.BriteDatabase
import com.squareup.sqlbrite3.SqlBrite
import io.reactivex.schedulers.Schedulers
import me.zennerel.simple.SimpleApp

/**
 * Two lazily opened databases. The account table lives in accountDatabase() and the user table lives
 * in userDatabase().
 */
class BriteDBHelperHolder {
    private var accountDatabaseInstance: BriteDatabase? = null
    private var userDatabaseInstance: BriteDatabase? = null

    /**
     * Returns null when the name is null or empty. The value is the database file name,
     * so each distinct value opens a separate file.
     */
    fun openDatabase(name: String?, schema: SupportSQLiteOpenHelper.Callback): BriteDatabase? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        val briteDb = SqlBrite.Builder().build()
        val config = SupportSQLiteOpenHelper.Configuration.builder(SimpleApp.instance)
        config.name(name)
        config.callback(schema)
        val db = briteDb.wrapDatabaseHelper(FrameworkSQLiteOpenHelperFactory().create(config.build()), Schedulers.io())
        // Each instance is wrapped with its own SqlBrite, and queries are notified on the io
        // scheduler.
        db.setLoggingEnabled(false)
        return db
    }

    @Synchronized
    fun accountDatabase(): BriteDatabase? {
        // A null result is not cached, so a later call retries the open once the name is
        // available.
        if (accountDatabaseInstance == null) {
            accountDatabaseInstance = openDatabase(DatabaseNames.accountDatabaseName(), AccountSchema(1))
        }
        return accountDatabaseInstance
    }

    @Synchronized
    fun userDatabase(): BriteDatabase? {
        if (userDatabaseInstance == null) {
            userDatabaseInstance = openDatabase(DatabaseNames.userDatabaseName(), UserSchema(1))
        }
        return userDatabaseInstance
    }

    fun close() {
        try {
            if (accountDatabaseInstance != null) {
                accountDatabaseInstance?.close()
            }
            if (userDatabaseInstance != null) {
                userDatabaseInstance?.close()
            }
        } finally {
            // Cleared in finally, so a throwing close still lets the next call reopen fresh
            // instances.
            accountDatabaseInstance = null
            userDatabaseInstance = null
        }
    }

    companion object {
        /**
         * Process-wide singleton. SYNCHRONIZED ensures concurrent first access builds only one
         * holder.
         */
        val holder: BriteDBHelperHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED, BriteDbHelperHolderFactory)
    }
}
