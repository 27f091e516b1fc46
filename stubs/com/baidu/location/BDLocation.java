// Stand-in for the Baidu location SDK: one fix with its type, coordinates and address fields.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;

    /** No position is known to the device. */
    public static final int TypeCriteriaException = 62;

    public static final int TypeOffLineLocation = 66;

    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    public int getLocType() {
        return locType;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The address string is dropped in this stub, whereas Baidu's BDLocation keeps it for
     * getAddrStr.
     */
    public void setAddrStr(String addrStr) {
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    void setAddress(String province, String city, String district, String street, String streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
