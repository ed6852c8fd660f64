/*
 * Keeps two separate records of SDK dialogs. The first is a list of live dialogs, matched by class
 * name, used to deduplicate, hide, reshow and close dialogs in groups. The second is a stack of
 * screens, so a back action can reopen the one beneath. Every method that changes or walks the
 * list, except the read-only isShowDialog(String) and getAllDialog, does its work inside a task
 * handed to MainLooper's post, so a caller reading the list right afterwards may not see the
 * change yet. hintAllDialog marks dialogs with isHint and hides them, and showAllDialog reshows
 * them; if addDialog is later called for a marked dialog, it clears the mark instead of adding a
 * second entry. The stack methods are not synchronized; dialogs such as FindAccountDialog push
 * themselves after showing and call showPreviousDialog on back.
 */
package com.dradevan.sdk.ui.dialog;

import com.dradevan.base.Constants;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.sdk.floatball.FloatBallHelper;

import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class DialogManage {
    /**
     * Live dialogs in the order added. It is a copy-on-write list, so each for-each loop below
     * walks a snapshot and can call remove on the list mid-loop without disturbing its own
     * iteration.
     */
    private static final CopyOnWriteArrayList<BaseDialog> dialogList = new CopyOnWriteArrayList<>();
    /**
     * Class names that closeLoginDialog treats as login-flow dialogs, filled once in the static
     * block and compared by exact equals against BaseDialog.className.
     */
    private static final CopyOnWriteArrayList<String> loginDialogList = new CopyOnWriteArrayList<>();
    private static final String FLOAT_BALL_DIALOG_CLASS_NAME = FloatBallHelper.class.getName();//浮球类的name

    static {
        loginDialogList.add(AccountFastLoginDialog.class.getName());
        loginDialogList.add(AccountLoginDialog.class.getName());
        loginDialogList.add(PhoneLoginDialog.class.getName());
        loginDialogList.add(AccountRegisterDialog.class.getName());
        loginDialogList.add(AgreementDialog.class.getName());
        loginDialogList.add(BindPhoneDialog.class.getName());
        loginDialogList.add(MainLoginDialog.class.getName());
    }

    /**
     * 添加弹窗
     *
     * @param baseDialog      弹窗
     * @param dialogClassName 弹窗class名
     */
    public static synchronized void addDialog(BaseDialog baseDialog, String dialogClassName) {
        // The synchronized lock only covers posting; the check-and-add itself runs later in the
        // posted task.
        MainLooper.getInstance().post(() -> {
            // A dialog marked by hintAllDialog is still in dialogList, so instead of adding it
            // twice the mark is cleared and the task stops.
            if (baseDialog.isHint) {
                LogTool.v("dialog.isHint：true");
                baseDialog.isHint = false;
                return;
            }
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    String className = dialog.className;
                    // Only the first entry with the same class name is replaced: it is flagged
                    // isRepeatDelete, removed and dismissed, and the loop breaks before the new
                    // dialog is appended. Example: list [A, B] plus a new B gives [A, B'] with the
                    // old B dismissed.
                    if (className.equals(dialogClassName)) {//去除重复
                        // For the float ball the existing entry stays, and the new dialog is not
                        // added at all.
                        if (dialogClassName.equals(FLOAT_BALL_DIALOG_CLASS_NAME))return;//不删除浮球
                        LogTool.v("关闭之前弹出重复的：" + className);
                        dialog.isRepeatDelete = true;
                        dialogList.remove(dialog);
                        dialog.dismiss();
                        break;
                    }
                }
            }
            LogTool.v("addDialog ：" + dialogClassName);
            dialogList.add(baseDialog);
        });
    }

    /**
     * 获取所有弹窗
     */
    public static synchronized CopyOnWriteArrayList<BaseDialog> getAllDialog() {
        // Returns the live list itself, so callers see later changes and can modify it directly.
        return dialogList;
    }

    /**
     * dismiss弹窗
     *
     * @param dialogClassName 弹窗class名
     */
    public static synchronized void dismissDialog(String dialogClassName) {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    // Unlike addDialog, every entry with a matching name is removed and dismissed,
                    // not just the first.
                    if (dialog.className.equals(dialogClassName)) {
                        dialogList.remove(dialog);
                        dialog.dismiss();
                        LogTool.v("aw_dialog", "dismissDialog ：" + dialog.className);
                    }
                }
            }
        });
    }
    /**
     * dismiss所有弹窗
     */
    public static synchronized void dismissAllDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    // Each dismiss runs in its own try, so one failing dialog does not stop the
                    // rest from being closed.
                    try {
                        LogTool.v("aw_dialog", "clearAllDialog:" + dialog.className);
                        dialogList.remove(dialog);
                        dialog.dismiss();
                    } catch (Exception e) {
                        LogTool.e("dismissAllDialog dismiss失败:" + dialog.className, e);
                    }
                }

            }
            //清除层级栈
            clearDialogStack();
        });
    }


    /**
     * 隐藏弹窗（不删除dialogList） Hint:可展现
     */
    public static synchronized void hintAllDialog() {
        // Nothing is hidden until Constants.IS_WINDOW_FOCUS_CHANGED is set; otherwise the call
        // only logs an error.
        if (!Constants.IS_WINDOW_FOCUS_CHANGED) {
            LogTool.e("没调用onWindowFocusChanged");
            return;
        }
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    // The two find-password dialogs stay visible. Every other entry is marked
                    // isHint and hidden, but it stays in dialogList so showAllDialog can bring it
                    // back.
                    if (!dialog.className.equals(FindPasswordAuthDialog.class.getName())
                            && !dialog.className.equals(FindPasswordPayDialog.class.getName())) {
                        LogTool.v("aw_dialog", "hintAllDialog:" + dialog.className);
                        dialog.isHint = true;
                        dialog.hide();
                    }
                }
            }
        });
    }

    /**
     *  Hint:可展现
     */
    public static synchronized void showAllDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    LogTool.v("aw_dialog", "showAllDialog:" + dialog.className);
                    // A dialog is reshown if hintAllDialog hid it, or if it is the float ball even
                    // when unmarked; isHint is not reset here.
                    if (dialog.isHint)
                        dialog.show();
                    else if(dialog.className.equals(FLOAT_BALL_DIALOG_CLASS_NAME))
                        dialog.show();
                }
            }
        });
    }

    /**
     * 是否存在该弹窗
     *
     * @param dialogClassName 弹窗class名
     *                        true：存在 false：不存在
     */
    public static synchronized boolean isShowDialog(String dialogClassName) {
        // Reads the list directly rather than through a posted task, so an add or remove still
        // waiting in the queue is not reflected yet.
        if (!Kits.Empty.check(dialogList)) {
            for (BaseDialog dialog : dialogList) {
                if (dialog.className.equals(dialogClassName)) return true;
            }
        }
        return false;
    }



    /**
     * Screen order for back navigation, kept apart from dialogList. It is public, and its methods
     * are not synchronized. Pushing and popping show or dismiss nothing, except that
     * showPreviousDialog reshows the new top.
     */
    public static final Stack<BaseDialog> dialogStack = new Stack<>();
    /**
     * 添加到弹窗栈  与上面的集合无关
     *
     * @param baseDialog DialogManage.dialogStack
     */
    public static void addDialogToStack(BaseDialog baseDialog) {
        dialogStack.push(baseDialog);
    }

    /**
     * 显示上一层dialog
     */
    public static void showPreviousDialog() {
        if (!dialogStack.isEmpty()) {
            // Popping does not dismiss the current dialog; the back buttons in FindAccountDialog
            // and FindAccountDeviceDialog dismiss it themselves before calling this.
            dialogStack.pop();//删除当前弹窗
            if (!dialogStack.isEmpty()) {
                BaseDialog previousDialog = dialogStack.peek();//获取上一个栈顶元素
                // The dialog below is shown only if it is not already showing.
                if (!previousDialog.isShowing())
                    previousDialog.show();
            }
        }
    }

    public static void clearDialogStack(){
        dialogStack.clear();
    }

    /**
     * 删除从某个界面到当前界面的弹窗（包括当前界面）
     * @param dialogClassName  返回dialog的class名
     */
    public static void removeDialogFromStack(String dialogClassName) {
        if (dialogStack.isEmpty()) return;
        // The search runs from the top down, so when a class name appears more than once, the copy
        // nearest the top is the target.
        int currentIndex = dialogStack.size() - 1;//当前栈顶索引

        //遍历当前界面到目标界面的所有容器  找到目标dialog的索引
        boolean isAdd = false;//标志位：是否存在该dialog
        int targetIndex = -1;
        for (int i = currentIndex; i >= 0; i--) {
            BaseDialog dialog = dialogStack.get(i);
            if (dialog.className.equals(dialogClassName)) {
                isAdd = true;
                targetIndex = i;
                break;
            }
        }
        if (isAdd) {
            // 清理从 targetIndex 到栈顶的所有 dialog
            while (dialogStack.size() > targetIndex) {
                dialogStack.pop();
            }
        }
    }
    /**
     * 关闭指定弹窗
     */
    public static synchronized void deleteDialog(String dialogClassName) {
        // Only removes matching entries from dialogList; unlike dismissDialog, it does not dismiss
        // the dialogs themselves.
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    if (dialog.className.equals(dialogClassName)) {
                        LogTool.v("aw_dialog", "deleteDialog:" + dialogClassName);
                        dialogList.remove(dialog);
                    }
                }
            }
        });
    }

    /**
     * 关闭登录相关弹窗
     */
    public static synchronized void closeLoginDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    // Each live dialog is compared with every name in loginDialogList, and any
                    // match is removed and dismissed.
                    for (String className : loginDialogList) {
                        if (className.equals(dialog.className)) {
                            LogTool.v("关闭登录dialog:" + className);
                            dialogList.remove(dialog);
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * 关闭充值相关弹窗
     */
    public static synchronized void closePayDialog(boolean isKeep) {//是否保留充值弹窗
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    String className = dialog.className;
                    // Because && binds tighter than ||, isKeep only guards PayDialog. With isKeep
                    // true a PayDialog stays, while H5PayDialog, QRDialog, CoinRechargeDialog and
                    // RechargePayDialog are closed either way.
                    if (!isKeep && className.equals(PayDialog.class.getName())//充值详情
                            || className.equals(H5PayDialog.class.getName())//h5充值
                            || className.equals(QRDialog.class.getName())//充值二维码
                            || className.equals(CoinRechargeDialog.class.getName())//币充值
                            || className.equals(RechargePayDialog.class.getName())//充值弹窗
                    ) {
                        LogTool.v("aw_dialog", "closePayDialog ：" + className);
                        dialogList.remove(dialog);
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 关闭h5充值弹窗
     */
    public static synchronized void closeH5PayDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    String className = dialog.className;
                    if ((className.equals(H5PayDialog.class.getName()))//h5充值
                    ) {
                        LogTool.v("aw_dialog", "closePayDialog ：" + className);
                        dialogList.remove(dialog);
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 关闭红包相关弹窗
     */
    public static synchronized void closeRedPacketDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    String className = dialog.className;
                    if ((className.equals(RedPacketWithdrawDialog.class.getName()) ||//红包弹窗
                            className.equals(WithDrawConfirmDialog.class.getName()))) {//确认提现弹窗
                        LogTool.v("aw_dialog", "closePayDialog ：" + className);
                        dialogList.remove(dialog);
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * 是否展示弹窗
     *
     * @return 是否展示
     */
    public static boolean isShowDialog() {
        // Unlike isShowDialog(String), this reads dialogStack, not dialogList. A stack holding
        // only MainLoginDialog counts as nothing shown. Example: [MainLoginDialog] gives false,
        // and [MainLoginDialog, FindAccountDialog] gives true.
        if (dialogStack.size() == 1 && dialogStack.peek().className.equals(MainLoginDialog.class.getName())) {
            return false;
        }
        return dialogStack.size() > 0;
    }

}
