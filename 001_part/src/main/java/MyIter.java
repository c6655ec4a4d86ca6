/*
 * A named iterator with the single column c1, whose position is found once at construction and
 * read as a string from the current row.
 */
import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class MyIter extends ResultSetIterImpl implements NamedIterator {
  // constructors
  public MyIter (RTResultSet resultSet) throws SQLException {
    super(resultSet);
  }

  // setting up cache field
  private int c1Ndx = findColumn("c1");

  // getter: c1
  public String c1()
  throws SQLException {
    return resultSet.getString(c1Ndx);
  }

}
