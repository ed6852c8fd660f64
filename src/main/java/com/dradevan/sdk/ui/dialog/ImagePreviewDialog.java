/*
 * Shows one image in a 340 by 340 dp dialog. It closes on an outside touch or on a tap on its root
 * layout. The image comes from a URL, from a drawable resource name passed in the url string, or
 * from a Bitmap. Each static show creates a new instance.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;

public class ImagePreviewDialog {

    private BaseDialog imagePreviewDialog;
    private ImageView ivPreview;

    private void dismiss() {
        if (null != imagePreviewDialog) {
            imagePreviewDialog.dismiss();
        }
    }

    public static void show(Activity activity, String url) {
        new ImagePreviewDialog().showUI(activity, url, null);
    }

    public static void show(Activity activity, Bitmap bitmap) {
        new ImagePreviewDialog().showUI(activity, null, bitmap);
    }

    public void showUI(Activity activity, String url, Bitmap bitmap) {
        dismiss();
        imagePreviewDialog = new BaseDialog.Builder(activity, "ps_image_preview_dialog", this.getClass().getName())
                .widthDp(340)
                .heightDp(340)
                .cancelTouchOut(true)
                .build();
        imagePreviewDialog.show();
        FrameLayout flRoot = imagePreviewDialog.findViewById(ResourceUtil.getId(activity, "fl_root"));
        if (null != flRoot) {
            flRoot.setOnClickListener(v -> dismiss());
        }
        ivPreview = imagePreviewDialog.findViewById(ResourceUtil.getId(activity, "iv_preview"));
        if (null != ivPreview) {
            if (!Kits.Empty.check(url)) {
                // Any string containing http is loaded with Glide. Any other string is looked up
                // as a drawable resource name through ResourceUtil.getDrawableId.
                if (url.contains("http")) {
                    Glide.with(activity).load(url).into(ivPreview);
                } else {
                    ivPreview.setImageDrawable(activity.getDrawable(ResourceUtil.getDrawableId(activity, url)));
                }
            }
            // If both a string and a bitmap are given, the bitmap is set afterwards and replaces
            // the earlier image.
            if (null != bitmap) {
                ivPreview.setImageBitmap(bitmap);
            }
        }
    }
}
