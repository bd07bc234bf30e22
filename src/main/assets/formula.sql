CREATE TABLE formula (_id INTEGER PRIMARY KEY, grade INTEGER, type TEXT, title TEXT, img_idx INTEGER);
INSERT INTO formula (grade, type, title, img_idx) VALUES
(1, 'title', '지수함수와 로그함수', 0),
(1, 'subtitle', '지수와 로그', 0),
(1, 'formula', '지수법칙', 1),
(1, 'formula', '로그의 성질', 2),
(2, 'title', '함수의 극한과 연속', 0),
(2, 'subtitle', '함수의 극한', 0),
(2, 'formula', '극한값의 계산', 1),
(2, 'formula', '연속함수의 성질', 2),
(3, 'title', '미분법', 0),
(3, 'subtitle', '도함수', 0),
(3, 'formula', '곱의 미분법', 1),
(3, 'formula', '몫의 미분법', 2),
(4, 'title', '확률', 0),
(4, 'subtitle', '조건부확률', 0),
(4, 'formula', '확률의 곱셈정리', 1),
(4, 'formula', '독립사건의 확률', 2);
