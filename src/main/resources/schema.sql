-- Shovel tables for MariaDB. Column names are the entities' property names; times are epoch
-- milliseconds, 0 while unset. Load into an existing database: mariadb -u root shovel < schema.sql

DROP TABLE IF EXISTS users;
CREATE TABLE users (
    userId BIGINT AUTO_INCREMENT PRIMARY KEY,
    foreignKey VARCHAR(64) NOT NULL,
    displayName VARCHAR(255),
    email VARCHAR(255),
    password VARCHAR(255),
    description VARCHAR(1024),
    location VARCHAR(255),
    timeZoneId VARCHAR(64),
    administrator BOOLEAN NOT NULL DEFAULT FALSE,
    protect BOOLEAN NOT NULL DEFAULT FALSE,
    remove BOOLEAN NOT NULL DEFAULT FALSE,
    defaultDesign BOOLEAN NOT NULL DEFAULT FALSE,
    tile BOOLEAN NOT NULL DEFAULT FALSE,
    newFriends BOOLEAN NOT NULL DEFAULT FALSE,
    reply BOOLEAN NOT NULL DEFAULT FALSE,
    recipientDirectMessage BOOLEAN NOT NULL DEFAULT FALSE,
    growl BOOLEAN NOT NULL DEFAULT FALSE,
    growlHost VARCHAR(255),
    growlPassword VARCHAR(255),
    createdTime BIGINT NOT NULL DEFAULT 0,
    creatorId BIGINT NOT NULL DEFAULT 0,
    modifiedTime BIGINT NOT NULL DEFAULT 0,
    modifierId BIGINT NOT NULL DEFAULT 0,
    removedTime BIGINT NOT NULL DEFAULT 0,
    viewLines INT NOT NULL DEFAULT 0,
    replies INT NOT NULL DEFAULT 0,
    profileImageId BIGINT NOT NULL DEFAULT 0,
    backgroundImageId BIGINT NOT NULL DEFAULT 0,
    backgroundColorHex VARCHAR(7),
    colorHex VARCHAR(7),
    nameColorHex VARCHAR(7),
    linkColorHex VARCHAR(7),
    sidebarBackgroundColorHex VARCHAR(7),
    sidebarFrameColorHex VARCHAR(7),
    statuses INT NOT NULL DEFAULT 0,
    favorites INT NOT NULL DEFAULT 0,
    givenFavorites INT NOT NULL DEFAULT 0,
    directMessages INT NOT NULL DEFAULT 0,
    UNIQUE KEY (foreignKey),
    KEY (email)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS statuses;
CREATE TABLE statuses (
    statusId BIGINT AUTO_INCREMENT PRIMARY KEY,
    body VARCHAR(1024),
    location VARCHAR(255),
    source VARCHAR(255),
    referenceId BIGINT NOT NULL DEFAULT 0,
    referenceSenderId BIGINT NOT NULL DEFAULT 0,
    senderId BIGINT NOT NULL DEFAULT 0,
    sentTime BIGINT NOT NULL DEFAULT 0,
    open BOOLEAN NOT NULL DEFAULT FALSE,
    removedTime BIGINT NOT NULL DEFAULT 0,
    givenFavorites INT NOT NULL DEFAULT 0,
    KEY (senderId),
    KEY (referenceSenderId),
    KEY (referenceId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS friendships;
CREATE TABLE friendships (
    friendshipId BIGINT AUTO_INCREMENT PRIMARY KEY,
    activeId BIGINT NOT NULL DEFAULT 0,
    passiveId BIGINT NOT NULL DEFAULT 0,
    accept BOOLEAN NOT NULL DEFAULT FALSE,
    notify BOOLEAN NOT NULL DEFAULT FALSE,
    createdTime BIGINT NOT NULL DEFAULT 0,
    removedTime BIGINT NOT NULL DEFAULT 0,
    KEY (activeId, passiveId),
    KEY (passiveId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS favorites;
CREATE TABLE favorites (
    favoriteId BIGINT AUTO_INCREMENT PRIMARY KEY,
    statusId BIGINT NOT NULL DEFAULT 0,
    userId BIGINT NOT NULL DEFAULT 0,
    createdTime BIGINT NOT NULL DEFAULT 0,
    KEY (statusId),
    KEY (userId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS direct_messages;
CREATE TABLE direct_messages (
    directMessageId BIGINT AUTO_INCREMENT PRIMARY KEY,
    senderId BIGINT NOT NULL DEFAULT 0,
    recipientId BIGINT NOT NULL DEFAULT 0,
    sentTime BIGINT NOT NULL DEFAULT 0,
    source VARCHAR(255),
    text TEXT,
    sent BIGINT NOT NULL DEFAULT 0,
    inbox BIGINT NOT NULL DEFAULT 0,
    KEY (senderId),
    KEY (recipientId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS devices;
CREATE TABLE devices (
    deviceId BIGINT AUTO_INCREMENT PRIMARY KEY,
    userId BIGINT NOT NULL DEFAULT 0,
    address VARCHAR(255),
    type VARCHAR(32),
    availability INT NOT NULL DEFAULT 0,
    activation BOOLEAN NOT NULL DEFAULT FALSE,
    UNIQUE KEY (userId),
    KEY (type, address)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS clients;
CREATE TABLE clients (
    clientId BIGINT AUTO_INCREMENT PRIMARY KEY,
    text VARCHAR(255),
    url VARCHAR(255),
    version VARCHAR(64),
    KEY (text)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS mimetypes;
CREATE TABLE mimetypes (
    mimeTypeId BIGINT AUTO_INCREMENT PRIMARY KEY,
    extension VARCHAR(32) NOT NULL,
    mimeType VARCHAR(255),
    UNIQUE KEY (extension)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS serverfiles;
CREATE TABLE serverfiles (
    serverFileId BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    mime VARCHAR(255),
    size INT NOT NULL DEFAULT 0,
    charset VARCHAR(64),
    width INT NOT NULL DEFAULT 0,
    height INT NOT NULL DEFAULT 0,
    createdTime BIGINT NOT NULL DEFAULT 0,
    contentType VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The administrator, userId 1; replies 0 is RepliesType.ALWAYS.
INSERT INTO users (userId, foreignKey, password, administrator, email, displayName, viewLines,
    replies, timeZoneId) VALUES (1, 'admin', 'admin', TRUE, 'admin@example.com', 'Administrator', 20,
    0, 'Asia/Tokyo');

-- Image types, so that uploaded pictures find their MIME type.
INSERT INTO mimetypes (extension, mimeType) VALUES ('gif', 'image/gif'), ('jpg', 'image/jpeg'),
    ('jpeg', 'image/jpeg'), ('png', 'image/png');
