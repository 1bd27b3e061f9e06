/*
 * Holds only a type string, set and read through its accessors.
 */
package com.alsazo.jdata;

public class ExtraState {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
