package com.dradevan.base.util;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AssetsUtil {

  public static final String KEY_INVITE_ID = "inviteId";
  public static final String CHANNEL_ID = "channelId";
  public static final String CONFIG_JSON = "config";
  public static final String PLUGIN_JSON = "plugin";
  public static  Properties properties = new Properties();

  /**
   * Every call reads DradeVanConfig.txt from assets as UTF-8 into the shared properties, so keys
   * from earlier loads stay present. Returns "" when the file cannot be opened, and null when the
   * key is absent.
   */
  public static  String getValue(Application context , String key){
    String result = "";
    try (InputStream inputStream = context.getAssets().open("DradeVanConfig.txt");
         InputStreamReader reader = new InputStreamReader(inputStream,"UTF-8")) {

      properties.load(reader);
      if(properties != null){
        result = properties.getProperty(key);
      }
    } catch (IOException e) {
      LogTool.e("powerConfig is null");
      e.printStackTrace();
    }
    return result;
  }
}
