create database orders_db
create database items_db
drop database orders_db
drop database items_db
