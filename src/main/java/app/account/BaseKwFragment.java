/*
 * Base for the SDK fragments: once the view exists, it sets orientation and then window sizing
 * through ScreenUtil on the host activity. Subclasses override either hook to change or skip its
 * step.
 */
package app.account;

import app.sdk.ScreenUtil;

import android.os.Bundle;
import android.view.View;

import com.garneria.bgsdk.plugin.KWSdkFragment;

public abstract class BaseKwFragment extends KWSdkFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base view setup runs first, so both window adjustments apply to a view that already
        // exists.
        super.onViewCreated(view, savedInstanceState);
        applyPortrait();
        applyStatusBar();
    }

    public void applyStatusBar(){
        ScreenUtil.applyDialogWidth(that);
    }
    public void applyPortrait() {
        ScreenUtil.resetWindow(that);
    }
}
