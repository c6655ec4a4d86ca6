select * from items where order_num = ?
