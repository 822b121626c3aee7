/*
 * Wraps one OkHttp WebSocket to a fixed URL and tracks its state in two volatile flags that the
 * inner listener updates from OkHttp's callback threads. connect() starts a socket only when
 * neither flag is set. onOpen, onClosing, onClosed and onFailure then clear isConnecting and set
 * or clear isSockeOpen. Text frames, binary frames and the open event go to an optional
 * OnWebSocketListener. release() ends the object's use, because it nulls the client and listener
 * that connect() relies on.
 */
package com.galrolio.core.http.websocket;

import com.galrolio.core.tools.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * webSocket封装
 */
public class WsManager {

    private OkHttpClient mOkHttpClient;    // okHttpClient实例
    private volatile WebSocket mWebSocket;
    private volatile boolean isSockeOpen = false;   //连接是否成功
    private volatile boolean isConnecting = false;   //是否正在连接
    private String url;
    private EchoWebSocketListener socketListener;   //请求监听

    private OnWebSocketListener webSocketListener;


    public WsManager(String url) {

        this.url = url;
        //实例化okHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every timeout is 10 seconds. pingInterval makes OkHttp ping the server every 10 seconds,
        // so an unanswered ping surfaces as onFailure instead of a silent stall.
        builder.readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .pingInterval(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);


        mOkHttpClient = builder.build();
        //实例化监听
        socketListener = new EchoWebSocketListener();
    }


    /**
     * Returns early while a socket is open or still being set up, so repeated calls never start
     * parallel connections.
     */
    public void connect() {
        if (isSockeOpen) {
            return;
        }
        if (isConnecting) {
            return;
        }


        // A leftover socket, for example one that failed or was cut by disConnect(), is cancelled
        // and dropped before the new one is made.
        if (mWebSocket != null) {
            mWebSocket.cancel();
            mWebSocket = null;
        }

        //创建一个Request
        Request request = new Request.Builder().get().url(url).build();
        //连接
        isConnecting = true;
        // isConnecting is set before this call because newWebSocket connects asynchronously. A
        // quick onFailure on another thread must find the flag already set, so that its false is
        // the value that remains.
        mWebSocket = mOkHttpClient.newWebSocket(request, socketListener);

    }

    /**
     * cancel() drops the connection at once without a close handshake. The flags are not reset
     * here and change only when the listener gets a callback. mWebSocket stays set, so the next
     * connect() cancels it again before reconnecting.
     */
    public void disConnect() {

        //断开
        if (mWebSocket != null) {
            mWebSocket.cancel();
        }

    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public boolean isSockeOpen() {
        return isSockeOpen;
    }

    /**
     * Nulls the socket, client and both listeners, so no callback reaches the caller afterwards.
     */
    public void release() {
        if (mWebSocket != null) {
            mWebSocket.cancel();
            mWebSocket = null;
        }

        if (mOkHttpClient != null) {
            mOkHttpClient = null;
        }

        if (socketListener != null) {
            socketListener = null;

        }

        if (webSocketListener != null) {
            webSocketListener = null;
        }

    }


    /**
     * Nothing is sent when no socket has been created yet. OkHttp only queues the text, so a
     * return does not mean delivery.
     */
    public void send(String msg) {
        //发送消息
        if (mWebSocket!=null){
            mWebSocket.send(msg);
        }
    }


    /**
     * Runs on OkHttp's threads, which is why the outer fields it writes are volatile.
     */
    private final class EchoWebSocketListener extends WebSocketListener {

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            LogUtil.d("onClosed" + code + "," + reason);
            isSockeOpen = false;
            isConnecting = false;

        }

        /**
         * The flags are cleared as soon as the peer starts closing, before onClosed arrives.
         */
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            LogUtil.d("onClosing" + code + "," + reason);
            isSockeOpen = false;
            isConnecting = false;

        }

        /**
         * Clears both flags so a later connect() can try again.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            t.printStackTrace();
            LogUtil.d("onFailure");
            isSockeOpen = false;
            isConnecting = false;

        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            // Messages that arrive before a listener is set are dropped. The listener is read once,
            // as release() may clear it meanwhile on another thread.
            OnWebSocketListener listener = webSocketListener;
            if (listener != null) {
                listener.onMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            OnWebSocketListener listener = webSocketListener;
            if (listener != null) {
                // Binary frames are passed on as their UTF-8 text.
                listener.onMessage(bytes.utf8());
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            LogUtil.d("onOpen=" + url);

            mWebSocket = webSocket;
            isConnecting = false;
            // 101 Switching Protocols is the status of a successful WebSocket upgrade. Any other
            // code leaves isSockeOpen false even though onOpen ran, and the listener's onOpen is
            // still called.
            isSockeOpen = response.code() == 101;   //成功状态
            OnWebSocketListener listener = webSocketListener;
            if (listener != null) {
                listener.onOpen();
            }

        }
    }


    /**
     * May be set before or after connect(). Events that arrive while it is null are not delivered.
     */
    public void setWebSocketListener(OnWebSocketListener webSocketListener) {
        this.webSocketListener = webSocketListener;
    }


    public interface OnWebSocketListener {

        void onMessage(String message);

        void onOpen();
    }
}
