/*
 * Stand-in for the SQLJ runtime, which can't be had here: runs one registered statement of a profile at a time on a context's connection.
 */
package sqlj.runtime;

import java.sql.SQLException;

import sqlj.runtime.profile.Profile;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.profile.RTStatement;

public class ExecutionContext
{
    private RTStatement statement;
    private boolean queried;

    /** Prepares statement n of the profile that key names on ctx's connection. */
    public RTStatement registerStatement(ConnectionContext ctx, Object key, int n) throws SQLException
    {
        String sql = ((Profile) key).getStatement(n);
        statement = new RTStatement(ctx.getConnection().prepareStatement(sql));
        queried = false;
        return statement;
    }

    public int executeUpdate() throws SQLException
    {
        return statement.executeUpdate();
    }

    public RTResultSet executeQuery() throws SQLException
    {
        queried = true;
        return statement.executeQuery();
    }

    /** Frees the statement; a result set it returned closes it when that is closed. */
    public void releaseStatement() throws SQLException
    {
        if (statement != null && !queried)
            statement.close();
        statement = null;
    }
}
