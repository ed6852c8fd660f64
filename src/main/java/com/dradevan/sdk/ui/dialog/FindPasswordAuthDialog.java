/*
 * Builds a real-name form in a BaseDialog, wires its buttons, and uploads the entered name, ID
 * number, phone and image through HttpClient. Each showUI call first closes any dialog this
 * instance built, then creates a new one, pushes it on DialogManage's stack and sets the scene
 * from the title. Album access goes through a permission check and startActivityForResult. The
 * image to upload reaches the form as a Bitmap through an EventReceiver registered on the SDK
 * event bus, and both dismiss() and the dialog's dismiss listener release that receiver. submit()
 * checks the fields in a fixed order, and isSubmitting blocks repeat uploads while a request is
 * open.
 */
package com.dradevan.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.permissions.OnPermission;
import com.dradevan.base.util.permissions.XXPermissions;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.net.HttpClient;

import java.util.List;

/**
 * Dialog that collects name, ID number, phone and a picked photo, and uploads them with type 1
 * under the current scene (1, 2 or 3, taken from the title). One instance keeps its fields across
 * repeated shows, except the picked image, which dismiss() drops.
 */
public class FindPasswordAuthDialog {

    /**
     * The album opens directly only when every entry here is granted; otherwise the pick handler
     * requests the whole array at once.
     */
    private final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private RelativeLayout rlPreview;
    private RelativeLayout rlPick;
    private ImageView ivPreview;
    /**
     * name, idCard and phone are filled only by submit() from the inputs; name is trimmed, the
     * other two are kept as typed.
     */
    private String name;
    private String idCard;
    private String phone;
    /**
     * The image to upload: set by the bus receiver, cleared by the close button and by dismiss(),
     * and required to be non-null by submit().
     */
    private Bitmap previewBitmap;

    private EventReceiver eventReceiver;
    private BaseDialog findPasswordAuthDialog;
    /**
     * True from the start of a request until it fails or succeeds or the dialog is dismissed;
     * submit taps are ignored meanwhile.
     */
    private boolean isSubmitting;

    private EditText etName;
    private EditText etIdCard;
    private EditText etPhone;

    /**
     * showUI sets this true for every title, so submit() validates the phone whenever the form is
     * open; dismiss() sets it false.
     */
    private boolean isNeedPhone;
    /**
     * 1, 2 or 3 as matched from the title, sent with the upload and used to choose report names.
     * dismiss() does not reset it, so a title matching none of the three strings keeps the earlier
     * value (0 on a new instance), and then no submit or success event is reported.
     */
    private int scene;

    public void show(Activity activity, String title) {
        showUI(activity, title);
    }


    public void showUI(final Activity activity, String title) {
        // Closing the earlier dialog first unregisters its receiver and clears the picked image,
        // so each show starts without an image.
        dismiss();
        findPasswordAuthDialog = new BaseDialog.Builder(activity, "ps_find_password_auth_dialog", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> {
                    dismiss();
                    // Back closes this form and reopens the dialog that DialogManage holds as the
                    // previous one.
                    DialogManage.showPreviousDialog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_submit"), v -> {
                    // Returns before reporting, so a tap during an upload neither logs a submit
                    // event nor starts a second request.
                    if (isSubmitting) return;
                    switch (scene) {
                        case 1://找回账号
                            PowerReportPresent.reportToSdk(null, "app_cs_forgot_account_realname_submit");
                            break;
                        case 2://找回密码
                            PowerReportPresent.reportToSdk(null, "app_cs_forgot_password_realname_submit");
                            break;
                        case 3://修复手机号
                            PowerReportPresent.reportToSdk(null, "app_cs_repair_phone_realname_submit");
                            break;
                    }
                    submit();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_preview_id_card"), v -> ImagePreviewDialog.show(activity, "ps_auth_example_large"))
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> {
                    // Clearing both the view and previewBitmap makes submit() reject the form
                    // again until a new image arrives.
                    ivPreview.setImageBitmap(null);
                    previewBitmap = null;
                    rlPreview.setVisibility(View.GONE);
                    rlPick.setVisibility(View.VISIBLE);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_id_card_preview"), v -> ImagePreviewDialog.show(activity, previewBitmap))
                .addViewOnclick(ResourceUtil.getId(activity, "rl_pick_photo"), v -> {
                    boolean checkPermission = true;
                    for (String permission : permissions) {
                        int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            checkPermission = false;
                            break;
                        }
                    }
                    if (checkPermission) {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(pickIntent, Constants.REQUEST_PICK_PHOTO);
                        return;
                    }
                    // A refusal stored earlier by noPermission skips the system prompt and shows
                    // the tip dialog instead.
                    if (PowerCommonSave.isRejectPickPhoto()) {
                        PhotoPermissionTipDialog.show();
                        return;
                    }
                    XXPermissions.with(activity)
                            .permission(permissions)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    // The picker opens 500 ms after the grant callback, not inside
                                    // it.
                                    MainLooper.getInstance().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            PowerReportPresent.reportToSdk(null, "app_cs_album_agree");
                                            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            activity.startActivityForResult(pickIntent, Constants.REQUEST_PICK_PHOTO);
                                        }
                                    }, 500);
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    PowerReportPresent.reportToSdk(null, "app_cs_album_refuse");
                                    // Persists the refusal so the next tap goes straight to the
                                    // tip dialog.
                                    PowerCommonSave.setRejectPickPhoto();
                                    PhotoPermissionTipDialog.show();
                                }
                            });
                })
                .build();
        findPasswordAuthDialog.show();
        // Pushed after show(); this is the stack that showPreviousDialog reads when back is
        // pressed.
        DialogManage.addDialogToStack(findPasswordAuthDialog);
        // Views are looked up after show(), and the click lambdas read these fields only when
        // tapped, so they act on the current dialog's views.
        etName = findPasswordAuthDialog.findViewById(ResourceUtil.getId(activity, "et_name"));
        etIdCard = findPasswordAuthDialog.findViewById(ResourceUtil.getId(activity, "et_idcard"));
        etPhone = findPasswordAuthDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        ivPreview = findPasswordAuthDialog.findViewById(ResourceUtil.getId(activity, "iv_id_card_preview"));
        rlPreview = findPasswordAuthDialog.findViewById(ResourceUtil.getId(activity, "rl_id_card_preview"));
        rlPick = findPasswordAuthDialog.findViewById(ResourceUtil.getId(activity, "rl_pick_photo"));
        TextView tvTitle = findPasswordAuthDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        // An empty title leaves the layout's title text and the current scene unchanged.
        if (!Kits.Empty.check(title)) {
            tvTitle.setText(title);
            // Each match sets the scene and reports that the form was shown; for example, the
            // second title string gives scene 1.
            if (title.equals(ResourceUtil.getString("dradevan_find_ps_auth_title"))) {
                PowerReportPresent.reportToSdk(null, "app_cs_forgot_password_show_realname");
                scene = 2;//忘记密码
            } else if (title.equals(ResourceUtil.getString("dradevan_find_ps_auth_title2"))) {
                PowerReportPresent.reportToSdk(null, "app_cs_forgot_account_show_realname");
                scene = 1;//找回账号
            } else if (title.equals(ResourceUtil.getString("dradevan_find_ps_auth_title3"))) {
                PowerReportPresent.reportToSdk(null, "app_cs_repair_phone_show_realname");
                scene = 3;//修复手机号
            }
        }
        isNeedPhone = true;
        // Only the third title changes the phone hint; the phone is validated for every title.
        if (!Kits.Empty.check(title) && title.equals(ResourceUtil.getString("dradevan_find_ps_auth_title3"))) {
            etPhone.setHint(ResourceUtil.getString("dradevan_find_ps_auth_need_phone"));
        }
        if (eventReceiver != null) return;
        // Covers closes that do not go through dismiss(), so the receiver is released in that case
        // too.
        findPasswordAuthDialog.setOnDismissListener(dialog -> eventUnregister());
        eventReceiver = new EventReceiver() {
            // A Bitmap posted on the bus under this id becomes the image to upload, and the pick
            // area gives way to the preview.
            @Subscribe(706)
            public void onPickPhoto(Bitmap bitmap) {
                LogTool.d("收到图片通知");
                previewBitmap = bitmap;
                rlPick.setVisibility(View.GONE);
                rlPreview.setVisibility(View.VISIBLE);
                ivPreview.setImageBitmap(bitmap);
            }
        };
        PowerBase.poweEventBus.register(eventReceiver);
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Only the name is trimmed; the ID number and phone are validated exactly as typed.
        name = etName.getText().toString().trim();
        idCard = etIdCard.getText().toString();
        phone = etPhone.getText().toString();
        // Checks stop at the first failure, in this order: image, name present, name format, ID
        // number, phone.
        if (previewBitmap == null) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_idcard_image"));
            return;
        }
        // This check and the next show the same name prompt, so an empty name is reported before
        // the ID number is looked at.
        if (Kits.Empty.check(name) && Kits.Empty.check(idCard)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_name"));
            return;
        }
        if (Kits.Empty.check(name)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_name"));
            return;
        }

        // Bullet, ASCII dot and ideographic full stop all become the middle dot before the format
        // check; for example, "A.B" is checked and sent as "A·B".
        name = name.replace("•", "·");
        name = name.replace(".", "·");
        name = name.replace("。", "·");

        if (!Kits.checkName(name)) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_check_input_name"));
            return;
        }

        // No toast is shown here when the ID number or phone check fails.
        if (!Kits.checkIdCard(idCard, true)) return;
        if (isNeedPhone) {
            if (!Kits.checkPhone(phone)) return;
        }
        // Set only after every check passes, so a failed check leaves the button usable.
        isSubmitting = true;
        // Uploads the compressed image with type 1 and the current scene; both listener paths
        // clear isSubmitting.
        HttpClient.submitData(Kits.compressBitMap(previewBitmap), phone, 1, idCard, name, scene, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onFail(NetError e) {
                isSubmitting = false;
                super.onFail(e);
            }

            @Override
            public void onNext(BaseHttpResult httpResult) {
                super.onNext(httpResult);
                isSubmitting = false;
                // Sent: this form and the support-centre steps before it leave the back stack.
                DialogManage.removeDialogFromStack(SupportCenterDialog.class.getName());
                // Dismissing before the success dialog opens unregisters the receiver and clears
                // the image and flags.
                dismiss();
                switch (scene) {
                    case 1://找回账号
                        PowerReportPresent.reportToSdk(null, "app_cs_forgot_account_realname_success");
                        break;
                    case 2://找回密码
                        PowerReportPresent.reportToSdk(null, "app_cs_forgot_password_realname_success");
                        break;
                    case 3://修复手机号
                        PowerReportPresent.reportToSdk(null, "app_cs_repair_phone_realname_success");
                        break;
                }
                // Shown on PowerBase.mActivity, not on the activity passed to showUI.
                SupportSubmitSuccessDialog.show(PowerBase.mActivity);
            }
        });
    }


    /**
     * Does nothing when no dialog was ever built. Otherwise it unregisters the receiver, resets
     * both flags and drops the picked image before closing.
     */
    private void dismiss() {
        if (findPasswordAuthDialog != null) {
            eventUnregister();
            eventReceiver = null;
            isNeedPhone = false;
            isSubmitting = false;
            previewBitmap = null;
            findPasswordAuthDialog.dismiss();
        }
    }

    /**
     * Does nothing once the receiver is released, so dismiss() and the dismiss listener can both
     * call it.
     */
    private void eventUnregister() {
        if (eventReceiver != null) {
            PowerBase.unregisterSdkEventReceiver(eventReceiver);
            eventReceiver = null;
        }
    }
}
