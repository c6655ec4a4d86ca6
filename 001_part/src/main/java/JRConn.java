/*
 * Wraps one database connection for text-based querying. openConnection loads the Informix driver
 * and connects to a fixed URL. performQuery runs a query and keeps its result set. Each getNextRow
 * call then renders one row as space-separated text. At the end of the rows it closes the result
 * set and statement and returns null. Calls must follow the order open, query, then rows.
 * closeConnection releases whatever is still open.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

//This is where the JDBC portion of JDBCRMI begins.  the code here relies
//only on JDBC-type calls to connect to and perform queries on a database.

public class JRConn
{
  /**
   * Set by openConnection; null until then and after closeConnection.
   */
  private Connection con; // To hold a database Connection
  private Statement stmt; // To hold a Statement
  /**
   * Holds the cursor between getNextRow calls; null before a query and after its rows run out.
   */
  private ResultSet rs=null; // To hold a ResultSet
  
	public JRConn()
	{
		  stmt=null;
		  con=null;
	}

  /**
   * Class.forName registers the driver with DriverManager before getConnection looks it up.
   */
  public void openConnection() throws SQLException,ClassNotFoundException
  {
	  // Load database driver if not already loaded.
	    Class.forName("com.informix.jdbc.IfxDriver");

	    // Establish network connection to database.
	    con = DriverManager.getConnection(
	        "jdbc:informix-sqli://localhost:1526/testDB:INFORMIXSERVER=dbhost_ol;user=demouser;password=password");

	  }
  
  /**
   * Requires openConnection to have succeeded first, since con is used directly.
   */
  public void performQuery(String searchString) throws SQLException
  {
	  // the statement of an earlier query is closed, with its result set
	  if(stmt!=null)
		  stmt.close();
	  stmt = con.createStatement();
	  
	  rs = stmt.executeQuery(searchString);

	  }
  
  public String getNextRow() throws SQLException
  {
	  // Metadata is read on every call, so one instance can serve queries with different column
	  // layouts.
	  ResultSetMetaData rsmd = rs.getMetaData();
	  int ncols =rsmd.getColumnCount();
	  String s=null;
	  if(rs.next()){
		  String st=new String();
		  for(int numcol = 1; numcol <= ncols; numcol++) 
	      { 
			  int coltype=rsmd.getColumnType(numcol);
			  switch (coltype){
			  case Types.BIGINT:
				  s=""+rs.getLong(numcol);
				  break;
			  case Types.INTEGER:
				  s=""+rs.getInt(numcol);
				  break;
			  case Types.SMALLINT:
				  s=""+rs.getShort(numcol);
				  break;
			  case Types.FLOAT:
				  s=""+rs.getFloat(numcol);
				  break;
			  case Types.DECIMAL:
			  case Types.NUMERIC:
				  // Scale 4 fixes four fractional digits; for example, 12.5 is rendered as
				  // "12.5000".
				  s=""+rs.getBigDecimal(numcol,4);
				  break;
			  case Types.DOUBLE:
				  s=""+rs.getDouble(numcol);
				  break;
			  case Types.VARCHAR:
			  case Types.CHAR:
			  case Types.LONGVARCHAR:
		          s = rs.getString(numcol);
		          break;
			  case Types.TIME:
				  s=""+rs.getTime(numcol);
			      break;
			  case Types.TIMESTAMP:
				  s=""+rs.getTimestamp(numcol);
				 break;
			  case Types.DATE:
				  s=""+rs.getDate(numcol);
				 break;
			  case Types.VARBINARY:
			  case Types.LONGVARBINARY:
				  // The bytes are decoded with the platform default charset.
				  byte[] bytes=rs.getBytes(numcol);
				  if(bytes!=null)
				  s=new String(bytes);
				  break;
			  case Types.BINARY:
				  s=""+rs.getByte(numcol);
				  break;
			  case Types.BIT:
				  s=""+rs.getBoolean(numcol);
				  break;
			  default:
				  s=rs.getString(numcol);
				  break;
			  }
			  // wasNull reports on the last getter, so a SQL NULL in any branch becomes "<null>"
			  // after trimming. For example, a row (1001, "abc  ", NULL) yields "1001 abc <null>
			  // \n".
			  if (rs.wasNull())
			  	s="<null> ";
			  	st=st+s.trim()+" ";
	      }
		  st=st+"\n";
		  return st;
	  }
	  
	  else
	  {
		  // Both handles are closed and nulled at the end of the rows, so a later performQuery or
		  // closeConnection does not close them a second time.
		  rs.close();
		  rs=null;
		  stmt.close();
		  stmt=null;
		  return null;
	  }
	  }
  
  /**
   * Each resource is closed only if present and then nulled, so a repeated call does nothing.
   */
  public void closeConnection() throws SQLException
  {
	  if(rs!=null)
		  rs.close();
	  if(stmt!=null)
		  stmt.close();
	  if(con!=null)
		  con.close();
	  
	  rs=null;
	  stmt=null;
	  con=null;
	  
	  }
}
