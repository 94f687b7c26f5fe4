package com.zk.indoor;

import com.torvaren.fscx.sortlistview.CharacterParser;

import java.util.Comparator;
import java.util.Locale;

import net.elbedor.indoornavi.IndoorPOI;

/**
 * Orders IndoorPOI values for the POI lists.
 */
public class IndoorComparator implements Comparator<IndoorPOI> {

	@Override
	public int compare(IndoorPOI o1, IndoorPOI o2) {
		// The greater n_type sorts first; within a type, the uppercased first pinyin letter of
		// each name decides.
		if (o1.n_type != o2.n_type) {
			return o1.n_type > o2.n_type ? -1 : 1;
		}

		CharacterParser characterParser = CharacterParser.getInstance();
		String pinyin1 = characterParser.getSelling(o1.n_arrName);
		String pinyin2 = characterParser.getSelling(o2.n_arrName);
		String sortString1 = pinyin1.substring(0, 1).toUpperCase(Locale.SIMPLIFIED_CHINESE);
		String sortString2 = pinyin2.substring(0, 1).toUpperCase(Locale.SIMPLIFIED_CHINESE);

		// 按照英文字母顺序 排序
		return sortString1.compareTo(sortString2);
	}

}
