CREATE TABLE IF NOT EXISTS user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(64),
    phone VARCHAR(32),
    user_type INT
);

CREATE TABLE IF NOT EXISTS admin_action (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    admin_id BIGINT,
    action_type INT,
    target_id BIGINT,
    content TEXT,
    create_time DATETIME
);

CREATE TABLE IF NOT EXISTS evaluation (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT,
    store_id BIGINT,
    score INT,
    content TEXT,
    reply TEXT,
    status INT,
    create_time DATETIME
);
