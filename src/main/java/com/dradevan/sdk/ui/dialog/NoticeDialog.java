/*
 * Shows a server-configured notice that the back key cannot close. The confirm action depends on
 * notice.type: type 1 kills the process and its task, and type 2 closes the dialog and requests
 * permissions again. For any other type, or a null notice, confirm does nothing and the dialog
 * stays open. The title and content come from the notice, with null or empty values shown as
 * blank.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.PowerPermissions;

public class NoticeDialog {

    private BaseDialog noticeDialog;

    private void dismiss() {
        if(noticeDialog!=null) noticeDialog.dismiss();
    }

    public void show(SdkConfigBean.DataBean.Notice notice) {
        // Closes any dialog this instance built earlier before replacing the reference.
        dismiss();
        Activity activity = PowerBase.mActivity;
        (noticeDialog = new BaseDialog.Builder(activity, "ps_dialog_notice", getClass().getName())
                .widthDp(300)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> {
                    if (notice!=null){
                        // Only types 1 and 2 dismiss the dialog. Other values fall through the
                        // switch unhandled.
                        switch (notice.type) {
                            case 1://取消游戏
                                dismiss();
                                Kits.killProcessAndTask();
                                break;
                            case 2://重新操作
                                dismiss();
                                PowerPermissions.getPermission(activity);
                                break;
                        }
                    }
                })
                .build())
                .show();
        // Back is consumed, so the confirm button is the only way out.
        noticeDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        TextView title = (TextView) noticeDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        TextView content = (TextView) noticeDialog.findViewById(ResourceUtil.getId(activity, "tv_content"));
        // With a null notice the layout's own texts stay visible.
        if (notice!=null){
            title.setText(Kits.Empty.check(notice.title)?"":notice.title);
            content.setText(Kits.Empty.check(notice.content)?"":notice.content);
        }
    }
}
