/*
 * Runs a self-checking database demo: drop_db runs profile entry 7, six update entries (0 to 5)
 * run, then a query (entry 6) returns rows that are copied into the per-column arrays, printed and
 * compared with fixed expected values, and drop_db runs again. Every statement block follows one
 * pattern: fetch the default connection context, take its execution context, register the numbered
 * profile entry, execute, then release it. Mismatches are reported only as printed FAILED lines.
 * main prints any SQLException that leaves runDemo.
 */
import java.sql.SQLException;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.DefaultContext;

public class Demo03 {

    /**
     * Parallel arrays indexed by row position: row k of the result is spread across slot k of all
     * ten arrays. Their length of four caps how many rows runDemo can store.
     */
    int custnum[] = new int[4];
    String fname[] = new String[4];
    String lname[] = new String[4];
    String company[] = new String[4];
    String address1[] = new String[4];
    String address2[] = new String[4];
    String city[] = new String[4];
    String state[] = new String[4];
    String zipcode[] = new String[4];
    String phone[] = new String[4];

    public static void main (String [] args)
    throws SQLException
    {
        Demo03 demo03 = new Demo03();

        // Only SQLException is caught here. Its error code and message are printed and main then
        // returns normally.
        try {
            demo03.runDemo();
        } catch (SQLException s) {
            System.err.println("Error running demo program: " + s);
            System.err.println("Error Code                : " + s.getErrorCode());
            System.err.println("Error Message             : " + s.getMessage());
        }
    }

    Demo03 ()
    {
        // Called in the constructor, so whatever context setup it does happens before runDemo
        // issues any statement.
        ConnectionManager.initContext();
    }

    void runDemo ()
    throws SQLException
    {
        // Holds the outcome of the most recent row check and is reassigned for each row at
        // positions 0 to 3.
        boolean result_flag      = false;

                /* Drop the Table customer */
        drop_db ();

               /* Enter Data into the Customer Table */
        
{
  /* Statement 0 */
  ConnectionContext connCtx0 = DefaultContext.getDefaultContext();
  // If no default context is available, the runtime error helper is called instead of
  // dereferencing null on the next line.
  if (connCtx0 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
  ExecutionContext execCtx0 = connCtx0.getExecutionContext();
  if (execCtx0 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
  // Locking the execution context keeps this statement's register, execute and release steps from
  // interleaving with another thread that uses the same context.
  synchronized (execCtx0) {
    // The key names the profile. The last argument picks which entry in it to run, and each block
    // in this class uses a distinct entry from 0 to 7.
    execCtx0.registerStatement(connCtx0, Demo03_SJProfileKeys.getKey(0),0);
    try {
    // releaseStatement sits in finally, so the context is freed even when executeUpdate throws.
    execCtx0.executeUpdate();  }
    finally { execCtx0.releaseStatement(); }
  }
}
{
  /* Statement 1 */
  ConnectionContext connCtx1 = DefaultContext.getDefaultContext();
  if (connCtx1 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
  ExecutionContext execCtx1 = connCtx1.getExecutionContext();
  if (execCtx1 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
  synchronized (execCtx1) {
    // Entries 0 and 1 are outside any catch. An SQLException from either one leaves runDemo and is
    // printed by main, which skips the query and the final drop_db.
    execCtx1.registerStatement(connCtx1, Demo03_SJProfileKeys.getKey(0),1);
    try {
    execCtx1.executeUpdate();  }
    finally { execCtx1.releaseStatement(); }
  }
}
// Entries 2 to 5 share one try. If entry 2 fails, entries 3 to 5 are skipped, the exception is
// printed, and runDemo still goes on to the query.
try
{
  /* Statement 2 */
  ConnectionContext connCtx2 = DefaultContext.getDefaultContext();
  if (connCtx2 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
  ExecutionContext execCtx2 = connCtx2.getExecutionContext();
  if (execCtx2 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
  synchronized (execCtx2) {
    execCtx2.registerStatement(connCtx2, Demo03_SJProfileKeys.getKey(0),2);
    try {
    execCtx2.executeUpdate();  }
    finally { execCtx2.releaseStatement(); }
  }

  /* Statement 3 */
  ConnectionContext connCtx3 = DefaultContext.getDefaultContext();
  if (connCtx3 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
  ExecutionContext execCtx3 = connCtx3.getExecutionContext();
  if (execCtx3 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
  synchronized (execCtx3) {
    execCtx3.registerStatement(connCtx3, Demo03_SJProfileKeys.getKey(0),3);
    try {
    execCtx3.executeUpdate();  }
    finally { execCtx3.releaseStatement(); }
  }

  /* Statement 4 */
  ConnectionContext connCtx4 = DefaultContext.getDefaultContext();
  if (connCtx4 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
  ExecutionContext execCtx4 = connCtx4.getExecutionContext();
  if (execCtx4 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
  synchronized (execCtx4) {
    execCtx4.registerStatement(connCtx4, Demo03_SJProfileKeys.getKey(0),4);
    try {
    execCtx4.executeUpdate();  }
    finally { execCtx4.releaseStatement(); }
  }

  /* Statement 5 */
  ConnectionContext connCtx5 = DefaultContext.getDefaultContext();
  if (connCtx5 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
  ExecutionContext execCtx5 = connCtx5.getExecutionContext();
  if (execCtx5 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
  synchronized (execCtx5) {
    execCtx5.registerStatement(connCtx5, Demo03_SJProfileKeys.getKey(0),5);
    try {
    execCtx5.executeUpdate();  }
    finally { execCtx5.releaseStatement(); }
  }
} catch (java.sql.SQLException e) 
{
  System.out.println("INSERT Exception: "+e+"\n"); 
  System.out.println("Error Code                : " + e.getErrorCode()); 
  System.err.println("Error Message             : " + e.getMessage());
}

        System.out.println ();
        System.out.println ("Running demo program Demo03....");
        System.out.println ();

        /* Select Data from CUSTOMER Table */
        CustRec cust_rec = null;
        // Counts the rows read and also serves as the array index for the current row.
        int row_cnt            = 0;
        {
    ConnectionContext connCtx6 = DefaultContext.getDefaultContext();
    if (connCtx6 == null)
    {
      sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
    }
    ExecutionContext execCtx6 = connCtx6.getExecutionContext();
    if (execCtx6 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
    synchronized (execCtx6)
    {
      execCtx6.registerStatement(connCtx6, Demo03_SJProfileKeys.getKey(0),6);
      try
      {
        // The query's result set is wrapped in CustRec. The loop below steps through it with
        // next() and reads it one column accessor at a time.
        RTResultSet resultSet6 = execCtx6.executeQuery();
        cust_rec = new CustRec(resultSet6);}
      finally
      {
        execCtx6.releaseStatement();
      }
      row_cnt = 0;
    }
}
        // The query must yield at most four rows. Each row is stored at index row_cnt in arrays of
        // length 4, so a fifth row would throw ArrayIndexOutOfBoundsException before its check
        // runs.
        while (cust_rec.next ())
        {
            custnum[row_cnt] = cust_rec.customer_num ();
            fname[row_cnt]   = cust_rec.fname ();
            lname[row_cnt]   = cust_rec.lname ();
            company[row_cnt] = cust_rec.company ();
            address1[row_cnt]= cust_rec.address1 ();
            address2[row_cnt]= cust_rec.address2 ();
            city[row_cnt]    = cust_rec.city ();
            state[row_cnt]   = cust_rec.state ();
            zipcode[row_cnt] = cust_rec.zipcode ();
            phone[row_cnt]   = cust_rec.phone ();
            System.out.println ("===================================");
            System.out.println ("CUSTOMER NUMBER :"+custnum[row_cnt]); 
            System.out.println ("FIRST NAME      :"+fname[row_cnt]); 
            System.out.println ("LAST NAME       :"+lname[row_cnt]); 
            System.out.println ("COMPANY         :"+company[row_cnt]); 
            // The second address line is printed on its own line, indented to line up under the
            // first.
            System.out.println ("ADDRESS         :"+address1[row_cnt]+"\n                 "+
            address2[row_cnt]); 
            System.out.println ("CITY            :"+city[row_cnt]); 
            System.out.println ("STATE           :"+state[row_cnt]); 
            System.out.println ("ZIPCODE         :"+zipcode[row_cnt]); 
            System.out.println ("PHONE           :"+phone[row_cnt]); 
            System.out.println ("===================================");
            System.out.println ("\n\n");
            // Row position selects the checker, so rows must arrive in the expected order. For
            // example, position 0 uses check_row1 and expects customer 101; if that customer came
            // second, check_row2 would reject it.
            switch (row_cnt)
            {
                case 0: result_flag = check_row1 (row_cnt); break;
                case 1: result_flag = check_row2 (row_cnt); break;
                case 2: result_flag = check_row3 (row_cnt); break;
                case 3: result_flag = check_row4 (row_cnt); break;
            }
            // A failed check is only printed. The loop keeps going and later rows are still
            // checked.
            if (!result_flag)
               System.out.println ("FAILED: for row number = "+row_cnt);
            row_cnt++;
        }
        System.out.println ("Total No Of rows Selected :"+row_cnt);
        // The row count is checked separately, so missing rows are reported here even when every
        // row that was read passed its check.
        if (row_cnt != 4)
           System.out.println ("FAILED: Expected Rows = 4 Rows Returned = "+row_cnt);

        // Closed before the second drop_db runs profile entry 7.
        cust_rec.close ();

        System.out.println ("\n\n\n\n\n");

        /* Drop the Table customer */
        drop_db ();
    }

    /**
     * Returns true only when every field at indx matches its expected value. The else-if chain
     * stops at the first mismatch. Each string field at indx must be non-null because trim() is
     * called on it, and trim() lets values padded with spaces still match.
     */
    boolean check_row1 (int indx)
    {
        if (custnum[indx] != 101) return false;
        else if (!(fname[indx].trim()).equals("Ludwig")) return false;
            else if (!(lname[indx].trim()).equals("Pauli")) return false;
                else if (!(company[indx].trim()).equals("All Sports Supplies")) return false;
                    else if (!(address1[indx].trim()).equals("213 Erstwild Court")) return false;
                        else if (!(address2[indx].trim()).equals("")) return false;
                            else if (!(city[indx].trim()).equals("Sunnyvale")) return false;
                                else if (!(state[indx].trim()).equals("CA")) return false;
                                    else if (!(zipcode[indx].trim()).equals("94086")) return false;
                                        else if (!(phone[indx].trim()).equals("408-789-8075")) return false;
        return true;
    }

    /**
     * Same field-by-field check as check_row1, but against the second expected row. The customer
     * number must be 102 before any string is compared.
     */
    boolean check_row2 (int indx)
    {
        if (custnum[indx] != 102) return false;
        else if (!(fname[indx].trim()).equals("Carole")) return false;
            else if (!(lname[indx].trim()).equals("Sadler")) return false;
            else if (!(company[indx].trim()).equals("Sports Spot")) return false;
                else if (!(address1[indx].trim()).equals("785 Geary St")) return false;
                else if (!(address2[indx].trim()).equals("")) return false;
                    else if (!(city[indx].trim()).equals("San Francisco")) return false;
                    else if (!(state[indx].trim()).equals("CA")) return false;
                    else if (!(zipcode[indx].trim()).equals("94117")) return false;
                    else if (!(phone[indx].trim()).equals("415-822-1289")) return false;
        return true;
    }

    /**
     * Same check against the third expected row, starting with customer number 103. Here both
     * address lines must be non-empty to match.
     */
    boolean check_row3 (int indx)
    {
        if (custnum[indx] != 103) return false;
        else if (!(fname[indx].trim()).equals("Philip")) return false;
            else if (!(lname[indx].trim()).equals("Currie")) return false;
            else if (!(company[indx].trim()).equals("Phil's Sports")) return false;
                else if (!(address1[indx].trim()).equals("654 Poplar")) return false;
                else if (!(address2[indx].trim()).equals("P. O. Box 3498")) return false;
                    else if (!(city[indx].trim()).equals("Palo Alto")) return false;
                    else if (!(state[indx].trim()).equals("CA")) return false;
                    else if (!(zipcode[indx].trim()).equals("94303")) return false;
                    else if (!(phone[indx].trim()).equals("415-328-4543")) return false;
        return true;
    }

    /**
     * Same check against the fourth expected row, starting with customer number 104.
     */
    boolean check_row4 (int indx)
    {
        if (custnum[indx] != 104) return false;
        else if (!(fname[indx].trim()).equals("Anthony")) return false;
            else if (!(lname[indx].trim()).equals("Higgins")) return false;
            else if (!(company[indx].trim()).equals("Play Ball!")) return false;
                else if (!(address1[indx].trim()).equals("East Shopping Cntr.")) return false;
                else if (!(address2[indx].trim()).equals("422 Bay Road")) return false;
                    else if (!(city[indx].trim()).equals("Redwood City")) return false;
                    else if (!(state[indx].trim()).equals("CA")) return false;
                    else if (!(zipcode[indx].trim()).equals("94026")) return false;
                    else if (!(phone[indx].trim()).equals("415-368-1100")) return false;
        return true;
    }

    void drop_db ()
    throws SQLException
    {
        // Any SQLException from entry 7 is discarded, so runDemo continues whether or not the
        // statement succeeded.
        try {
  ConnectionContext connCtx7 = DefaultContext.getDefaultContext();
  if (connCtx7 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
  ExecutionContext execCtx7 = connCtx7.getExecutionContext();
  if (execCtx7 == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
  synchronized (execCtx7) {
    execCtx7.registerStatement(connCtx7, Demo03_SJProfileKeys.getKey(0),7);
    try {
    execCtx7.executeUpdate();  }
    finally { execCtx7.releaseStatement(); }
  }
        } catch (java.sql.SQLException s) 
        {  }
    }
}
