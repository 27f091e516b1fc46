package com.telrivo.citydb;

/**
 * A row of hat_province: id is the row id, proId the provinceID.
 */
public class ProVince {
    private String id;
    /**
     * The provinceID that citydb.City.getProId matches; id above is only the row id.
     */
    private String proId;
    private String proName;

    public void setId(String id) {
        this.id = id;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }
}
