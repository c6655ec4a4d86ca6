/*
 * Stand-in for the SQLJ runtime, which can't be had here: a registered statement, whose host variables are bound by position.
 */
package sqlj.runtime.profile;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RTStatement
{
    private final PreparedStatement statement;

    public RTStatement(PreparedStatement statement)
    {
        this.statement = statement;
    }

    public void setInt(int n, int value) throws SQLException
    {
        statement.setInt(n, value);
    }

    public void setString(int n, String value) throws SQLException
    {
        statement.setString(n, value);
    }

    public int executeUpdate() throws SQLException
    {
        return statement.executeUpdate();
    }

    public RTResultSet executeQuery() throws SQLException
    {
        return new RTResultSet(statement.executeQuery(), statement);
    }

    public void close() throws SQLException
    {
        statement.close();
    }
}
