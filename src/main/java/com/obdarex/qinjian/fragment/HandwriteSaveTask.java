/*
 * Turns the handwriting pages held by ChatModeHandwriteFragment into one PNG file and sends it as
 * a message, posting each outcome back with runOnUiThread. It first counts the pages, leaving out
 * a trailing indicator page, and stops with HandwriteEmptyTask if every counted page passes
 * isLineBitmap. Otherwise BitmapComposer builds the image, and a null result or a failed write
 * posts HandwriteResetTask. On success the file path and pixel size go into a JyMessage that is
 * handed to the session processor, and FragmentRefreshTask is posted.
 */
package com.obdarex.qinjian.fragment;

import android.graphics.Bitmap;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.views.BitmapComposer;
import com.obdarex.qinjian.views.PaintView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class HandwriteSaveTask implements Runnable {
                
                final ChatModeHandwriteFragment fragment;
                
                HandwriteSaveTask(ChatModeHandwriteFragment fragment){
                    this.fragment = fragment;
                }
                
                @Override
                public void run(){
                    int totalCount = 0;
                    int emptyCount = 0;
                    // With no pages at all the empty check is skipped and the empty list goes
                    // straight to the composer.
                    if(!fragment.bitmaps.isEmpty()){
                        // the last page is left out of the count when it is only the indicator page
                        if(PaintView.isIndicatorBitmap(fragment.bitmaps.get(fragment.bitmaps.size() - 1))){
                            totalCount = fragment.bitmaps.size() - 1;
                        }else{
                            totalCount = fragment.bitmaps.size();
                        }
                        for(int i = 0; i < totalCount; i++){
                            if(PaintView.isLineBitmap(fragment.bitmaps.get(i))){
                                emptyCount++;
                            }
                        }
                        // Example: pages [line, line, indicator] give totalCount 2 and emptyCount
                        // 2, so the empty task runs and nothing is composed. A list holding only
                        // the indicator page gives 0 == 0 and also counts as empty.
                        if(emptyCount == totalCount){
                            fragment.host.runOnUiThread(new HandwriteEmptyTask(this));
                            return;
                        }
                    }
                    BitmapComposer composer = new BitmapComposer(fragment.host,
                            QinJianApplication.getInstance2().getScreenWidth(), fragment.bitmaps, fragment.paintView);
                    Bitmap output = composer.compose();
                    // A null bitmap means there is nothing to save, so the composer is released
                    // and only the loading indicator is cleared.
                    if(output == null){
                        fragment.host.runOnUiThread(new HandwriteResetTask(this));
                        composer.release();
                    }else{
                        // The size is read here, before the bitmap is recycled, because the
                        // message below still needs it.
                        int dimenWidth = output.getWidth();
                        int dimenHeight = output.getHeight();
                        // The file name is the current time in milliseconds under the cache image
                        // dir, and this same full path becomes the message's image url.
                        String name = CachePathResolver.getImageDir() + "/"
                                + System.currentTimeMillis() + ".png";
                        File dstFile = new File(name);
                        BufferedOutputStream outputStream = null;
                        try {
                            outputStream = new BufferedOutputStream(
                                    new FileOutputStream(dstFile));
                            // PNG is lossless, so Android ignores the quality value of 80 for this
                            // format.
                            output.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            if(output != null && !output.isRecycled()){
                                output.recycle();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // After a failed write no message is sent; the finally block still
                            // closes the stream.
                            fragment.host.runOnUiThread(new HandwriteResetTask(this));
                            return;
                        } finally {
                            if(outputStream != null){
                                try {
                                    outputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        MessageListPacket packet = new MessageListPacket();
                        JyMessage message = new JyMessage();
                        message.setToId(fragment.toId);
                        message.setToType(fragment.toType);
                        message.setGroupId(fragment.groupId);
                        message.setMsgType(3);
                        message.setSubType(fragment.messageType);
                        // Stored as width*height; for example, a 720 by 1280 image gives
                        // "720*1280".
                        message.setImageSize(dimenWidth + "*" + dimenHeight);
                        message.setImageUrl(name);
                        packet.setMessage(message);
                        SessionManager.getInstance().getProcessor().send(packet);
                        // Posted only after the packet has been handed to the processor.
                        fragment.host.runOnUiThread(new FragmentRefreshTask(this));
                    }
                }
            }
