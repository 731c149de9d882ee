/*
 * Wraps a handle for a frame description: width, height, size, rotation, pixel format and frame
 * rate. Each field is read and written through its own EngineSdkJNI call. Only an instance from
 * the public constructor owns its handle and releases it.
 */
package com.obdarex.voip.sdk;

public class EngineSdkVideoFrameFormat {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected EngineSdkVideoFrameFormat(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkVideoFrameFormat obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that delete and finalize cannot both release. Clearing the flag first and
   * zeroing the handle after make repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkVideoFrameFormat(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setWidth(int value) {
    EngineSdkJNI.EngineSdkVideoFrameFormat_width_set(swigCPtr, this, value);
  }

  public int getWidth() {
    return EngineSdkJNI.EngineSdkVideoFrameFormat_width_get(swigCPtr, this);
  }

  public void setHeight(int value) {
    EngineSdkJNI.EngineSdkVideoFrameFormat_height_set(swigCPtr, this, value);
  }

  public int getHeight() {
    return EngineSdkJNI.EngineSdkVideoFrameFormat_height_get(swigCPtr, this);
  }

  public void setSize(int value) {
    EngineSdkJNI.EngineSdkVideoFrameFormat_size_set(swigCPtr, this, value);
  }

  public int getSize() {
    return EngineSdkJNI.EngineSdkVideoFrameFormat_size_get(swigCPtr, this);
  }

  /**
   * Rotation travels as a Java char, an unsigned 16-bit value, not an int.
   */
  public void setRotation(char value) {
    EngineSdkJNI.EngineSdkVideoFrameFormat_rotation_set(swigCPtr, this, value);
  }

  public char getRotation() {
    return EngineSdkJNI.EngineSdkVideoFrameFormat_rotation_get(swigCPtr, this);
  }

  /**
   * The enum is passed as its swigValue int, so a null value throws NullPointerException before
   * any EngineSdkJNI call.
   */
  public void setFormat(EngineSdkVideoPixelFormat value) {
    EngineSdkJNI.EngineSdkVideoFrameFormat_format_set(swigCPtr, this, value.swigValue());
  }

  /**
   * The stored int is turned back into a constant by EngineSdkVideoPixelFormat.swigToEnum.
   */
  public EngineSdkVideoPixelFormat getFormat() {
    return EngineSdkVideoPixelFormat.swigToEnum(EngineSdkJNI.EngineSdkVideoFrameFormat_format_get(swigCPtr, this));
  }

  public void setFrameRate(float value) {
    EngineSdkJNI.EngineSdkVideoFrameFormat_frameRate_set(swigCPtr, this, value);
  }

  public float getFrameRate() {
    return EngineSdkJNI.EngineSdkVideoFrameFormat_frameRate_get(swigCPtr, this);
  }

  /**
   * Obtains a fresh handle and takes ownership of it, so this instance releases it on delete or
   * finalization.
   */
  public EngineSdkVideoFrameFormat() {
    this(EngineSdkJNI.new_EngineSdkVideoFrameFormat(), true);
  }

}
