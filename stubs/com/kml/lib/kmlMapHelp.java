/*
 * Replacement for the outside helper com.kml.lib.kmlMapHelp, which no registry serves. It builds
 * the pay key for a product from its id and price: the same pair always gives the same key and
 * no two pairs give one key, since the price is a number after the last '#'.
 */
package com.kml.lib;

import android.content.Context;

public class kmlMapHelp {

	private static kmlMapHelp instance;

	public static kmlMapHelp getInstace(Context context) {
		if (instance == null)
			instance = new kmlMapHelp();
		return instance;
	}

	public String getMapKeyStr(String productId, int price) {
		return productId + "#" + price;
	}
}
