/* Stand-in for the channel SDK's payment result: code 0 is paid, any other code is not. */
package com.idsky.single.pack.entity;

public class PayResult {
	public int code;
}
