/*
 * Runs on the UI thread once HandwriteSaveTask finds that every counted page passes
 * PaintView.isLineBitmap: it shows the empty-input toast and dismisses the fragment's loading
 * indicator.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class HandwriteEmptyTask implements Runnable {
                
                final HandwriteSaveTask saveTask;
                
                HandwriteEmptyTask(HandwriteSaveTask saveTask){
                    this.saveTask = saveTask;
                }
                
                @Override
                public void run(){
                    ToastUtils.show(R.string.handwrite_input_empty);
                    saveTask.fragment.dismissLoading();
                }
            }
