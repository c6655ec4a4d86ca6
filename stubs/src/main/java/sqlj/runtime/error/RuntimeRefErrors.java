/*
 * Stand-in for the SQLJ runtime, which can't be had here: the errors that translated code raises.
 */
package sqlj.runtime.error;

import java.sql.SQLException;

public class RuntimeRefErrors
{
    public static void raise_NULL_CONN_CTX() throws SQLException
    {
        throw new SQLException("No connection context: the connection was not made");
    }

    public static void raise_NULL_EXEC_CTX() throws SQLException
    {
        throw new SQLException("The connection context has no execution context");
    }

    public static void raise_NO_ROW_SELECT_INTO() throws SQLException
    {
        throw new SQLException("A select into found no row");
    }

    public static void raise_MULTI_ROW_SELECT_INTO() throws SQLException
    {
        throw new SQLException("A select into found more than one row");
    }
}
