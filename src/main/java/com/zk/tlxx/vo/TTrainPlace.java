/*
 * Holds one train's station under four name forms (full name, abbreviation, full spelling and
 * first letters) plus the train id, as a plain serializable bean with no logic.
 */
package com.zk.tlxx.vo;

import java.io.Serializable;

public class TTrainPlace implements Serializable {

private String trainId;//列车id
private String staName;//站名
private String staSim;//站缩写
private String staAll;//全拼
private String staFirst;//首字母

public TTrainPlace(){}

/**
 * trainId is not a parameter, so it stays null until setTrainId is called.
 */
public TTrainPlace(String staName, String staSim,
		String staAll, String staFirst) {
	super();
	this.staName = staName;
	this.staSim = staSim;
	this.staAll = staAll;
	this.staFirst = staFirst;
}
public String getTrainId() {
	return trainId;
}
public void setTrainId(String trainId) {
	this.trainId = trainId;
}
public String getStaName() {
	return staName;
}
public void setStaName(String staName) {
	this.staName = staName;
}
public String getStaSim() {
	return staSim;
}
public void setStaSim(String staSim) {
	this.staSim = staSim;
}
public String getStaAll() {
	return staAll;
}
public void setStaAll(String staAll) {
	this.staAll = staAll;
}
public String getStaFirst() {
	return staFirst;
}
public void setStaFirst(String staFirst) {
	this.staFirst = staFirst;
}


}
