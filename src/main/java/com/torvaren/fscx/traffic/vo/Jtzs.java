/*
 * A serializable holder of four String values, speed and congestion level among them, exposed
 * through plain getters and setters with no parsing or checks.
 */
package com.torvaren.fscx.traffic.vo;

import java.io.Serializable;

/**
 * 道路拥堵情况信息
 */
public class Jtzs implements Serializable {

    /**
     * Serialized forms stay readable only while this value is unchanged.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    /**
     * All fields are Strings, numeric-looking ones included, and start null.
     */
    private String jtzs;
    private String qymc;
    /** 速度 */
    private String sd;
    /** 拥堵等级 */
    private String yddj;

    public String getQymc() {
        return qymc;
    }

    public void setQymc(String qymc) {
        this.qymc = qymc;
    }

    public String getJtzs() {
        return jtzs;
    }

    public void setJtzs(String jtzs) {
        this.jtzs = jtzs;
    }

    public String getYddj() {
        return yddj;
    }

    public void setYddj(String yddj) {
        this.yddj = yddj;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }
}
