/* Stand-in for the channel SDK's payment listener. */
package com.idsky.single.pack.notifier;

import com.idsky.single.pack.entity.PayResult;

public interface PayResultListener {
	void onPayNotify(PayResult result);
}
