/*
 * A SQLJ connection context type whose instances wrap one JDBC connection and all share one static
 * ProfileGroup. Every constructor passes that group to ConnectionContextImpl, so a statement
 * registered under one of the group's profile keys runs on whichever connection the instance
 * holds. getDefaultContext lazily builds a shared instance from the runtime's default connection.
 * getProfileKey and getProfile delegate to the same group.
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

class ItemsCtx extends ConnectionContextImpl implements ConnectionContext {

  /* constructors */
  public ItemsCtx (Connection conn) throws SQLException {
    super(profiles,conn);
  }
  public ItemsCtx (String url, String user, String password, boolean autoCommit) throws SQLException  {
    super(profiles,url,user,password,autoCommit);
  }
  public ItemsCtx (String url, Properties info, boolean autoCommit) throws SQLException  {
    super(profiles,url,info,autoCommit);
  }
  public ItemsCtx (String url, boolean autoCommit) throws SQLException  {
    super(profiles,url,autoCommit);
  }
  public ItemsCtx (ConnectionContext other) throws SQLException  {
    super(profiles, other);
  }

  public static ItemsCtx getDefaultContext() {
    // If the runtime has no default connection, or construction throws, the field stays null and
    // null is returned. The next call tries again.
    if (defaultContext == null) {
      Connection conn = sqlj.runtime.RuntimeContext.
                        getRuntime().getDefaultConnection();
      if (conn != null) {
        try {
          defaultContext = new ItemsCtx(conn);
        }
        catch (SQLException e) {
        }
      }
    }
    return defaultContext;
  }

  public static void setDefaultContext(ItemsCtx ctx) {
    defaultContext=ctx;
  }

  /**
   * Shared by every caller of getDefaultContext and replaced wholesale by setDefaultContext.
   */
  private static ItemsCtx defaultContext = null;

  public static Object getProfileKey(Loader loader, String profileName) throws SQLException {
    return profiles.getProfileKey(loader, profileName);
  }

  /**
   * It is set in the static initializer, which runs before any constructor can hand it to the
   * superclass.
   */
  private static final ProfileGroup profiles;
  static {
    profiles = new ProfileGroup();
  }

  public static Profile getProfile(Object profileKey) {
    return profiles.getProfile(profileKey);
  }
} /* end of class */
