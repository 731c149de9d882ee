/*
 * Java proxy for a native account information object, holding a native pointer and an ownership
 * flag like the callback proxy. Its accessors read and write the native account configuration,
 * state and unregister reason. It can also send an instance message and clone the native object.
 * Enum fields cross the boundary as integers through swigValue and swigToEnum, and object-valued
 * results come back as new proxies that do not own their native memory.
 */
package com.obdarex.voip.sdk;

public class EngineSdkAccountInformation {
	  private long swigCPtr;
	  protected boolean swigCMemOwn;
	
	  protected EngineSdkAccountInformation(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }
	
	  protected static long getCPtr(EngineSdkAccountInformation obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	
	  @SuppressWarnings("deprecation")
	  protected void finalize() {
	    delete();
	  }
	
	  public synchronized void delete() {
	    // Only frees native memory when owned; the pointer is zeroed either way, so later calls
	    // are no-ops.
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        EngineSdkJNI.delete_EngineSdkAccountInformation(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }
	
	  protected void swigDirectorDisconnect() {
	    swigCMemOwn = false;
	    delete();
	  }
	
	  public void swigReleaseOwnership() {
	    swigCMemOwn = false;
	    EngineSdkJNI.EngineSdkAccountInformation_change_ownership(this, swigCPtr, false);
	  }
	
	  public void swigTakeOwnership() {
	    swigCMemOwn = true;
	    EngineSdkJNI.EngineSdkAccountInformation_change_ownership(this, swigCPtr, true);
	  }
	
	  public EngineSdkAccountInformation() {
	    this(EngineSdkJNI.new_EngineSdkAccountInformation(), true);
	    EngineSdkJNI.EngineSdkAccountInformation_director_connect(this, swigCPtr, swigCMemOwn, true);
	  }
	
	  public void setAccountConfiguration(EngineSdkAccountConfiguration value) {
	    EngineSdkJNI.EngineSdkAccountInformation_accountConfiguration_set(swigCPtr, this, EngineSdkAccountConfiguration.getCPtr(value), value);
	  }
	
	  public EngineSdkAccountConfiguration getAccountConfiguration() {
	    long cPtr = EngineSdkJNI.EngineSdkAccountInformation_accountConfiguration_get(swigCPtr, this);
	    // The returned proxy is created with ownership false, so calling delete on it never frees
	    // the configuration; a native null becomes a Java null.
	    return (cPtr == 0) ? null : new EngineSdkAccountConfiguration(cPtr, false);
	  }
	
	  public void setAccountState(EngineSdkAccountState value) {
	    EngineSdkJNI.EngineSdkAccountInformation_accountState_set(swigCPtr, this, value.swigValue());
	  }
	
	  public EngineSdkAccountState getAccountState() {
	    // swigToEnum throws IllegalArgumentException if the native side returns an integer with no
	    // matching constant.
	    return EngineSdkAccountState.swigToEnum(EngineSdkJNI.EngineSdkAccountInformation_accountState_get(swigCPtr, this));
	  }
	
	  public void setAccountUnregisterReason(EngineSdkAccountUnregisterReason value) {
	    EngineSdkJNI.EngineSdkAccountInformation_accountUnregisterReason_set(swigCPtr, this, value.swigValue());
	  }
	
	  public EngineSdkAccountUnregisterReason getAccountUnregisterReason() {
	    return EngineSdkAccountUnregisterReason.swigToEnum(EngineSdkJNI.EngineSdkAccountInformation_accountUnregisterReason_get(swigCPtr, this));
	  }
	
	  public int sendInstanceMessage(String type, String to, String body, EngineSdkMsgSender sender) {
	    // The integer result comes straight from native code; a null sender throws
	    // NullPointerException before the call.
	    return EngineSdkJNI.EngineSdkAccountInformation_sendInstanceMessage(swigCPtr, this, type, to, body, sender.swigValue());
	  }
	
	  public EngineSdkAccountInformation clone() {
	    long cPtr = EngineSdkJNI.EngineSdkAccountInformation_clone(swigCPtr, this);
	    // The clone is wrapped without ownership, so this proxy's delete does not free the cloned
	    // native object.
	    return (cPtr == 0) ? null : new EngineSdkAccountInformation(cPtr, false);
	  }

}
