/*
 * Builds a Frame with the applet in the centre and a status Label below it. It gives the applet
 * one dynamic proxy that serves as both its AppletStub and its AppletContext, then calls init and
 * start. open returns the running applet so that tests can drive its widgets. Closing the window
 * stops and destroys the applet, then ends the JVM.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.URL;

/**
 * Hosts TestApplet in a window, as a browser would: the applet's code base is this machine,
 * and its status line sits below it.
 */
public class TestAppletViewer {

	/**
	 * The label is static so that a test can read the last status text after open returns; a
	 * second open would share it.
	 */
	static Label status = new Label();

	public static void main(String[] args) throws Exception {
		open();
	}

	static TestApplet open() throws Exception {
		URL codeBase = new URL("http://localhost/");
		Frame frame = new Frame("TestApplet");
		TestApplet applet = new TestApplet();
		// The applet's stub and context: only the code base and the status line do anything.
		Object host = Proxy.newProxyInstance(TestAppletViewer.class.getClassLoader(),
			new Class<?>[] { AppletStub.class, AppletContext.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
				case "getCodeBase":
				case "getDocumentBase":
					return codeBase;
				case "getAppletContext":
					// The proxy also implements AppletContext, so the applet's showStatus calls on
					// its context come back into this switch.
					return proxy;
				case "isActive":
					return true;
				case "showStatus":
					// showStatus falls through to return null, since the interface method returns
					// nothing.
					status.setText((String) args[0]);
				}
				return null;
			});
		applet.setStub((AppletStub) host);
		frame.add(applet, BorderLayout.CENTER);
		frame.add(status, BorderLayout.SOUTH);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setSize(640, 400);
		frame.setVisible(true);
		applet.init();
		applet.start();
		return applet;
	}
}
