// Stand-in for the image slider library (not served here): told of taps on a slide.
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {

    void onItemSelected(int position);

    void doubleClick(int position);
}
