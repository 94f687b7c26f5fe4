/*
 * Carries one administrative district as JNISearch returns it: type, name, short code, coordinates
 * of the government seat, phone and a special flag. MKSearch reads the code, name and flag through
 * the getters to build its city list.
 */
package net.elbedor.search;

/**
 *此类描述行政区划的基本信息
 */
public class District {
	private  int DistType;//行政区划类型
	private  String strDistName;//行政区划名称
	/**
	 * A short, so only codes in -32768..32767 fit; MKSearch widens the value to int when it passes
	 * it to the native calls.
	 */
	private  short DistCode;//行政区划代码
	private  double ptGovCoor_lon;//政府所在地点坐标经度值
	private  double ptGovCoor_lat;//政府所在地点坐标纬度值
	private  String strPhone;//行政区划电话
	private  int isSpecial;//是否特殊 1-特殊
	
	/**
	 * Leaves every field at its default (null strings, zeros), to be filled by the setters.
	 */
	public District(){}
	
	public District(int distType, boolean isHavePoi, String strDistName,
			short distCode, double ptGovCoor_lon, double ptGovCoor_lat,
			String strPhone, int isSpecial) {
		super();
		DistType = distType;
		this.strDistName = strDistName;
		DistCode = distCode;
		this.ptGovCoor_lon = ptGovCoor_lon;
		this.ptGovCoor_lat = ptGovCoor_lat;
		this.strPhone = strPhone;
		this.isSpecial = isSpecial;
	}
	public int getDistType() {
		return DistType;
	}
	public void setDistType(int distType) {
		DistType = distType;
	}

	public String getStrDistName() {
		return strDistName;
	}
	public void setStrDistName(String strDistName) {
		this.strDistName = strDistName;
	}
	public short getDistCode() {
		return DistCode;
	}
	public void setDistCode(short distCode) {
		DistCode = distCode;
	}
	public double getPtGovCoor_lon() {
		return ptGovCoor_lon;
	}
	public void setPtGovCoor_lon(double ptGovCoor_lon) {
		this.ptGovCoor_lon = ptGovCoor_lon;
	}
	public double getPtGovCoor_lat() {
		return ptGovCoor_lat;
	}
	public void setPtGovCoor_lat(double ptGovCoor_lat) {
		this.ptGovCoor_lat = ptGovCoor_lat;
	}
	public String getStrPhone() {
		return strPhone;
	}
	public void setStrPhone(String strPhone) {
		this.strPhone = strPhone;
	}

	public int getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(int isSpecial) {
		this.isSpecial = isSpecial;
	}
	
	/**
	 * Leaves out the coordinates and phone, so two districts that differ only in those print the
	 * same.
	 */
	@Override
	public String toString() {
		return "District [DistType=" + DistType + ", strDistName="
				+ strDistName + ", DistCode=" + DistCode + ", isSpecial="
				+ isSpecial + "]";
	}
	
}
