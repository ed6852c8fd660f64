/*
 * Reads the integer OS file descriptor behind a java.net Socket or DatagramSocket using
 * reflection, returning -1 whenever any step fails.
 */
package com.pelvotec.unity3d;

import android.util.Log;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.Socket;
import java.net.SocketImpl;

public class SocketBridge {
    // 从 Socket/DatagramSocket 对象捕获 fileDescriptor 并返回 fd 值
    public static int getSocketFd(Object socketObj) {
        // Reads the private impl field, then walks the impl's class hierarchy upward for a
        // declared field named fd, because getDeclaredField sees only fields declared directly on
        // that exact class.
        try {
            FileDescriptor fileDescriptor = null;

            if (socketObj instanceof Socket) {
                Field implField = Socket.class.getDeclaredField("impl");
                implField.setAccessible(true);
                SocketImpl socketImpl = (SocketImpl) implField.get(socketObj);
                Class<?> clazz = socketImpl.getClass();
                // The loop stops at the first class declaring fd. If none does, fileDescriptor
                // stays null, the later getInt throws, and the outer catch returns -1.
                while (clazz != null) {
                    try {
                        Field fdField = clazz.getDeclaredField("fd");
                        fdField.setAccessible(true);
                        fileDescriptor = (FileDescriptor) fdField.get(socketImpl);
                        break;
                    } catch (Exception e) {
                        clazz = clazz.getSuperclass();
                    }
                }
            } else if (socketObj instanceof DatagramSocket) {
                Field implField = DatagramSocket.class.getDeclaredField("impl");
                implField.setAccessible(true);
                DatagramSocketImpl datagramSocketImpl = (DatagramSocketImpl) implField.get(socketObj);
                Class<?> clazz = datagramSocketImpl.getClass();
                while (clazz != null) {
                    try {
                        Field fdField = clazz.getDeclaredField("fd");
                        fdField.setAccessible(true);
                        fileDescriptor = (FileDescriptor) fdField.get(datagramSocketImpl);
                        break;
                    } catch (Exception e) {
                        clazz = clazz.getSuperclass();
                    }
                }
            } else {
                // A null socketObj also reaches this branch; its getClass call throws
                // NullPointerException, which the outer catch likewise turns into -1.
                throw new IllegalArgumentException("[Network]Unsupported socket type: " + socketObj.getClass());
            }

            Field descField;
            // Tries descriptor first and falls back to fd, covering runtimes that name
            // FileDescriptor's int field either way.
            try {
                descField = FileDescriptor.class.getDeclaredField("descriptor");
            } catch (NoSuchFieldException e) {
                descField = FileDescriptor.class.getDeclaredField("fd");
            }

            descField.setAccessible(true);
            int fd = descField.getInt(fileDescriptor);
            return fd;
        } catch (Exception e) {
            // Logs only the message, not the stack trace; callers must treat -1 as failure.
            Log.e("UnityMainActivity", "[Network]getSocketFd: " + e.getMessage());
        }
        return -1;
    }
}
