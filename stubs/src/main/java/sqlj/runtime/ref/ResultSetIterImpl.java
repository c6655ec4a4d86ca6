/*
 * Stand-in for the SQLJ runtime, which can't be had here: an iterator over the rows of a query.
 */
package sqlj.runtime.ref;

import java.sql.SQLException;

import sqlj.runtime.profile.RTResultSet;

public class ResultSetIterImpl
{
    protected RTResultSet resultSet;
    private boolean endFetch = false;

    public ResultSetIterImpl(RTResultSet resultSet)
    {
        this.resultSet = resultSet;
    }

    public ResultSetIterImpl(RTResultSet resultSet, int columns) throws SQLException
    {
        this(resultSet);
        checkColumns(resultSet, columns);
    }

    public static void checkColumns(RTResultSet resultSet, int columns) throws SQLException
    {
        int found = resultSet.getColumnCount();
        if (found != columns)
            throw new SQLException("Expected " + columns + " columns, the query gave " + found);
    }

    public int findColumn(String name) throws SQLException
    {
        return resultSet.findColumn(name);
    }

    public boolean next() throws SQLException
    {
        endFetch = !resultSet.next();
        return !endFetch;
    }

    /** True once next found no row. */
    public boolean endFetch()
    {
        return endFetch;
    }

    public void close() throws SQLException
    {
        resultSet.close();
    }
}
