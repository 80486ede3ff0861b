/*
 * Holds the app's process-wide values and runs the _process_globals of main, novostarter and
 * startatbootreceiver once per process.
 */
package plf.cosjur;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.phone.Phone;

public class main extends android.app.Activity {
	private static boolean processGlobalsRun = false;

	public static Class<?> getObject() {
		return main.class;
	}

	public static void initializeProcessGlobals() {
		// The flag is set before the calls, so any later call does nothing, even after a failure.
		// AppTest resets the flag by reflection.
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				main._process_globals();
				novostarter._process_globals();
				startatbootreceiver._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

public static String _imei = "";
public static String _appname = "";
public static boolean _notificado = false;
public static String  _process_globals() throws Exception{
// Holds the android_id secure setting, read once per process.
_imei = Phone.GetSettings("android_id");
_appname = Common.Application.getLabelName();
_notificado = Common.False;
return "";
}
}
