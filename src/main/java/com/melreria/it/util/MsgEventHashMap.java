/*
 * Keeps a list of values per key: the first put for a key creates its ArrayList, and values can be
 * dropped per key, per key and value, or from every key's list.
 */
package com.melreria.it.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一键多值的表：put 把值加入该键的列表，get 取得列表
 */
public class MsgEventHashMap<K, V> {
	private final HashMap<K, ArrayList<V>> map = new HashMap<K, ArrayList<V>>();

	public void put(K key, V value) {
		ArrayList<V> list = map.get(key);
		if (list == null) {
			list = new ArrayList<V>();
			map.put(key, list);
		}
		// Duplicates are kept, so putting the same value twice stores it twice.
		list.add(value);
	}

	/**
	 * Returns the live list, or null for a key never put or already removed.
	 */
	public ArrayList<V> get(Object key) {
		return map.get(key);
	}

	/** 去掉一个键及其全部值 */
	public void remove(Object key) {
		map.remove(key);
	}

	/** 从该键的列表中去掉一个值 */
	public void remove(K key, V value) {
		ArrayList<V> list = map.get(key);
		if (list != null) {
			// Removes only the first equal element; a list emptied this way stays under its key.
			list.remove(value);
		}
	}

	/** 从所有键的列表中去掉一个值 */
	public void removeValue(V value) {
		for (ArrayList<V> list : map.values()) {
			list.remove(value);
		}
	}

	/**
	 * Counts keys, not values, and keys with empty lists still count.
	 */
	public int size() {
		return map.size();
	}

	public void clear() {
		map.clear();
	}
}
