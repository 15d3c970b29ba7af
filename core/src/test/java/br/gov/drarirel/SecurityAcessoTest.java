package br.gov.drarirel;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.gov.drarirel.api.core.exception.FeignIntegrationException;
import br.gov.drarirel.api.core.integracao.api.AcessoApi;

import feign.Client;
import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.client.DefaultOAuth2ClientContext;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The sign-in server is not started: its token check and the Feign transport are mocked.
 */
@SpringBootTest(properties = "frontend-url=http://front")
@AutoConfigureMockMvc
public class SecurityAcessoTest {

    @Autowired private MockMvc mvc;
    @Autowired private AcessoApi acessoApi;
    @MockBean private ResourceServerTokenServices tokenServices;
    /**
     * Replacing the Feign Client bean makes the AcessoApi calls in this test reach the stub below
     * instead of the network.
     */
    @MockBean private Client feignClient;

    @Test
    void ssoLoginAndLogoutGoToTheSignInServer() throws Exception {
        // An anonymous request to a protected path is sent to the local login path first.
        mvc.perform(get("/dominio/")).andExpect(redirectedUrl("http://localhost/login"));
        // The login path redirects to the sign-in server's authorize endpoint on port 8090, with
        // client id api-core and this application's login URL as redirect_uri.
        mvc.perform(get("/login")).andExpect(header().string(HttpHeaders.LOCATION,
                startsWith("http://localhost:8090/oauth/authorize?client_id=api-core&redirect_uri=http://localhost/login")));
        // A GET logout leads to the sign-in server's SSO logout, while a POST logout, even for a
        // signed-in user, is refused with 403.
        mvc.perform(get("/logout")).andExpect(redirectedUrl("http://localhost:8090/logout-sso"));
        mvc.perform(post("/logout").with(user("admin"))).andExpect(status().isForbidden());
    }

    @Test
    void accessTokenIsTheSessionsToken() throws Exception {
        final MockHttpSession session = new MockHttpSession();
        // The OAuth2 client context is stored under the scoped-proxy target name that Spring uses
        // for session-scoped beans, so the endpoint reads this session's token.
        session.setAttribute("scopedTarget.oauth2ClientContext",
                new DefaultOAuth2ClientContext(new DefaultOAuth2AccessToken("token-da-sessao")));
        mvc.perform(get("/accessToken").session(session).with(user("admin")))
                .andExpect(content().string("token-da-sessao"));
    }

    @Test
    void verifyLooksForTheClientIdInTheAuthorities() throws Exception {
        // Without a user the check answers 401 with the body false.
        mvc.perform(get("/oauth/verify")).andExpect(status().isUnauthorized()).andExpect(content().string("false"));
        // An authority starting with the client id api-core passes with true, while another
        // client's authority gets 403 and false.
        mvc.perform(get("/oauth/verify").with(user("admin").authorities(new SimpleGrantedAuthority("api-core.ADMIN"))))
                .andExpect(status().isOk()).andExpect(content().string("true"));
        mvc.perform(get("/oauth/verify").with(user("outro").authorities(new SimpleGrantedAuthority("outro.USER"))))
                .andExpect(status().isForbidden()).andExpect(content().string("false"));
    }

    @Test
    void authorizeRedirectsOnlyToTheFrontEnd() throws Exception {
        mvc.perform(get("/oauth/authorize?redirect_uri=http://front/x").with(user("admin")))
                .andExpect(status().isTemporaryRedirect()).andExpect(redirectedUrl("http://front/x"));
        mvc.perform(get("/oauth/authorize?redirect_uri=http://outro/x").with(user("admin"))).andExpect(status().isBadRequest());
    }

    @Test
    void bearerTokensAreCheckedAndRelayedToTheAccessApi() throws Exception {
        // An approved request for client api-core with no scopes, authorities or extensions.
        final OAuth2Request request = new OAuth2Request(Map.of(), "api-core", List.of(), true, Set.of(), Set.of(), null, Set.of(), Map.of());
        // Token bom loads as user admin, while ruim makes the token check throw.
        when(tokenServices.loadAuthentication("bom")).thenReturn(
                new OAuth2Authentication(request, new UsernamePasswordAuthenticationToken("admin", null, List.of())));
        when(tokenServices.loadAuthentication("ruim")).thenThrow(new InvalidTokenException("ruim"));
        // Answers the usuario URL of the access API with 200 and a JSON login, and any other URL
        // with 404 and the body Sistema XX.
        when(feignClient.execute(any(), any())).thenAnswer(call -> {
            final Request feignRequest = call.getArgument(0);
            final boolean usuario = feignRequest.url().equals("http://localhost:8090/acesso/usuario");
            return Response.builder().request(feignRequest).status(usuario ? 200 : 404).reason("Not Found")
                    .headers(Map.of(HttpHeaders.CONTENT_TYPE, List.of("application/json")))
                    .body(usuario ? "{\"login\":\"admin\"}" : "Sistema XX", StandardCharsets.UTF_8).build();
        });

        // An invalid bearer token is refused with 401 before the endpoint runs.
        mvc.perform(get("/dominio/").header(HttpHeaders.AUTHORIZATION, "Bearer ruim")).andExpect(status().isUnauthorized());
        // A valid token reaches /acesso/usuario, and its outgoing Feign call must carry the same
        // Bearer bom header, relayed from the incoming request.
        mvc.perform(get("/acesso/usuario").header(HttpHeaders.AUTHORIZATION, "Bearer bom"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.login").value("admin"));
        verify(feignClient).execute(argThat(sent -> sent.headers().get(HttpHeaders.AUTHORIZATION).contains("Bearer bom")), any());

        // A direct AcessoApi call receives the stub's 404 and surfaces as
        // FeignIntegrationException.
        final FeignIntegrationException erro = assertThrows(FeignIntegrationException.class, () -> acessoApi.perfil("XX"));
        assertEquals(HttpStatus.NOT_FOUND, erro.getHttpStatus());
        // The message is the response body, not the Not Found reason, because FeignErrorDecoder
        // prefers the body whenever one is present.
        assertEquals("Sistema XX", erro.getMessage());
    }
}
