/*
 * Integer message codes that the SDK sends to the game, grouped by hundreds: 1xx login, 2xx
 * payment, 3xx and 7xx general, 6xx ads. PoweEventBus.post and the Subscribe annotation both take
 * a plain int code, so these constants can serve as the keys that pair a post with its handlers.
 * Every value here is distinct, so one code carries one meaning. A new constant that reused a
 * number would reach every handler already subscribed to that number.
 */
package com.dradevan.base.callback;

/**
 * Powersdk消息码 sdk向游戏端发送消息码及说明
 */
public class DradevanCode {

    // 登陆
    public static final int DRADEVAN_LOGIN_SUCCESS = 100;  // 登录成功
    public static final int DRADEVAN_LOGIN_FAILED = 101;   // 登录失败
    public static final int DRADEVAN_LOGOUT = 102;  // 登出
    public static final int DRADEVAN_BIND_WX_SUCCESS = 104;  // 绑定微信成功

    // 支付
    public static final int DRADEVAN_PAY_RESULT = 200;  // 支付结果
    public static final int DRADEVAN_PAY_CONFIRM = 201;   // 支付确认
    public static final int DRADEVAN_PAY_COIN = 202;   // 代币支付
    public static final int DRADEVAN_PAY_ALIPAY_CALLBACK = 203;   // 支付宝回调
    /**
     * Success and failure of a step get adjacent codes, as with 100/101 and 310/311, so a handler
     * can subscribe to either outcome alone.
     */
    public static final int DRADEVAN_TERMINATE_SUCCESS = 204;   // 分消耗成功
    public static final int DRADEVAN_TERMINATE_FAILED = 205;   // 分消耗失败
    public static final int DRADEVAN_GAME_INDENT = 206;   // 游戏订单商品票据

    // 通用
    public static final int DRADEVAN_PRIVACY_AGREE = 300;  // 同意隐私协议
    public static final int DRADEVAN_PRIVACY_REJECT = 301;  // 拒绝隐私协议
    public static final int DRADEVAN_EXIT_SUCCESS = 302;  // 游戏退出成功
    public static final int DRADEVAN_EXIT_CANCEL = 303;  // 游戏退出取消
    public static final int DRADEVAN_DEVICE_CODE = 304;  // 获取唯一标示CODE
    public static final int DRADEVAN_AUTH = 305;  // 授权
    public static final int DRADEVAN_ISSUED = 306;  // 获取重发内容
    public static final int DRADEVAN_SHARE_EXTRA = 307;  // 分享回调
    public static final int DRADEVAN_COMMUNITY_VIP_INFO = 308;  // 社区Vip信息
    public static final int DRADEVAN_EXCHANGE_GAME_PROP = 309;  // 道具发放事件
    public static final int DRADEVAN_EXE_CMD_SUCCESS = 310;  // 执行后台信号成功
    public static final int DRADEVAN_EXE_CMD_FAILED = 311;  // 执行后台信号失败
    public static final int DRADEVAN_GET_GAME_DATA = 312;  // 获取游戏数据消息
    public static final int DRADEVAN_SAVE_GAME_DATA = 313;  // 保存游戏数据消息
    public static final int DRADEVAN_SHARE_IS_API = 314;  // 对接分享
    public static final int DRADEVAN_VERSION_UPDATE = 315;  // 版本更新信息
    public static final int DRADEVAN_REDPACKET_WITHDRAW_NOTIFY = 316;  // 余额信息推送
    public static final int DRADEVAN_UNREAD_MSG_NOTIFY = 317;  // 消息推送
    /**
     * The 7xx codes continue the general group even though they are listed before the ad block, so
     * new general codes must stay clear of 600 to 607.
     */
    public static final int DRADEVAN_REFRESH_USER_INFO = 700;  // 刷新用户信息
    public static final int DRADEVAN_DOWNLOAD_PERMISSION_AGREE = 701;  // 下载权限同意
    public static final int DRADEVAN_DOWNLOAD_PERMISSION_REJECT = 702;  // 下载权限禁止
    public static final int DRADEVAN_DOWNLOAD_PERMISSION_CONFIRM = 703;  // 未开启应用权限 去开启
    public static final int DRADEVAN_PRIVACY_TIP_AGREE = 704; // 延迟确认的隐私协议
    public static final int DRADEVAN_FLOWBALL_REDHOT_SHOW = 705; // 展示所有红点
    public static final int DRADEVAN_PICK_PHOTO = 706;  // 选择图片
    public static final int DRADEVAN_SUPPORT_REDHOT_SHOW = 707; // 展示特定红点

    public static final int DRADEVAN_WX_CALLBACK = 708;  // 微信回调
    public static final int DRADEVAN_SCAN_SUCCESS = 709; // 扫码成功回调

    /**
     * Start, success and failure of one collection run use the three consecutive codes 710 to 712.
     */
    public static final int DRADEVAN_WX_USER_COLLECTION_START = 710;  // 微信用户收集开始
    public static final int DRADEVAN_WX_USER_COLLECTION_SUCCESS = 711;  // 微信用户收集成功
    public static final int DRADEVAN_WX_USER_COLLECTION_FAILED = 712;  // 微信用户收集失败

    public static final int DRADEVAN_REDPACKET_REDHOT_SHOW = 713; // 展示余额红点

    // 广告
    public static final int DRADEVAN_AD_INIT_SUCCESS = 600;  // 广告SDK初始化成功
    public static final int DRADEVAN_AD_INIT_FAILED = 601;  // 广告SDK初始化失败
    public static final int DRADEVAN_AD_LOAD_SUCCESS = 602;  // 广告加载成功
    public static final int DRADEVAN_AD_LOAD_FAILED = 603;  // 广告加载失败
    public static final int DRADEVAN_AD_VIDEO_START = 604;  // 广告素材播放
    public static final int DRADEVAN_AD_VIDEO_ERROR = 605;  // 广告素材播放失败
    public static final int DRADEVAN_AD_REWARD_VERIFY = 606;  // 广告奖励结果
    public static final int DRADEVAN_AD_VIDEO_CLOSED = 607;  // 广告素材播放关闭
}
