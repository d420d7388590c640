-- Tables of the example's entities (example.Team, example.Member, example.Tag). Hibernate's
-- MySQLInnoDBDialect writes "type=InnoDB", which MariaDB refuses, so they are made here.
CREATE TABLE IF NOT EXISTS team (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(50) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tag (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(50) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS member (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(20) NOT NULL,
    birthday DATE,
    level VARCHAR(10),
    deleted BIT NOT NULL DEFAULT 0,
    team_id BIGINT,
    FOREIGN KEY (team_id) REFERENCES team (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS member_tag (
    member_id BIGINT NOT NULL,
    tag_id BIGINT NOT NULL,
    PRIMARY KEY (member_id, tag_id),
    FOREIGN KEY (member_id) REFERENCES member (id),
    FOREIGN KEY (tag_id) REFERENCES tag (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
