package com.melreria.it.util;

import com.melreria.it.config.CommonSharedPrefer;

/**
 * 存取SharedPreferences中的值，与CommonSharedPrefer相同
 */
public class SharePreferUtil extends CommonSharedPrefer {
}
