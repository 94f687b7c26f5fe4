/*
 * Serializable data holder for one road segment's traffic: road name, start and end node names,
 * speed, congestion, secid, date, order type and road id, all kept as strings with plain getters
 * and setters. The six-argument constructor fills the first six of these. The no-argument
 * constructor leaves every field null until a setter runs.
 */
package com.torvaren.fscx.traffic.vo;

import java.io.Serializable;

public class ShishiTraffic implements Serializable {
    /**
     * Fixed so that serialized instances stay readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private String roadName;
    private String endnodename;
    private String startnodename;
    /**
     * Speed and congestion are stored exactly as given; nothing here parses or checks them as
     * numbers.
     */
    private String speed;
    private String congestion;
    private String secid;
    private String date;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    private String orderType;

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    private String roadId;  //  路线Id

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets six fields only, so date, orderType and roadId stay null unless their setters are
     * called afterwards.
     */
    public ShishiTraffic(String roadName, String endnodename,
                         String startnodename, String speed, String congestion, String secid) {
        super();
        this.roadName = roadName;
        this.endnodename = endnodename;
        this.startnodename = startnodename;
        this.speed = speed;
        this.congestion = congestion;
        this.secid = secid;
    }


    /**
     * Every field starts null; values come only through the setters.
     */
    public ShishiTraffic() {
    }

    public String getRoadName() {
        return roadName;
    }
    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }
    public String getEndnodename() {
        return endnodename;
    }
    public void setEndnodename(String endnodename) {
        this.endnodename = endnodename;
    }
    public String getStartnodename() {
        return startnodename;
    }
    public void setStartnodename(String startnodename) {
        this.startnodename = startnodename;
    }
    public String getSpeed() {
        return speed;
    }
    public void setSpeed(String speed) {
        this.speed = speed;
    }
    public String getCongestion() {
        return congestion;
    }
    public void setCongestion(String congestion) {
        this.congestion = congestion;
    }
    public String getSecid() {
        return secid;
    }
    public void setSecid(String secid) {
        this.secid = secid;
    }

}
