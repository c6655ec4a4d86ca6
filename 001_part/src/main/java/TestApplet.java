import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.Naming;

/**
 * This applet contains a simple UI for specifying a SQL SELECT statement
 * and building a list of the results returned as a result of performing that
 * query.
 */

public class TestApplet extends Applet implements ActionListener {
	Panel                     north, center;

	TextField                 searchCriteria;
	Button                    searchButton;
	Button                    clearButton;
	List                      searchResults;

	/**
	 * Handle returned by openConnection and passed to every later call. -1 means the open failed.
	 */
	int connectionId;
	JR service;

	/**
	 * the init method is called once by the Java runtime to allow
	 * the applet to initialize itself.
	 */
	public void init() 
	{
    	// search fields go north, the result list in the center
		setLayout(new BorderLayout()); 

		// define panel for fields
		north = new Panel();
		north.setLayout(new FlowLayout());

		north.add(new Label("Enter Select Statement:"));

		searchCriteria = new TextField(25);
		north.add(searchCriteria);

		searchButton = new Button("Query");
		searchButton.addActionListener(this);
		north.add(searchButton);

		clearButton = new Button("Clear");
		clearButton.addActionListener(this);
		north.add(clearButton);

		add("North", north);

		// Define scrolling list control to display search result
		searchResults = new List();
		add("Center", searchResults);

		validate();
		setVisible(true);

		// Obtain a reference to the RMI object registered as "jdbcrmi"
		// on the host from which this applet is downloaded.

		try 
                {
			// The registry is looked up on the host the applet was loaded from. For a code base
			// host "dbhost" the name is "//dbhost/jdbcrmi".
			String registryName= "//"+getCodeBase().getHost()+"/";
                                registryName += "jdbcrmi";
                       service = (JR)
                       Naming.lookup(registryName);
		} catch (Exception e) {
			// service stays null here. Later Query clicks then throw inside performQuery, and
			// actionPerformed reports that in the status line.
			showStatus("Cannot connect to RMI registry for jdbcrmi");
			return;
		}
		                
                try {
                      connectionId = service.openConnection();
                      if(connectionId == -1)
                      {
	                searchResults.add("Cannot open database connection.");
                      }

                } catch (Exception ex) {
	              connectionId = -1;
	              searchResults.add("Cannot open database connection.");
                }
        }

	/**
	 * Exceptions are ignored, including the one raised when the lookup failed and service is null.
	 */
	public void destroy() 
	{
		try {
			service.closeConnection(connectionId);
		} catch (Exception ex) {
			// Do Nothing
		}
		super.destroy();
	}

        /**
	 * actionPerformed is triggered whenever one of the buttons
	 * are clicked by the user.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Button labels serve as action commands. Anything other than "Query" is treated as Clear.
		if (e.getActionCommand().equals("Query")) {
			try {
				showStatus("");
				performQuery();
			} catch (Exception ex) {
				showStatus(ex.toString() + ": Can't issue search");
			}
		} else {
			showStatus("");
			clearListBox();
		}
	}

	/**
	 * clearListBox removes all of the entries in the scrolling list.
	 */
	public void clearListBox() 
	{
		searchResults.removeAll();
	}

	/**
	 * performQuery executes the SQL select statement entered by the
	 * user by making use of the service.
	 */
	public void performQuery() throws Exception 
	{
		// Cleared first so each query's rows replace the previous ones.
		clearListBox();

		String searchString = searchCriteria.getText();

		service.performQuery(connectionId, searchString);

		// For each record that's found, add it to the list
		String result = service.getNextRow(connectionId);

		if (result == null) {
			showStatus("No rows found using specified search criteria.");
			return;
		}

		while (result != null) {
			searchResults.add(result);
			result = service.getNextRow(connectionId);
		}
	}

}
