RUNSCRIPT FROM 'classpath:province.sql';
MERGE INTO province KEY(id) VALUES (11, '11', '北京', 'beijing', 'bj', 1);
MERGE INTO province KEY(id) VALUES (31, '31', '上海', 'shanghai', 'sh', 2);
MERGE INTO province KEY(id) VALUES (44, '44', '广东', 'guangdong', 'gd', 3);
