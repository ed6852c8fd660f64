// Stand-in for the zxing scanner library (com.yzq.zxinglibrary) CaptureActivity: it "scans" the text put in
// front of the camera (codeInFront, set by the start or a test) and returns it as the "codedContent" extra;
// with nothing in front of it the user backs out (RESULT_CANCELED, no data).
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    /** The text in front of the camera. */
    public static volatile String codeInFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = codeInFront;
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        }
        finish();
    }
}
