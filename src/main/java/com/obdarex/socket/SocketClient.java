/*
 * Keeps one long-lived MINA TCP connection to a server whose address comes from the
 * HeaderProvider. It logs in with a token, sends queued data packets one at a time, and reports
 * results and pushes through the weakly held StateListener. Control runs onConnected →
 * connectSocket → SocketConnectTask → sessionOpened → sendLoginRequest → messageReceived →
 * handleLoginResponse, and handleServerCommand for every later message; sessionClosed leads to
 * reconnect, which waits for a NetworkChecker's onReachable before connecting again. A private
 * HandlerThread runs the heartbeat, ACK-timeout, 30-second disconnect and 60-second blacklist
 * timers, and MINA callbacks and those timer messages take this object's lock before touching
 * state, session, pendingCmd and cmdQueue. onConnected acts only while stopped, so a second start
 * needs onDisconnected first.
 */
package com.obdarex.socket;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obdarex.sdk.util.NetworkUtil;
import com.obdarex.socket.callback.ConnectionListener;
import com.obdarex.socket.callback.HeaderProvider;
import com.obdarex.socket.callback.StateListener;
import com.obdarex.socket.factory.SequenceGenerator;
import com.obdarex.socket.log.Logger;
import com.obdarex.socket.packet.BaseResponse;
import com.obdarex.socket.packet.BasePacket;
import com.obdarex.socket.packet.BinaryResponse;
import com.obdarex.socket.packet.ByteResponse;
import com.obdarex.socket.packet.DataPacket;
import com.obdarex.socket.packet.HeartbeatPacket;
import com.obdarex.socket.packet.LoginPacket;
import com.obdarex.socket.packet.ReasonResponse;
import com.obdarex.socket.packet.StatusResponse;
import com.obdarex.socket.packet.ValuePacket;
import com.obdarex.socket.receiver.NetworkMonitorReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Socket核心类，维护Socket的生命周期
 */
public class SocketClient extends IoHandlerAdapter implements
        NetworkChecker.ReachableListener, ConnectionListener, NetworkMonitorReceiver.NetworkListener {

    /**
     * 客户端会话连接状态
     */
    private enum ConnState {
        /**
         * Normal path is UNINIT → INIT → LOGINING → LOGINED; TOKENINVALID blocks every reconnect
         * path, and only onDisconnected followed by onConnected leaves it.
         */
        STATE_UNINIT, // 未初始化，初始状态
        STATE_INIT, // 初始化未连接服务器
        STATE_TOKENINVALID, // token无效
        STATE_LOGINING, // 发起登陆
        STATE_LOGINED, // 成功登陆
    }

    /**
     * socket入口
     */
    SocketConnector connector;
    /**
     * 当前Socket连接维持的会话
     */
    private IoSession session;
    /**
     * 接收Socket上下文信息，用于在请求时添加必要的数据，如身份信息，参数等
     */
    private WeakReference<HeaderProvider> configProviderRef;
    /**
     * 事件回调，监听返回事件
     */
    private WeakReference<StateListener> listenerRef;
    /**
     * 心跳间隔时间，登陆成功后由服务端返回值设置
     */
    private long heartbeatIntervalMs = 60 * 1000;
    /**
     * 当前客户端状态，确保当前状态下才会处理相关行为
     */
    private ConnState state = ConnState.STATE_UNINIT;
    /**
     * 启用Socket连接，初始为启动，如果手动调用禁用则处于禁用，调用启用会直接连接Socket
     */
    private boolean enabled = true;
    /**
     * 黑名单标志，该状态下不能进行连接，一分钟后重新连接
     */
    private boolean blacklisted = false;
    /**
     * 网络监测线程，在需要重连时，启动网络监测，由回调告知结果
     */
    private NetworkChecker monitorThread = new NetworkChecker(this);
    /**
     * 上下文，一般为全局Application
     */
    private Context context;
    /**
     * socket内部线程Handler，用于向连接线程发送消息
     */
    private Handler handler;
    /**
     * 待发送或者待响应命令缓存，
     */
    private List<BasePacket> cmdQueue = new ArrayList<>(kSocketSyncCmdCacheSize);
    /**
     * 正在发送或者等待指定响应的命令，BasePacket支持心跳包和真实数据包
     */
    private BasePacket pendingCmd;
    /**
     * 是否长时间无法连接标志
     */
    private boolean longTimeDisconnected;

    /**
     * SocketClient构造函数
     *
     * @param context  上下文
     * @param provider 上下文头数据提供者
     * @param listener 请求回调监听
     */
    public SocketClient(Context context, HeaderProvider provider, StateListener listener) {
        // The application context is kept because the client outlives its caller and registers a
        // broadcast receiver with it in onConnected.
        this.context = context.getApplicationContext();
        // Provider and listener are weak, so every use checks get() for null; once collected,
        // callbacks are skipped and connectSocket finds no address.
        this.configProviderRef = new WeakReference<>(provider);
        this.listenerRef = new WeakReference<>(listener);

        // HandlerThread.getLooper blocks until the new thread has prepared its looper, so handler
        // is already set when this constructor returns.
        LooperThread thread = new LooperThread("SocketInnerThread");
        thread.start();                     // 启动线程，内部Handler是异步获取
    }

    /**
     * 启动SocketClient，连接Socket服务器
     */
    @Override
    public synchronized void onConnected() {
        // 未初始化状态才启动
        if (state == ConnState.STATE_UNINIT) {
            Logger.warn("启动Socket通道");
            // 初始状态为开始连接
            state = ConnState.STATE_INIT;
            // Clearing the flag lets onError queue commands again instead of failing them at once.
            longTimeDisconnected = false;

            // 停止后重新启动时，重新创建内部线程和Handler
            if (handler == null) {
                // handler is null here after onDisconnected quit the old looper, so a restart
                // needs a fresh thread.
                LooperThread thread = new LooperThread("SocketInnerThread");
                thread.start();
            }

            // The receiver delivers system network changes to onNetworkChanged.
            NetworkMonitorReceiver.register(this.context);
            NetworkMonitorReceiver.addListener(this);

            connectSocket();
        }
    }

    /**
     * 关闭SocketClient，进入不可用状态
     */
    @Override
    public synchronized void onDisconnected() {
        if (state != ConnState.STATE_UNINIT) {
            Logger.warn("关闭Socket通道");
            // State goes to UNINIT before anything is released, so a later sessionClosed →
            // reconnect sees UNINIT and returns without reconnecting.
            state = ConnState.STATE_UNINIT;

            NetworkMonitorReceiver.unregister(this.context);
            NetworkMonitorReceiver.removeListener(this);

            releaseResources();
            if (handler != null) {
                // Quitting the looper drops every pending heartbeat, ACK, disconnect and blacklist
                // message with it.
                handler.getLooper().quit();
                handler = null;
            }
            // Queued commands are discarded here without any onResult callback.
            pendingCmd = null;
            cmdQueue.clear();
        }
    }

    /**
     * Socket功能动态切换，不需要在启动/关闭一次性切换
     *
     * @param enable 是否启用
     */
    @Override
    public synchronized void onConnectionChanged(boolean enable) {
        // Repeating the current value does nothing.
        if (enabled != enable) {
            enabled = enable;
            if (enabled) {
                // 不处于初始或者重试状态才进行连接，避免多次连接
                if (state != ConnState.STATE_UNINIT && state != ConnState.STATE_TOKENINVALID) {
                    // In UNINIT the next onConnected connects anyway, and in TOKENINVALID no
                    // connection is wanted.
                    releaseResources();
                    connectSocket();
                }
            } else {
                // Only the connection is torn down; state is kept, and connectSocket returns early
                // while enabled is false.
                releaseResources();
            }
        }
    }

    /**
     * 该通道对外统一接口，发起一次新的请求，检测状态，当处于登陆状态才会批准真正的发送请求
     *
     * @param code    操作码
     * @param command 操作命令
     */
    @Override
    public synchronized void onError(int code, String command) {
        // 检测指令
        if (TextUtils.isEmpty(command) || state == ConnState.STATE_UNINIT) {
            // Empty commands and commands given while stopped are dropped silently, with no result
            // callback.
            return;
        }

        // 构造指令
        DataPacket packet = new DataPacket();
        // This sequence id is what the server echoes in its type-0 ACK, matched in
        // handleServerCommand.
        packet.setCode(SequenceGenerator.getInstance().nextId());
        // subCode and payload are what the listener gets back in onResult.
        packet.setSubCode(code);
        packet.setPayload(command);

        // 长时间无法连接
        if (longTimeDisconnected) {
            Logger.warn("长时间Socket无法连接，直接以发送失败处理");
            // The flag stays set after the 30-second check fired, until connectSocket finds a
            // network or onConnected restarts, so commands fail immediately meanwhile.
            notifySendResult(false, packet);
        }
        // 放入队列
        else {
            cmdQueue.add(packet);
            // The packet goes out now only if logged in with nothing pending; otherwise it waits
            // in the queue.
            sendNextCommand();
        }
    }

    /**
     * 释放Socket相关资源，Socket连接前做一下资源释放，防止资源未释放
     */
    private synchronized void releaseResources() {
        Logger.warn("releaseSocketResources");
        // A pending ping is dropped from the queue, while a pending data packet stays at the head
        // and is written again after the next login.
        clearPendingCmd();

        // 移除心跳等消息
        if (handler != null) {
            // BLACKLIST_CHECK is left in place so a blacklist wait survives the teardown.
            handler.removeMessages(MessageType.HEARTBEAT);
            handler.removeMessages(MessageType.ACK_TIMEOUT);
            handler.removeMessages(MessageType.DISCONNECT_CHECK);
        }
        // 移除网络检测线程
        if (monitorThread != null) {
            monitorThread.stopChecking();
            // Nulled so reconnect can start a fresh checker whose result is the only one that
            // counts.
            monitorThread = null;
        }
        // 移除会话
        if (session != null) {
            // close(true) closes at once without waiting for queued writes to flush.
            session.close(true);
            session = null;
        }
        // 移除连接器
        if (connector != null) {
            connector.dispose();
            connector = null;
        }
    }

    /**
     * 建立Socket连接，能连接，直接连接
     */
    private synchronized void connectSocket() {
        Logger.warn("connectSocket");

        // Never connects while stopped or after the server rejected the token.
        if (state == ConnState.STATE_UNINIT || state == ConnState.STATE_TOKENINVALID) {
            return;
        }

        // Returns without arming anything; BLACKLIST_CHECK or onConnectionChanged(true) starts the
        // next attempt.
        if (!enabled || blacklisted) {
            return;
        }

        // 移除各种消息
        releaseResources();

        // 检测能否联网，不能不进行连接
        if (NetworkUtil.isNetworkAvailable(context)) {
            // 移除无更新检测/心跳包/ack等
            handler.removeMessages(MessageType.DISCONNECT_CHECK);
            // The first message that arrives is routed by state, and LOGINING sends it to
            // handleLoginResponse.
            handler.removeMessages(MessageType.ACK_TIMEOUT);
            handler.removeMessages(MessageType.HEARTBEAT);

            // Set before the connect starts so the login reply is recognised in messageReceived.
            state = ConnState.STATE_LOGINING;
            longTimeDisconnected = false;

            // 新的连接器
            connector = new NioSocketConnector();

            // The executor, limited to one thread, keeps received messages in arrival order.
            final DefaultIoFilterChainBuilder filterChainBuilder = connector
                    .getFilterChain();
            // 编码器，使用Byte流
            filterChainBuilder.addLast("codec", new ProtocolCodecFilter(new CodecFactory()));
            // 消息在单独的线程排队处理
            filterChainBuilder.addLast("threadPool", new ExecutorFilter(1));

            // This object receives every MINA session callback for the connector.
            connector.setHandler(this);

            String ip = null;
            String port = null;
            // 获取连接地址
            if (configProviderRef != null && configProviderRef.get() != null) {
                // The address comes from getParams, while login data comes from getHeaders;
                // without a provider ip and port stay null and no connect attempt starts.
                Map<String, String> configMap = configProviderRef.get().getParams();
                ip = configMap.get("key_ip").toString();
                port = configMap.get("key_port").toString();
            }
            Logger.warn("connectSocket ip : " + ip);
            Logger.warn("connectSocket port : " + port);

            // 保存hashCode检测
            int hashCode = connector.hashCode();
            // 启动Socket连接线程连接
            if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
                try {
                    // The task runs on its own thread but locks this object, so it connects only
                    // after this method returns, and only if the connector is still the one whose
                    // hash it carries.
                    Thread socketThread = new Thread(new SocketConnectTask(this, hashCode, ip, port));
                    socketThread.start();
                } catch (Exception e) {
                    Logger.error("connect : " + e);
                }
            }
        } else {
            Logger.warn("无网络检测是否长时间断开");
            // No network: the 30-second check fails queued commands if no login happens in time.
            scheduleLongDisconnectCheck();
        }
    }

    /**
     * 重连机制
     */
    private synchronized void reconnect() {
        // 移除各种消息
        releaseResources();

        if (state == ConnState.STATE_UNINIT || state == ConnState.STATE_TOKENINVALID) {
            // A rejected token never reconnects, so the check is armed to fail queued commands
            // instead of leaving them waiting.
            if (state == ConnState.STATE_TOKENINVALID) {
                Logger.warn("Token无效检测是否长时间断开");
                scheduleLongDisconnectCheck();
            }
            return;
        }

        // STATE_INIT is the only state in which onReachable goes on to connect.
        state = ConnState.STATE_INIT;
        // 重连前先看一下网络
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (monitorThread != null) {
                monitorThread.stopChecking();
                monitorThread = null;
            }
            // A new checker replaces the old one so that only the latest reachability result
            // reaches onReachable.
            monitorThread = new NetworkChecker(this);
            // The checker answers through onReachable, which connects only while state is still
            // INIT.
            monitorThread.start();
        } else {
            Logger.warn("无网络检测网络前检测是否长时间断开");
            // Without a network no checker starts; onNetworkChanged resumes when the network comes
            // back.
            scheduleLongDisconnectCheck();
        }
    }

    /**
     * 发送下一个命令
     */
    private synchronized void sendNextCommand() {
        // Socket为已经登录时，并且队列有数据时才有必要取一个数据
        // 不管是登录还是Ping，都需要是命令队列的第一个数据
        if (pendingCmd == null && state == ConnState.STATE_LOGINED && cmdQueue.size() > 0) {
            // 可能更换当前发送指令
            pendingCmd = cmdQueue.get(0);
            if (session != null) {
                // The write is asynchronous; messageSent then starts the ACK timer for this
                // packet, and it stays pending and at the queue head until its ACK or reply, a
                // timeout, or clearPendingCmd.
                session.write(pendingCmd);
            }
        }
    }

    /**
     * 通知发送服务端服务器时结果，成功/失败
     *
     * @param result 成功/失败
     * @param command 指令，用于输出信息
     */
    private void notifySendResult(boolean result, DataPacket command) {
        if (listenerRef != null && listenerRef.get() != null) {
            // Reports the outcome with the command's subCode and payload.
            listenerRef.get().onResult(result, command.getSubCode(), command.getPayload());
        }
    }

    /**
     * 通知服务器推送结果
     *
     * @param response 服务器推送给客户端的业务数据
     */
    private void notifyPushReceived(BinaryResponse response) {
        if (listenerRef != null && listenerRef.get() != null) {
            // Hands the listener's onFailed the push's second header byte and its body.
            listenerRef.get().onFailed(response.getSecondByte(), response.getBody());
        }
    }

    /**
     * 长时间无法连接成功后，处理所有队列中的消息为失败
     */
    private synchronized void failQueuedCommands() {
        // 长时间无法连接标志
        longTimeDisconnected = true;

        // 清除尝试发包数据
        clearPendingCmd();

        // 队列消息回调都发送失败
        if (cmdQueue.size() > 0) {
            // Queued pings are dropped without a callback; each DataPacket is reported as failed,
            // in queue order.
            for (BasePacket command : cmdQueue) {
                if (command instanceof DataPacket) {
                    notifySendResult(false, (DataPacket) command);
                }
            }
        }
        cmdQueue.clear();
    }

    /**
     * 处理登陆响应
     *
     * @param response 响应参数
     */
    private synchronized void handleLoginResponse(Object response) {
        if (response instanceof StatusResponse) {
            StatusResponse statusResponse = (StatusResponse) response;
            // Status 0 is a successful login, 1 a rejected token, 3 a blacklist, and any other
            // value leads to a new connection.
            if (statusResponse.getStat() == 0) {
                Logger.warn("登陆成功");
                // keepAlive is in seconds, e.g. 30 gives 30000 ms; 0 falls back to 60000 ms.
                heartbeatIntervalMs = statusResponse.getKeepAlive() * 1000;
                if (heartbeatIntervalMs == 0) {
                    heartbeatIntervalMs = 60 * 1000;
                }
                // LOGINED must be set before sendNextCommand, which sends nothing in any other
                // state.
                state = ConnState.STATE_LOGINED;
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onReady();
                }
                resetHeartbeatTimer();
                sendNextCommand();
            } else if (statusResponse.getStat() == 1) {
                Logger.warn("Token无效");

                // 当前Token无效，以后不重试连接了
                state = ConnState.STATE_TOKENINVALID;
                releaseResources();

                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onStopped();
                }
            } else if (statusResponse.getStat() == 3) {
                Logger.warn("进入黑名单，失眠一分钟，重新连接");
                // The session stays open and state stays LOGINING; the BLACKLIST_CHECK after 60 s
                // clears the flag and reconnects only if the connector is null by then.
                blacklisted = true;
                handler.removeMessages(MessageType.BLACKLIST_CHECK);
                handler.sendEmptyMessageDelayed(MessageType.BLACKLIST_CHECK, kDefaultBlacklistTimeout);
            } else {
                // 登陆返回其他错误，重连Socket
                Logger.warn("登陆返回返回正常回包，按时连接无效 : " + statusResponse.getStat());
                // Retries at once instead of going through the NetworkChecker.
                releaseResources();
                connectSocket();
            }
        }
        // 其他包，不正确返回
        else {
            Logger.warn("登陆返回非正常回包");
            // 不是登录回包，重连Socket
            releaseResources();
            connectSocket();
        }
    }

    /**
     * 处理服务端命令，实际上需要指定类型处理，待发送命令处于队列头部才开始进行处理
     *
     * @param response 服务端响应数据
     */
    private synchronized void handleServerCommand(Object response) {
        // 处理从服务端接收到的命令
        if (response != null) {
            // Type codes handled: 4 ping reply, 0 ACK, 8 push, 5 disconnect; others only let the
            // next command go.
            BaseResponse command = (BaseResponse) response;
            // 客户端发送Ping包后接收到服务器回包
            if (command.getType() == 4) {
                // 发送的ping包收到对应的回包
                if (pendingCmd != null && pendingCmd.getType() == 3) {
                    // The pending ping is the queue head because sendPing inserted it at index 0.
                    Logger.warn("发送的Ping包收到对应的回包");

                    pendingCmd = null;
                    cmdQueue.remove(0);
                } else {
                    Logger.warn("发送的Ping包收到的回包不对应");

                }
            }
            // 收到发送消息的ACK回包
            else if (command.getType() == 0) {
                // 收到ACK回包后移除ACK超时检测
                handler.removeMessages(MessageType.ACK_TIMEOUT);

                ByteResponse byteResponse = (ByteResponse) command;

                // 当前发送的消息对应上了就提示消息发送成功
                if (pendingCmd instanceof DataPacket && ((DataPacket) pendingCmd).getCode() == byteResponse.getValue()) {
                    // Matching works on the sequence id: a DataPacket sent with code 17 succeeds
                    // on ACK value 17, while ACK value 16 is only logged.
                    Logger.warn("发送的ACK回包对应上了，消息发送成功");
                    // 发送消息成功
                    notifySendResult(true, (DataPacket) pendingCmd);

                    pendingCmd = null;
                    if (cmdQueue.size() > 0) {
                        cmdQueue.remove(0);
                    }
                }
                // 没对应上，不做处理
                else {
                    Logger.warn("发送的ACK回包对应不上");
                }
            }
            // 推送消息
            else if (command.getType() == 8) {
                // The push is acknowledged to the server with its first header byte before the
                // listener hears of it.
                BinaryResponse pushResponse = (BinaryResponse) command;
                // 回复上报消息
                sendReport(pushResponse.getFirstByte());
                // 通知上级
                notifyPushReceived(pushResponse);
            }
            // 处理Disconnect协议
            else if (command.getType() == 5) {
                ReasonResponse reasonResponse = (ReasonResponse) command;
                switch (reasonResponse.getReason()) {
                    // Reason 1 is handled like login status 1, reasons 2 and 3 like status 3, and
                    // other reasons are only logged.
                    case 1:
                        Logger.warn("收到Disconnect协议, Token无效");

                        state = ConnState.STATE_TOKENINVALID;
                        releaseResources();
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onStopped();
                        }
                        break;
                    case 2:
                        Logger.warn("收到Disconnect协议, 同一台设备重复连接");

                        // 设置黑名单，一分钟后重新连接
                        blacklisted = true;
                        handler.removeMessages(MessageType.BLACKLIST_CHECK);
                        handler.sendEmptyMessageDelayed(MessageType.BLACKLIST_CHECK, kDefaultBlacklistTimeout);
                        break;
                    case 3:
                        Logger.warn("收到Disconnect协议, 睡眠一分钟，重新连接");

                        blacklisted = true;
                        handler.removeMessages(MessageType.BLACKLIST_CHECK);
                        handler.sendEmptyMessageDelayed(MessageType.BLACKLIST_CHECK, kDefaultBlacklistTimeout);
                        break;
                    default:
                        Logger.warn("收到Disconnect协议, 无法处理 : " + reasonResponse.getReason());
                        Logger.warn("收到Disconnect协议, 无法处理 : " + reasonResponse.getMsg());
                        break;
                }
            }
            // Whatever arrived, the next queued command may go out if nothing is pending.
            sendNextCommand();
        }
    }

    /**
     * 清除当前Pending命令
     */
    private synchronized void clearPendingCmd() {
        // 当前发送的是Ping包
        if (pendingCmd != null && pendingCmd.getType() == 3) {
            // E.g. queue [ping, A] with the ping pending becomes [A] with nothing pending.
            pendingCmd = null;

            cmdQueue.remove(0);
        }
        // 当前发送的是其他消息
        if (pendingCmd != null && cmdQueue.size() > 0 && cmdQueue.get(0) == pendingCmd) {
            // A data packet at the head stays queued but is no longer pending, so sendNextCommand
            // writes it again.
            pendingCmd = null;
        }
    }

    /**
     * 发送登录指令，在连接建立成功后发送消息
     */
    private synchronized void sendLoginRequest() {
        // Any pending command is dropped before login so the login reply is not mistaken for its
        // ACK.
        clearPendingCmd();

        if (configProviderRef != null && configProviderRef.get() != null) {
            // Token, device id and device type come from getHeaders, unlike the address from
            // getParams.
            Map<String, String> configMap = configProviderRef.get().getHeaders();
            LoginPacket loginPacket = new LoginPacket();
            loginPacket.setToken(configMap.get("key_token"));
            loginPacket.setDevid(configMap.get("key_deviceId"));
            loginPacket.setDeviceType(configMap.get("key_devtype"));
            String netType= "";
            // Unknown network types leave the type as an empty string.
            switch (NetworkUtil.getNetworkType(context))
            {
                case NetworkType_Wifi:
                    netType= "WIFI";
                    break;
                case NetworkType_4G:
                    netType= "4G";
                    break;
                case NetworkType_3G:
                    netType= "3G";
                    break;
                case NetworkType_2G:
                    netType= "GPRS";
                    break;
                default:
                    break;
            }
            loginPacket.setNetworkType(netType);
            if (session != null) {
                session.write(loginPacket);
            }
        }
    }

    /**
     * 回复推送消息的上报数据
     *
     * @param value 服务器推送消息中的值
     */
    private void sendReport(int value) {
        ValuePacket valuePacket = new ValuePacket();
        valuePacket.setValue(value);

        // A report is written only while logged in with an open session.
        if (state == ConnState.STATE_LOGINED && session != null) {
            session.write(valuePacket);
        }
    }

    /**
     * 发送Ping指令，在倒计时结束后发送该心跳包
     */
    private void sendPing() {
        HeartbeatPacket heartbeatPacket = new HeartbeatPacket();

        // Skipped while a command waits for its ACK, so a ping never displaces a pending data
        // packet.
        if (state == ConnState.STATE_LOGINED && session != null && pendingCmd == null) {
            pendingCmd = heartbeatPacket;
            // Inserted at index 0 so the ping reply and ACK timeout find it at the queue head.
            cmdQueue.add(0, pendingCmd);
            session.write(heartbeatPacket);
        }
    }

    /**
     * 系统网络状态变化回调
     *
     * @param networkType 网络类型
     */
    @Override
    public synchronized void onNetworkChanged(int networkType) {
        Logger.warn("onNetworkChanged networkType:" + networkType);
        // Network events are ignored while stopped or after a rejected token.
        if (state == ConnState.STATE_UNINIT || state == ConnState.STATE_TOKENINVALID) {
            return;
        }

        if (monitorThread != null) {
            monitorThread.stopChecking();
            monitorThread = null;
        }

        // 断开了网络，先检测一下能否连网，不能检测是否长时间断开
        if (-1 == networkType) {
            Logger.warn("断开网络");

            // -1 signals a lost network, but the connection is torn down only if the network is
            // really unavailable.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                releaseResources();

                // INIT lets a later onReachable or a network-up event connect again.
                state = ConnState.STATE_INIT;
                Logger.warn("系统通知无网络，准备发送Socket长时间断开检测");
                scheduleLongDisconnectCheck();
            }
        } else {
            Logger.warn("断开网络后重连:" + state);

            // Any other type reconnects unless already logged in, so a working session is kept.
            if (state != ConnState.STATE_LOGINED) {
                releaseResources();
                connectSocket();
            }
        }
    }

    /**
     * 网络检测可达回调
     */
    @Override
    public void onReachable() {
        // 只有初始化状态才进行重连
        if (state == ConnState.STATE_INIT) {
            // Only INIT connects, so a stale checker result after a stop or login is ignored.
            connectSocket();
        }
    }


    /**
     * Socket创建
     */
    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
        Logger.warn("sessionCreated");
    }

    /**
     * Socket连接成功
     */
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        Logger.warn("sessionOpened");
        synchronized (SocketClient.this) {
            // Connected, so the long-disconnect check no longer applies.
            handler.removeMessages(MessageType.DISCONNECT_CHECK);

            // The session must be stored before sendLoginRequest, which writes only to a non-null
            // session.
            this.session = session;
            sendLoginRequest();
        }
    }

    /**
     * Socket连接关闭
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        Logger.warn("sessionClosed");

        // Every session close goes through reconnect, which returns early in UNINIT and
        // TOKENINVALID.
        reconnect();
    }

    /**
     * Socket持续空闲
     */
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
        Logger.warn("sessionIdle");
    }

    /**
     * Socket异常
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session, cause);
        Logger.warn("exceptionCaught : " + cause);
    }

    /**
     * Socket断开
     */
    @Override
    public void inputClosed(IoSession session) throws Exception {
        super.inputClosed(session);
        Logger.warn("inputClosed");
    }

    /**
     * 接受到Socket服务端数据
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        Logger.warn("messageReceived : " + message);
        synchronized (SocketClient.this) {
            // LOGINING is set by connectSocket, so the first reply of a connection goes to the
            // login handler.
            if (state == ConnState.STATE_LOGINING) {
                handleLoginResponse(message);
                // Rearming after every message means a heartbeat fires only after
                // heartbeatIntervalMs without traffic.
                resetHeartbeatTimer();
            } else {
                handleServerCommand(message);
                resetHeartbeatTimer();
            }
        }
    }

    /**
     * 数据发送完成
     */
    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
        if (Logger.enabled) {
            if (message instanceof BasePacket) {
                Logger.warn("messageSent : " + ((BasePacket) message).describe());
            }
        }
        // Outgoing traffic also counts as activity and postpones the heartbeat.
        resetHeartbeatTimer();

        // Only pings and data packets get an ACK timer; login and report packets do not.
        startAckTimer(message);
    }

    /**
     * 启动ACK计时器
     *
     * @param command 当前发送的消息，超时时需要和当前Pending指令校验
     */
    private synchronized void startAckTimer(Object command) {
        // 是Ping包或者消息包才计时
        if (!(command instanceof HeartbeatPacket) && !(command instanceof DataPacket)) {
            return;
        }

        if (session == null || handler == null) {
            return;
        }

        // 之前的ACK线程检测全部移除，发送消息后，需要起一个线程进行ACK检测
        handler.removeMessages(MessageType.ACK_TIMEOUT);
        // The packet rides in msg.obj so the timeout can check it is still the pending command;
        // only one ACK timer exists at a time.
        Message msg = handler.obtainMessage(MessageType.ACK_TIMEOUT);
        msg.obj = command;
        handler.sendMessageDelayed(msg, kDefaultAckTimeout);                  // 等待10秒就是超时
    }

    /**
     * 重设心跳包启动计时器
     */
    private synchronized void resetHeartbeatTimer() {
        // Without a session no heartbeat is armed; the next messageSent or messageReceived arms
        // it.
        if (session == null || handler == null) {
            return;
        }

        // 停止原先计时器，重新计时
        handler.removeMessages(MessageType.HEARTBEAT);
        // E.g. with keepAlive 30, the next heartbeat is due 30000 ms after the last activity.
        handler.sendEmptyMessageDelayed(MessageType.HEARTBEAT, heartbeatIntervalMs);
    }

    /**
     * 启动Socket长时间断开检测，到时仍未登陆则处理所有等待命令为失败
     */
    private synchronized void scheduleLongDisconnectCheck() {
        // 已存在断开检测消息时不重复发送
        if (handler != null && !handler.hasMessages(MessageType.DISCONNECT_CHECK)) {
            // Measured from the first call; later calls do not extend the 30 seconds.
            handler.sendEmptyMessageDelayed(MessageType.DISCONNECT_CHECK, kMaxDisconnectedTime);
        }
    }

    /**
     * Socket线程，启动异步Handler，发送Socket相关消息
     */
    private class LooperThread extends HandlerThread {

        public LooperThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();

            // getLooper waits until the thread has prepared its looper, so the handler is bound to
            // a live looper.
            handler = new MessageHandler(this.getLooper());
        }
    }

    /**
     * Socket内部消息处理
     */
    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageType.HEARTBEAT:
                    Logger.warn("心跳");

                    synchronized (SocketClient.this) {
                        BasePacket packet = new HeartbeatPacket();
                        // sendPing does nothing while a command is pending, yet the timer is
                        // rearmed either way.
                        sendPing();
                        resetHeartbeatTimer();
                    }
                    break;
                case MessageType.ACK_TIMEOUT:
                    synchronized (SocketClient.this) {
                        // Msg携带的Obj就是当时的Pending指令，需要和当前Pending指令对应才会进行处理，否则可能是已经收到新消息
                        if (msg.obj == pendingCmd && pendingCmd != null && cmdQueue.get(0) == pendingCmd) {
                            Logger.error("Ack超时");
                            cmdQueue.remove(0);
                            pendingCmd = null;
                            if (msg.obj instanceof DataPacket) {
                                Logger.error("act超时设置消息发送失败");
                                notifySendResult(false, (DataPacket) msg.obj);
                            }
                            // Tearing down the connection after a timeout makes the head command
                            // fail.
                            releaseResources();
                        } else if (cmdQueue.size() > 0 && cmdQueue.get(0) != pendingCmd) {
                            Logger.error("act timeout but cmdentity not same");
                        }
                    }
                    break;
                case MessageType.DISCONNECT_CHECK:
                    synchronized (SocketClient.this) {
                        // Socket连接失败，处理所有等待的命令为发送失败
                        if (state == ConnState.STATE_UNINIT || state == ConnState.STATE_LOGINED) {
                            Logger.warn("socket长时间断开检测失败");
                        } else {
                            // 真正长时间断开，处理所有等待命令为失败
                            Logger.warn("socket长时间断开检测成功");
                            failQueuedCommands();
                        }
                    }
                    break;
                case MessageType.BLACKLIST_CHECK:
                    synchronized (SocketClient.this) {
                        // The flag is cleared first because connectSocket returns early while
                        // blacklisted.
                        blacklisted = false;
                        if (connector == null) {
                            Logger.verbose("从黑名单恢复，Socket重新连接");
                            releaseResources();
                            connectSocket();
                        } else {
                            Logger.verbose("进入黑名单状态了，当前应该是不能连接状态，但是Socket不为空，状态错误");
                        }

                    }
                default:
                    break;
            }
        }
    }

    /* Socket相关参数 */
    private static final int kSocketSyncCmdCacheSize = 100;             // 命令队列初始容量
    /**
     * Time from the first scheduleLongDisconnectCheck until queued commands are failed.
     */
    private static final long kMaxDisconnectedTime = 30 * 1000;         // Socket长时间断开检测时间
    /**
     * Time a ping or data packet may wait for its reply before it is dropped.
     */
    private static final int kDefaultAckTimeout = 10 * 1000;            // 信息发送成功ACK回包超时时间
    /**
     * Wait after a blacklist reply before connectSocket is tried again.
     */
    private static final int kDefaultBlacklistTimeout = 60 * 1000;      // 黑名单时间

    /* 消息定义 */
    private static class MessageType {
        /**
         * The what codes of the inner handler; removeMessages with a code cancels every timer of
         * that kind.
         */
        private static final int HEARTBEAT = 1;
        private static final int ACK_TIMEOUT = 2;
        private static final int DISCONNECT_CHECK = 3;
        private static final int BLACKLIST_CHECK = 4;
    }
}
