/*
 * Runs a self-checking demo over one database connection. The constructor wraps a new connection
 * in a Demo04Ctx, and runDemo drops and recreates the database, creates the customer table,
 * inserts four rows and prints them. It then deletes the customer picked by a single-row query and
 * prints again with checks. Each statement block takes the execution context from ctx, registers
 * one numbered entry of the profile keyed by Demo04_SJProfileKeys.getKey(0), executes it and
 * releases it. printRecords copies fetched rows into the shared arrays that the check_row methods
 * read by index.
 */
import java.sql.SQLException;

class Demo04{


    /* Declare connection context */

    private Demo04Ctx ctx        = null;
    /**
     * Row buffers filled by printRecords, one slot per fetched row in fetch order; with four
     * slots, a result of more than four rows would index past the end.
     */
    int [] custnum           =  new int[4];
    String [] fname          =  new String[4];
    String [] lname          =  new String[4];
    String [] address1       =  new String[4];
    String [] address2       =  new String[4];
    String [] phone          =  new String[4];

    
    /* Constructor for connection to the database */

    public Demo04()
    {
        try {
            // On failure the error is only printed and ctx stays null, so every later statement
            // block reaches its null-connection check instead of running.
            ctx       = new Demo04Ctx(ConnectionManager.newConnection());
        }
        catch(Exception ex) {
            System.err.println("FAILED: Error setting up database connection: "+ex);
        }
    }

    /* Main program which invokes the demo routine */

    public static void main(String [] args)throws SQLException {

        Demo04 demo04 = new Demo04();  //Constructs an object to get the connection context.

        try {
            System.out.println("Running demo program Demo04....");
            demo04.runDemo();        // Starts the demo routine.
        }
        catch(SQLException s) {
           // Error code and message are printed separately from the exception text; the finally
           // below still closes ctx after this.
           System.err.println("FAILED: Error running demo program: "+ s);
           System.err.println("Error Code                : "+ s.getErrorCode());
           System.err.println("Error Message             : "+ s.getMessage());
        }
        finally {
            // Closed whether runDemo returned normally or not.
            if (demo04.ctx != null)
                demo04.ctx.close();
        }
    }

    /* Runs demo routine */

    void runDemo()throws SQLException
    {
        // Receives the customer number from the single-row query below, and is then bound as the
        // delete's only parameter.
        int cust_no                    = 0;        /* for host variable */
        

        /* Try dropping the database */
        drop_db();

        /* SQL statement to create the database  */
        {
            // Pattern shared by every statement block: reject a null connection or execution
            // context, then, holding the execution context's lock, register a profile entry,
            // execute it, and release it in finally so the context is freed even when execution
            // throws.
            sqlj.runtime.ConnectionContext connCtx = ctx;
            if (connCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
            sqlj.runtime.ExecutionContext execCtx = connCtx.getExecutionContext();
            if (execCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
            synchronized (execCtx) {
                execCtx.registerStatement(connCtx, Demo04_SJProfileKeys.getKey(0), 0);
                try {
                    execCtx.executeUpdate();
                } finally {
                    execCtx.releaseStatement();
                }
            }
        }
        
        /* SQL statement to create the table customer  */
        {
            sqlj.runtime.ConnectionContext connCtx = ctx;
            if (connCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
            sqlj.runtime.ExecutionContext execCtx = connCtx.getExecutionContext();
            if (execCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
            synchronized (execCtx) 
                {
                // The third argument picks the profile entry; that number, not any SQL text in
                // this file, decides which statement runs.
                execCtx.registerStatement(connCtx, Demo04_SJProfileKeys.getKey(0), 1);
                try {
                    execCtx.executeUpdate();
                } 
                finally 
                {
                    execCtx.releaseStatement();
                }
            }        
        }

        /* Inserting records in to customer table */

        InsertCustRecord(101,"Ludwig","Pauli", "All Sports Supplies", "213 Erstwild Court", "",
        "Sunnyvale", "CA", "94086", "408-789-8075");
        InsertCustRecord(102,"Carole","Sadler", "Sports Spot","785 Geary St", "",
        "San Francisco", "CA", "94117", "415-822-1289");
        InsertCustRecord(103,"Philip","Currie", "Phil's Sports","654 Poplar", "P. O. Box 3498",
        "Palo Alto", "CA", "94303", "415-328-4543");
        InsertCustRecord(104,"Anthony","Higgins", "Play Ball!","East Shopping Cntr.", "422 Bay Road",
        "Redwood City", "CA", "94026", "415-368-1100");


   		System.out.println("Customer records before delete......");	
        System.out.println("\n\n");
        // Even without checks, the fetched rows are written into the shared arrays, starting again
        // at slot 0.
        printRecords(fetchCustRecords(), 0);	//0 means print only dont check values

       /* select the customer number to delete into cust_no */
       {
            sqlj.runtime.ConnectionContext connCtx = ctx;
            if (connCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
            sqlj.runtime.ExecutionContext execCtx = connCtx.getExecutionContext();
            if (execCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
            sqlj.runtime.profile.RTResultSet sqljResult0;
            synchronized (execCtx) {
                // Entry 2 runs as a query whose result must have exactly one column and exactly
                // one row: checkColumns enforces the column count, and the two next() calls raise
                // errors for zero or for several rows.
                execCtx.registerStatement(connCtx, Demo04_SJProfileKeys.getKey(0), 2);
                try {
                    sqljResult0 = execCtx.executeQuery();
                } finally {
                    execCtx.releaseStatement();
                }
            }

            try {
                sqlj.runtime.ref.ResultSetIterImpl.checkColumns(sqljResult0, 1);
                if (!sqljResult0.next())
                    sqlj.runtime.error.RuntimeRefErrors.raise_NO_ROW_SELECT_INTO();
                cust_no = sqljResult0.getIntNoNull(1);
                if (sqljResult0.next())
                    sqlj.runtime.error.RuntimeRefErrors.raise_MULTI_ROW_SELECT_INTO();
            } finally {
                // Closed in finally so the result is released even when a row-count check raises.
                sqljResult0.close();
            }
        }

        /* delete statement */
         
        {
            sqlj.runtime.ConnectionContext connCtx = ctx;
            if (connCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
            sqlj.runtime.ExecutionContext execCtx = connCtx.getExecutionContext();
            if (execCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
            synchronized (execCtx) {
                // The statement returned by registerStatement is kept here so cust_no can be bound
                // to parameter 1 before executeUpdate.
                sqlj.runtime.profile.RTStatement sqljStmt = execCtx.registerStatement(connCtx, Demo04_SJProfileKeys.getKey(0), 3);
                try {
                    {
                        
                        sqljStmt.setInt(1, cust_no);
                        execCtx.executeUpdate();
                    }
                } finally {
                    execCtx.releaseStatement();
                }
            }
        }	

    	System.out.println("Customer records after delete.......");	
        System.out.println("\n\n");
	    // Worked case: four rows were inserted and one deleted, so three rows are expected, and
	    // the per-row checks pass only if they come back as customers 101, 102 and 103 in that
	    // order, meaning the deleted number was 104.
	    printRecords(fetchCustRecords(), 1);	//1 means print and check values

        /* Call the drop_db function */
        drop_db();
	}

    /* To fetch the records using select statement    */
    CustIter fetchCustRecords()throws SQLException
    {
        CustIter cust_rec = null;
        {
            sqlj.runtime.ConnectionContext connCtx = ctx;
            if (connCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
            sqlj.runtime.ExecutionContext execCtx = connCtx.getExecutionContext();
            if (execCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
            synchronized (execCtx) {
                // Entry 4 runs as a query; its result set is wrapped in a CustIter and stays open
                // after releaseStatement, so the caller must close it, as printRecords does.
                execCtx.registerStatement(connCtx, Demo04_SJProfileKeys.getKey(0), 4);
                try {
                    sqlj.runtime.profile.RTResultSet sqljResult0 = execCtx.executeQuery(); 
                    cust_rec = new CustIter(sqljResult0); 
                } finally {
                    execCtx.releaseStatement();
                }
            }
        }
        return cust_rec;
    }


    /* To print the database records */
    void printRecords(CustIter cust_rec,int flag)throws SQLException
    {
        int  rec_customer_num      =  0;
        String rec_fname          = null;
        String rec_lname          = null;
        String rec_address1       = null;
        String rec_address2       = null;
        String rec_phone          = null;
        int row_cnt               =  0;
        boolean result_flag       = false;

        // Each pass calls next() and then endFetch(); once next() finds no more rows, endFetch()
        // reports the end and the loop stops before storing, so row_cnt ends equal to the number
        // of rows read.
        for (;;) 
        {
            if (cust_rec.next())
            {
                rec_customer_num = cust_rec.getCol1();
                rec_fname = cust_rec.getCol2();
                rec_lname = cust_rec.getCol3();
                rec_address1 = cust_rec.getCol4();
                rec_address2 = cust_rec.getCol5();
                rec_phone = cust_rec.getCol6();
            }
            if (cust_rec.endFetch()) break;

            custnum[row_cnt]   = rec_customer_num;
            fname[row_cnt]     = rec_fname;
            lname[row_cnt]     = rec_lname;
            address1[row_cnt]  = rec_address1;
            address2[row_cnt]  = rec_address2;
            phone[row_cnt]     = rec_phone;

            System.out.println("===================================");
            System.out.println("CUSTOMER NUMBER :"+custnum[row_cnt]);
            System.out.println("FIRST NAME      :"+fname[row_cnt]);
            System.out.println("LAST NAME       :"+lname[row_cnt]);
            System.out.println("ADDRESS         :"+address1[row_cnt]+"\n"+
                               "                 "+address2[row_cnt]);
            System.out.println("PHONE           :"+phone[row_cnt]);
            System.out.println("===================================");
            // Only rows 0 to 2 have a check; for a fourth row no case matches and result_flag
            // keeps the value from the previous row.
            if(flag == 1) {
                switch(row_cnt) 
                {
                    case 0   :  result_flag = check_row1(row_cnt); break;
                    case 1   :  result_flag = check_row2(row_cnt); break;
                    case 2   :  result_flag = check_row3(row_cnt); break;
                }
                if(result_flag == false)
                    System.out.println("FAILED: for row number = "+row_cnt);
            }
            row_cnt++;
        }

        System.out.println("Total No Of rows Selected :"+row_cnt);
        // The row total is checked only when flag is 1, where exactly three rows are expected
        // after the delete.
        if( (flag == 1) && (row_cnt != 3))
            System.out.println("FAILED: Expected Rows = 3 Rows Returned = "+ row_cnt);
		// Closes the iterator and the result set opened by fetchCustRecords.
		cust_rec.close();
    }

    /* To insert the records using INSERT statement */

    public void InsertCustRecord(int customer_num,String fname,String lname,
                                String company,String address1,String address2,
                                String city,String state,String zipcode,
                                String phone)throws SQLException
    {
        {
            // Entry 5 takes ten parameters bound in argument order, 1 for customer_num through 10
            // for phone; reordering the setters would bind values to different parameter
            // positions.
            sqlj.runtime.ConnectionContext connCtx = ctx;
            if (connCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
            sqlj.runtime.ExecutionContext execCtx = connCtx.getExecutionContext();
            if (execCtx == null)
                sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
            synchronized (execCtx) {
                sqlj.runtime.profile.RTStatement sqljStmt = execCtx.registerStatement(connCtx, Demo04_SJProfileKeys.getKey(0), 5);
                try {
                    {
                        sqljStmt.setInt(1, customer_num);
                        sqljStmt.setString(2, fname);
                        sqljStmt.setString(3, lname);
                        sqljStmt.setString(4, company);
                        sqljStmt.setString(5, address1);
                        sqljStmt.setString(6, address2);
                        sqljStmt.setString(7, city);
                        sqljStmt.setString(8, state);
                        sqljStmt.setString(9, zipcode);
                        sqljStmt.setString(10, phone);
                        execCtx.executeUpdate();
                    }
                } finally {
                    execCtx.releaseStatement();
                }
            }
        }
    }

    /* Functions to check whether the values are same as those inserted
       while checking the records after it is inserted */

    boolean check_row1(int index)
    {
        // Reads the shared arrays at index as left by the last printRecords call; strings are
        // trimmed before comparing so surrounding spaces in fetched values do not cause a
        // mismatch, and the first differing field returns false.
        if(custnum[index] != 101)
            return false;
        if(fname[index].trim().equals("Ludwig") != true)
            return false;
        if(lname[index].trim().equals("Pauli") != true)
            return false;
        if(address1[index].trim().equals("213 Erstwild Court") != true)
            return false;
        // address2 was inserted as an empty string for this customer, so the trimmed value must be
        // empty.
        if(address2[index].trim().equals("") != true)
            return false;
        if(phone[index].trim().equals("408-789-8075") != true)
            return false;
        return true;
    }

    boolean check_row2(int index)
    {
        if(custnum[index] != 102)
            return false;
        if(fname[index].trim().equals("Carole") != true)
            return false;
        if(lname[index].trim().equals("Sadler") != true)
            return false;
        if(address1[index].trim().equals("785 Geary St") != true)
            return false;
        if(address2[index].trim().equals("") != true)
            return false;
        if(phone[index].trim().equals("415-822-1289") != true)
            return false;
        return true;
    }

    boolean check_row3(int index)
    {
        if(custnum[index] != 103)
            return false;
        if(fname[index].trim().equals("Philip") != true)
            return false;
        if(lname[index].trim().equals("Currie") != true)
            return false;
        if(address1[index].trim().equals("654 Poplar") != true)
            return false;
        // Unlike the first two rows, this row was inserted with a second address line, so a
        // non-empty value is expected here.
        if(address2[index].trim().equals("P. O. Box 3498") != true)
            return false;
        if(phone[index].trim().equals("415-328-4543") != true)
            return false;
        return true;
    }

   /* To drop the database before creating and at the end of the demo */

    void drop_db()throws SQLException
    {
        // Any SQLException from entry 6 is swallowed, so a failed drop stops neither the setup
        // before the database is created nor the cleanup at the end.
        try
        {
            /* statement to delete the database */
            {
                sqlj.runtime.ConnectionContext connCtx = ctx;
                if (connCtx == null)
                    sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
                sqlj.runtime.ExecutionContext execCtx = connCtx.getExecutionContext();
                if (execCtx == null)
                    sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
                synchronized (execCtx) {
                    execCtx.registerStatement(connCtx, Demo04_SJProfileKeys.getKey(0), 6);
                    try {
                        execCtx.executeUpdate();
                    } finally {
                        execCtx.releaseStatement();
                    }
                }
            }
        } catch( SQLException s)
        {
            /* errors while dropping are ignored */
        }
    }
}
/* End of the PROGRAM   */
