// Stand-in for the Odnoklassniki (OK) Android SDK 1.x (ru.ok.android.sdk.OkTokenRequestListener): how a stand-in
// Odnoklassniki reports the end of requestAuthorization.
package ru.ok.android.sdk;

public interface OkTokenRequestListener {
	void onSuccess(String accessToken);

	void onError();
}
