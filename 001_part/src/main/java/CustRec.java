/*
 * Wraps a SQLJ runtime result set as a named iterator over ten customer columns. Each column's
 * position is looked up once by name when the object is built. Each accessor then reads the
 * current row at that position, customer_num as an int and the other nine as strings.
 */
import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class CustRec extends ResultSetIterImpl implements NamedIterator
{
  /**
   * Field initializers run after super(resultSet) returns, so findColumn already has the result
   * set to search, and the order of columns in the query does not matter.
   */
  private int customer_numNdx = findColumn("customer_num");
  private int fnameNdx = findColumn("fname");
  private int lnameNdx = findColumn("lname");
  private int companyNdx = findColumn("company");
  private int address1Ndx = findColumn("address1");
  private int address2Ndx = findColumn("address2");
  private int cityNdx = findColumn("city");
  private int stateNdx = findColumn("state");
  private int zipcodeNdx = findColumn("zipcode");
  private int phoneNdx = findColumn("phone");

  public CustRec(RTResultSet resultSet) throws SQLException
  {
      super(resultSet);
  }

  public int customer_num() throws SQLException
  {
      // Read as a primitive int, so unlike the String accessors it has no null value to return.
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
  public String company() throws SQLException
  {
      return resultSet.getString(companyNdx);
  }
  public String address1() throws SQLException
  {
      return resultSet.getString(address1Ndx);
  }
  public String address2() throws SQLException
  {
      return resultSet.getString(address2Ndx);
  }
  public String city() throws SQLException
  {
      return resultSet.getString(cityNdx);
  }
  public String state() throws SQLException
  {
      return resultSet.getString(stateNdx);
  }
  public String zipcode() throws SQLException
  {
      return resultSet.getString(zipcodeNdx);
  }
  public String phone() throws SQLException
  {
      return resultSet.getString(phoneNdx);
  }

}
