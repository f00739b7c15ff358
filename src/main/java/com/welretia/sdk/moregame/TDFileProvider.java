package com.welretia.sdk.moregame;

import android.support.v4.content.FileProvider;

/**
 * The support library's FileProvider under the project's name, declared in the manifest, which
 * hands a downloaded APK to the package installer.
 */
public class TDFileProvider extends FileProvider {
}
