package cn.com.valrerix.android.diagnostic;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * 监听信号强度
 *
 */
class SignalStrengthListener extends PhoneStateListener {
	final DiagnosticActivity activity;

	SignalStrengthListener(DiagnosticActivity activity) {
		this.activity = activity;
	}

	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		int asu = signalStrength.getGsmSignalStrength();
		// 99 means the strength is unknown or not reported; keep the last reading
		if (asu == 99) {
			return;
		}
		activity.signalAsu = asu;
		//ASU与dBm之间的关系是 dBm = 2 * ASU - 113
		activity.signalDbm = activity.signalAsu * 2 - 113;
		// The ratio is clamped to 0..1 below. For example, ASU 18 gives 18/threshold, and
		// anything above the threshold shows as full.
		activity.ratio = activity.signalAsu / activity.threshold;
		if (activity.ratio > 1.0F){
			activity.ratio = 1.0F;
		}
		if (activity.ratio < 0.0F){
			activity.ratio = 0.0F;
		}
	}
}
