/*
 * Serves a WebView's file inputs by launching an album picker, a video recorder, or a chooser that
 * also offers the camera, and returns the picked files to the page. init installs a
 * WebChromeClient that keeps the page's pending callback in a static field and starts an activity
 * for result under one of three request codes. The host activity must forward its results to
 * onActivityResult, which turns them into Uris. Two static callbacks are shared,
 * mUploadMessageArray and the single-Uri mUploadMessage, and each is answered with a value or null
 * and then cleared. imageName carries the camera file name from launch to result.
 */
package com.dradevan.sdk.ui.present;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.permissions.OnPermission;
import com.dradevan.base.util.permissions.XXPermissions;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.ui.dialog.PhotoPermissionTipDialog;

import java.io.File;
import java.util.List;

/**
 * All state is static, so only one upload can be pending at a time across every WebView this is
 * installed on.
 */
public class WebViewServicePresent {
    /**
     * Name of the camera output file under PATH; it is set when a camera intent is built and read
     * back when the result arrives.
     */
    private static String imageName;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells results apart by
     * them.
     */
    private static final int REQ_CAMERA = 1;
    private static final int REQ_CHOOSE = 2;

    /**
     * Pending page callbacks; a non-null value means the page is still waiting for an answer.
     */
    private static ValueCallback<Uri> mUploadMessage;
    private static ValueCallback<Uri[]> mUploadMessageArray;

    public static void init(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                        fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    selectImage();
                } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                        fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    XXPermissions.with(PowerBase.mActivity)
                            .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    recordVideo();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // A denial answers the pending callback with null.
                                    onReceiveValue();
                                }
                            });
                } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                        fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("*/*")) {
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    openFileInput();
                } else {
                    // Cancels any older pending callback, then answers this one, which was never
                    // stored, with null.
                    onReceiveValue();
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (acceptType.equals("image/*")) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    mUploadMessage = uploadMsg;
                    selectImage();
                } else {
                    onReceiveValue();
                    uploadMsg.onReceiveValue(null);
                }
            }
        });

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Mixed-content compatibility mode exists from API 21 and lets the page load some HTTP
        // content inside an HTTPS page.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Request code for video capture, kept distinct from REQ_CAMERA and REQ_CHOOSE.
     */
    private static final int VIDEO_REQUEST = 120;

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK, including a cancel, answers the pending callback with
        // null.
        if (resultCode != Activity.RESULT_OK) {
            onReceiveValue();
        } else {
            switch (requestCode) {
                case REQ_CAMERA:
                    // The camera wrote to PATH/imageName, so the file is read back by name;
                    // handleFile answers null if it is not there.
                    File file = new File(PATH, imageName);
                    handleFile(file);
                    break;
                case REQ_CHOOSE:

                    if (ContextUtil.isDestroy(PowerBase.mActivity)) {
                        return;
                    }
                    // A single pick comes back as the data string and several come back as
                    // ClipData; when both are present, the data string wins. Example: three
                    // selected images give a ClipData of three items and so a three-Uri array.
                    String dataString = intent == null ? null : intent.getDataString();
                    ClipData clipData = intent == null ? null : intent.getClipData();
                    Uri[] results = null;
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // The camera offered beside the file picker returns no data; its photo is the
                    // file it was given, PATH/imageName.
                    if (dataString == null && results == null && imageName != null) {
                        handleFile(new File(PATH, imageName));
                        break;
                    }
                    handleListFile(dataString != null ? new Uri[]{Uri.parse(dataString)} : results);
                    break;
                case VIDEO_REQUEST:
                    // If both callbacks are empty, nothing is waiting and the result is dropped.
                    if (mUploadMessage == null && mUploadMessageArray == null) {
                        return;
                    }
                    // The recorder's data Uri is passed as it is; a missing one reaches the page
                    // as null, or as an array holding null.
                    Uri result = intent == null ? null : intent.getData();
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(new Uri[]{result});
                        mUploadMessageArray = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                    break;
            }
        }
    }

    /**
     * Returns whether external storage is mounted. If it is not, shows a hint and cancels the
     * pending callback, so callers only have to stop.
     */
    private static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_no_storage_hint"));
            onReceiveValue();
            return false;
        }
        return true;

    }

    private static void selectImage() {
        if (ContextUtil.isDestroy(PowerBase.mActivity)) {
            return;
        }
        openAlbum();
    }

    /**
     * Folder for camera output, computed once when the class loads.
     */
    private final static String PATH = Environment.getExternalStorageDirectory() + "/DCIM";

    private static void openCamera() {
        if (hasSDCard()) {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageName = System.currentTimeMillis() + ".png";
            File fileDir = new File(PATH);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(PATH, imageName);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                if (ContextUtil.isDestroy(PowerBase.mActivity)) {
                    return;
                }
                PowerBase.mActivity.startActivityForResult(intent, REQ_CAMERA);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                XXPermissions.with(PowerBase.mActivity)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (ContextUtil.isDestroy(PowerBase.mActivity)) {
                                    return;
                                }
                                Uri uri = PowerBase.mActivity.getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                PowerBase.mActivity.startActivityForResult(intent, REQ_CAMERA);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                            }
                        });
            }
        }
    }


    private static void openFileInput() {
        // Sets imageName to the current time, with no extension, before launching, so that a
        // REQ_CHOOSE result without data can be traced back to the camera file.
        imageName = String.valueOf(System.currentTimeMillis());
        File file = new File(PATH, imageName);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // From Android 7 a file: Uri may not leave the app, so the camera writes through the
        // FileProvider there.
        Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(PowerBase.mActivity, PowerBase.mActivity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        // The chooser lists the file picker for any type, with the camera added as an extra
        // initial option; both answer under REQ_CHOOSE.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        Intent fileChooser = new Intent(Intent.ACTION_GET_CONTENT);
        fileChooser.setType("*/*");
        Intent chooserIntent = Intent.createChooser(fileChooser, ResourceUtil.getString("dradevan_select_operate"));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        if (ContextUtil.isDestroy(PowerBase.mActivity)) {
            return;
        }
        PowerBase.mActivity.startActivityForResult(chooserIntent, REQ_CHOOSE);
    }

    /**
     * Checks the read permission first. If it is missing and an earlier request was rejected,
     * shows the tip dialog and answers null instead of asking again. Otherwise it asks for write
     * permission and opens the picker, and a denial records the rejection so the next call takes
     * the dialog path.
     */
    private static void openAlbum() {
        if (hasSDCard()) {
            String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
            boolean hasPermission = true;
            for (String permission : permissions) {
                boolean result = ContextCompat.checkSelfPermission(PowerBase.mActivity, permission) == PackageManager.PERMISSION_GRANTED;
                if (!result) {
                    hasPermission = false;
                    break;
                }
            }
            if (!hasPermission && PowerCommonSave.isRejectPickPhoto()) {
                PhotoPermissionTipDialog.show();
                onReceiveValue();
            } else {
                XXPermissions.with(PowerBase.mActivity)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                Intent intent = new Intent();
                                // Several MIME types are passed in EXTRA_MIME_TYPES.
                                // EXTRA_ALLOW_MULTIPLE lets results come back as ClipData, which
                                // is handled under REQ_CHOOSE.
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                                intent.setAction(Intent.ACTION_PICK);
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                if (ContextUtil.isDestroy(PowerBase.mActivity)) {
                                    return;
                                }
                                PowerBase.mActivity.startActivityForResult(intent, REQ_CHOOSE);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                PowerCommonSave.setRejectPickPhoto();
                                onReceiveValue();
                            }
                        });
            }
        }
    }

    private static void recordVideo() {
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks for high quality, and the duration limit is in seconds, so recording
        // stops at 10 s.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //设置视频录制的最长时间
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        if (ContextUtil.isDestroy(PowerBase.mActivity)) {
            return;
        }
        PowerBase.mActivity.startActivityForResult(intent, VIDEO_REQUEST);
    }


    /**
     * Answers the pending callback with null and clears it; the field used depends on the SDK
     * level, the array from API 21 and the single Uri below that.
     */
    private static void onReceiveValue() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(null);
                mUploadMessageArray = null;
            }
        } else {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }


    /**
     * Delivers one existing file as a file Uri to the callback for this SDK level, while a missing
     * file or a directory cancels instead. If no callback is pending, nothing happens.
     */
    private static void handleFile(File file) {
        if (file.isFile()) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (mUploadMessageArray == null) return;
                Uri[] uris = new Uri[]{Uri.fromFile(file)};
                mUploadMessageArray.onReceiveValue(uris);
                mUploadMessageArray = null;
            } else {
                if (mUploadMessage == null) return;
                Uri uri = Uri.fromFile(file);
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        } else {
            onReceiveValue();
        }
    }

    /**
     * Passes the picked Uris on; below API 21 only the first is delivered, and an empty array
     * gives null. A null array cancels the pending callback.
     */
    private static void handleListFile(Uri[] uris) {
        if (uris != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (mUploadMessageArray == null) return;
                mUploadMessageArray.onReceiveValue(uris);
                mUploadMessageArray = null;
            } else {
                if (mUploadMessage == null) return;
                mUploadMessage.onReceiveValue(uris.length > 0 ? uris[0] : null);
                mUploadMessage = null;
            }
        } else {
            onReceiveValue();
        }
    }
}
