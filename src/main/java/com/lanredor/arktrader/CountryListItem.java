/*
 * Data for one country row or group header: a name and a selected flag.
 */
package com.lanredor.arktrader;

public class CountryListItem {
    public String name;
    public boolean selected = false;

    public CountryListItem(String name, boolean selected){
        this.name = name;
        this.selected = selected;
    }

    public CountryListItem(){

    }
}
