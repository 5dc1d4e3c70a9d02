/*
 * Plain event holder that pairs an intent code with a captcha countdown timestamp, both set once
 * by the constructor.
 */
package me.zennerel.simple.account.event;

/** 验证码倒计时事件 */
public class CaptchaCountdownTimeEvent {
    /** 意图事件 */
    public int whatIntent;
    /** 倒计时时间戳 */
    public long captchaTimestamp;
    public CaptchaCountdownTimeEvent(int whatIntent,long captchaTimestamp){
        this.whatIntent = whatIntent;
        this.captchaTimestamp = captchaTimestamp;
    }
}
