/*
 * Boots the whole application with MockMvc and a mock user, then checks the root redirect, the
 * dominio endpoints and the Swagger documentation. The three nested enums marked @Dominio are
 * fixtures that the domain listing picks up. Each covers one case: a constant with a null code,
 * values that come only from methods, and an enum with no constants.
 */
package br.gov.drarirel;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.gov.drarirel.api.core.model.annotations.Dominio;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.test.context.support.WithMockUser;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@WithMockUser
public class CoreApplicationTest {

    @Autowired private MockMvc mvc;

    @Dominio("Tipos de pessoa")
    public enum TipoPessoaEnum {
        /**
         * NENHUM has a null code and is left out of the served items, which list only F and J,
         * while JURIDICA's null description is kept.
         */
        FISICA("F", "Física"), JURIDICA("J", null), NENHUM(null, null);

        private final String codigo;
        private final String descricao;

        TipoPessoaEnum(final String codigo, final String descricao) {
            this.codigo = codigo;
            this.descricao = descricao;
        }

        public String getCodigo() {
            return codigo;
        }

        public String getDescricao() {
            return descricao;
        }
    }

    /**
     * Code and description come from methods alone here, with no fields behind them.
     */
    @Dominio
    public enum SituacaoCadastroEnum {
        ATIVO;

        public String getCodigo() {
            return "A";
        }

        public String getDescricao() {
            return "Ativo";
        }
    }

    /**
     * Having no constants, this enum is missing from the listing and its endpoint answers 404.
     */
    @Dominio
    public enum VazioEnum {}

    @Test
    void indexRedirectsToFrontEnd() throws Exception {
        mvc.perform(get("/")).andExpect(redirectedUrl("swagger-ui.html"));
    }

    @Test
    void dominiosFollowTheCacheRules() throws Exception {
        // Names are the enum names without the Enum suffix, in kebab case, and they come in this
        // order: SituacaoCadastroEnum becomes situacao-cadastro.
        mvc.perform(get("/dominio/")).andExpect(jsonPath("$", contains("situacao-cadastro", "tipo-pessoa")));
        mvc.perform(get("/dominio/todos")).andExpect(jsonPath("$.length()").value(2));
        // The @Dominio text becomes the description, and itens[1] is J with its null description
        // kept.
        mvc.perform(get("/dominio/tipo-pessoa"))
                .andExpect(jsonPath("$.descricao").value("Tipos de pessoa"))
                .andExpect(jsonPath("$.itens[*].codigo", contains("F", "J")))
                .andExpect(jsonPath("$.itens[1].descricao", nullValue()));
        // The resolved exception carries the CoreMessageProperty text as its message.
        final Exception erro = mvc.perform(get("/dominio/vazio")).andExpect(status().isNotFound())
                .andReturn().getResolvedException();
        assertEquals("Recurso não encontrado.", erro.getMessage());
    }

    @Test
    void apiDocsCarryTheDocumentationProperties() throws Exception {
        // These values must match the documentation properties of the test configuration, which
        // SwaggerConfiguration copies into the Docket's info.
        mvc.perform(get("/v2/api-docs"))
                .andExpect(jsonPath("$.info.title").value("API Core"))
                .andExpect(jsonPath("$.info.description").value("Núcleo das APIs drarirel"))
                .andExpect(jsonPath("$.info.version").value("1.0.0"));
        // The UI page must be served too, not only the JSON description.
        mvc.perform(get("/swagger-ui.html")).andExpect(status().isOk());
    }
}
