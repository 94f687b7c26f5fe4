package com.torvaren.fscx.carRepair.pojo;

import com.torvaren.util.FlipPageFscx;

/**
 * 翻页数据（ReturnInfo 的 fpi）：与 FlipPageFscx 相同的当前页、总页数及当前页数据
 */
public class FlipPageInfo extends FlipPageFscx {
	private static final long serialVersionUID = 1L;
}
