package com.dradevan.base.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.dradevan.base.bean.AdReportData;
import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.PayData;

/**
 * Entry points that the game calls into the SDK. Every method returns void except isEmulator, so
 * results reach the game later, not as return values. The doc for getGameConfigData names
 * DRADEVAN_GET_GAME_DATA as the event that carries its result. Call initApplication early from the
 * Application. Forward each Activity lifecycle method from the matching game callback. After
 * queryGameIndent, the game decides whether to reissue items.
 */
public interface IDradeVan {

    /**
     * SDK初始化
     * 此方法用于初始化SDK，建议在游戏启动时调用。
     *
     * @param activity 游戏主Activity的引用
     */
    void init(Activity activity);
    /**
     * SDK初始化
     * 此方法是SDK初始化的入口，建议在application中尽早调用，避免因SDK初始化过晚而影响功能使用。
     *
     * @param application 游戏的Application实例，用于SDK的初始化
     */
    void initApplication(Application application);

    /**
     * 游戏Activity生命周期:onCreate
     * 此方法用于在游戏的Activity创建时调用。
     *
     * @param activity 游戏的Activity实例
     */
    void onCreate(Activity activity);

    /**
     * 游戏Activity生命周期:onStart
     * 此方法用于在游戏的Activity开始时调用。
     * @param activity 游戏的Activity实例
     */
    void onStart(Activity activity);

    /**
     * 游戏Activity生命周期:onResume
     * 此方法用于在游戏的Activity恢复时调用。
     *
     * @param activity 游戏的Activity实例
     */
    void onResume(Activity activity);

    /**
     * 游戏Activity生命周期:onPause
     * 此方法用于在游戏的Activity暂停时调用。
     *
     * @param activity 游戏的Activity实例
     */
    void onPause(Activity activity);

    /**
     * 游戏Activity生命周期:onStop
     * 此方法用于在游戏的Activity停止时调用。
     *
     * @param activity 游戏的Activity实例
     */
    void onStop(Activity activity);

    /**
     * 游戏Activity生命周期:onDestroy
     * 此方法用于在游戏的Activity销毁时调用。
     *
     * @param activity 游戏的Activity实例
     */
    void onDestroy(Activity activity);

    /**
     * 游戏Activity生命周期:onRestart
     * 此方法用于在游戏的Activity重新启动时调用。
     *
     * @param activity 游戏的Activity实例
     */
    void onRestart(Activity activity);

    /**
     * 游戏Activity生命周期:onNewIntent
     * 此方法用于在游戏的Activity接收到新的Intent时调用。
     *
     * @param intent 新的Intent对象
     */
    void onNewIntent(Intent intent);

    /**
     * 游戏Activity生命周期:onActivityResult
     * 此方法用于在游戏的Activity接收到结果时调用。
     *
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 结果数据
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 游戏Activity生命周期:onRequestPermissionsResult
     * 此方法用于在游戏的Activity接收到权限请求结果时调用。
     *
     * @param requestCode 请求代码
     * @param permissions 权限数组
     * @param grantResults 权限授予结果数组
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 游戏Activity生命周期:onWindowFocusChanged
     * 此方法用于在游戏的Activity窗口焦点变化时调用。
     *
     * @param hasFocus 是否获得焦点
     */
    void onWindowFocusChanged(boolean hasFocus);

    /**
     * 游戏Activity生命周期:onConfigurationChanged
     * 此方法用于在游戏的Activity配置变化时调用。
     *
     * @param newConfig 新的Configuration对象
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 显示隐私政策弹窗
     * 此方法用于在游戏启动时显示隐私政策弹窗，提示用户阅读并同意隐私政策。
     */
    void showPrivacyDialog();

    /**
     * 显示网页弹窗
     *
     * @param url 网页地址
     */
    void showWebViewDialog(String url);

    /**
     * 显示服务协议弹窗
     * 此方法用于在游戏启动时显示服务协议弹窗，提示用户阅读并同意服务协议。
     *
     * @param  content 服务协议内容
     */
    void showAgreementDialog(String content);

    /**
     * 分享文本
     *
     * @param activity 游戏的Activity实例
     * @param platID 平台ID
     * @param text 分享的文本
     * @param type 分享的场景
     */
    void shareText(Activity activity, String platID, String text, String type);

    /**
     * 微信分享图片
     *
     * @param activity 游戏的Activity实例
     * @param icon 图片
     * @param miniProgramType 分享的场景
     * @param miniProgramPath 小程序路径
     */
    void weChatSharePicture(Activity activity, Bitmap icon, String miniProgramType, int miniProgramPath);

    /**
     * 微信分享网页链接
     *
     * @param activity 游戏的Activity实例
     * @param miniProgramType 分享的场景
     * @param miniProgramPath 小程序路径
     * @param text 分享的文本
     */
    void weChatShareUrl(Activity activity, String miniProgramType, String miniProgramPath, String text, int i);

    /**
     * 启动微信登录
     */
    void startLogin();

    /**
     * 启动小程序（仅用于微信）
     *
     * @param wxMiniName 小程序名称
     * @param wxMiniPath 小程序路径
     * @param wxMiniType 小程序类型
     */
    void startMiniProgram(String wxMiniName, String wxMiniPath, int wxMiniType);

    /**
     * 绑定微信
     */
    void bindWeChat();

    /**
     * 此方法用于玩家选择服务器后进入游戏。
     */
    void enterGameMain();

    /**
     * 此方法用于玩家选择服务器后进入游戏（提供服务器ID及角色ID）。
     *
     * @param gameServerID 游戏服务器ID
     * @param gameRoleID   游戏角色ID
     */
    void enterGameMain(String gameServerID, String gameRoleID);

    /**
     * 退出游戏
     *
     * @param activity 游戏的Activity实例
     */
    void exit(Activity activity);

    /**
     * 登出
     * 用于登出SDK和游戏。
     */
    void logout();

    /**
     * 账号注销，使账号失效
     * 调用方式：直接调用接口
     */
    void accountDelete();

    /**
     * 隐藏悬浮球
     * 调用方式：直接调用接口
     */
    void hintFloatBall();

    /**
     * 显示悬浮球
     * 调用方式：直接调用接口
     */
    void showFloatBall();

    /**
     * 判断当前设备是否为模拟器
     * 调用方式：直接调用接口
     *
     * @return 是否为模拟器
     */
    boolean isEmulator(Activity activity);

    /**
     * 发起SDK支付
     *
     * @param payData 支付数据对象
     */
    void pay(PayData payData);

    /**
     * 此方法可生成消耗凭证。
     * 调用方式：直接调用。
     *
     * @param paramMap 消耗参数
     */
    void termination(String paramMap);

    /**
     * 此方法用于处理道具兑换的事件。
     * 调用方式：直接调用接口
     *
     * @param propId 道具标识
     * @param number 道具数量
     */
    void exchangeGameProp(String propId, String number);

    /**
     * 查询订单状态，查询后游戏应及时判断是否补发道具
     *
     * @param orderno 订单号
     */
    void queryGameIndent(String orderno);

    /**
     * 保存游戏配置数据到服务器
     * 调用方式：直接调用接口
     *
     * @param key  键
     * @param data 值
     */
    void saveGameConfigData(String key, String data);

    /**
     * 获取的游戏配置数据
     * 调用方式：EventBus 事件 DRADEVAN_GET_GAME_DATA
     *
     * @param key 键
     */
    void getGameConfigData(String key);

    /**
     * 游戏数据上报
     * 调用方式：直接调用接口
     *
     * @param gameReportData 游戏数据对象
     */
    void gameReport(GameReportData gameReportData);

    /**
     * 保存用户游戏数据
     * 调用方式：直接调用接口
     *
     * @param eventObj 数据
     */
    void saveUserGameData(String eventObj);

    /**
     * 上报事件
     * 调用方式：直接调用接口
     *
     * @param adReportData 广告事件对象
     */
    void adReport(AdReportData adReportData);

    /**
     * 执行指定 SDK 管理函数
     * 调用方式：直接调用接口
     *
     * @param word  关键词
     * @param param 参数
     */
    void exeCmd(String word, String param);

    /**
     * 隐藏BANNER广告
     * 调用方式：直接调用
     */
    void hideBannerAd();

    /**
     * 移除BANNER广告
     * 调用方式：直接调用
     */
    void removeBannerAd();

    /**
     * 显示BANNER广告
     * 调用方式：直接调用
     * @param adType 广告类型
     * @param adPos 广告位置
     * @param extra 额外参数
     */
    void showBannerAd(Activity activity, String adType, String adPos, String extra);

    /**
     * 显示广告
     * 调用方式：直接调用
     *
     * @param adType 广告类型
     * @param adPos 广告位置
     * @param adPlacementId 广告ppid
     * @param extras 额外参数
     */
    void showAd(Activity activity, String adType, String adPos, String adPlacementId, String extras);

    /**
     * 加载广告
     * 调用方式：直接调用
     *
     * @param adType 广告类型
     * @param adPos 广告位置
     * @param adPlacementId 广告ppid
     * @param extras 额外参数
     */
    void loadAd(Activity activity, String adType, String adPos, String adPlacementId, String extras);

    /**
     * 加载开屏广告
     * 调用方式：直接调用
     *
     * @param adType 广告类型
     * @param adPos 广告位置
     * @param extras 额外参数
     */
    void loadFullScreenAd(Activity activity, String adType, String adPos, String extras);
    /**
     * 显示开屏广告
     * 调用方式：直接调用
     *
     * @param adType 广告类型
     * @param adPos 广告位置
     * @param extras 额外参数
     */
    void showFullScreenAd(Activity activity, String adType, String adPos, String extras);

}
