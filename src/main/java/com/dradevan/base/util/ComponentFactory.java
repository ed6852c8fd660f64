/*
 * Loads classes by name through reflection and reaches them through static methods. getComponent
 * resolves a class name and caches the Class for later calls, logging and returning null when the
 * class cannot be found. getMethod then invokes that class's static no-argument getInstance and
 * returns the result. loadComponentInfo and loadComponent each call a saveEvents(Map, String)
 * method reflectively and print any reflection failure instead of throwing.
 */
package com.dradevan.base.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ComponentFactory {

    // 要用单例模式，缓存组件

    private static ComponentFactory instance;
    private Map<Integer, String> supportedComponents;
    /**
     * The cache is static and shared by all callers. Only successful lookups are stored, so a
     * missing class is searched for and logged again on every call.
     */
    private static Map<String,Class<?>> classCache = new HashMap<>() ;

    private ComponentFactory() {
        supportedComponents = new HashMap<>();
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public Class<?> getComponent(String componentName) {
        if(classCache.containsKey(componentName)){
            return classCache.get(componentName);
        }
        try {
            Class<?> cls = Class.forName(componentName);
            classCache.put(componentName, cls);
            return cls;
        } catch (ClassNotFoundException e) {
            LogTool.e("未依赖模块:" + componentName + ", 异常信息: " + e.getMessage());
            return null; // 无法找到组件类
        }
    }

    /**
     * 调用组件类的静态 getInstance() 方法并返回其结果
     * */
    public Object getMethod(Class<?> componentClass){
        try {
            // getDeclaredMethod finds only methods declared on this class itself, not inherited
            // ones. A non-public getInstance raises IllegalAccessException because accessibility
            // is never changed, and each of these failures returns null.
            Method getMethod = componentClass.getDeclaredMethod("getInstance");
            Object componetObject = getMethod.invoke(null);
            return componetObject;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e("未找到实体:" + componentClass);
            return null;
        }
    }

    /**
     * 动态加载带有 getInstance() 方法的类，并调用其 saveEvents() 方法
     * */
    public void loadComponentInfo(String className) {
        try {
            Class<?> componentClass = Class.forName(className);
            // 1. 获取 getInstance 方法
            Method getInstanceMethod = componentClass.getDeclaredMethod("getInstance");
            // The null receiver calls getInstance as a static method; the object it returns then
            // receives the saveEvents call.
            Object componentInstance = getInstanceMethod.invoke(null); // 静态方法，所以传 null

            // 2. 获取 saveEvents 方法，并设置参数
            Method saveEventsMethod = componentClass.getDeclaredMethod("saveEvents", Map.class, String.class);
            // 假设你要调用 saveEvents 方法，传递两个参数
            Map<String, String> datas = new HashMap<>();
            datas.put("key1", "value1");
            datas.put("key2", "value2");
            String someString = "yourEventId"; // 假设第二个参数是一个事件ID

            // 3. 调用 saveEvents 方法
            saveEventsMethod.invoke(componentInstance, datas, someString);

        } catch (ClassNotFoundException | NoSuchMethodException |
                 IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public Class<?> loadComponent(String className) {
        try {
            // Unlike loadComponentInfo, saveEvents is invoked here with a null receiver, so it
            // must be static on the loaded class. The method returns null whether or not the call
            // succeeds.
            Class<?> componentClass = Class.forName(className);

            // 获取静态 saveEvents 方法，并设置参数
            Method saveEventsMethod = componentClass.getDeclaredMethod("saveEvents", Map.class, String.class);
            // 假设你要调用 saveEvents 方法，传递两个参数
            Map<String, String> datas = new HashMap<>();
            datas.put("键1", "值1");
            datas.put("键2", "值2");
            String someString = "你的事件ID"; // 假设第二个参数是一个事件ID

            // 调用 saveEvents 方法
            saveEventsMethod.invoke(null, datas, someString);

        } catch (ClassNotFoundException | NoSuchMethodException |
                 IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
