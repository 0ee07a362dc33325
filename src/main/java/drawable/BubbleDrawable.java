package drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * White speech bubble for map marker labels: a rounded box with a small pointer centred under it.
 * Its padding keeps the content inside the box and above the pointer.
 */
public class BubbleDrawable extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float radius;
    private final float pointerHeight;
    private final int padding;

    public BubbleDrawable(Resources resources) {
        float density = resources.getDisplayMetrics().density;
        radius = 6 * density;
        pointerHeight = 8 * density;
        padding = Math.round(8 * density);
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setColor(0xFFBBBBBB);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF box = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - pointerHeight);
        float centerX = bounds.exactCenterX();
        path.reset();
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        path.moveTo(centerX - pointerHeight, box.bottom);
        path.lineTo(centerX, bounds.bottom);
        path.lineTo(centerX + pointerHeight, box.bottom);
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public boolean getPadding(Rect outPadding) {
        outPadding.set(padding, padding, padding, padding + Math.round(pointerHeight));
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
