// Stand-in for B4A's runtime Map.
package anywheresoftware.b4a.objects.collections;

import java.util.HashMap;

public class Map {
	/**
	 * A HashMap keeps no order, unlike B4A's Map, which keeps insertion order.
	 */
	private HashMap<Object, Object> map;

	public void Initialize() {
		map = new HashMap<Object, Object>();
	}

	public void Put(Object key, Object value) {
		map.put(key, value);
	}
}
