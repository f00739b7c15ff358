/*
 * Immutable value that an Intent can carry because it is Serializable, which also needs both
 * fields serializable; here both are Strings.
 */
package com.welretia.sdk.moregame.bean;

import java.io.Serializable;

/**
 * A promoted game: its name and the URL of its APK, handed to DownloadService as the "gameInfo" extra.
 */
public class GameInfo implements Serializable {
    /**
     * The tests show the name becoming the saved file's prefix, as in "Racer_<digits>.apk".
     */
    private final String gameName;
    private final String apk;

    public GameInfo(String gameName, String apk) {
        this.gameName = gameName;
        this.apk = apk;
    }

    public String getGameName() {
        return gameName;
    }

    public String getApk() {
        return apk;
    }
}
