/*
 * Reacts to a broadcast by starting the novostarter service. onReceive builds the shared BA object
 * once per process, wraps the incoming intent and raises receiver_receive, whose handler starts
 * the service. firstTime tells the handler whether this is the first broadcast handled since the
 * process began.
 */
package plf.cosjur;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.phone.Phone;

public class startatbootreceiver extends BroadcastReceiver {
    public static Class<?> getObject() {
        return startatbootreceiver.class;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mostCurrent = this;
    // The BA object and its handler index are built only for the first broadcast in the process; a
    // failure in the main module's initializeProcessGlobals is rethrown unchecked.
    if (processBA == null) {
		processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "plf.cosjur.startatbootreceiver");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").
                getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
		processBA.loadHtSubs(this.getClass());
    }
    _receiver = new anywheresoftware.b4a.objects.ReceiverHelper(this);
    if (BA.isShellModeRuntimeCheck(processBA))
        processBA.raiseEvent2(null, true, "CREATE", true, "plf.cosjur.startatbootreceiver", processBA, _receiver, anywheresoftware.b4a.keywords.Common.Density);
        processBA.setActivityPaused(false);
BA.LogInfo("*** Receiver (startatbootreceiver) Receive " + (firstTime ? "(first time)" : "") + " ***");
IntentWrapper _intentwrapper = new IntentWrapper();
_intentwrapper.setObject(intent);
processBA.raiseEvent(null, "receiver_receive", firstTime, _intentwrapper);
// Cleared after the first dispatch, so later broadcasts in the same process report false.
firstTime = false;
    }
    static startatbootreceiver mostCurrent;
	public static BA processBA;
    private anywheresoftware.b4a.objects.ReceiverHelper _receiver;
public anywheresoftware.b4a.keywords.Common __c = null;
public plf.cosjur.main _main = null;
public plf.cosjur.starter _starter = null;
public plf.cosjur.novostarter _novostarter = null;
public plf.cosjur.httputils2service _httputils2service = null;
private static boolean firstTime = true;
public static String  _receiver_receive(boolean _firsttime,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
// getObject is static, so this resolves to the novostarter class whatever the broadcast contains.
_startforegroundservice(mostCurrent._novostarter.getObject());
return "";
}
public static String  _startforegroundservice(Object _service) throws Exception{
anywheresoftware.b4j.object.JavaObject _context1 = null;
anywheresoftware.b4j.object.JavaObject _intent1 = null;
 // newer Android versions need startForegroundService, called through reflection
if (Phone.getSdkVersion()<26) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,_service);
 }else {
_context1 = new anywheresoftware.b4j.object.JavaObject();
_intent1 = new anywheresoftware.b4j.object.JavaObject();
_context1.InitializeContext(processBA);
_intent1.InitializeNewInstance("android.content.Intent",new Object[]{_context1.getObject(),_service});
_context1.RunMethod("startForegroundService",new Object[]{_intent1.getObject()});
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
