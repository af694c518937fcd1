/*
 * Static helpers that append each element of an array to a list, optionally passing each one
 * through a Transformer first. They return the same list, which lets toArrayList build an
 * ArrayList presized to the array length and cast the result back.
 */
package com.h6ah4i.android.utils;

import java.util.ArrayList;
import java.util.List;

final public class ListUtils {

	private ListUtils() {
	};

	// @formatter:off
	private static ArrayList toArrayList(Object[] array) {
		return (ArrayList) addAll(new ArrayList(array.length), array);
	}
	
	private static ArrayList toArrayList(Object[] array, Transformer transformer) {
		return (ArrayList) addAll(new ArrayList(array.length), array, transformer);
	}
	
	// @formatter:on
	public static List addAll(List dest, Object[] src) {
		for (Object item : src) {
			dest.add(item);
		}
		return dest;
	}

	public static List addAll(List dest, Object[] src, Transformer transformer) {
		for (Object item : src) {
			dest.add(transformer.transform(item));
		}
		return dest;
	}

}
