// Stand-in for the umeng share service (not served by any registry).
package com.umeng.socialize.controller;

import com.umeng.socialize.controller.listener.SocializeListeners;

public interface UMSocialService {
    void unregisterListener(SocializeListeners.SnsPostListener listener);
}
