package com.privano;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.privano.adapter.NavDrawerListAdapter;
import com.privano.data.Persistence;
import com.privano.domain.Action;
import com.privano.fragment.LoginFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

/**
 * Shared set-up: the backend's stand-in on a free port, the dorfak.server setting pointing at it,
 * the splash's permissions granted, and helpers that drive the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppBase {

    protected Server server;
    protected final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        server.out = new PrintStream(serverOutput, true, StandardCharsets.UTF_8);
        System.setProperty("dorfak.server", "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the launcher and lets its animation end, which asks for the permissions and posts
     * /loadApp.
     */
    public static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /**
     * Starts the app as its user does and returns the main screen once its feed is there.
     */
    public static MainActivity launch() {
        SplashActivity splash = splash();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        waitFor(() -> text(main.findViewById(R.id.container)).contains("تومان"));
        return main;
    }

    /**
     * Every text that the views under root show, one a line.
     */
    public static String text(View root) {
        StringBuilder builder = new StringBuilder();
        collect(root, builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            builder.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), builder);
    }

    /**
     * The message of the newest dialog that is showing, or "" when none is.
     */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(com.galdatro.R.id.tvDialogMessage) == null)
            return "";
        return ((TextView) dialog.findViewById(com.galdatro.R.id.tvDialogMessage)).getText().toString();
    }

    /**
     * The text of the newest toast (showMessage and showErrorMessage), or "" when none was shown.
     */
    public static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }

    /**
     * Calls ok.finish() on the page's JavaScript bridge, as the page's script does.
     */
    public static void callFinish(WebView page) throws Exception {
        Object ok = shadowOf(page).getJavascriptInterface("ok");
        Method finish = ok.getClass().getMethod("finish");
        finish.setAccessible(true);
        finish.invoke(ok);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a w x h PNG as dir/img.png and returns it.
     */
    public static File png(File dir, int w, int h) throws Exception {
        File file = new File(dir, "img.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return (T) fragment;
        return null;
    }

    /**
     * Logs in through the app's login dialog and waits for the server's answer.
     */
    public static void login(MainActivity main, String mob, String password) {
        main.loadAction(Action.Login, null);
        View view = fragment(main, LoginFragment.class).getView();
        ((EditText) view.findViewById(R.id.etMob)).setText(mob);
        ((EditText) view.findViewById(R.id.etPass)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        view.findViewById(R.id.btnlogin).performClick();
        waitFor(() -> Persistence.isLogin(main) || ShadowToast.shownToastCount() > toasts);
    }

    public static List<String> drawerTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        ListView list = main.findViewById(R.id.lvDrawer);
        for (NavDrawerListAdapter.NavDrawerItem item : ((NavDrawerListAdapter) list.getAdapter()).navDrawerItems)
            titles.add(item.getTitle());
        return titles;
    }

    /**
     * Clicks the drawer's row that shows the given string.
     */
    public static void clickDrawer(MainActivity main, int title) {
        ListView list = main.findViewById(R.id.lvDrawer);
        int position = drawerTitles(main).indexOf(main.getString(title));
        list.getAdapter().getView(position, null, list).findViewById(R.id.txtTitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Posts form fields to the stand-in as the app does, and returns the answer's body.
     */
    public String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
