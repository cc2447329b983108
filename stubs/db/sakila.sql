-- Stand-in for the sakila sample database: eight of its tables with a few rows. Some values break
-- the constraints MySQLTest checks: postal code 1234 (below 10000), a negative payment, e-mail
-- addresses with upper case letters or a hyphen.
DROP DATABASE IF EXISTS sakila;
CREATE DATABASE sakila;
USE sakila;

CREATE TABLE actor (
	actor_id SMALLINT UNSIGNED NOT NULL AUTO_INCREMENT,
	first_name VARCHAR(45) NOT NULL,
	last_name VARCHAR(45) NOT NULL,
	last_update TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (actor_id)
);

CREATE TABLE category (
	category_id TINYINT UNSIGNED NOT NULL AUTO_INCREMENT,
	name VARCHAR(25) NOT NULL,
	last_update TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (category_id)
);

CREATE TABLE address (
	address_id SMALLINT UNSIGNED NOT NULL AUTO_INCREMENT,
	address VARCHAR(50) NOT NULL,
	district VARCHAR(20) NOT NULL,
	city VARCHAR(50) NOT NULL,
	postal_code VARCHAR(10),
	phone VARCHAR(20) NOT NULL,
	last_update TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (address_id)
);

CREATE TABLE customer (
	customer_id SMALLINT UNSIGNED NOT NULL AUTO_INCREMENT,
	first_name VARCHAR(45) NOT NULL,
	last_name VARCHAR(45) NOT NULL,
	email VARCHAR(50),
	address_id SMALLINT UNSIGNED NOT NULL,
	active BOOLEAN NOT NULL DEFAULT TRUE,
	create_date DATETIME NOT NULL,
	last_update TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (customer_id),
	FOREIGN KEY (address_id) REFERENCES address (address_id)
);

CREATE TABLE film (
	film_id SMALLINT UNSIGNED NOT NULL AUTO_INCREMENT,
	title VARCHAR(128) NOT NULL,
	description TEXT,
	rental_rate DECIMAL(4,2) NOT NULL DEFAULT 4.99,
	length SMALLINT UNSIGNED,
	rating ENUM('G','PG','PG-13','R','NC-17') DEFAULT 'G',
	last_update TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (film_id)
);

CREATE TABLE film_actor (
	actor_id SMALLINT UNSIGNED NOT NULL,
	film_id SMALLINT UNSIGNED NOT NULL,
	last_update TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (actor_id, film_id),
	FOREIGN KEY (actor_id) REFERENCES actor (actor_id),
	FOREIGN KEY (film_id) REFERENCES film (film_id)
);

CREATE TABLE film_category (
	film_id SMALLINT UNSIGNED NOT NULL,
	category_id TINYINT UNSIGNED NOT NULL,
	last_update TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (film_id, category_id),
	FOREIGN KEY (film_id) REFERENCES film (film_id),
	FOREIGN KEY (category_id) REFERENCES category (category_id)
);

CREATE TABLE payment (
	payment_id SMALLINT UNSIGNED NOT NULL AUTO_INCREMENT,
	customer_id SMALLINT UNSIGNED NOT NULL,
	amount DECIMAL(5,2) NOT NULL,
	payment_date DATETIME NOT NULL,
	last_update TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (payment_id),
	FOREIGN KEY (customer_id) REFERENCES customer (customer_id)
);

INSERT INTO actor VALUES
(1,'PENELOPE','GUINESS','2006-02-15 04:34:33'),(2,'NICK','WAHLBERG','2006-02-15 04:34:33'),
(3,'ED','CHASE','2006-02-15 04:34:33'),(4,'JENNIFER','DAVIS','2006-02-15 04:34:33'),
(5,'JOHNNY','LOLLOBRIGIDA','2015-06-01 12:00:00');

INSERT INTO category VALUES
(1,'Action','2006-02-15 04:46:27'),(2,'Animation','2006-02-15 04:46:27'),(3,'Children','2006-02-15 04:46:27');

INSERT INTO address VALUES
(1,'47 MySakila Drive','Alberta','Lethbridge','35200','14033335568','2006-02-15 04:45:30'),
(2,'28 MySQL Boulevard','QLD','Woodridge','17886','6172235589','2006-02-15 04:45:30'),
(3,'23 Workhaven Lane','Alberta','Lethbridge','1234','14033335568','2006-02-15 04:45:30'),
(4,'1411 Lillydale Drive','QLD','Woodridge','83579','6172235588','2006-02-15 04:45:30');

INSERT INTO customer VALUES
(1,'MARY','SMITH','MARY.SMITH@sakilacustomer.org',1,TRUE,'2006-02-14 22:04:36','2006-02-15 04:57:20'),
(2,'PATRICIA','JOHNSON','patricia.johnson@sakilacustomer.org',2,TRUE,'2006-02-14 22:04:36','2006-02-15 04:57:20'),
(3,'LINDA','WILLIAMS','linda-williams@sakilacustomer.org',3,TRUE,'2006-02-14 22:04:36','2006-02-15 04:57:20'),
(4,'BARBARA','JONES','barbara.jones@sakilacustomer.org',4,FALSE,'2006-02-14 22:04:36','2006-02-15 04:57:20');

INSERT INTO film VALUES
(1,'ACADEMY DINOSAUR','A Epic Drama of a Feminist And a Mad Scientist',0.99,86,'PG','2006-02-15 05:03:42'),
(2,'ACE GOLDFINGER','A Astounding Epistle of a Database Administrator',4.99,48,'G','2006-02-15 05:03:42'),
(3,'ADAPTATION HOLES','A Astounding Reflection of a Lumberjack',2.99,50,'NC-17','2006-02-15 05:03:42');

INSERT INTO film_actor VALUES
(1,1,'2006-02-15 05:05:03'),(1,2,'2006-02-15 05:05:03'),(2,3,'2006-02-15 05:05:03'),
(3,2,'2006-02-15 05:05:03'),(4,3,'2006-02-15 05:05:03');

INSERT INTO film_category VALUES
(1,3,'2006-02-15 05:07:09'),(2,1,'2006-02-15 05:07:09'),(3,2,'2006-02-15 05:07:09');

INSERT INTO payment VALUES
(1,1,2.99,'2005-05-25 11:30:37','2006-02-15 22:12:30'),(2,1,0.99,'2005-05-28 10:35:23','2006-02-15 22:12:30'),
(3,2,5.99,'2005-06-15 00:54:12','2006-02-15 22:12:30'),(4,3,-1.99,'2005-06-15 18:02:53','2006-02-15 22:12:30'),
(5,4,0.00,'2005-06-16 15:18:57','2006-02-15 22:12:30');
