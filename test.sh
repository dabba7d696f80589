#!/usr/bin/env bash
# Baut das Programm und führt die Tests aus. Gibt ihnen, was sie brauchen: eine Anzeige (Xvfb)
# und einen PostgreSQL-Wegwerf-Cluster auf 127.0.0.1 mit dem Schema aus sql/schema.sql.
# Beides wird am Ende wieder beendet, wie die Tests auch ausgehen.
set -eu
cd "$(dirname "$0")"

fehlt=()
command -v Xvfb >/dev/null || fehlt+=(xvfb)
ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1 || fehlt+=(postgresql)
if [ ${#fehlt[@]} -gt 0 ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${fehlt[@]}" >/dev/null
fi
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)

tmp=$(mktemp -d)
chmod 755 "$tmp"
# initdb und postgres laufen nicht als root
als=()
if [ "$(id -u)" = 0 ]; then
	chown postgres "$tmp"
	als=(runuser -u postgres --)
fi
aufraeumen() {
	"${als[@]}" "$pgbin/pg_ctl" -D "$tmp/data" -m fast stop >/dev/null 2>&1 || true
	[ -n "${xvfb:-}" ] && kill "$xvfb" 2>/dev/null || true
	rm -rf "$tmp"
}
trap aufraeumen EXIT

port=54320
while (echo >"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do port=$((port + 1)); done
passwort=$(head -c 12 /dev/urandom | od -An -tx1 | tr -d ' \n')
"${als[@]}" "$pgbin/initdb" -D "$tmp/data" -U postgres --auth-local=trust --auth-host=scram-sha-256 >/dev/null
"${als[@]}" "$pgbin/pg_ctl" -D "$tmp/data" -l "$tmp/log" -w \
	-o "-p $port -k $tmp -c listen_addresses=127.0.0.1" start >/dev/null
"${als[@]}" "$pgbin/psql" -q -h "$tmp" -p "$port" -U postgres -d postgres \
	-c "create role sprueche login password '$passwort'" -c "create database sprueche owner sprueche"
"${als[@]}" "$pgbin/psql" -q -h "$tmp" -p "$port" -U sprueche -d sprueche -v ON_ERROR_STOP=1 -f - <sql/schema.sql

if [ -z "${DISPLAY:-}" ]; then
	Xvfb -displayfd 3 -screen 0 1280x1024x24 3>"$tmp/display" 2>/dev/null &
	xvfb=$!
	while [ ! -s "$tmp/display" ]; do sleep 0.1; done
	export DISPLAY=":$(cat "$tmp/display")"
fi

export SPRUECHE_DB_URL="jdbc:postgresql://127.0.0.1:$port/sprueche"
export SPRUECHE_DB_USER=sprueche
export SPRUECHE_DB_PASSWORD="$passwort"
mvn -B verify "$@"
