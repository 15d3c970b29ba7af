/*
 * Hands the logged-in user's OAuth2 access token to the caller as a plain string, read through the
 * OAuth2RestTemplate bean defined in WebSecurityConfiguration.
 */
package br.gov.drarirel.api.core.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.RequiredArgsConstructor;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.client.OAuth2RestTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "Token", description = "Serviço ulizado para obter o Access Token da Sessão quando utlizado o fluxo de SSO.")
@RestController
@RequiredArgsConstructor
public class TokenController {

    private final OAuth2RestTemplate oauthRestTemplate;

    @ApiOperation("Obtem o Access Token do usuário logado.")
    @GetMapping(value = "/accessToken", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<String> getAuthenticationInfo() {
        // getAccessToken returns the token held in the client context, obtaining one from the
        // authorization server when none is stored yet.
        return ResponseEntity.ok(oauthRestTemplate.getAccessToken().getValue());
    }

}
