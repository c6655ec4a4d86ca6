/*
** SQL with the context for database connection.
*/

class Demo04Ctx extends sqlj.runtime.ref.ConnectionContextImpl 
	implements sqlj.runtime.ConnectionContext {

	/**
	 * Each constructor passes the shared static profiles group to the superclass together with its
	 * connection source, so all contexts of this class resolve statements from one profile group.
	 */
	public Demo04Ctx(java.sql.Connection conn)
		throws java.sql.SQLException {
		super(profiles, conn);
	}
	public Demo04Ctx(String url, String user, String password,
		boolean autoCommit)
		throws java.sql.SQLException {
		super(profiles, url, user, password, autoCommit);
	}
	public Demo04Ctx(String url, java.util.Properties info,
		boolean autoCommit)
		throws java.sql.SQLException {
		super(profiles, url, info, autoCommit);
	}
	public Demo04Ctx(String url, boolean autoCommit)
		throws java.sql.SQLException {
		super(profiles, url, autoCommit);
	}
	public Demo04Ctx(sqlj.runtime.ConnectionContext other)
		throws java.sql.SQLException {
		super(profiles, other);
	}
	/**
	 * Builds the default context lazily from the runtime's default connection; returns null when
	 * there is no default connection or when building the context throws, since that exception is
	 * ignored.
	 */
	public static Demo04Ctx getDefaultContext() {
		if (defaultContext == null) {
			java.sql.Connection conn = sqlj.runtime.RuntimeContext.
				getRuntime().getDefaultConnection();
			if (conn != null) {
				try {
					defaultContext = new Demo04Ctx(conn);
				} catch (java.sql.SQLException exc) {}
			}
		}
		return defaultContext;
	}
	public static void setDefaultContext(Demo04Ctx ctx) {
		defaultContext = ctx;
	}
	private static Demo04Ctx defaultContext = null;
	public static Object getProfileKey(sqlj.runtime.profile.Loader 
		loader, String profileName) 
		throws java.sql.SQLException {
		return profiles.getProfileKey(loader,profileName);
	}
	/**
	 * Shared by all instances and used by getProfileKey and getProfile, which look up keys and
	 * profiles in this group.
	 */
	private static final sqlj.runtime.ref.ProfileGroup profiles = 
		new sqlj.runtime.ref.ProfileGroup();
	public static sqlj.runtime.profile.Profile getProfile(Object 
		profileKey) {
		return profiles.getProfile(profileKey);
	}
}
