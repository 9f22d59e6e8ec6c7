/*
 * Connects WebSocketManager to the StandInServer, subscribes AAPL to stock-detail quotes once the
 * connection is up, and checks that the first message carries the server's stored last price and
 * that a later updateQuote arrives as a new message. The callback decodes each Content's data as a
 * StockDetail and adds its last field to a list the test thread reads.
 */
package com.evtedex.commonlib.webstocket;

import static org.junit.Assert.assertEquals;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.webstocket.callback.WebStockCallback;
import com.evtedex.standin.StandInServer;
import com.evtedex.transformer.websocket.api.proto.ContentProto;
import com.evtedex.transformer.websocket.api.proto.StockDetailProto;
import com.evtedex.transformer.websocket.api.proto.StockSubscribeRequestProto;
import com.evtedex.transformer.websocket.api.proto.SubscribeTypeProto;
import com.evtedex.transformer.websocket.api.proto.SymbolProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {

    @Test
    public void subscribedSymbolReceivesItsQuoteAndLaterPushes() throws Exception {
        StandInServer server = StandIn.start();
        UserInfo info = new UserInfo();
        info.userName = "demo@example.com";
        info.isWireIn = true;
        AccountManager.getUpdater().setUserInfo(info);

        // CopyOnWriteArrayList lets the callback add from another thread while the test thread
        // reads the list.
        List<String> lasts = new CopyOnWriteArrayList<>();
        WebSocketManager manager = WebSocketManager.getInstance();
        // The subscription is sent from onConnectioned, so it is only registered after the
        // connection is up.
        manager.check(new WebStockCallback() {
            @Override
            public void onConnectioned() {
                SymbolProto.Symbol symbol = SymbolProto.Symbol.newBuilder().setSymbol("AAPL").setType("2").build();
                // One request names both the subscribe type and the symbol.
                manager.register(StockSubscribeRequestProto.StockSubscribeRequest.newBuilder()
                        .addType(SubscribeTypeProto.SubscribeType.STOCK_DETAIL_QUOTA_SUB)
                        .addSymbolReq(symbol).build());
            }

            @Override
            public void onDisconnection() {
            }

            @Override
            public void onReceive(ContentProto.Content content) {
                try {
                    // getLast is a string, so the prices are compared as text below.
                    lasts.add(StockDetailProto.StockDetail.parseFrom(content.getData()).getLast());
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Rethrown unchecked because onReceive cannot throw the checked protobuf
                    // exception.
                    throw new AssertionError(e);
                }
            }
        });
        // The first quote arrives asynchronously after the subscription.
        StandIn.waitFor(() -> !lasts.isEmpty());
        // The first push holds the server's stored Last price, written without an exponent as
        // toPlainString gives it.
        assertEquals(server.state.quotes.get("AAPL").get("Last").getAsBigDecimal().toPlainString(), lasts.get(0));

        // Changing the server's quote makes it push a new detail; the pushed last keeps the
        // trailing zero of 191.40.
        server.updateQuote("AAPL", new BigDecimal("191.40"));
        StandIn.waitFor(() -> lasts.size() > 1);
        assertEquals("191.40", lasts.get(lasts.size() - 1));
        // Closes the connection so the manager from getInstance does not keep it open after the
        // test.
        manager.disConnect("test over");
    }
}
