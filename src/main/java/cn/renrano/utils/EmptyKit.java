/*
 * Decides whether a value counts as empty, for null, text, collections and maps.
 */
package cn.renrano.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具
 */
public class EmptyKit {

	/**
	 * True for null, and for an empty CharSequence, Collection or Map.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Every other type is never empty here, including numbers and zero-length arrays.
		return false;
	}
}
