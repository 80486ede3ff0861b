/*
 * Runs a background check for new contest titles: each start restores the last saved titles from
 * internal storage and downloads the current list over HTTP. When the reply arrives, each title is
 * compared with the saved one, and a change raises a notification and is saved. The Android
 * Service callbacks forward into a shared BA object, which dispatches the lower-case handlers such
 * as _service_start and _jobdone by name. The static fields hold the titles and the notification
 * counter for the whole process, so they outlive single service instances. Every reply, successful
 * or not, stops the service and schedules the next start ten minutes later.
 */
package plf.cosjur;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;

public class novostarter extends  android.app.Service {
	/**
	 * Forwards any broadcast to novostarter by starting it with the received intent attached under
	 * the extra b4a_internal_intent; a null intent is simply not attached.
	 */
	public static class novostarter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (novostarter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, novostarter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}
	}
	/**
	 * Set in onCreate and cleared in onDestroy; the static handlers reach _service and _main
	 * through it, so they need a live service instance.
	 */
	static novostarter mostCurrent;
	/**
	 * Created by the first onCreate in the process and reused by later instances; every event
	 * dispatch in this class goes through it.
	 */
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;

    public static Class<?> getObject() {
		return novostarter.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs only while processBA is still null. The main module's
        // initializeProcessGlobals is invoked by reflection, and any failure there is rethrown
        // unchecked, aborting onCreate.
        if (processBA == null) {
			processBA = new BA(this, null, null, "plf.cosjur", "plf.cosjur.novostarter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").
                    getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
			// Indexes this class's handler methods so that raiseEvent and handleStart can look
			// them up by name, for example service_start.
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "plf.cosjur.novostarter", processBA, _service, Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise
        // onStartCommand raises it later from the deferred runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (novostarter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

	@Override
	public void onStart(Intent intent, int startId) {
		// The legacy start callback reuses onStartCommand with zero flags and a zero start id.
		onStartCommand(intent, 0, 0);
    }

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// run the start event now, or once the starter service has finished its own creation
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			@Override
			public void run() {
				handleStart(intent);
			}
		})) {
			// Deferred path: create must come before start, so the queued runnable raises
			// service_create, then runs the start handling, and only then removes its wait entry.
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				@Override
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (novostarter) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: the system does not recreate the service after killing it, and the next run
		// comes from the StartServiceAt call in _jobdone.
		return android.app.Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent intent) {
		super.onTaskRemoved(intent);
	}

	private void handleStart(Intent intent) {
		BA.LogInfo("** Service (novostarter) Start **");
		Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {
			// A handler declared with a parameter receives the start intent wrapped, and a
			// parameterless handler is raised with no arguments. If there is no handler, nothing
			// is raised.
			if (startEvent.getParameterTypes().length > 0) {
				IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
				processBA.raiseEvent(null, "service_start", iw);
			}
			else {
				processBA.raiseEvent(null, "service_start");
			}
		}
	}

	@Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (novostarter) Timeout **");
		// The start id reaches service_timeout inside a Map under the key StartId.
		Map params = new Map();
		params.Initialize();
		params.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", params);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (novostarter) Destroy **");
		// The destroy event is raised before service and mostCurrent are cleared, so its handler
		// can still reach them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public plf.cosjur.main _main = null;
public plf.cosjur.starter _starter = null;
public plf.cosjur.startatbootreceiver _startatbootreceiver = null;
public plf.cosjur.httputils2service _httputils2service = null;
/**
 * Last known title per contest kind, mirrored in files of the internal directory; an empty string
 * means no title is stored.
 */
public static String _lotecatitulo = "";
public static String _megasenatitulo = "";
public static String _duplasenatitulo = "";
public static String _quinatitulo = "";
public static String _lotofaciltitulo = "";
public static anywheresoftware.b4a.objects.Timer _tmr = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _smiley = null;
public static boolean _iniciado = false;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _lock = null;
public static boolean _tracking = false;
public static int _nid = 0;
/**
 * Notification id counter, raised before each notify, so the first notification uses id 1 and each
 * later one gets a new id instead of replacing the previous one.
 */
public static long _notiid = 0L;
/**
 * Builds a low-importance notification with the given body that opens the main module when tapped;
 * it reads mostCurrent, so it needs a running service.
 */
public static NotificationWrapper  _createnotification(String _body) throws Exception{
NotificationWrapper _notification = null;
_notification = new NotificationWrapper();
_notification.Initialize2(NotificationManager.IMPORTANCE_LOW);
_notification.setIcon("icon");
_notification.SetInfoNew(processBA,BA.ObjectToCharSequence("concursosapp verificando novos concursos"),BA.ObjectToCharSequence(_body),mostCurrent._main.getObject());
return _notification;
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("112058625","servico novostarter created",0);
// Loads the small icon scaled to 24 dip square; _notificar passes it to each notification it
// builds.
_smiley = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"smallicon.png",anywheresoftware.b4a.keywords.Common.DipToCurrent(24),anywheresoftware.b4a.keywords.Common.DipToCurrent(24),false);
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("112255233","serviço novo starter destruido",0);
_tracking = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
plf.cosjur.httpjob _job1 = null;
anywheresoftware.b4a.keywords.Common.LogImpl("112124163","servico novostarter iniciado",0);
// Leaves the automatic foreground state as soon as the start event runs.
mostCurrent._service.StopAutomaticForeground();
 // restore the last known titles of each contest
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"lotecaTitulo")) { 
_lotecatitulo = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"lotecaTitulo");
 }else {
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"MegaSenaTitulo")) { 
_megasenatitulo = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"MegaSenaTitulo");
 }else {
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"DuplaSenaTitulo")) { 
_duplasenatitulo = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"DuplaSenaTitulo");
 }else {
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"QuinaTitulo")) { 
_quinatitulo = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"QuinaTitulo");
 }else {
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"LotofacilTitulo")) { 
_lotofaciltitulo = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"LotofacilTitulo");
 }else {
 };
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
anywheresoftware.b4a.keywords.Common.LogImpl("112124187","tmr_tick "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),0);
_job1 = new plf.cosjur.httpjob();
// The job name jobServico is the one _jobdone checks, and the reply is routed back to this service
// class.
_job1._initialize(processBA,"jobServico",getObject());
// The request carries the user and app name from the main module; its answer arrives
// asynchronously in _jobdone.
_job1._download("http://concursos.example:455/controle.php?PegarTodosConcursos3=user="+mostCurrent._main._imei+"&nomeapp="+mostCurrent._main._appname);
return "";
}
public static String  _track() throws Exception{
return "";
}
public static String  _jobdone(plf.cosjur.httpjob _job) throws Exception{
String _res = "";
String[] _paraver = null;
long _numerpropas = 0L;
long _i = 0L;
// A failed job skips all parsing but still reaches the reschedule at the end.
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
_res = "";
_res = _job._getstring2("ISO-8859-1");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
anywheresoftware.b4a.keywords.Common.LogImpl("112386311","res "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+_res,0);
if ((_job._jobname).equals("jobServico")) { 
_paraver = new String[0];
java.util.Arrays.fill(_paraver,"");
_numerpropas = 0L;
 // the contest titles are separated by four spaces
_numerpropas = _instr(1,_res,"    ");
if (_numerpropas>0) { 
_paraver = _split(_res,"    ");
{
final long step49 = 1;
final long limit49 = _paraver.length-1;
_i = 0L;
for (;_i <= limit49 ;_i = _i + step49 ) {
 // notify only when a previously known title has changed
if ((_left(_paraver[(int) (_i)].toLowerCase(),6)).equals("loteca")) { 
if ((_paraver[(int) (_i)]).equals(_lotecatitulo) == false) {
// When the saved title is empty, this branch does nothing: nothing is notified and nothing is
// written. Only a change away from a stored, non-empty title notifies, and it then updates the
// memory value and the file together.
if ((_lotecatitulo).equals("")) { 
}else {
_notificar("⚽ !"+_paraver[(int) (_i)].trim()+"! disponível","clique para analisar os novos bolões","loteca");
_lotecatitulo = _paraver[(int) (_i)];
// The write keeps the new title across process restarts, where _service_start reads it back.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"lotecaTitulo",_paraver[(int) (_i)]);
 };
 };
 }else 
{ if ((_left(_paraver[(int) (_i)].toLowerCase(),8)).equals("megasena")) { 
if ((_paraver[(int) (_i)]).equals(_megasenatitulo) == false) {
if ((_megasenatitulo).equals("")) { 
}else {
_notificar("$ "+_paraver[(int) (_i)].trim()+" disponível","clique para analisar os novos bolões","megasena");
_megasenatitulo = _paraver[(int) (_i)];
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"MegaSenaTitulo",_paraver[(int) (_i)]);
 };
 };
 }else 
{ if ((_left(_paraver[(int) (_i)].toLowerCase(),9)).equals("duplasena")) { 
if ((_paraver[(int) (_i)]).equals(_duplasenatitulo) == false) {
if ((_duplasenatitulo).equals("")) { 
}else {
_notificar("$ "+_paraver[(int) (_i)].trim()+" disponível","clique para analisar os novos bolões","duplasena");
_duplasenatitulo = _paraver[(int) (_i)];
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"DuplaSenaTitulo",_paraver[(int) (_i)]);
 };
 };
 }else 
{ if ((_left(_paraver[(int) (_i)].toLowerCase(),5)).equals("quina")) { 
if ((_paraver[(int) (_i)]).equals(_quinatitulo) == false) {
if ((_quinatitulo).equals("")) { 
}else {
_notificar("$ "+_paraver[(int) (_i)].trim()+" disponível","clique para analisar os novos bolões","quina");
_quinatitulo = _paraver[(int) (_i)];
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"QuinaTitulo",_paraver[(int) (_i)]);
 };
 };
 }else 
{ if ((_left(_paraver[(int) (_i)].toLowerCase(),9)).equals("lotofacil")) { 
if ((_paraver[(int) (_i)]).equals(_lotofaciltitulo) == false) {
if ((_lotofaciltitulo).equals("")) { 
}else {
_notificar("$ "+_paraver[(int) (_i)].trim()+" disponível","clique para analisar os novos bolões","lotofacil");
_lotofaciltitulo = _paraver[(int) (_i)];
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"LotofacilTitulo",_paraver[(int) (_i)]);
 };
 };
 }}}}}
 }
};
 };
 };
 };
 // restart the check in ten minutes
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
// Stops this run and schedules the next start 600000 ms from now, that is 1 × 60 × 1000 × 10.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+((1L*60)*1000)*10,anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _left(String __str,int _l) throws Exception{
// Clamps the count to the string length, so _left("abc", 6) returns "abc"; the count must not be
// negative.
if (_l>__str.length()) { 
_l = __str.length();};
if (true) return __str.substring(0,_l);
return "";
}
public static String  _mid(String __str,int _start,int _length) throws Exception{
int _end = 0;
// The start is 1-based and is clamped to at least 1. Example: _mid("abcdef", 2, 3) gives end 4 and
// returns "bcd"; if the end passes the length, the rest of the string from the start is returned.
if (_start<1) { 
_start = 1;};
_end = _length+_start-1;
if (_end>__str.length()) { 
if (true) return __str.substring(_start-1);};
if (true) return __str.substring(_start-1,_end);
return "";
}
public static String[]  _split(String _text,String _delimiter) throws Exception{
// A one-character text equal to the delimiter yields a single empty element. Otherwise the
// delimiter is used as a regular expression, so it must contain no regex metacharacters; four
// spaces are fine.
if (_text.length()==1 && _text.equals(_delimiter)) { 
final String[] _st = new String[1];
java.util.Arrays.fill(_st,"");
_st[0] = "";
if (true) return _st;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.Regex.Split(_delimiter,_text);
 };
return null;
}
public static long  _instr(int _startindex,String _text,String _find) throws Exception{
long _i = 0L;
_i = 0L;
 // 1-based position, 0 when not found
_i = _text.indexOf(_find,_startindex-1);
if (true) return _i+1;
return 0L;
}
public static String  _replace(String __str,String _from,String _rep) throws Exception{
if (true) return __str.replace(_from,_rep);
return "";
}
public static String  _right(String __str,int _l) throws Exception{
if (_l>__str.length()) { 
_l = __str.length();};
// Example: _right("abcdef", 2) takes substring(4) and returns "ef"; a count above the length
// returns the whole string.
if (true) return __str.substring(__str.length()-_l);
return "";
}
/**
 * Resets all process globals. Because _notiid restarts at 0, notification ids begin again at 1
 * after a re-initialisation.
 */
public static String  _process_globals() throws Exception{
_lotecatitulo = "";
_megasenatitulo = "";
_duplasenatitulo = "";
_quinatitulo = "";
_lotofaciltitulo = "";
_tmr = new anywheresoftware.b4a.objects.Timer();
_smiley = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_notiid = 0L;
_iniciado = false;
_lock = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_tracking = false;
_nid = 1;
return "";
}
public static String  _notificar(String _texto1,String _texto2,String _tag) throws Exception{
plf.cosjur.nb6 _n = null;
try {
_n = new plf.cosjur.nb6();
// The main module's _notificado flag is set before the build, so it stays set even if building
// throws.
mostCurrent._main._notificado = anywheresoftware.b4a.keywords.Common.True;
// Uses the default channel, the app label and HIGH importance, with the icon loaded in
// _service_create as the small icon.
_n._initialize(processBA,"default",anywheresoftware.b4a.keywords.Common.Application.getLabelName(),"HIGH")._smallicon(_smiley);
_n._setshowwhen(anywheresoftware.b4a.keywords.Common.True);
_notiid = _notiid+1;
_n._setdefaults(anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
_n._autocancel(anywheresoftware.b4a.keywords.Common.True);
// The long counter is narrowed to int for the id, and the tag identifies the contest kind.
_n._build(_texto1,_texto2,_tag,mostCurrent._main.getObject()).Notify((int) (_notiid));
 } 
       catch (Exception e11) {
			// Any failure is stored as the last exception and swallowed, so one failed
			// notification does not stop the loop in _jobdone.
			processBA.setLastException(e11);}
;
return "";
}
/**
 * Sends the same jobServico request as _service_start, so _jobdone handles its reply the same way.
 */
public static String  _tmr_tick() throws Exception{
plf.cosjur.httpjob _job1 = null;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
anywheresoftware.b4a.keywords.Common.LogImpl("112320772","tmr_tick "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),0);
_job1 = new plf.cosjur.httpjob();
_job1._initialize(processBA,"jobServico",getObject());
_job1._download("http://concursos.example:455/controle.php?PegarTodosConcursos3=user="+mostCurrent._main._imei+"&nomeapp="+mostCurrent._main._appname);
return "";
}
}
