// Stands in for MultiSpinnerFilter's KeyPairBoolData (com.androidbuts.multispinnerfilter, not served): one entry of a
// multi-select list, an id and a name and whether it is selected.
package com.androidbuts.multispinnerfilter;

public class KeyPairBoolData {

    private long id;
    private String name;
    private boolean selected;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
