package me.zennerel.simple.userinfo.event;

import app.web.bridge.BusEvent;

/**
 * 刷新绑定手机号界面
 */

public class RefreshPhoneNumberEvent implements BusEvent {
}
