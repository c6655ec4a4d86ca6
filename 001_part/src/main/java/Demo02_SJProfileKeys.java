/*
 * Lazily builds one shared instance on the first getKey call. That instance loads the profile key
 * named Demo02_SJProfile0 through the runtime loader for this class, and getKey hands keys out by
 * index.
 */
import java.sql.SQLException;

import sqlj.runtime.RuntimeContext;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.ref.DefaultContext;

class Demo02_SJProfileKeys
{
    private static Demo02_SJProfileKeys inst = null;
    public static Object getKey(int keyNum) throws java.sql.SQLException {
        if (inst == null) inst = new Demo02_SJProfileKeys();
        // keys holds a single entry, so 0 is the only index that returns a key.
        return inst.keys[keyNum];
    }
    private final Loader loader;
    private Object[] keys;

    private Demo02_SJProfileKeys() throws java.sql.SQLException {
        loader = RuntimeContext.getRuntime().getLoaderForClass(getClass());
        keys = new Object[1];
        keys[0] = DefaultContext.getProfileKey(loader, "Demo02_SJProfile0");
    }
}
