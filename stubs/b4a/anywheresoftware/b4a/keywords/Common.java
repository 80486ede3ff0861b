// Stand-in for B4A's runtime keywords (Common), on Android's own API.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static float Density = 1;

	public static void LogImpl(String line, String msg, int color) {
		Log.i("B4A", msg);
	}

	public static int DipToCurrent(int length) {
		return (int) (Density * length);
	}

	public static BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws IOException {
		try (InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(fileName)
				: new FileInputStream(new java.io.File(dir, fileName))) {
			BitmapWrapper b = new BitmapWrapper();
			// keepAspectRatio is ignored and the bitmap is always stretched to width by height.
			// B4A's LoadBitmapResize with True keeps the ratio inside those bounds.
			b.setObject(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, true));
			return b;
		}
	}

	private static Intent serviceIntent(BA ba, Object service) {
		return new Intent(ba.context, (Class<?>) service);
	}

	public static void StartService(BA ba, Object service) {
		ba.context.startService(serviceIntent(ba, service));
	}

	public static void StopService(BA ba, Object service) {
		ba.context.stopService(serviceIntent(ba, service));
	}

	// the alarm goes to the service's receiver <Service>$<Service>_BR, which starts the service
	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
		Class<?> cls = (Class<?>) service;
		Intent in = new Intent(ba.context, Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR"));
		PendingIntent pi = PendingIntent.getBroadcast(ba.context, 1, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		ba.context.getSystemService(AlarmManager.class).set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
	}

	public static class File {
		public static String getDirAssets() {
			return "AssetsDir";
		}

		public static String getDirInternal() {
			return BA.applicationContext.getFilesDir().toString();
		}

		public static boolean Exists(String dir, String fileName) {
			return new java.io.File(dir, fileName).exists();
		}

		public static String ReadString(String dir, String fileName) throws IOException {
			return new String(Files.readAllBytes(new java.io.File(dir, fileName).toPath()), StandardCharsets.UTF_8);
		}

		public static void WriteString(String dir, String fileName, String text) throws IOException {
			Files.write(new java.io.File(dir, fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static class DateTime {
		private static String dateFormat = "MM/dd/yyyy";
		private static String timeFormat = "HH:mm:ss";

		public static void setDateFormat(String pattern) {
			dateFormat = pattern;
		}

		public static void setTimeFormat(String pattern) {
			timeFormat = pattern;
		}

		public static long getNow() {
			return System.currentTimeMillis();
		}

		public static String Date(long ticks) {
			return new SimpleDateFormat(dateFormat).format(new java.util.Date(ticks));
		}
	}

	public static class Regex {
		public static String[] Split(String pattern, String text) {
			return Pattern.compile(pattern).split(text);
		}
	}

	public static class Application {
		public static String getLabelName() {
			Context c = BA.applicationContext;
			return c.getPackageManager().getApplicationLabel(c.getApplicationInfo()).toString();
		}
	}
}
