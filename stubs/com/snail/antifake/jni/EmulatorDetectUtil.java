// Stand-in for the emulator-detection library com.snail.antifake (EmulatorDetectUtil, native checks of the
// device for signs of an emulator): here the device is never taken for an emulator, so isEmulator answers false.
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        return false;
    }
}
