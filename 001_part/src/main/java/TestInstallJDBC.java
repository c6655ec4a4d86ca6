/*
 * Checks a JDBC install end to end. It drops and creates database test_jdbc, creates a table
 * there, inserts one string through a prepared statement, reads it back and prints it. Finally it
 * drops the database and closes the connection. Success is judged only by whether a value was read
 * into out_buf.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class TestInstallJDBC {
  public static Connection conn = null;

  public static void main(String[] args) throws SQLException {
       String  out_buf = null;

      try {

           conn = ConnectionManager.newConnection();

	   // Drops any database left over from a prior run so the create that follows does not fail;
	   // drop_db ignores its own errors.
	   drop_db();

	   Statement stmt = conn.createStatement(); 
	   stmt.executeUpdate("create database test_jdbc");
	   stmt.close();

      }
      catch (SQLException e) {        
           System.out.println("Failed: " + e.toString());
           System.out.println("ErrMsg: " + e.getMessage());
           System.out.println("ErrorCode: " + e.getErrorCode());
           e.printStackTrace();
      }

      // Without a connection there is nothing to test.
      if (conn == null) {
           System.out.println("jdbc test Failed!....");
           return;
      }

      try {

          Statement stmt = conn.createStatement(); 
          stmt.executeUpdate("create table test_jdbc(c1 char(30))"); 
          PreparedStatement pstmt = conn.prepareStatement("insert into  test_jdbc values(?) ");
          pstmt.setString(1, "jdbc test Successful!!...");
          pstmt.executeUpdate();
          ResultSet rs = stmt.executeQuery("select c1 from test_jdbc");
          while(rs.next()) {
            // Keeps the value of the last row read; if no row comes back, out_buf stays null and
            // the final check prints failure.
            out_buf = new String(rs.getString("c1"));
          }

 	  rs.close();
	  pstmt.close();
	  stmt.close();
      }
      catch (SQLException e) {        
           System.out.println("Failed: " + e.toString());
           System.out.println("ErrMsg: " + e.getMessage());
           System.out.println("ErrorCode: " + e.getErrorCode());
           e.printStackTrace();
      }

      if(out_buf != null) {
           System.out.println("\n\n\n");
           System.out.println(out_buf);
           System.out.println("\n\n\n");
      } else System.out.println("jdbc test Failed!....");

      // Runs whether or not the table test passed; the close may throw SQLException out of main.
      drop_db();
      conn.close();

  }


  /**
   * Uses the static conn, which main sets before either call.
   */
  public static void drop_db() {

       try {
           Statement stmt = conn.createStatement();
           stmt.executeUpdate("drop database test_jdbc");
           stmt.close();
       } catch (SQLException e) {}
  }

}
