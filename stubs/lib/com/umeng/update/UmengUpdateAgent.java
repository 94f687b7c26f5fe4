// Stand-in for the umeng update service (not served by any registry): there is never an update,
// so no dialog is shown; the update listener, when one is set, hears "no update" (1).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    static boolean updateOnlyWifi = true;
    static UmengDialogButtonListener dialogListener;
    static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) { updateOnlyWifi = onlyWifi; }
    public static void setDialogListener(UmengDialogButtonListener listener) { dialogListener = listener; }
    public static void setUpdateListener(UmengUpdateListener listener) { updateListener = listener; }

    public static void update(Context context) {
        if (updateListener != null) updateListener.onUpdateReturned(1, null);
    }
}
