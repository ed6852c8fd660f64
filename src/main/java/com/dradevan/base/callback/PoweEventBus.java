/*
 * Routes integer event codes to annotated handler methods. register scans a subscriber's declared
 * methods for Subscribe and files each one under its code. post looks up the code and calls each
 * filed method whose parameter count and types match the arguments. unregister drops entries by
 * subscriber identity. Handlers run synchronously on the posting thread, in the order they were
 * filed. A handler that mismatches or throws is printed and skipped, and the rest still run.
 */
package com.dradevan.base.callback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event bus keyed by integer codes from DradevanCode. It finds handlers through the Subscribe
 * annotation by reflection. The map is a plain HashMap with no locking.
 */
public class PoweEventBus {
    private static class SubscriberMethod {
        final Object subscriber;
        final Method method;

        SubscriberMethod(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }

    // 事件码 -> 订阅方法列表
    private final Map<Integer, List<SubscriberMethod>> subscribers = new HashMap<>();

    public void register(Object subscriber) {
        // getDeclaredMethods returns only the subscriber's own class's methods, so Subscribe
        // handlers inherited from a superclass are not found. Registering the same object twice
        // files its handlers twice, so each post then calls them twice.
        Method[] methods = subscriber.getClass().getDeclaredMethods();

        for (Method method : methods) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                Subscribe anno = method.getAnnotation(Subscribe.class);
                int eventCode = anno.value();
                SubscriberMethod subscriberMethod = new SubscriberMethod(subscriber, method);

                if (!subscribers.containsKey(eventCode)) {
                    subscribers.put(eventCode, new ArrayList<>());
                }
                if (subscribers.get(eventCode) != null) {
                    subscribers.get(eventCode).add(subscriberMethod);
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        for (List<SubscriberMethod> methodList : subscribers.values()) {
            // Uses == rather than equals, so only that exact object's handlers go. Emptied lists
            // stay in the map.
            methodList.removeIf(method -> method.subscriber == subscriber);
        }
    }

    public void post(int eventCode, Object... args) {
        List<SubscriberMethod> methods = subscribers.get(eventCode);

        if (methods != null) {
            // A copy: a receiver may unregister itself (a dialog that closes) while the post runs.
            for (SubscriberMethod subscriberMethod : new ArrayList<>(methods)) {
                try {
                    // 检查参数数量和类型是否匹配
                    Class<?>[] paramTypes = subscriberMethod.method.getParameterTypes();
                    // Mismatches are thrown into the catch below, so they only print a stack trace
                    // and the loop moves on.
                    if (paramTypes.length != args.length) {
                        throw new IllegalArgumentException("参数数量不匹配");
                    }
                    boolean parametersMatch = true;
                    for (int i = 0; i < paramTypes.length; i++) {
                        // isInstance is false for primitive parameter types, so boxed arguments
                        // get a second check. For example, a handler taking int accepts a posted 5
                        // because it arrives as Integer. A null argument matches no type, so that
                        // handler is skipped.
                        if (!paramTypes[i].isInstance(args[i]) && !isPrimitiveMatch(paramTypes[i], args[i])) {
                            parametersMatch = false;
                            break;
                        }
                    }
                    if (parametersMatch) {
                        subscriberMethod.method.setAccessible(true);
                        // Exceptions thrown inside the handler arrive wrapped in
                        // InvocationTargetException and are printed by the catch.
                        subscriberMethod.method.invoke(subscriberMethod.subscriber, args);
                    } else {
                        throw new IllegalArgumentException("参数类型不匹配");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 辅助方法，检查基本类型是否匹配
    private boolean isPrimitiveMatch(Class<?> expectedType, Object actualValue) {
        // Only an exact box-to-primitive pair matches, with no widening: an Integer posted to a
        // long parameter fails.
        if (expectedType.isPrimitive()) {
            if (expectedType == int.class && actualValue instanceof Integer) {
                return true;
            } else if (expectedType == long.class && actualValue instanceof Long) {
                return true;
            } else if (expectedType == double.class && actualValue instanceof Double) {
                return true;
            } else if (expectedType == float.class && actualValue instanceof Float) {
                return true;
            } else if (expectedType == boolean.class && actualValue instanceof Boolean) {
                return true;
            } else if (expectedType == char.class && actualValue instanceof Character) {
                return true;
            } else if (expectedType == byte.class && actualValue instanceof Byte) {
                return true;
            } else if (expectedType == short.class && actualValue instanceof Short) {
                return true;
            }
        }
        return false;
    }
}
