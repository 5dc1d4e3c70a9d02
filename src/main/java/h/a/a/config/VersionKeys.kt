/*
 * Holds the preference key strings for target, minimum and badge versions; the first two are
 * reachable only through getters.
 */
package h.a.a.config

class VersionKeys {
  companion object VersionKeysCompanion {
    fun getTargetVersionKey(): String {
      return targetVersionKey
    }

    private var targetVersionKey = "targetVersion"

    fun getMinVersionKey(): String {
      return minVersionKey
    }

    private var minVersionKey = "minVersion"

    const val showBadgeKey = "showBadgeVersion"
  }
}
