/*
 * Holds an engine configuration on the native side behind Java getters and setters. Each accessor
 * passes the held native address and this wrapper to an EngineSdkJNI call, so the values are not
 * kept in Java fields. Enum settings cross as ints through swigValue() and come back through
 * swigToEnum. Object settings cross as native addresses taken from getCPtr. Lifetime rests on
 * swigCPtr and swigCMemOwn: delete(), finalize() and the ownership methods update them, and any
 * accessor called after delete() passes address 0.
 */
package com.obdarex.voip.sdk;

public class EngineSdkEngineConfiguration {
  /**
   * Address of the native object; 0 means none is attached, either because delete() has run or
   * because the wrapper was built with 0.
   */
  private long swigCPtr;
  /**
   * When true, delete() frees the native object; clone() builds its result with false, so dropping
   * that result leaves the native copy alone.
   */
  protected boolean swigCMemOwn;

  /**
   * Stores the address and ownership flag as given, with no native call; the public constructor
   * and clone() both go through here.
   */
  protected EngineSdkEngineConfiguration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps an instance for JNI calls; a null argument yields 0 rather than throwing.
   */
  protected static long getCPtr(EngineSdkEngineConfiguration obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete() when the garbage collector finalizes the wrapper, so an owning wrapper that was
   * never deleted explicitly still frees its native object then.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: ownership is cleared before the native delete and the address is
   * zeroed afterwards, so a second call, or a finalize() after an explicit delete(), finds
   * swigCPtr at 0 and does nothing; a non-owning wrapper only forgets its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkEngineConfiguration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership first makes delete() drop the address without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Marks the native object as owned elsewhere, both in the local flag and through the JNI
   * ownership call, after which delete() and finalize() no longer free it.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    EngineSdkJNI.EngineSdkEngineConfiguration_change_ownership(this, swigCPtr, false);
  }

  /**
   * Reverses swigReleaseOwnership: the flag becomes true so delete() will free the native object,
   * and the JNI call is told the same.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EngineSdkJNI.EngineSdkEngineConfiguration_change_ownership(this, swigCPtr, true);
  }

/**
 * Allocates a fresh native configuration owned by this wrapper, then hands this instance, its
 * address and its ownership flag to the director-connect call; that call must follow this(...)
 * because it reads swigCPtr.
 */
public EngineSdkEngineConfiguration() {
    this(EngineSdkJNI.new_EngineSdkEngineConfiguration(), true);
    EngineSdkJNI.EngineSdkEngineConfiguration_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Sends both the callback's native address and the Java object; a null callback becomes address
   * 0 through getCPtr.
   */
  public void setEngineCallback(EngineSdkEngineCallback value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_engineCallback_set(swigCPtr, this, EngineSdkEngineCallback.getCPtr(value), value);
  }

  /**
   * Returns null when the native side reports address 0; otherwise it builds a new non-owning
   * wrapper on each call, so deleting the result never frees the stored callback, and two calls
   * give distinct Java objects for one address.
   */
  public EngineSdkEngineCallback getEngineCallback() {
    long cPtr = EngineSdkJNI.EngineSdkEngineConfiguration_engineCallback_get(swigCPtr, this);
	return (cPtr == 0) ? null : new EngineSdkEngineCallback(cPtr, false);
  }

  /**
   * The context crosses to JNI as a plain Object, with no type check on the Java side.
   */
  public void setAndroidActivityContext(Object value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_androidActivityContext_set(swigCPtr, this, value);
  }

  public Object getAndroidActivityContext() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_androidActivityContext_get(swigCPtr, this);
  }

  /**
   * Sends the enum's swigValue(), so a null argument throws NullPointerException before any native
   * call; each enum-typed setter below behaves the same way.
   */
  public void setServerType(EngineSdkServerType value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_serverType_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Converts the stored int back with swigToEnum, which throws IllegalArgumentException if the
   * native value matches no constant; each enum getter here behaves alike.
   */
  public EngineSdkServerType getServerType() {
    return EngineSdkServerType.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_serverType_get(swigCPtr, this));
  }

  /**
   * Transmit and receive limits are four independent int fields with no range or pairing check in
   * Java, so any int, including zero or a negative value, reaches the native side.
   */
  public void setMaximalTransmitVideoResolutionWidth(int value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_maximalTransmitVideoResolutionWidth_set(swigCPtr, this, value);
  }

  public int getMaximalTransmitVideoResolutionWidth() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_maximalTransmitVideoResolutionWidth_get(swigCPtr, this);
  }

  public void setMaximalTransmitVideoResolutionHeight(int value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_maximalTransmitVideoResolutionHeight_set(swigCPtr, this, value);
  }

  public int getMaximalTransmitVideoResolutionHeight() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_maximalTransmitVideoResolutionHeight_get(swigCPtr, this);
  }

  public void setMaximalReceiveVideoResolutionWidth(int value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_maximalReceiveVideoResolutionWidth_set(swigCPtr, this, value);
  }

  public int getMaximalReceiveVideoResolutionWidth() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_maximalReceiveVideoResolutionWidth_get(swigCPtr, this);
  }

  public void setMaximalReceiveVideoResolutionHeight(int value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_maximalReceiveVideoResolutionHeight_set(swigCPtr, this, value);
  }

  public int getMaximalReceiveVideoResolutionHeight() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_maximalReceiveVideoResolutionHeight_get(swigCPtr, this);
  }

  public void setProductModel(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_productModel_set(swigCPtr, this, value);
  }

  public String getProductModel() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_productModel_get(swigCPtr, this);
  }

  public void setDeviceIdentification(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_deviceIdentification_set(swigCPtr, this, value);
  }

  public String getDeviceIdentification() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_deviceIdentification_get(swigCPtr, this);
  }

  public void setUserAgent(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_userAgent_set(swigCPtr, this, value);
  }

  public String getUserAgent() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_userAgent_get(swigCPtr, this);
  }

  public void setDnsServerIPAdress(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_dnsServerIPAdress_set(swigCPtr, this, value);
  }

  public String getDnsServerIPAdress() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_dnsServerIPAdress_get(swigCPtr, this);
  }

  /**
   * Like setEngineCallback, this sends the address from EngineSdkCpuInformation.getCPtr together
   * with the Java object.
   */
  public void setDeviceCPUInformation(EngineSdkCpuInformation value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_deviceCPUInformation_set(swigCPtr, this, EngineSdkCpuInformation.getCPtr(value), value);
  }

  /**
   * Returns null on address 0, otherwise a fresh non-owning wrapper, as getEngineCallback does.
   */
  public EngineSdkCpuInformation getDeviceCPUInformation() {
    long cPtr = EngineSdkJNI.EngineSdkEngineConfiguration_deviceCPUInformation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkCpuInformation(cPtr, false);
  }

  public void setDeviceOperatingSystemType(EngineSdkOperatingSystemType value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_deviceOperatingSystemType_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkOperatingSystemType getDeviceOperatingSystemType() {
    return EngineSdkOperatingSystemType.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_deviceOperatingSystemType_get(swigCPtr, this));
  }

  public void setDeviceCurrentNetworkType(EngineSdkNetworkType value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_deviceCurrentNetworkType_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkNetworkType getDeviceCurrentNetworkType() {
    return EngineSdkNetworkType.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_deviceCurrentNetworkType_get(swigCPtr, this));
  }

  public void setFileSystemMounted(boolean value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_fileSystemMounted_set(swigCPtr, this, value);
  }

  public boolean getFileSystemMounted() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_fileSystemMounted_get(swigCPtr, this);
  }

  /**
   * Any int is forwarded without a range check.
   */
  public void setLogLevel(int value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_logLevel_set(swigCPtr, this, value);
  }

  public int getLogLevel() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_logLevel_get(swigCPtr, this);
  }

  public void setLogPathWithFileName(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_logPathWithFileName_set(swigCPtr, this, value);
  }

  public String getLogPathWithFileName() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_logPathWithFileName_get(swigCPtr, this);
  }

  public void setSipTokenHeader(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_sipTokenHeader_set(swigCPtr, this, value);
  }

  public String getSipTokenHeader() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_sipTokenHeader_get(swigCPtr, this);
  }

  public void setGslbCachePathWithFileName(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_gslbCachePathWithFileName_set(swigCPtr, this, value);
  }

  public String getGslbCachePathWithFileName() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_gslbCachePathWithFileName_get(swigCPtr, this);
  }

  public void setGslbIPFromServer(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_gslbIPFromServer_set(swigCPtr, this, value);
  }

  public String getGslbIPFromServer() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_gslbIPFromServer_get(swigCPtr, this);
  }

  public void setEdgeProxyIPFromServer(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_edgeProxyIPFromServer_set(swigCPtr, this, value);
  }

  public String getEdgeProxyIPFromServer() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_edgeProxyIPFromServer_get(swigCPtr, this);
  }

  public void setRelayIPFromServer(String value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_relayIPFromServer_set(swigCPtr, this, value);
  }

  public String getRelayIPFromServer() {
    return EngineSdkJNI.EngineSdkEngineConfiguration_relayIPFromServer_get(swigCPtr, this);
  }

  /**
   * The audio, main video, second video and data channel modes are four independent settings, each
   * an EngineSdkMediaChannelSetupMode.
   */
  public void setAudioMediaChannelMode(EngineSdkMediaChannelSetupMode value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_audioMediaChannelMode_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkMediaChannelSetupMode getAudioMediaChannelMode() {
    return EngineSdkMediaChannelSetupMode.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_audioMediaChannelMode_get(swigCPtr, this));
  }

  public void setMainVideoMediaChannelMode(EngineSdkMediaChannelSetupMode value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_mainVideoMediaChannelMode_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkMediaChannelSetupMode getMainVideoMediaChannelMode() {
    return EngineSdkMediaChannelSetupMode.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_mainVideoMediaChannelMode_get(swigCPtr, this));
  }

  public void setSecondVideoMediaChannelMode(EngineSdkMediaChannelSetupMode value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_secondVideoMediaChannelMode_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkMediaChannelSetupMode getSecondVideoMediaChannelMode() {
    return EngineSdkMediaChannelSetupMode.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_secondVideoMediaChannelMode_get(swigCPtr, this));
  }

  public void setDataMediaChannelMode(EngineSdkMediaChannelSetupMode value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_dataMediaChannelMode_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkMediaChannelSetupMode getDataMediaChannelMode() {
    return EngineSdkMediaChannelSetupMode.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_dataMediaChannelMode_get(swigCPtr, this));
  }

  public void setEngineWorkingMode(EngineSdkEngineWorkingMode value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_engineWorkingMode_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkEngineWorkingMode getEngineWorkingMode() {
    return EngineSdkEngineWorkingMode.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_engineWorkingMode_get(swigCPtr, this));
  }

  public void setAudioOutputMode(EngineSdkAudioOutputMode value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_audioOutputMode_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkAudioOutputMode getAudioOutputMode() {
    return EngineSdkAudioOutputMode.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_audioOutputMode_get(swigCPtr, this));
  }

  public void setEngineDNSMode(EngineSdkDNSMode value) {
    EngineSdkJNI.EngineSdkEngineConfiguration_engineDNSMode_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkDNSMode getEngineDNSMode() {
    return EngineSdkDNSMode.swigToEnum(EngineSdkJNI.EngineSdkEngineConfiguration_engineDNSMode_get(swigCPtr, this));
  }
  
  /**
   * Asks the native side for a copy and wraps it with ownership false, so delete() on the result
   * zeroes its address without freeing the copy; a 0 result becomes null. No
   * CloneNotSupportedException is declared, and the return type is this class.
   */
  public EngineSdkEngineConfiguration clone()
  {
     long cPtr = EngineSdkJNI.EngineSdkEngineConfiguration_clone(swigCPtr, this);
     return (cPtr == 0) ? null : new EngineSdkEngineConfiguration(cPtr, false);
  }
}
