/*
 * Holds one boolean flag that is read and written through a getter and a setter.
 */
package com.lanredor.arktrader;

public class OpenCollepseModel {
   boolean opencollepse;

    public void setOpencollepse(boolean opencollepse) {
        this.opencollepse = opencollepse;
    }

    public boolean getOpenCollepse() {
        return opencollepse;
    }

}
