/*
 * Robolectric tests of DownloadService against a local HTTP server. One path serves a fixed
 * 5000-byte APK and counts requests, and another answers 404. Each test starts the service with a
 * GameInfo intent and waits for the toast the download posts. It then checks the installer intent,
 * the saved file, the notification and the "ApkInfo" preferences entry "url", which marks a
 * download under way.
 */
package com.welretia.sdk.moregame.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.welretia.sdk.moregame.bean.GameInfo;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * serve fills it with i mod 256; index 300, for example, holds 44. A truncated or reordered
     * file therefore fails the byte comparison.
     */
    private final byte[] apk = new byte[5000];
    /**
     * Counts hits on /racer.apk only. The server's thread updates it while the test thread reads
     * it, hence the atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // FileProvider keeps its roots for the process, and each test here has a files dir of its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port on loopback only; url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/racer.apk", exchange -> {
            requests.incrementAndGet();
            // A length given up front makes the response carry a fixed Content-Length of 5000.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        server.createContext("/gone.apk", exchange -> {
            // -1 means no body, and close ends the exchange because no stream is written.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // stop(0) closes at once, without waiting for exchanges still running.
        server.stop(0);
    }

    private String url() {
        // The URL is built from the port at call time, so it is only valid after serve has started
        // the server.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/racer.apk";
    }

    private ServiceController<DownloadService> start(String url, int startId) {
        Intent intent = new Intent(app, DownloadService.class).putExtra("gameInfo", new GameInfo("Racer", url));
        // Each call builds a new service instance, so two starts in one test are two services that
        // share only the app's preferences.
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, startId);
    }

    /** Runs the main looper until the download thread's toast is shown. */
    private String awaitToast(String toast) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s. It returns the latest toast even without a
        // match, so the caller's assertEquals shows what came instead.
        for (int i = 0; i < 200 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void downloadsTheApkAndStartsTheInstaller() throws Exception {
        // shared storage is writable by other apps, so the APK stays in the app's own files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Even with shared storage mounted, the assertions below look for the file only in
        // getFilesDir.
        start(url(), 1);
        assertEquals("下载完成", awaitToast("下载完成"));

        // The service starts the installer through the application, so the application's shadow
        // queues the intent.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The authority is the app id followed by ".welretia.fileprovider", the provider the
        // installer reads the file through.
        assertEquals("com.bririvia.careatscar3.at.welretia.fileprovider", install.getData().getAuthority());
        // The file name is the game name, an underscore, digits and ".apk"; exactly one match
        // means no stray copies.
        File[] files = app.getFilesDir().listFiles((dir, name) -> name.matches("Racer_\\d+\\.apk"));
        assertEquals(1, files.length);
        // "files" is the provider's path name for getFilesDir, so the URI ends in files/ and the
        // file name.
        assertEquals("content://com.bririvia.careatscar3.at.welretia.fileprovider/files/" + files[0].getName(),
                install.getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(files[0].toPath()));
        // The stored URL is removed after success, so the same game can be asked for again.
        assertNull(app.getSharedPreferences("ApkInfo", 0).getString("url", null));
    }

    @Test
    public void aStartForAStoredUrlStartsNoSecondDownload() throws Exception {
        start(url(), 1);
        // The second service starts while the first has the URL stored, so it must open no
        // connection, and the server sees one request.
        start(url(), 2);
        assertEquals("下载完成", awaitToast("下载完成"));
        assertEquals(1, requests.get());
    }

    @Test
    public void aFailedConnectionShowsTheNetworkError() throws Exception {
        int closedPort;
        // The port is bound and then released, so nothing is very likely to listen on it and the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        start("http://127.0.0.1:" + closedPort + "/racer.apk", 1);
        assertEquals("下载失败，网络异常", awaitToast("下载失败，网络异常"));
        // A failure starts no installer.
        assertNull(shadowOf(app).getNextStartedActivity());
        // the game can be asked for again
        assertNull(app.getSharedPreferences("ApkInfo", 0).getString("url", null));
    }

    @Test
    public void anErrorStatusShowsTheNetworkErrorAndRemovesTheNotification() throws Exception {
        // /gone.apk answers 404, so the connection succeeds but the status is an error.
        start(url().replace("racer", "gone"), 1);
        assertEquals("下载失败，网络异常", awaitToast("下载失败，网络异常"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 200 × 25 ms for the notification list to empty, without idling the main
        // looper.
        for (int i = 0; i < 200 && !shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aStickyRestartWithoutAnIntentStopsTheService() {
        // Created with no start intent, as the system does when it restarts a sticky service and
        // hands it a null intent.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // With a null intent the service answers START_NOT_STICKY, so the system will not restart
        // it again, and it stops itself.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
