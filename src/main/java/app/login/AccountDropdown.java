/*
 * Shows a popup list of stored accounts that have a non-empty saved password, sorted with
 * UserLoginTimeComparator, under an anchor view, and passes the tapped account on. The popup is
 * built once, on the first call that finds stored users, and kept in popupWindow; later calls only
 * show it again. Closing the popup unchecks the supplied radio button, so the radio stays checked
 * only while the list is open. A tap either fills a caller-owned two-slot array (register flow) or
 * calls the listener, then closes the popup.
 */
package app.login;

import app.sdk.ResourceUtil;
import app.model.UserLoginTimeComparator;
import storage.UserAccountDao;
import ui.account.AccountListAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.daltabex.plugin.bean.User;
import com.garneria.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountDropdown {

    /**
     * Receives the tapped User when show was called with fromRegister false.
     */
    public static interface AccountSelectListener{
        void onAccountSelected(User user);
    }

    /**
     * Null until show first finds stored users; after that it is reused, so the user list is not
     * queried again.
     */
    public PopupWindow popupWindow;
    /**
     * May be null; a tap outside the register flow then only closes the popup.
     */
    public AccountSelectListener listener;

    public AccountDropdown(){

    }

    /**
     * When fromRegister is true, newUsers must have at least two slots. The popup width is read
     * from anchor.getWidth() only when it is built, so the anchor must already be laid out and
     * later resizes are ignored.
     */
    public void show(final Activity activity, final UserAccountDao dao, View anchor, final RadioButton radio, final EditText et, final boolean fromRegister, final String[] newUsers) {
        // 设置下拉框
        if (null == popupWindow) {
            List<User> userList = dao.queryAllUsers();
            // With no stored users the radio is unchecked, a toast is shown and nothing is cached,
            // so the next call queries the DAO again.
            if (null == userList || userList.size() <= 0) {
                radio.setChecked(false);
                ToastUtil.showToast(ResourceUtil.getStringByName(activity, "k9str_noneshowaccount"));
                return;
            }
            // Accounts with a null or empty password are left out. If every account is left out,
            // the popup is still built and shows an empty list.
            List<User> passwordUsers = new ArrayList<>();
            for(User user:userList){
                if(!TextUtils.isEmpty(user.getPassword())){
                    passwordUsers.add(user);
                }
            }
            Collections.sort(passwordUsers, new UserLoginTimeComparator());
            View dropDown = View.inflate(activity, ResourceUtil.getLayoutId(activity, "kw9665_lay_pw_drop_down"), null);
            ListView listView = (ListView) dropDown.findViewById(ResourceUtil.getViewId(activity, "pw_lv"));
            listView.setAdapter(new AccountListAdapter(activity, passwordUsers, dao));
            popupWindow = new PopupWindow();
            popupWindow.setWidth(anchor.getWidth());
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background together with outside-touchable lets a tap outside the popup
            // close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Keeps the radio in step with the popup on every kind of close: an item tap,
                    // an outside tap or the back key.
                    radio.setChecked(false);
                }
            });
            // Focusable so the popup takes key events and the back key closes it.
            popupWindow.setFocusable(true);
            popupWindow.setContentView(dropDown);
            showAt(activity,anchor);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The item comes from the adapter built over passwordUsers, so it is one of
                    // the filtered, sorted accounts.
                    User user = (User) parent.getItemAtPosition(position);
                    if (fromRegister) {
                        // Slot 0 gets the username and slot 1 the password; the caller reads them
                        // back from the array, and the radio shows the name.
                        newUsers[0] = user.getUsername();
                        newUsers[1] = user.getPassword();
                        radio.setText(newUsers[0]);
                    } else if (listener != null) {
                        listener.onAccountSelected(user);
                    }
                    // dismiss also runs the OnDismissListener, which unchecks the radio.
                    popupWindow.dismiss();
                }
            });
        }
        if (null != popupWindow) {
            showAt(activity,anchor);
        }
    }

    /**
     * Needs popupWindow to be built. On API 24 only, it places the popup by hand at the anchor's
     * window x and y plus the anchor height; an anchor at (40, 300) that is 48 high gives (40,
     * 348). Other versions use showAsDropDown.
     */
    public final void showAt(Activity activity, View anchor){
        if (Build.VERSION_CODES.N == Build.VERSION.SDK_INT) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void setListener(AccountSelectListener listener) {
        this.listener = listener;
    }
}
