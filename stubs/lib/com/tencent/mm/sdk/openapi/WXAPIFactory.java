// Stand-in for the tencent mm sdk (not served by any registry): WeChat is not installed here, so
// the API registers nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return false;
            }
        };
    }
}
