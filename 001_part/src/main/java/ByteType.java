/*
 * Runs a byte-column round trip against a database named testDB. main turns the URL given as the
 * first argument into a testDB URL, connects through the Informix JDBC driver, recreates table
 * tab1 with one byte column, inserts 10 bytes read from data.dat, and reads every row back.
 * set_execute runs the shared prepared insert, and dispValue checks each fetched stream against
 * the text 1234567890. Problems are printed as lines starting with FAILED rather than thrown, and
 * the table is dropped again at the end.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

public class ByteType {
	static Statement stmt;
	/**
	 * main sets this before set_execute is called; set_execute reads it from here and has no other
	 * way to get the statement.
	 */
	static PreparedStatement pstmt;
	static Connection conn = null;
	
	public static void main(String[] args) {

		if (args.length == 0) {
			System.out.println("FAILED: connection URL must be provided in order to run the demo!");
			return;
		}
		
		String url = args[0];
		StringTokenizer st = new StringTokenizer(url, ":");
		String newUrl = "";
		// With fewer than four tokens there is no place to put the database name, so the run stops
		// with a format error.
		for (int i = 0; i < 4; i++) {
			if (st.hasMoreTokens()) {
				String token = st.nextToken();
				// newUrl refers to the empty literal only until the first token is added, so
				// colons go between tokens and never in front of the first.
				if (newUrl != "") {
					newUrl = newUrl + ":";
				}
				newUrl = newUrl + token;	
			} else {
				System.out.println("FAILED: incorrect URL format!");
				return;
			}
		}
		newUrl = newUrl + "/testDB";
		// Any tokens past the fourth, such as connection properties, follow the database name
		// unchanged.
		while (st.hasMoreTokens()) {
			newUrl = newUrl + ":" + st.nextToken();
		}

		String testName = "Simple byte data type insert and fetch operation";
		

		System.out.println(">>>" + testName + " test.");
		System.out.println("URL = \"" + newUrl + "\"");
		
		//Load Driver class
		try 
		{
			Class.forName("com.informix.jdbc.IfxDriver");
		} catch (Exception e) 
		{
			System.out.println("FAILED: failed to load Informix JDBC driver.");
		}

		// Connect to database
		try 
		{
			conn = DriverManager.getConnection(newUrl);
		} catch (SQLException e) 
		{
			System.out.println("FAILED: failed to connect!");
			return;
		}
		

		//Try to drop if tab1 already exists
		try 
		{
			// Drops a tab1 left by an earlier run so the create below does not fail; the error
			// raised when no such table exists is ignored.
			stmt = conn.createStatement();
			stmt.executeUpdate("drop table tab1");
		} catch (SQLException e) {}


		//Create table
		try 
		{
			stmt = conn.createStatement();
			stmt.executeUpdate("create table tab1(col1 byte)");
		} catch (SQLException e) 
		{
			System.out.println("FAILED to create table ..." + e.getMessage());
		}

		System.out.println("Trying to insert data using Prepare Statement ...");
		
		try {
			pstmt = conn.prepareStatement("insert into tab1 values (?)");
		}
		catch (SQLException e) {
			System.out.println("FAILED to Insert into tab: " + e.toString());
			return;
		}
		// A relative path, so data.dat is looked up in the process working directory.
		File file = new File("data.dat");
		InputStream value=null;
		FileInputStream fileinp=null;
		int row = 0;
		int rc = 0;
		ResultSet rs = null;
		
		System.out.println("Inserting data ...\n");
		
		try {
			fileinp=new FileInputStream(file);
			value=fileinp;
		}
		catch(Exception e)
		{
			System.out.println("FAILED: can't read " + file + ": " + e);
		}
		try {
	    	// Binds only the first 10 bytes of the file, and the read-back check below expects
	    	// exactly that length.
	    	pstmt.setBinaryStream(1, value, 10);
		} catch(SQLException e) {
			System.out.println("Unable to set parameter");
		}
		
		// The driver reads the bound stream while the insert executes, so the file is closed only
		// after set_execute returns.
		set_execute();
		try {
			fileinp.close();
		} catch (Exception e) {}
		System.out.println("Reading data now ...\n");
		
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery("Select * from tab1");
			int size=0;
			
			while ( rs.next() ) {
				row ++;
				value= rs.getBinaryStream(1);
				// available() is taken as the length of the fetched value, and a row passes this
				// check only when it reports exactly 10.
				size=value.available();
				if ( size !=10 ) {
					System.out.println("\nFAILED: Result of row #"+row + ", Expected size = 10, Returned Size = " + size);
				} else {
					System.out.println("\nResult of row #"+row + ", size = " + size + " from getAsciiStream(1) ..\n");
				}
				// Runs for each row whether or not the size check passed, so a short value is
				// still shown and compared.
				dispValue(value);
			}
		} catch (Exception e){
			System.out.println("FAILED: reading data back failed: " + e);
		}
		

		System.out.println("Trying to drop the table  ...\n");

		try 
		{
			stmt = conn.createStatement();
			// Removes the test table; a failure here is ignored.
			rc = stmt.executeUpdate("drop table tab1");
		} catch (SQLException e) 
		{
		}

		try {
			stmt.close();
			pstmt.close();
			conn.close();
		} catch (SQLException e) {
		}

		System.out.println(">>>" + "End of " + testName + " test.");
	}

	public static void set_execute()
	{
		try
		{
			// Executes with whatever parameter was bound last. A failure is printed with its stack
			// trace and not rethrown, so main still goes on to the read-back.
			pstmt.executeUpdate();
		} catch (SQLException e)
		{
			System.out.println("FAILED to Insert into tab: " + e.toString());
			e.printStackTrace();			
		}
	} //set_execute

	public static void dispValue(InputStream in) 
	{
		int count = 0;
		try 
		{
			// The buffer is sized from available() and then filled one byte at a time until read()
			// returns -1; any exception is reported as a read failure.
			int size =in.available();
			byte[] ary=new byte[size];
			int buf = in.read();
			while(buf!=-1) {
				ary[count] = (byte)buf;
				count++;
				buf = in.read();
			}
			// The bytes become text in the platform default charset and are trimmed, so spaces or
			// zero bytes at either end do not fail the comparison with 1234567890.
			String str=new String(ary).trim();
			if ( !str.equals("1234567890") ) 
				System.out.println("FAILED: expected = 1234567890 got = "+str);
			else
				System.out.println(new String(ary).trim());
		} catch (Exception e) 
		{
			System.out.println("FAILED: error occured during reading stream ... \n");
		}
	} //dispValue

} //class ByteType
