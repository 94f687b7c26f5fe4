package com.zk.carRepair;

/**
 * 车辆品牌多选（与CarBrandCkSelectedActivity相同）
 */
public class CarBrandSelectedActivity extends CarBrandCkSelectedActivity {
}
