/*
 * A city entry with an integer id, a name, and longitude and latitude kept as strings, exposed
 * through getters only.
 */
package com.telrivo.city;

/**
 * A city of citypath.txt with its coordinates.
 */
public class CityPath {
    private int id;
    private String name;
    private String lon;
    private String lat;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }
}
