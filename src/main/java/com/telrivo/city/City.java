package com.telrivo.city;

import java.io.Serializable;

/**
 * A province, city or district from citycode.txt; the id is its numeric code.
 */
public class City implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized City objects readable while their fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
