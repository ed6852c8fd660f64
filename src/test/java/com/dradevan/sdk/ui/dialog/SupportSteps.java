package com.dradevan.sdk.ui.dialog;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pelvotec.unity3d.Start;

import java.io.File;
import java.io.FileOutputStream;

/** Steps the support-centre and deletion tests share. */
class SupportSteps {

    /** Runs host commands, letting the program settle after each. */
    static void run(String... commands) throws Exception {
        for (String command : commands) {
            Start.command(command);
            Start.settle();
        }
    }

    /** The player has a photo in the device's gallery (the start's gallery picks the newest). */
    static void photoInGallery() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "idcard.png"))) {
            Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
