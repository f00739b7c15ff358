/*
 * Downloads a game APK named in a GameInfo extra on a background thread, shows progress in a
 * notification, then opens the system package installer on the file. Each DownloadThread reports
 * through a Message to the main-thread handler, which shows a toast, clears the stored URL and
 * calls installApk on success. The ApkInfo preference key url blocks a second download of the same
 * URL until the first one ends. Each thread finishes by calling stopSelf with its own start id.
 */
package com.welretia.sdk.moregame.server;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.welretia.sdk.moregame.TDFileProvider;
import com.welretia.sdk.moregame.bean.GameInfo;
import com.welretia.sdk.moregame.utils.LogUtils;
import com.welretia.sdk.moregame.utils.ResUtils;
import com.welretia.sdk.moregame.utils.UtilTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    String apkDir;
    int gameId;

    @Override
    public void onCreate() {
        super.onCreate();
        initAPKDir();
    }

    /**
     * Below M with mounted external storage, the APK goes to the external storage root; otherwise
     * it goes to internal files. installApk branches on the same M boundary.
     */
    private void initAPKDir() {
        // from M the installer reads the APK through TDFileProvider, so it stays in this app's own files
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            apkDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            apkDir = getApplicationContext().getFilesDir().getAbsolutePath();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process is killed delivers a null intent, so this start id is
        // stopped and START_NOT_STICKY is returned.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        GameInfo gameInfo = (GameInfo) intent.getSerializableExtra("gameInfo");
        // A start whose URL equals the one stored under ApkInfo/url is ignored, so repeated taps
        // don't run parallel downloads of the same APK. The handler clears that key on success or
        // on failure.
        if (!gameInfo.getApk().equals(UtilTool.getPreferences(this, "ApkInfo", "url"))) {
            new DownloadThread(gameInfo, startId).start();
            Toast.makeText(getApplicationContext(), "正在下载", Toast.LENGTH_LONG).show();
            UtilTool.putPreferences(this, "ApkInfo", "url", gameInfo.getApk());
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Each accepted start gets one thread. Its startId is the notification id, so concurrent
     * downloads get separate notifications, and it is also the id passed to stopSelf.
     */
    private class DownloadThread extends Thread implements Runnable {
        private GameInfo gameInfo;
        private String apkPath;
        private int startId;
        private NotificationManager manager;

        private DownloadThread(GameInfo gameInfo, int startId) {
            this.gameInfo = gameInfo;
            this.startId = startId;
            // The millisecond timestamp keeps file names distinct across repeat downloads, e.g. a
            // game named Foo gives apkDir/Foo_123456789.apk.
            this.apkPath = apkDir + "/" + gameInfo.getGameName() + "_" + System.currentTimeMillis() + ".apk";
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            LogUtils.d(TAG, "udid: " + startId);
        }

        @Override
        public void run() {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadService.this);
            builder.setContentTitle(gameInfo.getGameName())
                    .setContentText("正在下载")
                    .setSmallIcon(ResUtils.getDrawable(getApplicationContext(), "app_icon"));
            manager.notify(startId, builder.build());

            LogUtils.d(TAG, Thread.currentThread().getName());
            File file = new File(apkPath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                URL url = new URL(gameInfo.getApk());
                LogUtils.d(TAG, "url: " + gameInfo.getApk());
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                int downloadedLength = 0;
                byte[] data = new byte[1024 * 2];
                long contentLength = httpURLConnection.getContentLength();
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    LogUtils.d(TAG, "apk size: " + contentLength);
                    inputStream = httpURLConnection.getInputStream();
                    outputStream = new FileOutputStream(file);
                    int len;
                    while ((len = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, len);
                        downloadedLength += len;
                        // Float division keeps the fraction before scaling, e.g. 1024 of 4096
                        // bytes gives 0.25 * 100 = 25. A fresh notification is posted after every
                        // 2 KB chunk.
                        int progress = (int) ((float) downloadedLength / contentLength * 100);
                        builder.setProgress(100, progress, false);
                        builder.setContentText("下载" + progress + "%");
                        manager.notify(startId, builder.build());
                    }
                    builder.setContentTitle("开始安装")
                            .setContentText("安装中...")
                            .setAutoCancel(true);
                    manager.notify(startId, builder.build());
                    // what = 1 with the path as obj means install; the handler treats every other
                    // what, such as the 0 sent on errors, as failure.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = apkPath;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, e + "");
                handler.sendEmptyMessage(0);
                e.printStackTrace();
            } finally {
                // Runs for every outcome, so the install-stage notification posted just above is
                // also cancelled.
                manager.cancel(startId);
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            LogUtils.d(TAG, "stopSelf: " + startId);
            // stopSelf(startId) stops the service only when this is the most recent start, so a
            // download begun later keeps it running.
            stopSelf(startId);
        }
    }

    /**
     * Built during service construction on the main thread, so the no-argument Handler is bound to
     * the main looper and toasts and startActivity run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();
                UtilTool.clearPreferences(DownloadService.this, "ApkInfo");
                installApk((String) msg.obj);
            } else {
                Toast.makeText(getApplicationContext(), "下载失败，网络异常", Toast.LENGTH_LONG).show();
                UtilTool.clearPreferences(DownloadService.this, "ApkInfo");
            }
        }
    };

    /**
     * Opens the package installer on the file; FLAG_ACTIVITY_NEW_TASK is required because the
     * activity is started from a Service context.
     */
    private void installApk(String apkPath) {
        Intent i_install = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setFlags replaces all flags, so NEW_TASK must be added afterwards with addFlags.
            i_install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i_install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Package name plus a fixed suffix; this must equal the authority TDFileProvider is
            // registered under.
            String authority = getPackageName() + ".welretia.fileprovider";
            LogUtils.d(TAG, authority);
            LogUtils.d(TAG, apkPath);
            Uri uri = TDFileProvider.getUriForFile(getApplicationContext(), authority, apkFile);
            i_install.setAction(Intent.ACTION_VIEW);
            i_install.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            i_install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            i_install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(i_install);
    }
}
