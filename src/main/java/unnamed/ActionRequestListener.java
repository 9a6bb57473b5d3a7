/*
 * Callback that takes an action request as an Android Message or an int code.
 */
package unnamed;

import android.os.Message;

public interface ActionRequestListener {
	void customActionRequestHandler(Message msg);
	void customActionRequestHandler(int code);
}
