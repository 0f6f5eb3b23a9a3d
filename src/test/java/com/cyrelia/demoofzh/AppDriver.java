package com.cyrelia.demoofzh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.floatwindow.FloatDialogBase;

import com.appsflyer.AppsFlyerLib;
import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.gamesdk.out.SplashUI;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Plays Android's part for the app under Robolectric: launches the manifest's launcher activity, starts each activity
 * the app starts, hands results and finishes back, and lets the game's side and the user's fingers act. Everything
 * the app shows (messages to the game, toasts, dialog texts, the screen on top) goes to the given stream and to
 * {@link #output}. The README's start command and the job tests both run the app through it.
 */
public class AppDriver {

    /** An activity started for a result that no activity of the app handles (sign-in, share, store, ...). */
    public static class External {
        public final Activity requester;
        public final ShadowActivity.IntentForResult started;

        External(Activity requester, ShadowActivity.IntentForResult started) {
            this.requester = requester;
            this.started = started;
        }
    }

    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final long STEP_MS = 20;
    private static final long QUIET_MS = 200;
    private static final long MAX_SETTLE_MS = 10000;

    public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    public final List<Intent> startedIntents = new ArrayList<Intent>();
    public final List<External> externals = new ArrayList<External>();
    public final List<String> output = new ArrayList<String>();
    private final List<ShadowActivity.IntentForResult> startRequests = new ArrayList<ShadowActivity.IntentForResult>();
    private final PrintStream out;
    private int toastsSeen;
    private int dialogsSeen;
    private int gameMessagesSeen;
    private String screen = "";
    private long lastTapAt;
    /** True once the app called System.exit under a security manager that refused it. */
    public boolean exited;

    public AppDriver(PrintStream out) {
        this.out = out;
    }

    /** Launches the manifest's launcher activity and settles. */
    public AppDriver launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SplashUI.class));
    }

    public AppDriver launch(Intent intent) {
        open(intent);
        settle();
        return this;
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public MainActivity main() {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() instanceof MainActivity) {
                return (MainActivity) controller.get();
            }
        }
        return null;
    }

    /** The class names of the top activity and of its visible fragments, e.g. "ProxyAct/LoginTypeChooser". */
    public String screen() {
        Activity top = top();
        if (top == null) {
            return "none";
        }
        StringBuilder name = new StringBuilder(top.getClass().getSimpleName());
        if (top instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    name.append('/').append(fragment.getClass().getSimpleName());
                }
            }
        }
        return name.toString();
    }

    /** Starts the SDK screen of this type with these extras from the activity on top, as the SDK's starters do. */
    public void open(int fgmtType, Intent extras) {
        FgmtFactory.startWithIntent(top(), fgmtType, extras);
        settle();
    }

    /** Delivers a message from the game to the app, as the game's sendToNative does, and settles. */
    public void game(String json) {
        EgretNativeAndroid engine = EgretNativeAndroid.getLastInstance();
        if (engine == null || !engine.deliverToNative("sendToNative", json)) {
            print("game not started: " + json);
        }
        settle();
    }

    /** The messages the app sent to the game (sendToJS), oldest first. */
    public List<String> toGame() {
        EgretNativeAndroid engine = EgretNativeAndroid.getLastInstance();
        return engine == null ? new ArrayList<String>() : engine.getMessagesToGame("sendToJS");
    }

    /** The last message sent to the game whose text contains the given piece, or null. */
    public String lastToGame(String piece) {
        List<String> messages = toGame();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).contains(piece)) {
                return messages.get(i);
            }
        }
        return null;
    }

    /** Taps the view with this id name or, where no view has that id, the shown view with this text. */
    public void tap(String idName) {
        View view = find(idName);
        if (view == null) {
            view = firstShown(shown -> shown instanceof TextView && idName.equals(((TextView) shown).getText().toString()));
            // A finger on a label taps the clickable item around it (a list row picks the row, below).
            View up = view;
            while (up != null && !up.isClickable() && up.getParent() instanceof View && !(up.getParent() instanceof AdapterView)) {
                up = (View) up.getParent();
            }
            if (up != null && up.isClickable()) {
                view = up;
            }
        }
        paceTap();
        AdapterView<?> list = view == null ? null : listOf(view);
        if (view == null) {
            print("no view " + idName);
        } else if (!view.isEnabled() || !view.isClickable() && list == null) {
            // A finger's tap does nothing on a disabled view or on one that takes no taps.
            print("nothing happened: " + idName + " is " + (view.isEnabled() ? "not clickable" : "disabled"));
        } else if (!view.hasOnClickListeners() && list != null) {
            View row = view;
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    /** Taps come no faster than a finger's: the app drops a tap within 500 ms of the last (real time). */
    private void paceTap() {
        pause(lastTapAt + 550 - System.currentTimeMillis());
        lastTapAt = System.currentTimeMillis();
    }

    /** Taps the view with this id name and closes its screen at once, before the app runs the answer of the tap's request. */
    public void tapAndLeave(String idName) {
        paceTap();
        find(idName).performClick();
        close(stack.size() - 1);
        settle();
    }

    /**
     * Makes an app of this package present on the device as the app's checks see one: installed, with a launcher
     * activity that also takes shared text and images (ACTION_SEND).
     */
    public void install(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("*/*");
        packages.addIntentFilterForActivity(main, send);
    }

    /**
     * Follows a link in the web page on top as a tapped link does: the page's WebViewClient is asked, and unless it
     * takes the link the page starts loading it; the loaded page then enters the history.
     */
    public void follow(String url) {
        WebView web = (WebView) firstShown(shown -> shown instanceof WebView);
        if (web == null) {
            print("no web page");
            return;
        }
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        if (!client.shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
            client.onPageStarted(web, url, null);
        }
        // Only a page loaded here enters the history: a link opened in another app leaves it as it was.
        if (url.equals(shadow.getLastLoadedUrl())) {
            shadow.pushEntryToHistory(url);
        }
        settle();
    }

    /** Delivers a deep link to the app as a tapped invite link does, through AppsFlyer's deep link listener. */
    public void deepLink(String url) {
        AppsFlyerLib.getInstance().deliverDeepLink(Uri.parse(url));
        settle();
    }

    /** The list whose row holds this view, or null: a tap on a row's plain view picks the row. */
    private static AdapterView<?> listOf(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof AdapterView) {
                return (AdapterView<?>) parent;
            }
        }
        return null;
    }

    /** Adds the content of the popup window on show (a dropdown), searched before the screen. */
    private void addPopup(List<View> roots) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
    }

    public void type(String idName, String text) {
        View view = find(idName);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else {
            print("no text field " + idName);
        }
        settle();
    }

    public void back() {
        Dialog dialog = showingDialog();
        if (dialog != null && ownerOf(dialog) != null && ownerOf(dialog) != top()) {
            // A dialog of an activity below the top one (e.g. the float button over the game) gets no keys.
            dialog = null;
        }
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Answers the last outside activity started for a result (a sign-in screen, a share app) and settles. */
    public void answer(int resultCode, Intent data) {
        External external = externals.get(externals.size() - 1);
        shadowOf(external.requester).receiveResult(external.started.intent, resultCode, data);
        settle();
    }

    /**
     * Answers the last outside activity, a permission request, as the system's permission screen does: grants or
     * denies every permission it asked for.
     */
    public void answerPermissions(boolean grant) {
        String[] names = externals.get(externals.size() - 1).started.intent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app()).grantPermissions(names);
        }
        answer(Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
    }

    /** Looks a view up by its id name: in the showing dialog, then in windows added by the app, then on the screen. */
    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) {
            return null;
        }
        View shown = firstShown(view -> view.getId() == id);
        if (shown != null) {
            return shown;
        }
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The windows a finger reaches, topmost first: a shown popup, the showing dialog, the screen on top. */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        addPopup(roots);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The first view in the windows a finger reaches, through visible views only, that passes the test. */
    private View firstShown(Predicate<View> test) {
        for (View root : roots()) {
            View view = firstShown(root, test);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The first view under this one, reached through visible views only, that passes the test (list rows may share ids). */
    private static View firstShown(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstShown(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activity a dialog was made with, or null. */
    private static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The last shown dialog that still shows and can take focus (not the floating button or its close bar). */
    public Dialog showingDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()
                    && (dialogs.get(i).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The floating button the SDK shows after login, or null. */
    public View floatButton() {
        FloatDialogBase dialog = KWSdk.getInstance().dialog;
        return dialog == null || !dialog.isShowing() ? null : dialog.floatView;
    }

    /** Presses a view, moves it by (dx, dy) and lifts it, as a finger would, settling after each step. */
    public void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float step = Math.min(i, 2) / 2f;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], x + dx * step, y + dy * step, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            settle();
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(Math.max(0, ms));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Moves the app's clock on by the given time, running what falls due, then settles. */
    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /**
     * Runs the main looper, keeping its clock in step with real time, while background work answers; starts and
     * finishes activities as Android would and reports what the app shows, until nothing has changed for a while.
     */
    public void settle() {
        long end = System.currentTimeMillis() + MAX_SETTLE_MS;
        long quietSince = System.currentTimeMillis();
        // Quiet for QUIET_MS both of real time and of the app's clock, so that a slow machine still runs what the
        // app posted with a short delay.
        long quietSteps = 0;
        while (System.currentTimeMillis() < end
                && (System.currentTimeMillis() - quietSince < QUIET_MS || quietSteps * STEP_MS < QUIET_MS)) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                quietSteps++;
                if (step() || requestInFlight()) {
                    quietSince = System.currentTimeMillis();
                    quietSteps = 0;
                }
            } catch (SecurityException exit) {
                // A test's security manager refuses System.exit: the app asked to end the process.
                exited = true;
                print("exit");
                return;
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** True while a thread runs an HTTP request of the app's xUtils stand-in (its answer is yet to come). */
    private static boolean requestInFlight() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("org.xutils.http.HttpManager$HttpTask")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean step() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            shadowOf(app()).getNextStartedActivity();
            changed = true;
            startedIntents.add(started.intent);
            if (started.intent.getComponent() != null
                    && app().getPackageName().equals(started.intent.getComponent().getPackageName())) {
                startRequests.add(started);
                open(started.intent);
            } else {
                print("outside app: " + started.intent);
                externals.add(new External(top(), started));
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                close(i);
                changed = true;
            }
        }
        return report() || changed;
    }

    private void open(Intent intent) {
        Activity below = top();
        if (below != null) {
            stack.get(stack.size() - 1).pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            print("no activity " + intent.getComponent());
        }
    }

    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Activity finished = controller.get();
        controller.pause().stop().destroy();
        Activity parent = index > 0 ? stack.get(index - 1).get() : null;
        ShadowActivity.IntentForResult request = requestOf(finished);
        if (parent != null && request != null && request.requestCode >= 0) {
            shadowOf(parent).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        if (index == stack.size() && parent != null) {
            stack.get(index - 1).resume();
        }
    }

    private ShadowActivity.IntentForResult requestOf(Activity activity) {
        for (ShadowActivity.IntentForResult request : startRequests) {
            if (request.intent.filterEquals(activity.getIntent())) {
                startRequests.remove(request);
                return request;
            }
        }
        return null;
    }

    private boolean report() {
        boolean changed = false;
        List<String> messages = toGame();
        for (; gameMessagesSeen < messages.size(); gameMessagesSeen++) {
            print("sendToJS: " + messages.get(gameMessagesSeen));
            changed = true;
        }
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(shadowOf(toast), "text");
            print("toast: " + (text != null ? text : toast.getView() != null ? texts(toast.getView()) : ""));
            changed = true;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            String text = texts(dialog.getWindow().getDecorView());
            print("dialog: " + (text.isEmpty() ? dialog.getClass().getSimpleName() : text));
            changed = true;
        }
        String now = screen();
        if (!now.equals(screen)) {
            screen = now;
            print("screen: " + now);
            changed = true;
        }
        return changed;
    }

    /** The texts of the shown TextViews under a view, joined with " | ". */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            all.append(all.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    public void print(String line) {
        output.add(line);
        if (out != null) {
            out.println(line);
            out.flush();
        }
    }
}
