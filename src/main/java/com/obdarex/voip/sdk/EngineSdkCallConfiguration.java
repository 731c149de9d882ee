/*
 * Wraps a native call-configuration object behind a Java handle and forwards every getter and
 * setter to a matching EngineSdkJNI accessor, passing both the stored native address and this
 * wrapper. Two fields carry the shared state: swigCPtr, the native address, and swigCMemOwn, which
 * decides whether delete frees that memory. The ownership methods and finalize all reach the
 * native release through delete, which zeroes the pointer so the release happens once. Getters for
 * nested configurations and callbacks return fresh non-owning wrappers, so discarding them never
 * releases the native memory they point at.
 */
package com.obdarex.voip.sdk;

public class EngineSdkCallConfiguration {
  /**
   * Native address of the wrapped object; 0 means no object is attached or it has been released,
   * and accessors pass this value through unchecked.
   */
  private long swigCPtr;
  /**
   * When true, delete must free the native object; wrappers built by getters and clone start with
   * false.
   */
  protected boolean swigCMemOwn;
  
  /**
   * Attaches an existing native address without allocating anything; whether delete later frees it
   * depends entirely on cMemoryOwn.
   */
  protected EngineSdkCallConfiguration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * A null wrapper maps to address 0, so setters given null pass a null native pointer instead of
   * throwing.
   */
  protected static long getCPtr(EngineSdkCallConfiguration obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Runs when the garbage collector reclaims the wrapper; because delete is idempotent, an
   * explicit delete followed by finalization releases the native object only once.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so an explicit call and finalization cannot both free the same address. Ownership
   * is cleared before the native release, and the pointer is zeroed even for non-owning wrappers,
   * which detaches them without freeing anything.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkCallConfiguration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Clearing ownership first turns the following delete into a plain detach: the pointer is zeroed
   * but the native object is not freed.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * Updates the Java flag and the native side together so both agree that Java no longer frees
   * this object; after this, delete and finalize only detach.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    EngineSdkJNI.EngineSdkCallConfiguration_change_ownership(this, swigCPtr, false);
  }
  
  /**
   * Reverse of swigReleaseOwnership: afterwards delete or finalize frees the native object.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EngineSdkJNI.EngineSdkCallConfiguration_change_ownership(this, swigCPtr, true);
  }
  
  /**
   * Allocates a new native object owned by this wrapper, then passes the wrapper to
   * director_connect. The order matters because swigCPtr and swigCMemOwn are only set once the
   * delegating constructor call returns.
   */
  public EngineSdkCallConfiguration() {
    this(EngineSdkJNI.new_EngineSdkCallConfiguration(), true);
    EngineSdkJNI.EngineSdkCallConfiguration_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
  public void setLocalDisplayName(String value) {
    EngineSdkJNI.EngineSdkCallConfiguration_localDisplayName_set(swigCPtr, this, value);
  }
  
  public String getLocalDisplayName() {
    return EngineSdkJNI.EngineSdkCallConfiguration_localDisplayName_get(swigCPtr, this);
  }
  
  public void setRemoteDisplayName(String value) {
    EngineSdkJNI.EngineSdkCallConfiguration_remoteDisplayName_set(swigCPtr, this, value);
  }
  
  public String getRemoteDisplayName() {
    return EngineSdkJNI.EngineSdkCallConfiguration_remoteDisplayName_get(swigCPtr, this);
  }
  
  public void setLocalAccountId(String value) {
    EngineSdkJNI.EngineSdkCallConfiguration_localAccountId_set(swigCPtr, this, value);
  }
  
  public String getLocalAccountId() {
    return EngineSdkJNI.EngineSdkCallConfiguration_localAccountId_get(swigCPtr, this);
  }
  
  public void setRemoteAccountId(String value) {
    EngineSdkJNI.EngineSdkCallConfiguration_remoteAccountId_set(swigCPtr, this, value);
  }
  
  public String getRemoteAccountId() {
    return EngineSdkJNI.EngineSdkCallConfiguration_remoteAccountId_get(swigCPtr, this);
  }
  
  /**
   * Sends both the native address from getCPtr and the Java object itself; a null argument becomes
   * address 0.
   */
  public void setAudioChannelConfiguration(EngineSdkAudioChannelConfiguration value) {
    EngineSdkJNI.EngineSdkCallConfiguration_audioChannelConfiguration_set(swigCPtr, this, EngineSdkAudioChannelConfiguration.getCPtr(value), value);
  }
  
  /**
   * Builds a new non-owning wrapper on every call, so two calls return distinct Java objects over
   * the same native address, and a native 0 comes back as null.
   */
  public EngineSdkAudioChannelConfiguration getAudioChannelConfiguration() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_audioChannelConfiguration_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkAudioChannelConfiguration(cPtr, false);
  }
  
  public void setMainVideoChannelConfiguration(EngineSdkVideoChannelConfiguration value) {
    EngineSdkJNI.EngineSdkCallConfiguration_mainVideoChannelConfiguration_set(swigCPtr, this, EngineSdkVideoChannelConfiguration.getCPtr(value), value);
  }
  
  public EngineSdkVideoChannelConfiguration getMainVideoChannelConfiguration() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_mainVideoChannelConfiguration_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkVideoChannelConfiguration(cPtr, false);
  }
  
  public void setSecondVideoChannelConfiguration(EngineSdkVideoChannelConfiguration value) {
    EngineSdkJNI.EngineSdkCallConfiguration_secondVideoChannelConfiguration_set(swigCPtr, this, EngineSdkVideoChannelConfiguration.getCPtr(value), value);
  }
  
  public EngineSdkVideoChannelConfiguration getSecondVideoChannelConfiguration() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_secondVideoChannelConfiguration_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkVideoChannelConfiguration(cPtr, false);
  }
  
  public void setDataChannelConfiguration(EngineSdkDataChannelConfiguration value) {
    EngineSdkJNI.EngineSdkCallConfiguration_dataChannelConfiguration_set(swigCPtr, this, EngineSdkDataChannelConfiguration.getCPtr(value), value);
  }
  
  public EngineSdkDataChannelConfiguration getDataChannelConfiguration() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_dataChannelConfiguration_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkDataChannelConfiguration(cPtr, false);
  }
  
  /**
   * Channel enable flags are separate fields from the channel configurations above, so setting a
   * configuration does not by itself change these values.
   */
  public void setAudioChannelEnabled(boolean value) {
    EngineSdkJNI.EngineSdkCallConfiguration_audioChannelEnabled_set(swigCPtr, this, value);
  }
  
  public boolean getAudioChannelEnabled() {
    return EngineSdkJNI.EngineSdkCallConfiguration_audioChannelEnabled_get(swigCPtr, this);
  }
  
  public void setMainVideoChannelEnabled(boolean value) {
    EngineSdkJNI.EngineSdkCallConfiguration_mainVideoChannelEnabled_set(swigCPtr, this, value);
  }
  
  public boolean getMainVideoChannelEnabled() {
    return EngineSdkJNI.EngineSdkCallConfiguration_mainVideoChannelEnabled_get(swigCPtr, this);
  }
  
  public void setSecondVideoChannelEnabled(boolean value) {
    EngineSdkJNI.EngineSdkCallConfiguration_secondVideoChannelEnabled_set(swigCPtr, this, value);
  }
  
  public boolean getSecondVideoChannelEnabled() {
    return EngineSdkJNI.EngineSdkCallConfiguration_secondVideoChannelEnabled_get(swigCPtr, this);
  }
  
  public void setDataVideoChannelEnabled(boolean value) {
    EngineSdkJNI.EngineSdkCallConfiguration_dataVideoChannelEnabled_set(swigCPtr, this, value);
  }
  
  public boolean getDataVideoChannelEnabled() {
    return EngineSdkJNI.EngineSdkCallConfiguration_dataVideoChannelEnabled_get(swigCPtr, this);
  }
  
  public void setCall_id(int value) {
    EngineSdkJNI.EngineSdkCallConfiguration_call_id_set(swigCPtr, this, value);
  }
  
  public int getCall_id() {
    return EngineSdkJNI.EngineSdkCallConfiguration_call_id_get(swigCPtr, this);
  }
  
  /**
   * Passed as a Java long, so the full 64-bit value reaches the native accessor.
   */
  public void setCallLocalToken(long value) {
    EngineSdkJNI.EngineSdkCallConfiguration_callLocalToken_set(swigCPtr, this, value);
  }
  
  public long getCallLocalToken() {
    return EngineSdkJNI.EngineSdkCallConfiguration_callLocalToken_get(swigCPtr, this);
  }
  
  public void setLocalAccountInternalId(int value) {
    EngineSdkJNI.EngineSdkCallConfiguration_localAccountInternalId_set(swigCPtr, this, value);
  }
  
  public int getLocalAccountInternalId() {
    return EngineSdkJNI.EngineSdkCallConfiguration_localAccountInternalId_get(swigCPtr, this);
  }
  
  /**
   * value.swigValue() is called before the native setter, so a null argument throws
   * NullPointerException and leaves the native field unchanged.
   */
  public void setUacRequestAutoControlUasState(EngineSdkUacAutoControlUasProcessState value) {
    EngineSdkJNI.EngineSdkCallConfiguration_uacRequestAutoControlUasState_set(swigCPtr, this, value.swigValue());
  }
  
  public EngineSdkUacAutoControlUasProcessState getUacRequestAutoControlUasState() {
    // Converts the native integer back into the enum through that type's swigToEnum lookup.
    return EngineSdkUacAutoControlUasProcessState.swigToEnum(EngineSdkJNI.EngineSdkCallConfiguration_uacRequestAutoControlUasState_get(swigCPtr, this));
  }
  
  public void setCallDirection(EngineSdkSessionDirection value) {
    // Same pattern as the state setter above: null throws before reaching native code.
    EngineSdkJNI.EngineSdkCallConfiguration_callDirection_set(swigCPtr, this, value.swigValue());
  }
  
  public EngineSdkSessionDirection getCallDirection() {
    return EngineSdkSessionDirection.swigToEnum(EngineSdkJNI.EngineSdkCallConfiguration_callDirection_get(swigCPtr, this));
  }
  
  /**
   * Both the native address and the Java callback object are handed over, so a null callback
   * clears the field with address 0.
   */
  public void setCallCallback(EngineSdkCallCallback value) {
    EngineSdkJNI.EngineSdkCallConfiguration_callCallback_set(swigCPtr, this, EngineSdkCallCallback.getCPtr(value), value);
  }
  
  /**
   * Like the other object getters, the returned wrapper never owns the callback, so deleting it
   * leaves the native callback in place.
   */
  public EngineSdkCallCallback getCallCallback() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_callCallback_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkCallCallback(cPtr, false);
  }
  
  public void setMediaAudioCallback(EngineSdkMediaAudioCallback value) {
    EngineSdkJNI.EngineSdkCallConfiguration_mediaAudioCallback_set(swigCPtr, this, EngineSdkMediaAudioCallback.getCPtr(value), value);
  }
  
  public EngineSdkMediaAudioCallback getMediaAudioCallback() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_mediaAudioCallback_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkMediaAudioCallback(cPtr, false);
  }
  
  public void setMainVideoCallback(EngineSdkMediaMainVideoCallback value) {
    EngineSdkJNI.EngineSdkCallConfiguration_mainVideoCallback_set(swigCPtr, this, EngineSdkMediaMainVideoCallback.getCPtr(value), value);
  }
  
  public EngineSdkMediaMainVideoCallback getMainVideoCallback() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_mainVideoCallback_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkMediaMainVideoCallback(cPtr, false);
  }
  
  public void setSecondVideoCallback(EngineSdkMediaSecondVideoCallback value) {
    EngineSdkJNI.EngineSdkCallConfiguration_secondVideoCallback_set(swigCPtr, this, EngineSdkMediaSecondVideoCallback.getCPtr(value), value);
  }
  
  public EngineSdkMediaSecondVideoCallback getSecondVideoCallback() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_secondVideoCallback_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkMediaSecondVideoCallback(cPtr, false);
  }
  
  public void setDataCallback(EngineSdkMediaDataCallback value) {
    EngineSdkJNI.EngineSdkCallConfiguration_dataCallback_set(swigCPtr, this, EngineSdkMediaDataCallback.getCPtr(value), value);
  }
  
  public EngineSdkMediaDataCallback getDataCallback() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_dataCallback_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkMediaDataCallback(cPtr, false);
  }
  
  public void setBiExceptionCallback(EngineSdkBiExceptionCallback value) {
    EngineSdkJNI.EngineSdkCallConfiguration_biExceptionCallback_set(swigCPtr, this, EngineSdkBiExceptionCallback.getCPtr(value), value);
  }
  
  public EngineSdkBiExceptionCallback getBiExceptionCallback() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_biExceptionCallback_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkBiExceptionCallback(cPtr, false);
  }
  
  /**
   * Stored as a plain boolean on the native object, with no link to the channel flags.
   */
  public void setIsRandomCall(boolean value) {
    EngineSdkJNI.EngineSdkCallConfiguration_isRandomCall_set(swigCPtr, this, value);
  }
  
  public boolean getIsRandomCall() {
    return EngineSdkJNI.EngineSdkCallConfiguration_isRandomCall_get(swigCPtr, this);
  }
  
  /**
   * Public and covariant, so callers get a typed copy with no CloneNotSupportedException. The copy
   * is wrapped with ownership false, so deleting it or letting it be collected does not free the
   * native copy.
   */
  public EngineSdkCallConfiguration clone() {
    long cPtr = EngineSdkJNI.EngineSdkCallConfiguration_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkCallConfiguration(cPtr, false);
  }
  
}
