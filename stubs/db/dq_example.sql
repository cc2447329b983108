-- Stand-in for the dq_example database: two small tables.
DROP DATABASE IF EXISTS dq_example;
CREATE DATABASE dq_example;
USE dq_example;

CREATE TABLE category (
	category_id INT NOT NULL AUTO_INCREMENT,
	name VARCHAR(50) NOT NULL,
	PRIMARY KEY (category_id)
);

CREATE TABLE product (
	product_id INT NOT NULL AUTO_INCREMENT,
	name VARCHAR(50) NOT NULL,
	price DECIMAL(8,2),
	category_id INT,
	PRIMARY KEY (product_id),
	FOREIGN KEY (category_id) REFERENCES category (category_id)
);

INSERT INTO category VALUES (1,'Books'),(2,'Music');
INSERT INTO product VALUES (1,'Dictionary',24.90,1),(2,'Atlas',39.00,1),(3,'Piano sonatas',12.50,2);
