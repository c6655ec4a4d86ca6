/*
 * Stand-in for the SQLJ runtime, which can't be had here: a connection context holds a JDBC connection and the execution context that runs its statements.
 */
package sqlj.runtime;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionContext
{
    ExecutionContext getExecutionContext();

    Connection getConnection();

    void close() throws SQLException;
}
