/*
 * Builds notifications on one Notification.Builder kept in _nb, so _initialize must run first.
 * From SDK 26 on it makes a channel builder, and before that a plain one. Each setter changes _nb
 * and returns this, so calls chain. _build adds the title, the text and a tap intent carrying the
 * tag, then wraps the result.
 */
package plf.cosjur;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;

import java.util.Arrays;

public class nb6 {
public BA _ba = null;
public Notification.Builder _nb = null;
public nb6  _initialize(BA _ba,String _channelid,String _channelname,String _importancelevel) throws Exception{
this._ba = _ba;
if (Build.VERSION.SDK_INT>=26) { 
 // importance MIN, LOW, DEFAULT or HIGH is 1 to 4
int _importance = Arrays.asList("MIN","LOW","DEFAULT","HIGH").indexOf(_importancelevel)+1;
_ba.context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(_channelid,_channelname,_importance));
_nb = new Notification.Builder(_ba.context,_channelid);
 }else {
_nb = new Notification.Builder(_ba.context);
 };
return this;
}
public nb6  _smallicon(BitmapWrapper _icon) throws Exception{
_nb.setSmallIcon(Icon.createWithBitmap(_icon.getObject()));
return this;
}
public nb6  _setshowwhen(boolean _show) throws Exception{
_nb.setShowWhen(_show);
return this;
}
public nb6  _setdefaults(boolean _sound,boolean _light,boolean _vibrate) throws Exception{
// Each true flag is ORed in. For example, sound and vibrate give DEFAULT_SOUND | DEFAULT_VIBRATE,
// and all false gives 0.
_nb.setDefaults((_sound ? Notification.DEFAULT_SOUND : 0) | (_light ? Notification.DEFAULT_LIGHTS : 0) | (_vibrate ? Notification.DEFAULT_VIBRATE : 0));
return this;
}
public nb6  _autocancel(boolean _cancel) throws Exception{
_nb.setAutoCancel(_cancel);
return this;
}
public NotificationWrapper  _build(String _title,String _content,String _tag,Object _activity) throws Exception{
// _activity must be a Class such as main.class, or the cast throws.
Intent _in = new Intent(_ba.context,(Class<?>) _activity);
_in.putExtra("Notification_Tag",_tag);
 // one PendingIntent a tag, so that each notification keeps its own tag
_nb.setContentTitle(_title).setContentText(_content).setContentIntent(PendingIntent.getActivity(_ba.context,_tag.hashCode(),_in,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
NotificationWrapper _nw = new NotificationWrapper();
// _nb is reused, so one _build's settings and content intent carry over to the next notification
// unless they are changed.
_nw.setObject(_nb.build());
return _nw;
}
}
