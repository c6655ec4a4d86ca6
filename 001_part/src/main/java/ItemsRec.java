/*
 * A SQLJ named iterator over a result set with the columns item_num, order_num, stock_num,
 * manu_code, quantity and total_price. Each column's position is looked up by name once, while the
 * iterator is built, and cached in a field. Each getter then reads the current row at that cached
 * position.
 */
import java.math.BigDecimal;
import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class ItemsRec extends ResultSetIterImpl implements NamedIterator {
  // constructors
  public ItemsRec (RTResultSet resultSet) throws SQLException {
    super(resultSet);
  }

  // setting up cache field
  private int item_numNdx = findColumn("item_num");
  // setting up cache field
  private int order_numNdx = findColumn("order_num");
  // setting up cache field
  private int stock_numNdx = findColumn("stock_num");
  // setting up cache field
  private int manu_codeNdx = findColumn("manu_code");
  // setting up cache field
  private int quantityNdx = findColumn("quantity");
  // setting up cache field
  private int total_priceNdx = findColumn("total_price");

  // getter: item_num
  public Short item_num()
  throws SQLException {
    return resultSet.getShortWrapper(item_numNdx);
  }
  // getter: order_num
  public int order_num()
  throws SQLException {
    // Unlike the other numeric getters, this one returns a primitive int, so a SQL NULL cannot
    // come back as null here.
    return resultSet.getIntNoNull(order_numNdx);
  }
  // getter: stock_num
  public Short stock_num()
  throws SQLException {
    return resultSet.getShortWrapper(stock_numNdx);
  }
  // getter: manu_code
  public String manu_code()
  throws SQLException {
    return resultSet.getString(manu_codeNdx);
  }
  // getter: quantity
  public Integer quantity()
  throws SQLException {
    return resultSet.getIntWrapper(quantityNdx);
  }
  // getter: total_price
  public java.math.BigDecimal total_price()
  throws SQLException {
    return resultSet.getBigDecimal(total_priceNdx);
  }

}
