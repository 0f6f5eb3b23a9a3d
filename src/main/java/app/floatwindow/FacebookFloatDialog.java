/*
 * Floating-button variant whose tap opens a side menu with three actions: the SDK page, a Facebook
 * page and a Messenger chat. showMenu builds one FloatMenuDialog on first use and places it beside
 * the button, using its on-screen location minus the window offsets the base class measured. The
 * menu is tied to the base class's hide timer: showing it cancels the auto-hide and starts a
 * five-second auto-close, and dismissing it cancels that and restarts the hide timer. dismiss
 * closes the menu before the button itself.
 */
package app.floatwindow;

import app.sdk.ConfigStore;
import app.sdk.ResourceUtil;
import app.sdk.SocialUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.view.H5FloatItemLineaLayout;
import com.garneria.bgsdk.plugin.PResourcesHelper;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.DisplayUtil;

public class FacebookFloatDialog extends FloatDialogBase {

    /**
     * Null until the first tap. dismissMenu and the timeout set it back to null, so the next tap
     * builds a fresh menu with new listeners.
     */
    public FloatMenuDialog menuDialog;
    /**
     * Created on the first menu show and then reused, so removeCallbacks in onMenuDismiss matches
     * the same instance that was posted.
     */
    public Runnable dismissRunnable;

    public FacebookFloatDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void dismiss() {
        // The menu goes first so it never outlives the button it is anchored to.
        dismissMenu();
        super.dismiss();
    }

    @Override
    public Drawable getFloatIcon() {
        int iconSize = DisplayUtil.dip2px(AppContext.getContext(), 48);
        Drawable drawable = loadScaledImage(AppContext.getContext(), iconSize);
        // The scaled asset is preferred; if it cannot be loaded, a packaged drawable resource is
        // used instead.
        return drawable != null ? drawable  : PResourcesHelper.getPluginDrawable(getContext(), ResourceUtil.getDrawableId(getContext(), "kw9665_img_float_simple"));
    }

    @Override
    public void onFloatClick() {
        showMenu();
    }

    public final void dismissMenu() {
        // Throwables are swallowed, for example when the menu's window can no longer be removed;
        // menuDialog then keeps its old value.
        try {
            if (null != menuDialog) {
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                }
            }
            menuDialog = null;
        } catch (Throwable e) {}
    }

    public final void showMenu() {
        // Stops the base class from fading and tucking the button while the menu is open;
        // onMenuDismiss restarts it.
        cancelHide();
        if (null == menuDialog) {
            menuDialog = new FloatMenuDialog(KWSdk.getInstance().getActivity());
            menuDialog.setParentDialog(new FloatMenuDialog.FloatMenuListener() {
                @Override
                public void onMenuShow() {
                    if (null == dismissRunnable) {
                        dismissRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (null != menuDialog && menuDialog.isShowing()) {
                                    menuDialog.dismiss();
                                    menuDialog = null;
                                }
                            }
                        };
                    }
                    // Each show posts the auto-close again, 5000 ms ahead.
                    handler.postDelayed(dismissRunnable, 5000);
                }

                @Override
                public void onMenuDismiss() {
                    // Removing the pending auto-close means a later show starts a full new 5 s
                    // countdown instead of an old one firing early.
                    handler.removeCallbacks(dismissRunnable);
                    scheduleHide();
                }
            });
            menuDialog.setItemClickListener(new H5FloatItemLineaLayout.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        // The menu is closed first, which through onMenuDismiss restarts the hide
                        // timer, and then the chosen action runs.
                        menuDialog.dismiss();
                    } catch (Throwable e) {
                    }
                    // Positions follow the menu's item order: 0 opens the SDK page, 1 the
                    // configured Facebook URL and 2 Messenger for the configured id. Any other
                    // position only closes the menu.
                    switch (position) {
                        case 0:
                            KWSdk.getInstance().openSdkPage();
                            break;
                        case 1:
                            String fbUrl = ConfigStore.loadObject("facebook_url", String.class);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // When the Facebook app package is installed, the URL is wrapped in
                            // the app's own scheme so the app opens it; otherwise the plain URL
                            // goes to whatever handles VIEW.
                            if (SocialUtil.isPackageInstalled(getContext(), "com.facebook.katana")) {
                                intent.setData(Uri.parse(buildFacebookUrl(fbUrl)));
                            } else {
                                intent.setData(Uri.parse(fbUrl));
                            }
                            getContext().startActivity(intent);
                            break;
                        case 2:
                            String fbId = ConfigStore.loadObject("facebook_id", String.class);
                            SocialUtil.openMessenger(getContext(), fbId);
                            break;
                    }
                }
            });
        }
        // Screen coordinates minus windowOffsetX/Y give a position in the same frame as
        // layoutParams.x/y, which is what showAt expects.
        int[] contentLocation = new int[2];
        floatView.getLocationOnScreen(contentLocation);
        int width = floatView.getWidth();
        int height = floatView.getHeight();

        // A tap while the menu is already open only cancels the hide. isDockedLeft is passed as
        // toRight, so a button docked on the left gets its menu on its right.
        if (!menuDialog.isShowing()) {
            menuDialog.showAt(width, height,
                    contentLocation[0] - windowOffsetX, contentLocation[1] - windowOffsetY, isDockedLeft);
        }
    }

    public String buildFacebookUrl(String url) {
        try {
            // The URL is appended after href= exactly as stored, without encoding.
            url = "fb://facewebmodal/f?href=" + url;
        } catch (Exception e) {
        }
        return url;
    }

}
