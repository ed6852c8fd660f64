/*
 * Shows a copy of the check results as a modal dialog: one row per result, with the status icon
 * and "[group] message" both coloured by ViewStyler, inside a ScrollView. The title reports the
 * number of ERROR and PASS rows. Any exception thrown while building or showing is logged instead
 * of propagated.
 */
package pif.validation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradevan.base.util.LogTool;

import java.util.Iterator;
import java.util.List;

/**
 * Builds and shows the result dialog. It creates views, so it must run on the UI thread. items
 * must contain only CheckResult; the cast fails otherwise.
 */
public final class ValidationResultDialog implements Runnable {

    /**
     * IntegrationValidator passes a copy, so rows added afterwards do not change an open dialog.
     */
    public final List items;
    public final Activity activity;

    public ValidationResultDialog(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The first pass only counts; HINT rows fall into neither count.
            int errorCount = 0;
            int passCount = 0;

            // The list is iterated twice, once for the counts and once to build the rows.
            Iterator it = items.iterator();
            while (it.hasNext()) {
                IntegrationValidator.CheckResult item = (IntegrationValidator.CheckResult) it.next();
                if (item.status == IntegrationValidator.Level.ERROR) {
                    errorCount++;
                } else if (item.status == IntegrationValidator.Level.PASS) {
                    passCount++;
                }
            }

            // 构建内容
            ScrollView scrollView = new ScrollView(activity);
            LinearLayout container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            // For example, 20 dp at density 2.0 gives 40 px.
            int paddingH = ViewStyler.dpToPx(activity, 20);
            int paddingV = ViewStyler.dpToPx(activity, 12);
            // The bottom padding is 8 dp, smaller than the 12 dp top padding.
            container.setPadding(paddingH, paddingV, paddingH, ViewStyler.dpToPx(activity, 8));

            it = items.iterator();
            while (it.hasNext()) {
                IntegrationValidator.CheckResult item = (IntegrationValidator.CheckResult) it.next();

                // 每条结果一行：状态图标 + 消息
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(0, ViewStyler.dpToPx(activity, 4), 0, ViewStyler.dpToPx(activity, 4));

                // 状态图标 ✓ / ✗ / ℹ
                TextView tag = new TextView(activity);
                tag.setText(item.status.icon);
                tag.setTextSize(16);
                tag.setTypeface(Typeface.DEFAULT_BOLD);
                // Right padding only, to separate the icon from the message.
                tag.setPadding(0, 0, ViewStyler.dpToPx(activity, 8), 0);
                // The icon and message get the same colour from the row's status.
                ViewStyler.applyStatusColor(tag, item.status);

                // 消息文本
                TextView msg = new TextView(activity);
                msg.setText("[" + item.group + "] " + item.message);
                msg.setTextSize(13);
                msg.setLineSpacing(ViewStyler.dpToPx(activity, 2), 1.0f);
                ViewStyler.applyStatusColor(msg, item.status);

                row.addView(tag);
                // A zero width with weight 1 gives the message all space left after the icon, so
                // long text wraps instead of pushing the row wider.
                LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                row.addView(msg, msgParams);

                container.addView(row);
            }

            scrollView.addView(container);

            // 构建标题
            String title;
            // For example, 2 ERROR, 5 PASS and 1 HINT give a title with 2 and 5. With no errors
            // the all-passed form is used, even when the list is empty or holds only hints.
            if (errorCount > 0) {
                title = "DradeVan 接入校验 - " + errorCount + " 项异常，" + passCount + " 项通过";
            } else {
                title = "DradeVan 接入校验 - 全部通过（" + passCount + " 项）";
            }

            // Because cancelable is false, back and outside touches do nothing, and only the
            // button closes the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setView(scrollView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();

        } catch (Exception e) {
            LogTool.e("ValidationResultDialog show dialog error: " + e.getMessage());
        }
    }
}
