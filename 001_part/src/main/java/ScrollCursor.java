/*
 * Demonstrates scrollable cursors against an Informix server. main rewrites the URL from the
 * command line so that it points at database testDB. It then drops and recreates two tables, tab1
 * and tab2, and fills them with rows. Next it calls examine, then drops the tables again and
 * closes the connection. examine reads tab1 forward only and moves back and forth through tab2
 * with a scroll-insensitive, read-only cursor, printing each row it lands on.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

public class ScrollCursor {

	public static void main( String[] args ) {
        if ( args.length == 0 ) {
            System.out.println("FAILED: connection URL must be provided in order to run the demo!");
            return;
        }
        String cmd;
        String url = args[0];
	// The colon-separated URL is split, its first four tokens are joined again, "/testDB" is added
	// after them, and any remaining tokens follow. For example, "a:b:c:d:e" becomes
	// "a:b:c:d/testDB:e".
	StringTokenizer st = new StringTokenizer(url, ":");
	int rc;

	url = "";
        for(int i = 0; i < 4; i++) {
	    if ( st.hasMoreTokens() ) {
		String token = st.nextToken();
		// Puts a colon between tokens but none before the first one.
		if ( url != "" ) {
		    url = url + ":";
		}
		url = url + token;
	    } else {
                System.out.println("FAILED: incorrect URL format!");
                return;
	    }
	}
	url = url + "/testDB";
	while ( st.hasMoreTokens() ) {
	    url = url + ":" + st.nextToken();
	}
	Connection conn = null;
	cmd = null;
	Statement stmt = null;
	PreparedStatement pstmt = null;
	String testName = "Scroll Cursor ";

    // Connect to the database server
	System.out.println(">>>" + testName + " test.");
	System.out.println("URL = \"" + url + "\"");
       // We do the Class.forName() call so that we don't have a compile 
       //  time dependency on the driver.
	try { 
	    // A failed driver load is only reported, and the code goes on; connecting then fails if no
	    // suitable driver is registered.
	    Class.forName("com.informix.jdbc.IfxDriver");
	} catch (Exception e) {
	    System.out.println("FAILED: failed to load Informix JDBC driver.");
	}
	
	try {
	    conn = DriverManager.getConnection(url);
	} catch(SQLException e) {
	    System.out.println("FAILED: failed to connect!");
	    return;
	}
	
     // Drop the tables used for the demo if they aren't dropped
  	try (Statement dstmt = conn.createStatement()) {
	  	    // The drop errors are ignored because the tables may not exist yet, and each drop uses
	  	    // its own statement so one failure does not skip the other.
	  	    dstmt.executeUpdate("drop table tab1");
	} catch (SQLException e) {
	}
	try (Statement dstmt = conn.createStatement()) {
	  	    dstmt.executeUpdate("drop table tab2");
	} catch (SQLException e) {
	}
	
	// Each SQL text is stored in cmd before it runs, so the catch can print the statement that
	// failed. The first failure skips every later create and insert.
	try {
	    // Creating the table
	    stmt = conn.createStatement();
	 
	    cmd = "create table tab1 (col1 integer, col2 smallint, " +
		"col3 float, col4 decimal(16,10), col5 char(20));";
	    rc = stmt.executeUpdate(cmd);


		 cmd = "create table tab2" +
		"(col1 integer," + "col2 char(20) );";
	      rc = stmt.executeUpdate(cmd);


            cmd = "insert into tab1 values (10, 23, 937.8850," +
                " 1800.5551212, 'characterdata');";
            rc = stmt.executeUpdate(cmd);

            cmd = "insert into tab1 values (20, 33, 837.8850," +
                        " 80.1212, 'character');";
            rc = stmt.executeUpdate(cmd);

			  // tab2 gets four rows with col1 values 10, 30, 50 and 70, which the scroll moves in
			  // examine step through.
			  cmd = "insert into tab2 values(10,'table two data');";
                          rc = stmt.executeUpdate(cmd);
			  cmd = "insert into tab2 values(30, 'table data');";
                          rc = stmt.executeUpdate(cmd);
			  cmd = "insert into tab2 values(50, 'dada and mama');";
                          rc = stmt.executeUpdate(cmd);
			  cmd = "insert into tab2 values(70, 'Stairway to Heaven');";
                          rc = stmt.executeUpdate(cmd);

	    stmt.close();
	} catch (SQLException e) {
	    System.out.println("FAILED: execution failed - statement: " + cmd); 
	    System.out.println("FAILED: " + e.getMessage());
	}

	// Runs even when table setup failed; any resulting SQLException is reported by examine's own
	// catch.
	examine(conn);

	// If dropping tab1 fails, the drop of tab2 is skipped, and cmd names the statement that
	// failed.
	try {
	    Statement stmt2 = conn.createStatement();
	    cmd = "drop table tab1";
	    rc = stmt2.executeUpdate(cmd);
	    cmd = "drop table tab2";
	    rc = stmt2.executeUpdate(cmd);
	    stmt2.close();
	} catch (SQLException e) {
	    System.out.println("FAILED: execution failed - statement: " + cmd); 
	    System.out.println("FAILED: " + e.getMessage());
	}


	try {
	    conn.close();
	} catch(SQLException e) {
	    System.out.println("FAILED: failed to close the connection!");
	}

	System.out.println(">>>End of " + testName + " test.");
    }

    /**
     * Prints the column counts of both tables, checking them against 5 and 2 as created by main,
     * then prints tab1's rows and walks tab2 with cursor moves. Any SQLException ends the method
     * and reaches the single catch.
     */
    public static void examine(Connection conn) {
        PreparedStatement pstmt = null, pstmt2 = null;
        ResultSet rs = null, rs2 = null;
        ResultSetMetaData rsmd = null, rsmd2 = null;
        int ncols;
        boolean isrow=false;

        // tab1 is read through a non-scrollable cursor, tab2 through a scrollable one
        try {
            pstmt = conn.prepareStatement("select * from tab1");
            // Only this statement asks for a scroll-insensitive cursor; pstmt uses the default
            // forward-only type, which supports next() alone.
            pstmt2 = conn.prepareStatement("select * from tab2",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = pstmt.executeQuery();
            rs2 = pstmt2.executeQuery();
            rsmd = rs.getMetaData();
            ncols = rsmd.getColumnCount();
            if (ncols != 5) {
                System.out.println("FAILED: Expected = 5 Returned = " + ncols);
            } else {
                System.out.println("number of columns in tab1 " + ncols);
            }

            rsmd2 = rs2.getMetaData();
            ncols = rsmd2.getColumnCount();
            if (ncols != 2) {
                System.out.println("FAILED: Expected = 2 Returned = " + ncols);
            } else {
                System.out.println("number of columns in tab2 " + ncols);
            }



            System.out.println("Fetch all the rows from the non-scrollable cursor");
            while (rs.next()) {
                System.out.println("col1 is " + rs.getInt(1));
                System.out.println("col2 is " + rs.getInt(2));
                System.out.println("col3 is " + rs.getFloat(3));
                System.out.println("col4 is " + rs.getFloat(4));
                System.out.println("col5 is " + rs.getString(5));
            }


            System.out.println("Fetch scrollable cursor");
            // If rows come back in insert order, this lands on row 1 (col1 10). Then last goes to
            // row 4 (70), the two previous calls go to rows 3 (50) and 2 (30), first returns to
            // row 1, relative(2) moves to row 3 (50) and absolute(4) to row 4 (70).
            isrow=rs2.next();
            if (isrow == true) {
                System.out.println("col1 :next is " + rs2.getInt(1));
                System.out.println("col2 :next is " + rs2.getString(2));

            } else {
                // When a move returns false, only a message is printed and the walk goes on with
                // the next move.
                System.out.println("next should not  fail");
            }
            isrow=rs2.last();
            if (isrow == true) {
                System.out.println("col1 :last is " + rs2.getInt(1));
                System.out.println("col2 :last is " + rs2.getString(2));

            } else {
                System.out.println("last should not  fail");
            }
            isrow=rs2.previous();
            if (isrow == true) {
                System.out.println("col1 :previous is " + rs2.getInt(1));
                System.out.println("col2 :previous is " + rs2.getString(2));

            } else {
                System.out.println("previous should not  fail");
            }
            isrow=rs2.previous();
            if (isrow == true) {
                System.out.println("col1 :previous is " + rs2.getInt(1));
                System.out.println("col2 :previous is " + rs2.getString(2));

            } else {
                System.out.println("previous should not  fail");
            }
            isrow=rs2.first();
            if (isrow == true) {
                System.out.println("col1 :first is " + rs2.getInt(1));
                System.out.println("col2 :first is " + rs2.getString(2));

            } else {
                System.out.println("first should not  fail");
            }

            isrow=rs2.relative(2);
            if (isrow == true) {
                System.out.println("col1 :relative 2 is " + rs2.getInt(1));
                System.out.println("col2 :relative 2 is " + rs2.getString(2));

            } else {
                System.out.println("relative 2 should not  fail");
            }
            isrow=rs2.absolute(4);
            if (isrow == true) {
                System.out.println("col1 :absolute 4 is " + rs2.getInt(1));
                System.out.println("col2 :absolute 4 is " + rs2.getString(2));

            } else {
                System.out.println("absolute 4 should not  fail");
            }

            // An exception thrown earlier skips these closes.
            pstmt.close();
	    pstmt2.close();
        } catch (SQLException e) {
            // This message is printed whatever call threw, not only a failed absolute move.
            System.out.println("absolute 2 should fail: " + e.toString());
		}
	}



}
