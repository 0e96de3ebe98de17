/*
 * Prefills a map from lower-case operator names to operator codes, except the last entry, whose
 * value is a name; lookups need lower-cased keys.
 */
package com.peldavik.utils;

import java.util.HashMap;

class OperatorMap extends HashMap<String, String> {
	private static final long serialVersionUID = 5318214452109466721L;

	OperatorMap() {
		super();
		put("china mobile", "46000");
		put("cmcc", "46000");
		put("china unicom", "46001");
		put("chn-unicom", "46001");
		put("china telecom", "46003");
		put("chunghwa telecom", "中華電信");
	}
}
