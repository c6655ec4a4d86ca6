create database demo03db
create table customer (customer_num integer, fname char(15), lname char(15), company char(20), address1 char(20), address2 char(20), city char(15), state char(2), zipcode char(5), phone char(18))
insert into customer values (101, 'Ludwig', 'Pauli', 'All Sports Supplies', '213 Erstwild Court', '', 'Sunnyvale', 'CA', '94086', '408-789-8075')
insert into customer values (102, 'Carole', 'Sadler', 'Sports Spot', '785 Geary St', '', 'San Francisco', 'CA', '94117', '415-822-1289')
insert into customer values (103, 'Philip', 'Currie', 'Phil''s Sports', '654 Poplar', 'P. O. Box 3498', 'Palo Alto', 'CA', '94303', '415-328-4543')
insert into customer values (104, 'Anthony', 'Higgins', 'Play Ball!', 'East Shopping Cntr.', '422 Bay Road', 'Redwood City', 'CA', '94026', '415-368-1100')
select * from customer order by customer_num
drop database demo03db
