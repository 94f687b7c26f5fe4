/*
 * Holds the details of one passenger transport run as plain strings: run number, start and end
 * stations, departure time, category, route, vehicle type and grade, stops on the way, distance,
 * fare and half fare. Nothing is parsed or checked, so numeric values such as the distance and
 * fares stay text and callers convert them themselves. Being Serializable, an instance can be put
 * whole into a Bundle or Intent extra.
 */
package com.torvaren.fscx.ctky.vo;

import java.io.Serializable;

public class CtkyDetailInfo implements Serializable {
    private String bch; // 班次号
    private String sfz; // 始发站
    private String zdz; // 终点站
    private String fcsj;// 发车时间
    private String kylb;// 客运类别
    private String zx;// 走向
    private String cllx;// 车辆类型
    private String cldj;// 车辆等级
    private String tjz;// 途径站
    private String lc;// 里程(km)
    private String pj;// 票价
    private String bpj;// 半票价

    /**
     * Arguments go into the fields in declaration order; since all twelve are String, swapping two
     * compiles without warning and silently mislabels the data.
     */
    public CtkyDetailInfo(String bch, String sfz, String zdz, String fcsj, String kylb, String zx, String cllx, String cldj, String tjz, String lc, String pj, String bpj) {
        this.bch = bch;
        this.sfz = sfz;
        this.zdz = zdz;
        this.fcsj = fcsj;
        this.kylb = kylb;
        this.zx = zx;
        this.cllx = cllx;
        this.cldj = cldj;
        this.tjz = tjz;
        this.lc = lc;
        this.pj = pj;
        this.bpj = bpj;
    }

    /**
     * Leaves every field null, for filling through the setters.
     */
    public CtkyDetailInfo() {

    }

    public String getBch() {
        return bch;
    }

    public void setBch(String bch) {
        this.bch = bch;
    }

    public String getSfz() {
        return sfz;
    }

    public void setSfz(String sfz) {
        this.sfz = sfz;
    }

    public String getZdz() {
        return zdz;
    }

    public void setZdz(String zdz) {
        this.zdz = zdz;
    }

    public String getFcsj() {
        return fcsj;
    }

    public void setFcsj(String fcsj) {
        this.fcsj = fcsj;
    }

    public String getKylb() {
        return kylb;
    }

    public void setKylb(String kylb) {
        this.kylb = kylb;
    }

    public String getZx() {
        return zx;
    }

    public void setZx(String zx) {
        this.zx = zx;
    }

    public String getCllx() {
        return cllx;
    }

    public void setCllx(String cllx) {
        this.cllx = cllx;
    }

    public String getCldj() {
        return cldj;
    }

    public void setCldj(String cldj) {
        this.cldj = cldj;
    }

    public String getTjz() {
        return tjz;
    }

    public void setTjz(String tjz) {
        this.tjz = tjz;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public String getPj() {
        return pj;
    }

    public void setPj(String pj) {
        this.pj = pj;
    }

    public String getBpj() {
        return bpj;
    }

    public void setBpj(String bpj) {
        this.bpj = bpj;
    }
}
