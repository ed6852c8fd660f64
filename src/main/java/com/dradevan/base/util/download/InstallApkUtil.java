package com.dradevan.base.util.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.io.File;

/**
 * Installs a downloaded update APK. From Android O the app first needs the "install unknown apps"
 * permission: its settings page is opened for result CODE_APPLY_INSTALL_UNKNOWN_APP and the
 * activity result (DradeVanImpl.onActivityResult) installs APK_FILE_PATH.
 */
public class InstallApkUtil {

    public static final int CODE_APPLY_INSTALL_UNKNOWN_APP = 802;

    /**
     * The APK waiting for the install permission.
     */
    public static volatile String APK_FILE_PATH = "";

    /**
     * True when the file is a whole APK the package manager can read.
     */
    public static boolean apkIsIntact(Context context, String path) {
        if (Kits.Empty.check(path) || !new File(path).isFile()) return false;
        try {
            return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
        } catch (Exception e) {
            LogTool.e(e);
            return false;
        }
    }

    public static void checkPermission(Activity activity, String apkPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            APK_FILE_PATH = apkPath;
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, CODE_APPLY_INSTALL_UNKNOWN_APP);
            return;
        }
        installApk(activity, new File(apkPath));
    }

    public static void installApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
