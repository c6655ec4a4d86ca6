/*
 * Runs SQL statements the way translated SQLJ code does, through the runtime's default connection
 * context. Each step takes the default context and its execution context, registers one numbered
 * statement from profile key 0, runs it as an update and then releases it. drop_db runs statement
 * 6 first and ignores its failure. Statements 0 and 1 are not caught in runDemo, so their failures
 * reach main. Statements 2 to 5 share one try, so the first one that fails skips the rest and is
 * printed.
 */
import java.sql.SQLException;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.error.RuntimeRefErrors;
import sqlj.runtime.ref.DefaultContext;

public class TestCrDb {
    public static void main(String[] args) throws SQLException {
        TestCrDb crdb = new TestCrDb();

        try {
            crdb.runDemo();
        } catch (SQLException s) {
            // Catches only failures that escape runDemo: those of statements 0 and 1, or a missing
            // context.
            System.err.println( "Error running demo program: "  + s);
            System.err.println( "Error Code                : "  + s.getErrorCode());
            System.err.println( "Error Message             : "  + s.getMessage());
    
        }
    }  /* main */

    TestCrDb() {
        // Runs before runDemo, which needs DefaultContext.getDefaultContext() to return a context.
        ConnectionManager.initContext();
    }  /* Constructor */

    void runDemo() throws SQLException {
        // Runs first, and its failure is swallowed, so a missing object to drop does not stop the
        // demo.
        drop_db();	    

        /* Poor man's SQLJ */

        DefaultContext defaultContext = DefaultContext.getDefaultContext();
        // Raises an error instead of going on with a null context.
        if(defaultContext == null) RuntimeRefErrors.raise_NULL_CONN_CTX();

        ExecutionContext execCtx = defaultContext.getExecutionContext();
        if(execCtx == null) RuntimeRefErrors.raise_NULL_EXEC_CTX();

        // The lock keeps other threads from using this execution context between register, execute
        // and release. The finally releases the registered statement even when executeUpdate
        // throws.
        synchronized(execCtx) {
         execCtx.registerStatement( defaultContext,
            TestCrDb_SJProfileKeys.getKey(0), 0 );
         try {
           execCtx.executeUpdate();
         } finally {
           execCtx.releaseStatement();
         }
        }


            
        DefaultContext defaultContext1 = DefaultContext.getDefaultContext();
        if(defaultContext1 == null) RuntimeRefErrors.raise_NULL_CONN_CTX();

        ExecutionContext execCtx1 = defaultContext1.getExecutionContext();
        if(execCtx1 == null) RuntimeRefErrors.raise_NULL_EXEC_CTX();

        synchronized(execCtx1) {
         execCtx1.registerStatement( defaultContext1,
            TestCrDb_SJProfileKeys.getKey(0), 1 );
         try {
           execCtx1.executeUpdate();
         } finally {
           execCtx1.releaseStatement();
         }
        }


            // Whichever of statements 2 to 5 fails first ends this block; the statements after it
            // are not run.
            try {
                
             DefaultContext defaultContext2 = DefaultContext.getDefaultContext();
             if(defaultContext2 == null) RuntimeRefErrors.raise_NULL_CONN_CTX();

             ExecutionContext execCtx2 = defaultContext2.getExecutionContext();
             if(execCtx2 == null) RuntimeRefErrors.raise_NULL_EXEC_CTX();
             
             synchronized(execCtx2) {
              execCtx2.registerStatement( defaultContext2,
                 TestCrDb_SJProfileKeys.getKey(0), 2 );
              try {
                execCtx2.executeUpdate();
              } finally {
                execCtx2.releaseStatement();
              }
             }


             DefaultContext defaultContext3 = DefaultContext.getDefaultContext();
             if(defaultContext3 == null) RuntimeRefErrors.raise_NULL_CONN_CTX();
             
             ExecutionContext execCtx3 = defaultContext3.getExecutionContext();
             if(execCtx3 == null) RuntimeRefErrors.raise_NULL_EXEC_CTX();
             
             synchronized(execCtx3) {
              execCtx3.registerStatement( defaultContext3,
                 TestCrDb_SJProfileKeys.getKey(0), 3 );
              try {
                execCtx3.executeUpdate();
              } finally {
                execCtx3.releaseStatement();
              }
             }

             DefaultContext defaultContext4 = DefaultContext.getDefaultContext();
             if(defaultContext4 == null) RuntimeRefErrors.raise_NULL_CONN_CTX();
             
             ExecutionContext execCtx4 = defaultContext4.getExecutionContext();
             if(execCtx4 == null) RuntimeRefErrors.raise_NULL_EXEC_CTX();
             
             synchronized(execCtx4) {
              execCtx4.registerStatement( defaultContext4,
                 TestCrDb_SJProfileKeys.getKey(0), 4 );
              try {
                execCtx4.executeUpdate();
              } finally {
                execCtx4.releaseStatement();
              }
             }

             DefaultContext defaultContext5 = DefaultContext.getDefaultContext();
             if(defaultContext5 == null) RuntimeRefErrors.raise_NULL_CONN_CTX();
             
             ExecutionContext execCtx5 = defaultContext5.getExecutionContext();
             if(execCtx5 == null) RuntimeRefErrors.raise_NULL_EXEC_CTX();
             
             synchronized(execCtx5) {
              execCtx5.registerStatement( defaultContext5,
                 TestCrDb_SJProfileKeys.getKey(0), 5 );
              try {
                execCtx5.executeUpdate();
              } finally {
                execCtx5.releaseStatement();
              }
             }

            }
            catch (SQLException e) {
                System.out.println("INSERT Exception: " + e + "\n");
                System.out.println( "Error Code                : "  + e.getErrorCode());
                // Unlike the two lines above, which go to standard output, the message goes to
                // standard error.
                System.err.println( "Error Message             : "  + e.getMessage());
            }


    }



    /**
     * Runs statement 6, and any SQLException from it, including one raised for a null context, is
     * discarded.
     */
    void drop_db() throws SQLException {
     try {
      DefaultContext defaultContext6 = DefaultContext.getDefaultContext();
      if(defaultContext6 == null) RuntimeRefErrors.raise_NULL_CONN_CTX();
             
      ExecutionContext execCtx6 = defaultContext6.getExecutionContext();
      if(execCtx6 == null) RuntimeRefErrors.raise_NULL_EXEC_CTX();
             
      synchronized(execCtx6) {
       execCtx6.registerStatement( defaultContext6,
         TestCrDb_SJProfileKeys.getKey(0), 6 );
       try {
         execCtx6.executeUpdate();
       } finally {
         execCtx6.releaseStatement();
       }
      }
     } catch (SQLException s) {
     }
    }

}
