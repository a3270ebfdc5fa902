CREATE TABLE IF NOT EXISTS province (
	id BIGINT PRIMARY KEY,
	provincecode VARCHAR(20),
	name VARCHAR(50),
	quanpin VARCHAR(100),
	jianpin VARCHAR(20),
	showorder INT
);
