/*
 * Named iterator for three columns: customer_num, fname and lname are located by name at
 * construction and read from the current row as an int and two strings.
 */
import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class CustRec1 extends ResultSetIterImpl implements NamedIterator
{
  /**
   * These lookups run after the base constructor, once the result set is in place.
   */
  private int customer_numNdx = findColumn("customer_num");
  private int fnameNdx = findColumn("fname");
  private int lnameNdx = findColumn("lname");

  public CustRec1(RTResultSet resultSet) throws SQLException
  {
      super(resultSet);
  }

  public int customer_num() throws SQLException
  {
      return resultSet.getIntNoNull(customer_numNdx);
  }
  public String fname() throws SQLException
  {
      return resultSet.getString(fnameNdx);
  }
  public String lname() throws SQLException
  {
      return resultSet.getString(lnameNdx);
  }
}
