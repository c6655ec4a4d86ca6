/*
 * Stand-in for the database server's JDBC driver, which can't be had here. It takes the
 * jdbc:informix-sqli: URLs that the demos name, opens no socket, checks no password, and hands
 * the SQL on to an embedded H2 store in the folder ifxdata of the working directory: one H2
 * database stands for the server, and each database of the server is a schema in it.
 */
package com.informix.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IfxDriver implements Driver
{
    private static final String PREFIX = "jdbc:informix-sqli:";
    private static final String STORE = "jdbc:h2:./ifxdata/server";

    /** host:port, an optional /database, then the properties after a colon. */
    private static final Pattern URL = Pattern.compile(
        "(?://)?[^:/]+:\\d+(?:/(\\w+))?(?::.*)?");
    /** [create|drop] database NAME, or close database (no name). */
    private static final Pattern DATABASE_COMMAND = Pattern.compile(
        "\\s*(?:(?:(create|drop)\\s+)?database\\s+(\\w+)|close\\s+database)\\s*;?\\s*",
        Pattern.CASE_INSENSITIVE);
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"|'(?:[^']|'')*'");
    private static final Pattern BYTE_TYPE = Pattern.compile("\\bbyte\\b", Pattern.CASE_INSENSITIVE);

    static
    {
        try
        {
            DriverManager.registerDriver(new IfxDriver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        // This stub ignores everything after host, port and database (INFORMIXSERVER, user,
        // password and the info argument), while the real driver uses them to choose the server
        // and log in.
        Matcher m = URL.matcher(url.substring(PREFIX.length()));
        if (!m.matches())
            throw new SQLException("Malformed connection URL: " + url);
        Connection store = DriverManager.getConnection(STORE);
        if (m.group(1) != null)
        {
            try
            {
                databaseCommand(store, "database " + m.group(1));
            }
            catch (SQLException e)
            {
                store.close();
                throw new SQLException("Database not found: " + m.group(1), e);
            }
        }
        return (Connection) wrap(Connection.class, store);
    }

    /**
     * Runs a database command of the server (create database, database, close database, drop
     * database) on the store; returns false when sql is none.
     */
    static boolean databaseCommand(Connection store, String sql) throws SQLException
    {
        Matcher m = DATABASE_COMMAND.matcher(sql);
        if (!m.matches())
            return false;
        String verb = m.group(1) == null ? "database" : m.group(1).toLowerCase();
        String name = m.group(2);
        try (Statement stmt = store.createStatement())
        {
            // Closing the current database, or dropping it, leaves none current: the empty PUBLIC.
            if (name == null || (verb.equals("drop") && store.getSchema().equalsIgnoreCase(name)))
                stmt.executeUpdate("SET SCHEMA PUBLIC");
            if (verb.equals("create"))
                stmt.executeUpdate("CREATE SCHEMA " + name);
            if (verb.equals("drop"))
                stmt.executeUpdate("DROP SCHEMA " + name + " CASCADE");
            else if (name != null)
                stmt.executeUpdate("SET SCHEMA " + name);
        }
        return true;
    }

    /**
     * Turns the server's SQL into H2's: a double-quoted text is a string literal, the column
     * type byte is a binary large object, and a closing ';' goes.
     */
    static String translate(String sql)
    {
        StringBuffer out = new StringBuffer();
        Matcher m = QUOTED.matcher(sql);
        int last = 0;
        while (m.find())
        {
            out.append(BYTE_TYPE.matcher(sql.substring(last, m.start())).replaceAll("BLOB"));
            out.append(m.group(1) == null ? m.group() : "'" + m.group(1).replace("'", "''") + "'");
            last = m.end();
        }
        out.append(BYTE_TYPE.matcher(sql.substring(last)).replaceAll("BLOB"));
        return out.toString().replaceFirst(";\\s*$", "");
    }

    private static Object wrap(Class<?> type, Object target)
    {
        return Proxy.newProxyInstance(IfxDriver.class.getClassLoader(), new Class<?>[] {type},
            new Handler(type, target, null));
    }

    /**
     * Hands every call on to target, through the translation above: a Connection hands out
     * wrapped statements, and a statement translates the SQL it is given. A prepared database
     * command has no target: it runs on the store when it is executed.
     */
    private static class Handler implements InvocationHandler
    {
        private final Class<?> type;
        private final Object target;
        private final String command;

        Handler(Class<?> type, Object target, String command)
        {
            this.type = type;
            this.target = target;
            this.command = command;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            String name = method.getName();
            boolean execute = name.startsWith("execute");
            if (command != null)
            {
                if (execute)
                    databaseCommand((Connection) target, command);
                return execute ? result(name) : null;
            }
            if (type == Connection.class && name.equals("prepareStatement"))
            {
                if (DATABASE_COMMAND.matcher((String) args[0]).matches())
                    return Proxy.newProxyInstance(IfxDriver.class.getClassLoader(),
                        new Class<?>[] {PreparedStatement.class},
                        new Handler(PreparedStatement.class, target, (String) args[0]));
                args[0] = translate((String) args[0]);
                return wrap(PreparedStatement.class, call(method, args));
            }
            if (type == Connection.class && name.equals("createStatement"))
                return wrap(Statement.class, call(method, args));
            if (type == Statement.class && execute && args != null && args[0] instanceof String)
            {
                if (databaseCommand(((Statement) target).getConnection(), (String) args[0]))
                    return result(name);
                args[0] = translate((String) args[0]);
            }
            return call(method, args);
        }

        private static Object result(String execute)
        {
            return execute.equals("execute") ? (Object) Boolean.FALSE : (Object) 0;
        }

        private Object call(Method method, Object[] args) throws Throwable
        {
            try
            {
                return method.invoke(target, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
