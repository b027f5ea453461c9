// Stand-in for the image slider library (not served here): one slide.
package com.denzcoskun.imageslider.models;

public class SlideModel {
    final String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
