/*
 * Forwards each static call to the same-named method of a component class that is located by name
 * at run time, so no compile-time dependency on it is needed. ComponentInit resolves the class and
 * one instance into static fields. Each forwarding method then finds its target by name and exact
 * parameter types and invokes it on that instance. Reflection failures are printed and logged
 * rather than thrown.
 */
package com.dradevan.base.present;

import android.app.Activity;

import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection bridge to the optional class com.dradevan.wa.PowerWA, so this module builds and runs
 * without it. Every method here returns silently until ComponentInit has produced an instance.
 */
public class PowerWaPresent {
    /**
     * Set only by ComponentInit. The forwarding methods look up their targets on it, so it must be
     * non-null whenever the instance field below is.
     */
    public static Class<?> powerWechatClass;
    /**
     * Receiver for every reflective invoke. The forwarding methods test this field, not the class,
     * before doing anything.
     */
    public static Object powerWechatInstance;

    /**
     * Must run before any forwarding call can have an effect. Calling it again repeats the lookup.
     */
    public static void ComponentInit(){
        powerWechatClass = ComponentFactory.getInstance().getComponent("com.dradevan.wa.PowerWA");

        // When no component is found, getInstance is skipped, so the instance field stays as it
        // was (null on a first call) and later forwarding calls do nothing.
        if(Kits.Empty.check(powerWechatClass)){
            LogTool.e("未依赖微信支付宝模块");
            return;
        }

        getInstance();
    }

    /**
     * The instance is whatever ComponentFactory.getMethod returns for the resolved class, stored
     * as is.
     */
    private static void getInstance(){
        powerWechatInstance = ComponentFactory.getInstance().getMethod(powerWechatClass);
    }

    public static void registerWeChatAppId(Activity activity, String WxAppId){
        // Same guard as every other forwarding method: while there is no instance, the call
        // returns without logging anything.
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            // getDeclaredMethod finds only methods declared on the component class itself with
            // exactly these parameter types. The lookup is repeated on every call rather than
            // cached.
            Method method = powerWechatClass.getDeclaredMethod("registerWeChatAppId", Activity.class, String.class);
            method.invoke(powerWechatInstance, activity, WxAppId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
    public static void startWeChatAuthorize(){
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            Method method = powerWechatClass.getDeclaredMethod("startWeChatAuthorize");
            method.invoke(powerWechatInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void startLogin(Activity activity, String secret){
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            Method method = powerWechatClass.getDeclaredMethod("startLogin", Activity.class, String.class);
            method.invoke(powerWechatInstance, activity, secret);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void startMiniProgram(String appId, String path, int type){
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            // The int parameter is matched as primitive int.class, so a target declared with
            // Integer would not be found. invoke boxes the argument and unboxes it for the call.
            Method method = powerWechatClass.getDeclaredMethod("startMiniProgram", String.class, String.class, int.class);
            method.invoke(powerWechatInstance, appId, path, type);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void shareText(Activity activity, int loginType){
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            Method method = powerWechatClass.getDeclaredMethod("shareText", Activity.class, int.class);
            method.invoke(powerWechatInstance, activity, loginType);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
    public static void sharePicture(ShareInfoBean shareInfoBean){
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            Method method = powerWechatClass.getDeclaredMethod("sharePicture", ShareInfoBean.class);
            method.invoke(powerWechatInstance, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
    public static void shareUrl(ShareInfoBean shareInfoBean){
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            Method method = powerWechatClass.getDeclaredMethod("shareUrl", ShareInfoBean.class);
            method.invoke(powerWechatInstance, shareInfoBean);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
    public static void payInit(Activity activity, String orderId){
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            Method method = powerWechatClass.getDeclaredMethod("payInit", Activity.class, String.class);
            method.invoke(powerWechatInstance, activity, orderId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void recharge(PayResultBean.DataBean data, PayData payData){
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            Method method = powerWechatClass.getDeclaredMethod("recharge", PayResultBean.DataBean.class, PayData.class);
            method.invoke(powerWechatInstance, data, payData);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    public static void userCollection(String board){
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            Method method = powerWechatClass.getDeclaredMethod("userCollection", String.class);
            method.invoke(powerWechatInstance, board);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * Unlike recharge, this also passes the Activity first, and the lookup includes it, so the
     * component must declare the three-parameter form.
     */
    public static void aliRecharge(Activity context, PayResultBean.DataBean orderId, PayData data) {
        if(Kits.Empty.check(powerWechatInstance)) return;

        try {
            Method method = powerWechatClass.getDeclaredMethod("aliRecharge", Activity.class, PayResultBean.DataBean.class, PayData.class);
            method.invoke(powerWechatInstance, context, orderId, data);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }
}
