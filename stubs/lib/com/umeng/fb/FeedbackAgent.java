// Stand-in for the umeng feedback service (not served by any registry): there is nothing to send
// feedback to; the request is kept and nothing opens.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    final Context context;
    boolean started;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        started = true;
    }
}
