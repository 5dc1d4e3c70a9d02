/*
 * Carries a note name and an action code, which is ACTION_UPDATE_NOTENAME or
 * ACTION_UPDATE_DELETE_FRIEND; the empty constructor leaves null and 0.
 */
package me.zennerel.simple.userinfo.event;

public class UpdateInfoEvent {

    public static final int ACTION_UPDATE_NOTENAME = 1;
    public static final int ACTION_UPDATE_DELETE_FRIEND = 2;

    public String noteName;
    public int action_code;

    public UpdateInfoEvent(String noteName, int action_code) {
        this.noteName = noteName;
        this.action_code = action_code;
    }

    public UpdateInfoEvent() {
    }
}
