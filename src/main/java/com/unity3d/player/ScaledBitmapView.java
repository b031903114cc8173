/*
 * Shows a splash drawable resource as the view's background, scaled to the view and centered over
 * black. The resource id is resolved once in the constructor. Each layout decodes the bitmap once,
 * computes a target size from the scale mode, and builds a new scaled copy and background only
 * when that size changes. Both bitmaps are recycled when the view is detached from its window.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

public final class ScaledBitmapView extends View {
    /**
     * Zero when the resource is not found; layout then returns at once and no background is ever
     * set.
     */
    final int imageResId;
    final int scaleMode;
    Bitmap sourceBitmap;
    Bitmap scaledBitmap;

    static final class ScaleMode {
        private static final int[] valuesArray = new int[]{1, 2, 3};
        public static final int SHRINK_ONLY = 1;
        public static final int FIT = 2;
        public static final int FILL = 3;

        private ScaleMode() {}

        public static int[] values() {
            return valuesArray.clone();
        }
    }

    public ScaledBitmapView(Context context, int scaleMode) {
        super(context);
        this.scaleMode = scaleMode;
        Resources resources = getResources();
        String packageName = getContext().getPackageName();
        imageResId = resources.getIdentifier(SplashStrings.getSplashResourceName(),
                                                 SplashStrings.getDrawableFolder(), packageName);
        if (imageResId != 0) {
            forceLayout();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (imageResId == 0) {
            return;
        }
        if (sourceBitmap == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Turns off density scaling during decoding so the bitmap keeps the resource's pixel
            // size, because the code below does its own scaling.
            opts.inScaled = false;
            sourceBitmap = BitmapFactory.decodeResource(getResources(), imageResId, opts);
        }
        int iw = sourceBitmap.getWidth();
        int ih = sourceBitmap.getHeight();
        int vw = getWidth();
        int vh = getHeight();
        // The view can have zero size before it is measured; returning here avoids dividing by
        // zero in the ratios below.
        if (vw == 0 || vh == 0) {
            return;
        }
        float imgRatio = (float) iw / (float) ih;
        float viewRatio = (float) vw / (float) vh;
        // True when the view is relatively narrower than the image, for example a 1920x1080 image
        // (ratio 1.78) in a 1080x1920 view (ratio 0.56).
        boolean widthFits = viewRatio <= imgRatio;
        int newH = ih;
        int newW = iw;
        // A mode other than the three constants leaves the image at its original size.
        switch (scaleMode) {
            case ScaleMode.SHRINK_ONLY:
                // Only shrink the image when it is larger than the view, keeping its aspect ratio
                if (vw < iw) {
                    newW = vw;
                    newH = (int) ((float) vw / imgRatio);
                }
                // Clamps the height after any width shrink. Example: a 1000x2000 image in an
                // 800x600 view first becomes 800x1600, then 300x600.
                if (vh < newH) {
                    newH = vh;
                    newW = (int) ((float) vh * imgRatio);
                }
                break;
            case ScaleMode.FIT:
            case ScaleMode.FILL:
                // Match either the view's width or height; FILL picks the opposite side to FIT
                if (scaleMode == ScaleMode.FILL ^ widthFits) {
                    newW = vw;
                    newH = (int) ((float) vw / imgRatio);
                } else {
                    newH = vh;
                    newW = (int) ((float) vh * imgRatio);
                }
                break;
        }
        if (scaledBitmap != null) {
            if (scaledBitmap.getWidth() != newW || scaledBitmap.getHeight() != newH) {
                // Never recycles the decoded source, even if the scaled bitmap is that same
                // object.
                if (scaledBitmap != sourceBitmap) {
                    scaledBitmap.recycle();
                    scaledBitmap = null;
                }
            } else {
                return;
            }
        }
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, newW, newH, true);
        // Tags the bitmap with the screen density so the drawable draws it at its pixel size
        // instead of rescaling it.
        scaledBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        ColorDrawable black = new ColorDrawable(Color.BLACK);
        BitmapDrawable image = new BitmapDrawable(getResources(), scaledBitmap);
        image.setGravity(Gravity.CENTER);
        // The black layer fills any area that the centered image leaves uncovered.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{black, image});
        setBackground(layers);
    }
}
