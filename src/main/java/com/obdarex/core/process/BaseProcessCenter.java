/*
 * Routes client requests, HTTP results and socket events to per-feature subclasses. The
 * constructor creates two single-thread executors, fills the four code sets through the subclass
 * register hooks, then registers the object on the socket client's event bus. close undoes this
 * and sets the closed flag. The accepts methods and the onEvent overloads check that flag and the
 * registered codes before calling the handle hooks, which are empty here and overridden as needed.
 * Subclasses report outcomes through dispatchResult to the AckListener, and through the other
 * dispatch methods to the SocketEventListener.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.socket.SocketClientManager;
import com.obdarex.core.socket.message.EmptyPayload;
import com.obdarex.core.socket.message.Packet;
import com.obdarex.core.socket.message.PacketHolder;
import com.obdarex.core.socket.message.ResponsePacket;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseProcessCenter {
    protected final String tag = getClass().getSimpleName();

    // 是否已经被关闭标记
    private AtomicBoolean closed = new AtomicBoolean(false);

    // 请求及结果处理线程
    protected ExecutorService workExecutor;
    // Http 线程运行
    protected ExecutorService httpExecutor;


    // App的上下文对象
    protected Context context;

    // 外部接口回调对象
    protected SocketEventListener listener;
    // 对应指令处理结果回调对象
    protected AckListener processCallback;

    // 本中心关联的内容请求类型
    protected Set<Integer> requestCodes;
    // socket推送事件类型
    protected Set<Integer> pushEventTypes;
    // socket数据事件类型
    protected Set<Integer> dataEventTypes;
    // 本中心关联的http请求类型
    protected Set<Integer> httpRequestCodes;

    // 当前登录用户id
    protected long userId;

    /**
     * 构造函数
     *
     * @param context  上下文对象
     * @param listener 用户自定义客户端事件监听对象
     */
    public BaseProcessCenter(Context context, long userId, SocketEventListener listener) {
        this.context = context;
        // One thread each, so tasks on workExecutor run one at a time in submission order and
        // request handling never overlaps result handling; HTTP sends are serialized the same way
        // on httpExecutor.
        this.workExecutor = Executors.newFixedThreadPool(1);
        this.httpExecutor = Executors.newFixedThreadPool(1);
        this.userId = userId;
        this.listener = listener;

        // The sets must exist before the register hooks below add to them.
        requestCodes = new HashSet<Integer>();
        httpRequestCodes = new HashSet<Integer>();
        pushEventTypes = new HashSet<Integer>();
        dataEventTypes = new HashSet<Integer>();

        // These hooks run inside the base constructor, before the subclass's own field
        // initializers, so an override may only touch the inherited sets and not subclass fields.
        registerRequestCodes();
        registerPushEvents();
        registerHttpRequestCodes();
        registerDataEvents();

        // Registered last, so no event reaches onEvent before the code sets are filled.
        SocketClientManager.getInstance(this.context).getEventBus().register(this);
    }

    /**
     * 关闭释放PC对象，完成资源释放
     */
    public void close() {
        closed.set(true);
        SocketClientManager.getInstance(this.context).getEventBus().unregister(this);
        if (workExecutor != null) {
            // shutdownNow interrupts a running task and drops queued ones; nulling the fields lets
            // the HTTP callbacks see that the executor is gone and skip submitting.
            workExecutor.shutdownNow();
            workExecutor = null;
        }
        if(httpExecutor != null) {
            httpExecutor.shutdownNow();
            httpExecutor = null;
        }
    }

    /***************指令请求处理部分***************/

    /**
     * 是否接受请求指令
     *
     * @param request 请求指令对象
     * @return true表示接受，否则不接受
     */
    public boolean acceptsRequest(RequestParams request) {
        // False when closed, for a null request, or when the type was not added by
        // registerRequestCodes.
        return !closed.get() && request != null && requestCodes.contains(request.getType());
    }

    /**
     * 接受request类型进行处理请求
     *
     * @param request
     */
    public void handleRequest(RequestParams request) {
    }

    /**
     * 设置数据封装处理结果回调对象
     *
     * @param callback
     */
    public void setProcessCallback(AckListener callback) {
        this.processCallback = callback;
    }

    /***************HTTP请求指令执行结果处理部分***************/

    /**
     * 是否接受Http请求代码结果
     *
     * @param httpRequestCode
     * @return true表示接受
     */
    public boolean acceptsHttpRequestCode(int httpRequestCode) {
        return !closed.get() && httpRequestCodes.contains(httpRequestCode);
    }

    /**
     * 接受Http请求代码，进行具体执行任务
     *
     * @param entity
     */
    public void handleResult(ResponseEntity entity) {
    }


    /***************Socket命令处理部分***************/
    public void onEvent(ResponsePacket msg) {
        // Checked first so a packet delivered after close is ignored.
        if (closed.get()) {
            return;
        }

        // Only types added by registerPushEvents reach handleSocketPush; other packets are
        // silently ignored.
        if (pushEventTypes.contains(msg.getType())) {
            handleSocketPush(msg);
        }
    }

    /**
     * 服务器的推送消息
     *
     * @param msg
     */
    protected void handleSocketPush(ResponsePacket msg) {
    }

    public void onEvent(PacketHolder holder) {
        if (closed.get()) {
            return;
        }

        // Filters on the wrapped packet's type, using the set filled by registerDataEvents.
        if (dataEventTypes.contains(holder.getPacket().getType())) {
            handleSocketData(holder);
        }
    }

    /**
     * 服务器的数据推送
     *
     * @param holder
     */
    protected void handleSocketData(PacketHolder holder) {

    }

    public void onEvent(EmptyPayload payload) {
        onConnected();
    }

    /***************公共函数部分***************/

    /**
     * socket连接状态成功通知，由子类重写
     */
    protected void onConnected() {
    }

    protected DatabaseManager getDatabase() {
        // Looks up the database for this center's user id on each call instead of holding a
        // reference.
        return DatabaseManager.getInstance(context, userId);
    }

    /**
     * 数据结果调度处理
     *
     * @param entity
     */
    protected void dispatchResult(ResponseEntity entity) {
        // The result is silently dropped when no AckListener has been set through
        // setProcessCallback.
        if (entity != null && processCallback != null) {
            processCallback.onAck(entity);
        }
    }

    /**
     * socket事件监听调度处理
     *
     * @param msg
     */
    protected void dispatchSocketMessage(Packet msg) {
        // Both listener dispatches do nothing when the listener given to the constructor is null.
        if (msg != null && listener != null) {
            listener.onSocketEvent(msg);
        }
    }

    /**
     * 请求操作的数据通知
     *
     * @param request
     */
    protected void dispatchRequest(RequestParams request) {
        if (request != null && listener != null) {
            listener.onProcessEvent(request);
        }
    }

    /***************子类需要实现的内容******************/
    protected void registerRequestCodes() {
    }

    protected void registerPushEvents() {
    }

    protected void registerHttpRequestCodes() {
    }

    protected void registerDataEvents() {
    }

    protected void onInit() {
    }


}
