/*
 * Tests the app's services under Robolectric. A local HttpServer, set as the JVM's HTTP proxy,
 * answers every plain-http request: each test sets status and reply, and the handler sends them
 * back and records the query. Title files are saved before a start. startService pumps the main
 * looper until the next alarm is set, so results can be checked afterwards.
 */
package plf.cosjur;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private Application app;
	private HttpServer server;
	/**
	 * These are set on the test thread and read on the server's handler thread, hence volatile.
	 * query keeps the last request's raw query.
	 */
	private volatile int status = 200;
	private volatile String reply = "";
	private volatile String query;

	@Before
	public void setUp() throws Exception {
		// a new process: the modules' static state as Android starts it
		novostarter.processBA = null;
		startatbootreceiver.processBA = null;
		// Lets main.initializeProcessGlobals run the modules' _process_globals again.
		ReflectionHelpers.setStaticField(main.class, "processGlobalsRun", false);
		app = RuntimeEnvironment.getApplication();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/controle.php", ex -> {
			query = ex.getRequestURI().getRawQuery();
			byte[] body = reply.getBytes(StandardCharsets.ISO_8859_1);
			// An empty reply gives length 0, which HttpServer sends as a chunked body with no
			// bytes.
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// These properties are JVM-wide, so every plain-http HttpURLConnection reaches this
		// server, whatever host its URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private File saved(String name) {
		return new File(app.getFilesDir(), name);
	}

	private String read(String name) throws Exception {
		return Files.readString(saved(name).toPath());
	}

	private void save(String name, String title) throws Exception {
		Files.writeString(saved(name).toPath(), title);
	}

	/**
	 * Looks without removing the alarm, and gives null while none is set.
	 */
	private ScheduledAlarm alarm() {
		return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
	}

	// started as Android starts it; the main looper runs until the reply is handled and the next check is set
	private ServiceController<novostarter> startService() throws Exception {
		ServiceController<novostarter> service = Robolectric.buildService(novostarter.class).create().startCommand(0, 1);
		// Waits up to 200 times 25 ms, about 5 s. The reply is handled on httputils2service's
		// thread and then posted to the main looper, so the looper must be idled after each wait
		// for JobDone to run.
		for (int i = 0; i < 200 && alarm() == null; i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		return service;
	}

	// from Android 8 (SDK 26) on, a plain service start from the background is refused
	public static class Background extends ContextWrapper {
		public Background(Context base) {
			super(base);
		}

		@Override
		public ComponentName startService(Intent service) {
			throw new IllegalStateException("Not allowed to start service: app is in background");
		}
	}

	@Test
	public void bootStartsNovostarter() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		assertEquals(novostarter.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// At SDK 26 the Background context's startService throws, so the receiver can start
		// novostarter only through another call.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
		try {
			startatbootreceiver.processBA = null;
			new startatbootreceiver().onReceive(new Background(app), new Intent(Intent.ACTION_BOOT_COMPLETED));
			assertEquals(novostarter.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		} finally {
			// SDK_INT is static, so it is put back even when an assertion fails.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}

	@Test
	public void serviceLife() throws Exception {
		save("MegaSenaTitulo", "megasena 2800");
		ServiceController<novostarter> service = startService();
		assertEquals("concursosapp", main._appname);
		assertEquals(24, novostarter._smiley.getObject().getWidth());
		assertEquals("megasena 2800", novostarter._megasenatitulo);
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		service.get().onTimeout(1);
		// _tracking is set just before destroy, so the test sees destroy clear it.
		novostarter._tracking = true;
		service.destroy();
		assertFalse(novostarter._tracking);
	}

	@Test
	public void createNotification() throws Exception {
		Robolectric.buildService(novostarter.class).create();
		Notification n = novostarter._createnotification("x").getObject();
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
		assertEquals("concursosapp verificando novos concursos", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("x", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void stringSubs() throws Exception {
		// Positions count from 1 and 0 means not found. "    " starts at 4 in "abc    d", and
		// searching from 4, "c" in "abcabc" is found at 6.
		assertEquals(0, novostarter._instr(1, "abc", "    "));
		assertEquals(4, novostarter._instr(1, "abc    d", "    "));
		assertEquals(6, novostarter._instr(4, "abcabc", "c"));
		assertArrayEquals(new String[] {"a b", "c"}, novostarter._split("a b    c", "    "));
		// _left and _right clip to the string's length. _mid takes a 1-based start and a length:
		// start 2, length 3 of "abcdef" is "bcd", and a length past the end stops at the end.
		assertEquals("ab", novostarter._left("ab", 5));
		assertEquals("ab", novostarter._right("ab", 5));
		assertEquals("bc", novostarter._right("abc", 2));
		assertEquals("bcd", novostarter._mid("abcdef", 2, 3));
		assertEquals("cdef", novostarter._mid("abcdef", 3, 10));
		assertEquals("a+b", novostarter._replace("a-b", "-", "+"));
	}

	/**
	 * A tap must open main with the game's tag as Notification_Tag.
	 */
	private void assertNotified(Notification n, String title, String tag) {
		assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("clique para analisar os novos bolões", n.extras.getString(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(main.class.getName(), tap.getComponent().getClassName());
		assertEquals(tag, tap.getStringExtra("Notification_Tag"));
	}

	@Test
	public void changedTitlesAreNotifiedAndSaved() throws Exception {
		save("lotecaTitulo", "loteca 1000");
		save("MegaSenaTitulo", "megasena 2800");
		save("QuinaTitulo", "quina 6500");
		// The titles are split by four spaces. megasena and loteca differ from their files, quina
		// matches its file, and lotofacil has no file.
		reply = "megasena 2801    loteca 1001    quina 6500    lotofacil 3100";
		startService();
		ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
		// Only the two changed titles are notified, with ids 1 and 2 in reply order.
		assertEquals(2, nm.size());
		assertNotified(nm.getNotification(1), "$ megasena 2801 disponível", "megasena");
		assertNotified(nm.getNotification(2), "⚽ !loteca 1001! disponível", "loteca");
		assertEquals("megasena 2801", read("MegaSenaTitulo"));
		assertEquals("loteca 1001", read("lotecaTitulo"));
		assertEquals("quina 6500", read("QuinaTitulo"));
		assertFalse(saved("LotofacilTitulo").exists());
		// The query must end with the app label as nomeapp.
		assertTrue(query, query.endsWith("&nomeapp=concursosapp"));
	}

	@Test
	public void failedReplyStillChecksAgainInTenMinutes() throws Exception {
		save("MegaSenaTitulo", "megasena 2800");
		// 500 / 100 = 5, so httputils2service marks the job failed and reads no body.
		status = 500;
		reply = "megasena 2801    quina 6500";
		startService();
		assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
		assertEquals("megasena 2800", read("MegaSenaTitulo"));
		assertEquals(novostarter.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ScheduledAlarm alarm = alarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The alarm is 10 * 60 * 1000 = 600000 ms ahead, with 5 s allowed for the run itself.
		assertEquals(System.currentTimeMillis() + 10 * 60 * 1000, alarm.getTriggerAtMs(), 5000);
		// Fires the alarm as Android would. Its broadcast goes to novostarter_BR, which must start
		// novostarter with the alarm intent inside b4a_internal_intent.
		alarm.operation.send();
		shadowOf(getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(novostarter.class.getName(), start.getComponent().getClassName());
		Intent internal = start.getParcelableExtra("b4a_internal_intent");
		assertEquals(novostarter.novostarter_BR.class.getName(), internal.getComponent().getClassName());
	}
}
