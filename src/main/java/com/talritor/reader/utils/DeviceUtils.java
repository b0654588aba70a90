/*
 * Hashes the device id, SIM serial and Android id into a UUID string.
 */
package com.talritor.reader.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtils {

	public static String getMyUUID(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();
		final String androidId = ""
				+ Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The Android id hash forms the high half. The low half puts the device id hash above the
		// SIM serial hash, which is masked so a negative value cannot fill the top bits with ones.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		return deviceUuid.toString();
	}
	
}
