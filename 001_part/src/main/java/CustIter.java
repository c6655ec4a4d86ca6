/*
 * Wraps a SQLJ runtime result set as a positioned iterator over six columns, read by position:
 * column 1 as an int and columns 2 to 6 as strings.
 */
import java.sql.SQLException;

import sqlj.runtime.PositionedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class CustIter extends ResultSetIterImpl implements PositionedIterator
{
  public CustIter(RTResultSet resultSet) throws SQLException
  {
      // Passes the expected column count of 6 to the base class.
      super(resultSet, 6);
  }

  public int getCol1() throws SQLException
  {
      // Returns a primitive int, so unlike the String getters there is no null value to hand back.
      return resultSet.getIntNoNull(1);
  }
  public String getCol2() throws SQLException
  {
      return resultSet.getString(2);
  }
  public String getCol3() throws SQLException
  {
      return resultSet.getString(3);
  }
  public String getCol4() throws SQLException
  {
      return resultSet.getString(4);
  }
  public String getCol5() throws SQLException
  {
      return resultSet.getString(5);
  }
  public String getCol6() throws SQLException
  {
      return resultSet.getString(6);
  }

}
