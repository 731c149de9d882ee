/*
 * Dismisses the handwrite fragment's loading indicator on the UI thread after HandwriteSaveTask
 * gets no composed image or fails to write the file.
 */
package com.obdarex.qinjian.fragment;

class HandwriteResetTask implements Runnable {
                
                final HandwriteSaveTask saveTask;
                
                HandwriteResetTask(HandwriteSaveTask saveTask){
                    this.saveTask = saveTask;
                }
                
                @Override
                public void run(){
                    saveTask.fragment.dismissLoading();
                }
            }
