/*
 * An empty BusEvent type with no fields or methods.
 */
package me.zennerel.simple.userinfo.event;

import app.web.bridge.BusEvent;

public class UserProfileUpdateEvent implements BusEvent {
}
