-- Empty tables (3306 only) that EmployeesTestSetup fills with faulty copies of employees. The text
-- columns are wide enough for the nonsense records it inserts (random text up to 26 characters):
-- Connector/J turns a truncation warning into an error.
USE employees;
CREATE TABLE employees_real1 (
	birth_date DATE NOT NULL,
	first_name VARCHAR(30) NOT NULL,
	last_name VARCHAR(30) NOT NULL,
	gender VARCHAR(30) NOT NULL,
	hire_date DATE NOT NULL
);
CREATE TABLE employees_real2 LIKE employees_real1;
