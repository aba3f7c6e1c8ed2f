/*
 * Formats milliseconds as [h:]mm:ss: 3,725,000 ms gives "1:02:05", while 65,000 ms gives "01:05",
 * since hours appear only when nonzero and are not padded.
 */
package app.res;

public class DurationFormatter {

	public String formatDuration(long duration) {

		String hrs = "";
		String min = "";
		String sec = "";

		int hours = (int) (duration / (60 * 60 * 1000));
		int minutes = (int) (duration % (60 * 60 * 1000)) / (60 * 1000);
		int seconds = (int) ((duration % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
		
		if (hours > 0) {
			hrs = hours + ":";
		}
		if (seconds < 10) {
			sec = "0" + seconds;
		} else {
			sec = seconds + "";
		}

		if (minutes < 10) {
			min = min + "0" + minutes + ":";
		} else {
			min = min + minutes + ":";
		}
		return hrs + min + sec;
	}

}
