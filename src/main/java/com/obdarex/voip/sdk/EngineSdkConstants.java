/*
 * Integer constants such as success, failure and boolean codes, each read once from the native
 * library through EngineSdkJNI getters when this interface is initialized.
 */
package com.obdarex.voip.sdk;

public interface EngineSdkConstants {
  public final static int ES_SUCCESS = EngineSdkJNI.ES_SUCCESS_get();
  public final static int ES_FAILURE = EngineSdkJNI.ES_FAILURE_get();
  public final static int ES_TRUE = EngineSdkJNI.ES_TRUE_get();
  public final static int ES_FALSE = EngineSdkJNI.ES_FALSE_get();
  public final static int ES_NULL = EngineSdkJNI.ES_NULL_get();
  public final static int ES_MD5STRLEN = EngineSdkJNI.ES_MD5STRLEN_get();
  public final static int ES_ACC_MAX_PROXIES = EngineSdkJNI.ES_ACC_MAX_PROXIES_get();
}
