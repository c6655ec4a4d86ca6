/*
 * A client calls openConnection, then performQuery, then getNextRow as often as it needs, and
 * finally closeConnection; the int that openConnection returns names that connection in every
 * later call.
 */
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;

//the remote interface of the jdbcrmi service, implemented by JRImpl

public interface JR extends Remote {

	int openConnection() throws RemoteException, SQLException, ClassNotFoundException;

	void performQuery(int id, String searchString) throws RemoteException, SQLException;

	String getNextRow(int id) throws RemoteException, SQLException;

	void closeConnection(int id) throws RemoteException, SQLException;

}
