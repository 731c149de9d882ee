/*
 * Java proxy for a native account callback object, using SWIG directors so that native code can
 * invoke overrides in Java subclasses. The no-argument constructor creates the native object,
 * takes ownership of it and connects the director. The pointer and ownership flag are shared by
 * delete, finalize and the ownership methods, and delete frees native memory only while this proxy
 * owns it. Each callback method forwards its arguments to native code, converting the sender enum
 * to its integer value.
 */
package com.obdarex.voip.sdk;

public class EngineSdkAccountCallback {
	  private long swigCPtr;
	  /**
	   * True only while this proxy is responsible for freeing the native object; delete clears it
	   * before freeing so the object is freed at most once.
	   */
	  protected boolean swigCMemOwn;
	
	  protected EngineSdkAccountCallback(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }
	
	  protected static long getCPtr(EngineSdkAccountCallback obj) {
	    // A null proxy maps to address 0.
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	
	  @SuppressWarnings("deprecation")
	  protected void finalize() {
	    delete();
	  }
	
	  public synchronized void delete() {
	    // Zeroing the pointer makes repeated delete calls, including the one from finalize, do
	    // nothing.
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        EngineSdkJNI.delete_EngineSdkAccountCallback(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }
	
	  protected void swigDirectorDisconnect() {
	    // Clearing ownership first means the following delete only drops the pointer and leaves
	    // the native object alive.
	    swigCMemOwn = false;
	    delete();
	  }
	
	  public void swigReleaseOwnership() {
	    swigCMemOwn = false;
	    EngineSdkJNI.EngineSdkAccountCallback_change_ownership(this, swigCPtr, false);
	  }
	
	  public void swigTakeOwnership() {
	    swigCMemOwn = true;
	    EngineSdkJNI.EngineSdkAccountCallback_change_ownership(this, swigCPtr, true);
	  }
	
	  public void onInstanceMessageReceived(EngineSdkAccountInformation accountInformation, int id, String callId, String type, String from, String to, String body, EngineSdkMsgSender sender) {
	    // For the base class itself, the normal native method is called. For a subclass, the
	    // explicit variant calls the native base implementation directly, so a subclass that calls
	    // super does not dispatch back into its own override. A null sender throws
	    // NullPointerException, while a null accountInformation is passed as address 0.
	    if (getClass() == EngineSdkAccountCallback.class) EngineSdkJNI.EngineSdkAccountCallback_onInstanceMessageReceived__SWIG_0(swigCPtr, this, EngineSdkAccountInformation.getCPtr(accountInformation), accountInformation, id, callId, type, from, to, body, sender.swigValue()); else EngineSdkJNI.EngineSdkAccountCallback_onInstanceMessageReceivedSwigExplicitEngineSdkAccountCallback__SWIG_0(swigCPtr, this, EngineSdkAccountInformation.getCPtr(accountInformation), accountInformation, id, callId, type, from, to, body, sender.swigValue());
	  }
	
	  public void onInstanceMessageReceived(EngineSdkAccountInformation accountInformation, int id, String callId, String type, String from, String to, String ext_to, String body, EngineSdkMsgSender sender) {
	    if (getClass() == EngineSdkAccountCallback.class) EngineSdkJNI.EngineSdkAccountCallback_onInstanceMessageReceived__SWIG_1(swigCPtr, this, EngineSdkAccountInformation.getCPtr(accountInformation), accountInformation, id, callId, type, from, to, ext_to, body, sender.swigValue()); else EngineSdkJNI.EngineSdkAccountCallback_onInstanceMessageReceivedSwigExplicitEngineSdkAccountCallback__SWIG_1(swigCPtr, this, EngineSdkAccountInformation.getCPtr(accountInformation), accountInformation, id, callId, type, from, to, ext_to, body, sender.swigValue());
	  }
	
	  public void onInstanceMessageDeliveredResult(EngineSdkAccountInformation accountInformation, int id, String sequence, String type, String to, String callid, String ext_to, boolean result, String err_msg, EngineSdkMsgSender sender) {
	    if (getClass() == EngineSdkAccountCallback.class) EngineSdkJNI.EngineSdkAccountCallback_onInstanceMessageDeliveredResult(swigCPtr, this, EngineSdkAccountInformation.getCPtr(accountInformation), accountInformation, id, sequence, type, to, callid, ext_to, result, err_msg, sender.swigValue()); else EngineSdkJNI.EngineSdkAccountCallback_onInstanceMessageDeliveredResultSwigExplicitEngineSdkAccountCallback(swigCPtr, this, EngineSdkAccountInformation.getCPtr(accountInformation), accountInformation, id, sequence, type, to, callid, ext_to, result, err_msg, sender.swigValue());
	  }
	
	  public EngineSdkAccountCallback() {
	    this(EngineSdkJNI.new_EngineSdkAccountCallback(), true);
	    // Connecting the director after construction is what routes native calls to this Java
	    // object's overridden methods.
	    EngineSdkJNI.EngineSdkAccountCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
	  }

}
