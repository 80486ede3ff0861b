/*
 * Plays the phone's part for two rounds. Saved titles come from system properties named after the
 * title files, and a boot broadcast begins the run. Each round idles the main looper, creates and
 * starts every service the app asks for, and destroys every service it stops, until an alarm is
 * pending. The second round first fires that alarm. Each new notification is printed once.
 */
package plf.cosjur;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

// The phone's part in a run of the app (README): boot, start and stop the services that the app asks for, fire its alarm.
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		// Sends Android log lines, B4A's LogInfo among them, to standard output.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// For example, -DQuinaTitulo="quina 6500" saves that title before boot; names not given
		// stay unsaved.
		for (String name : new String[] {"lotecaTitulo", "MegaSenaTitulo", "DuplaSenaTitulo", "QuinaTitulo", "LotofacilTitulo"})
			if (System.getProperty(name) != null)
				Files.writeString(new File(app.getFilesDir(), name).toPath(), System.getProperty(name));
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		HashMap<String, ServiceController<?>> running = new HashMap<>();
		HashSet<Notification> shown = new HashSet<>();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		for (int round = 1; round <= 2; round++) {
			if (round > 1) {
				System.out.println("-- the ten minutes pass: the app's alarm goes off");
				// getNextScheduledAlarm also removes the alarm, so the wait below ends only at a
				// new one.
				alarms.getNextScheduledAlarm().operation.send();
			}
			// At most 400 passes of 25 ms, about 10 s, and the round ends early once an alarm is
			// set.
			for (int i = 0; i < 400 && alarms.peekNextScheduledAlarm() == null; i++) {
				shadowOf(getMainLooper()).idle();
				for (Intent in; (in = shadowOf(app).getNextStartedService()) != null; ) {
					Class<Service> cls = (Class<Service>) Class.forName(in.getComponent().getClassName());
					// The second argument is the start id, here the round number. Keys are class
					// names, so a repeat start replaces the controller.
					running.put(cls.getName(), Robolectric.buildService(cls, in).create().startCommand(0, round));
				}
				for (Intent in; (in = shadowOf(app).getNextStoppedService()) != null; )
					running.remove(in.getComponent().getClassName()).destroy();
				Thread.sleep(25);
			}
			for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
				if (shown.add(n))
					System.out.println("NOTIFICATION: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
		}
	}
}
