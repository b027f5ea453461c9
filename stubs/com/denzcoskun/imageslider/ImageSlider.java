// Stand-in for the image slider library (not served here): holds the slides, shows the first
// one as a plain placeholder (no image can be fetched; it does not slide) and reports a tap on it.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

import lucky.koi.freevpn.R;

public class ImageSlider extends TextView {
    private List<SlideModel> slides;
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.slide);
        // Taps always report position 0; the library reports the slide shown.
        setOnClickListener(v -> {
            if (itemClickListener != null && !slides.isEmpty()) {
                itemClickListener.onItemSelected(0);
            }
        });
    }

    public void setImageList(List<SlideModel> slides) {
        this.slides = slides;
        setText(slides.isEmpty() ? "" : "Banner 1 / " + slides.size());
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
