#!/bin/bash
# Makes sure the MariaDB server that the tests and the example use is running, with the database
# "cno", its user "cno" (password "cno") and the example's tables. The build runs it before the
# tests and before jetty:run; MariaDB itself comes from Debian's mariadb-server (.ci/run).
set -e
cd "$(dirname "$0")/.."
SUDO=""
if [ "$(id -u)" != "0" ]; then SUDO="sudo"; fi
if ! mysqladmin ping --silent >/dev/null 2>&1; then
	$SUDO service mariadb start >/dev/null
fi
$SUDO mysql -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS cno DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'cno'@'localhost' IDENTIFIED BY 'cno';
GRANT ALL ON cno.* TO 'cno'@'localhost';
SQL
mysql -u cno -pcno cno < example/schema.sql
