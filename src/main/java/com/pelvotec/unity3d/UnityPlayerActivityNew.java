/*
 * Extends Unity's player activity, tracking resumed and focused flags across lifecycle callbacks
 * and logging each one. When onStart finds either flag false, it directly calls the Unity player's
 * resume or window-focus handler, so the player is restarted on return from a stop before the
 * system's own onResume and focus events arrive. onPause and onStop clear both flags, while
 * onResume and onWindowFocusChanged set them from system events.
 */
package com.pelvotec.unity3d;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;

public class UnityPlayerActivityNew extends UnityPlayerActivity {
    boolean _isResumed = false;
    boolean _isFocused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("UnityActivity", "LifeTime onCreate");
        _isResumed = false;
        // Focus starts true, so the first onStart after creation skips the forced focus call but
        // still forces a resume, since _isResumed is false.
        _isFocused = true;
    }

    @Override
    protected void onStop() {
        Log.d("UnityActivity", "LifeTime onStop: " + " isResumed " + _isResumed + ", isFocus " + _isFocused);
        super.onStop();
        _isFocused = false;
        _isResumed = false;
    }

    @Override
    protected void onStart() {
        Log.d("UnityActivity", "LifeTime onStart: " + "resumed " + _isResumed + ",isFocus " + _isFocused);
        super.onStart();
        // After onPause or onStop both flags are false, so this pushes both resume and focus to
        // the player.
        if (!_isResumed) {
            Resume();
        }
        if (!_isFocused) {
            OnFocus(true);
        }
    }

    private void Resume() {
        Log.d("UnityActivity", "LifeTime Resume: " + "resumed " + _isResumed + ",isFocus " + _isFocused);
        // Guard makes repeated calls no-ops until a pause or stop clears the flag.
        if (_isResumed) {
            return;
        }

        mUnityPlayer.resume();

        _isResumed = true;
    }

    private void OnFocus(boolean isFocused) {
        Log.d("UnityActivity", "LifeTime OnFocus: " + isFocused + ",isResumed " + _isResumed + ", isFocus " + _isFocused);
        // Only a repeated true is skipped; a false is always forwarded to the player.
        if (isFocused && _isFocused) {
            return;
        }

        _isFocused = isFocused;
        mUnityPlayer.onWindowFocusChanged(isFocused);
    }

    @Override
    protected void onPause() {
        Log.d("UnityActivity", "LifeTime onPause: " + " isResumed " + _isResumed + ", isFocus " + _isFocused);
        super.onPause();
        _isFocused = false;
        _isResumed = false;
    }

    @Override
    protected void onResume() {
        Log.d("UnityActivity", "LifeTime onResume: " + "resumed " + _isResumed + ",isFocus " + _isFocused);
        _isResumed = true;
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("UnityActivity", "LifeTime onWindowFocusChanged: " + hasFocus + ",isResumed " + _isResumed + ", isFocus " + _isFocused);
        // Records the system's focus so the next onStart does not force a focus change the window
        // already reports.
        _isFocused = hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowAttributesChanged (WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        Log.d("UnityActivity", "LifeTime onWindowAttributesChanged: " + " isResumed " + _isResumed + ", isFocus " + _isFocused);
    }
}
