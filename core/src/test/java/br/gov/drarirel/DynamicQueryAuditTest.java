/*
 * Exercises DynamicQueryRepositoryImpl on a real database through a test entity, three named
 * queries on it and a queries file. It also checks that flushing sets the audit session variables.
 * @BeforeEach persists Ana, Bruno and Beatriz inside the test transaction, so each test starts
 * with those three rows.
 */
package br.gov.drarirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.drarirel.api.core.dynamicquery.parameters.DynamicParameters;
import br.gov.drarirel.api.core.dynamicquery.repository.DynamicNativeQueryRepository;
import br.gov.drarirel.api.core.dynamicquery.repository.DynamicQueryRepository;
import br.gov.drarirel.api.core.model.mapper.BaseGenericObjectMapper;
import br.gov.drarirel.api.core.pagination.PageableResponseModel;

import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQuery;
import javax.persistence.PersistenceContext;
import javax.persistence.Table;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.test.context.support.WithMockUser;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Runs inside the test's mock request (the audit interceptor reads it at each flush) and a
 * rolled-back transaction, against MariaDB with the audit procedures of db/audit.sql.
 */
@SpringBootTest(properties = "spring.jpa.hibernate.ddl-auto=update")
@Transactional
@WithMockUser("auditor")
public class DynamicQueryAuditTest {

    @Autowired private DynamicQueryRepository repository;
    @Autowired private DynamicNativeQueryRepository nativeRepository;
    @PersistenceContext private EntityManager entityManager;

    /**
     * Takes the second column, which holds nome both in pessoa.nativa and in the pessoa-arquivo
     * file query.
     */
    private final BaseGenericObjectMapper<String> nome = row -> (String) row[1];

    /**
     * JPQL refers to the entity name PessoaTeste, while native SQL uses the table pessoa_teste,
     * which ddl-auto=update creates from this class.
     */
    @Entity(name = "PessoaTeste")
    @Table(name = "pessoa_teste")
    @NamedQuery(name = "pessoa.jpql", query = "select p from PessoaTeste p where p.nome like :nome")
    @NamedQuery(name = "pessoa.renomear", query = "update PessoaTeste p set p.nome = :novo where p.nome = :nome")
    @NamedNativeQuery(name = "pessoa.nativa", query = "select p.id, p.nome from pessoa_teste p where p.nome like :nome")
    public static class PessoaTeste {
        @Id public Long id;
        public String nome;
    }

    @BeforeEach
    void criarPessoas() {
        for (final String nomePessoa : List.of("Ana", "Bruno", "Beatriz")) {
            final PessoaTeste pessoa = new PessoaTeste();
            // Ids are the names' hash codes, so the audit test can find Ana again with the same
            // expression.
            pessoa.id = (long) nomePessoa.hashCode();
            pessoa.nome = nomePessoa;
            entityManager.persist(pessoa);
        }
    }

    private static DynamicParameters nome(final String nome) {
        // add drops the null ignorado, so that value never reaches the map or the binding.
        return new DynamicParameters().add("nome", nome).add("ignorado", null);
    }

    @Test
    void jpqlQueries() {
        // B% matches Bruno and Beatriz, hence two rows.
        final List<PessoaTeste> comB = repository.findAll("pessoa.jpql", nome("B%"), PessoaTeste.class);
        assertEquals(2, comB.size());
        // Sorted by nome the rows are Ana, Beatriz, Bruno, so page 1 of size 2 starts at offset 2
        // and holds only Bruno, while the count still sees all 3.
        final PageableResponseModel<PessoaTeste> pagina = repository.findAll("pessoa.jpql", nome("%"),
                PageRequest.of(1, 2, Sort.by("nome")), PessoaTeste.class);
        assertEquals(3L, pagina.getTotal());
        assertEquals("Bruno", pagina.getItems().get(0).nome);
        assertEquals("Ana", repository.findOne("pessoa.jpql", nome("A%"), PessoaTeste.class).nome);
        // With no row for Z%, findOne returns null instead of throwing.
        assertNull(repository.findOne("pessoa.jpql", nome("Z%"), PessoaTeste.class));
        // The post parser appends a clause to the JPQL text, which leaves Beatriz as the only B%
        // match.
        final DynamicParameters soBeatriz = nome("B%").addPostParser((query, parameters) -> query + " and p.nome <> 'Bruno'");
        assertEquals("Beatriz", repository.findOne("pessoa.jpql", soBeatriz, PessoaTeste.class).nome);
        // The bulk update binds both nome and novo, renames Ana to Aline and reports 1 changed
        // row.
        assertEquals(1, repository.executeUpdate("pessoa.renomear", nome("Ana").add("novo", "Aline")));
        // An unknown name fails before any query is built, and the message includes that name.
        final Exception erro = assertThrows(RuntimeException.class, () -> repository.findAll("pessoa.nenhuma", nome("%"), PessoaTeste.class));
        assertTrue(erro.getMessage().contains("pessoa.nenhuma"));
    }

    @Test
    void nativeQueriesFromAnnotationAndFile() {
        // Compared as a set because this native query has no order by, so the row order is not
        // fixed.
        assertEquals(Set.of("Bruno", "Beatriz"), Set.copyOf(nativeRepository.findAllNative("pessoa.nativa", nome("B%"), nome)));
        // pessoa-arquivo has no annotation and is read from queries/pessoa-arquivo.sql on the
        // classpath.
        final PageableResponseModel<String> pagina = nativeRepository.findAllNative("pessoa-arquivo", nome("%"),
                PageRequest.of(0, 2, Sort.by(Sort.Direction.DESC, "nome")), nome);
        // Descending by nome gives Bruno, Beatriz, Ana; the first page of two holds Bruno and
        // Beatriz, and the total stays 3.
        assertEquals(3L, pagina.getTotal());
        assertEquals(List.of("Bruno", "Beatriz"), pagina.getItems());
        assertNull(nativeRepository.findOneNative("pessoa-arquivo", nome("Z%"), nome));
        // A% matches only Ana, so the single result is found.
        assertEquals("Ana", nativeRepository.findOneNative("pessoa-arquivo", nome("A%"), nome));
        // This post parser ignores the text it receives and returns a whole new update that still
        // uses :nome, so B% renames Bruno and Beatriz and the count is 2.
        assertEquals(2, nativeRepository.executeUpdateNative("pessoa.nativa", nome("B%")
                .addPostParser((query, parameters) -> "update pessoa_teste p set p.nome = 'B' where p.nome like :nome")));
    }

    @Test
    @WithMockUser("auditora")
    void auditRunsBothProceduresOncePerRequest() {
        final MockHttpServletRequest request = new MockHttpServletRequest();
        // The forwarded header, not the request's remote address, is what the session variable is
        // expected to hold.
        request.addHeader("X-Forwarded-For", "proxy-do-cliente");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        // Flushing the rows persisted before the test is what makes the audit interceptor run.
        entityManager.flush();
        final String sessao = "select @audit_user, @audit_ip from dual";
        assertEquals(List.of("auditora", "proxy-do-cliente"), List.of((Object[]) entityManager.createNativeQuery(sessao).getSingleResult()));
        // Overwrites the user variable in the database session to detect whether a later flush
        // sets it again.
        entityManager.createNativeQuery("set @audit_user = 'outro'").executeUpdate();
        entityManager.find(PessoaTeste.class, (long) "Ana".hashCode()).nome = "Ana Maria";
        // A second flush with a change, in the same request, leaves outro in place, so the
        // procedures ran once for the request rather than once per flush.
        entityManager.flush();
        assertEquals("outro", ((Object[]) entityManager.createNativeQuery(sessao).getSingleResult())[0]);
    }
}
