// Stand-in for Alibaba's feedback SDK screen com.alibaba.sdk.android.feedback.impl.FeedbackActivity (no registry serves the SDK; its web feedback service is out of reach).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The feedback screen FeedbackAPI.openFeedbackActivity starts: a plain page saying that no
 * feedback service is reachable here. Must be declared in the app's manifest.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        text.setText("意见反馈\n\n(stand-in: no feedback service here)");
        setContentView(text);
    }
}
