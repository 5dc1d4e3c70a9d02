// Stand-in for Geetest's captcha SDK (gt3) com.geetest.sdk.GT3ErrorBean, a failure report (no registry serves the SDK).
package com.geetest.sdk;

public class GT3ErrorBean {
}
