/*
 * A demo run that asserts nothing and prints each stage to stdout. It boots the app and follows
 * the splash's intent to the game activity. It then drives WelreTiaGame through its Unity entry
 * points and calls every SuperADManager method once. Last, it downloads an APK from a local HTTP
 * server through DownloadService and prints the toast and the installer intent. The order matters,
 * because AdsTest shows that ad calls made before init show and send nothing, and the ad calls
 * need the game activity to exist first.
 */
package com.welretia;

import static com.welretia.apptuttigame.AdsTest.unity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welretia.apptuttigame.WelreTiaGame;
import com.welretia.sdk.moregame.bean.GameInfo;
import com.welretia.sdk.moregame.server.DownloadService;
import com.welretia.superad.SplashActivity;
import com.welretia.superad.SuperADManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: plays the Unity game's part. Robolectric brings the app up from its manifest,
 * the launcher leads into the game's activity, and the game calls the plug-in as Unity does.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        System.out.println("== splash started " + main.getComponent().getClassName() + ", finishing: " + splash.isFinishing());
        // The class is loaded by name, so the demo follows whichever main activity the splash
        // starts.
        Class<? extends Activity> mainClass = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the game activity through onCreate, so whatever it sets there is ready
        // before the plug-in calls below.
        Activity game = Robolectric.buildActivity(mainClass, main).setup().get();

        System.out.println("== WelreTiaGame");
        WelreTiaGame.init(game);
        WelreTiaGame.onResume(game);
        // unity reaches WelreTiaGame's private static methods by name and argument count. The
        // forms without an id use the first configured placement, and those with an id use that
        // placement.
        unity("showInteractionAdUnity", game);
        unity("showInteractionAdUnity", game, "900000001");
        // The rewards come back through UnitySendMessage to GameManager.OnRewardVideo as JSON.
        unity("showRewardVideoAdUnity", game, "GameManager", "OnRewardVideo");
        unity("showRewardVideoAdUnity", game, "900000002", "GameManager", "OnRewardVideo");
        WelreTiaGame.onPause(game);

        System.out.println("== SuperADManager");
        SuperADManager ads = SuperADManager.getInstance();
        ads.init(game);
        ads.login(game);
        ads.setListener(game, "ADListener");
        ads.loadVideo(game, 1);
        ads.video(game);
        ads.loadIns(game);
        ads.Ins(game);
        ads.videoCanShow();
        ads.disableShare();
        ads.disableADBbutton();
        ads.exit(game);

        System.out.println("== DownloadService");
        // The bytes are arbitrary; only their length and content travel into the saved file.
        byte[] apk = "a game's apk".getBytes();
        // Port 0 lets the system pick a free loopback port, which is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        // The extra key has to be "gameInfo", the key GameInfo is handed over under.
        Intent download = new Intent(game, DownloadService.class).putExtra("gameInfo", new GameInfo("Racer", url));
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The download posts its toast from another thread to the main looper. Each round sleeps
        // 25 ms and then idles that looper, for at most 200 rounds (about 5 s), and the loop stops
        // early once the success toast shows.
        for (int i = 0; i < 200 && !"下载完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        // The service starts the installer through the application, so the intent is queued on the
        // application's shadow, not the game activity's.
        Intent install = shadowOf(app).getNextStartedActivity();
        System.out.println("== installer: " + install.getAction() + " " + install.getDataString() + " " + install.getType());
    }
}
