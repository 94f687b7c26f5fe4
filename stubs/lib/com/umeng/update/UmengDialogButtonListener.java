// Stand-in for the umeng update service (not served by any registry).
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
