/*
 * Builds a device identifier and app metadata and writes them into the shared AccountSession
 * through a lazily created singleton. reportDeviceInfo takes the identifier from buildDeviceId,
 * the version name from package info and a channel value from manifest metadata, all through
 * QinJianApplication.getInstance2().
 */
package com.obdarex.qinjian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obdarex.core.AccountSession;
import com.obdarex.qinjian.QinJianApplication;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceInfo {
	
	private static DeviceInfo instance = null;

	private DeviceInfo() {

	}

	public static DeviceInfo getInstance() {
		return instance == null ? instance = new DeviceInfo() : instance;
	}
	
	public void reportDeviceInfo(){
		
		// Session fields are filled with device data: the identifier as token, the version name as
		// nickname, the channel as avatar, plus the constant phone "1" and user ID 4.
		AccountSession.getInstance().setToken(buildDeviceId(QinJianApplication.getInstance2()));
		AccountSession.getInstance().setNickname(getVersionName());
		AccountSession.getInstance().setAvatar(getChannelName());
		AccountSession.getInstance().setPhone("1");
		AccountSession.getInstance().setUserId(4);
    }
	
    @SuppressLint("NewApi")
    private static String buildDeviceId(Context context) {
    	String strDeviceId = null;
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	
		// String concatenation turns a null device ID into the text IMEInull, which is why the
		// null check below is still needed.
		String imeiId = "IMEI" + tm.getDeviceId();
		// Requires a device ID longer than five characters that parses as a non-zero long; a
		// non-numeric ID throws, is caught, leaves numericId at 0 and falls through to the SIM
		// serial.
		if (null != tm.getDeviceId() && imeiId.length() > "IMEI".length() + 5) {
			long numericId = 0L;
			try {
				numericId = Long.valueOf(tm.getDeviceId());
			} catch (Exception e) {
			}
			// 非数字或全0的设备号不使用
			if (numericId != 0L) {
				// The pattern matches five identical digits, and only the first five are tested;
				// in that case null is returned at once and the later sources are not tried.
				return !Pattern.compile("([\\d])\\1{4}").matcher(imeiId.substring("IMEI".length(), "IMEI".length() + 5)).find() ? imeiId : null;
			}
		}

		// Fallback order after the device ID: SIM serial, subscriber ID, Wi-Fi MAC, a UUID derived
		// from the phone number, then a random UUID; each result carries a prefix naming its
		// source.
		strDeviceId = "ICCID" + tm.getSimSerialNumber();
		if (null != tm.getSimSerialNumber() && strDeviceId.length() > "ICCID".length()) {

			return strDeviceId;
		} else {

			strDeviceId = "IMSI" + tm.getSubscriberId();
			if (null != tm.getSubscriberId() && strDeviceId.length() > "IMSI".length()) {

				return strDeviceId;
			} else {

				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				String macAddr = wm.getConnectionInfo().getMacAddress();
				if (null != macAddr && macAddr.length() > 0) {

					return "MAC" + macAddr;
				} else {

					// Concatenating with "" turns a null Android ID into the text null, so
					// hashCode below cannot throw.
					String androidID = "" + Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID);

					String phoneNumber = tm.getLine1Number();
					if (null != phoneNumber && phoneNumber.length() > 0) {

						// The high bits come from the Android ID hash, and the low bits combine
						// the shifted IMEI-string hash with the phone number hash, so the same
						// inputs always give the same UUID.
						UUID deviceUuid = new UUID(androidID.hashCode(),
								((long) imeiId.hashCode() << 32) | phoneNumber.hashCode());

						strDeviceId = deviceUuid.toString();

						return "MSISDN" + strDeviceId;

					} else {

						// A random UUID differs on every call, so this last fallback does not stay
						// the same across calls.
						strDeviceId = UUID.randomUUID().toString();
						if (strDeviceId.length() > 0) {
							return "UUID" + strDeviceId;
						} else {
							return null;
						}
					}

				}
			}
		}
    }
	
	private static String getVersionName(){
        String versionName = "";
        try {
            versionName = QinJianApplication.getInstance2().
                    getPackageManager().getPackageInfo(QinJianApplication
                    .getInstance2().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        // Returns the empty string when the package info lookup throws.
        return versionName;
    }
	
	private static String getChannelName(){
    	try {
			ApplicationInfo applicationInfo = QinJianApplication.getInstance2().getPackageManager().getApplicationInfo(QinJianApplication.getInstance2().getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = applicationInfo.metaData;
			// A missing metaData bundle throws here and is caught, giving the empty string just
			// like an absent key.
			Object channel = meta.get("QINJIAN_APP_CHANNEL");
			if (null != channel) {
				return String.valueOf(channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return "";
    }
}
