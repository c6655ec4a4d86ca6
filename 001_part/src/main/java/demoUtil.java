/*
 * Holds the driver, URL, user and password, each set by its own setter. getConnect loads the
 * driver and keeps the new connection in conn, and executeSQLScript runs on that field. All four
 * setters must run before getConnect, and getConnect must run before executeSQLScript, because
 * conn is null until then.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connection settings and a script runner for the demos that open their own connections.
 */
public class demoUtil
{
    protected Connection conn = null;

    private String driver;
    private String url;
    private String user;
    private String passwd;

    void set_driver(String driver)
    {
        this.driver = driver;
    }

    void set_url(String url)
    {
        this.url = url;
    }

    void set_user(String user)
    {
        this.user = user;
    }

    void set_passwd(String passwd)
    {
        this.passwd = passwd;
    }

    /**
     * Loads the driver and opens conn with the settings above.
     */
    Connection getConnect() throws SQLException
    {
        try
        {
            // Loading the class by name runs its static initializer, which registers the driver so
            // that getConnection below can find it.
            Class.forName(driver);
        }
        catch (ClassNotFoundException e)
        {
            throw new SQLException("Driver " + driver + " not found", e);
        }
        conn = DriverManager.getConnection(url, user, passwd);
        return conn;
    }

    /**
     * Runs each ';'-separated statement of the file on conn.
     */
    void executeSQLScript(String path) throws SQLException
    {
        String script;
        try
        {
            // The bytes are decoded with the platform's default charset.
            script = new String(Files.readAllBytes(Paths.get(path)));
        }
        catch (IOException e)
        {
            throw new SQLException("Can't read " + path, e);
        }
        // One Statement runs every piece and is closed at the end, even when a piece throws; a
        // failing piece skips the rest of the script.
        try (Statement stmt = conn.createStatement())
        {
            for (String sql : script.split(";"))
            {
                // This skips the blank pieces left by a trailing ';' or by blank lines. For
                // example, "a;b;\n" splits into "a", "b" and "\n", and only the first two are run.
                if (!sql.trim().isEmpty())
                    stmt.executeUpdate(sql);
            }
        }
    }
}
