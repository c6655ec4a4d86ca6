/*
 * Stand-in for the SQLJ runtime, which can't be had here: a connection context over a JDBC connection, with the profile group of its class.
 */
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;

public class ConnectionContextImpl implements ConnectionContext
{
    private final ProfileGroup profiles;
    private final Connection connection;
    private final ExecutionContext executionContext = new ExecutionContext();

    protected ConnectionContextImpl(ProfileGroup profiles, Connection conn)
    {
        this.profiles = profiles;
        this.connection = conn;
    }

    protected ConnectionContextImpl(ProfileGroup profiles, String url, String user, String password,
        boolean autoCommit) throws SQLException
    {
        this(profiles, open(DriverManager.getConnection(url, user, password), autoCommit));
    }

    protected ConnectionContextImpl(ProfileGroup profiles, String url, Properties info,
        boolean autoCommit) throws SQLException
    {
        this(profiles, open(DriverManager.getConnection(url, info), autoCommit));
    }

    protected ConnectionContextImpl(ProfileGroup profiles, String url, boolean autoCommit)
        throws SQLException
    {
        this(profiles, open(DriverManager.getConnection(url), autoCommit));
    }

    protected ConnectionContextImpl(ProfileGroup profiles, ConnectionContext other)
    {
        this(profiles, other.getConnection());
    }

    private static Connection open(Connection conn, boolean autoCommit) throws SQLException
    {
        conn.setAutoCommit(autoCommit);
        return conn;
    }

    public ExecutionContext getExecutionContext()
    {
        return executionContext;
    }

    public Connection getConnection()
    {
        return connection;
    }

    /**
     * This always closes the JDBC connection, even one shared with another context. The SQLJ
     * runtime also has close(boolean) to keep the connection open, which this stub lacks.
     */
    public void close() throws SQLException
    {
        connection.close();
    }
}
