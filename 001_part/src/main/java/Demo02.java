/*
 * Runs a fixed series of SQL statements held in the SQLJ profile reached through
 * Demo02_SJProfileKeys key 0, each picked by its index. drop_db runs statement 7, runDemo then
 * runs statements 0 and 1, statements 2 to 5 as inserts, and statement 6 as a single-row select
 * into ten local variables. The fetched row is printed, each field is compared with fixed expected
 * values, and drop_db runs again at the end. Every statement uses the default connection context,
 * and the constructor calls ConnectionManager.initContext before main calls runDemo.
 */
import java.sql.SQLException;

public class Demo02
{
    public static void main (String[] args) throws SQLException
    {
        Demo02 demo02 = new Demo02();
        try
        {
            demo02.runDemo();
        }
        catch (java.sql.SQLException s)
        {
            System.err.println("FAILED: Error running demo program: " + s);
            System.err.println("Error Code                : " + s.getErrorCode());
            System.err.println("Error Message             : " + s.getMessage());
        }
    }

    Demo02()
    {
        ConnectionManager.initContext();
    }

    void runDemo() throws SQLException
    {
		// drop_db runs here and again at the end; because it swallows every SQLException, this
		// first call never stops the demo.
		drop_db();

{
// Every SQL block follows this pattern: fetch the default connection context and its execution
// context, raise a runtime error if either is missing, then register the statement by profile key
// and index, execute it and release it.
sqlj.runtime.ref.DefaultContext __sJT_connCtx = sqlj.runtime.ref.DefaultContext.getDefaultContext();
if (__sJT_connCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
sqlj.runtime.ExecutionContext __sJT_execCtx = __sJT_connCtx.getExecutionContext();
if (__sJT_execCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
// Locking the execution context keeps the register, execute and release of one statement from
// interleaving with another thread using the same context; the finally releases the statement even
// when execution throws.
synchronized (__sJT_execCtx) {
__sJT_execCtx.registerStatement(__sJT_connCtx, Demo02_SJProfileKeys.getKey( 0 ), 0 );
try {
	__sJT_execCtx.executeUpdate();
} finally {
	__sJT_execCtx.releaseStatement();
}
}
}

{
sqlj.runtime.ref.DefaultContext __sJT_connCtx = sqlj.runtime.ref.DefaultContext.getDefaultContext();
if (__sJT_connCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
sqlj.runtime.ExecutionContext __sJT_execCtx = __sJT_connCtx.getExecutionContext();
if (__sJT_execCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
synchronized (__sJT_execCtx) {
// Statements 0 and 1 sit outside any try, so a failure in either leaves runDemo, is reported by
// main, and skips every later step including the final drop_db.
__sJT_execCtx.registerStatement(__sJT_connCtx, Demo02_SJProfileKeys.getKey( 0 ), 1 );
try {
	__sJT_execCtx.executeUpdate();
} finally {
	__sJT_execCtx.releaseStatement();
}
}
}

//Create variables
		int customer_num = 0;

		// The defaults stay in place when the select fails, so the printout and checks still run;
		// for example, customer_num stays 0 and the check against 101 prints FAILED.
		String fname = new String();
		String lname = new String();
		String company = new String();
		String address1 = new String();
		String address2 = new String();
		String city = new String();
		String state = new String();
		String zipcode = new String();
		String phone = new String();


		// Statements 2 to 5 share one try: the first one that throws skips the rest, and the error
		// is printed rather than rethrown so the select still runs.
		try {
{
sqlj.runtime.ref.DefaultContext __sJT_connCtx = sqlj.runtime.ref.DefaultContext.getDefaultContext();
if (__sJT_connCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
sqlj.runtime.ExecutionContext __sJT_execCtx = __sJT_connCtx.getExecutionContext();
if (__sJT_execCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
synchronized (__sJT_execCtx) {
__sJT_execCtx.registerStatement(__sJT_connCtx, Demo02_SJProfileKeys.getKey( 0 ), 2 );
try {
	__sJT_execCtx.executeUpdate();
} finally {
	__sJT_execCtx.releaseStatement();
}
}
}
{
sqlj.runtime.ref.DefaultContext __sJT_connCtx = sqlj.runtime.ref.DefaultContext.getDefaultContext();
if (__sJT_connCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
sqlj.runtime.ExecutionContext __sJT_execCtx = __sJT_connCtx.getExecutionContext();
if (__sJT_execCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
synchronized (__sJT_execCtx) {
__sJT_execCtx.registerStatement(__sJT_connCtx, Demo02_SJProfileKeys.getKey( 0 ), 3 );
try {
	__sJT_execCtx.executeUpdate();
} finally {
	__sJT_execCtx.releaseStatement();
}
}
}
{
sqlj.runtime.ref.DefaultContext __sJT_connCtx = sqlj.runtime.ref.DefaultContext.getDefaultContext();
if (__sJT_connCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
sqlj.runtime.ExecutionContext __sJT_execCtx = __sJT_connCtx.getExecutionContext();
if (__sJT_execCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
synchronized (__sJT_execCtx) {
__sJT_execCtx.registerStatement(__sJT_connCtx, Demo02_SJProfileKeys.getKey( 0 ), 4 );
try {
	__sJT_execCtx.executeUpdate();
} finally {
	__sJT_execCtx.releaseStatement();
}
}
}
{
sqlj.runtime.ref.DefaultContext __sJT_connCtx = sqlj.runtime.ref.DefaultContext.getDefaultContext();
if (__sJT_connCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
sqlj.runtime.ExecutionContext __sJT_execCtx = __sJT_connCtx.getExecutionContext();
if (__sJT_execCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
synchronized (__sJT_execCtx) {
__sJT_execCtx.registerStatement(__sJT_connCtx, Demo02_SJProfileKeys.getKey( 0 ), 5 );
try {
	__sJT_execCtx.executeUpdate();
} finally {
	__sJT_execCtx.releaseStatement();
}
}
}			} catch (SQLException e) {
			System.out.println("FAILED: INSERT Exception: " + e + "\n");
			System.out.println("Error Code                : " + e.getErrorCode());
			System.err.println("Error Message             : " + e.getMessage());
		}


		// A SQLException from the select is printed rather than rethrown, and the variables keep
		// any values assigned before it was raised.
		try {
{
sqlj.runtime.ref.DefaultContext __sJT_connCtx = sqlj.runtime.ref.DefaultContext.getDefaultContext();
if (__sJT_connCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
sqlj.runtime.ExecutionContext __sJT_execCtx = __sJT_connCtx.getExecutionContext();
if (__sJT_execCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
// Declared outside the lock so the row can still be read after the statement is released.
sqlj.runtime.profile.RTResultSet __sJT_rtRs;
synchronized (__sJT_execCtx) {
__sJT_execCtx.registerStatement(__sJT_connCtx, Demo02_SJProfileKeys.getKey( 0 ), 6 );
try {
	__sJT_rtRs = __sJT_execCtx.executeQuery();
} finally {
	__sJT_execCtx.releaseStatement();
}
}
try {
// Requires the result to have 10 columns, matching the ten variables filled below.
sqlj.runtime.ref.ResultSetIterImpl.checkColumns(__sJT_rtRs, 10);
// Select-into rules: both a missing row and a second row are errors. The single row is read by
// position, column 1 as an int and columns 2 to 10 as strings.
if (!__sJT_rtRs.next()) sqlj.runtime.error.RuntimeRefErrors.raise_NO_ROW_SELECT_INTO();
 customer_num = __sJT_rtRs.getIntNoNull(1);
 fname = __sJT_rtRs.getString(2);
 lname = __sJT_rtRs.getString(3);
 company = __sJT_rtRs.getString(4);
 address1 = __sJT_rtRs.getString(5);
 address2 = __sJT_rtRs.getString(6);
 city = __sJT_rtRs.getString(7);
 state = __sJT_rtRs.getString(8);
 zipcode = __sJT_rtRs.getString(9);
 phone = __sJT_rtRs.getString(10);
if (__sJT_rtRs.next()) sqlj.runtime.error.RuntimeRefErrors.raise_MULTI_ROW_SELECT_INTO();
}
finally  { __sJT_rtRs.close(); }
}		} catch (SQLException e) {
			System.out.println("FAILED: SELECT Exception: " + e + "\n");
			System.out.println("Error Code                : " + e.getErrorCode());
			System.err.println("Error Message             : " + e.getMessage());
		}

System.out.println("\n\n\n\n\n");
System.out.println("===================================");
System.out.println("CUSTOMER NUMBER :" + customer_num);
System.out.println("FIRST NAME      :" + fname);
System.out.println("LAST NAME       :" + lname);
System.out.println("COMPANY         :" + company);
System.out.println("ADDRESS         :" + address1+"\n"+address2);
System.out.println("CITY            :" + city);
System.out.println("STATE           :" + state);
System.out.println("ZIPCODE         :" + zipcode);
System.out.println("PHONE           :" + phone);
System.out.println("===================================");
System.out.println("\n\n\n\n\n");


		// Each field is checked on its own, so one run can print several FAILED lines. Strings are
		// trimmed first, so surrounding blanks do not count, and an all-blank address2 matches the
		// empty string.
		if (customer_num != 101) System.out.println("FAILED: Incorrect customer number");
		if (!fname.trim().equals("Ludwig"))  System.out.println("FAILED: Incorrect first name");
		if (!lname.trim().equals("Pauli")) System.out.println("FAILED: Incorrect last name");
		if (!company.trim().equals("All Sports Supplies")) System.out.println("FAILED: Incorrect company");
		if (!address1.trim().equals("213 Erstwild Court")) System.out.println("FAILED: Incorrect address1");
		if (!address2.trim().equals("")) System.out.println("FAILED: Incorrect address2");
		if (!city.trim().equals("Sunnyvale")) System.out.println("FAILED: Incorrect city");
		if (!state.trim().equals("CA")) System.out.println("FAILED: Incorrect state");
		if (!zipcode.trim().equals("94086")) System.out.println("FAILED: Incorrect zipcode");
		if (!phone.trim().equals("408-789-8075")) System.out.println("FAILED: Incorrect phone");

		// Runs statement 7 again; errors are swallowed as before.
		drop_db();

    }

	/**
	 * Runs statement 7 and ignores any SQLException raised inside the try, including a missing
	 * context, so a failure here never reaches the caller.
	 */
	void drop_db() throws SQLException {
		try {
{
sqlj.runtime.ref.DefaultContext __sJT_connCtx = sqlj.runtime.ref.DefaultContext.getDefaultContext();
if (__sJT_connCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_CONN_CTX();
sqlj.runtime.ExecutionContext __sJT_execCtx = __sJT_connCtx.getExecutionContext();
if (__sJT_execCtx == null) sqlj.runtime.error.RuntimeRefErrors.raise_NULL_EXEC_CTX();
synchronized (__sJT_execCtx) {
__sJT_execCtx.registerStatement(__sJT_connCtx, Demo02_SJProfileKeys.getKey( 0 ), 7 );
try {
	__sJT_execCtx.executeUpdate();
} finally {
	__sJT_execCtx.releaseStatement();
}
}
}		} catch (SQLException e) {
		}

	}
}
