package com.telrivo.citydb;

/**
 * A row of hat_area: id is its areaID, cityId its father (a cityID).
 */
public class Area {
    private String id;
    private String areaName;
    /**
     * Links the area to its city: matches citydb.City.getId, not a province id.
     */
    private String cityId;

    public void setId(String id) {
        this.id = id;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
