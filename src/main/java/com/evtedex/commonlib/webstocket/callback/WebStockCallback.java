package com.evtedex.commonlib.webstocket.callback;

import com.evtedex.transformer.websocket.api.proto.ContentProto;

/**
 * Socket events WebSocketManager forwards to the page that checked in last, on the ui scheduler.
 */
public interface WebStockCallback {

    void onConnectioned();

    void onDisconnection();

    void onReceive(ContentProto.Content content);
}
