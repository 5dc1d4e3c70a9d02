package me.zennerel.simple.userinfo.event;

import app.web.bridge.BusEvent;

/**
 * 反馈信息已读消息
 */

public class FeedbackReadEvent implements BusEvent {
}
