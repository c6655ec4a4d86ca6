/*
 * Defines a SQLJ connection context type whose constructors pass one shared static ProfileGroup,
 * plus a JDBC connection, connection settings or another context, to ConnectionContextImpl.
 * getDefaultContext builds a default context from the runtime's default connection on first use.
 * setDefaultContext replaces that context. getProfileKey and getProfile both go through the same
 * ProfileGroup, so a key handed out by the one can be looked up by the other.
 */
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.RuntimeContext;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.profile.Profile;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.ProfileGroup;

class OrdersCtx extends ConnectionContextImpl
  implements ConnectionContext {

   public OrdersCtx(Connection conn) throws SQLException {
      super(profiles, conn);
   }

   public OrdersCtx(String url, String user, String password, boolean autoCommit) throws SQLException {
      super(profiles, url, user, password, autoCommit);
   }

   public OrdersCtx(String url, Properties info, boolean autoCommit) throws SQLException {
      super(profiles, url, info, autoCommit);
   }

   public OrdersCtx(String url, boolean autoCommit) throws SQLException {
      super(profiles, url, autoCommit);
   }

   public OrdersCtx(ConnectionContext other) throws SQLException {
      super(profiles, other);
   }

   public static OrdersCtx getDefaultContext() {
      if (defaultContext == null) {
         // If the runtime has no default connection, nothing is built and null is returned, so a
         // later call tries again.
         Connection conn = RuntimeContext.getRuntime().getDefaultConnection();
         if (conn != null) {
            try {
               // A failed construction is swallowed and leaves defaultContext null, so callers see
               // null rather than an exception.
               defaultContext = new OrdersCtx(conn);
            } catch (SQLException e) {}
         }
      }
      return defaultContext;
   }

   public static void setDefaultContext(OrdersCtx ctx) {
      defaultContext = ctx;
   }

   private static OrdersCtx defaultContext = null;

   public static Object getProfileKey(Loader loader, String profileName) throws SQLException {
      return profiles.getProfileKey(loader, profileName);
   }

   /**
    * Static and shared by every OrdersCtx instance, so every context resolves profiles against the
    * same group.
    */
   private static final ProfileGroup profiles = new ProfileGroup();

   public static Profile getProfile(Object profileKey) {
      return profiles.getProfile(profileKey);
   }

}
