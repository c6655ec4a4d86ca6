/*
 * Lazily builds one instance on the first getKey call. That instance resolves three profile keys
 * with a loader for this class: index 0 for the default-context profile, 1 for OrdersCtx and 2 for
 * ItemsCtx. getKey(n) then returns key n, where n must be 0 to 2.
 */
import java.sql.SQLException;

import sqlj.runtime.RuntimeContext;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.ref.DefaultContext;

class MultiConnect_SJProfileKeys {
  private static MultiConnect_SJProfileKeys inst = null;
  public static Object getKey(int keyNum) throws SQLException {
    if(inst == null)
      inst = new  MultiConnect_SJProfileKeys();
    return inst.keys[keyNum];
  }
  private final Loader loader;
  {
    // The instance initializer runs before the constructor body, so loader is set before the keys
    // are resolved.
    loader = RuntimeContext.getRuntime().getLoaderForClass(getClass());
  }
  private Object[] keys = new Object[3];
  private  MultiConnect_SJProfileKeys() throws SQLException {
    keys[0] = DefaultContext.getProfileKey(loader, "MultiConnect_SJProfile0");
    keys[1] = OrdersCtx.getProfileKey(loader, "MultiConnect_SJProfile1");
    keys[2] = ItemsCtx.getProfileKey(loader, "MultiConnect_SJProfile2");
  }
}
