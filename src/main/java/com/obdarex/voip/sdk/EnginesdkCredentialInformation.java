/*
 * Wraps a handle for credential data: realm, scheme, user name, an int data type, password and
 * credential digest. Each field is read and written as a Java String or int through its own
 * EngineSdkJNI call, with nothing checked or cached on the Java side. Only instances made by the
 * public constructor release their handle.
 */
package com.obdarex.voip.sdk;

public class EnginesdkCredentialInformation {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected EnginesdkCredentialInformation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null object yields handle 0 instead of a NullPointerException.
   */
  protected static long getCPtr(EnginesdkCredentialInformation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Guarded by the object lock, so concurrent delete and finalize cannot both release. Clearing
   * the flag before the release and zeroing the handle after also make repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EnginesdkCredentialInformation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRealm(String value) {
    EngineSdkJNI.EnginesdkCredentialInformation_realm_set(swigCPtr, this, value);
  }

  public String getRealm() {
    return EngineSdkJNI.EnginesdkCredentialInformation_realm_get(swigCPtr, this);
  }

  public void setScheme(String value) {
    EngineSdkJNI.EnginesdkCredentialInformation_scheme_set(swigCPtr, this, value);
  }

  public String getScheme() {
    return EngineSdkJNI.EnginesdkCredentialInformation_scheme_get(swigCPtr, this);
  }

  public void setUserName(String value) {
    EngineSdkJNI.EnginesdkCredentialInformation_userName_set(swigCPtr, this, value);
  }

  public String getUserName() {
    return EngineSdkJNI.EnginesdkCredentialInformation_userName_get(swigCPtr, this);
  }

  /**
   * The int is passed through unchanged; no range is enforced here.
   */
  public void setDataType(int value) {
    EngineSdkJNI.EnginesdkCredentialInformation_dataType_set(swigCPtr, this, value);
  }

  public int getDataType() {
    return EngineSdkJNI.EnginesdkCredentialInformation_dataType_get(swigCPtr, this);
  }

  public void setPassword(String value) {
    EngineSdkJNI.EnginesdkCredentialInformation_password_set(swigCPtr, this, value);
  }

  public String getPassword() {
    return EngineSdkJNI.EnginesdkCredentialInformation_password_get(swigCPtr, this);
  }

  public void setCredentialDigest(String value) {
    EngineSdkJNI.EnginesdkCredentialInformation_credentialDigest_set(swigCPtr, this, value);
  }

  public String getCredentialDigest() {
    return EngineSdkJNI.EnginesdkCredentialInformation_credentialDigest_get(swigCPtr, this);
  }

  /**
   * The handle from new_EnginesdkCredentialInformation is marked owned, so delete or finalization
   * releases it through delete_EnginesdkCredentialInformation.
   */
  public EnginesdkCredentialInformation() {
    this(EngineSdkJNI.new_EnginesdkCredentialInformation(), true);
  }

}
