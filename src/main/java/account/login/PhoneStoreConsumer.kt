package account.login

import io.reactivex.functions.Consumer

/**
 * Subscriber for UserCache.updateMobile after a phone change; the Boolean result is ignored.
 */
internal object PhoneStoreConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
    }
}
