package com.telmelia.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 简单缓存区
 */

public class MySimpleCache<T> {
	private int size;
	/**
	 * Keys run oldest first, and get and put move a key to the end. With size 2: put a, put b, get
	 * a, put c evicts b.
	 */
	private ArrayList<String> list;
	private HashMap<String,T> map;
	/**
	 * 构造方法
	 * @param size 设置缓存大小
	 */
	public MySimpleCache(int size) {
		list = new ArrayList<String>();
		map = new HashMap<String, T>();
		// size must be at least 1. With 0, the first put removes from an empty list and throws.
		this.size = size;
	}
	/**
	 * 获得指定数据
	 * @param key 如果不存在直接返回null否则刷新次记录到顶尖
	 * @return
	 */
	public T get(String key){
		T data = null;
		if(map.containsKey(key)){
			list.remove(key);
			list.add(key);
			data = map.get(key);
		}
		return data;
	}
	/**
	 * 往盒子里添加数据
	 * @param key 数据的key
	 * @param d 数据内容
	 */
	public void put(String key,T d){
		if(map.containsKey(key)){
			// 已存在的key只刷新位置，不重复记录
			list.remove(key);
		}else if(list.size()==size){
			// Only a new key evicts; replacing an existing key never does.
			map.remove(list.remove(0));
		}
		map.put(key, d);
		list.add(key);
	}
	/**
	 * 获得数据容量
	 * @return
	 */
	public int size(){
		return list.size();
	}
}
