/*
 * Shows a dialog with a code field whose trimmed text is copied into code on every change. The
 * exchange button calls DradeVan.exchangeGameProp with that code and a fixed second argument, or
 * shows a toast when the code is empty. The back key closes the dialog. show() posts creation of a
 * fresh instance to the main looper.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dradevan.base.util.AWTextWatcher;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.DradeVan;

public class InputExchangeDialog {

    private BaseDialog dialog;
    /**
     * Null until the first edit, then the latest trimmed text. Input of only spaces becomes empty
     * and is rejected.
     */
    private String code;

    private void exeShow(Activity activity) {
        dismiss();
        dialog = new BaseDialog.Builder(activity, "aw_input_exchange", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_exchange"), v -> {
                    // Sending the request does not close the dialog.
                    if (Kits.Empty.check(code)) {
                        ToastUtil.toast("兑换码为空，兑换失败");
                        return;
                    }
                    DradeVan.getInstance().exchangeGameProp(code, "ceshitouchuan");
                })
                .build();
        dialog.show();

        dialog.setOnKeyListener((dialog, KeyCode, event) -> KeyCode == KeyEvent.KEYCODE_BACK);

        // Back closes the dialog. Only the back key is reported as consumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        EditText etCode = dialog.findViewById(ResourceUtil.getId(activity, "et_code"));
        etCode.addTextChangedListener(new AWTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed here so the empty check on tap treats input of only spaces as empty.
                code = s.toString().trim();
            }
        });
    }

    public static void show(Activity activity) {
        MainLooper.getInstance().post(() -> {
            new InputExchangeDialog().exeShow(activity);
        });
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
