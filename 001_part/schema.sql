database orders_db;
create table orders (order_num integer, order_date date, po_num char(10), paid_date date);
insert into orders values (1002, '2008-05-21', 'B77836', '2008-06-03');
insert into orders values (1003, '2008-05-22', '9270', '2008-06-14');
insert into orders values (1004, '2008-05-22', '8006', null);

database items_db;
create table items (item_num smallint, order_num integer, stock_num smallint, manu_code char(3), quantity smallint, total_price decimal(8,2));
insert into items values (1, 1002, 4, 'HRO', 1, 960.00);
insert into items values (2, 1002, 3, 'HSK', 1, 240.00);
insert into items values (1, 1003, 9, 'ANZ', 1, 20.00);
insert into items values (2, 1003, 8, 'ANZ', 1, 840.00);
insert into items values (3, 1003, 5, 'ANZ', 5, 99.00);
insert into items values (1, 1004, 1, 'HRO', 1, 250.00);
insert into items values (2, 1004, 2, 'HRO', 1, 126.00);
