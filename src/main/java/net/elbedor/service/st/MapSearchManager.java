/*
 * Assembles request URLs as string templates for bus line, bus stop, transit, point-of-interest
 * and route planning queries, and names a set of error code values. Each template joins a server
 * base string with query parameters whose values are '#name#' tokens, kept literally in the
 * string. The class is package-private, so only code in this package can read these fields.
 */
package net.elbedor.service.st;

/**
 * <p>
 * <strong>MapSearchManager</strong>
 * </p>
 * 
 */
class MapSearchManager {
	/**
	 * The trailing '#' keeps each token from matching inside a longer one; for example '#stop#' is
	 * not a substring of '#stop1#'.
	 */
	public static final String SERVICE_ARGS_KEYWORDS 	= "#keywords#";
	public static final String SERVICE_ARGS_TYPE_NAME 	= "#typename#";
	public static final String SERVICE_ARGS_X1 	= "#x1#";
	public static final String SERVICE_ARGS_Y1 	= "#y1#";
	public static final String SERVICE_ARGS_X2 	= "#x2#";
	public static final String SERVICE_ARGS_Y2 	= "#y2#";
	public static final String SERVICE_ARGS_DIST 		= "#dist#";
	public static final String SERVICE_ARGS_LINE 		= "#line#";
	public static final String SERVICE_ARGS_STOP 		= "#stop#";
	public static final String SERVICE_ARGS_STOP1 		= "#stop1#";
	public static final String SERVICE_ARGS_STOP2 		= "#stop2#";
	public static final String SERVICE_ARGS_CITY 		= "#city#";
	public static final String SERVICE_ARGS_TYPE1 		= "#type1#";
	public static final String SERVICE_ARGS_TYPE2 		= "#type2#";
	public static final String SERVICE_ARGS_PAGEINDEX 	= "#pageindex#";
	public static final String SERVICE_ARGS_PAGESIZE 	= "#pagesize#";
	
	/**
	 * Each constant's suffix is the hexadecimal spelling of its value, e.g. 0x1000 = 4096 and
	 * 0x2010 = 8208.
	 */
	public static final int SERVICE_ERR_CODE_1000 = 4096;
	public static final int SERVICE_ERR_CODE_2000 = 8192;
	public static final int SERVICE_ERR_CODE_2001 = 8193;
	public static final int SERVICE_ERR_CODE_2010 = 8208;
	public static final int SERVICE_ERR_CODE_2011 = 8209;
	public static final int SERVICE_ERR_CODE_3000 = 12288;
	public static final int SERVICE_ERR_CODE_5000 = 20480;
	public static final int SERVICE_ERR_CODE_6000 = 24576;
	
	/**
	 * Unlike the constants above, the server bases are non-final instance fields, so each
	 * MapSearchManager carries its own copy.
	 */
	public String SERVICE_SERVER_DEFAULT = "http://203.0.113.1:80/itsc/tspbus.tfs?";
	public String SERVICE_SERVER_POI = "http://203.0.113.1:80/itsc/tsppoi.tfs?";
	public String SERVICE_SERVER_POI_DEFAULT = "http://203.0.113.1:80/itsc/tsppoi.tfs?";
	public String SERVICE_SERVER_RP = "http://203.0.113.1:80/itsc/tsprp.tfs?";
	public String SERVICE_SERVER_POI_DEFAULT_MEC = "http://203.0.113.2:6001/maintain/tspcitypoi.tfs?";
	public String SERVICE_SERVER_POI_NEARBY_MEC = "http://203.0.113.2:6001/maintain/tsppoi.tfs?";
	
	/**
	 * Instance field initializers run in textual order, so every template must be declared after
	 * the base it reads; moved above its base, a template would embed the text 'null'. Templates
	 * are built once at construction, so reassigning a base afterwards leaves them unchanged.
	 */
	public String SERVICE_TYPE_BLS = (SERVICE_SERVER_DEFAULT + "req=lij&lid=" + SERVICE_ARGS_LINE + "&cod=" + SERVICE_ARGS_CITY);
	public String SERVICE_TYPE_BLFS = (SERVICE_SERVER_DEFAULT + "req=lim&nam=" + SERVICE_ARGS_LINE + "&cod=" + SERVICE_ARGS_CITY);
	public String SERVICE_TYPE_BSS = (SERVICE_SERVER_DEFAULT + "req=stj&sid=" + SERVICE_ARGS_STOP + "&cod=" + SERVICE_ARGS_CITY);
	public String SERVICE_TYPE_BSFS = (SERVICE_SERVER_DEFAULT + "req=stm&nam=" + SERVICE_ARGS_STOP + "&cod=" + SERVICE_ARGS_CITY);
	/**
	 * Transit search fills typ and typ2 from the TYPE1 and TYPE2 tokens and takes both stop tokens
	 * for the two ends.
	 */
	public String SERVICE_TYPE_TS = (SERVICE_SERVER_DEFAULT + "req=bus&typ=" + SERVICE_ARGS_TYPE1 + "&typ2=" + SERVICE_ARGS_TYPE2 + "&stid=" + SERVICE_ARGS_STOP1 + "&enid=" + SERVICE_ARGS_STOP2 + "&cod=" + SERVICE_ARGS_CITY);
	public String SERVICE_TYPE_LLTS = (SERVICE_SERVER_DEFAULT + "req=newbus&x1=" + SERVICE_ARGS_X1 + "&y1=" + SERVICE_ARGS_Y1 + "&x2=" + SERVICE_ARGS_X2 + "&y2=" + SERVICE_ARGS_Y2
			+"&typ=" + SERVICE_ARGS_TYPE1 + "&typ2=" + SERVICE_ARGS_TYPE2 + "&cod=" + SERVICE_ARGS_CITY);
	
	public String SERVICE_POI_DEFAULT = SERVICE_SERVER_POI_DEFAULT + "Action=SearchByKeyWord&PageIndex=" + SERVICE_ARGS_PAGEINDEX + "&PageSize=" + SERVICE_ARGS_PAGESIZE
			+ "&KeyWords=" + SERVICE_ARGS_KEYWORDS + "&TypeName=" + SERVICE_ARGS_TYPE_NAME + "&DistCode=" + SERVICE_ARGS_CITY;

	public String SERVICE_POI_NEAR = SERVICE_SERVER_POI + "Action=NearBySearch&PageIndex=" + SERVICE_ARGS_PAGEINDEX + "&PageSize=" + SERVICE_ARGS_PAGESIZE
			+ "&KeyWords=" + SERVICE_ARGS_KEYWORDS + "&TypeName=" + SERVICE_ARGS_TYPE_NAME + "&Lon=" + SERVICE_ARGS_X1+ "&Lat=" + SERVICE_ARGS_Y1+ "&Dis=" + SERVICE_ARGS_DIST;
	
	/**
	 * Route planning has no city token; TYPE1 fills rpmode and TYPE2 fills getmode.
	 */
	public String SERVICE_RP = SERVICE_SERVER_RP +"startx=" + SERVICE_ARGS_X1 + "&starty=" + SERVICE_ARGS_Y1 + "&endx=" + SERVICE_ARGS_X2 
			+ "&endy=" + SERVICE_ARGS_Y2 + "&rpmode=" + SERVICE_ARGS_TYPE1 + "&getmode=" + SERVICE_ARGS_TYPE2;
	
	/**
	 * Unlike SERVICE_POI_DEFAULT, this keyword template has no TypeName parameter.
	 */
	public String SERVICE_POI_DEFAULT_MEC = SERVICE_SERVER_POI_DEFAULT_MEC + "Action=SearchByKeyWord&PageIndex=" + SERVICE_ARGS_PAGEINDEX + "&PageSize=" + SERVICE_ARGS_PAGESIZE
			+ "&KeyWords=" + SERVICE_ARGS_KEYWORDS + "&DistCode=" + SERVICE_ARGS_CITY;

	public String SERVICE_POI_NEARBY_MEC = SERVICE_SERVER_POI_NEARBY_MEC + "Action=NearBySearch&PageIndex=" + SERVICE_ARGS_PAGEINDEX + "&PageSize=" + SERVICE_ARGS_PAGESIZE
			+ "&KeyWords=" + SERVICE_ARGS_KEYWORDS + "&TypeName=" + SERVICE_ARGS_TYPE_NAME + "&Lon=" + SERVICE_ARGS_X1+ "&Lat=" + SERVICE_ARGS_Y1+ "&Dis=" + SERVICE_ARGS_DIST;
	
}
