// Stand-in for simplecropview's CropImageView, which no registry serves.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Minimal crop view: shows a bitmap, rotates it in 90 degree steps and crops the centred, largest
 * frame of the chosen width:height ratio that fits in it.
 */
public class CropImageView extends ImageView {

    public enum CropMode { FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private volatile CropMode cropMode = CropMode.FIT_IMAGE;
    private volatile int customX = 1;
    private volatile int customY = 1;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode == null ? CropMode.FIT_IMAGE : mode;
        invalidate();
    }

    /** Switches to the custom ratio x:y (width:height). */
    public void setCustomRatio(int x, int y) {
        customX = Math.max(1, x);
        customY = Math.max(1, y);
        setCropMode(CropMode.CUSTOM);
    }

    /** Rotates the shown image by +90 or -90 degrees and shows the rotated bitmap. */
    public void rotateImage(RotateDegrees degrees) {
        Bitmap src = currentBitmap();
        if (src == null || degrees == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
    }

    /** The shown bitmap cropped to the current mode, or null when no image is shown. */
    public Bitmap getCroppedBitmap() {
        Bitmap src = currentBitmap();
        if (src == null) return null;
        Rect r = cropRect(src.getWidth(), src.getHeight());
        Bitmap cropped = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
        if (cropMode != CropMode.CIRCLE) return cropped;
        Bitmap out = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float half = r.width() / 2f;
        new Canvas(out).drawCircle(half, half, half, p);
        return out;
    }

    private Bitmap currentBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** Centred, largest rectangle of the mode's ratio that fits in a w x h image. */
    private Rect cropRect(int w, int h) {
        int rx, ry;
        switch (cropMode) {
            case RATIO_4_3: rx = 4; ry = 3; break;
            case RATIO_3_4: rx = 3; ry = 4; break;
            case RATIO_16_9: rx = 16; ry = 9; break;
            case RATIO_9_16: rx = 9; ry = 16; break;
            case SQUARE: case CIRCLE: case CIRCLE_SQUARE: rx = 1; ry = 1; break;
            case CUSTOM: rx = customX; ry = customY; break;
            default: return new Rect(0, 0, w, h); // FIT_IMAGE, FREE: the whole image
        }
        int cw = w, ch = h;
        if ((long) w * ry > (long) h * rx) {
            cw = (int) Math.max(1, Math.min(w, Math.round((double) h * rx / ry)));
        } else {
            ch = (int) Math.max(1, Math.min(h, Math.round((double) w * ry / rx)));
        }
        int left = (w - cw) / 2, top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap src = currentBitmap();
        if (src == null) return;
        RectF frame = new RectF(cropRect(src.getWidth(), src.getHeight()));
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        if (cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE) {
            canvas.drawOval(frame, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }
    }
}
