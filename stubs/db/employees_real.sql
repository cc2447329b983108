-- Stand-in: empty tables (3306 only) that EmployeesTestSetup fills with faulty copies of employees.
USE employees;
CREATE TABLE employees_real1 (
	birth_date DATE NOT NULL,
	first_name VARCHAR(14) NOT NULL,
	last_name VARCHAR(16) NOT NULL,
	gender ENUM('M','F') NOT NULL,
	hire_date DATE NOT NULL
);
CREATE TABLE employees_real2 LIKE employees_real1;
