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
		// When o1 has the greater n_type it sorts first. Otherwise the uppercased first pinyin
		// letter of each name decides, and equal letters return 1, so this never returns 0.
		if (o1.n_type > o2.n_type) {
			return -1;
		}

		CharacterParser characterParser = CharacterParser.getInstance();
		String pinyin1 = characterParser.getSelling(o1.n_arrName);
		String pinyin2 = characterParser.getSelling(o2.n_arrName);
		String sortString1 = pinyin1.substring(0, 1).toUpperCase(Locale.SIMPLIFIED_CHINESE);
		String sortString2 = pinyin2.substring(0, 1).toUpperCase(Locale.SIMPLIFIED_CHINESE);

		// 按照英文字母顺序 排序
		if (sortString1.charAt(0) < sortString2.charAt(0)) {
			return -1;
		} else {
			return 1;
		}
	}

}
