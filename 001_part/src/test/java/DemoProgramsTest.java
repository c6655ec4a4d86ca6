/*
 * Starts each demo program in a child JVM with this run's java binary and class path, in a chosen
 * working directory, and checks its combined output and its exit code. run stores the child's exit
 * code in the static exitCode, so a test must read it right after the call it belongs to. The
 * working directory matters because the driver keeps its store under it. The default directory
 * shares one store across all tests, while a new temporary directory starts with none.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Runs each program as its users do: in a JVM of its own, in 001_part, with its arguments.
 */
public class DemoProgramsTest {

	/**
	 * Passed as an argument to demos that take a URL. With /testDB put after the port, it is also
	 * used to read results directly.
	 */
	static final String URL = "jdbc:informix-sqli://localhost:1526:INFORMIXSERVER=dbhost_ol;user=demouser;password=password";

	static int exitCode;

	static String run(File dir, String... program) throws IOException, InterruptedException {
		// The command has three slots ahead of the program and its arguments: the java binary, -cp
		// and the class path. For example, run("ByteType", URL) starts java -cp <class path>
		// ByteType <URL>.
		String[] command = new String[program.length + 3];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		System.arraycopy(program, 0, command, 3, program.length);
		// stderr is merged into stdout, so FAILED lines and stack traces printed as errors also
		// reach assertClean.
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child can't stall on a full pipe while the
		// test waits for it to end.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		exitCode = p.waitFor();
		return out;
	}

	static String run(String... program) throws IOException, InterruptedException {
		return run(new File("."), program);
	}

	static void assertClean(String out, String... expected) {
		// A run counts as failed if its output contains FAILED or any text with Exception, even
		// when its exit code is 0.
		assertFalse(out, out.contains("FAILED"));
		assertFalse(out, out.contains("Exception"));
		for (String line : expected)
			assertTrue("missing: " + line + "\n" + out, out.contains(line));
	}

	@Test
	public void demo01Connects() throws Exception {
		assertClean(run("Demo01"), "Connection Successful!!");
		assertEquals(0, exitCode);
	}

	@Test
	public void demo02PrintsCustomer101() throws Exception {
		assertClean(run("Demo02"), "CUSTOMER NUMBER :101", "FIRST NAME      :Ludwig",
			"COMPANY         :All Sports Supplies", "PHONE           :408-789-8075");
	}

	@Test
	public void demo03PrintsFourCustomers() throws Exception {
		assertClean(run("Demo03"), "CUSTOMER NUMBER :101", "CUSTOMER NUMBER :104",
			"Total No Of rows Selected :4");
	}

	@Test
	public void demo04DeletesCustomer104() throws Exception {
		String out = run("Demo04");
		assertClean(out, "Total No Of rows Selected :4", "Customer records after delete");
		// Only the text after the heading is checked, so the rows printed before the delete don't
		// count.
		String after = out.substring(out.indexOf("Customer records after delete"));
		assertTrue(after, after.contains("CUSTOMER NUMBER :103") && after.contains("Total No Of rows Selected :3"));
		assertFalse(after, after.contains("CUSTOMER NUMBER :104"));
	}

	@Test
	public void testCrDbLeavesTestDbWithItsCustomers() throws Exception {
		assertClean(run("TestCrDb"));
		Class.forName("com.informix.jdbc.IfxDriver");
		// Putting /testDB after the port opens the database that TestCrDb made.
		try (Connection conn = DriverManager.getConnection(URL.replace(":1526", ":1526/testDB"));
				ResultSet rs = conn.createStatement().executeQuery("select customer_num from customer order by 1")) {
			// Exactly rows 101 to 104, in order: four next calls must succeed and the fifth must
			// find no row.
			for (int n = 101; n <= 104; n++) {
				assertTrue(rs.next());
				assertEquals(n, rs.getInt(1));
			}
			assertFalse(rs.next());
		}
	}

	@Test
	public void multiConnectPrintsOrdersWithTheirItems() throws Exception {
		String out = run("MultiConnect");
		assertClean(out, "ORDER NUMBER:1002", "ORDER NUMBER:1003", "ORDER NUMBER:1004", "HRO", "ANZ");
		assertFalse(out, out.contains("Error running demo program"));
	}

	@Test
	public void testInstallJdbcReadsItsRowBack() throws Exception {
		assertClean(run("TestInstallJDBC"), "jdbc test Successful!!...");
	}

	@Test
	public void optimizedSelectReadsAllRowsBack() throws Exception {
		assertClean(run("OptimizedSelect", URL), "Column 0: 0", "Column 999: 1001", ">>>End of");
	}

	@Test
	public void scrollCursorMovesOverTab2() throws Exception {
		// ScrollCursor reads tables that TestCrDb creates, so TestCrDb runs first; its own output
		// is not checked.
		run("TestCrDb");
		assertClean(run("ScrollCursor", URL), "col5 is character", "col1 :last is 70",
			"col1 :previous is 30", "col1 :relative 2 is 50", "col1 :absolute 4 is 70");
	}

	@Test
	public void byteTypeReadsDataDatBack() throws Exception {
		run("TestCrDb");
		assertClean(run("ByteType", URL), "size = 10", "\n1234567890\n");
	}

	@Test
	public void connectionErrorsAreReported() throws Exception {
		// No testDB on a fresh server.
		File fresh = Files.createTempDirectory("nodb").toFile();
		// A new working directory has an empty store, so testDB can't be found there.
		assertTrue(run(fresh, "ByteType", URL).contains("FAILED: failed to connect!"));
		// A store that can't be opened: the demo ends without its success line.
		File broken = Files.createTempDirectory("nodb").toFile();
		// A plain file named ifxdata occupies the path where the store's folder would go, so
		// opening the store fails.
		assertTrue(new File(broken, "ifxdata").createNewFile());
		String out = run(broken, "Demo01");
		assertNotEquals(0, exitCode);
		assertTrue(out, out.contains("FAILED") && !out.contains("Connection Successful"));
		// The others stop there, with no null connection used.
		for (String program : new String[] { "OptimizedSelect", "ScrollCursor" }) {
			out = run(broken, program, URL);
			assertTrue(out, out.contains("FAILED: failed to connect!") && !out.contains("NullPointerException"));
		}
	}

	@Test
	public void wrongArgumentsAreReported() throws Exception {
		assertTrue(run("ScrollCursor", "jdbc:informix-sqli://localhost").contains("FAILED: incorrect URL format!"));
		assertTrue(run("OptimizedSelect").contains("FAILED: connection URL must be provided"));
	}
}
