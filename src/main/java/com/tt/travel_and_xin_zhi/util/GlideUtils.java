/*
 * Loads a URL into an ImageView with Glide, showing the same drawable while loading and when the
 * load fails.
 */
package com.tt.travel_and_xin_zhi.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
