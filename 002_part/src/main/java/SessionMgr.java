/*
 * Owns one database connection for a tunnelled session. The constructor reads the client's header
 * properties, optionally resolves the server address through JNS, and opens the socket. It then
 * stores the new session id, or an error message, back into the same properties under
 * JDBC_SESSION. The servlet calls init on each request so replies reach the current response, uses
 * the streams for SEND and RECV, and calls closeSession on CLOSE or when the HttpSession unbinds.
 */
import com.informix.asf.IfxASFException;
import com.informix.asf.JnsObject;
import com.informix.util.IfxErrMsg;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class SessionMgr
{
  private HttpServletRequest req = null;
  private HttpServletResponse res = null;
  private InputStream in = null;
  private DataOutputStream out = null;
  private String ClientLocale = null;
  private Socket socket = null;
  private Properties ht = null;
  /**
   * Holds the id or the failure text; a value set by a failed JNS lookup skips the connection
   * attempt.
   */
  private String session = null;

  public SessionMgr(Properties ht)
  {
    String ipAddr = null;
    String portNo = null;
    int portInt = 0;

    this.ht = ht;
    ipAddr = this.getHeaderField("IPADDR");
    portNo = this.getHeaderField("PORTNO");
    // A PORTNO of "null" leaves port 0 unless a JNS lookup supplies one.
    if (portNo.compareTo("null") != 0)
      portInt = Integer.parseInt(portNo);

    int clientVer = 0;
    // A missing version is stored as "0" so the servlet's later parse always sees a number.
    if (this.getHeaderField("JDBC_VERSION") != null)
      clientVer = Integer.parseInt(this.getHeaderField("JDBC_VERSION"));
    else
      ht.put("JDBC_VERSION", "0");

    // a locale of "null" means no client locale
    ClientLocale = this.getHeaderField ("CLIENT_LOCALE");
    if (ClientLocale != null && ClientLocale.compareTo ("null") == 0)
      ClientLocale = null;

    // resolve the server address through JNS
    String sqlhloc = null;
    // Defaults to CLIENT; only PROXY replaces the header address and port with the JNS result.
    if ((sqlhloc = getHeaderField("SQLH_LOC")) == null)
      sqlhloc = "CLIENT";
    if (sqlhloc.equalsIgnoreCase("PROXY"))
    {
      try
      {
        String svr = getHeaderField("JDBC_SERVER");
        JnsObject jnsobj = new JnsObject();
        jnsobj.setClientLocale (ClientLocale);
        jnsobj.JnsLookup(svr, ht);
        ipAddr = jnsobj.getIPAddr();
        portNo = jnsobj.getPortNo();
        portInt = jnsobj.getPortNumber();
      }
      catch (IfxASFException e)
      {
        session = e.getMessage();
      }
    }

    try
    {
      if (session == null)
        session = dbConnection(ipAddr, portInt);
    }
    catch (IfxASFException e)
    {
      session = e.getMessage();
    }
    ht.put("JDBC_SESSION", session);
  }

  private String dbConnection(String ipAddr, int portInt)
          throws IfxASFException
  {
    // Up to three attempts with no delay between them; only the third failure throws -908 naming
    // JDBC_SERVER.
    int retryCount = 3;
    for (int i = 1; i <= retryCount; i++)
    {
      try
      {
        socket = new Socket(ipAddr, portInt);
        socket.setTcpNoDelay(true);
        break;
      }
      catch (IOException ioe)
      {
        if (retryCount == i)
        {
          String svr = getHeaderField("JDBC_SERVER");
          throw IfxErrMsg.getLocIfxASFException (-908, svr, ClientLocale);
        }
      }
    }

    try
    {
      out = new DataOutputStream(new BufferedOutputStream (
              socket.getOutputStream()));
      in = socket.getInputStream();
    }
    catch (IOException ioe)
    {
      String svr = getHeaderField("JDBC_SERVER");
      throw IfxErrMsg.getLocIfxASFException (-908, svr, ClientLocale);
    }
    // The "JDBC" prefix is what the servlet's startsWith test uses to tell an id from error text.
    return ("JDBC" + System.currentTimeMillis());
  }

  /**
   * Synchronized so urgent sends on one session don't overlap; without a socket it does nothing.
   */
  public synchronized void sOOBSocket() throws IfxASFException
  {
    final int MSG_OOB = 66;

    if (socket == null)
      return;

    try
    {
      socket.sendUrgentData(MSG_OOB);
    }
    catch (IOException e)
    {
      throw IfxErrMsg.getLocIfxASFException (-908, ClientLocale);
    }
    return;
  }

  /**
   * Needed on every request using this manager, since getReq and getRes return whatever was stored
   * last.
   */
  public void init(HttpServletRequest req, HttpServletResponse res)
  {
    this.req = req;
    this.res = res;
  }

  public DataOutputStream getOutputStream()
  {
    return out;
  }

  public InputStream getInputStream()
  {
    return in;
  }

  public HttpServletRequest getReq()
  {
    return req;
  }

  public HttpServletResponse getRes()
  {
    return res;
  }

  public String getHeaderField(String key)
  {
    return (String) ht.get(key);
  }

  public String getClientLocale()
  {
    return ClientLocale;
  }

  /**
   * Closes input, output and socket in that order; an IOException from one skips the later closes.
   */
  public void closeSession()
  {
    try
    {
      in.close();
      out.close();
      socket.close();
    }
    catch (IOException ioe)
    {
      // close failures are ignored
    }
  }

  protected void finalize()
  {
    closeSession();
    ht = null;
    req = null;
    res = null;
    in = null;
    out = null;
  }
}
