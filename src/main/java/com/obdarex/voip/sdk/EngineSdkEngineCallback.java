/*
 * Java side of a native callback object for engine, account and call state changes. The
 * constructor allocates the native object and connects it as a director, so native events can
 * reach Java methods overridden in subclasses. Each notification method checks the runtime class:
 * the base class calls the native handler, while a subclass calls the explicit base implementation
 * so the default runs without re-entering the Java override. Ownership can be handed to native
 * code with swigReleaseOwnership and taken back with swigTakeOwnership.
 */
package com.obdarex.voip.sdk;

public class EngineSdkEngineCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EngineSdkEngineCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkEngineCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkEngineCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership first means delete only forgets the pointer and does not free the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    EngineSdkJNI.EngineSdkEngineCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EngineSdkJNI.EngineSdkEngineCallback_change_ownership(this, swigCPtr, true);
  }

  public void onEngineStateChanged(EngineSdkEngineInformation engineInfor) {
    if (getClass() == EngineSdkEngineCallback.class) EngineSdkJNI.EngineSdkEngineCallback_onEngineStateChanged(swigCPtr, this, EngineSdkEngineInformation.getCPtr(engineInfor), engineInfor); else EngineSdkJNI.EngineSdkEngineCallback_onEngineStateChangedSwigExplicitEngineSdkEngineCallback(swigCPtr, this, EngineSdkEngineInformation.getCPtr(engineInfor), engineInfor);
  }

  public void onAccountStateChanged(EngineSdkAccountInformation accInfo) {
    if (getClass() == EngineSdkEngineCallback.class) EngineSdkJNI.EngineSdkEngineCallback_onAccountStateChanged(swigCPtr, this, EngineSdkAccountInformation.getCPtr(accInfo), accInfo); else EngineSdkJNI.EngineSdkEngineCallback_onAccountStateChangedSwigExplicitEngineSdkEngineCallback(swigCPtr, this, EngineSdkAccountInformation.getCPtr(accInfo), accInfo);
  }

  public void onCallStateChanged(EngineSdkCallInformation call) {
    if (getClass() == EngineSdkEngineCallback.class) EngineSdkJNI.EngineSdkEngineCallback_onCallStateChanged(swigCPtr, this, EngineSdkCallInformation.getCPtr(call), call); else EngineSdkJNI.EngineSdkEngineCallback_onCallStateChangedSwigExplicitEngineSdkEngineCallback(swigCPtr, this, EngineSdkCallInformation.getCPtr(call), call);
  }

  public EngineSdkEngineCallback() {
    this(EngineSdkJNI.new_EngineSdkEngineCallback(), true);
    // Connects only after the delegated constructor has set the pointer and the ownership flag.
    EngineSdkJNI.EngineSdkEngineCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
