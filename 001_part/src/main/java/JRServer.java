/*
 * Starts the service: it installs an RMI security manager, creates one JRImpl and binds it as
 * jdbcrmi in the registry on localhost port 1099. Any failure is only printed.
 */
import java.rmi.Naming;
import java.rmi.RMISecurityManager;

//a class to host the jdbcrmi service
//must be started before client can communicate

public class JRServer{

	public static void main(String[] args)
	{
		System.out.println("Starting JDBCRMI...");

		System.setSecurityManager(new RMISecurityManager());
		try {
			//create the service and bind it to the registry
			JRImpl service = new JRImpl();
			System.out.println("Binding to the registry");
			// rebind replaces any earlier binding under the same name.
			Naming.rebind("//localhost:1099/jdbcrmi", service);
			System.out.println("JDBCRMI is started.");
		} catch (Exception e) {
			System.out.println("JRImpl.main: an exception occurred: " + e.getMessage());
			e.printStackTrace();
		}
}
}
