/*
 * Starts the DradeVan SDK with the application object when the process starts.
 */
package com.pelvotec.unity3d;

import android.app.Application;

import com.dradevan.external.DradeVan;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DradeVan.getInstance().initApplication(this);
    }
}
