/*
 * Lets the current user link a Facebook or Google account and shows which providers are already
 * linked. A tap on a provider row records the pending provider in bindAction and starts its login;
 * onActivityResult reads that value to route the result to the matching helper. The bind request
 * itself starts from a ParamsHolder event on the EventBus: a confirmation dialog is shown, then
 * the signed parameters are posted. A successful bind, like any UserLoginEvent, reloads the link
 * state from the server, which dims the rows that already carry a name or email.
 */
package app.account;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import config.ApiUrls;
import app.net.JsonRequest;
import app.net.LoadingCallback;
import app.net.SignedParams;
import app.sdk.AccountApi;
import app.sdk.FacebookLogin;
import app.sdk.GoogleLogin;
import app.sdk.ParamsHolder;
import app.sdk.ResourceUtil;
import app.sdk.UserLoginEvent;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.OverSeaThirdInfo;
import com.daltabex.plugin.bean.UserInfo;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.dialog.AlertView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.TreeMap;

public class LinkAccountFragment extends BaseKwFragment implements View.OnClickListener {
    public RelativeLayout fbBindLayout;
    public ImageView fbIcon;
    public TextView fbAccount, fbBindText, gbAccount, gbBindText;
    public RelativeLayout gbBindLayout, lineBindLayout;
    public ImageView gbIcon, backButton;
    /**
     * Facebook login helper; onDestroy sets it to null.
     */
    public FacebookLogin bindHelper = new FacebookLogin();
    /**
     * Pending login: -1 none, 1 Google, 2 Facebook, 3 the Line row. onClick sets it and
     * onActivityResult reads it.
     */
    public int bindAction = -1;

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_link_account");
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(ResourceUtil.getViewId(that, "back_img"));
        fbBindLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(that, "rl_fb_bind"));
        fbIcon = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_fb_img"));
        fbAccount = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_fb_bind_account"));
        fbBindText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_fb_tv_bind"));
        gbBindLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(that, "rl_gb_bind"));
        gbIcon = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_gb_img"));
        gbAccount = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_gb_bind_account"));
        gbBindText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_gb_tv_bind"));
        lineBindLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(that, "rl_line_bind"));
        ImageView lineIcon = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_line_img"));
        TextView lineAccount = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_line_account"));
        TextView lineBindText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_line_tv_bind"));
        backButton.setOnClickListener(this);
        fbBindLayout.setOnClickListener(this);
        gbBindLayout.setOnClickListener(this);
        lineBindLayout.setOnClickListener(this);
        // Sets up the Facebook helper under the "KEY_BIND" key, the same key the Google calls in
        // this class pass, before any row can be tapped.
        bindHelper.login(that, "KEY_BIND");
        // Paired with the unregister call in onDestroy. Keep both calls matched.
        EventBus.getDefault().register(this);
        // First load of link state; the rows keep their layout appearance until the server answers
        // with code 0.
        loadBindInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is routed by the last tapped row; with -1 or 3 no helper receives it.
        if (bindAction == 1) {
            GoogleLogin.handleActivityResult(that, "KEY_BIND", requestCode, resultCode,
                    data);
        } else if (bindAction == 2) {
            bindHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        FgmtFactory.startAndFinish(that, 696);
    }

    /**
     * Main thread mode lets the dialog be built directly inside the handler. Cancel only closes
     * the dialog and sends no bind request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBindEvent(final ParamsHolder holder) {
        new AlertView.Builder(that)
                .setTitle(ResourceUtil.getStringByName(that, "k9str_tishi_title"))
                .setContent(ResourceUtil.getStringByName(that, "k9str_switch_hintaccount"))
                .setLeftOnclickListener(ResourceUtil.getStringByName(that, "k9str_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setRightOnclickListener(ResourceUtil.getStringByName(that, "k9str_switch_confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Sends the provider data carried by the event; bindAccount reads
                            // type, connect_id, email and name from this map.
                            bindAccount(holder.getParams());
                    }
                })
                .show();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        } else if (view == fbBindLayout) {
            bindAction = 2 ;
            // Facebook first asks for read permissions; the result returns through
            // onActivityResult with bindAction set to 2.
            bindHelper.requestReadPermissions(that);
        } else if (view == gbBindLayout) {
            bindAction = 1;
            GoogleLogin.startLogin(that, "KEY_BIND");
        } else if (view == lineBindLayout) {
            // Only records the choice; this row starts no login flow.
            bindAction = 3;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so that no event reaches a screen that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        bindHelper = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserLoginEvent event) {
        loadBindInfo();
    }

    public final void loadBindInfo() {
        AccountApi.fetchThirdInfo(that,
                new LoadingCallback<BaseBeanResponse<OverSeaThirdInfo>>(that) {
                    @Override
                    public void onSuccess(BaseBeanResponse<OverSeaThirdInfo> response) {
                        // With a non-zero code or null data, the rows keep their current look.
                        if (response.getCode() == 0) {
                            fbBindLayout.setVisibility(View.VISIBLE);
                            gbBindLayout.setVisibility(View.VISIBLE);
                            OverSeaThirdInfo data = response.getData();
                            if (data != null) {
                                // 更新绑定信息
                                showFacebookBound(data);
                                showGoogleBound(data);
                            }
                        }
                    }
                });
    }

    public final void showFacebookBound(OverSeaThirdInfo info) {
        // 如果是Facebook绑定了
        OverSeaThirdInfo.FacebookBean facebook = info.getFacebook();
        if (facebook != null) {
            // A Facebook entry counts as linked when either its name or its email is non-empty. A
            // linked row is dimmed with the off icon, the off background and grey text, and is
            // made unclickable; nothing in this class makes it clickable again.
            if (!TextUtils.isEmpty(facebook.getName()) || !TextUtils.isEmpty(facebook.getEmail())) {
                fbBindText.setVisibility(View.VISIBLE);
                fbIcon.setImageResource(ResourceUtil.getDrawableId(that, "fb_off_icon"));
                fbBindLayout
                        .setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(that, "link_btn_bg_off")));
                fbAccount.setTextColor(Color.parseColor("#FF666666"));
                fbBindLayout.setClickable(false);
            }
        }
    }

    public final void showGoogleBound(OverSeaThirdInfo info) {
        OverSeaThirdInfo.GoogleBean google = info.getGoogle();
        if (google != null) {
            // Same test and styling as for Facebook, using the Google entry and icon.
            if (!TextUtils.isEmpty(google.getName()) || !TextUtils.isEmpty(google.getEmail())) {
                gbBindText.setVisibility(View.VISIBLE);
                gbIcon.setImageResource(ResourceUtil.getDrawableId(that, "gp_off_icon"));
                gbBindLayout
                        .setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(that, "link_btn_bg_off")));
                gbAccount.setTextColor(Color.parseColor("#FF666666"));
                gbBindLayout.setClickable(false);
            }
        }
    }

    public void bindAccount(TreeMap<String, String> params) {
        // Mode "2" and the user id from KWSdk.userInfo are fixed. The other four values come from
        // the event map, device info is added, and toSignedMap builds the map that is posted.
        TreeMap<String, String> signedParams = SignedParams.create()
                .addParam("mode", "2")
                .addParam("user_id", KWSdk.userInfo.getUser_id())
                .addParam("type", params.get("type"))
                .addParam("connect_id", params.get("connect_id"))
                .addParam("email", params.get("email"))
                .addParam("name", params.get("name"))
                .addDeviceInfo()
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.bindThirdAccountUrl, signedParams,
                new LoadingCallback<BaseBeanResponse<UserInfo>>(that) {
                    @Override
                    public void onSuccess(BaseBeanResponse<UserInfo> response) {
                        if (response.getCode() == 0) {
                            // After a success the rows are reloaded from the server, not set from
                            // the request data, so the display shows what the server stored.
                            loadBindInfo();
                        } else {
                            // Failures are only logged; this screen shows the user no message.
                            LogUtil_Channel_Out.e(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        LogUtil_Channel_Out.e(ex.toString());
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

}
