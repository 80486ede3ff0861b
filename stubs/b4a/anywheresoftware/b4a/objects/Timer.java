// Stand-in for B4A's runtime Timer: the app creates one and never starts it.
package anywheresoftware.b4a.objects;

/**
 * Empty here, unlike B4A's Timer, which has Initialize, Enabled and a Tick event.
 */
public class Timer {
}
