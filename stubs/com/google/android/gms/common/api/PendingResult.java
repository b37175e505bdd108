// Stand-in for Google Play services (com.google.android.gms.common.api.PendingResult): the result of a call.
package com.google.android.gms.common.api;

public interface PendingResult<R> {
	R await();
}
