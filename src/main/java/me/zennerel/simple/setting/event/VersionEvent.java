/*
 * Bus event that carries whether a dialog should be shown, which defaults to false.
 */
package me.zennerel.simple.setting.event;

import app.web.bridge.BusEvent;

public class VersionEvent implements BusEvent {
    public boolean showDialog;
    public VersionEvent() {}
    public VersionEvent(boolean b) {
        showDialog = b;
    }
}
