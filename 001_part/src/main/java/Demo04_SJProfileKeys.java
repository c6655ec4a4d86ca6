/**
 * Lazily creates one shared instance that resolves the single named profile's key through
 * Demo04Ctx.getProfileKey, using a loader for this class; getKey(0) returns that key.
 */
class Demo04_SJProfileKeys {
	public static Object getKey(int keyNum) throws java.sql.SQLException {
		if (inst == null) {
			inst = new Demo04_SJProfileKeys();
		}
		return inst.keys[keyNum];
	}
	private Demo04_SJProfileKeys() throws java.sql.SQLException {
		keys[0] = Demo04Ctx.getProfileKey(loader, "Demo04_SJProfile0");
	}
	private static Demo04_SJProfileKeys inst = null;
	private final sqlj.runtime.profile.Loader loader =
sqlj.runtime.RuntimeContext.getRuntime().getLoaderForClass(getClass());
	private Object[] keys = new Object[1];
}
