/*
 * Lazily builds one shared instance that loads this class's profile key, then hands the key out by
 * index to the statement blocks.
 */
import java.sql.SQLException;

import sqlj.runtime.RuntimeContext;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.ref.DefaultContext;

/*
** Profile Keys
*/
class Demo03_SJProfileKeys
{
    private static Demo03_SJProfileKeys inst = null;

    public static Object getKey(int i) throws SQLException
    {
        if (inst == null) inst = new Demo03_SJProfileKeys();
        // Only index 0 is valid, because keys holds one entry.
        return inst.keys[i];
    }

    private final Loader loader;

    private Object[] keys;

    private Demo03_SJProfileKeys() throws SQLException
    {
        loader = RuntimeContext.getRuntime().getLoaderForClass(getClass());
        keys = new Object[1];
        keys[0] = DefaultContext.getProfileKey(loader,"Demo03_SJProfile0");
    }

}
