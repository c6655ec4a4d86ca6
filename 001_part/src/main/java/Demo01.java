/*
 * Calls ConnectionManager.initContext in the constructor and then prints a success message. An
 * SQLException thrown by runDemo is reported on standard error with its error code and message.
 */
import java.sql.SQLException;

public class Demo01
{
    public static void main (String[] args) throws SQLException
    {
        Demo01 demo01 = new Demo01();
        try
        {
            demo01.runDemo();
        }
        catch (java.sql.SQLException s)
        {
            System.err.println("FAILED: Error running demo program: " + s);
            System.err.println("Error Code                : " + s.getErrorCode());
            System.err.println("Error Message             : " + s.getMessage());
        }
    }

    Demo01()
    {
        ConnectionManager.initContext();
    }

    void runDemo() throws SQLException
    {
 		 System.out.println ("\n\nConnection Successful!!\n\n" );
    }

}
