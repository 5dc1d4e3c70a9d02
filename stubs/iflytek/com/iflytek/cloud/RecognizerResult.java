// Stand-in for iFlytek MSC's com.iflytek.cloud.RecognizerResult, the recognised text as the SDK's JSON (no registry serves the SDK).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
