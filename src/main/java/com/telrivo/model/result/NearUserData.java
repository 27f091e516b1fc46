/*
 * Wrapper holding a list of NearUser entries in a field named data, null until setData is called.
 */
package com.telrivo.model.result;

import com.telrivo.model.NearUser;

import java.util.ArrayList;

public class NearUserData
{
    private ArrayList<NearUser> data;

    public ArrayList<NearUser> getData()
    {
        return data;
    }

    public void setData(ArrayList<NearUser> data)
    {
        this.data = data;
    }
}
