// Stand-in for the umeng update service (not served by any registry): there is never an update,
// so no dialog is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    static boolean updateOnlyWifi = true;
    static UmengDialogButtonListener dialogListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) { updateOnlyWifi = onlyWifi; }
    public static void setDialogListener(UmengDialogButtonListener listener) { dialogListener = listener; }

    public static void update(Context context) {
    }
}
