package account.login

import io.reactivex.functions.Consumer

/**
 * Subscriber for UserCache.updateMobile after binding; the Boolean result is ignored.
 */
internal object PhoneSaveConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
    }
}
