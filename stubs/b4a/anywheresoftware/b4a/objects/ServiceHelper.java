// Stand-in for B4A's runtime ServiceHelper: the automatic foreground mode of a service and its start.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ServiceHelper {
	private static final String CHANNEL = "b4a_foreground";
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
		if (Build.VERSION.SDK_INT >= 26)
			BA.applicationContext.getSystemService(NotificationManager.class).createNotificationChannel(
					new NotificationChannel(CHANNEL, Common.Application.getLabelName(), NotificationManager.IMPORTANCE_LOW));
	}

	public void StopAutomaticForeground() {
		service.stopForeground(true);
	}

	public static class StarterHelper {
		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
			if (Build.VERSION.SDK_INT >= 26)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		// the app's starter has nothing to wait for
		public static boolean startFromServiceCreate(BA ba, boolean b) {
			return true;
		}

		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			if (Build.VERSION.SDK_INT >= 26) {
				Context c = BA.applicationContext;
				ba.service.startForeground(Integer.MAX_VALUE, new Notification.Builder(c, CHANNEL).setContentTitle(Common.Application.getLabelName())
						.setSmallIcon(c.getApplicationInfo().icon).build());
			}
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			r.run();
		}

		public static void removeWaitForLayout() {
		}

		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			IntentWrapper iw = new IntentWrapper();
			Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
			iw.setObject(inner != null ? inner : intent);
			return iw;
		}
	}
}
