package com.telrivo.citydb;

/**
 * A row of hat_city: id is its cityID, proId its father (a provinceID).
 */
public class City {
    /**
     * The cityID that Area.getCityId refers to.
     */
    private String id;
    private String cityName;
    /**
     * Matches ProVince.getProId, the provinceID, not ProVince's row id.
     */
    private String proId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }
}
