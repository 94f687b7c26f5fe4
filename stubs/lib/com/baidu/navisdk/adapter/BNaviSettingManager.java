// Stand-in for the Baidu navigation SDK (not served by any registry): keeps the settings.
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {
    /**
     * These values are only stored and nothing reads them here; the navigation SDK applies each
     * setting to its guidance.
     */
    static int dayNightMode, roadConditionBar, voiceMode, powerSaveMode, realRoadCondition;

    public static void setDayNightMode(int mode) { dayNightMode = mode; }
    public static void setShowTotalRoadConditionBar(int mode) { roadConditionBar = mode; }
    public static void setVoiceMode(int mode) { voiceMode = mode; }
    public static void setPowerSaveMode(int mode) { powerSaveMode = mode; }
    public static void setRealRoadCondition(int mode) { realRoadCondition = mode; }

    public static class DayNightMode {
        public static final int DAY_NIGHT_MODE_AUTO = 1, DAY_NIGHT_MODE_DAY = 2, DAY_NIGHT_MODE_NIGHT = 3;
    }

    public static class PreViewRoadCondition {
        public static final int ROAD_CONDITION_BAR_SHOW_ON = 1, ROAD_CONDITION_BAR_SHOW_OFF = 0;
    }

    public static class VoiceMode {
        public static final int Veteran = 1, Novice = 0, Quite = 2;
    }

    public static class PowerSaveMode {
        public static final int DISABLE_MODE = 0, AUTO_MODE = 1, ENABLE_MODE = 2;
    }

    public static class RealRoadCondition {
        public static final int NAVI_ITS_ON = 1, NAVI_ITS_OFF = 0;
    }
}
