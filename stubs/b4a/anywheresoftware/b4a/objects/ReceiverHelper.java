// Stand-in for B4A's runtime ReceiverHelper: the receiver module's helper, with nothing to do here.
package anywheresoftware.b4a.objects;

import android.content.BroadcastReceiver;

public class ReceiverHelper {
	public ReceiverHelper(BroadcastReceiver receiver) {
	}
}
