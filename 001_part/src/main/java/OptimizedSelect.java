/*
 * A standalone check of selecting with a larger fetch buffer. It connects with the URL from the
 * first argument plus a 32000 fetch-buffer setting, recreates optdb, creates table t1 and inserts
 * 1000 rows. It then reads every row back and verifies each column against values derived from the
 * row's position, and finally closes and drops the database. Most steps have their own try block
 * and print FAILED without stopping; only a missing argument or a failed connection ends the run
 * early.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/* Need to start database server before running this program.
 */
public class OptimizedSelect {
	public static void main(String[] args) {
		Connection conn = null;
		Statement stmt;
		Statement sqlstmt = null;
		ResultSet rs = null;
		int i = 0;
		int rc;
		String cmd = null;

		if (args.length == 0) {
			System.out
					.println("FAILED: connection URL must be provided in order to run the demo!");
			return;
		}
		
		String url=args[0];
		
		// Per testName, this connection property requests a 32k fetch buffer.
		url+=";fet_buf_size=32000";

		String testName = "Select statement with bigger (32k) fetch buffer";

		System.out.println(">>>" + testName + " test.");
		System.out.println("URL = \"" + url + "\"");

		// A load failure is only printed; the run continues and getConnection decides whether a
		// driver is available.
		try {
			Class.forName("com.informix.jdbc.IfxDriver");
		} catch (Exception e) {
			System.out.println("FAILED: failed to load Informix JDBC driver.");
		}

		try {
			conn = DriverManager.getConnection(url);
		} catch (SQLException e) {
			System.out.println("FAILED: failed to connect!");
			return;
		}

		// A failed drop is ignored, so a first run without optdb proceeds.
		try (Statement dstmt = conn.createStatement()) {
			cmd = "drop database optdb;";
			rc = dstmt.executeUpdate(cmd);
		} catch (SQLException e) {
		}

		try {
			stmt = conn.createStatement();

			cmd = "create database optdb;";
			rc = stmt.executeUpdate(cmd);

			stmt.close();
		} catch (SQLException e) {
			System.out.println("FAILED: execution failed - statement: " + cmd);
			System.out.println("FAILED: " + e.getMessage());
		}

		try {
			// One statement object is reused for the inserts, the select and the cleanup.
			sqlstmt = conn.createStatement();
			sqlstmt
					.executeUpdate("create table t1(c1 integer, c2 char(100), c3 integer, c4 char (100), c5 decimal, c6 char(500))");
		} catch (SQLException e) {
			System.out.println("FAILED: Create table t1 failed.");
		}

		try {
			// Row i holds (i, "TEST COL2", i+1, "TEST COL4", i+2, "TEST COL6"); for i = 5 that is
			// (5, ..., 6, ..., 7, ...). The first failing insert ends the loop, and i names it.
			for (i = 0; i < 1000; i++) {
				sqlstmt
						.executeUpdate("insert into t1 values(" + i
								+ ", \"TEST COL2\"," + (i + 1)
								+ ", \"TEST COL4\"," + (i + 2)
								+ ", \"TEST COL6\")");
			}
		} catch (SQLException e) {
			System.out.println("FAILED: Insert failed at " + i);
		}

		try {
			// The query has no ORDER BY; the checks assume rows come back in insert order, with i
			// counting rows from 0.
			rs = sqlstmt.executeQuery("select * from t1");
			String str1 = new String();
			String str2 = new String();
			String str3 = new String();
			int colno = 0;
			int value1 = 0;
			int value2 = 0;
			i = 0;

			while (rs.next()) {
				// The char(n) columns come back blank-padded to their width, so trim is needed
				// before comparing; c2 is padded to 100 characters.
				str1 = rs.getString(2).trim();
				str2 = rs.getString(4).trim();
				str3 = rs.getString(6).trim();
				value1 = rs.getInt(3);
				// c5 is decimal, and intValue drops any fraction; the inserted values are whole
				// numbers, so i+2 is recovered exactly.
				value2 = rs.getBigDecimal(5).intValue();
				colno = rs.getInt(1);

				System.out.println("===============================");
				// A mismatch prints FAILED and the loop continues, so every row and column is
				// reported.
				if (colno != i) {
					System.out.println("FAILED: Expected = " + i
							+ " Returned = " + colno);
				} else {
					System.out.println("Column " + i + ": " + colno);
				}
				if (!str1.equals("TEST COL2")) {
					System.out
							.println("FAILED: Expected = TEST COL2 Returned = "
									+ str1);
				} else {
					System.out.println("Column " + i + ": " + str1);
				}
				if (value1 != i + 1) {
					System.out.println("FAILED: Expected = " + (i + 1)
							+ " Returned = " + value1);
				} else {
					System.out.println("Column " + i + ": " + value1);
				}
				if (!str2.equals("TEST COL4")) {
					System.out
							.println("FAILED: Expected = TEST COL4 Returned = "
									+ str2);
				} else {
					System.out.println("Column " + i + ": " + str2);
				}
				if (value2 != i + 2) {
					System.out.println("FAILED: Expected = " + (i + 2)
							+ " Returned = " + value2);
				} else {
					System.out.println("Column " + i + ": " + value2);
				}
				if (!str3.equals("TEST COL6")) {
					System.out
							.println("FAILED: Expected = TEST COL6 Returned = "
									+ str3);
				} else {
					System.out.println("Column " + i + ": " + str3);
				}
				i++;
			}
		} catch (SQLException e) {
			System.out.println("FAILED: Select failed.");
		}

		try {
			sqlstmt.executeUpdate("close database");
		} catch (SQLException e) {
			System.out.println("FAILED: Close datbase failed");
		}

		try {
			sqlstmt.executeUpdate("drop database optdb");
		} catch (SQLException e) {
			System.out.println("FAILED: Drop database failed");
		}

		try {
			conn.close();
		} catch (SQLException e) {
			System.out.println("FAILED: failed to close the connection!");
		}

		System.out.println(">>>End of " + testName + " test.");
	}
}
