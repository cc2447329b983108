#!/bin/sh
# Stand-in database servers for the demos and tests (not part of the framework): starts, or reuses
# when they already answer, two MariaDB servers on 127.0.0.1 and loads the SQL files next to this
# script, which drop and re-create their databases:
#   port 3366, user dquser, password <password>: employees, employees_ref2, sakila, sakila1, dq_example
#   port 3306, user dquser, password PASSWORD:   employees (with employees_real1/2), no strict mode
# Data directories and logs are kept under /tmp/dq-mariadb-PORT.
set -e
cd "$(dirname "$0")"

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
	# the package may start its own server on 3306
	service mariadb stop >/dev/null 2>&1 || true
fi

# server PORT PASSWORD SQL_MODE FILE...
server() {
	port=$1 pw=$2 mode=$3
	shift 3
	dir=/tmp/dq-mariadb-$port
	if ! mariadb -h127.0.0.1 -P"$port" -udquser -p"$pw" -e 'SELECT 1' >/dev/null 2>&1; then
		if [ ! -d "$dir/data/mysql" ]; then
			mkdir -p "$dir"
			mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$dir/data" \
				--skip-test-db >"$dir/install.log" 2>&1
		fi
		setsid nohup mariadbd --no-defaults --user="$(id -un)" --datadir="$dir/data" \
			--port="$port" --bind-address=127.0.0.1 --socket="$dir/mysqld.sock" \
			--pid-file="$dir/mysqld.pid" --log-error="$dir/error.log" --skip-name-resolve \
			--sql-mode="$mode" </dev/null >/dev/null 2>&1 &
		i=0
		until mariadb-admin --socket="$dir/mysqld.sock" ping >/dev/null 2>&1; do
			i=$((i + 1))
			if [ $i -gt 60 ]; then
				echo "MariaDB on port $port did not start, see $dir/error.log" >&2
				exit 1
			fi
			sleep 1
		done
		mariadb --socket="$dir/mysqld.sock" -uroot <<SQL
CREATE USER IF NOT EXISTS 'dquser'@'%' IDENTIFIED BY '$pw';
GRANT ALL PRIVILEGES ON *.* TO 'dquser'@'%';
SQL
	fi
	for f in "$@"; do
		mariadb -h127.0.0.1 -P"$port" -udquser -p"$pw" <"$f"
	done
	echo "MariaDB on port $port: $*"
}

server 3366 '<password>' 'STRICT_TRANS_TABLES' employees.sql employees_ref2.sql sakila.sql sakila1.sql dq_example.sql
server 3306 'PASSWORD' '' employees.sql employees_real.sql
