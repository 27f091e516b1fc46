package com.telrivo.city;

import java.util.ArrayList;

/**
 * One entry of citypath.txt's dist list, holding its cities.
 */
public class CityPathData {
    private ArrayList<CityPath> city;

    /**
     * Stays null unless filled, so check it before iterating.
     */
    public ArrayList<CityPath> getCity() {
        return city;
    }
}
