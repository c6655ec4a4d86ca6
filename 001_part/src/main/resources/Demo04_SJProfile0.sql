create database demo04db
create table customer (customer_num integer, fname char(15), lname char(15), company char(20), address1 char(20), address2 char(20), city char(15), state char(2), zipcode char(5), phone char(18))
select customer_num from customer where customer_num = 104
delete from customer where customer_num = ?
select customer_num, fname, lname, address1, address2, phone from customer order by customer_num
insert into customer values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
drop database demo04db
