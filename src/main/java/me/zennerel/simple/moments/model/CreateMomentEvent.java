/*
 * Wraps one Moment in a BusEvent; the constructor simply stores the reference it is given.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.BusEvent;

public class CreateMomentEvent implements BusEvent {

    public Moment moment;

    public CreateMomentEvent(Moment moment) {
        this.moment = moment;
    }
}
