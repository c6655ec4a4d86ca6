/*
 * An RMI remote object that holds up to ten JRConn slots indexed by connection id. openConnection
 * claims the lowest free slot, and the other methods forward to the slot named by the id. Only
 * opening and closing are synchronized, because they change the slot table.
 */
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;

//a class to remote the jdbcrmi service
//implements remote functions

public class JRImpl extends UnicastRemoteObject implements JR {

	private JRConn[] jrc=new JRConn[10];
	
	public JRImpl() throws RemoteException
	{
	}

	public synchronized int openConnection() throws RemoteException, SQLException, ClassNotFoundException
	{
		int connectionId=0;
		//find the next available open connection number
		while((connectionId<jrc.length)&&(jrc[connectionId]!=null))
			connectionId++;
		// When all ten slots are occupied, -1 is returned instead of an id.
		if(connectionId>=jrc.length)
		{
			System.out.println("No more connection objects available.");
			return -1;
		}
		// the slot is taken only once the connection is open
		JRConn conn=new JRConn();
		// If opening throws, the slot stays null and is offered again on the next call.
		conn.openConnection();
		jrc[connectionId]=conn;
		return connectionId;
	}

	/**
	 * The id must come from openConnection and still be open; otherwise the slot lookup fails.
	 */
	public void performQuery(int id, String searchString) throws RemoteException, SQLException
	{
		jrc[id].performQuery(searchString);
	}

	public String getNextRow(int id) throws RemoteException, SQLException
	{
		return jrc[id].getNextRow();
	}

	public synchronized void closeConnection(int id) throws RemoteException, SQLException
	{
		jrc[id].closeConnection();
		jrc[id]=null;
	}

}
