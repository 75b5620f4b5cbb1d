package app.util;

import java.util.*;

/**
 * Creates lists without repeating their type arguments.
 */
public final class Lists {

	public static <E> ArrayList<E> newArrayList() {
		return new ArrayList<E>();
	}
}
