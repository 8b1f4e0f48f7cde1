// Replacement for the image crop library's crop box: a rectangle in image coordinates, drawn through the view's image matrix.
package crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public final class CropHighlight {
    public final View view;
    public boolean focused;
    private Matrix matrix;
    private Rect imageRect;
    private RectF cropRect;

    public CropHighlight(View view) {
        this.view = view;
    }

    // The box is only moved, never resized, so the circle and keep-aspect flags change nothing.
    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
        this.matrix = matrix;
        this.imageRect = imageRect;
        this.cropRect = cropRect;
    }

    /**
     * Only outlines the box, white when focused, where the library's highlight also shades the
     * area outside it and shows resize handles.
     */
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(focused ? Color.WHITE : Color.GRAY);
        canvas.drawRect(onScreen(), paint);
    }

    public boolean contains(float x, float y) {
        return onScreen().contains(x, y);
    }

    /** Moves the box by a distance given in view pixels, keeping it inside the image. */
    public void moveBy(float dx, float dy) {
        float[] delta = {dx, dy};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapVectors(delta);
        cropRect.offset(Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, delta[0])),
                Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, delta[1])));
        view.invalidate();
    }

    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    private RectF onScreen() {
        RectF rect = new RectF();
        matrix.mapRect(rect, cropRect);
        return rect;
    }
}
