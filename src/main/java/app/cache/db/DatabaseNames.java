/*
 * Supplies the fixed account database name, a per-user database name built from the current user
 * id, and the error used when opening a database fails.
 */
package app.cache.db;

import me.zennerel.simple.SimpleApp;

public class DatabaseNames {

    public static Throwable databaseOpenError() {
        return new Throwable("database open failed!");
    }

    public static String accountDatabaseName() {
        return "pw_app";
    }

    public static String userDatabaseName() {
        int uid = SimpleApp.instance.getCurrentUserId();
        // A uid of 0 returns null instead of a name, so callers must handle null.
        if (uid == 0) return null;
        // For example, uid 42 gives "pw_user_42".
        return String.format("%s_%s", "pw_user", uid);
    }

}
