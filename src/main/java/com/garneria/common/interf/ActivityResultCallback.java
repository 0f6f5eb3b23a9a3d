/*
 * Receives forwarded permission and activity results, using the same parameters as the matching
 * Activity callbacks.
 */
package com.garneria.common.interf;

import android.content.Intent;

/**
 * @Description StubOneActivity 把权限和 Activity 结果转发给当前的处理者
 */
public interface ActivityResultCallback {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
