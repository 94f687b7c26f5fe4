// Stand-in for the tencent mm sdk (not served by any registry).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
