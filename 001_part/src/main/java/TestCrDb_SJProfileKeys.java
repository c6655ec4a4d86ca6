/*
 * Makes one instance on first use, whose constructor gets the key of profile "TestCrDb_SJProfile0"
 * through this class's loader. getKey returns keys[keyNum], so only index 0 holds a key.
 */
import java.sql.SQLException;

import sqlj.runtime.RuntimeContext;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.ref.DefaultContext;

class TestCrDb_SJProfileKeys {
   private static TestCrDb_SJProfileKeys inst = null;

   public static Object getKey(int keyNum) throws SQLException {
      if (inst == null) {
         inst = new TestCrDb_SJProfileKeys();
      }
      return inst.keys[keyNum];
   }

   /**
    * Field initializers run before the constructor body, so loader is set when keys[0] is
    * resolved.
    */
   private final Loader loader = RuntimeContext.getRuntime().getLoaderForClass( getClass() );
   private Object[] keys = new Object[1];
   private TestCrDb_SJProfileKeys() throws SQLException {
      keys[0] = DefaultContext.getProfileKey( loader, "TestCrDb_SJProfile0" );
   }
}
