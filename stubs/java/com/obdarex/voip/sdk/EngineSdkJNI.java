/*
 * Keeps each engine object as a map of named fields under a pointer taken from a counter, so a
 * plain getter returns what its setter stored, or zero, false or null when the field or the
 * pointer is unknown. Struct members read through member() are made on first read and kept under a
 * field of their owner, and a callback object is found by looking up its pointer in the directors
 * map. One call at a time is tracked in currentCall: makeCall and incomingCall refuse while it is
 * set, and reportCall clears it once that call reports ended. Every state report is posted to the
 * main looper, so no callback runs inside the call that caused it, while endCall stores the ending
 * state at once so a second hangup fails before the posted reports arrive.
 */
package com.obdarex.voip.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the native VoIP engine's JNI class (the engine library, its audio/video device
 * and its renderer can't be had here). Every native that the SWIG classes call is a plain Java
 * method: each "native object" is a map of fields kept under its pointer, so a getter returns
 * what its setter stored; director objects are kept by pointer so the engine can call them back.
 * The engine, account and call operations move a call through its states (dialling, ringing,
 * connected, ended) by calling the engine's callbacks on the main thread, as the engine reports
 * them. No media flows: no audio is captured or played and no video frame is reported. The other
 * side of a call is played by the peer methods at the end (remoteAnswer, remoteReject,
 * remoteHangup, incomingCall, remoteRequestMainVideo).
 */
public class EngineSdkJNI {
  private static final Map<Long, Map<String, Object>> objects = new HashMap<>();
  private static final Map<Long, Object> directors = new HashMap<>();
  private static long nextPtr = 1;
  private static Handler handler;
  private static long engineConfig;
  private static long currentCall;
  private static int nextCallId = 1;
  /** Instant messages the accounts sent: type, to, body. */
  public static final List<String[]> sentMessages = new ArrayList<>();

  private static synchronized long alloc() {
    long ptr = nextPtr++;
    objects.put(ptr, new HashMap<String, Object>());
    return ptr;
  }

  private static synchronized void free(long ptr) {
    objects.remove(ptr);
    directors.remove(ptr);
  }

  private static synchronized void put(long ptr, String field, Object value) {
    Map<String, Object> fields = objects.get(ptr);
    if (fields != null) {
      fields.put(field, value);
    }
  }

  private static synchronized Object value(long ptr, String field, Object def) {
    Map<String, Object> fields = objects.get(ptr);
    Object v = fields == null ? null : fields.get(field);
    return v == null ? def : v;
  }

  /** A struct member held by value: it exists as long as its owner, made on first use. */
  private static synchronized long member(long ptr, String field) {
    Object v = value(ptr, field, null);
    if (v == null && objects.containsKey(ptr)) {
      v = alloc();
      put(ptr, field, v);
    }
    return v == null ? 0 : (Long) v;
  }

  private static synchronized long copy(long ptr) {
    Map<String, Object> fields = objects.get(ptr);
    if (fields == null) {
      return 0;
    }
    long clone = alloc();
    objects.get(clone).putAll(fields);
    return clone;
  }

  private static synchronized Object director(long ptr) {
    return directors.get(ptr);
  }

  private static void post(Runnable r) {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    handler.post(r);
  }

  // ---- engine, account and call operations ----

  /** Starts the engine: it reports itself initialised, then connected to the call network. */
  public static int EngineSdk_startEngine(EngineSdkEngineConfiguration config) {
    engineConfig = copy(EngineSdkEngineConfiguration.getCPtr(config));
    final long info = alloc();
    post(new Runnable() {
      public void run() {
        reportEngine(info, EngineSdkEngineState.ES_STATE_ON_ENGINE_INITIALIZED);
        reportEngine(info, EngineSdkEngineState.ES_STATE_ON_ENGINE_CONNECTED);
      }
    });
    return 0;
  }

  public static int EngineSdk_stopEngine() {
    if (currentCall != 0) {
      endCall(currentCall, EngineSdkCallEndReason.ES_CALL_NORMAL_END);
    }
    final long info = alloc();
    post(new Runnable() {
      public void run() {
        reportEngine(info, EngineSdkEngineState.ES_STATE_ON_ENGINE_UNINITIALIZED);
        engineConfig = 0;
      }
    });
    return 0;
  }

  /** Registers an account; it needs a started engine and an account id. */
  public static int EngineSdk_registerAccount(EngineSdkAccountInformation account) {
    final long cPtr = EngineSdkAccountInformation.getCPtr(account);
    if (engineConfig == 0) {
      return -1;
    }
    long conf = member(cPtr, "accountConfiguration");
    final boolean valid = value(conf, "accountId", null) != null;
    put(cPtr, "accountState", EngineSdkAccountState.ES_STATE_ON_ACC_REGISTERING.swigValue());
    post(new Runnable() {
      public void run() {
        reportAccount(cPtr, EngineSdkAccountState.ES_STATE_ON_ACC_REGISTERING);
        reportAccount(cPtr, valid ? EngineSdkAccountState.ES_STATE_ON_ACC_REGISTERED
                : EngineSdkAccountState.ES_STATE_ON_ACC_UNREGISTERED);
      }
    });
    return valid ? 0 : -1;
  }

  public static int EngineSdk_unregisterAccount(EngineSdkAccountInformation account) {
    final long cPtr = EngineSdkAccountInformation.getCPtr(account);
    post(new Runnable() {
      public void run() {
        reportAccount(cPtr, EngineSdkAccountState.ES_STATE_ON_ACC_UNREGISTERED);
      }
    });
    return 0;
  }

  /**
   * Places a call from a registered account with the given configuration (a copy is kept). The
   * call is requested, sent and rings at the other side; it stays ringing until the other side
   * answers or rejects, or this side hangs up. Returns the call id, or -1 when it can't be placed.
   */
  public static int EngineSdk_makeCall(EngineSdkAccountInformation account, EngineSdkCallConfiguration config) {
    long accPtr = EngineSdkAccountInformation.getCPtr(account);
    long cfgPtr = EngineSdkCallConfiguration.getCPtr(config);
    if (engineConfig == 0 || currentCall != 0 || (Integer) value(accPtr, "accountState", 0)
            != EngineSdkAccountState.ES_STATE_ON_ACC_REGISTERED.swigValue()) {
      return -1;
    }
    final long call = newCall(copy(cfgPtr), EngineSdkSessionDirection.OUTGOING);
    long conf = member(call, "callConfiguration");
    put(conf, "localAccountId", value(member(accPtr, "accountConfiguration"), "accountId", null));
    post(new Runnable() {
      public void run() {
        reportCall(call, EngineSdkCallState.ES_STATE_ON_CALL_REQUEST_CALLING_OUT);
        reportCall(call, EngineSdkCallState.ES_STATE_ON_CALL_CALLING_OUT);
        reportCall(call, EngineSdkCallState.ES_STATE_ON_CALL_RINGBACK_TONE);
      }
    });
    return (Integer) value(conf, "call_id", -1);
  }

  private static long newCall(long conf, EngineSdkSessionDirection direction) {
    long call = alloc();
    int id = nextCallId++;
    put(conf, "call_id", id);
    put(conf, "callDirection", direction.swigValue());
    put(call, "callConfiguration", conf);
    put(call, "callEndReason", EngineSdkCallEndReason.ES_CALL_NOT_END.swigValue());
    currentCall = call;
    return call;
  }

  public static int EngineSdkCallInformation_answerCall(final long cPtr, EngineSdkCallInformation self, boolean withMainVideo) {
    if (cPtr != currentCall || state(cPtr) != EngineSdkCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
      return -1;
    }
    long conf = member(cPtr, "callConfiguration");
    put(conf, "mainVideoChannelEnabled", withMainVideo && (Boolean) value(conf, "mainVideoChannelEnabled", false));
    post(new Runnable() {
      public void run() {
        reportCall(cPtr, EngineSdkCallState.ES_STATE_ON_CALL_ANSWERING_CALL);
        connect(cPtr);
      }
    });
    return 0;
  }

  public static int EngineSdkCallInformation_hangupCall(long cPtr, EngineSdkCallInformation self, String reason) {
    if (cPtr == 0 || cPtr != currentCall) {
      return -1;
    }
    EngineSdkCallState state = state(cPtr);
    if (state == EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDING || state == EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED) {
      return -1;
    }
    endCall(cPtr, state == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
            ? EngineSdkCallEndReason.ES_CALL_NORMAL_END : EngineSdkCallEndReason.ES_CALL_END_CANCELLED);
    return 0;
  }

  public static int EngineSdkCallInformation_setTransmitingAudioMute(final long cPtr, EngineSdkCallInformation self, boolean mute) {
    if (state(cPtr) != EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
      return -1;
    }
    put(cPtr, "audioTransmitingChannelState", (mute ? EngineSdkAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_MUTE
            : EngineSdkAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_UNMUTE).swigValue());
    post(new Runnable() {
      public void run() {
        EngineSdkMediaAudioCallback cb = (EngineSdkMediaAudioCallback) callback(cPtr, "mediaAudioCallback");
        if (cb != null) {
          cb.onAudioTransmitingChannelStateChange(new EngineSdkCallInformation(cPtr, false));
        }
      }
    });
    return 0;
  }

  public static int EngineSdkCallInformation_setTransmitingVideoPaused(final long cPtr, EngineSdkCallInformation self, boolean paused) {
    if (state(cPtr) != EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
      return -1;
    }
    put(cPtr, "mainVideoTransmitingChannelState", (paused ? EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_PAUSED
            : EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE).swigValue());
    post(new Runnable() {
      public void run() {
        EngineSdkMediaMainVideoCallback cb = (EngineSdkMediaMainVideoCallback) callback(cPtr, "mainVideoCallback");
        if (cb != null) {
          cb.onMainVideoTransmitingChannelStateChanged(new EngineSdkCallInformation(cPtr, false));
        }
      }
    });
    return 0;
  }

  /** A captured frame is sent while the call's main video transmits; the count is kept. */
  public static int EngineSdkCallInformation_putMainVideoFrame(long cPtr, EngineSdkCallInformation self, byte[] data, int width, int height) {
    if (data == null || state(cPtr) != EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
            || (Integer) value(cPtr, "mainVideoTransmitingChannelState", 0) != EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE.swigValue()) {
      return -1;
    }
    put(cPtr, "framesSent", (Integer) value(cPtr, "framesSent", 0) + 1);
    return 0;
  }

  public static int EngineSdkAccountInformation_sendInstanceMessage(long cPtr, EngineSdkAccountInformation self, String type, String to, String body, int sender) {
    if ((Integer) value(cPtr, "accountState", 0) != EngineSdkAccountState.ES_STATE_ON_ACC_REGISTERED.swigValue()) {
      return -1;
    }
    synchronized (sentMessages) {
      sentMessages.add(new String[] {type, to, body});
    }
    return 0;
  }

  // ---- the other side of the call ----

  /** The called party answers the ringing outgoing call, with or without its video. */
  public static void remoteAnswer(final boolean withMainVideo) {
    final long call = currentCall;
    if (call == 0 || state(call) != EngineSdkCallState.ES_STATE_ON_CALL_RINGBACK_TONE) {
      return;
    }
    long conf = member(call, "callConfiguration");
    put(conf, "mainVideoChannelEnabled", withMainVideo && (Boolean) value(conf, "mainVideoChannelEnabled", false));
    post(new Runnable() {
      public void run() {
        connect(call);
      }
    });
  }

  public static void remoteReject() {
    if (currentCall != 0 && state(currentCall) != EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
      endCall(currentCall, EngineSdkCallEndReason.ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER);
    }
  }

  public static void remoteHangup() {
    if (currentCall != 0) {
      endCall(currentCall, EngineSdkCallEndReason.ES_CALL_NORMAL_END);
    }
  }

  /** A call from remoteAccountId reaches the registered account. Returns the call id or -1. */
  public static int incomingCall(String remoteAccountId, boolean withMainVideo) {
    if (engineConfig == 0 || currentCall != 0) {
      return -1;
    }
    long conf = alloc();
    put(conf, "remoteAccountId", remoteAccountId);
    put(conf, "audioChannelEnabled", true);
    put(conf, "mainVideoChannelEnabled", withMainVideo);
    final long call = newCall(conf, EngineSdkSessionDirection.INCOMMING);
    post(new Runnable() {
      public void run() {
        reportCall(call, EngineSdkCallState.ES_STATE_ON_CALL_INCOMMING_CALL);
      }
    });
    return (Integer) value(conf, "call_id", -1);
  }

  /** The other side asks to turn the main video of the call on or off. */
  public static void remoteRequestMainVideo(final boolean enable) {
    final long call = currentCall;
    if (call == 0) {
      return;
    }
    post(new Runnable() {
      public void run() {
        EngineSdkMediaMainVideoCallback cb = (EngineSdkMediaMainVideoCallback) callback(call, "mainVideoCallback");
        if (cb != null) {
          cb.onMainVideoChannelRemoteRequestReceived(new EngineSdkCallInformation(call, false), enable, false);
        }
      }
    });
  }

  // ---- reports ----

  private static EngineSdkCallState state(long call) {
    return EngineSdkCallState.swigToEnum((Integer) value(call, "callState", 0));
  }

  private static Object callback(long call, String field) {
    return director((Long) value(member(call, "callConfiguration"), field, 0L));
  }

  private static EngineSdkEngineCallback engineCallback() {
    return (EngineSdkEngineCallback) director((Long) value(engineConfig, "engineCallback", 0L));
  }

  private static void reportEngine(long info, EngineSdkEngineState state) {
    put(info, "engineState", state.swigValue());
    EngineSdkEngineCallback cb = engineCallback();
    if (cb != null) {
      cb.onEngineStateChanged(new EngineSdkEngineInformation(info, false));
    }
  }

  private static void reportAccount(long account, EngineSdkAccountState state) {
    put(account, "accountState", state.swigValue());
    EngineSdkEngineCallback cb = engineCallback();
    if (cb != null) {
      cb.onAccountStateChanged(new EngineSdkAccountInformation(account, false));
    }
  }

  private static void reportCall(long call, EngineSdkCallState state) {
    put(call, "callState", state.swigValue());
    if (state == EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED && currentCall == call) {
      currentCall = 0;
    }
    EngineSdkEngineCallback cb = engineCallback();
    if (cb != null) {
      cb.onCallStateChanged(new EngineSdkCallInformation(call, false));
    }
  }

  /** Both sides are in the call: the session starts and its audio (and video) channels come up. */
  private static void connect(long call) {
    long conf = member(call, "callConfiguration");
    boolean video = (Boolean) value(conf, "mainVideoChannelEnabled", false);
    put(call, "callStartTime", System.currentTimeMillis() / 1000);
    reportCall(call, EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION);
    reportMedia(call, EngineSdkAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_UNMUTE,
            video ? EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE : null);
  }

  private static void reportMedia(long call, EngineSdkAudioChannelState audio, EngineSdkVideoChannelState video) {
    EngineSdkCallInformation info = new EngineSdkCallInformation(call, false);
    put(call, "audioTransmitingChannelState", audio.swigValue());
    put(call, "audioReceivingChannelState", audio.swigValue());
    EngineSdkMediaAudioCallback audioCb = (EngineSdkMediaAudioCallback) callback(call, "mediaAudioCallback");
    if (audioCb != null) {
      audioCb.onAudioTransmitingChannelStateChange(info);
      audioCb.onAudioRecevingChannelStateChange(info);
    }
    EngineSdkMediaMainVideoCallback videoCb = (EngineSdkMediaMainVideoCallback) callback(call, "mainVideoCallback");
    if (video != null) {
      put(call, "mainVideoTransmitingChannelState", video.swigValue());
      put(call, "mainVideoReceivingChannelState", video.swigValue());
      if (videoCb != null) {
        videoCb.onMainVideoTransmitingChannelStateChanged(info);
        videoCb.onMainVideoReceivingChannelStateChanged(info);
      }
    }
  }

  private static void endCall(final long call, final EngineSdkCallEndReason reason) {
    final boolean wasActive = state(call) == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION;
    put(call, "callEndReason", reason.swigValue());
    put(call, "callState", EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDING.swigValue());
    post(new Runnable() {
      public void run() {
        reportCall(call, EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDING);
        if (wasActive) {
          reportMedia(call, EngineSdkAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_DESTROYED,
                  EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_DESTROYED);
        }
        reportCall(call, EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED);
      }
    });
  }

  // ---- natives of the SWIG classes ----

  public static int ES_ACC_MAX_PROXIES_get() {
    return 8;
  }

  public static int ES_FAILURE_get() {
    return -1;
  }

  public static int ES_FALSE_get() {
    return 0;
  }

  public static int ES_MD5STRLEN_get() {
    return 32;
  }

  public static int ES_NULL_get() {
    return 0;
  }

  public static int ES_SUCCESS_get() {
    return 0;
  }

  public static int ES_TRUE_get() {
    return 1;
  }

  /**
   * The ownership flag is ignored, and the directors map keeps its strong reference until the
   * pointer is freed; SWIG's generated code instead swaps the director's hold on the Java object
   * between a weak and a strong global reference when ownership is taken or released.
   */
  public static void EngineSdkAccountCallback_change_ownership(EngineSdkAccountCallback a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  /**
   * Both flags are ignored, and the map holds the callback strongly until delete frees its
   * pointer; SWIG's generated code keeps only a weak global reference when the last flag is true,
   * so there a callback the app no longer references can be collected.
   */
  public static void EngineSdkAccountCallback_director_connect(EngineSdkAccountCallback a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static void EngineSdkAccountCallback_onInstanceMessageDeliveredResult(long a0, EngineSdkAccountCallback a1, long a2, EngineSdkAccountInformation a3, int a4, String a5, String a6, String a7, String a8, String a9, boolean a10, String a11, int a12) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkAccountCallback_onInstanceMessageDeliveredResultSwigExplicitEngineSdkAccountCallback(long a0, EngineSdkAccountCallback a1, long a2, EngineSdkAccountInformation a3, int a4, String a5, String a6, String a7, String a8, String a9, boolean a10, String a11, int a12) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkAccountCallback_onInstanceMessageReceivedSwigExplicitEngineSdkAccountCallback__SWIG_0(long a0, EngineSdkAccountCallback a1, long a2, EngineSdkAccountInformation a3, int a4, String a5, String a6, String a7, String a8, String a9, int a10) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkAccountCallback_onInstanceMessageReceivedSwigExplicitEngineSdkAccountCallback__SWIG_1(long a0, EngineSdkAccountCallback a1, long a2, EngineSdkAccountInformation a3, int a4, String a5, String a6, String a7, String a8, String a9, String a10, int a11) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkAccountCallback_onInstanceMessageReceived__SWIG_0(long a0, EngineSdkAccountCallback a1, long a2, EngineSdkAccountInformation a3, int a4, String a5, String a6, String a7, String a8, String a9, int a10) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkAccountCallback_onInstanceMessageReceived__SWIG_1(long a0, EngineSdkAccountCallback a1, long a2, EngineSdkAccountInformation a3, int a4, String a5, String a6, String a7, String a8, String a9, String a10, int a11) {
    // the engine's own handler of this event does nothing
  }

  public static long EngineSdkAccountConfiguration_accountCallback_get(long a0, EngineSdkAccountConfiguration a1) {
    return (Long) value(a0, "accountCallback", 0L);
  }

  public static void EngineSdkAccountConfiguration_accountCallback_set(long a0, EngineSdkAccountConfiguration a1, long a2, EngineSdkAccountCallback a3) {
    put(a0, "accountCallback", a2);
  }

  public static String EngineSdkAccountConfiguration_accountId_get(long a0, EngineSdkAccountConfiguration a1) {
    return (String) value(a0, "accountId", null);
  }

  public static void EngineSdkAccountConfiguration_accountId_set(long a0, EngineSdkAccountConfiguration a1, String a2) {
    put(a0, "accountId", a2);
  }

  public static String EngineSdkAccountConfiguration_displayName_get(long a0, EngineSdkAccountConfiguration a1) {
    return (String) value(a0, "displayName", null);
  }

  public static void EngineSdkAccountConfiguration_displayName_set(long a0, EngineSdkAccountConfiguration a1, String a2) {
    put(a0, "displayName", a2);
  }

  public static String EngineSdkAccountConfiguration_password_get(long a0, EngineSdkAccountConfiguration a1) {
    return (String) value(a0, "password", null);
  }

  public static void EngineSdkAccountConfiguration_password_set(long a0, EngineSdkAccountConfiguration a1, String a2) {
    put(a0, "password", a2);
  }

  public static long EngineSdkAccountInformation_accountConfiguration_get(long a0, EngineSdkAccountInformation a1) {
    return member(a0, "accountConfiguration");
  }

  /** A member held by value: the account keeps a copy, the caller's object may be deleted. */
  public static void EngineSdkAccountInformation_accountConfiguration_set(long a0, EngineSdkAccountInformation a1, long a2, EngineSdkAccountConfiguration a3) {
    put(a0, "accountConfiguration", copy(a2));
  }

  public static int EngineSdkAccountInformation_accountState_get(long a0, EngineSdkAccountInformation a1) {
    return (Integer) value(a0, "accountState", 0);
  }

  public static void EngineSdkAccountInformation_accountState_set(long a0, EngineSdkAccountInformation a1, int a2) {
    put(a0, "accountState", a2);
  }

  public static int EngineSdkAccountInformation_accountUnregisterReason_get(long a0, EngineSdkAccountInformation a1) {
    return (Integer) value(a0, "accountUnregisterReason", 0);
  }

  public static void EngineSdkAccountInformation_accountUnregisterReason_set(long a0, EngineSdkAccountInformation a1, int a2) {
    put(a0, "accountUnregisterReason", a2);
  }

  public static void EngineSdkAccountInformation_change_ownership(EngineSdkAccountInformation a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  public static long EngineSdkAccountInformation_clone(long a0, EngineSdkAccountInformation a1) {
    return copy(a0);
  }

  public static void EngineSdkAccountInformation_director_connect(EngineSdkAccountInformation a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static int EngineSdkAudioChannelConfiguration_bitLength_get(long a0, EngineSdkAudioChannelConfiguration a1) {
    return (Integer) value(a0, "bitLength", 0);
  }

  public static void EngineSdkAudioChannelConfiguration_bitLength_set(long a0, EngineSdkAudioChannelConfiguration a1, int a2) {
    put(a0, "bitLength", a2);
  }

  public static int EngineSdkAudioChannelConfiguration_sampleRate_get(long a0, EngineSdkAudioChannelConfiguration a1) {
    return (Integer) value(a0, "sampleRate", 0);
  }

  public static void EngineSdkAudioChannelConfiguration_sampleRate_set(long a0, EngineSdkAudioChannelConfiguration a1, int a2) {
    put(a0, "sampleRate", a2);
  }

  public static void EngineSdkBiExceptionCallback_onThrowBiException(long a0, EngineSdkBiExceptionCallback a1, long a2, EngineSdkCallInformation a3, int a4, int a5) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkCallCallback_change_ownership(EngineSdkCallCallback a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  public static void EngineSdkCallCallback_director_connect(EngineSdkCallCallback a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static long EngineSdkCallConfiguration_audioChannelConfiguration_get(long a0, EngineSdkCallConfiguration a1) {
    return member(a0, "audioChannelConfiguration");
  }

  public static void EngineSdkCallConfiguration_audioChannelConfiguration_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkAudioChannelConfiguration a3) {
    put(a0, "audioChannelConfiguration", a2);
  }

  public static boolean EngineSdkCallConfiguration_audioChannelEnabled_get(long a0, EngineSdkCallConfiguration a1) {
    return (Boolean) value(a0, "audioChannelEnabled", false);
  }

  public static void EngineSdkCallConfiguration_audioChannelEnabled_set(long a0, EngineSdkCallConfiguration a1, boolean a2) {
    put(a0, "audioChannelEnabled", a2);
  }

  public static long EngineSdkCallConfiguration_biExceptionCallback_get(long a0, EngineSdkCallConfiguration a1) {
    return (Long) value(a0, "biExceptionCallback", 0L);
  }

  public static void EngineSdkCallConfiguration_biExceptionCallback_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkBiExceptionCallback a3) {
    put(a0, "biExceptionCallback", a2);
  }

  public static long EngineSdkCallConfiguration_callCallback_get(long a0, EngineSdkCallConfiguration a1) {
    return (Long) value(a0, "callCallback", 0L);
  }

  public static void EngineSdkCallConfiguration_callCallback_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkCallCallback a3) {
    put(a0, "callCallback", a2);
  }

  public static int EngineSdkCallConfiguration_callDirection_get(long a0, EngineSdkCallConfiguration a1) {
    return (Integer) value(a0, "callDirection", 0);
  }

  public static void EngineSdkCallConfiguration_callDirection_set(long a0, EngineSdkCallConfiguration a1, int a2) {
    put(a0, "callDirection", a2);
  }

  public static long EngineSdkCallConfiguration_callLocalToken_get(long a0, EngineSdkCallConfiguration a1) {
    return (Long) value(a0, "callLocalToken", 0L);
  }

  public static void EngineSdkCallConfiguration_callLocalToken_set(long a0, EngineSdkCallConfiguration a1, long a2) {
    put(a0, "callLocalToken", a2);
  }

  public static int EngineSdkCallConfiguration_call_id_get(long a0, EngineSdkCallConfiguration a1) {
    return (Integer) value(a0, "call_id", 0);
  }

  public static void EngineSdkCallConfiguration_call_id_set(long a0, EngineSdkCallConfiguration a1, int a2) {
    put(a0, "call_id", a2);
  }

  public static void EngineSdkCallConfiguration_change_ownership(EngineSdkCallConfiguration a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  public static long EngineSdkCallConfiguration_clone(long a0, EngineSdkCallConfiguration a1) {
    return copy(a0);
  }

  public static long EngineSdkCallConfiguration_dataCallback_get(long a0, EngineSdkCallConfiguration a1) {
    return (Long) value(a0, "dataCallback", 0L);
  }

  public static void EngineSdkCallConfiguration_dataCallback_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkMediaDataCallback a3) {
    put(a0, "dataCallback", a2);
  }

  public static long EngineSdkCallConfiguration_dataChannelConfiguration_get(long a0, EngineSdkCallConfiguration a1) {
    return member(a0, "dataChannelConfiguration");
  }

  public static void EngineSdkCallConfiguration_dataChannelConfiguration_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkDataChannelConfiguration a3) {
    put(a0, "dataChannelConfiguration", a2);
  }

  public static boolean EngineSdkCallConfiguration_dataVideoChannelEnabled_get(long a0, EngineSdkCallConfiguration a1) {
    return (Boolean) value(a0, "dataVideoChannelEnabled", false);
  }

  public static void EngineSdkCallConfiguration_dataVideoChannelEnabled_set(long a0, EngineSdkCallConfiguration a1, boolean a2) {
    put(a0, "dataVideoChannelEnabled", a2);
  }

  public static void EngineSdkCallConfiguration_director_connect(EngineSdkCallConfiguration a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static boolean EngineSdkCallConfiguration_isRandomCall_get(long a0, EngineSdkCallConfiguration a1) {
    return (Boolean) value(a0, "isRandomCall", false);
  }

  public static void EngineSdkCallConfiguration_isRandomCall_set(long a0, EngineSdkCallConfiguration a1, boolean a2) {
    put(a0, "isRandomCall", a2);
  }

  public static String EngineSdkCallConfiguration_localAccountId_get(long a0, EngineSdkCallConfiguration a1) {
    return (String) value(a0, "localAccountId", null);
  }

  public static void EngineSdkCallConfiguration_localAccountId_set(long a0, EngineSdkCallConfiguration a1, String a2) {
    put(a0, "localAccountId", a2);
  }

  public static int EngineSdkCallConfiguration_localAccountInternalId_get(long a0, EngineSdkCallConfiguration a1) {
    return (Integer) value(a0, "localAccountInternalId", 0);
  }

  public static void EngineSdkCallConfiguration_localAccountInternalId_set(long a0, EngineSdkCallConfiguration a1, int a2) {
    put(a0, "localAccountInternalId", a2);
  }

  public static String EngineSdkCallConfiguration_localDisplayName_get(long a0, EngineSdkCallConfiguration a1) {
    return (String) value(a0, "localDisplayName", null);
  }

  public static void EngineSdkCallConfiguration_localDisplayName_set(long a0, EngineSdkCallConfiguration a1, String a2) {
    put(a0, "localDisplayName", a2);
  }

  public static long EngineSdkCallConfiguration_mainVideoCallback_get(long a0, EngineSdkCallConfiguration a1) {
    return (Long) value(a0, "mainVideoCallback", 0L);
  }

  public static void EngineSdkCallConfiguration_mainVideoCallback_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkMediaMainVideoCallback a3) {
    put(a0, "mainVideoCallback", a2);
  }

  public static long EngineSdkCallConfiguration_mainVideoChannelConfiguration_get(long a0, EngineSdkCallConfiguration a1) {
    return member(a0, "mainVideoChannelConfiguration");
  }

  public static void EngineSdkCallConfiguration_mainVideoChannelConfiguration_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkVideoChannelConfiguration a3) {
    put(a0, "mainVideoChannelConfiguration", a2);
  }

  public static boolean EngineSdkCallConfiguration_mainVideoChannelEnabled_get(long a0, EngineSdkCallConfiguration a1) {
    return (Boolean) value(a0, "mainVideoChannelEnabled", false);
  }

  public static void EngineSdkCallConfiguration_mainVideoChannelEnabled_set(long a0, EngineSdkCallConfiguration a1, boolean a2) {
    put(a0, "mainVideoChannelEnabled", a2);
  }

  public static long EngineSdkCallConfiguration_mediaAudioCallback_get(long a0, EngineSdkCallConfiguration a1) {
    return (Long) value(a0, "mediaAudioCallback", 0L);
  }

  public static void EngineSdkCallConfiguration_mediaAudioCallback_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkMediaAudioCallback a3) {
    put(a0, "mediaAudioCallback", a2);
  }

  public static String EngineSdkCallConfiguration_remoteAccountId_get(long a0, EngineSdkCallConfiguration a1) {
    return (String) value(a0, "remoteAccountId", null);
  }

  public static void EngineSdkCallConfiguration_remoteAccountId_set(long a0, EngineSdkCallConfiguration a1, String a2) {
    put(a0, "remoteAccountId", a2);
  }

  public static String EngineSdkCallConfiguration_remoteDisplayName_get(long a0, EngineSdkCallConfiguration a1) {
    return (String) value(a0, "remoteDisplayName", null);
  }

  public static void EngineSdkCallConfiguration_remoteDisplayName_set(long a0, EngineSdkCallConfiguration a1, String a2) {
    put(a0, "remoteDisplayName", a2);
  }

  public static long EngineSdkCallConfiguration_secondVideoCallback_get(long a0, EngineSdkCallConfiguration a1) {
    return (Long) value(a0, "secondVideoCallback", 0L);
  }

  public static void EngineSdkCallConfiguration_secondVideoCallback_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkMediaSecondVideoCallback a3) {
    put(a0, "secondVideoCallback", a2);
  }

  public static long EngineSdkCallConfiguration_secondVideoChannelConfiguration_get(long a0, EngineSdkCallConfiguration a1) {
    return member(a0, "secondVideoChannelConfiguration");
  }

  public static void EngineSdkCallConfiguration_secondVideoChannelConfiguration_set(long a0, EngineSdkCallConfiguration a1, long a2, EngineSdkVideoChannelConfiguration a3) {
    put(a0, "secondVideoChannelConfiguration", a2);
  }

  public static boolean EngineSdkCallConfiguration_secondVideoChannelEnabled_get(long a0, EngineSdkCallConfiguration a1) {
    return (Boolean) value(a0, "secondVideoChannelEnabled", false);
  }

  public static void EngineSdkCallConfiguration_secondVideoChannelEnabled_set(long a0, EngineSdkCallConfiguration a1, boolean a2) {
    put(a0, "secondVideoChannelEnabled", a2);
  }

  public static int EngineSdkCallConfiguration_uacRequestAutoControlUasState_get(long a0, EngineSdkCallConfiguration a1) {
    return (Integer) value(a0, "uacRequestAutoControlUasState", 0);
  }

  public static void EngineSdkCallConfiguration_uacRequestAutoControlUasState_set(long a0, EngineSdkCallConfiguration a1, int a2) {
    put(a0, "uacRequestAutoControlUasState", a2);
  }

  public static int EngineSdkCallInformation_audioReceivingChannelState_get(long a0, EngineSdkCallInformation a1) {
    return (Integer) value(a0, "audioReceivingChannelState", 0);
  }

  public static void EngineSdkCallInformation_audioReceivingChannelState_set(long a0, EngineSdkCallInformation a1, int a2) {
    put(a0, "audioReceivingChannelState", a2);
  }

  public static int EngineSdkCallInformation_audioTransmitingChannelState_get(long a0, EngineSdkCallInformation a1) {
    return (Integer) value(a0, "audioTransmitingChannelState", 0);
  }

  public static void EngineSdkCallInformation_audioTransmitingChannelState_set(long a0, EngineSdkCallInformation a1, int a2) {
    put(a0, "audioTransmitingChannelState", a2);
  }

  public static long EngineSdkCallInformation_callConfiguration_get(long a0, EngineSdkCallInformation a1) {
    return member(a0, "callConfiguration");
  }

  public static void EngineSdkCallInformation_callConfiguration_set(long a0, EngineSdkCallInformation a1, long a2, EngineSdkCallConfiguration a3) {
    put(a0, "callConfiguration", a2);
  }

  public static int EngineSdkCallInformation_callEndReason_get(long a0, EngineSdkCallInformation a1) {
    return (Integer) value(a0, "callEndReason", 0);
  }

  public static void EngineSdkCallInformation_callEndReason_set(long a0, EngineSdkCallInformation a1, int a2) {
    put(a0, "callEndReason", a2);
  }

  public static long EngineSdkCallInformation_callStartTime_get(long a0, EngineSdkCallInformation a1) {
    return (Long) value(a0, "callStartTime", 0L);
  }

  public static void EngineSdkCallInformation_callStartTime_set(long a0, EngineSdkCallInformation a1, long a2) {
    put(a0, "callStartTime", a2);
  }

  public static int EngineSdkCallInformation_callState_get(long a0, EngineSdkCallInformation a1) {
    return (Integer) value(a0, "callState", 0);
  }

  public static void EngineSdkCallInformation_callState_set(long a0, EngineSdkCallInformation a1, int a2) {
    put(a0, "callState", a2);
  }

  public static int EngineSdkCallInformation_mainVideoReceivingChannelState_get(long a0, EngineSdkCallInformation a1) {
    return (Integer) value(a0, "mainVideoReceivingChannelState", 0);
  }

  public static void EngineSdkCallInformation_mainVideoReceivingChannelState_set(long a0, EngineSdkCallInformation a1, int a2) {
    put(a0, "mainVideoReceivingChannelState", a2);
  }

  public static int EngineSdkCallInformation_mainVideoTransmitingChannelState_get(long a0, EngineSdkCallInformation a1) {
    return (Integer) value(a0, "mainVideoTransmitingChannelState", 0);
  }

  public static void EngineSdkCallInformation_mainVideoTransmitingChannelState_set(long a0, EngineSdkCallInformation a1, int a2) {
    put(a0, "mainVideoTransmitingChannelState", a2);
  }

  public static int EngineSdkCpuInformation_cpuCoreCount_get(long a0, EngineSdkCpuInformation a1) {
    return (Integer) value(a0, "cpuCoreCount", 0);
  }

  public static void EngineSdkCpuInformation_cpuCoreCount_set(long a0, EngineSdkCpuInformation a1, int a2) {
    put(a0, "cpuCoreCount", a2);
  }

  public static int EngineSdkCpuInformation_cpuFrequencyInMhz_get(long a0, EngineSdkCpuInformation a1) {
    return (Integer) value(a0, "cpuFrequencyInMhz", 0);
  }

  public static void EngineSdkCpuInformation_cpuFrequencyInMhz_set(long a0, EngineSdkCpuInformation a1, int a2) {
    put(a0, "cpuFrequencyInMhz", a2);
  }

  public static int EngineSdkCpuInformation_instruction_get(long a0, EngineSdkCpuInformation a1) {
    return (Integer) value(a0, "instruction", 0);
  }

  public static void EngineSdkCpuInformation_instruction_set(long a0, EngineSdkCpuInformation a1, int a2) {
    put(a0, "instruction", a2);
  }

  public static int EngineSdkCpuInformation_manufacturer_get(long a0, EngineSdkCpuInformation a1) {
    return (Integer) value(a0, "manufacturer", 0);
  }

  public static void EngineSdkCpuInformation_manufacturer_set(long a0, EngineSdkCpuInformation a1, int a2) {
    put(a0, "manufacturer", a2);
  }

  public static int EngineSdkCpuInformation_mips_get(long a0, EngineSdkCpuInformation a1) {
    return (Integer) value(a0, "mips", 0);
  }

  public static void EngineSdkCpuInformation_mips_set(long a0, EngineSdkCpuInformation a1, int a2) {
    put(a0, "mips", a2);
  }

  public static long EngineSdkDataChannelConfiguration_callLocalToken_get(long a0, EngineSdkDataChannelConfiguration a1) {
    return (Long) value(a0, "callLocalToken", 0L);
  }

  public static void EngineSdkDataChannelConfiguration_callLocalToken_set(long a0, EngineSdkDataChannelConfiguration a1, long a2) {
    put(a0, "callLocalToken", a2);
  }

  public static int EngineSdkDataChannelConfiguration_call_id_get(long a0, EngineSdkDataChannelConfiguration a1) {
    return (Integer) value(a0, "call_id", 0);
  }

  public static void EngineSdkDataChannelConfiguration_call_id_set(long a0, EngineSdkDataChannelConfiguration a1, int a2) {
    put(a0, "call_id", a2);
  }

  public static String EngineSdkDataChannelConfiguration_serviceName_get(long a0, EngineSdkDataChannelConfiguration a1) {
    return (String) value(a0, "serviceName", null);
  }

  public static void EngineSdkDataChannelConfiguration_serviceName_set(long a0, EngineSdkDataChannelConfiguration a1, String a2) {
    put(a0, "serviceName", a2);
  }

  public static long EngineSdkEngineAudioControlParameter_reservedParameter_get(long a0, EngineSdkEngineAudioControlParameter a1) {
    return (Long) value(a0, "reservedParameter", 0L);
  }

  public static void EngineSdkEngineAudioControlParameter_reservedParameter_set(long a0, EngineSdkEngineAudioControlParameter a1, long a2) {
    put(a0, "reservedParameter", a2);
  }

  public static void EngineSdkEngineCallback_change_ownership(EngineSdkEngineCallback a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  public static void EngineSdkEngineCallback_director_connect(EngineSdkEngineCallback a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static void EngineSdkEngineCallback_onAccountStateChanged(long a0, EngineSdkEngineCallback a1, long a2, EngineSdkAccountInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkEngineCallback_onAccountStateChangedSwigExplicitEngineSdkEngineCallback(long a0, EngineSdkEngineCallback a1, long a2, EngineSdkAccountInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkEngineCallback_onCallStateChanged(long a0, EngineSdkEngineCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkEngineCallback_onCallStateChangedSwigExplicitEngineSdkEngineCallback(long a0, EngineSdkEngineCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkEngineCallback_onEngineStateChanged(long a0, EngineSdkEngineCallback a1, long a2, EngineSdkEngineInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkEngineCallback_onEngineStateChangedSwigExplicitEngineSdkEngineCallback(long a0, EngineSdkEngineCallback a1, long a2, EngineSdkEngineInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static Object EngineSdkEngineConfiguration_androidActivityContext_get(long a0, EngineSdkEngineConfiguration a1) {
    return value(a0, "androidActivityContext", null);
  }

  public static void EngineSdkEngineConfiguration_androidActivityContext_set(long a0, EngineSdkEngineConfiguration a1, Object a2) {
    put(a0, "androidActivityContext", a2);
  }

  public static int EngineSdkEngineConfiguration_audioMediaChannelMode_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "audioMediaChannelMode", 0);
  }

  public static void EngineSdkEngineConfiguration_audioMediaChannelMode_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "audioMediaChannelMode", a2);
  }

  public static int EngineSdkEngineConfiguration_audioOutputMode_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "audioOutputMode", 0);
  }

  public static void EngineSdkEngineConfiguration_audioOutputMode_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "audioOutputMode", a2);
  }

  public static void EngineSdkEngineConfiguration_change_ownership(EngineSdkEngineConfiguration a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  public static long EngineSdkEngineConfiguration_clone(long a0, EngineSdkEngineConfiguration a1) {
    return copy(a0);
  }

  public static int EngineSdkEngineConfiguration_dataMediaChannelMode_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "dataMediaChannelMode", 0);
  }

  public static void EngineSdkEngineConfiguration_dataMediaChannelMode_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "dataMediaChannelMode", a2);
  }

  public static long EngineSdkEngineConfiguration_deviceCPUInformation_get(long a0, EngineSdkEngineConfiguration a1) {
    return member(a0, "deviceCPUInformation");
  }

  public static void EngineSdkEngineConfiguration_deviceCPUInformation_set(long a0, EngineSdkEngineConfiguration a1, long a2, EngineSdkCpuInformation a3) {
    put(a0, "deviceCPUInformation", a2);
  }

  public static int EngineSdkEngineConfiguration_deviceCurrentNetworkType_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "deviceCurrentNetworkType", 0);
  }

  public static void EngineSdkEngineConfiguration_deviceCurrentNetworkType_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "deviceCurrentNetworkType", a2);
  }

  public static String EngineSdkEngineConfiguration_deviceIdentification_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "deviceIdentification", null);
  }

  public static void EngineSdkEngineConfiguration_deviceIdentification_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "deviceIdentification", a2);
  }

  public static int EngineSdkEngineConfiguration_deviceOperatingSystemType_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "deviceOperatingSystemType", 0);
  }

  public static void EngineSdkEngineConfiguration_deviceOperatingSystemType_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "deviceOperatingSystemType", a2);
  }

  public static void EngineSdkEngineConfiguration_director_connect(EngineSdkEngineConfiguration a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static String EngineSdkEngineConfiguration_dnsServerIPAdress_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "dnsServerIPAdress", null);
  }

  public static void EngineSdkEngineConfiguration_dnsServerIPAdress_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "dnsServerIPAdress", a2);
  }

  public static String EngineSdkEngineConfiguration_edgeProxyIPFromServer_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "edgeProxyIPFromServer", null);
  }

  public static void EngineSdkEngineConfiguration_edgeProxyIPFromServer_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "edgeProxyIPFromServer", a2);
  }

  public static long EngineSdkEngineConfiguration_engineCallback_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Long) value(a0, "engineCallback", 0L);
  }

  public static void EngineSdkEngineConfiguration_engineCallback_set(long a0, EngineSdkEngineConfiguration a1, long a2, EngineSdkEngineCallback a3) {
    put(a0, "engineCallback", a2);
  }

  public static int EngineSdkEngineConfiguration_engineDNSMode_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "engineDNSMode", 0);
  }

  public static void EngineSdkEngineConfiguration_engineDNSMode_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "engineDNSMode", a2);
  }

  public static int EngineSdkEngineConfiguration_engineWorkingMode_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "engineWorkingMode", 0);
  }

  public static void EngineSdkEngineConfiguration_engineWorkingMode_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "engineWorkingMode", a2);
  }

  public static boolean EngineSdkEngineConfiguration_fileSystemMounted_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Boolean) value(a0, "fileSystemMounted", false);
  }

  public static void EngineSdkEngineConfiguration_fileSystemMounted_set(long a0, EngineSdkEngineConfiguration a1, boolean a2) {
    put(a0, "fileSystemMounted", a2);
  }

  public static String EngineSdkEngineConfiguration_gslbCachePathWithFileName_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "gslbCachePathWithFileName", null);
  }

  public static void EngineSdkEngineConfiguration_gslbCachePathWithFileName_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "gslbCachePathWithFileName", a2);
  }

  public static String EngineSdkEngineConfiguration_gslbIPFromServer_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "gslbIPFromServer", null);
  }

  public static void EngineSdkEngineConfiguration_gslbIPFromServer_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "gslbIPFromServer", a2);
  }

  public static int EngineSdkEngineConfiguration_logLevel_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "logLevel", 0);
  }

  public static void EngineSdkEngineConfiguration_logLevel_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "logLevel", a2);
  }

  public static String EngineSdkEngineConfiguration_logPathWithFileName_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "logPathWithFileName", null);
  }

  public static void EngineSdkEngineConfiguration_logPathWithFileName_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "logPathWithFileName", a2);
  }

  public static int EngineSdkEngineConfiguration_mainVideoMediaChannelMode_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "mainVideoMediaChannelMode", 0);
  }

  public static void EngineSdkEngineConfiguration_mainVideoMediaChannelMode_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "mainVideoMediaChannelMode", a2);
  }

  public static int EngineSdkEngineConfiguration_maximalReceiveVideoResolutionHeight_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "maximalReceiveVideoResolutionHeight", 0);
  }

  public static void EngineSdkEngineConfiguration_maximalReceiveVideoResolutionHeight_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "maximalReceiveVideoResolutionHeight", a2);
  }

  public static int EngineSdkEngineConfiguration_maximalReceiveVideoResolutionWidth_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "maximalReceiveVideoResolutionWidth", 0);
  }

  public static void EngineSdkEngineConfiguration_maximalReceiveVideoResolutionWidth_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "maximalReceiveVideoResolutionWidth", a2);
  }

  public static int EngineSdkEngineConfiguration_maximalTransmitVideoResolutionHeight_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "maximalTransmitVideoResolutionHeight", 0);
  }

  public static void EngineSdkEngineConfiguration_maximalTransmitVideoResolutionHeight_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "maximalTransmitVideoResolutionHeight", a2);
  }

  public static int EngineSdkEngineConfiguration_maximalTransmitVideoResolutionWidth_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "maximalTransmitVideoResolutionWidth", 0);
  }

  public static void EngineSdkEngineConfiguration_maximalTransmitVideoResolutionWidth_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "maximalTransmitVideoResolutionWidth", a2);
  }

  public static String EngineSdkEngineConfiguration_productModel_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "productModel", null);
  }

  public static void EngineSdkEngineConfiguration_productModel_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "productModel", a2);
  }

  public static String EngineSdkEngineConfiguration_relayIPFromServer_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "relayIPFromServer", null);
  }

  public static void EngineSdkEngineConfiguration_relayIPFromServer_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "relayIPFromServer", a2);
  }

  public static int EngineSdkEngineConfiguration_secondVideoMediaChannelMode_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "secondVideoMediaChannelMode", 0);
  }

  public static void EngineSdkEngineConfiguration_secondVideoMediaChannelMode_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "secondVideoMediaChannelMode", a2);
  }

  public static int EngineSdkEngineConfiguration_serverType_get(long a0, EngineSdkEngineConfiguration a1) {
    return (Integer) value(a0, "serverType", 0);
  }

  public static void EngineSdkEngineConfiguration_serverType_set(long a0, EngineSdkEngineConfiguration a1, int a2) {
    put(a0, "serverType", a2);
  }

  public static String EngineSdkEngineConfiguration_sipTokenHeader_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "sipTokenHeader", null);
  }

  public static void EngineSdkEngineConfiguration_sipTokenHeader_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "sipTokenHeader", a2);
  }

  public static String EngineSdkEngineConfiguration_userAgent_get(long a0, EngineSdkEngineConfiguration a1) {
    return (String) value(a0, "userAgent", null);
  }

  public static void EngineSdkEngineConfiguration_userAgent_set(long a0, EngineSdkEngineConfiguration a1, String a2) {
    put(a0, "userAgent", a2);
  }

  public static int EngineSdkEngineInformation_engineState_get(long a0, EngineSdkEngineInformation a1) {
    return (Integer) value(a0, "engineState", 0);
  }

  public static void EngineSdkEngineInformation_engineState_set(long a0, EngineSdkEngineInformation a1, int a2) {
    put(a0, "engineState", a2);
  }

  public static void EngineSdkMediaAudioCallback_change_ownership(EngineSdkMediaAudioCallback a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  public static void EngineSdkMediaAudioCallback_director_connect(EngineSdkMediaAudioCallback a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static void EngineSdkMediaAudioCallback_onAudioRecevingChannelStateChange(long a0, EngineSdkMediaAudioCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaAudioCallback_onAudioRecevingChannelStateChangeSwigExplicitEngineSdkMediaAudioCallback(long a0, EngineSdkMediaAudioCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaAudioCallback_onAudioTransmitingChannelStateChange(long a0, EngineSdkMediaAudioCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaAudioCallback_onAudioTransmitingChannelStateChangeSwigExplicitEngineSdkMediaAudioCallback(long a0, EngineSdkMediaAudioCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaDataCallback_change_ownership(EngineSdkMediaDataCallback a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  public static void EngineSdkMediaDataCallback_director_connect(EngineSdkMediaDataCallback a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static void EngineSdkMediaMainVideoCallback_change_ownership(EngineSdkMediaMainVideoCallback a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  public static void EngineSdkMediaMainVideoCallback_director_connect(EngineSdkMediaMainVideoCallback a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelDataReceivedSwigExplicitEngineSdkMediaMainVideoCallback__SWIG_0(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, int a4, int a5, int a6, char a7, byte[] a8) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelDataReceivedSwigExplicitEngineSdkMediaMainVideoCallback__SWIG_1(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, int a4, int a5, int a6, char a7, long a8, int a9) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelDataReceived__SWIG_0(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, int a4, int a5, int a6, char a7, byte[] a8) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelDataReceived__SWIG_1(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, int a4, int a5, int a6, char a7, long a8, int a9) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelRemoteRequestReceived(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, boolean a4, boolean a5) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelRemoteRequestReceivedSwigExplicitEngineSdkMediaMainVideoCallback(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, boolean a4, boolean a5) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelSynchronizeVideoFilterResult(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, boolean a4, long a5) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelSynchronizeVideoFilterResultSwigExplicitEngineSdkMediaMainVideoCallback(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, boolean a4, long a5) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelVideoFilterIndicationReceivedFromRemote(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, long a4) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoChannelVideoFilterIndicationReceivedFromRemoteSwigExplicitEngineSdkMediaMainVideoCallback(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3, long a4) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoReceivingChannelStateChanged(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoReceivingChannelStateChangedSwigExplicitEngineSdkMediaMainVideoCallback(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoTransmitingChannelStateChanged(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaMainVideoCallback_onMainVideoTransmitingChannelStateChangedSwigExplicitEngineSdkMediaMainVideoCallback(long a0, EngineSdkMediaMainVideoCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaSecondVideoCallback_change_ownership(EngineSdkMediaSecondVideoCallback a0, long a1, boolean a2) {
    // ownership lives on the Java side here
  }

  public static void EngineSdkMediaSecondVideoCallback_director_connect(EngineSdkMediaSecondVideoCallback a0, long a1, boolean a2, boolean a3) {
    synchronized (EngineSdkJNI.class) {
      directors.put(a1, a0);
    }
  }

  public static void EngineSdkMediaSecondVideoCallback_onSecondVideoChannelDataReceived(long a0, EngineSdkMediaSecondVideoCallback a1, long a2, EngineSdkCallInformation a3, int a4, int a5, int a6, char a7, String a8, int a9) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaSecondVideoCallback_onSecondVideoChannelDataReceivedSwigExplicitEngineSdkMediaSecondVideoCallback(long a0, EngineSdkMediaSecondVideoCallback a1, long a2, EngineSdkCallInformation a3, int a4, int a5, int a6, char a7, String a8, int a9) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaSecondVideoCallback_onSecondVideoChannelStateChanged(long a0, EngineSdkMediaSecondVideoCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static void EngineSdkMediaSecondVideoCallback_onSecondVideoChannelStateChangedSwigExplicitEngineSdkMediaSecondVideoCallback(long a0, EngineSdkMediaSecondVideoCallback a1, long a2, EngineSdkCallInformation a3) {
    // the engine's own handler of this event does nothing
  }

  public static long EngineSdkVideoChannelConfiguration_receivingVideoFormat_get(long a0, EngineSdkVideoChannelConfiguration a1) {
    return member(a0, "receivingVideoFormat");
  }

  public static void EngineSdkVideoChannelConfiguration_receivingVideoFormat_set(long a0, EngineSdkVideoChannelConfiguration a1, long a2, EngineSdkVideoFrameFormat a3) {
    put(a0, "receivingVideoFormat", a2);
  }

  public static long EngineSdkVideoChannelConfiguration_transmitingVideoFormat_get(long a0, EngineSdkVideoChannelConfiguration a1) {
    return member(a0, "transmitingVideoFormat");
  }

  public static void EngineSdkVideoChannelConfiguration_transmitingVideoFormat_set(long a0, EngineSdkVideoChannelConfiguration a1, long a2, EngineSdkVideoFrameFormat a3) {
    put(a0, "transmitingVideoFormat", a2);
  }

  public static int EngineSdkVideoFrameFormat_format_get(long a0, EngineSdkVideoFrameFormat a1) {
    return (Integer) value(a0, "format", 0);
  }

  public static void EngineSdkVideoFrameFormat_format_set(long a0, EngineSdkVideoFrameFormat a1, int a2) {
    put(a0, "format", a2);
  }

  public static float EngineSdkVideoFrameFormat_frameRate_get(long a0, EngineSdkVideoFrameFormat a1) {
    return (Float) value(a0, "frameRate", 0f);
  }

  public static void EngineSdkVideoFrameFormat_frameRate_set(long a0, EngineSdkVideoFrameFormat a1, float a2) {
    put(a0, "frameRate", a2);
  }

  public static int EngineSdkVideoFrameFormat_height_get(long a0, EngineSdkVideoFrameFormat a1) {
    return (Integer) value(a0, "height", 0);
  }

  public static void EngineSdkVideoFrameFormat_height_set(long a0, EngineSdkVideoFrameFormat a1, int a2) {
    put(a0, "height", a2);
  }

  public static char EngineSdkVideoFrameFormat_rotation_get(long a0, EngineSdkVideoFrameFormat a1) {
    return (Character) value(a0, "rotation", '\0');
  }

  public static void EngineSdkVideoFrameFormat_rotation_set(long a0, EngineSdkVideoFrameFormat a1, char a2) {
    put(a0, "rotation", a2);
  }

  public static int EngineSdkVideoFrameFormat_size_get(long a0, EngineSdkVideoFrameFormat a1) {
    return (Integer) value(a0, "size", 0);
  }

  public static void EngineSdkVideoFrameFormat_size_set(long a0, EngineSdkVideoFrameFormat a1, int a2) {
    put(a0, "size", a2);
  }

  public static int EngineSdkVideoFrameFormat_width_get(long a0, EngineSdkVideoFrameFormat a1) {
    return (Integer) value(a0, "width", 0);
  }

  public static void EngineSdkVideoFrameFormat_width_set(long a0, EngineSdkVideoFrameFormat a1, int a2) {
    put(a0, "width", a2);
  }

  public static String EnginesdkCredentialInformation_credentialDigest_get(long a0, EnginesdkCredentialInformation a1) {
    return (String) value(a0, "credentialDigest", null);
  }

  public static void EnginesdkCredentialInformation_credentialDigest_set(long a0, EnginesdkCredentialInformation a1, String a2) {
    put(a0, "credentialDigest", a2);
  }

  public static int EnginesdkCredentialInformation_dataType_get(long a0, EnginesdkCredentialInformation a1) {
    return (Integer) value(a0, "dataType", 0);
  }

  public static void EnginesdkCredentialInformation_dataType_set(long a0, EnginesdkCredentialInformation a1, int a2) {
    put(a0, "dataType", a2);
  }

  public static String EnginesdkCredentialInformation_password_get(long a0, EnginesdkCredentialInformation a1) {
    return (String) value(a0, "password", null);
  }

  public static void EnginesdkCredentialInformation_password_set(long a0, EnginesdkCredentialInformation a1, String a2) {
    put(a0, "password", a2);
  }

  public static String EnginesdkCredentialInformation_realm_get(long a0, EnginesdkCredentialInformation a1) {
    return (String) value(a0, "realm", null);
  }

  public static void EnginesdkCredentialInformation_realm_set(long a0, EnginesdkCredentialInformation a1, String a2) {
    put(a0, "realm", a2);
  }

  public static String EnginesdkCredentialInformation_scheme_get(long a0, EnginesdkCredentialInformation a1) {
    return (String) value(a0, "scheme", null);
  }

  public static void EnginesdkCredentialInformation_scheme_set(long a0, EnginesdkCredentialInformation a1, String a2) {
    put(a0, "scheme", a2);
  }

  public static String EnginesdkCredentialInformation_userName_get(long a0, EnginesdkCredentialInformation a1) {
    return (String) value(a0, "userName", null);
  }

  public static void EnginesdkCredentialInformation_userName_set(long a0, EnginesdkCredentialInformation a1, String a2) {
    put(a0, "userName", a2);
  }

  public static void delete_EngineSdkAccountCallback(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkAccountConfiguration(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkAccountInformation(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkAudioChannelConfiguration(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkBiExceptionCallback(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkCallCallback(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkCallConfiguration(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkCallInformation(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkCpuInformation(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkDataChannelConfiguration(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkEngineAudioControlParameter(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkEngineCallback(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkEngineConfiguration(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkEngineInformation(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkMediaAudioCallback(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkMediaDataCallback(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkMediaMainVideoCallback(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkMediaSecondVideoCallback(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkVideoChannelConfiguration(long a0) {
    free(a0);
  }

  public static void delete_EngineSdkVideoFrameFormat(long a0) {
    free(a0);
  }

  public static void delete_EnginesdkCredentialInformation(long a0) {
    free(a0);
  }

  public static long new_EngineSdkAccountCallback() {
    return alloc();
  }

  public static long new_EngineSdkAccountConfiguration() {
    return alloc();
  }

  public static long new_EngineSdkAccountInformation() {
    return alloc();
  }

  public static long new_EngineSdkAudioChannelConfiguration() {
    return alloc();
  }

  public static long new_EngineSdkBiExceptionCallback() {
    return alloc();
  }

  public static long new_EngineSdkCallCallback() {
    return alloc();
  }

  public static long new_EngineSdkCallConfiguration() {
    return alloc();
  }

  public static long new_EngineSdkCallInformation() {
    return alloc();
  }

  public static long new_EngineSdkCpuInformation() {
    return alloc();
  }

  public static long new_EngineSdkDataChannelConfiguration() {
    return alloc();
  }

  public static long new_EngineSdkEngineAudioControlParameter() {
    return alloc();
  }

  public static long new_EngineSdkEngineCallback() {
    return alloc();
  }

  public static long new_EngineSdkEngineConfiguration() {
    return alloc();
  }

  public static long new_EngineSdkEngineInformation() {
    return alloc();
  }

  public static long new_EngineSdkMediaAudioCallback() {
    return alloc();
  }

  public static long new_EngineSdkMediaDataCallback() {
    return alloc();
  }

  public static long new_EngineSdkMediaMainVideoCallback() {
    return alloc();
  }

  public static long new_EngineSdkMediaSecondVideoCallback() {
    return alloc();
  }

  public static long new_EngineSdkVideoChannelConfiguration() {
    return alloc();
  }

  public static long new_EngineSdkVideoFrameFormat() {
    return alloc();
  }

  public static long new_EnginesdkCredentialInformation() {
    return alloc();
  }
}
