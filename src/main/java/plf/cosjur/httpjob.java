/*
 * Holds one HTTP GET. _initialize sets the BA and the name, _download stores the link and submits
 * the job, and httputils2service fills _success and _response.
 */
package plf.cosjur;

import anywheresoftware.b4a.BA;

public class httpjob {
public BA _ba = null;
public String _jobname = "";
public boolean _success = false;
public String _link = "";
public byte[] _response = null;
public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
this._ba = _ba;
_jobname = _name;
return "";
}
public String  _download(String _link) throws Exception{
this._link = _link;
httputils2service._submitjob(this);
return "";
}
/**
 * Decodes _response with the named charset, so it needs a job that ended with _success.
 */
public String  _getstring2(String _encoding) throws Exception{
return new String(_response,_encoding);
}
}
