package app.event;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Declares no members of its own; everything comes from k_2.
 */
public class NoopActionListener implements ObservableOnSubscribe {
    @Override
    public void subscribe(ObservableEmitter emitter) {
    }
}
