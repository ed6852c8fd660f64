/*
 * Describes one purchase request from the game. Public fields hold what is sent for the order,
 * while private fields with accessors track payment state on the client: H5 or coin mode, payment
 * type, query count, the SDK order number, coupon details and the pre-payment check result. Public
 * string fields start as empty strings, not null, and the currency unit defaults to CNY; coupon
 * stays null until setCoupon is called.
 */
package com.dradevan.base.bean;

import java.io.Serializable;

public class PayData implements Serializable {

    /**
     * Wraps a single cdkey; it is stored through setCoupon, apart from the couponCdkey string.
     */
    public static class Coupon implements Serializable{
        public String cdkey;
    }

    public String amount = ""; //       = "金额      //CNY：人民币",
    public String original_amount = ""; // 原始购买的金额      //CNY：人民币",
    public int role_level;// 角色等级
    public String goods_name = ""; //    = "游戏商品名称",
    public String goods_id = ""; //       = "道具id",
    public String order_num = ""; //      = "平台订单号",
    public String amount_unit = "CNY"; //    = "货币  CNY-人民币",
    public String ext = ""; //           = "厂商扩展参数(透传字段)"
    public String server_id = ""; //     = "服务器id"
    public String role_id = ""; //       = "用户id  SDK下单接口返回 - 相关接口用的client_user_id"
    public String notify_url = ""; //    回调地址地址，不传为配置中查找渠道地址
    /**
     * Holds the amount as a number beside the string amount fields; nothing here keeps the two in
     * step.
     */
    private double amountDouble; //便于接口返回的对象能统一  cp_s_amount;//s_金额（分）	int	拉起支付金额（分）


    private boolean isH5;//是否拉起h5支付
    private boolean isCoin;//是否用代币支付
    /**
     * Starts at 0 and only changes through setQueryNum, so callers keep the count between status
     * queries.
     */
    private int queryNum;//查询次数
    /**
     * An unset type reads as 0, the same value as WeChat.
     */
    private int payType;//支付类型 0微信，1支付宝，-1代币
    /**
     * Starts empty and is filled through setSdkOrderNum.
     */
    private String sdkOrderNum = "";//游戏下单时返回的订单号
    /**cdkey	cdkey*/
    private String couponCdkey= "";
    /**优惠券*/
    private Coupon coupon;
    /**-1 支付前调用检测接口失败，不能够进行支付操作*/
    private int payStatus;

    /**支付平台 corePayChannel ios 使用*/
    private String corePayChannel = "";

    public String getCorePayChannel() {
        return corePayChannel;
    }

    public void setCorePayChannel(String corePayChannel) {
        this.corePayChannel = corePayChannel;
    }

    /**
     * A value of -1 marks a failed pre-payment check, after which payment must not go ahead; any
     * other value does not carry that meaning.
     */
    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getCouponCdkey() {
        return couponCdkey;
    }

    public void setCouponCdkey(String couponCdkey) {
        this.couponCdkey = couponCdkey;
    }

    public String getSdkOrderNum() {
        return sdkOrderNum;
    }

    public void setSdkOrderNum(String sdkOrderNum) {
        this.sdkOrderNum = sdkOrderNum;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getQueryNum() {
        return queryNum;
    }

    public void setQueryNum(int queryNum) {
        this.queryNum = queryNum;
    }

    /**
     * Bean-style accessors for the isCoin field, so the property name is coin.
     */
    public boolean isCoin() {
        return isCoin;
    }

    public void setCoin(boolean coin) {
        isCoin = coin;
    }

    /**
     * Bean-style accessors for the isH5 field, so the property name is h5.
     */
    public boolean isH5() {
        return isH5;
    }

    public void setH5(boolean h5) {
        isH5 = h5;
    }

    public double getAmountDouble() {
        return amountDouble;
    }

    public void setAmountDouble(double amountDouble) {
        this.amountDouble = amountDouble;
    }
}
