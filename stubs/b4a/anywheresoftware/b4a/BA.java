// Stand-in for B4A's runtime class BA (B4A's runtime is no Maven package): a module's context and its subs, raised by name.
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public final Context context;
	public Service service;
	public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	private boolean paused = true;

	public static class SharedProcessBA {
		public enum ModuleType { RECEIVER }
	}

	public BA(Context context, Object vg, Object sharedProcessBA, String packageName, String className) {
		this.context = context;
		applicationContext = context.getApplicationContext();
		Common.Density = context.getResources().getDisplayMetrics().density;
	}

	public BA(Context context, Object vg, Object sharedProcessBA, SharedProcessBA.ModuleType type, String className) {
		this(context, vg, sharedProcessBA, (String) null, className);
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
	}

	// the app never runs inside B4A's debugger shell
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
		}
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		Method m = htSubs.get(event.toLowerCase());
		if (m == null && throwErrorIfMissingSub)
			throw new RuntimeException("Sub " + event + " was not found.");
		if (m == null || (paused && !allowDuringPause))
			return null;
		try {
			return m.invoke(null, params);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void setActivityPaused(boolean value) {
		paused = value;
	}

	// no library registers hooks here
	public boolean runHook(String name, Object target, Object[] args) {
		return false;
	}

	public void setLastException(Exception e) {
		// Only logs the exception here; B4A's BA keeps it so that LastException can return it.
		Log.w("B4A", e);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}
}
