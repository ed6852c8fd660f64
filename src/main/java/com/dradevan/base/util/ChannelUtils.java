/*
 * Looks up a channel id string by key, returning an empty string when there is no application or
 * the key is empty. The key AW_CHANNEL_ID is resolved in layers: the SDK channel type read from
 * manifest meta-data picks a per-platform channel from PowerChannelReportPresent, falling back to
 * the channelId entry of the assets config. Every other key is read straight from the
 * application's manifest meta-data, as is AW_CHANNEL_ID itself when the type is unrecognised and
 * the config value is empty.
 */
package com.dradevan.base.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradevan.base.PowerBase;
import com.dradevan.base.present.PowerChannelReportPresent;

public class ChannelUtils {

  public static String getChannelId(String key) {
    Application application = PowerBase.mApplication;
    String channel = "";
    if(application == null || TextUtils.isEmpty(key)){
      return channel;
    }
    if(key.equals("AW_CHANNEL_ID")){
        // The recursive call takes the meta-data path for AW_SDK_CHANNEL_TYPE and never returns
        // null, so a missing entry yields "" and lands in default. Example: for type "toutiao"
        // with an empty reported channel, the assets channelId is returned, which AssetsUtil may
        // give as "" or null.
        switch(getChannelId("AW_SDK_CHANNEL_TYPE")){
          case "kuaishou":
              channel = PowerChannelReportPresent.getChannel("kuaishou");
              LogTool.d("快手channelId ："+channel);
              if(!Kits.Empty.check(channel)){
                return channel;
              }else{
                return AssetsUtil.getValue(PowerBase.mApplication , AssetsUtil.CHANNEL_ID);
              }
          case "dyxsb":
              channel = PowerChannelReportPresent.getChannel("dyxsb");
              LogTool.d("抖音小手柄channelId ："+channel);
              if(!Kits.Empty.check(channel)){
                return channel;
              }else{
                return AssetsUtil.getValue(PowerBase.mApplication , AssetsUtil.CHANNEL_ID);
              }
          case "tencent":
              channel = PowerChannelReportPresent.getChannel("tencent");
              LogTool.d("广点通channelId ："+channel);
              if(!Kits.Empty.check(channel)){
                return channel;
              }else{
                return AssetsUtil.getValue(PowerBase.mApplication , AssetsUtil.CHANNEL_ID);
              }
          case "toutiao":
            channel = PowerChannelReportPresent.getChannel("toutiao");
            LogTool.d("头条channelId ："+channel+" version:" + PowerChannelReportPresent.getVersion());
            if(!Kits.Empty.check(channel)){
              return channel;
            }else{
              return AssetsUtil.getValue(PowerBase.mApplication , AssetsUtil.CHANNEL_ID);
            }
          default:
            // For an unrecognised type the config channelId is used only when it is non-empty;
            // otherwise the switch breaks and the AW_CHANNEL_ID meta-data entry is tried.
            String value = AssetsUtil.getValue(PowerBase.mApplication , AssetsUtil.CHANNEL_ID);
            if(!Kits.Empty.check(value)){
              return value;
            }
            break;
        }
    }
    try {
      PackageManager pm = application.getPackageManager();
      if (pm == null) {
        return channel;
      }
      ApplicationInfo appInfo = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
      Bundle bundle = appInfo.metaData;
      if (bundle == null) {
        return channel;
      }
      // String.valueOf turns non-string meta-data such as integers into text. A missing package or
      // absent meta-data leaves the empty default.
      if (bundle.containsKey(key)
          && !Kits.Empty.check(bundle.get(key))) {
        channel = String.valueOf(bundle.get(key));
      }
    } catch (PackageManager.NameNotFoundException e) {
      LogTool.e(e);
    }
    return channel;
  }
}
