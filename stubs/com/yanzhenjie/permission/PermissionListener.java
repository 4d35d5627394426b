/* Stand-in for AndPermission (com.yanzhenjie.permission), the older 1.0.x form: the result of a runtime permission request, by request code. */
package com.yanzhenjie.permission;

public interface PermissionListener {

    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
