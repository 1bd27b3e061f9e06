package com.alsazo.b;

/**
 * A coach found by the search: the coach record of the program (so the details screen takes it as
 * its "coach") with the search's category, distance in km, price and rating, numbers held as text.
 */
public class Coach extends com.alsazo.jdata.Coach {
    /**
     * The raw text, which may join several categories with ",".
     */
    private String category;
    private String distance;
    private String price;
    private String rating;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
