/*
 * Draws a bitmap scaled to cover the drawable's bounds and centred, clipped to a shape with
 * rounded top corners and square bottom corners. onBoundsChange records the size and marks the
 * shader for rebuilding. The next draw then rebuilds the scaling shader before filling the path.
 * fromDrawable turns any drawable into this form: bitmap drawables are used directly, layer
 * drawables are converted layer by layer, and other drawables are first rendered into a new
 * bitmap.
 */
package com.sytanex.roommates.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * A Drawable that curves the top left and right corners.
 */
@Deprecated
public class TopRoundedDrawable extends Drawable {

  /**
   * Holds only the width and height, with its origin at 0,0, so the path is always built in local
   * coordinates.
   */
  private final RectF mRect = new RectF();
  private final float topCornerRadius;
  private final Bitmap bitmap;
  
  private BitmapShader mBitmapShader;
  private final Paint mPaint;

  /**
   * The shader is built on the first draw, using the bounds at that moment, and again on the next
   * draw after the bounds change.
   */
  private boolean mRebuildShader = true;

  public TopRoundedDrawable(Bitmap bitmap, float topCornerRadius) {
	    this.topCornerRadius = topCornerRadius;
		this.bitmap = bitmap;

		mPaint = new Paint();
	    mPaint.setAntiAlias(true);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    mRect.set(0, 0, bounds.width(), bounds.height());
    mRebuildShader = true;
  }

  @Override
  public void draw(Canvas canvas) {

	final int height = new Float(mRect.height()).intValue();
	final int width = new Float(mRect.width()).intValue();

	Path path = new Path();
	  
    if (mRebuildShader) {
      mBitmapShader =
          new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

      final Matrix shaderMatrix = new Matrix();

      shaderMatrix.reset();

      float dx = 0;
      float dy = 0;

      float scale;
      // This picks the larger of the two scales so the bitmap covers the whole rect. For example,
      // a 200x100 bitmap in a 100x100 rect gives 20000 > 10000, so scale is 100/100 = 1 and dx =
      // (100 - 200) * 0.5 = -50. The bitmap is centred and 50 pixels are cropped on each side.
      if (bitmap.getWidth() * mRect.height() > mRect.width() * bitmap.getHeight()) {
        scale = mRect.height() / bitmap.getHeight();
        dx = (mRect.width() - bitmap.getWidth() * scale) * 0.5f;
      } else {
        scale = mRect.width() / bitmap.getWidth();
        dy = (mRect.height() - bitmap.getHeight() * scale) * 0.5f;
      }
      shaderMatrix.setScale(scale, scale);
      shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

      mBitmapShader.setLocalMatrix(shaderMatrix);
      mPaint.setShader(mBitmapShader);

      mRebuildShader = false;
    }

    // Each corner arc is a quarter of an oval inside a square of side topCornerRadius, so the
    // visible curve has radius topCornerRadius / 2; for example, 20 gives a 10-pixel curve.
    final float startArcWidth = width - topCornerRadius;

    // The path runs along the bottom edge to the left, up the left side, around the left arc,
    // across the top, around the right arc and down the right side. The shader then fills the
    // enclosed shape.
    path.moveTo(width, height);
    path.lineTo(0, height);
    path.lineTo(0, topCornerRadius);
    path.arcTo(new RectF(0, 0, topCornerRadius, topCornerRadius), 180, 90, false);

    path.lineTo(startArcWidth, 0);
    path.arcTo(new RectF(startArcWidth, 0, width, topCornerRadius), 270, 90, false);
    path.lineTo(width, height);

    canvas.drawPath(path, mPaint);
  }

  @Override
  public int getOpacity() {
    // The rounded corners leave transparent pixels, so the drawable is never fully opaque.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha) {
    mPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    mPaint.setColorFilter(cf);
  }

  public static Drawable fromDrawable(Drawable drawable, float cornerRadius) {
    if (drawable != null) {
      // An already rounded drawable is returned as is, so repeated calls do not wrap it twice.
      if (drawable instanceof TopRoundedDrawable) {
        return drawable;
      }

      if (drawable instanceof LayerDrawable) {
        LayerDrawable ld = (LayerDrawable) drawable;
        final int num = ld.getNumberOfLayers();
        for (int i = 0; i < num; ++i) {
          Drawable d = ld.getDrawable(i);
          // A layer without an id gets its index as id, so each layer replaces only itself.
          if (ld.getId(i) == View.NO_ID) {
            ld.setId(i, i);
          }
          // Each layer is converted recursively and put back in place, so nested layer drawables
          // are rounded at every level.
          ld.setDrawableByLayerId(ld.getId(i), fromDrawable(d, cornerRadius));
        }

        return ld;
      }

      Bitmap bm = drawableToBitmap(drawable);
      if (bm != null) {
        return new TopRoundedDrawable(bm, cornerRadius);
      }
    }

    // Null input, or a drawable that could not be rendered to a bitmap, is returned unchanged.
    return drawable;
  }

  /**
   * Rounds the top corners of a Drawable, as the two-argument form does.
   */
  public static Drawable fromDrawable(Resources res, Drawable drawable, float cornerRadius) {
    return fromDrawable(drawable, cornerRadius);
  }

  public static Bitmap drawableToBitmap(Drawable drawable) {
      Bitmap bitmap = null;

      if (drawable instanceof BitmapDrawable) {
        // The drawable's own bitmap is returned directly, with no new bitmap made.
        return ((BitmapDrawable) drawable).getBitmap();
      }

      // A minimum of 2x2 keeps drawables with no intrinsic size, which report -1, from failing
      // bitmap creation.
      int width = Math.max(drawable.getIntrinsicWidth(), 2);
      int height = Math.max(drawable.getIntrinsicHeight(), 2);
      try {
          // RGB_565 has no alpha channel, so transparent areas of the source come out opaque in
          // the copy.
          bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
          Canvas canvas = new Canvas(bitmap);
          // This changes the source drawable's own bounds to the bitmap size.
          drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
          drawable.draw(canvas);
      } catch (Exception e) {
    	  e.printStackTrace();
    	  // On an exception the result is null, and fromDrawable then returns the original
    	  // drawable unchanged.
    	  bitmap = null;
      }

      return bitmap;
  }
}
