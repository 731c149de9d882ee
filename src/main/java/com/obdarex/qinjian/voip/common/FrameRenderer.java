package com.obdarex.qinjian.voip.common;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.obdarex.voip.jni.NVDataRender;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the video frames that the data render holds onto a GLSurfaceView, one frame per
 * requestRender.
 */
public class FrameRenderer implements GLSurfaceView.Renderer {
    private NVDataRender dataRender;
    private int frameWidth;
    private int frameHeight;
    private int rotation;

    public void setDataRender(NVDataRender dataRender) {
        this.dataRender = dataRender;
    }

    /** Size and rotation (0 to 3, quarter turns) of the frames that follow. */
    public void setFrameInfo(int width, int height, int rotation) {
        frameWidth = width;
        frameHeight = height;
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (dataRender != null) {
            dataRender.DrawInit();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (dataRender != null && frameWidth > 0 && frameHeight > 0) {
            dataRender.Draw();
        }
    }
}
