/*
 * Sets the SDK's base URL from configuration at startup. init first loads the config and plugin
 * asset values. Server type 1 or 2 then selects the pre-release or test URL and returns. Any other
 * type keeps the production URL and may swap its host suffix.
 */
package com.dradevan.base.net;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.util.AssetsUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

public class Api {

    public static String EVENT_URL_V3;
    public static String DRADEVAN_DOMAIN = "https://power-sdk.alpha.example";
    public static String PRE_API_SDK_CONFIG = "https://pre-usercn-sdk.beta.example";
    public static String TEST_API_SDK_CONFIG = "https://test-usercn-sdk.gamma.example";

    /**
     * 初始化API
     */
    public static void init() {
        Constants.CONFIG_JSON = AssetsUtil.getValue(PowerBase.mApplication, "config");
        Constants.PLUGIN_JSON = AssetsUtil.getValue(PowerBase.mApplication, "plugin");
        String serverType = Constants.SERVER_TYPE;
        if (!Kits.Empty.check(serverType) && !serverType.equals("0")) {
            if (serverType.equals("1")) {
                // 预发测试服
                DRADEVAN_DOMAIN = PRE_API_SDK_CONFIG;
                return;
            }
            if (serverType.equals("2")) {
                // 测试服
                DRADEVAN_DOMAIN = TEST_API_SDK_CONFIG;
                return;
            }
        }
        // 正式服
        String switchIp = Constants.IS_SWITCH_IP;
        // Reached for an empty server type, for 0, and for any value other than 1 or 2.
        LogTool.e("SWITCH_IP:" + switchIp);
        if (!Kits.Empty.check(switchIp) && !switchIp.equals("0")) {
            // Every occurrence of the suffix is replaced by the IS_SWITCH_IP value. An empty or 0
            // value leaves the domain unchanged.
            DRADEVAN_DOMAIN = DRADEVAN_DOMAIN.replace("alpha.example", switchIp);
        }
    }
}
