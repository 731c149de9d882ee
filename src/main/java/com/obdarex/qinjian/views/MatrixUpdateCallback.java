/*
 * Applies a posted Matrix to the layout's image view. When arg1 is 1, it also copies that matrix
 * into the base and saved matrices and resets touchMode to 0.
 */
package com.obdarex.qinjian.views;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

class MatrixUpdateCallback implements Handler.Callback {
    final ClipLayout layout;
    
    MatrixUpdateCallback(ClipLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        Matrix m = (Matrix) msg.obj;
        layout.imageView.setImageMatrix(m);
        if (msg.arg1 == 1) {
            layout.baseMatrix.set(m);
            layout.savedMatrix.set(m);
            layout.touchMode = 0;
        }
        return true;
    }
}
