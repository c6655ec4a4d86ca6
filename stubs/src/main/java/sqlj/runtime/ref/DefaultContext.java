/*
 * Stand-in for the SQLJ runtime, which can't be had here: the process's default connection context.
 */
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.SQLException;

import sqlj.runtime.profile.Loader;

public class DefaultContext extends ConnectionContextImpl
{
    private static DefaultContext defaultContext = null;
    private static final ProfileGroup profiles = new ProfileGroup();

    public DefaultContext(Connection conn)
    {
        super(profiles, conn);
    }

    public static DefaultContext getDefaultContext()
    {
        return defaultContext;
    }

    public static void setDefaultContext(DefaultContext ctx)
    {
        defaultContext = ctx;
    }

    public static Object getProfileKey(Loader loader, String profileName) throws SQLException
    {
        return profiles.getProfileKey(loader, profileName);
    }
}
