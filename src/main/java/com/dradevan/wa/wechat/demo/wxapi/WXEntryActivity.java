package com.dradevan.wa.wechat.demo.wxapi;

import com.dradevan.wa.wechat.wxapi.DradeVanWXEntryActivity;

/**
 * @Description: 微信开放平台回调
 */
public class WXEntryActivity extends DradeVanWXEntryActivity {

}
