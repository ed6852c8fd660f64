package com.dradevan.wa.wechat.demo.wxapi;

import com.dradevan.wa.wechat.wxapi.DradeVanWXPayEntryActivity;

/**
 * @Description: 微信支付回调
 */
public class WXPayEntryActivity extends DradeVanWXPayEntryActivity {

}
