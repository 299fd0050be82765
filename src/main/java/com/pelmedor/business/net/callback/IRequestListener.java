package com.pelmedor.business.net.callback;

import android.content.Context;

/**
 * Told on the main thread how a NetManager request ended. methodType is the caller's own code for
 * the request; obj is the parsed reply, or on error a ResponseErrorMessage from the server or the
 * Integer NetManager.NO_NETWORK.
 */
public interface IRequestListener {
	public void onSuccess(int methodType, Object obj, Context ctx);

	public void onError(int methodType, Object obj, Context ctx);
}
