package com.alsazo.b;

/**
 * A coach found by the search: distance, price and rating are numbers held as text.
 */
public class Coach {
    private String distance;
    private String price;
    private String rating;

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
