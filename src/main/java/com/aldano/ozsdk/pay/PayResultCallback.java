package com.aldano.ozsdk.pay;

import com.fentenix.alpha.interfaces.callback.IPayResultCallback;
import com.fentenix.alpha.sdk.main.FenteNixOrderUtils;
import com.aldano.log.Logger;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.api.GameAPI;
import com.aldano.ozsdk.config.UserManager;

/**
 * Turns the payment library's numeric result into calls on the game's PayCallback, reached through
 * the PayHandler this was built with. A success is passed on only after its signature checks out
 * against the stored public key. A user cancellation is also reported to the server with the
 * handler's order id.
 */
class PayResultCallback implements IPayResultCallback {

	final PayHandler payManager;

	PayResultCallback(PayHandler payManager) {
		this.payManager = payManager;
	}

	@Override
	public void onPayResult(int resultCode, String signValue, String resultInfo) {
		switch (resultCode) {
		// paid
		case 0:
			// The signature is verified against PayConfig.payPublicKey, so a success is reported
			// only if init stored the matching key.
			boolean payState = FenteNixOrderUtils.checkPayResult(signValue, PayConfig.payPublicKey);
			if (payState) {
				payManager.payCallback.onSuccess(resultInfo);
			} else {
				payManager.payCallback.onFailed(AldaNoSDK.ins().getString("sdk_recharge_key_error"));
			}
			break;
		// cancelled by the user
		case 2:
			payManager.payCallback.onCancel();
			// The game is told first, then the server request is sent with the current user id and
			// the handler's orderId.
			GameAPI.ins().cancelPay(AldaNoSDK.HTTP_TAG, UserManager.ins().getUid(), payManager.orderId, new CancelPayCallback(this));
			break;
		default:
			// Every code other than 0 and 2 is logged only in debug mode and passed on as a
			// failure with resultInfo.
			if (AldaNoSDK.DEBUG) {
				Logger.e("resultCode = " + resultCode + " signValue = " + signValue + " resultInfo = " + resultInfo);
			}
			payManager.payCallback.onFailed(resultInfo);
			break;
		}
	}
}
