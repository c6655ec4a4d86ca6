/*
 * Stand-in for the SQLJ runtime, which can't be had here: the SQL statements of one translated class, read from the plain text resource NAME.sql beside it, one statement a line (line n+1 holds statement n).
 */
package sqlj.runtime.profile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Unlike the SQLJ runtime, which loads a profile from a serialized NAME.ser resource, this stub
 * reads the plain text NAME.sql and treats each line as one statement.
 */
public class Profile
{
    private final String name;
    private final List<String> statements;

    public Profile(Loader loader, String name) throws SQLException
    {
        this.name = name;
        InputStream in = loader.getResourceAsStream(name + ".sql");
        if (in == null)
            throw new SQLException("Profile not found: " + name);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            statements = reader.lines().collect(Collectors.toList());
        }
        catch (IOException e)
        {
            throw new SQLException("Profile " + name + " can't be read", e);
        }
    }

    public String getStatement(int n) throws SQLException
    {
        if (n < 0 || n >= statements.size())
            throw new SQLException("Profile " + name + " has no statement " + n);
        return statements.get(n);
    }
}
