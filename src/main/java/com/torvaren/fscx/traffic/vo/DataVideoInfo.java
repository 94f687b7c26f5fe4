/*
 * Holds the values of one record as plain fields: connection strings (ip, port, user, channel,
 * type), link and detector ids, and a position kept in two independent forms, Long lon/lat and
 * String SLon/SLat. It has only getters and setters, so nothing checks, parses or converts between
 * fields. Callers set and read each value exactly as given.
 */
package com.torvaren.fscx.traffic.vo;

import java.io.Serializable;

public class DataVideoInfo implements Serializable {
    /**
     * id is the only field the full constructor leaves out, so it stays null until setId is
     * called.
     */
    private String id;
    private String foshanService;
    private String camIp;
    private String linkId;
    private String detectorId;
    /**
     * lon and lat are boxed and may be null; no code here keeps them in step with SLon and SLat,
     * which are set and read separately.
     */
    private Long lon;
    private Long lat;
    private String SLon;
    private String SLat;
    private String iconStyle;
    private String camPort;
    private String camUser;
    private String camPd;
    private String camChanel;
    private String camType;

    /**
     * Leaves every field null; values then come only from the setters.
     */
    public DataVideoInfo() {
    }

    /**
     * Stores the arguments as given, with no null or format checks. Since lon and lat share a
     * type, as do the many String parameters, swapped arguments still compile, so call sites must
     * follow this exact order.
     */
    public DataVideoInfo(String foshanService, String camIp, String linkId, String detectorId, Long lon, Long lat, String SLon, String SLat, String iconStyle, String camPort, String camUser, String camPd, String camChanel, String camType) {
        this.foshanService = foshanService;
        this.camIp = camIp;
        this.linkId = linkId;
        this.detectorId = detectorId;
        this.lon = lon;
        this.lat = lat;
        this.SLon = SLon;
        this.SLat = SLat;
        this.iconStyle = iconStyle;
        this.camPort = camPort;
        this.camUser = camUser;
        this.camPd = camPd;
        this.camChanel = camChanel;
        this.camType = camType;
    }

    /**
     * Returns null unless setId was called, because neither constructor sets id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFoshanService() {
        return foshanService;
    }

    public void setFoshanService(String foshanService) {
        this.foshanService = foshanService;
    }

    public String getCamIp() {
        return camIp;
    }

    public void setCamIp(String camIp) {
        this.camIp = camIp;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getDetectorId() {
        return detectorId;
    }

    public void setDetectorId(String detectorId) {
        this.detectorId = detectorId;
    }

    public Long getLon() {
        return lon;
    }

    public void setLon(Long lon) {
        this.lon = lon;
    }

    public Long getLat() {
        return lat;
    }

    public void setLat(Long lat) {
        this.lat = lat;
    }

    /**
     * Returns only the String form; it is not derived from getLon and may disagree with it.
     */
    public String getSLon() {
        return SLon;
    }

    public void setSLon(String SLon) {
        this.SLon = SLon;
    }

    public String getSLat() {
        return SLat;
    }

    public void setSLat(String SLat) {
        this.SLat = SLat;
    }

    public String getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(String iconStyle) {
        this.iconStyle = iconStyle;
    }

    public String getCamPort() {
        return camPort;
    }

    public void setCamPort(String camPort) {
        this.camPort = camPort;
    }

    public String getCamUser() {
        return camUser;
    }

    public void setCamUser(String camUser) {
        this.camUser = camUser;
    }

    public String getCamPd() {
        return camPd;
    }

    public void setCamPd(String camPd) {
        this.camPd = camPd;
    }

    public String getCamChanel() {
        return camChanel;
    }

    public void setCamChanel(String camChanel) {
        this.camChanel = camChanel;
    }

    public String getCamType() {
        return camType;
    }

    public void setCamType(String camType) {
        this.camType = camType;
    }
}
