/*
 * Tunnels a database client's network traffic over HTTP. Each POST carries a length-prefixed
 * header string of key=value pairs and optional payload bytes. doPost dispatches on JDBC_REQUEST
 * to open a SessionMgr connection, forward bytes to it, read bytes back, send urgent data or close
 * it. Session managers are found again either in the static managers table or in the HttpSession,
 * where TimeoutMgr binds them, depending on the client version and on the servlet API level read
 * in init. Every reply goes out through toClient as a two-byte length and a status string,
 * optionally followed by data, while GET only prints a banner and toggles tracing.
 */
import com.informix.asf.IfxASFException;
import com.informix.util.IfxErrMsg;
import com.informix.util.TraceFlag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class IfxJDBCProxy extends HttpServlet
{
  /**
   * Protocol version shown in the GET banner and returned in the JDBC_PROXY field to clients at
   * version 210 or later.
   */
  private static int verStamp = 221;

  // response and acknowledgement strings
  private static final String sessOK = new String(
						      "JDBC_REQUEST=SESSION_OK;JDBC_SESSION=");
  private static final String sendOK = new String(
						  "JDBC_REQUEST=SEND_OK;JDBC_SESSION=");
  private static final String recvOK = new String(
						  "JDBC_REQUEST=RECV_OK;JDBC_SESSION=");
  private static final String closeOK = new String(
						   "JDBC_REQUEST=CLOSE_OK;JDBC_SESSION=");
  private static final String sessERR = new String(
						   "JDBC_REQUEST=SESSION_ERR;JDBC_SESSION=");
  private static final String sendERR = new String(
						   "JDBC_REQUEST=SEND_ERR;JDBC_SESSION=");
  private static final String recvERR = new String(
						   "JDBC_REQUEST=RECV_ERR;JDBC_SESSION=");
  private static final String closeERR = new String(
						    "JDBC_REQUEST=CLOSE_ERR;JDBC_SESSION=");
  private static final String proxyVer = new String(
						    ";JDBC_PROXY=" + IfxJDBCProxy.verStamp);
  private static final String timeout = new String(";JDBC_TIMEACK=");
  private static final String httpEncodeURL = new String(";JDBC_URL_REWRITE=");

  /**
   * Prefixes of the HttpSession attribute names used by TimeoutMgr and getManager; the session id
   * is appended so one HttpSession can hold several sessions.
   */
  public static final String SES_ID_TAG = new String("SessionMgr");
  public static final String TO_ID_TAG = new String("TimeOutMgr");

    // Tracing file

  private static FileOutputStream fos;
  /**
   * Appending trace stream, opened by traceFile and written only through the synchronized trace
   * method.
   */
  private static DataOutputStream dos;
  /**
   * Set only when traceFile opens the log; cleared when opening or writing fails or when a GET
   * turns tracing off.
   */
  private static boolean debug = false;

  // session managers kept by session id, across all requests
  private static Hashtable managers = new Hashtable();

  private static int jsdkMajor = 0;
  private static int jsdkMinor = 0;
  /**
   * Servlet API level as major * 10 + minor, so API 2.1 gives 21; it stays 0 if the container
   * lacks the version methods, which sends every session to the local table.
   */
  private static int jsdkVer = 0;
  private static String jsdkInfo = null;

  public IfxJDBCProxy ()
  {
    super ();
  }

  public void init (ServletConfig conf) throws ServletException
  {
    super.init (conf);

    // tracing
    if (TraceFlag.compiletrace || debug)
      traceFile ();

    // servlet api software info
    try
    {
      // On a container whose ServletContext lacks these methods the calls throw a linkage error,
      // caught below; jsdkVer is assigned last, so it then stays 0.
      ServletContext sc = conf.getServletContext ();
      jsdkMajor = sc.getMajorVersion ();
      jsdkMinor = sc.getMinorVersion ();
      jsdkInfo = sc.getServerInfo ();
      jsdkVer = jsdkMajor * 10 + jsdkMinor;
    }
    catch (AbstractMethodError e)
    {
      log ("\ninit: JSDK " + jsdkVer);
    }
    catch (NoSuchMethodError e)
    {
      log ("\ninit: JSDK " + jsdkVer);
    }
  }

  public void doGet (HttpServletRequest req, HttpServletResponse res)
       throws ServletException, IOException
  {
    res.setContentType ("text/plain");
    ServletOutputStream out = res.getOutputStream ();

    String title = "-- Informix Proxy Servlet v" + verStamp +
		    " Servlet API " + jsdkMajor + "." + jsdkMinor + " --";
    out.println (title);

    // trace management, from the proxy's own machine only
    String trace = req.getParameter ("trace");
    // Only a request from a loopback address can switch tracing: "true" reopens the log, and any
    // other value stops it.
    if (trace != null
        && InetAddress.getByName (req.getRemoteAddr ()).isLoopbackAddress ())
    {
      if (trace.equals ("true"))
	traceFile ();
      else
      {
	debug = false;
	if (dos != null)
	  dos.close ();
      }
    }
    out.close ();
  }

  public void doPost (HttpServletRequest req, HttpServletResponse res)
       throws ServletException, IOException
  {
    SessionMgr sMgr;
    String session = null;
    String request = null;

    int inLen = req.getContentLength ();
    try
    {
      DataInputStream is =
       new DataInputStream (new BufferedInputStream (req.getInputStream ()));

      // request headers portion
      short msgLen = is.readShort ();
      // The body is a two-byte header length, the header, then the payload, so a 100-byte body
      // with a 30-byte header leaves 100 - (30 + 2) = 68 payload bytes.
      int dataLen = inLen - (msgLen + 2);
      byte[] msgBytes = new byte[msgLen];
      is.readFully (msgBytes, 0, msgLen);
      // Decoded with the platform default charset; the header is an &-separated list of key=value
      // pairs.
      String hdrStr = new String (msgBytes, 0, msgLen);
      Properties ht = parseHeaders (hdrStr);
      session = (String)ht.get ("JDBC_SESSION");
      request = (String)ht.get ("JDBC_REQUEST");
      if (IfxJDBCProxy.debug)
      {
        trace (" ", " ", " ");
        trace (session, request, "length of headers: " + (msgLen + 2));
        trace (session, request, "length of data: " + dataLen);
        trace (session, request, "header = " + hdrStr);
      }

      sMgr = null;
      try
      {
        // Live session ids always start with "JDBC", so other values, such as the literal "null"
        // sent with OPEN, skip the lookup.
        if (session.startsWith ("JDBC"))
        {
          sMgr = getManager (req, res, session);
        }
      }
      catch (IfxASFException e)
      {
        // The failure text takes the place of the session id so it appears in the SESSION_ERR
        // frame built by the outer catch.
        session = e.getMessage ();
        String cl = null;
        throw IfxErrMsg.getLocIfxASFException (-79836, cl);
      }

      // The SessionMgr constructor connects to the database and writes either a new "JDBC..." id
      // or an error message into its JDBC_SESSION header, which is read back below.
      if (session.equals ("null") && request.equals ("OPEN"))
      {
        sMgr = new SessionMgr (ht);
        sMgr.init (req, res);
        // SessionMgr stores "0" for a missing JDBC_VERSION, so this parse always sees a number;
        // clientVer decides which optional fields the reply carries.
        int clientVer = Integer.parseInt (sMgr.getHeaderField ("JDBC_VERSION"));
        session = sMgr.getHeaderField ("JDBC_SESSION");

        StringBuffer resStr = new StringBuffer ();
        if (session.startsWith ("JDBC"))
        {
          resStr.append (sessOK + session);

	  /**
	   * Clients older than 210 and servlet APIs older than 2.1 don't
	   * use the HttpSession, so the session manager is kept in the
	   * local table instead.
	   */
          if (clientVer < 210 || jsdkVer < 21)
          {
	    // properly synchronized for thread safe operation
            synchronized (this)
            {
              managers.put (session, sMgr);
            }
          }

          // Clients from version 210 get the proxy version; under servlet API 2.1 or later they
          // also get the timeout acknowledgement and a URL-rewritten address for reaching the same
          // HttpSession without cookies.
          if (clientVer >= 210)
          {
            resStr.append (proxyVer);
            if (jsdkVer >= 21)
            {
              // timeout requested by the client
              String timeStr = sMgr.getHeaderField ("PROXY_TIMEOUT");
              if (timeStr != null)
              {
                int timeInt = Integer.parseInt (timeStr);
                // The constructor binds sMgr and itself into the HttpSession, so no reference is
                // kept here; it must run after sMgr.init because it reads the stored request.
                new TimeoutMgr (sMgr, timeInt);
                String timeAck = timeout + timeStr;
                resStr.append (timeAck);

                if (debug)
                  trace (session, request, "timeout= " + timeStr);
              }

              // URL rewriting so cookies aren't needed for session
              resStr.append (httpEncodeURL + "\"");
              // encodeURL adds the container's session id to the URL when it tracks sessions that
              // way; the value is quoted and closed with ';'.
              resStr.append (res.encodeURL (req.getRequestURL ().toString ()));
              resStr.append ("\";");
            }
          }
        }
        else
          resStr.append (sessERR + session);

        toClient (res, resStr.toString (), session);
      }
      else
        if (session.startsWith ("JDBC") && request.equals ("RECV"))
        {
          receiveRequest (sMgr);
        }
        else
          if (session.startsWith ("JDBC") && request.equals ("SEND"))
          {
            sendRequest (sMgr, dataLen, is, true);
          }
          else
            if (session.startsWith ("JDBC") && request.equals ("SNDRCV"))
            {
              // SNDRCV passes false so no SEND_OK frame is written; toClient closes the response
              // stream, so the single reply is the one receiveRequest writes.
              sendRequest (sMgr, dataLen, is, false);
              receiveRequest (sMgr);
            }
            else
              if (session.startsWith ("JDBC") && request.equals ("KEEPALIVE"))
              {
                toClient (res, sessOK + session, session);
              }
              else
                if (session.startsWith ("JDBC") && request.equals ("OOBDATA"))
                {
                  // Signals the database with TCP urgent data on the open socket, then
                  // acknowledges with SESSION_OK.
                  sMgr.sOOBSocket ();
                  toClient (res, sessOK + session, session);
                }
                else
                  if (sMgr == null)
                  {
                    String cl = null;
                    throw IfxErrMsg.getLocIfxASFException (-79836, cl);
                  }
                  else
                  if (request.equals ("CLOSE"))
                  {
                    closeRequest (sMgr);
                  }
                  else
                    invalidRequest (sMgr, request);

      is.close ();
    }
    catch (IfxASFException e)
    {
      // Lookup, send and receive failures that raise IfxASFException all end here as one
      // SESSION_ERR frame holding the session value and the message.
      String errmsg = sessERR + session + " : " + e.getMessage ();
      log ("\ndoPost: " + errmsg);
      toClient (res, errmsg, session);
    }
  }

  /**
   * Parses header data and puts the resulting key/value pairs into
   * a properties object for later retrieval.
   */
  private Properties parseHeaders (String hdr)
  {
    Properties reqHdrs = new Properties ();

    // break up the header string into request headers.
    StringTokenizer subtoken = null;
    if (hdr != null)
    {
      StringTokenizer token = new StringTokenizer (hdr, "&");
      while (token.hasMoreTokens ())
      {
        // After "=" splits off the key, switching the delimiter to "&" returns the rest of the
        // pair with its leading "=", which substring(1) drops: "JDBC_SESSION=null" gives key
        // JDBC_SESSION and value "null", and a value may itself contain '='.
        String keyval = token.nextToken ("&");
        subtoken = new StringTokenizer (keyval, "=");
        String key = subtoken.nextToken ();
        String value = subtoken.nextToken ("&").substring (1);
        reqHdrs.put (key, value);
      }
    }
    return reqHdrs;
  }

  /**
   * Looks in the static table first and then, under servlet API 2.1 or later, in the existing
   * HttpSession, never creating one. The manager is rebound to the current request and response so
   * its replies go to this request. When nothing is found, init on null throws
   * NullPointerException, which becomes the -79836 error.
   */
  private SessionMgr getManager (HttpServletRequest req,
	  HttpServletResponse res, String session)
       throws IfxASFException
  {
    SessionMgr sMgr = null;

    try
    {
      // local managers hashtable
      if (managers.containsKey (session))
      {
        sMgr = (SessionMgr)managers.get (session);
      }
      else
        if (jsdkVer >= 21)
        {
	  // look up in the HTTP session
          HttpSession hs = req.getSession (false);
          if (hs != null)
            sMgr = (SessionMgr)hs.getValue (IfxJDBCProxy.SES_ID_TAG + session);
        }
      sMgr.init (req, res);
    }
    catch (NullPointerException e)
    {
      log ("\ngetManager: " + e.getMessage ());
      String cl = null;
      throw IfxErrMsg.getLocIfxASFException (-79836, cl);
    }
    return sMgr;
  }

  public String getServletInfo ()
  {
    return "Informix Proxy Servlet version " + verStamp + ".";
  }

  /**
   * Copies exactly dataLen payload bytes from the request body to the database socket and flushes;
   * with zero bytes it only flushes. A missing database stream raises -79837, and an I/O failure
   * on either side is answered with SEND_ERR followed by the exception text.
   */
  private void sendRequest (SessionMgr sMgr, int dataLen,
			    DataInputStream is, boolean reply)
       throws IfxASFException, IOException
  {
    String session = sMgr.getHeaderField ("JDBC_SESSION");
    if (debug)
      trace (session, "SEND", "bytes from client= " + is.available ());
    HttpServletResponse res = sMgr.getRes ();
    DataOutputStream toDb = sMgr.getOutputStream ();
    if (toDb == null)
    {
      String cl = sMgr.getClientLocale ();
      throw IfxErrMsg.getLocIfxASFException (-79837, cl);
    }
    byte[] sendbuf = new byte[dataLen];
    try
    {
      if (dataLen > 0)
      {
        is.readFully (sendbuf);	// throws IOException
        toDb.write (sendbuf);
      }
      toDb.flush ();

      if (reply)
        toClient (res, sendOK + session, session);
    }
    catch (IOException ioe)
    {
      log ("\nsendRequest: " + session + ":" + ioe.getMessage ());
      toClient (res, sendERR + ioe.getMessage (), session);
    }
  }

  /**
   * Does a single read of at most 8192 bytes, blocking until the database sends something, and
   * forwards only what that read returned, so a longer reply takes further RECV requests.
   */
  private void receiveRequest (SessionMgr sMgr) throws IfxASFException
  {
    String session = sMgr.getHeaderField ("JDBC_SESSION");
    HttpServletResponse res = sMgr.getRes ();
    short len = 0;
    InputStream fromDb = sMgr.getInputStream ();
    if (fromDb == null)
    {
      String cl = sMgr.getClientLocale ();
      throw IfxErrMsg.getLocIfxASFException (-79837, cl);
    }
    BufferedInputStream bis = new BufferedInputStream (fromDb);
    byte[] recvbuf = new byte[8192];
    try
    {
      // The count fits in a short, as the frame's two-byte length field needs, because the buffer
      // is 8192 bytes; end of stream (-1) falls into the error below.
      len = (short)bis.read (recvbuf);
      // nothing read or end of stream from the database
      if (len <= 0)
      {
        String cl = sMgr.getClientLocale ();
        throw IfxErrMsg.getLocIfxASFException (-79837, cl);
      }
      if (debug)
        trace (session, "RECV", "read " + len + " bytes from db");

      toClient (res, recvOK + session, len, recvbuf, session);
    }
    catch (IOException ioe)
    {
      log ("\nreceiveRequest: " + ioe.getMessage ());
      toClient (res, recvERR + ioe.getMessage (), session);
    }
  }

  /**
   * Managers in the table are removed under the servlet's lock, while a manager held in an
   * HttpSession goes away with the whole HttpSession, whose invalidation unbinds TimeoutMgr and
   * makes it call closeSession as well. The CLOSE_OK frame goes to the response last stored in the
   * manager.
   */
  private void closeRequest (SessionMgr sMgr)
  {
    String session = sMgr.getHeaderField ("JDBC_SESSION");
    HttpServletRequest req = sMgr.getReq ();
    HttpServletResponse res = sMgr.getRes ();

    sMgr.closeSession ();
    if (managers.containsKey (session))
    {
      // properly synchronized for thread safe operation
      synchronized (this)
      {
        managers.remove (session);
      }
    }
    else
    {
      // state kept in the HTTP session
      if (jsdkVer >= 21)
      {
        HttpSession hs = req.getSession (false);
        if (hs != null)
          hs.invalidate ();
      }
    }
    sMgr = null;

    toClient (res, closeOK + session, session);
  }

  private void invalidRequest (SessionMgr sMgr, String request)
  {
    String session = sMgr.getHeaderField ("JDBC_SESSION");
    HttpServletResponse res = sMgr.getRes ();
    toClient (res, sessERR + session + " request=" + request, session);
  }

  /**
   * Writes one frame: a two-byte big-endian length, then the message at one byte per char
   * (writeBytes keeps the low byte), so the char count equals the bytes sent. Closing the stream
   * ends the response; write failures are only logged.
   */
  private void toClient (HttpServletResponse res, String msg, String session)
  {
    if (debug)
      trace (session, "toClient", msg);

    try
    {
      res.setContentType ("application/binary");

      DataOutputStream os =
       new DataOutputStream (new BufferedOutputStream (res.getOutputStream ()));

      os.writeShort (msg.length ());
      os.writeBytes (msg);
      os.flush ();
      os.close ();
    }
    catch (IOException ioe)
    {
      log ("\ntoClient: " + ioe.getMessage ());
    }
  }

  /**
   * Same frame followed by a two-byte data length and that many bytes of b, as used for RECV_OK.
   */
  private void toClient (HttpServletResponse res, String msg,
			 short len, byte[] b, String session)
  {
    if (debug)
      trace (session, "toClient", "data length = " + len);
    try
    {
      if (debug)
        trace (session, "toClient", msg);

      res.setContentType ("application/binary");

      DataOutputStream os =
       new DataOutputStream (new BufferedOutputStream (res.getOutputStream ()));

      os.writeShort (msg.length ());
      os.writeBytes (msg);
      os.writeShort (len);
      os.write (b, 0, len);
      os.flush ();
      os.close ();
    }
    catch (IOException ioe)
    {
      log ("\ntoClient: " + ioe.getMessage ());
    }
  }

  /**
   * Only sessions in the local table are closed here, each through closeRequest.
   */
  public void destroy ()
  {
    // close sessions which weren't properly closed.
    Enumeration e = managers.keys ();
    while (e.hasMoreElements ())
    {
      String session = (String)e.nextElement ();
      SessionMgr sMgr = (SessionMgr)managers.get (session);
      closeRequest (sMgr);
    }
  }

  public void traceFile ()
  {
    try
    {
      String fsep = System.getProperty ("file.separator");
      // With '/' as the separator the path is /tmp/proxy.log; opened in append mode so earlier
      // traces are kept.
      String fname = fsep + "tmp" + fsep + "proxy.log";

      // the stream of an earlier start is closed first
      if (dos != null)
        dos.close ();
      fos = new FileOutputStream (fname, true);
      dos = new DataOutputStream (fos);
      // the trace holds session ids: readable by the proxy's own user alone
      File f = new File (fname);
      // Order matters: granting owner read alone would leave the read bits of others in place.
      f.setReadable (false, false);
      f.setReadable (true, true);
      debug = true;
    }
    catch (java.io.IOException ioe)
    {
      debug = false;
      log ("\ntraceFile: " + ioe.getMessage ());
    }
  }

  /**
   * Writes one "session:request - msg" line; callers test debug first, because dos stays null
   * until traceFile succeeds, and a failed write turns tracing off.
   */
  public static synchronized void trace (String session, String request,
	  String msg)
  {
    try
    {
      dos.writeBytes (session + ":" + request + " - "
       + msg + "\n");
      dos.flush ();
    }
    catch (IOException ioe)
    {
      debug = false;
    }
  }
}
