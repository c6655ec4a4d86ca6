/*
 * Binds a session's SessionMgr and this listener into the HttpSession with an inactivity limit of
 * twice the client's timeout. When the container expires or invalidates that HttpSession, the
 * listener is unbound and closes the database connection. It must be created after
 * SessionMgr.init, because it reads the stored request to get or create the HttpSession.
 */
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

class TimeoutMgr implements HttpSessionBindingListener {
    private SessionMgr sMgr = null;
    private int maxInactive = -1;	// never timeout

    public TimeoutMgr(SessionMgr sMgr, int timeout) {
	this.sMgr = sMgr;

	// allow twice the requested timeout before the session expires
	if (timeout > 0)
	    maxInactive = timeout * 2;

	// put the session and timeout managers into the session
	HttpServletRequest req = sMgr.getReq();
	HttpSession hs = req.getSession(true);
	String session = sMgr.getHeaderField("JDBC_SESSION");
	hs.putValue(IfxJDBCProxy.SES_ID_TAG + session, sMgr);
	hs.putValue(IfxJDBCProxy.TO_ID_TAG + session, this);

	hs.setMaxInactiveInterval(maxInactive);
    }

    public void valueBound (HttpSessionBindingEvent event) {
    }

    public void valueUnbound (HttpSessionBindingEvent event) {
	sMgr.closeSession();
	sMgr = null;
    }

    protected void finalize() {
	sMgr = null;
    }
}
