/*
 * Counts down 60 seconds in one-second ticks on a button. The first tick makes the button
 * unclickable and selected, and each tick shows the whole seconds left, such as "59s". onFinish
 * makes the button clickable again, clears selected and sets the resource text.
 */
package app.login;

import app.sdk.ResourceUtil;

import android.os.CountDownTimer;
import android.widget.Button;

public class SendCodeTimer extends CountDownTimer {

    /**
     * Makes sure the button state changes only once per run; onFinish resets it, so a restarted
     * timer applies the change again.
     */
    public boolean disabled;
    public Button button;

    public SendCodeTimer(Button button) {
        super(1000 * 60, 1000);
        this.button = button;
    }

    @Override
    public void onFinish() {
        disabled = false;
        if (button != null) {
            button.setClickable(true);
            button.setSelected(false);
            button.setText(ResourceUtil.getStringByName(button.getContext(), "k9str_getcodemessage"));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            if (!disabled) {
                button.setClickable(false);
                button.setSelected(true);
                disabled = true;
            }
            button.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
