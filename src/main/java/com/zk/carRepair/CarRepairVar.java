/*
 * String codes for appointment states (1–3), order states (4–7) and booking type (1 or 2); values
 * repeat across groups, so compare each only within its own group.
 */
package com.zk.carRepair;

public class CarRepairVar {
	public static final String UNTREATED_APPOINTMENT = "1";
	public static final String ACCEPTED_APPOINTMENT = "2";
	public static final String CANC_APPOINTMENT = "3";
	
	public static final String WAIT_FOR_GRAP_LIST = "4";
	public static final String CONFIRM_LIST = "5";
	public static final String COMPLETE_LIST = "6";
	public static final String CANCAL_LIST = "7";
	
	/**预约类型*/
	public static final String APPOINTMENT_TYPE = "1";
	public static final String QUICK_SERVICE_TYPE = "2";
}
