/*
 * Keeps one OkHttp WebSocket to the quote server and drives a small state machine from its
 * callbacks. SocketSource opens the socket on the io scheduler and turns each listener callback
 * into a SocketEvent pushed through a Flowable. handleEvent receives these on the ui scheduler,
 * stores the event type as state and notifies the ConnectionListener. A main-looper TimerHandler
 * closes the socket after five minutes without traffic, and reopens it once the blocked period
 * ends. recordDisconnect counts abnormal drops and either reconnects at once or blocks reconnects
 * for an hour.
 */
package com.evtedex.commonlib.webstocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;
import com.evtedex.commonlib.utils.NetWorkStatus;
import com.evtedex.commonlib.webstocket.utils.DisconnectCount;
import com.evtedex.transformer.websocket.api.proto.ContentProto;
import com.evtedex.transformer.websocket.api.proto.MetaProto;
import com.evtedex.transformer.websocket.api.proto.StockSubscribeRequestProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.orhanobut.logger.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

import okio.ByteString;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 封装 socket 状态机
 */
public class RealWebSocketImpl {

    /**
     * Event codes double as state values: state holds the type of the last event handled, so
     * isConnected compares against these numbers.
     */
    private final int closedEvent = 0;
    private final int openEvent = 1;
    private final int textMessageEvent = 2;
    private final int binaryEventCode = 3;
    private final int closingEvent = 4;
    private final int failureEvent = 5;

    /**
     * It starts at closedEvent (0), the same value as idleState. It is volatile so that writes
     * from handleEvent and TimerHandler are seen by any thread that calls isConnected.
     */
    private volatile int state = closedEvent;
    private final int idleState = 0;
    private final int connectedState = openEvent;
    /**
     * Equals 6, one past the largest event code, so no SocketEvent type can collide with it.
     * startConnecte refuses to run while state holds this value.
     */
    private final int blockedState = failureEvent + 1; //重试超过 规定次数 冻结状态

    /**
     * 1000 is the WebSocket normal-closure code; a close or closing event with any other code
     * counts as an abnormal disconnect.
     */
    private final int normalCloseCode = 1000;

    private RealWebSocket webSocket;
    private Subscription subscription;
    private final Handler handler;
    private final DisconnectCount disconnectCounter;
    private ConnectionListener listener;

    /**
     * Connecting begins inside the constructor, so a listener can only be attached afterwards
     * through setListener.
     */
    RealWebSocketImpl() {
        //等待数据 handler
        this.handler = new TimerHandler(Looper.getMainLooper());
        //1分钟内断开3次,停止1小时内尝试连接
        this.disconnectCounter = new DisconnectCount<>(3);

        startConnecte();
    }

    /**
     * Called on close, closing and failure events. It tells the listener first, then cancels the
     * Flowable subscription so the emitter reports isCancelled and the old socket's later
     * callbacks emit nothing.
     */
    private void releaseSubscription() {
        if (this.listener != null) {
            this.listener.onDisconnection();
        }
        if (subscription != null) {
            this.subscription.cancel();
            subscription = null;
        }
    }

    /**
     * 1分钟内 断开三次 ，暂定失败的状态
     */
    private synchronized void recordDisconnect() {
        // The timestamp is both key and value. Example: drops at 0 s, 20 s and 40 s give three
        // entries; if getFistValue returns the 0 s one, 40000 - 0 < 60000, so the socket is
        // closed, state becomes blockedState and message 1 is posted for an hour later. With fewer
        // than three entries, or a first entry older than a minute, it reconnects right away.
        long time = System.currentTimeMillis();
        Long timeValue = time;
        disconnectCounter.put(timeValue, timeValue);
        if (disconnectCounter.size() < 3) {
            //还可以继续尝试
            startConnecte();
        } else {
            Long fistValue = (Long) disconnectCounter.getFistValue();
            if (fistValue != null && time - fistValue < 60 * 1000L) {
                // 1分钟内 立即取消服务
                this.close("too error to continue");
                Logger.d("jordan recordDisconnectTimes");
                // Set after close so that startConnecte rejects every attempt until TimerHandler's
                // message 1 resets state to idleState.
                this.state = blockedState;
                //休息 1 小时后开始重试
                handler.sendEmptyMessageDelayed(1, 1000 * 60 * 60);
            } else {
                startConnecte();
            }
        }
    }

    /**
     * 重置连续 5 分钟内无数据传输的timer
     */
    private synchronized void resetWaitTimer() {
        // removeCallbacksAndMessages(null) drops every pending message of this handler before the
        // new 5-minute message 0 is queued. Each open, text message or accepted binary message
        // therefore pushes the idle close further back.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 1000 * 60 * 5);
    }

    /**
     * Only acts when state counts as connected. The pending messages are cleared so the idle timer
     * does not fire against a socket that is already closing.
     */
    public void close(String reason) {
        Logger.d("jordan  尝试 关闭" + reason);
        if (isConnected()) {
            this.webSocket.close(normalCloseCode, reason);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 判断 是否socket 有效
     *
     * @return
     */
    public boolean isConnected() {
        // Text and binary states count as open because state holds the last event type, which is 2
        // or 3 rather than openEvent once data has arrived.
        return state == connectedState || state == textMessageEvent || state == binaryEventCode;
    }

    /**
     * 发送二进制数据请求 ， 做订阅使用
     *
     * @param sockRequest
     * @return 是否发送成功
     */
    boolean sendRequest(StockSubscribeRequestProto.StockSubscribeRequest sockRequest) {
        Logger.d("jordan 订阅 " + sockRequest.getType(0));
        if (isConnected() && webSocket != null) {
            // The protobuf is serialised and sent as a binary frame. The result is OkHttp's send
            // result, which is false when the message could not be queued.
            return webSocket.send(ByteString.of(sockRequest.toByteArray()));
        }
        return false;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * 开始连接
     */
    public void startConnecte() {
        // Without a network, or while blocked, this returns silently, so reconnect requests from
        // callers do nothing during the hour-long pause.
        if (!NetWorkStatus.isNetworkAvailable(BbEnv.getApplication()) || state == blockedState)
            return;
        // Each call builds a new Flowable and therefore a new socket; events are produced on io
        // and handled on ui.
        Flowable.create(new SocketSource(), BackpressureStrategy.LATEST)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Subscriber() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Stored so releaseSubscription can cancel this run; a later call to
                        // startConnecte overwrites it with its own subscription.
                        RealWebSocketImpl.this.subscription = s;
                        s.request(Long.MAX_VALUE);
                    }

                    public void handleEvent(SocketEvent socketEvent) {
                        // state is updated before the switch, so even a binary event that is later
                        // ignored marks the socket as connected.
                        state = socketEvent.type;
                        switch (state) {
                            case closingEvent:
                            case closedEvent:
                                releaseSubscription();
                                // A normal close (1000), such as one sent by close(), is not
                                // counted, so it neither reconnects nor moves toward the blocked
                                // state.
                                if (socketEvent.code != normalCloseCode) {
                                    recordDisconnect();
                                }
                                break;
                            case openEvent:
                                resetWaitTimer();
                                if (RealWebSocketImpl.this.listener != null) {
                                    RealWebSocketImpl.this.listener.onConnectioned();
                                }
                                break;
                            case textMessageEvent:
                                resetWaitTimer();
                                break;
                            case binaryEventCode:  //接收到数据
                                ContentProto.Content content = socketEvent.content;
                                // Content that failed to parse arrives as null and is dropped
                                // without resetting the idle timer.
                                if (content == null || content.getMeta() == null || content.getMeta() == MetaProto.Meta.getDefaultInstance()) {
                                    return;
                                }
                                // A delayed flag of "1" closes the socket with the normal code, so
                                // no reconnect follows.
                                if ("1".equals(content.getMeta().getDelayed())) {
                                    close("delayed user close websocket");
                                } else {
                                    if (RealWebSocketImpl.this.listener != null) {
                                        // The idle timer is reset only when a listener exists to
                                        // take the content.
                                        resetWaitTimer();
                                        RealWebSocketImpl.this.listener.onReceive(content);
                                    }
                                }
                                break;
                            // Failures carry no close code, so they always count toward
                            // recordDisconnect.
                            case failureEvent:
                                releaseSubscription();
                                recordDisconnect();
                                break;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleEvent(((SocketEvent) o));
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs on the main looper. Message 0 is the idle timeout queued by resetWaitTimer. Message 1
     * ends the hour-long block set by recordDisconnect, returning state to idleState before
     * reconnecting.
     */
    private class TimerHandler extends Handler {

        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Logger.d("jordan  持续1分钟无数据交互 关闭");
                    close("waiting long time no data");
                    break;
                case 1:
                    Logger.d("jordan  定时开始重连");
                    state = idleState;
                    startConnecte();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private class SocketSource implements FlowableOnSubscribe {

        /**
         * The host is taken from the configured JMSHost URL; on a malformed URL only the stack
         * trace is printed.
         */
        private Request buildRequest() {
            String host = "";
            try {
                URL url = new URL(DeURLConstant.JMSHost);
                host = url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            String url = String.format("wss://%s/api/v1/websocket/subscribe/server", host);
            return new Request.Builder().url(url).build();
        }

        @Override
        public void subscribe(FlowableEmitter e) {
            // Runs on the io scheduler. The socket is stored on the outer object so that close and
            // sendRequest can reach it.
            OkHttpClient okHttpClient = ApiWrapper.getInstance().getOkHttpClient(15L);
            RealWebSocketImpl.this.webSocket = (RealWebSocket) okHttpClient.newWebSocket(buildRequest(), new WebSocketListener() {

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    Logger.d("jordan onOpen " + response.toString());
                    // Each callback checks isCancelled, so a socket whose subscription was
                    // released stops feeding handleEvent.
                    if (!e.isCancelled()) {
                        SocketEvent event = new SocketEvent();
                        event.type = openEvent;
                        e.onNext(event);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    Logger.d("jordan onMessage " + text);
                    if (!e.isCancelled()) {
                        SocketEvent event = new SocketEvent();
                        event.type = textMessageEvent;
                        e.onNext(event);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                    Logger.d("jordan onMessagebytes");
                    if (!e.isCancelled()) {
                        SocketEvent event = new SocketEvent();
                        event.type = binaryEventCode;
                        try { //数据转化错误
                            // On a parse error content stays null and the event is still emitted;
                            // handleEvent then ignores it.
                            event.content = ContentProto.Content.parseFrom(bytes.toByteArray());
                        } catch (InvalidProtocolBufferException e1) {
                            e1.printStackTrace();
                        }
                        e.onNext(event);
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    super.onClosing(webSocket, code, reason);
                    Logger.d("jordan onClosing " + code + " " + reason);
                    // The peer's close is answered with a normal close before the event is
                    // reported. onComplete ends the stream, so a later onClosed from this socket
                    // is not delivered.
                    webSocket.close(normalCloseCode, null);
                    if (!e.isCancelled()) {
                        SocketEvent event = new SocketEvent();
                        event.type = closingEvent;
                        event.code = code;
                        event.reason = reason;
                        e.onNext(event);
                        e.onComplete();
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    Logger.d("jordan onClosed " + code + " " + reason);
                    if (!e.isCancelled()) {
                        SocketEvent event = new SocketEvent();
                        event.type = closedEvent;
                        event.code = code;
                        event.reason = reason;
                        e.onNext(event);
                        e.onComplete();
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    Logger.d("jordan onFailure Throwable:" + t.toString() + " response:" + (response != null ? response.toString() : ""));
                    if (!e.isCancelled()) {
                        SocketEvent event = new SocketEvent();
                        event.type = failureEvent;
                        e.onNext(event);
                        e.onComplete();
                    }
                }
            });

        }
    }

    /**
     * Carries data from the io-side listener to handleEvent. code and reason are filled only for
     * closing and closed events, and content only for binary ones.
     */
    private static class SocketEvent {
        private int type;

        private int code;

        private String reason;

        private ContentProto.Content content;
    }

    /**
     * Implemented by WebSocketManager. All three callbacks are invoked from handleEvent on the ui
     * scheduler.
     */
    interface ConnectionListener {

        void onConnectioned();

        void onDisconnection();

        void onReceive(ContentProto.Content content);
    }
}
