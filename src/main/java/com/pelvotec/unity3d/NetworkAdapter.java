/*
 * Tracks whether a Wi-Fi and a cellular network offering internet are available through
 * ConnectivityManager requests, keeping the latest Network object and an Ok/Closed state for each
 * transport and passing every change to registered listeners. Start registers at most one request
 * per transport; the system then invokes the callback, which updates the fields under _lock and
 * notifies listeners after releasing it. Stop unregisters both callbacks, resets all state, sends
 * Closed with a null network for both transports to each listener, and then empties the listener
 * list, so listeners must be added again before a later Start can reach them. Getters read
 * volatile fields without taking the lock.
 */
package com.pelvotec.unity3d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 网络适配器：管理WiFi/Cell的监听与状态
public class NetworkAdapter {
    /**
     * Used to look up ConnectivityManager on each StartRequest and on Stop.
     */
    private final Context context;
    /**
     * Latest network reported available for each transport: null until onAvailable, and null again
     * after onLost, onUnavailable or Stop. Marked volatile so getters on other threads see writes
     * made by the callback thread without locking.
     */
    private volatile Network _wifiNetwork;
    private volatile Network _cellNetwork;
    /**
     * Starts as Closed and is only ever assigned enum constants, so it is Ok only between an
     * onAvailable and the next onLosing, onLost, onUnavailable or Stop.
     */
    private volatile AdapterStateChangeListener.NetworkState _wifiState = AdapterStateChangeListener.NetworkState.Closed;
    private volatile AdapterStateChangeListener.NetworkState _cellState = AdapterStateChangeListener.NetworkState.Closed;
    /**
     * CopyOnWriteArrayList lets notification loops iterate while other threads add or remove
     * listeners. Adding does not check for duplicates, so a listener added twice receives each
     * event twice.
     */
    private final List<AdapterStateChangeListener> _listener = new CopyOnWriteArrayList<>();
    /**
     * A non-null callback means a request is registered for that transport, which makes Start and
     * StartRequest skip it; read and written only under _lock.
     */
    private ConnectivityManager.NetworkCallback _wifiCallback;
    private ConnectivityManager.NetworkCallback _cellCallback;
    private final Object _lock = new Object();

    public NetworkAdapter(Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("Context不能为null");
        }
        this.context = ctx;
    }

    // getters
    public Network get_wifiNetwork() { 
        return _wifiNetwork; 
    }
    public Network get_cellNetwork() { 
        return _cellNetwork; 
    }

    // 添加/移除监听
    public void AddOnNetworkStateChangeListener(AdapterStateChangeListener listener) {
        if (listener == null) return;
        _listener.add(listener);
    }
    public void RemoveListener(AdapterStateChangeListener listener) {
        if (listener == null) return;
        _listener.remove(listener);
    }
    // 获取状态
    public AdapterStateChangeListener.NetworkState GetWifiState() { 
        return _wifiState != null ? _wifiState : AdapterStateChangeListener.NetworkState.Closed; 
    }
    public AdapterStateChangeListener.NetworkState GetCellState() { 
        return _cellState != null ? _cellState : AdapterStateChangeListener.NetworkState.Closed; 
    }

    // 私有通知方法
    private void ProcessStateChange(AdapterStateChangeListener.TransportType transportType, AdapterStateChangeListener.NetworkState newState, Network network) {
        // Runs on the caller's thread, which for network events is the ConnectivityManager
        // callback thread; an exception from one listener is logged and the remaining listeners
        // are still called.
        for (AdapterStateChangeListener listener : _listener) {
            if (listener == null) continue;
            try { 
                listener.onStateChanged(transportType, newState, network); 
            }
            catch (Exception e) { 
                Log.e("UnityMainActivity", String.format("[Network]NetworkAdapter.ProcessStateChange: 异常 transportType=%s, listener=%s, error=%s", 
                    transportType, listener, e.getMessage()), e);
            }
        }
    }

    /**
     * Builds a callback, claims the transport's callback slot, then registers the request. If the
     * slot is already taken the new callback is dropped unregistered. Every exception, including
     * one from requestNetwork, ends in the outer catch and is logged, so callers never see a
     * failure.
     */
    private static void StartRequest(final NetworkAdapter adapter, final AdapterStateChangeListener.TransportType transportType) {
        if (adapter == null) {
            Log.e("UnityMainActivity", "[Network]NetworkAdapter.StartRequest: adapter为null");
            return;
        }
        
        try {
            // Any transport other than Cell maps to Wi-Fi.
            int transport = transportType == AdapterStateChangeListener.TransportType.Cell ? 
                NetworkCapabilities.TRANSPORT_CELLULAR : NetworkCapabilities.TRANSPORT_WIFI;
            // Requiring the INTERNET capability means only networks that declare internet access
            // satisfy the request.
            NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(transport)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
            
            ConnectivityManager conn = (ConnectivityManager) adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn == null) {
                Log.e("UnityMainActivity", String.format("[Network]NetworkAdapter.StartRequest: ConnectivityManager为null transportType=%s", transportType));
                return;
            }
            
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // State and network are written together under the lock, while listeners run
                    // only after it is released, so listener code never executes while holding
                    // _lock.
                    synchronized (adapter._lock) {
                        if (transportType.isCell()) {
                            adapter._cellState = AdapterStateChangeListener.NetworkState.Ok;
                            adapter._cellNetwork = network;
                        } else {
                            adapter._wifiState = AdapterStateChangeListener.NetworkState.Ok;
                            adapter._wifiNetwork = network;
                        }
                    }
                    adapter.ProcessStateChange(transportType, AdapterStateChangeListener.NetworkState.Ok, network);
                    super.onAvailable(network);
                }
                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    // Marks the transport Closed but keeps its Network reference, so
                    // get_wifiNetwork or get_cellNetwork can still return a network while the
                    // state reads Closed until onLost clears it.
                    synchronized (adapter._lock) {
                        if (transportType.isCell()) {
                            adapter._cellState = AdapterStateChangeListener.NetworkState.Closed;
                        } else {
                            adapter._wifiState = AdapterStateChangeListener.NetworkState.Closed;
                        }
                    }
                    adapter.ProcessStateChange(transportType, AdapterStateChangeListener.NetworkState.Closed, network);
                    super.onLosing(network, maxMsToLive);
                }
                @Override
                public void onLost(Network network) {
                    synchronized (adapter._lock) {
                        if (transportType.isCell()) {
                            adapter._cellState = AdapterStateChangeListener.NetworkState.Closed;
                            adapter._cellNetwork = null;
                        } else {
                            adapter._wifiState = AdapterStateChangeListener.NetworkState.Closed;
                            adapter._wifiNetwork = null;
                        }
                    }
                    adapter.ProcessStateChange(transportType, AdapterStateChangeListener.NetworkState.Closed, network);
                    super.onLost(network);
                }
                @Override
                public void onUnavailable() {
                    synchronized (adapter._lock) {
                        if (transportType.isCell()) {
                            adapter._cellState = AdapterStateChangeListener.NetworkState.Closed;
                            adapter._cellNetwork = null;
                        } else {
                            adapter._wifiState = AdapterStateChangeListener.NetworkState.Closed;
                            adapter._wifiNetwork = null;
                        }
                    }
                    // No network exists in this case, so listeners receive null.
                    adapter.ProcessStateChange(transportType, AdapterStateChangeListener.NetworkState.Closed, null);
                    super.onUnavailable();
                }
            };
            
            // Check and set share one lock, so two concurrent Start calls register at most one
            // callback per transport.
            synchronized (adapter._lock) {
                if (transportType.isCell()) {
                    if (adapter._cellCallback != null) return;
                    adapter._cellCallback = callback;
                } else {
                    if (adapter._wifiCallback != null) return;
                    adapter._wifiCallback = callback;
                }
            }
            
            try {
                // Called outside the lock because the system may deliver callbacks on another
                // thread, and those callbacks need _lock.
                conn.requestNetwork(request, callback);
            } catch (RuntimeException e) {
                synchronized (adapter._lock) {
                    if (transportType.isCell()) {
                        // Compared by identity so the slot is released only if it still holds this
                        // callback, leaving alone any callback installed after a Stop.
                        if (adapter._cellCallback == callback) adapter._cellCallback = null;
                    } else {
                        if (adapter._wifiCallback == callback) adapter._wifiCallback = null;
                    }
                }
                // Rethrown only so the outer catch logs it; the slot has already been released so
                // a later Start can retry.
                throw e;
            }
        } catch (Exception e) {
            Log.e("UnityMainActivity", String.format("[Network]NetworkAdapter.StartRequest: 异常 transportType=%s, error=%s", 
                transportType, e.getMessage()), e);
        }
    }

    public void Start(){
        boolean needStartCell = false;
        boolean needStartWifi = false;
        synchronized (_lock) {
            // Snapshot only; StartRequest rechecks under the lock, so a race between two Start
            // calls is settled there. Calling Start twice registers each transport once.
            needStartCell = (_cellCallback == null);
            needStartWifi = (_wifiCallback == null);
        }
        if (needStartCell) {
            StartRequest(this, AdapterStateChangeListener.TransportType.Cell);
        }
        if (needStartWifi) {
            StartRequest(this, AdapterStateChangeListener.TransportType.Wifi);
        }
    }

    public void Stop(){
        // If the manager cannot be obtained, state reset and listener notification still happen;
        // only unregistering is skipped.
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                Log.w("UnityMainActivity", "[Network]NetworkAdapter.Stop: ConnectivityManager为null");
            }
        } catch (Exception e) {
            Log.e("UnityMainActivity", "[Network]NetworkAdapter.Stop: 获取ConnectivityManager异常 " + e.getMessage(), e);
        }
        
        // 在锁内复制回调引用和重置状态
        ConnectivityManager.NetworkCallback wifiCallback = null;
        ConnectivityManager.NetworkCallback cellCallback = null;
        // Callbacks are taken and slots cleared in one locked step, so a Start running afterwards
        // sees empty slots and registers fresh requests.
        synchronized (_lock) {
            wifiCallback = _wifiCallback;
            cellCallback = _cellCallback;
            _wifiCallback = null;
            _cellCallback = null;
            _wifiState = AdapterStateChangeListener.NetworkState.Closed;
            _cellState = AdapterStateChangeListener.NetworkState.Closed;
            _wifiNetwork = null;
            _cellNetwork = null;
        }
        
        // 注销网络回调
        if (connectivityManager != null) {
            // Each unregister has its own try so a failure for Wi-Fi does not prevent
            // unregistering cellular.
            if (wifiCallback != null) {
                try { 
                    connectivityManager.unregisterNetworkCallback(wifiCallback);
                } catch (Exception e) { 
                    Log.e("UnityMainActivity", "[Network]NetworkAdapter.Stop: 注销WiFi callback异常 " + e.getMessage(), e);
                }
            }
            if (cellCallback != null) {
                try { 
                    connectivityManager.unregisterNetworkCallback(cellCallback);
                } catch (Exception e) { 
                    Log.e("UnityMainActivity", "[Network]NetworkAdapter.Stop: 注销Cell callback异常 " + e.getMessage(), e);
                }
            }
        }
        
        // 通知所有监听器
        // 复制listener列表，避免在遍历时修改
        java.util.List<AdapterStateChangeListener> listenersCopy = new java.util.concurrent.CopyOnWriteArrayList<>(_listener);
        // Each listener is told Cell Closed, then Wifi Closed, both with a null network.
        for (AdapterStateChangeListener listener : listenersCopy) {
            if (listener == null) continue;
            try { 
                listener.onStateChanged(AdapterStateChangeListener.TransportType.Cell, 
                    AdapterStateChangeListener.NetworkState.Closed, null);
                listener.onStateChanged(AdapterStateChangeListener.TransportType.Wifi, 
                    AdapterStateChangeListener.NetworkState.Closed, null);
            } catch (Exception e) { 
                Log.e("UnityMainActivity", String.format("[Network]NetworkAdapter.Stop: 通知异常 listener=%s, error=%s", 
                    listener, e.getMessage()), e);
            }
        }
        // Cleared after notifying, so no listener receives events from a later Start unless
        // re-added.
        _listener.clear();
    }
}
