/*
 * Holds four text fields with no parsing, so comparing versions needs numeric handling; a string
 * comparison would put "10" before "9".
 */
package com.alsazo.jdata;

public class Version {
    private String version;
    private String type;
    private String message;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
