// Stand-in for B4A's runtime: the base of the wrappers that hold an Android object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
	private T object;

	public void setObject(T object) {
		this.object = object;
	}

	public T getObject() {
		// Returns null while nothing is set, whereas B4A's wrapper throws that the object should
		// first be initialized.
		return object;
	}
}
