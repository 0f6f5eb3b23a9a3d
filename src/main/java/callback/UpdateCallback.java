/*
 * Listener that receives an update check outcome, or a failure message instead.
 */
package callback;

import com.daltabex.plugin.bean.UpdateInfo;

public interface UpdateCallback {
    void onResult(boolean hasUpdate, UpdateInfo bean);
    void onFail(String msg);
}
