/*
 * Styling helpers for the validation dialog: one fixed text colour per Level, and dp-to-pixel
 * conversion rounded to the nearest pixel.
 */
package pif.validation;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class ViewStyler {

    public static void applyStatusColor(TextView tv, IntegrationValidator.Level status) {
        switch (status) {
            case PASS:
                tv.setTextColor(Color.parseColor("#2E7D32"));
                break;
            case ERROR:
                tv.setTextColor(Color.parseColor("#C62828"));
                break;
            case HINT:
                tv.setTextColor(Color.parseColor("#1565C0"));
                break;
        }
    }

    public static int dpToPx(Activity activity, float dp) {
        // Adding 0.5 before the int cast rounds half up: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5 px.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
