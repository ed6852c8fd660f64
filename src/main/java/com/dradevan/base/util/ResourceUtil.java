/*
 * Looks up Android resource IDs by type and name through Resources.getIdentifier, caching each
 * result in a static map keyed by type and name. The typed getters only choose the resource type;
 * getString resolves a string through the current Activity or, failing that, the Application.
 */
package com.dradevan.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.dradevan.base.PowerBase;

import java.util.HashMap;

public class ResourceUtil {
    private static final HashMap<String,Integer> idMap = new HashMap<>();
    private static int getIdByName(Context context,String className, String name) {
        // Example: getLayoutId(ctx, "main") uses the key layout_main; the package is not part of
        // the key, so contexts of different packages share entries.
        String key = className + "_" + name;
        HashMap<String, Integer> idMap = ResourceUtil.idMap;
        if (!Kits.Empty.check(idMap) && idMap.containsKey(key)){//内存中有直接获取到
            Integer id = idMap.get(key);
            if (id != null)return id;
        }

        //优先使用传进来的context
        Resources resource;
        // When the passed context is destroyed or has no Resources, the current Activity's
        // Resources are used, while the package name still comes from the passed context.
        if (ContextUtil.isDestroy(context) || context.getResources() == null){
            resource = PowerBase.mActivity.getResources();
        }else {
            resource = context.getResources();
        }
        int resId = resource.getIdentifier(name, className, context.getPackageName());
        //缓存到内存中
        idMap.put(key, resId);
        return resId;
    }


    public static int getId(Context context,String name) {
        return getIdByName(context,"id", name);
    }

    public static int getLayoutId(Context context,String name) {
        return getIdByName(context,"layout", name);
    }

    public static int getStringId(Context context,String name) {
        return getIdByName(context,"string", name);
    }

    //优先使用PowerBase.mActivity，已销毁时使用PowerBase.mApplication
    public static String getString(String name) {
        // An empty string is returned only when both the Activity and the Application are
        // unavailable.
        Activity activity = PowerBase.mActivity;
        if (ContextUtil.isDestroy(activity)){
            Application application = PowerBase.mApplication;
            if (ContextUtil.isDestroy(application)){
                return "";
            }
            return application.getString(ResourceUtil.getStringId(application,name));
        }else {
            return activity.getString(ResourceUtil.getStringId(activity,name));
        }
    }

    public static int getColorId(Context context,String name) {
        return getIdByName(context,"color", name);
    }

    public static int getDrawableId(Context context,String name) {
        return getIdByName(context,"drawable", name);
    }

    public static int getMipmapId(Context context,String name) {
        return getIdByName(context,"mipmap", name);
    }

    public static int getStyleableId(Context context,String name) {
        return getIdByName(context,"styleable", name);
    }

    public static int getStyleId(Context context,String name) {
        return getIdByName(context,"style", name);
    }

    public static int getAttrId(Context context,String name) {
        return getIdByName(context,"attr", name);
    }
    public static int getAnimId(Context context,String name) {
        return getIdByName(context,"anim", name);
    }
    public static int getRawId(Context context,String name) {
        return getIdByName(context,"raw", name);
    }
}
