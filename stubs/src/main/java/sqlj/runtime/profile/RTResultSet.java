/*
 * Stand-in for the SQLJ runtime, which can't be had here: the rows of a query; closing it frees its statement too.
 */
package sqlj.runtime.profile;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RTResultSet
{
    private final ResultSet resultSet;
    private final Statement statement;

    public RTResultSet(ResultSet resultSet, Statement statement)
    {
        this.resultSet = resultSet;
        this.statement = statement;
    }

    public int getColumnCount() throws SQLException
    {
        return resultSet.getMetaData().getColumnCount();
    }

    public int findColumn(String name) throws SQLException
    {
        return resultSet.findColumn(name);
    }

    public boolean next() throws SQLException
    {
        return resultSet.next();
    }

    public void close() throws SQLException
    {
        resultSet.close();
        statement.close();
    }

    public String getString(int n) throws SQLException
    {
        return resultSet.getString(n);
    }

    /**
     * A NULL here raises a plain SQLException in this stub, whereas the SQLJ runtime raises its
     * SQLNullException, a subclass of SQLException, so code catching only SQLException behaves
     * alike in both.
     */
    public int getIntNoNull(int n) throws SQLException
    {
        int value = resultSet.getInt(n);
        if (resultSet.wasNull())
            throw new SQLException("NULL in column " + n + ", read into an int");
        return value;
    }

    public Integer getIntWrapper(int n) throws SQLException
    {
        int value = resultSet.getInt(n);
        return resultSet.wasNull() ? null : value;
    }

    public Short getShortWrapper(int n) throws SQLException
    {
        short value = resultSet.getShort(n);
        return resultSet.wasNull() ? null : value;
    }

    public Date getDate(int n) throws SQLException
    {
        return resultSet.getDate(n);
    }

    public BigDecimal getBigDecimal(int n) throws SQLException
    {
        return resultSet.getBigDecimal(n);
    }
}
