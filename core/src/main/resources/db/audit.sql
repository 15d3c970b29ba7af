-- Audit procedures called by AuditInterceptor (app-audit in application.yml) at the first flush of
-- each request: they keep the user and the IP in session variables that triggers can read.
CREATE OR REPLACE PROCEDURE set_session_user(IN usuario VARCHAR(255)) SET @audit_user = usuario;
CREATE OR REPLACE PROCEDURE set_session_ip(IN ip VARCHAR(255)) SET @audit_ip = ip;
