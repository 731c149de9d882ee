/*
 * Handles login-user config requests for one user. handleRequest queues each request on
 * workExecutor, and ConfigTaskRunnable routes it to a request method. That method sends an HTTP
 * request through httpExecutor with the shared responseListener. LoginHttpCallback then queues the
 * result back on workExecutor, where ResponseRunnable or RequestFailureRunnable calls the matching
 * handle method, and that method builds a reply and passes it to dispatchResult. Failures are
 * rebuilt as response entities of the same kind, so each handle method serves both success and
 * failure.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdarex.core.AccountSession;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.event.AvatarRequest;
import com.obdarex.core.process.event.ImageResultRequest;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.TypedDataPacket;
import com.obdarex.core.process.event.UserConfigRequest;
import com.obdarex.core.process.httpentity.GroupConfig;
import com.obdarex.core.process.httpentity.GroupConfigRequestEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLoginUserGetConfigEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserQrCodeEntity;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 用户码登陆消息处理器
 */
public class LoginUserHandler extends BaseProcessCenter
{
    /**
     * One callback instance is shared by all requests this handler sends; it routes each result by
     * its request code, so a single listener serves all three request kinds.
     */
    private ResponseCallback responseListener = new LoginHttpCallback(this);

    public LoginUserHandler(Context context, long userId, SocketEventListener listener)
    {
        super(context, userId, listener);
    }

    /**
     * These three type codes must match the cases in ConfigTaskRunnable; a code registered here
     * but not switched on there is ignored.
     */
    @Override protected void registerRequestCodes()
    {
        requestCodes.add(589827);
        requestCodes.add(589828);
        requestCodes.add(589830);
    }

    @Override public void handleRequest(RequestParams message)
    {
        // Null messages are dropped; the work runs later on workExecutor, so this method returns
        // at once.
        if (message != null)
        {
            Runnable task = new ConfigTaskRunnable(this, message);
            workExecutor.execute(task);
        }
    }

    /**
     * 请求二维码
     *
     * @param message 请求消息
     */
    void requestQrCode(RequestParams message)
    {
        // The file path from the message serves as the QR code cache location. It is checked
        // first, and on a miss it travels with the HTTP request as the extra param so
        // handleQrCodeResponse knows where to save.
        String qrCodePath = message.getFilePath();
        File file = new File(qrCodePath);

        // A cached file is reported with result code 0 and no network call.
        if (file.exists())
        {
            AvatarRequest reply = new AvatarRequest();
            reply.setUserId(userId);
            reply.setAvatar(file.getAbsolutePath());
            reply.setResultCode(0);
            dispatchResult(reply);
        }
        else
        {
            ServerHttpRequestBaseEntity requestEntity =
                    new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_LOGINUSERQCODE.ordinal());
            requestEntity.setExtraParam(message.getFilePath());
            HttpRequestHelper.sendRequest(httpExecutor, requestEntity, responseListener);
        }
    }

    /**
     * 二维码请求回包处理
     *
     * @param httpResponseBaseEntity 回包实体
     */
    void handleQrCodeResponse(ServerHttpResponseBaseEntity httpResponseBaseEntity)
    {
        // Only the QR code response class is handled. RequestFailureRunnable builds this same
        // class on failure, so failures also reach the reply below with their code and message.
        if (httpResponseBaseEntity instanceof ServerHttpResponseUserQrCodeEntity)
        {
            ServerHttpResponseUserQrCodeEntity response = (ServerHttpResponseUserQrCodeEntity) httpResponseBaseEntity;
            ServerHttpRequestBaseEntity requestEntity = httpResponseBaseEntity.getRequestEntity();

            AvatarRequest reply = new AvatarRequest();
            reply.setUserId(userId);
            reply.setResultCode(httpResponseBaseEntity.getResultCode());
            reply.setResultMsg(httpResponseBaseEntity.getResultMsg());

            Bitmap bitmap = response.getQrCode();
            // With no bitmap, the reply carries no avatar path, only the result code and message.
            if (null != bitmap)
            {
                reply.setAvatar(saveQrCodeBitmap((String) requestEntity.getExtraParam(), bitmap));
            }

            // The bitmap is recycled after saving and before dispatch, which frees its pixel
            // memory; it is not used again after this point.
            if (null != bitmap)
            {
                bitmap.recycle();
            }
            dispatchResult(reply);
        }
    }

    /**
     * 将二维码保存为 PNG 文件，失败时返回 null
     */
    private String saveQrCodeBitmap(String qrCodePath, Bitmap bitmap)
    {
        // Returns the given path on success. Any exception while creating, opening or closing the
        // file sets the path to null, so the reply then carries no avatar.
        File qrCodeFile = new File(qrCodePath);

        FileOutputStream out = null;
        try
        {
            if (!qrCodeFile.exists())
            {
                qrCodeFile.createNewFile();
            }

            out = new FileOutputStream(qrCodeFile);
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (FileNotFoundException e)
        {
            qrCodePath = null;
            Logger.e(tag, "http qrCodePath error : " + e);
        }
        catch (IOException e)
        {
            qrCodePath = null;
            Logger.e(tag, "http qrCodePath error : " + e);
        }
        finally
        {
            try
            {
                // out stays null when opening the stream failed, so only a stream that was
                // actually opened gets closed.
                if (null != out)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                qrCodePath = null;
                Logger.e(tag, "http qrCodePath error : " + e);
            }
        }
        return qrCodePath;
    }

    /**
     * 请求用户配置信息
     *
     * @param message 请求消息
     */
    void requestUserConfig(RequestParams message)
    {
        // The message argument is not read; the only form item is deviceId, which is filled from
        // the session token.
        ServerHttpRequestBaseEntity requestEntity =
                new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_LOGINUSERGETCONFIG.ordinal());
        HashMap<String, Object> formItems = new HashMap<String, Object>();
        formItems.put("deviceId", AccountSession.getInstance().getToken());
        requestEntity.setRequestParams(formItems);
        HttpRequestHelper.sendRequest(httpExecutor, requestEntity, responseListener);
    }

    /**
     * 更新用户配置
     *
     * @param message 请求消息
     */
    void requestUpdateConfig(RequestParams message)
    {
        // Only a TypedDataPacket with a nonzero type2 is sent; anything else is dropped, and no
        // reply is dispatched.
        if (message instanceof TypedDataPacket)
        {
            TypedDataPacket packet = (TypedDataPacket) message;
            if (packet.getType2() != 0)
            {
                // The entity keeps the type and config, so handleUpdateResponse can read them back
                // from the response's request entity.
                GroupConfigRequestEntity entity =
                        new GroupConfigRequestEntity(HttpRequestCode.HTTPREQUESTCODE_LOGINUSERUPDATECONFIG.ordinal());
                int type = packet.getType2();
                GroupConfig config = packet.getData();
                entity.setType(type);
                entity.setConfig(config);
                // buildParams is called only after type, config and remark are set, so it sees all
                // three values; the remark is the session token.
                entity.setRemark(AccountSession.getInstance().getToken());
                entity.setRequestParams(entity.buildParams());
                HttpRequestHelper.sendRequest(httpExecutor, entity, responseListener);
            }
        }
    }

    /**
     * 用户配置信息请求回包处理
     *
     * @param response 回包
     */
    void handleConfigResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseLoginUserGetConfigEntity)
        {
            UserConfigRequest reply = new UserConfigRequest();
            reply.setUserId(userId);
            reply.setResultCode(response.getResultCode());
            reply.setResultMsg(response.getResultMsg());
            reply.setUserConfig(((ServerHttpResponseLoginUserGetConfigEntity)response).getUserConfig());
            dispatchResult(reply);
        }
    }

    /**
     * 配置更新回包处理
     *
     * @param response 回包
     */
    void handleUpdateResponse(ServerHttpResponseBaseEntity response)
    {
        // This instanceof test only excludes null, because the parameter already has this type.
        if (response instanceof ServerHttpResponseBaseEntity)
        {
            ServerHttpRequestBaseEntity requestEntity = response.getRequestEntity();
            // The reply echoes the type and config that were requested rather than data from the
            // server, so it takes the same shape on success and on failure.
            if (requestEntity instanceof GroupConfigRequestEntity)
            {
                GroupConfigRequestEntity entity = (GroupConfigRequestEntity) requestEntity;
                ImageResultRequest reply = new ImageResultRequest();
                reply.setUserId(userId);
                reply.setResultCode(response.getResultCode());
                reply.setResultMsg(response.getResultMsg());
                reply.setResult(entity.getType());
                reply.setGroupConfig(entity.getConfig());
                dispatchResult(reply);
            }
        }
    }
}
