// Stand-in for B4A's runtime NotificationWrapper, on Notification.Builder and NotificationManager.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class NotificationWrapper extends AbsObjectWrapper<Notification> {
	private Notification.Builder builder;

	public void Initialize2(int importanceLevel) {
		Context c = BA.applicationContext;
		if (Build.VERSION.SDK_INT < 26) {
			builder = new Notification.Builder(c);
			return;
		}
		String id = "channel_" + importanceLevel;
		c.getSystemService(NotificationManager.class).createNotificationChannel(
				new NotificationChannel(id, Common.Application.getLabelName(), importanceLevel));
		builder = new Notification.Builder(c, id);
	}

	public void setIcon(String drawableName) {
		Context c = BA.applicationContext;
		builder.setSmallIcon(c.getResources().getIdentifier(drawableName, "drawable", c.getPackageName()));
	}

	public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
		Intent in = new Intent(ba.context, (Class<?>) activity);
		setObject(builder.setContentTitle(title).setContentText(body)
				.setContentIntent(PendingIntent.getActivity(ba.context, 0, in, PendingIntent.FLAG_IMMUTABLE)).build());
	}

	public void Notify(int id) {
		BA.applicationContext.getSystemService(NotificationManager.class).notify(id, getObject());
	}
}
