/*
 * Runs before each Feign request and reads the current thread's Spring Security authentication.
 * When its details are OAuth2AuthenticationDetails, the token value is sent as a Bearer
 * Authorization header. Otherwise, including when there is no authentication, the request goes out
 * without that header.
 */
package br.gov.drarirel.api.core.feign.interceptor;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.http.HttpHeaders;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;

/**
 * Relays the caller's access token, from an SSO session or a bearer request, to the Feign call.
 */
public class FeignClientInterceptor implements RequestInterceptor {

	@Override
	public void apply(final RequestTemplate template) {
		final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null && authentication.getDetails() instanceof OAuth2AuthenticationDetails) {
			template.header(HttpHeaders.AUTHORIZATION, "Bearer "
					+ ((OAuth2AuthenticationDetails) authentication.getDetails()).getTokenValue());
		}
	}
}
