// Stand-in for Geetest's captcha SDK (gt3) com.geetest.sdk.GT3Listener, the verification callbacks (no registry serves the SDK).
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The user started verification: the app now fetches API1 and hands it over. */
    public abstract void onButtonClick();

    public void onApi1Result(String result) {
    }

    public void onDialogReady(String duration) {
    }

    /** JSON with geetest_challenge, geetest_validate and geetest_seccode for the app's API2 call. */
    public abstract void onDialogResult(String result);

    public abstract void onStatistics(String result);

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);
}
