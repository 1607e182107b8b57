CREATE TABLE cas_extend_config (
    number VARCHAR(255),
    enable VARCHAR(10),
    configvalue VARCHAR(4000)
);
