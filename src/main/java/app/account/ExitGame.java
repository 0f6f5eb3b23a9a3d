/*
 * Exit confirmation screen. The close and operate buttons cancel, which turns auto login back on
 * and finishes the screen. The exit button sets exitChosen and finishes. The exit notice is sent
 * from onDestroy, so notifyExitGame runs only as the screen is torn down and only when exit was
 * picked.
 */
package app.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltabex.plugin.KWSdk;

import app.sdk.ResourceUtil;

/**
 * What：游戏退出页
 */
public class ExitGame extends BaseKwFragment implements View.OnClickListener {

    public Button operateButton;
    /**
     * Set only by the exit button and read in onDestroy.
     */
    public boolean exitChosen;

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_exit_game");
    }

    @Override
    public void initView() {
        ImageView closeButton = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_htwd_delete"));
        TextView titleText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_htwd_title"));
        ImageView adImage = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_deg_ad_pic"));
        Button exitButton = (Button) findViewById(ResourceUtil.getViewId(that, "bt_deg_out"));
        operateButton = (Button) findViewById(ResourceUtil.getViewId(that, "bt_deg_operate"));

        closeButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Cancelling sets autoLoginEnabled on the SDK instance to true before closing.
        KWSdk.getInstance().autoLoginEnabled = true;
        that.finish();
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by resource ids looked up on each click, not by the view fields.
        int id = view.getId();
        if (id == ResourceUtil.getViewId(that, "iv_htwd_delete")) {
            onBackPressed();
        } else if (id == ResourceUtil.getViewId(that, "bt_deg_out")) {
            exitChosen = true;
            that.finish();
        } else if (id == ResourceUtil.getViewId(that, "bt_deg_operate")) {
            onBackPressed();
        } else if (id == ResourceUtil.getViewId(that, "iv_deg_ad_pic")) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This guard stops the close and operate paths from also signalling exit.
        if (exitChosen) {
            KWSdk.getInstance().notifyExitGame();
        }
    }
}
