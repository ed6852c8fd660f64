/*
 * Reports whether a context can no longer be used. Null counts as destroyed, an Activity does when
 * finishing or destroyed, and any other non-null context never does.
 */
package com.dradevan.base.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtil {

  public static boolean isDestroy(Context context){
    if(context == null){
      LogTool.e("context is null");
      return true;
    }
    if(context instanceof Activity){
      return isDestroy((Activity) context);
    }
    return false;
  }

  public static boolean isDestroy(Activity activity){
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      LogTool.e("activity is null");
      return true;
    }
    return false;
  }
}
