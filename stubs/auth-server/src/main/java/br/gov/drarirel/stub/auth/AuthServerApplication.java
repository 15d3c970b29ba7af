/*
 * Stand-in for the sign-in server, for trying the service here: spring-security-oauth2's in-memory
 * authorization server with form login, the users and access data of its application.yml, /user,
 * /logout-sso and the access-control API (/acesso).
 */
package br.gov.drarirel.stub.auth;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import lombok.Data;
import lombok.Setter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@SpringBootApplication
@EnableAuthorizationServer
@EnableResourceServer
@RestController
@ConfigurationProperties("stub")
@Setter
public class AuthServerApplication extends WebSecurityConfigurerAdapter {

    private Map<String, Usuario> usuarios = new HashMap<>();

    public static void main(final String[] args) {
        SpringApplication.run(AuthServerApplication.class, args);
    }

    @Data
    public static class Usuario {
        private Long id;
        private String nome;
        private String email;
        private String senha;
        private String authorities;
        private List<Sistema> sistemas = new ArrayList<>();
    }

    @Data
    public static class Sistema {
        private Long id;
        private String sigla;
        private String descricao;
        @JsonIgnore private List<Perfil> perfis = new ArrayList<>();
    }

    @Data
    public static class Perfil {
        private Long id;
        private String sigla;
        private String descricao;
        @JsonIgnore private List<Map<String, Object>> menus = new ArrayList<>();
        @JsonIgnore private List<Map<String, Object>> funcionalidades = new ArrayList<>();
    }

    @Bean
    public UserDetailsService userDetailsService() {
        final InMemoryUserDetailsManager manager = new InMemoryUserDetailsManager();
        usuarios.forEach((login, usuario) -> manager.createUser(User.withUsername(login)
                .password("{noop}" + usuario.senha).authorities(usuario.authorities.split(",")).build()));
        return manager;
    }

    @Override
    protected void configure(final HttpSecurity http) throws Exception {
        http.authorizeRequests().antMatchers("/logout-sso").permitAll().anyRequest().authenticated()
                .and().formLogin();
    }

    /** Bearer tokens guard /user and the access API. */
    @Bean
    public ResourceServerConfigurerAdapter resourceServer() {
        return new ResourceServerConfigurerAdapter() {
            @Override
            public void configure(final HttpSecurity http) throws Exception {
                http.requestMatchers().antMatchers("/user", "/acesso/**")
                        .and().authorizeRequests().anyRequest().authenticated();
            }
        };
    }

    @GetMapping("/user")
    public Map<String, Object> user(final OAuth2Authentication authentication) {
        return Map.of("name", authentication.getName(),
                "authorities", AuthorityUtils.authorityListToSet(authentication.getAuthorities()));
    }

    @GetMapping("/logout-sso")
    public String logoutSso(final HttpServletRequest request) throws ServletException {
        request.logout();
        return "Sessão encerrada.";
    }

    @GetMapping("/acesso/usuario")
    public Map<String, Object> usuario(final Principal principal) {
        final Usuario usuario = usuarios.get(principal.getName());
        return Map.of("id", usuario.id, "login", principal.getName(), "nome", usuario.nome, "email", usuario.email);
    }

    @GetMapping("/acesso/sistema")
    public List<Sistema> sistemas(final Principal principal) {
        return usuarios.get(principal.getName()).sistemas;
    }

    @GetMapping("/acesso/sistema/{sistema}/perfil")
    public List<Perfil> perfis(final Principal principal, @PathVariable final String sistema) {
        return sistemas(principal).stream().filter(s -> s.sigla.equals(sistema)).findFirst()
                .orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Sistema " + sistema)).perfis;
    }

    @GetMapping("/acesso/sistema/{sistema}/perfil/{perfil}/menu")
    public List<Map<String, Object>> menus(final Principal principal, @PathVariable final String sistema,
            @PathVariable final String perfil) {
        return perfil(principal, sistema, perfil).menus;
    }

    @GetMapping("/acesso/sistema/{sistema}/perfil/{perfil}/funcionalidade")
    public List<Map<String, Object>> funcionalidades(final Principal principal, @PathVariable final String sistema,
            @PathVariable final String perfil) {
        return perfil(principal, sistema, perfil).funcionalidades;
    }

    private Perfil perfil(final Principal principal, final String sistema, final String perfil) {
        return perfis(principal, sistema).stream().filter(p -> p.sigla.equals(perfil)).findFirst()
                .orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Perfil " + perfil));
    }
}
