/*
 * Reads order rows by column name, with order_num, order_date, po_num and paid_date each read from
 * the iterator's current row. Each accessor uses a column index that is looked up once, when the
 * iterator is built.
 */
import java.sql.Date;
import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class OrdersRec extends ResultSetIterImpl implements NamedIterator {

   public OrdersRec(RTResultSet resultSet) throws SQLException {
      super(resultSet);
   }

   public Integer order_num() throws SQLException {
      // Returns a boxed Integer rather than an int.
      return resultSet.getIntWrapper(order_numNdx);
   }

   public Date order_date() throws SQLException {
      return resultSet.getDate(order_dateNdx);
   }

   public String po_num() throws SQLException {
      return resultSet.getString(po_numNdx);
   }

   public Date paid_date() throws SQLException {
      return resultSet.getDate(paid_dateNdx);
   }

   /**
    * Field initializers run after super(resultSet), so findColumn already has the result set and
    * each name is looked up only once per iterator.
    */
   private int order_numNdx = findColumn("order_num");
   private int order_dateNdx = findColumn("order_date");
   private int po_numNdx = findColumn("po_num");
   private int paid_dateNdx = findColumn("paid_date");

}
