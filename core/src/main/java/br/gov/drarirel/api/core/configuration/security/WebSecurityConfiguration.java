/*
 * Configures browser-facing security with OAuth2 single sign-on. Unauthenticated users are sent to
 * the authorization server to log in, logout forwards to that server's own logout URL, and
 * method-level annotations (@PreAuthorize, @Secured, @RolesAllowed) are enabled. The class also
 * publishes an OAuth2RestTemplate that reuses the session's client context, which TokenController
 * reads, and a Feign request interceptor.
 */
package br.gov.drarirel.api.core.configuration.security;

import br.gov.drarirel.api.core.configuration.properties.ApplicationProperties;
import br.gov.drarirel.api.core.feign.interceptor.FeignClientInterceptor;

import feign.RequestInterceptor;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.autoconfigure.security.oauth2.client.EnableOAuth2Sso;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.client.OAuth2RestTemplate;
import org.springframework.security.oauth2.client.resource.OAuth2ProtectedResourceDetails;
import org.springframework.security.web.csrf.CookieCsrfTokenRepository;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

@Configuration
@EnableWebSecurity
@EnableOAuth2Sso
@RequiredArgsConstructor
@EnableGlobalMethodSecurity(prePostEnabled = true, securedEnabled = true, jsr250Enabled = true)
public class WebSecurityConfiguration extends WebSecurityConfigurerAdapter {

    /**
     * Supplies the logout target, which already ends in /logout-sso.
     */
    private final ApplicationProperties.Urls appUrls;

    @Override
    protected void configure(final HttpSecurity http) throws Exception {

        // After logout the browser is sent to the auth-server logout URL built in
        // ApplicationProperties.Urls. A GET to /logout still logs out, as links do.
        http
                .logout()
                .logoutRequestMatcher(new AntPathRequestMatcher("/logout"))
                .logoutSuccessUrl(appUrls.logout);

        // These paths are declared before the catch-all rule that follows, because matchers are
        // checked in declaration order. "**" spans any number of path segments, so favicon.ico at
        // any depth is public.
        http.authorizeRequests()
                .antMatchers(
                        "/**/favicon.ico",
                        "/actuator/**",

                        /* swagger v2 */
                        "/configuration/security",
                        "/configuration/ui",
                        "/swagger-resources",
                        "/swagger-resources/configuration/security",
                        "/swagger-resources/configuration/ui",
                        "/v2/api-docs",
                        "/webjars/**",
                        "/swagger-ui.html",

                        /* security */
                        "/oauth/verify",

                        "/public/**"
                ).permitAll();

        // Every path not listed above needs a logged-in user. Spring rejects matchers added after
        // anyRequest, so this rule must stay last.
        http.authorizeRequests().anyRequest().authenticated();

        // A JavaScript front end reads the token from the XSRF-TOKEN cookie and sends it back in
        // the X-XSRF-TOKEN header.
        http.csrf().csrfTokenRepository(CookieCsrfTokenRepository.withHttpOnlyFalse());
    }

    /**
     * Built from the registered client details and the client context that holds the current
     * user's token, so calls made through it carry that token.
     */
    @Bean
    public OAuth2RestTemplate oAuth2RestTemplate(OAuth2ClientContext clientContext, OAuth2ProtectedResourceDetails details) {
        return new OAuth2RestTemplate(details, clientContext);
    }

    /**
     * Exposed as a bean so that it is available to Feign clients in the context.
     */
    @Bean
    public RequestInterceptor getFeignClientInterceptor() {
        return new FeignClientInterceptor();
    }
}
