// Part of the backend stand-in (see StandInServer): the quote websocket. A client subscribes with
// a StockSubscribeRequest; the socket answers with the symbol's current quote and pushes every
// later change of it (StandInServer.updateQuote) until the client cancels.
package com.evtedex.standin;

import com.evtedex.transformer.websocket.api.proto.ContentProto;
import com.evtedex.transformer.websocket.api.proto.MetaProto;
import com.evtedex.transformer.websocket.api.proto.StockDetailProto;
import com.evtedex.transformer.websocket.api.proto.StockSubscribeRequestProto;
import com.evtedex.transformer.websocket.api.proto.SubscribeTypeProto.SubscribeType;
import com.evtedex.transformer.websocket.api.proto.SymbolProto;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

final class QuoteSocket {

    static final String PATH = "api/v1/websocket/subscribe/server";

    private final StandInState state;
    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();

    private QuoteSocket(StandInState state) {
        this.state = state;
    }

    static QuoteSocket install(StandInServer server) {
        QuoteSocket socket = new QuoteSocket(server.state);
        server.socket(PATH, () -> new MockResponse().withWebSocketUpgrade(socket.listener()));
        server.quotes = socket;
        return socket;
    }

    private WebSocketListener listener() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                subscriptions.put(webSocket, ConcurrentHashMap.newKeySet());
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                StockSubscribeRequestProto.StockSubscribeRequest request;
                try {
                    request = StockSubscribeRequestProto.StockSubscribeRequest.parseFrom(bytes.toByteArray());
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    webSocket.close(1003, "not a subscribe request");
                    return;
                }
                Set<String> symbols = subscriptions.get(webSocket);
                for (SubscribeType type : request.getTypeList()) {
                    for (SymbolProto.Symbol symbol : request.getSymbolReqList()) {
                        if (type == SubscribeType.STOCK_DETAIL_QUOTA_SUB_CANCEL) {
                            symbols.remove(symbol.getSymbol());
                        } else if (symbols.add(symbol.getSymbol())) {
                            send(webSocket, type, symbol.getSymbol());
                        }
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                subscriptions.remove(webSocket);
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                subscriptions.remove(webSocket);
            }
        };
    }

    /** Pushes the symbol's current quote to every socket subscribed to it. */
    void push(String symbol) {
        for (Map.Entry<WebSocket, Set<String>> e : subscriptions.entrySet()) {
            if (e.getValue().contains(symbol)) {
                send(e.getKey(), SubscribeType.STOCK_DETAIL_QUOTA_SUB, symbol);
            }
        }
    }

    private void send(WebSocket webSocket, SubscribeType type, String symbol) {
        JsonObject quote = state.quotes.get(symbol);
        if (quote == null) {
            return;
        }
        BigDecimal last = quote.get("Last").getAsBigDecimal();
        BigDecimal previous = quote.get("PreviousClose").getAsBigDecimal();
        BigDecimal change = last.subtract(previous);
        StockDetailProto.StockDetail detail = StockDetailProto.StockDetail.newBuilder()
                .setSymbol(symbol)
                .setLast(last.toPlainString())
                .setPreviousClose(previous.toPlainString())
                .setChangeFromPreviousClose(change.toPlainString())
                .setPercentChangeFromPreviousClose(change.multiply(BigDecimal.valueOf(100))
                        .divide(previous, 2, RoundingMode.HALF_UP).toPlainString())
                .setChineseName(text(quote.get("Name")))
                .build();
        ContentProto.Content content = ContentProto.Content.newBuilder()
                .setMeta(MetaProto.Meta.newBuilder().setType(type).setDelayed("0"))
                .setData(detail.toByteString())
                .build();
        webSocket.send(ByteString.of(content.toByteArray()));
    }

    private static String text(JsonElement e) {
        return e == null ? "" : e.getAsString();
    }
}
