package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.privano.data.Persistence;
import com.privano.domain.User;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;

import server.Server;

public class SplashTest extends AppBase {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Asks for the four permissions, posts /loadApp, shows its notice, stores provinces and user groups, opens MainActivity.
    @Test
    public void startAsksPermissionsLoadsAppAndOpensMain() throws Exception {
        server.stop();
        Path data = tmp.newFile().toPath();
        Files.writeString(data, Files.readString(Path.of("stubs/server/data.txt")).replace("\nnotice|", "\nnotice|اطلاعیه آزمایشی"));
        server = Server.start(0, data);
        System.setProperty("dorfak.server", "http://127.0.0.1:" + server.port());
        shadowOf(app).denyPermissions(PERMISSIONS);
        SplashActivity splash = splash();
        assertEquals(app.getString(R.string.permission_message), dialogMessage());
        clickDialogButton(com.galdatro.R.id.btnDialogPositive);
        shadowOf(splash).getNextStartedActivity();
        assertEquals(4, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(app).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, PERMISSIONS,
                new int[]{0, 0, 0, 0});
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("اطلاعیه آزمایشی", toast());
        assertTrue(Persistence.getProvinces(app).contains("تهران"));
        assertEquals(3, User.getUserGroups(Persistence.getUserGroups(app)).size());
    }

    @Test
    public void deniedPermissionClosesSplash() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        SplashActivity splash = splash();
        clickDialogButton(com.galdatro.R.id.btnDialogPositive);
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, PERMISSIONS,
                new int[]{0, PackageManager.PERMISSION_DENIED, 0, 0});
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newVersionAsksAndClosesWithoutMain() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        SplashActivity splash = splash();
        waitFor(() -> !dialogMessage().isEmpty());
        clickDialogButton(com.galdatro.R.id.btnDialogThird);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void invalidTokenLogsOutAndGoesOn() {
        Persistence.setToken(app, "unknown");
        SplashActivity splash = splash();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("", Persistence.getToken(app));
        assertTrue(!toast().isEmpty());
    }

    @Test
    public void accessDeniedClosesWithoutMain() throws Exception {
        String answer = post("/user/loginApp", "mob=09120000000&password=1234&market=Galdatro");
        Persistence.setToken(app, new JSONObject(new JSONObject(answer).getString("d")).getString("t"));
        SplashActivity splash = splash();
        waitFor(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedRequestOffersRetry() {
        String address = System.getProperty("dorfak.server");
        System.setProperty("dorfak.server", "http://127.0.0.1:1");
        SplashActivity splash = splash();
        waitFor(() -> dialogMessage().equals(app.getString(R.string.errorConnection)));
        System.setProperty("dorfak.server", address);
        clickDialogButton(com.galdatro.R.id.btnDialogNegative);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }
}
