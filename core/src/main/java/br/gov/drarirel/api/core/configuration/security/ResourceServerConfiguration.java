/*
 * Secures token-bearing API calls: this filter chain applies only to requests that carry an
 * Authorization header, and it requires full authentication for all of them. Requests without the
 * header are left to other security configuration, such as the browser SSO rules in
 * WebSecurityConfiguration.
 */
package br.gov.drarirel.api.core.configuration.security;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpHeaders;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.web.util.matcher.RequestHeaderRequestMatcher;

@Configuration
@EnableResourceServer
public class ResourceServerConfiguration extends ResourceServerConfigurerAdapter {

    @Override
    public void configure(final HttpSecurity http) throws Exception {
        http
                .requestMatcher(new RequestHeaderRequestMatcher(HttpHeaders.AUTHORIZATION))
                .authorizeRequests()
                .anyRequest().fullyAuthenticated();
    }
}
