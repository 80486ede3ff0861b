/*
 * Sends an httpjob's GET on its own thread, then hands the job back to the module that owns its
 * BA.
 */
package plf.cosjur;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

public class httputils2service {
// runs the job's GET off the main thread, then raises JobDone with the job on the main thread
public static String  _submitjob(final plf.cosjur.httpjob _job) throws Exception{
new Thread(() -> {
	try {
		HttpURLConnection conn = (HttpURLConnection) new URL(_job._link).openConnection();
		// Any 2xx status is a success, e.g. 204 / 100 = 2. A 500 gives 5, so the body is not read
		// and _response stays as it was.
		_job._success = conn.getResponseCode() / 100 == 2;
		if (_job._success)
			_job._response = conn.getInputStream().readAllBytes();
	} catch (Exception e) {
		// A failure is logged and still falls through to the event below, so the caller hears back
		// either way.
		_job._success = false;
		anywheresoftware.b4a.BA.LogInfo("httpjob " + _job._jobname + ": " + e);
	}
	new Handler(Looper.getMainLooper()).post(() -> _job._ba.raiseEvent(_job, "jobdone", _job));
}).start();
return "";
}
}
