-- Tabellen der SQL-Datenquelle (PostgreSQL). citext vergleicht ohne Rücksicht auf
-- Groß- und Kleinschreibung, auch bei LIKE, wie die Suche der Text-Datenquelle.
-- "insert into autor values(?)" gibt nur den Namen an: der Name steht vorn, die ID danach.
create extension if not exists citext;

create table autor (
	autor citext not null,
	aid serial primary key
);

create table kategorie (
	kategorie citext not null,
	kid serial primary key
);

create table sprueche (
	sid serial primary key,
	aid integer not null references autor,
	kid integer not null references kategorie,
	spruch citext not null,
	material text
);
