/*
 * Turns request flags into user-facing Chinese error text and handles one return code by posting
 * an EmptyPacket on the shared event bus.
 */
package com.obdarex.core.process.sender;

import com.obdarex.core.process.EventBusHolder;
import com.obdarex.core.process.event.EmptyPacket;

/**
 * 描述：错误码的转换
 */
public class ErrorHelper {


    /**
     * Flag 1 and any unknown flag give the no-network message ("no network, please check your
     * network settings"); 2 gives "favorite failed" and 3 gives "upload failed".
     */
    public static String getErrorMessage(int reqFlag){
        String message = "";
        switch (reqFlag){
            case 1:
                message = "无网络，请检查您的网络设置";
                break;
            case 2:
                message = "收藏失败";
                break;
            case 3:
                message = "上传失败";
                break;
            default:
                message = "无网络，请检查您的网络设置";
        }
        return message;
    }

    //此处处理返回码
    public static boolean handleCode(int code) {
        boolean handled = false;
        // Only code 20020 is handled: it posts an EmptyPacket and returns true; every other code
        // returns false and posts nothing.
        if (code == 20020) {
            handled = true;
            EventBusHolder.getBus().post(new EmptyPacket());
        }
        return handled;
    }
}
