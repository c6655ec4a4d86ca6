/*
 * Opens the connections the demos share. newConnection loads the driver class by name and asks
 * DriverManager for a new connection to the fixed URL. initContext wraps one such connection in
 * the SQLJ default context the first time it is called, and later calls get back that same
 * context.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import sqlj.runtime.ref.DefaultContext;

/**
 * The demos' connection settings. The URL names no database, since each demo creates its own.
 */
public class ConnectionManager
{
    static public String DRIVER = "com.informix.jdbc.IfxDriver";
    static public String DBURL =
        "jdbc:informix-sqli://localhost:1526:INFORMIXSERVER=dbhost_ol;user=demouser;password=password";

    /**
     * Loads the driver and opens a new connection with the settings above.
     */
    static public Connection newConnection() throws SQLException
    {
        try
        {
            // Loading the class runs its static initializer, which registers the driver with
            // DriverManager; without that step getConnection would find no driver for the URL.
            Class.forName(DRIVER);
        }
        catch (ClassNotFoundException e)
        {
            throw new SQLException("Driver " + DRIVER + " not found", e);
        }
        return DriverManager.getConnection(DBURL);
    }

    /**
     * Returns the default context, made from a new connection when there is none. A demo can't
     * go on without it, so a failed connection ends the program.
     */
    static public DefaultContext initContext()
    {
        DefaultContext ctx = DefaultContext.getDefaultContext();
        // Once setDefaultContext has run, later calls find a context here, so no second connection
        // is opened.
        if (ctx == null)
        {
            try
            {
                ctx = new DefaultContext(newConnection());
            }
            catch (SQLException e)
            {
                System.err.println("FAILED: Error connecting to " + DBURL + ": " + e);
                // The exit comes before setDefaultContext, so a null context is never installed as
                // the default.
                System.exit(1);
            }
            DefaultContext.setDefaultContext(ctx);
        }
        return ctx;
    }
}
