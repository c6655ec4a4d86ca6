/*
 * Drives the RMI query service through its GUI. TestCrDb seeds testDB in a child JVM, a registry
 * is started on port 1099 in this JVM, JRServer.main binds the service with the policy file, and
 * TestAppletViewer.open shows TestApplet. Buttons are pressed by sending them action events. The
 * second test calls JRImpl directly, with testDB dropped so that its opens fail, to check that
 * failed opens use up no connection ids.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

/**
 * The query service end to end: a registry, JRServer's binding, and TestApplet as its host
 * shows it.
 */
public class TestAppletTest {

	static void press(Button button) {
		// dispatchEvent delivers the event to the button's action listeners on this thread, so the
		// query has run by the time press returns.
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
	}

	@Test
	public void queryListsRowsAndClearEmptiesTheList() throws Exception {
		DemoProgramsTest.run("TestCrDb");
		LocateRegistry.createRegistry(1099);
		System.setProperty("java.security.policy", "src/main/resources/jrserver.policy");
		JRServer.main(new String[0]);
		TestApplet applet = TestAppletViewer.open();
		try {
			applet.searchCriteria.setText("select * from customer order by customer_num");
			press(applet.searchButton);
			assertEquals(4, applet.searchResults.getItemCount());
			assertTrue(applet.searchResults.getItem(0),
				applet.searchResults.getItem(0).startsWith("101 Ludwig Pauli All Sports Supplies"));
			assertTrue(applet.searchResults.getItem(3).startsWith("104 Anthony Higgins"));

			press(applet.clearButton);
			assertEquals(0, applet.searchResults.getItemCount());

			applet.searchCriteria.setText("select * from nosuch");
			press(applet.searchButton);
			assertEquals(0, applet.searchResults.getItemCount());
			String status = TestAppletViewer.status.getText();
			assertTrue(status, status.contains("NOSUCH") && status.endsWith("Can't issue search"));

			// a null column, then one of a type that the row format has no case for
			applet.searchCriteria.setText("select cast(null as integer), customer_num, cast(customer_num as real)"
				+ " from customer where customer_num = 101");
			press(applet.searchButton);
			assertEquals("<null> 101 101.0", applet.searchResults.getItem(0).trim());
		} finally {
			// In finally, so the applet is destroyed even when an assertion fails.
			applet.destroy();
		}
	}

	@Test
	public void failedOpensLeaveTheirSlotsFree() throws Exception {
		DemoProgramsTest.run("TestCrDb");
		Class.forName("com.informix.jdbc.IfxDriver");
		try (Connection conn = DriverManager.getConnection(DemoProgramsTest.URL)) {
			// With testDB gone, every open below throws until the database is created again.
			conn.createStatement().executeUpdate("drop database testDB");
			JRImpl service = new JRImpl();
			// Ten failed opens in a row: if each one had kept its id, the next good open would get
			// 10 instead of 0.
			for (int i = 0; i < 10; i++)
				assertThrows(SQLException.class, service::openConnection);
			conn.createStatement().executeUpdate("create database testDB");
			int id = service.openConnection();
			assertEquals(0, id);
			service.closeConnection(id);
		}
	}
}
