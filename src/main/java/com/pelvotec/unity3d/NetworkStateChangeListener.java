/*
 * Callback contract reporting Ok or Closed for one UDP/TCP, Wi-Fi/cellular combination.
 */
package com.pelvotec.unity3d;

// 网络状态变化监听器：通知具体网络类型的状态变化
public interface NetworkStateChangeListener {
    enum NetworkType { UdpWifi, UdpCell, TcpWifi, TcpCell }

    void onStateChanged(NetworkType networkType, AdapterStateChangeListener.NetworkState newState);
}
