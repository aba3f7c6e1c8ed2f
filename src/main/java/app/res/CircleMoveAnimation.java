/*
 * Moves a view one lap around a circle of the given radius by setting a translation on each frame;
 * initialize records the view's centre and applyTransformation turns the time into an angle.
 */
package app.res;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleMoveAnimation extends Animation {
	private float deltaX;
	private float deltaY;
	private float radius;
	private float startX;
	private float startY;
	private View view;

	public CircleMoveAnimation(View view, float radius) {
		this.view = view;
		this.radius = radius;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		if (interpolatedTime == 0) {
			transformation.getMatrix().setTranslate(this.deltaX, this.deltaY);
			return;
		}
		// Adding 90 degrees starts the lap below the centre: t = 0.25 gives 180 degrees and offset
		// (-radius, 0), and t = 1 returns to 90 degrees, offset (0, radius).
		float angle = (float) Math.toRadians((interpolatedTime * 360f + 90f) % 360);
		float x = (float) (startX + radius * Math.cos(angle));
		float y = (float) (startY + radius * Math.sin(angle));
		// The matrix holds the total offset from the centre. At t = 0 the previous offset is reused.
		this.deltaX = x - startX;
		this.deltaY = y - startY;
		transformation.getMatrix().setTranslate(deltaX, deltaY);
	}
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		int halfWidth = width / 2;
		int halfHeight = height / 2;
		startX = view.getLeft() + halfWidth;
		startY = view.getTop() + halfHeight;
	}

	public boolean willChangeBounds() {
		return true;
	}
}
