/*
 * Stand-in for the SQLJ runtime, which can't be had here: finds the loader of a translated class and the default connection.
 */
package sqlj.runtime;

import java.sql.Connection;

import sqlj.runtime.profile.Loader;
import sqlj.runtime.ref.DefaultContext;

public class RuntimeContext
{
    private static final RuntimeContext runtime = new RuntimeContext();

    public static RuntimeContext getRuntime()
    {
        return runtime;
    }

    public Loader getLoaderForClass(Class<?> c)
    {
        return new Loader(c.getClassLoader());
    }

    public Connection getDefaultConnection()
    {
        DefaultContext ctx = DefaultContext.getDefaultContext();
        return ctx == null ? null : ctx.getConnection();
    }
}
