/*
 * A demo that uses a default context to drop and recreate two databases, then opens an OrdersCtx
 * on orders_db and an ItemsCtx on items_db. It walks the orders from the first context and, for
 * each order, queries that order's items through the second. Both are printed, and the item counts
 * of known orders are checked. Every SQL block follows one pattern: register a statement by
 * profile key and index on the context's execution context, execute it, and release it in finally.
 * main closes both database contexts on success or failure.
 */
import java.sql.SQLException;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;
import sqlj.runtime.error.RuntimeRefErrors;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.profile.RTStatement;
import sqlj.runtime.ref.DefaultContext;

/**
 * Demo that reads orders and their items through two separate
 * connection contexts, one per database.
 */

public class MultiConnect
    extends demoUtil {

    /**
     * Both database contexts are created in runDemo and closed in main's finally block.
     */
    private OrdersCtx       o_ctx  = null;
    private ItemsCtx       i_ctx  = null;
    /**
     * Used only to drop and create the databases; runDemo closes it before the database contexts
     * are opened.
     */
    private DefaultContext ctx    = null;

    MultiConnect() {
	
	ctx = ConnectionManager.initContext();

    }
	
    /**
     * An SQLException is reported with its code and message; the finally block still closes
     * whichever contexts were opened.
     */
    public static void main(String [] args) throws SQLException {
	
	MultiConnect  mc_ob = new MultiConnect();

	
	try {
	    System.out.println("Running demo program MultiConnect....");
	    mc_ob.runDemo();
	}
	catch (SQLException s) {
	    System.err.println("Error running demo program: " + s);
	    System.err.println("Error Code                : " + s.getErrorCode());
	    System.err.println("Error Message             : " + s.getMessage());
	    return;
	}
	finally {
	    if (mc_ob.o_ctx != null)
		mc_ob.o_ctx.close();
	    if (mc_ob.i_ctx != null)
		mc_ob.i_ctx.close();
	}
	
    }
    
    void runDemo() throws SQLException {
	int    count;
	
	// Dropping first lets a rerun recreate both databases; errors from the drops are swallowed
	// there.
	drop_db();
	// create orders database
	{ DefaultContext ctx1 = ctx;
	if (ctx1 == null)
	  RuntimeRefErrors.raise_NULL_CONN_CTX();
	ExecutionContext __sJT_execCtx = 
	  ctx1.getExecutionContext();
	if (__sJT_execCtx == null)
	  RuntimeRefErrors.raise_NULL_EXEC_CTX();
	// Register, execute and release share state on the execution context, so the sequence is
	// locked as one unit.
	synchronized (__sJT_execCtx) {
	    // Key 0 is the default-context profile; its statement index selects the SQL: 0 and 1
	    // create the databases, 2 and 3 drop them.
	    __sJT_execCtx.registerStatement(
	      ctx1,
	      MultiConnect_SJProfileKeys.getKey(0), 0);
	  try {
	    __sJT_execCtx.executeUpdate();
	  }
	  finally {
	    __sJT_execCtx.releaseStatement();
	  }
	}
	}
	
	// create items database
	{ DefaultContext ctx1 = ctx;
	if (ctx1 == null)
	  RuntimeRefErrors.raise_NULL_CONN_CTX();
	ExecutionContext __sJT_execCtx = 
	  ctx1.getExecutionContext();
	if (__sJT_execCtx == null)
	  RuntimeRefErrors.raise_NULL_EXEC_CTX();
	synchronized (__sJT_execCtx) {
	    __sJT_execCtx.registerStatement(
	      ctx1,
	      MultiConnect_SJProfileKeys.getKey(0), 1);
	  try {
	    __sJT_execCtx.executeUpdate();
	  }
	  finally {
	    __sJT_execCtx.releaseStatement();
	  }
	}
	}

	ctx.close();
	
	String host1 = "dbhost.example:1526";
	String host2 = "dbhost.example:1526";
	String ifxsvr1 = ":informixserver=dbhost_ol";
	String ifxsvr2 = ":informixserver=dbhost_ol";
	String uid = "demouser";
	String pwd = "password";

	String driver = "com.informix.jdbc.IfxDriver"; 
	String url;
	String user;
	String password;

	// This URL names no database, so the first connection runs schema.sql at server level.
	url = "jdbc:informix-sqli:" + host1 + ifxsvr1;
	user = uid;
	password = pwd;

	count = 0;
	set_driver(driver);
	set_url(url);
	set_user(user);
	set_passwd(password);

	getConnect();
	
	executeSQLScript("./schema.sql");
		
	conn.close();

	// Each URL gives a separate connection, one per database, so orders and items are read through
	// different contexts.
	url = "jdbc:informix-sqli:" + host1 + "/orders_db" + ifxsvr1;
	set_url(url);
	o_ctx = new OrdersCtx(getConnect());

	url = "jdbc:informix-sqli:" + host2 + "/items_db" + ifxsvr2;
	set_url(url);
	i_ctx = new ItemsCtx(getConnect());

	OrdersRec orders_rec = null;
	int ord_no;
	{ ConnectionContext __sJT_connCtx = o_ctx;
	if (__sJT_connCtx == null)
	  RuntimeRefErrors.raise_NULL_CONN_CTX();
	ExecutionContext __sJT_execCtx = 
	  __sJT_connCtx.getExecutionContext();
	if (__sJT_execCtx == null)
	  RuntimeRefErrors.raise_NULL_EXEC_CTX();
	synchronized (__sJT_execCtx) {
	  // Reset inside the lock so a failed query leaves it null rather than holding an earlier
	  // iterator.
	  orders_rec = null;
	    __sJT_execCtx.registerStatement(
	      __sJT_connCtx,
	      MultiConnect_SJProfileKeys.getKey(1), 0);
	  try {
	    RTResultSet __sJT_result = 
	      __sJT_execCtx.executeQuery();
	    orders_rec = new OrdersRec(__sJT_result);
	  }
	  finally {
	    __sJT_execCtx.releaseStatement();
	  }
	}

	// The orders cursor stays open while each items query runs on the other context.
	while (orders_rec.next())
	    {
		System.out.println("======================================================");
		System.out.print("ORDER NUMBER:"+orders_rec.order_num()+"\t\t");
		System.out.println("ORDER DATE:"+orders_rec.order_date());
		System.out.print("PURCHASE ORDER NUMBER:"+orders_rec.po_num()+"");
		System.out.println("PAID DATE:"+orders_rec.paid_date());
		System.out.println("======================================================");
		System.out.print("\n");
				
		ord_no = orders_rec.order_num();
		// fetchItemRec binds the order number into the items query, and printItemRec consumes and
		// closes that iterator and returns its row count.
		count = printItemRec(fetchItemRec(ord_no));

		// Expected counts are 1002 to 2, 1003 to 3 and 1004 to 2; other orders go unchecked, and a
		// mismatch only prints FAILED.
		switch (ord_no) {
		case 1002:
		    if ( count != 2 ) {
			System.out.println("FAILED: for order number = "+ord_no);
			System.out.println("Expected number of items = 2");
			System.out.println("Returned number of items = "+count);
		    }
		    break;
		case 1003:
		    if ( count != 3 ) {
			System.out.println("FAILED: for order number = "+ord_no);
			System.out.println("Expected number of items = 3");
			System.out.println("Returned number of items = "+count);
		    }
		    break;
		case 1004:
		    if ( count != 2 ) {
			System.out.println("FAILED: for order number = "+ord_no);
			System.out.println("Expected number of items = 2");
			System.out.println("Returned number of items = "+count);
		    }
		    break;
		    
		}
	    }
	orders_rec.close();
	}
	System.out.println("\n");

    }
    
    /**
     * Returns an open iterator over one order's items; the caller must consume and close it, as
     * printItemRec does.
     */
    ItemsRec fetchItemRec(int ord_no)
    	throws SQLException {
	
	ItemsRec items_rec = null;
	
	{ ConnectionContext __sJT_connCtx = i_ctx;
	if (__sJT_connCtx == null)
	  RuntimeRefErrors.raise_NULL_CONN_CTX();
	ExecutionContext __sJT_execCtx = 
	  __sJT_connCtx.getExecutionContext();
	if (__sJT_execCtx == null)
	  RuntimeRefErrors.raise_NULL_EXEC_CTX();
	// Key 2 is the ItemsCtx profile; the order number is bound to parameter 1 of its statement 0.
	int __sJT_1 = ord_no;
	{ 
	  synchronized (__sJT_execCtx) {
	    RTStatement __sJT_stmt = 
	      __sJT_execCtx.registerStatement(
	        __sJT_connCtx,
	        MultiConnect_SJProfileKeys.getKey(2), 0);
	    try {
	      __sJT_stmt.setInt(1, __sJT_1);
	      RTResultSet __sJT_result = 
	        __sJT_execCtx.executeQuery();
	      items_rec = new ItemsRec(__sJT_result);
	    }
	    finally {
	      __sJT_execCtx.releaseStatement();
	    }
	  }
	}
	}

	return items_rec;

    }

    /**
     * Prints a header and one tab-separated line per item, closes the iterator and returns the
     * number of rows read. For example, order 1003 with three items returns 3. A null wrapper
     * column prints as "null" through string concatenation.
     */
    int printItemRec(ItemsRec items_rec) 
    	throws SQLException {

	int row_cnt=0;
	
	System.out.print("ITEM NUMBER   ");
	System.out.print("STOCK NUMBER   ");
	System.out.print("MANUFACTURER CODE   ");
	System.out.print("QUANTITY   ");
	System.out.print("TOTAL PRICE   ");
	System.out.println("\n------------------------------------------------------------------------");
	    
	while (items_rec.next())
	    {
	    	System.out.print(items_rec.item_num()+"\t\t");
	    	System.out.print(items_rec.stock_num()+"\t\t");
	    	System.out.print(items_rec.manu_code()+"\t\t");
	    	System.out.print(items_rec.quantity()+"   "+"\t\t");
	    	System.out.print(items_rec.total_price()+"\t\t");
	    	System.out.print("\n");
		row_cnt++;
	    }

	System.out.println("\n");
	items_rec.close();

	return row_cnt;
	
    }

    /**
     * Each drop sits in its own try block, so a missing first database does not skip the second
     * drop. All errors are ignored.
     */
    void drop_db() throws SQLException {
	
	try {
	    
	    // drop orders database
	    { DefaultContext ctx1 = ctx;
	    if (ctx1 == null)
	      RuntimeRefErrors.raise_NULL_CONN_CTX();
	    ExecutionContext __sJT_execCtx = 
	      ctx1.getExecutionContext();
	    if (__sJT_execCtx == null)
	      RuntimeRefErrors.raise_NULL_EXEC_CTX();
	    synchronized (__sJT_execCtx) {
	        __sJT_execCtx.registerStatement(
	          ctx1,
	          MultiConnect_SJProfileKeys.getKey(0), 2);
	      try {
	        __sJT_execCtx.executeUpdate();
	      }
	      finally {
	        __sJT_execCtx.releaseStatement();
	      }
	    }
	    }
	} catch (SQLException s) {}

	try {
	    // drop items database
	    { DefaultContext ctx1 = ctx;
	    if (ctx1 == null)
	      RuntimeRefErrors.raise_NULL_CONN_CTX();
	    ExecutionContext __sJT_execCtx = 
	      ctx1.getExecutionContext();
	    if (__sJT_execCtx == null)
	      RuntimeRefErrors.raise_NULL_EXEC_CTX();
	    synchronized (__sJT_execCtx) {
	        __sJT_execCtx.registerStatement(
	          ctx1,
	          MultiConnect_SJProfileKeys.getKey(0), 3);
	      try {
	        __sJT_execCtx.executeUpdate();
	      }
	      finally {
	        __sJT_execCtx.releaseStatement();
	      }
	    }
	    }

	} catch (SQLException s) {}
	
    }

}
