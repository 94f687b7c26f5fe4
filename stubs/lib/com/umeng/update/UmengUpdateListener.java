// Stand-in for the umeng update service (not served by any registry).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse updateInfo);
}
