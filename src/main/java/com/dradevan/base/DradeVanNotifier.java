/*
 * Turns SDK outcomes into events on the PoweEventBus that PowerBase holds, one DradevanCode per
 * kind of outcome, for the game's receivers. Each method builds its payload (a bean, a primitive,
 * or strings passed through text) and posts it once, so a receiver gets arguments in the order
 * they are posted. No state is kept between calls, and any method may be called at any time.
 */
package com.dradevan.base;

import com.dradevan.base.bean.AuthBean;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayResultData;
import com.dradevan.base.callback.DradevanCode;

/**
 * 向游戏端发送事件。PoweEventBus 不把 null 参数交给任何接收方法，所以字符串 null 以 "" 发送
 */
public class DradeVanNotifier {

    /**
     * Maps only null to ""; any other string passes unchanged, so text(null) gives "" and
     * text("a") gives "a".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public static void notifyUserInfo(LoginResultBean.DataBean user, int from) {
        // A user means a login, posted with the whole bean; null means a logout, and then from is
        // posted in its place.
        if (user != null) {
            PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_LOGIN_SUCCESS, user);
        } else {
            PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_LOGOUT, from);
        }
    }

    public static void payResultListener(int status, String cpOrderId, String sdkOrderId, String payTypeName, String errMsg) {
        // The result bean always carries all four strings as non-null (empty when missing), while
        // status goes in as given.
        PayResultData data = new PayResultData();
        data.setPay_status(status);
        data.setCp_order_id(text(cpOrderId));
        data.setSdk_order_id(text(sdkOrderId));
        data.setPay_type(text(payTypeName));
        data.setErr_msg(text(errMsg));
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_PAY_CONFIRM, data);
    }

    public static void notifyShareIsApi(int code) {
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_SHARE_IS_API, code);
    }

    public static void notifyShareExtra(String extra) {
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_SHARE_EXTRA, text(extra));
    }

    public static void notifyOAId() {
        // Reads Constants.OAID at the moment of the call, so whatever value it holds then is sent,
        // with "" for null.
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_DEVICE_CODE, text(Constants.OAID));
    }

    public static void notifyAuth(int isAdult, int sex, int age, String birthDate) {
        AuthBean bean = new AuthBean();
        bean.is_adult = isAdult;
        bean.sex = sex;
        bean.age = age;
        bean.birth_date = text(birthDate);
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_AUTH, bean);
    }

    public static void notifyAwPrivacy(boolean agree) {
        // One method serves both answers and picks the code from agree; neither event carries an
        // argument.
        PowerBase.getPoweEventBus().post(agree ? DradevanCode.DRADEVAN_PRIVACY_AGREE : DradevanCode.DRADEVAN_PRIVACY_REJECT);
    }

    public static void notifyExitSuccess() {
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_EXIT_SUCCESS);
    }

    public static void notifyExitCancel() {
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_EXIT_CANCEL);
    }

    public static void notifyVersionUpdate(String json) {
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_VERSION_UPDATE, text(json));
    }

    public static void notifyWXBindSuccess(String weixinInfo) {
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_BIND_WX_SUCCESS, text(weixinInfo));
    }

    public static void notifyExeCmdSuccess(String cmd, String json) {
        // Two strings are posted, cmd first and then json; notifyExeCmdFailed below keeps the same
        // order with err.
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_EXE_CMD_SUCCESS, text(cmd), text(json));
    }

    public static void notifyExeCmdFailed(String cmd, String err) {
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_EXE_CMD_FAILED, text(cmd), text(err));
    }

    public static void notifyUnreadMsgStatus(boolean hasUnread) {
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_UNREAD_MSG_NOTIFY, hasUnread);
    }

    public static void notifyGameData(String value, String key) {
        // The value is posted before the key, so receivers must take them in that order.
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_GET_GAME_DATA, text(value), text(key));
    }

    public static void notifyGameSaveDataResult(int result, String key) {
        // The result is an int and needs no null guard; only the key goes through text.
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_SAVE_GAME_DATA, result, text(key));
    }

    public static void notifyGameIndent(int status) {
        PowerBase.getPoweEventBus().post(DradevanCode.DRADEVAN_GAME_INDENT, status);
    }
}
