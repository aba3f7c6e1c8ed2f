package app.res;

public class DurationFormatter {

	/**
	 * Takes milliseconds. Minutes and seconds are always two digits, and hours are added unpadded
	 * only when at least one. For example, 3725000 gives "1:02:05" and 59000 gives "00:59".
	 */
	public String formatDuration(long duration) {

		String hrs = "";
		String min = "";
		String sec = "";

		int hrs1 = (int) (duration / (60 * 60 * 1000));
		int min1 = (int) (duration % (60 * 60 * 1000)) / (60 * 1000);
		// Parts below one second are dropped by integer division: 1999 ms counts as 1 second.
		int sec1 = (int) ((duration % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
		
		if (hrs1 > 0) {
			hrs = hrs1 + ":";
		}
		if (sec1 < 10) {
			sec = "0" + sec1;
		} else {
			sec = sec1 + "";
		}

		if (min1 < 10) {
			min = min + "0" + min1 + ":";
		} else {
			min = min + min1 + ":";
		}
		return hrs + min + sec;
	}

}
