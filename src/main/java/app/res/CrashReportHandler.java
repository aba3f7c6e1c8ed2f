/*
 * Handles an uncaught exception by building a text report from the stack trace and the Build
 * device and firmware fields. It starts the AnA activity with that report under the extra "error",
 * then finishes the held activity and kills the process.
 */
package app.res;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.dalbeza.lakshmimantra.AnA;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

	private final Activity activity;
	private final String lineSeparator = "\n";

	public CrashReportHandler(Activity a) {
		activity = a;
	}

	public void uncaughtException(Thread thread, Throwable exception) {

		// printStackTrace writes the full trace, including its causes, into the StringWriter,
		// which becomes the first section of the report.
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		String errorReport = stackTrace.toString();

		String brand = Build.BRAND;
		String device = Build.DEVICE;
		String model = Build.MODEL;
		String id = Build.ID;
		String product = Build.PRODUCT;
		String sdk = Build.VERSION.SDK;
		String release = Build.VERSION.RELEASE;
		String incremental = Build.VERSION.INCREMENTAL;

		String causeOfError = "************ CAUSE OF ERROR ************\n\n" + errorReport;

		String deviceInformation = "\n" + "************ DEVICE INFORMATION ***********\n" + "Brand: " + brand
				+ "\n" + "Device: " + device + "\n" + "Model: " + model + "\n" + "Id: " + id + "\n" + "Product: "
				+ product + "\n";

		String firmwareStatus = "\n" + "************ FIRMWARE ************\n" + "SDK: "
				+ sdk + "\n" + "Release: " + release + "\n" + "Incremental: " + incremental + "\n";

		Intent intent = new Intent(this.activity, AnA.class);
		intent.putExtra("error", causeOfError + deviceInformation + firmwareStatus);
		activity.startActivity(intent);

		this.activity.finish();

		// The report travels only in the intent, so startActivity has to run before the process is
		// killed here.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
		
	}
}
