/*
 * Wraps a native audio/video recorder that is addressed by an int handle, where 0 means no
 * recorder. Setters only store values in fields; startRecord creates the native recorder, pushes
 * every setting as an item/value pair, then opens the file and starts. pushVideoFrame and
 * pushAudioFrame forward frames only while a handle exists and stopped is false. stopRecord stops,
 * closes and deletes the native recorder in that order. The static block loads four native
 * libraries before any native call.
 */
package com.obdarex.voip.sdk.tools;

import android.util.Log;

public class AVRecorder {
    /*
    *  instance
    */
    private int recordHandle;
    /**
     * True until startRecord gets a handle through a successful open; the push methods check it
     * together with recordHandle.
     */
    private boolean stopped;

    /*
    *param
    */
    private int videoWidth;
    private int videoHeight;
    private int encodeWidth;
    private int encodeHeight;
    private int frameRate;
    private int videoQuality;
    private int baseRotation;
    private int rotation;

    private int audioFormat;
    private int audioChannels;
    private int sampleRate;
    private int audioFrameMs;

    /*
    *inner data
    */
    private int videoFrameCount;
    /**
     * Neither startRecord nor stopRecord resets these counters or firstTimestamp, so their values
     * carry over into the next recording.
     */
    private int audioFrameCount;
    /**
     * Sum of the frameSize values passed in, which the duration formula treats as a count of
     * shorts.
     */
    private int audioByteCount;
    private int errorCode;

    private long firstTimestamp;


    /**
     * Defaults are a 640x480 source, 480x480 encode size, 30 fps, and mono audio at 16000 Hz in 50
     * ms frames.
     */
    public AVRecorder()
    {
        recordHandle=0;
        stopped=true;
        videoWidth=640;
        videoHeight=480;
        encodeWidth=480;
        encodeHeight=480;
        frameRate=30;
        videoQuality=17;
        baseRotation=0;
        rotation=0;

        audioFormat=1;
        audioChannels=1;
        sampleRate=16000;
        audioFrameMs=50;

        videoFrameCount=0;
        audioFrameCount=0;
        audioByteCount=0;
        errorCode=0;

        firstTimestamp=0;
    }

    /**
     * Each setter only stores its value and returns 0. A change takes effect at the next
     * startRecord, because only that method pushes settings to the native side.
     */
    public int setVideoSize(int width,int height)
    {
        videoWidth=width;
        videoHeight=height;
        return 0;
    }

    public int setEncodeSize(int width,int height)
    {
        encodeWidth=width;
        encodeHeight=height;
        return 0;
    }

    public int setRotation(int _rotation)
    {
        rotation=_rotation;
        return 0;
    }

    public int setAudioChannels(int channels)
    {
        audioChannels=channels;
        return 0;
    }

    public int setSampleRate(int _sampleRate)
    {
        sampleRate=_sampleRate;
        return 0;
    }

    public int startRecord(String fileName)
    {
        int ret=0;
        Log.e("cxx","Start NativeRecordCreate");
        errorCode=0;
        recordHandle=NativeRecordCreate();
        Log.e("cxx","NativeRecordCreate:"+recordHandle);

        // Rotation 90 with base 0 gives 90. Rotation 0 gives 360, because the test uses <=.
        int final_rotation=rotation-baseRotation;
        if(final_rotation<=0)
        {
            final_rotation+=360;
        }

        if (recordHandle != 0) {
            Log.e("cxx","Start SetParam[00]");
            // The encode size is capped at the source size, and the field itself is overwritten.
            // For example, a 320x240 source turns the default 480x480 encode size into 320x240 for
            // this and later recordings.
            if(encodeWidth>videoWidth)
            {
                encodeWidth=videoWidth;
            }
            if(encodeHeight>videoHeight)
            {
                encodeHeight=videoHeight;
            }
            setParam(12, 1);
            setParam(101, videoWidth);
            setParam(102, videoHeight);
            setParam(1, encodeWidth);
            setParam(2, encodeHeight);
            setParam(3, frameRate);
            setParam(6,960*1024);
            setParam(9,1024*34);
            setParam(10, sampleRate);
            setParam(7, audioFormat);
            setParam(8, final_rotation);
            // setParam always returns 0. This value is overwritten by the open result, which in
            // turn is overwritten by the start result when open succeeds. If open fails, its
            // result is returned, the handle is released and start does not run.
            ret = setParam(11, audioChannels);
            Log.e("cxx","Start SetParam[99]");
        }
        // If create returned 0, every native step is skipped and ret is still 0.
        if (recordHandle != 0) {
            Log.e("cxx","Start NativeRecordOpen[00]");
            ret = NativeRecordOpen(recordHandle, fileName);
            Log.e("cxx","Start NativeRecordOpen[99]");
            if (ret != 0) {
                NativeRecordDelete(recordHandle);
                recordHandle = 0;
            }
        }
        // stopped is cleared before start runs, so it stays false even if NativeRecordStart
        // returns an error.
        if(recordHandle!=0)
        {
            stopped=false;
        }
        if (recordHandle != 0) {
            Log.e("cxx","Start NativeRecordStart [00]");
            ret = NativeRecordStart(recordHandle);
            Log.e("cxx","Start NativeRecordStart [99]");
        }
        Log.e("cxx","Start [99]");
        return ret;

    }

    public int stopRecord()
    {
        // Set before the native teardown so that any push after this point returns without
        // touching the handle.
        stopped=true;
        int ret=0;
        if (recordHandle != 0) {
            NativeRecordStop(recordHandle);
            NativeRecordClose(recordHandle);
            // Only the delete result is returned; the stop and close results are ignored.
            ret = NativeRecordDelete(recordHandle);
            errorCode = 256;
            recordHandle = 0;
        }
        return ret;
    }

    public int pushVideoFrame(byte[] frame, long timestamp)
    {
        int ret=0;

        if (recordHandle != 0 && stopped == false) {
            // Only the first frame of either kind sets the stored timestamp, and only while it is
            // still 0.
            if (videoFrameCount == 0 && audioFrameCount==0 && firstTimestamp == 0)
                firstTimestamp = timestamp;
        }

        if (recordHandle != 0 && stopped == false) {

            // The frame is counted whatever the native call returns.
            ret = NativeRecordPushVideoFrame(recordHandle, frame, timestamp);
            videoFrameCount++;
            Log.e("cxx", "java video frames=" + videoFrameCount + "time=" + timestamp);
        }
        return ret;
    }

    public int pushAudioFrame(short[] frame,int frameSize, long timestamp)
    {
        int ret=0;

        if (recordHandle != 0 && stopped == false)
        {
            int shortCount=frameSize;
            // With the defaults, a 800-short frame gives 800*1000/1/16000 = 50 ms, so halfInterval
            // is 25. A timestamp of 1000 becomes 975, and a timestamp of 10 is clamped to 0.
            int durtation=shortCount*1000/audioChannels/sampleRate;

            //equalize audioframes
            int halfInterval=durtation/2;
            if(timestamp>=halfInterval)
            {
                timestamp-=halfInterval;
            }
            else
            {
                timestamp=0;
            }



            // Uses the shifted timestamp, so audio that arrives first stores a value half a frame
            // earlier than the one passed in.
            if(videoFrameCount==0 && audioFrameCount==0 && firstTimestamp==0)
                firstTimestamp=timestamp;
        }

        if (recordHandle != 0 && stopped == false) {
            Log.e("cxx", "audio Size: " + frameSize + " audio Timestamp:" + timestamp);
            ret = NativeRecordPushAudioFrame(recordHandle, frame, frameSize, timestamp);
            audioFrameCount++;

            audioByteCount+=frameSize;
            Log.e("cxx", "java audio frames=" + audioFrameCount + "-"+audioByteCount+"time=" + timestamp);
        }
        return ret;
    }


    /**
     * Forwards the item only when a handle exists; the native return value is discarded.
     */
    private int setParam(int itemId, int int_value)
    {
        if(recordHandle!=0)
            NativeRecordSetParam(recordHandle,itemId,int_value);

        return 0;
    }

    /*native methods*/
    private static native int NativeRecordCreate();
    private static native int NativeRecordOpen(int handle,String fileName);
    private static native int NativeRecordStart(int handle);
    private static native int NativeRecordPushVideoFrame(int handle,byte[] frame,long timestamp);
    private static native int NativeRecordPushAudioFrame(int handle,short[] frame,int frameCount,long timestamp);
    private static native int NativeRecordClose(int handle);
    private static native int NativeRecordDelete(int handle);
    private static native int NativeRecordSetParam(int handle,int item,int value);
    private static native int NativeRecordStop(int handle);

    static {
        // library_name is updated before each load, so the error log names the library that
        // failed. A failure skips the remaining loads, and the success log always names the last
        // library.
        String library_name="avrecorder";
        try
        {
            library_name="videocodecload";
            System.loadLibrary(library_name);
            library_name="videoengine";
            System.loadLibrary(library_name);
            library_name="videofilter";
            System.loadLibrary(library_name);
            library_name="avrecorder";
            System.loadLibrary(library_name);

            Log.e("cxx", "System.loadLibrary after  - " + library_name);
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.e("cxx", "System.loadLibrary error!!!! - " + library_name);
        }
    }
}
