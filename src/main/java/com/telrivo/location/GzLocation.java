/*
 * A mutable location record holding latitude and longitude as strings plus the address parts from
 * province down to street number. Each field has a plain getter and setter with no checking, so
 * any of them can be null until it is set.
 */
package com.telrivo.location;

/**
 * A location fix as the app keeps it; coordinates are decimal strings.
 */
public class GzLocation {
    /**
     * Kept as text, so nothing here checks that the coordinates are numbers.
     */
    private String latitude;
    private String longitude;
    private String city;
    private String province;
    private String district;
    private String street;
    private String streetNum;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }
}
