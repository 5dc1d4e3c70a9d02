/*
 * Creates a new BriteDBHelperHolder on each call and serves as the lazy initializer for the shared
 * holder.
 */
package app.cache.db

object BriteDbHelperHolderFactory : () -> BriteDBHelperHolder {
    override fun invoke(): BriteDBHelperHolder {
        return BriteDBHelperHolder()
    }
}
