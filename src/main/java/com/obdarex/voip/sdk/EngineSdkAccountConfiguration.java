/*
 * Java proxy for a native account struct reached through EngineSdkJNI. swigCPtr holds the native
 * address and swigCMemOwn says whether this object must free it. Every accessor passes that
 * address to a JNI call. delete frees the struct at most once and zeroes the address, and finalize
 * calls delete when the proxy is collected.
 */
package com.obdarex.voip.sdk;

/**
 * Account that the engine registers with the call server: id, password and display name, and the account callback.
 */
public class EngineSdkAccountConfiguration {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer. cMemoryOwn false means the native object belongs to someone
   * else and delete will not free it.
   */
  protected EngineSdkAccountConfiguration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkAccountConfiguration obj) {
    // A null proxy maps to 0, the native null pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Repeated calls are harmless: after the first, swigCPtr is 0 and the body is skipped. The
   * native struct is freed only when this proxy owns it, and the flag is cleared first so it
   * cannot be freed twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkAccountConfiguration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EngineSdkAccountConfiguration() {
    // Allocates a new native struct, and this proxy owns it.
    this(EngineSdkJNI.new_EngineSdkAccountConfiguration(), true);
  }

  public void setAccountId(String value) {
    EngineSdkJNI.EngineSdkAccountConfiguration_accountId_set(swigCPtr, this, value);
  }

  public String getAccountId() {
    return EngineSdkJNI.EngineSdkAccountConfiguration_accountId_get(swigCPtr, this);
  }

  public void setPassword(String value) {
    EngineSdkJNI.EngineSdkAccountConfiguration_password_set(swigCPtr, this, value);
  }

  public String getPassword() {
    return EngineSdkJNI.EngineSdkAccountConfiguration_password_get(swigCPtr, this);
  }

  public void setDisplayName(String value) {
    EngineSdkJNI.EngineSdkAccountConfiguration_displayName_set(swigCPtr, this, value);
  }

  public String getDisplayName() {
    return EngineSdkJNI.EngineSdkAccountConfiguration_displayName_get(swigCPtr, this);
  }

  public void setAccountCallback(EngineSdkAccountCallback value) {
    // Both the callback's native pointer and its Java object are passed down.
    EngineSdkJNI.EngineSdkAccountConfiguration_accountCallback_set(swigCPtr, this, EngineSdkAccountCallback.getCPtr(value), value);
  }

  public EngineSdkAccountCallback getAccountCallback() {
    long cPtr = EngineSdkJNI.EngineSdkAccountConfiguration_accountCallback_get(swigCPtr, this);
    // A native null gives null. Otherwise a new non-owning wrapper is made on each call, so
    // deleting it never frees the callback, and it is not the same Java instance that was set.
    return (cPtr == 0) ? null : new EngineSdkAccountCallback(cPtr, false);
  }
}
