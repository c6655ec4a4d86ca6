/*
 * Stand-in for the driver maker's server name lookup, which can't be had here. It finds a
 * server's host and port in the sqlhosts file that the property SQLH_FILE names: a line a
 * server, its name, protocol, host and port.
 */
package com.informix.asf;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import com.informix.util.IfxErrMsg;

public class JnsObject
{
    private String clientLocale;
    private String ipAddr;
    private String portNo;

    public void setClientLocale(String locale)
    {
        clientLocale = locale;
    }

    public void JnsLookup(String server, Properties props) throws IfxASFException
    {
        // This stub only searches the file named by SQLH_FILE and ignores the other lookup
        // properties, whereas the driver's own lookup can also read sqlhosts entries from an LDAP
        // server.
        String file = props.getProperty("SQLH_FILE");
        try
        {
            for (String line : Files.readAllLines(Paths.get(file)))
            {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && fields[0].equals(server))
                {
                    ipAddr = fields[2];
                    portNo = fields[3];
                    return;
                }
            }
        }
        catch (IOException | RuntimeException e)
        {
            throw IfxErrMsg.getLocIfxASFException(-25596, file, clientLocale);
        }
        throw IfxErrMsg.getLocIfxASFException(-25555, server, clientLocale);
    }

    public String getIPAddr()
    {
        return ipAddr;
    }

    public String getPortNo()
    {
        return portNo;
    }

    public int getPortNumber()
    {
        return Integer.parseInt(portNo);
    }
}
