/*
 * Exposes two endpoints under /oauth. The first reports whether the current security context is
 * non-anonymous and holds an authority containing the configured client id, answering 200, 403 or
 * 401 with a boolean body. The second redirects to a caller-supplied address only when it matches
 * the configured front-end URL.
 */
package br.gov.drarirel.api.core.controller;

import br.gov.drarirel.api.core.configuration.properties.ApplicationProperties;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.URI;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@Api(tags = "OAuth", description = "Serviços para veirificação de usuário logado e para realizar o login.")
@RequestMapping("/oauth")
@RestController
public class OAuthController {

    private final ApplicationProperties.SecurityOauth2Client securityOauth2ClientProperties;
    private final ApplicationProperties.Urls appUrls;

    @ApiOperation("Verifica se o usuário está logado no fluxo de SSO com sessão de usuário")
    @GetMapping(value = "/verify", produces = "application/json")
    public ResponseEntity<Boolean> verify() {
        // A Supplier rebuilds the authority stream on each call, because a Stream can be consumed
        // only once and it is read twice below.
        Supplier<Stream<String>> roles = () -> SecurityContextHolder.getContext().getAuthentication().getAuthorities()
                .stream().map(granted -> granted.toString());
        // Any authority equal to ROLE_ANONYMOUS means not authenticated; an empty authority list
        // counts as authenticated.
        Boolean authenticated = roles.get().filter(role -> role.equals("ROLE_ANONYMOUS")).count() == 0;

        if(authenticated) {
            // This is a substring match, so an authority "ROLE_abc_x" passes for client id "abc".
            Boolean hasClientId = roles.get().filter(role -> role.contains(securityOauth2ClientProperties.clientId)).count() > 0;
            return new ResponseEntity<>(hasClientId, hasClientId ? HttpStatus.OK : HttpStatus.FORBIDDEN);
        }

        return new ResponseEntity<>(false, HttpStatus.UNAUTHORIZED);
    }

    @ApiOperation("Realiza o redirect para o login no Authorization Server.")
    @GetMapping("/authorize")
    public void authorize(@RequestParam("redirect_uri") String redirectUri, HttpServletResponse response) {
        // Only addresses on the front end's scheme and host are followed.
        final URI target = URI.create(redirectUri), front = URI.create(appUrls.frontend);
        if (!Objects.equals(target.getScheme(), front.getScheme()) || !Objects.equals(target.getRawAuthority(), front.getRawAuthority())) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "redirect_uri fora do front-end.");
        }
        response.setHeader("Location", redirectUri);
        // 307 makes the client repeat the request with its original method.
        response.setStatus(HttpStatus.TEMPORARY_REDIRECT.value());
    }

    /**
     * Both settings objects are supplied by the framework through constructor injection.
     */
    public OAuthController(ApplicationProperties.SecurityOauth2Client securityOauth2ClientProperties, ApplicationProperties.Urls appUrls) {
        this.securityOauth2ClientProperties = securityOauth2ClientProperties;
        this.appUrls = appUrls;
    }
}
