package com.pelvotec.unity3d;

import android.net.Network;

// 网络适配器监听器：某个传输通道(WiFi/Cell)的状态变化
public interface AdapterStateChangeListener {
    /**
     * Unity receives the ordinals: Wifi 1, Cell 2 (3 in startTcp/stopTcp selects both).
     */
    enum TransportType {
        None, Wifi, Cell;

        public boolean isCell() {
            return this == Cell;
        }
    }

    /**
     * Unity receives the ordinals: Closed 1, Ok 2.
     */
    enum NetworkState { None, Closed, Ok }

    void onStateChanged(TransportType type, NetworkState newState, Network network);
}
