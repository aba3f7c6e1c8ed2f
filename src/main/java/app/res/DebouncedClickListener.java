/*
 * Classifies each click as single or double by whether it comes within 300 ms of the previous
 * click. Every click resets the timer, so three quick taps give single, double, double.
 */
package app.res;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
	long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentClickTime = System.currentTimeMillis();
		long elapsedTime = currentClickTime - lastClickTime;

		if (elapsedTime < 300) { // Heuristic for double click detection.
			onDoubleClick(v);
		} else {
			onSingleClick(v);
		}
		lastClickTime = currentClickTime;
	}

	public abstract void onSingleClick(View v);

	public abstract void onDoubleClick(View v);
}
