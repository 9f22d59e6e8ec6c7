/*
 * Process-wide singleton that owns at most one RealWebSocketImpl and forwards its connection
 * events to a single current WebStockCallback. check and retryToConnect act only when the manager
 * is enabled, the account has user info and isWireIn is true. check creates the socket on first
 * use; otherwise it replays the connected callback or asks for a reconnect.
 */
package com.evtedex.commonlib.webstocket;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.webstocket.callback.WebStockCallback;
import com.evtedex.transformer.websocket.api.proto.ContentProto;
import com.evtedex.transformer.websocket.api.proto.StockSubscribeRequestProto;

public class WebSocketManager implements RealWebSocketImpl.ConnectionListener {

    private RealWebSocketImpl socket;

    private WebStockCallback callback;

    //是否使用 websocket 行情
    private boolean enabled = true;

    private boolean canConnect() {
        return enabled && AccountManager.getIns()
                .getUserInfo() != null && AccountManager.getIns().isWireIn();
    }

    public void check(WebStockCallback callback) {
        if (!canConnect())
            return;
        // The callback is replaced before any connection work, so events from an existing socket
        // go to the newest caller.
        this.callback = callback;
        if (this.socket == null) {
            socket = new RealWebSocketImpl();
            this.socket.setListener(this);
        } else {
            if (this.socket.isConnected()) {
                // An already-open socket emits no new open event, so the new callback is told
                // directly.
                onConnectioned();
            } else {
                this.socket.startConnecte();// 尝试重连
            }
        }
    }

    public void disConnect(String reason) {
        if (this.socket != null) {
            this.socket.close(reason);
        }
    }

    public boolean isConnected() {
        return this.socket != null && this.socket.isConnected();
    }

    public boolean isEnable() {
        return enabled;
    }

    @Override
    public void onConnectioned() {
        if (this.callback != null) {
            this.callback.onConnectioned();
        }
    }

    @Override
    public void onDisconnection() {
        if (this.callback != null) {
            this.callback.onDisconnection();
        }
    }

    @Override
    public void onReceive(ContentProto.Content content) {
        if (this.callback != null) {
            this.callback.onReceive(content);
        }
    }

    public boolean register(StockSubscribeRequestProto.StockSubscribeRequest subscribeRequest) {
        if(subscribeRequest!=null && this.socket != null)
            return this.socket.sendRequest(subscribeRequest);
        return false;
    }

    public void retryToConnect() {
        if (!canConnect())
            return;
        if (this.socket != null && !this.socket.isConnected()) {
            this.socket.startConnecte();
        }
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public void unRegister(StockSubscribeRequestProto.StockSubscribeRequest subscribeRequest, WebStockCallback callback) {
        if (this.socket != null) {
            // Uses the same send path as register, so whether the request subscribes or
            // unsubscribes depends only on its content. The callback is dropped only if it is the
            // current one.
            this.socket.sendRequest(subscribeRequest);
            if (this.callback == callback) {
                this.callback = null;
            }
        }
    }

    /**
     * 构造方法私有化
     */
    private WebSocketManager() {
    }

    /**
     * The holder defers creating the singleton until getInstance first runs; class initialisation
     * happens only once.
     */
    private static abstract class InstanceHolder {

        private static final WebSocketManager instance = new WebSocketManager();

    }

    public static WebSocketManager getInstance() {
        return InstanceHolder.instance;
    }
}
