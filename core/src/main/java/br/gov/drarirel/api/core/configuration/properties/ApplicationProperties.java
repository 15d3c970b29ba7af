/*
 * Groups configuration values into nested Spring components, each resolving @Value placeholders
 * against application.yml. The outer class only holds them and cannot be instantiated. Callers
 * inject a nested type such as Urls or Audit and read its public fields directly.
 */
package br.gov.drarirel.api.core.configuration.properties;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@Component
public class ApplicationProperties {

    private ApplicationProperties() {}

    @Component
    @ConfigurationProperties
    @PropertySource("classpath:application.yml")
    public static class Urls {
        /**
         * Only this field has a fallback: with no frontend-url, the relative path swagger-ui.html
         * is used.
         */
        @Value("${frontend-url:swagger-ui.html}")
        public String frontend;
        /**
         * The suffix is appended to the resolved auth-server value, so a value A yields
         * A/logout-sso.
         */
        @Value("${auth-server}" + "/logout-sso")
        public String logout;
    }

    @Component
    @ConfigurationProperties
    @PropertySource("classpath:application.yml")
    public static class Documentation {
        @Value("${app-documentation.api-title}")
        public String title;
        @Value("${app-documentation.description}")
        public String description;
        @Value("${app-documentation.version}")
        public String version;
    }

    @Component
    @ConfigurationProperties
    @PropertySource("classpath:application.yml")
    public static class Audit {
        /**
         * The false initializer is overwritten by the injected value of app-audit.audit-enable.
         */
        @Value("${app-audit.audit-enable}")
        public Boolean auditEnable = false;
        @Value("${app-audit.procedure-session-user}")
        public String procedureSessionUser;
        @Value("${app-audit.procedure-session-ip}")
        public String procedureSessionIp;
    }

    @Component
    @ConfigurationProperties
    @PropertySource("classpath:application.yml")
    public static class SecurityOauth2Client {
        @Value("${security.oauth2.client.clientId}")
        public String clientId;
    }
}
