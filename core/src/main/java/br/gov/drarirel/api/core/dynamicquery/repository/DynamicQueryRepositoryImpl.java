/*
 * Implements both repository interfaces over one injected EntityManager. Each public method turns
 * a name into text through jpql or sql, builds a typed or native Query, binds it, and then lists,
 * pages, fetches one row or updates. A paged call runs two queries: the sorted and limited one for
 * the items, and a count built from the same parsed text for the total. Native rows reach the
 * caller's BaseGenericObjectMapper as Object[] arrays. The three caches must be filled before any
 * call, or every name fails as not found.
 */
package br.gov.drarirel.api.core.dynamicquery.repository;

import br.gov.drarirel.api.core.cache.FileNativeQueryCache;
import br.gov.drarirel.api.core.cache.NamedNativeQueryCache;
import br.gov.drarirel.api.core.cache.NamedQueryCache;
import br.gov.drarirel.api.core.dynamicquery.parameters.DynamicParameters;
import br.gov.drarirel.api.core.dynamicquery.parser.PostParser;
import br.gov.drarirel.api.core.helper.PaginationHelper;
import br.gov.drarirel.api.core.model.mapper.BaseGenericObjectMapper;
import br.gov.drarirel.api.core.pagination.PageableResponseModel;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Parameter;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.query.QueryUtils;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Runs the queries cached by name at startup: JPQL from @NamedQuery, native SQL from
 * @NamedNativeQuery or from a queries/*.sql file. The text goes through the PostParsers of the
 * parameters, then the parameters that it names are bound.
 */
@Repository
public class DynamicQueryRepositoryImpl implements DynamicQueryRepository, DynamicNativeQueryRepository {

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public <T> List<T> findAll(final String consulta, final DynamicParameters parameters, final Class<T> clazz) {
		return bind(entityManager.createQuery(jpql(consulta, parameters), clazz), parameters).getResultList();
	}

	@Override
	public <T> PageableResponseModel<T> findAll(final String consulta, final DynamicParameters parameters, final Pageable pageable, final Class<T> clazz) {
		// Parsed once and reused for both the page and the count, so the post parsers run only
		// once per call.
		final String query = jpql(consulta, parameters);
		// applySorting appends an order by clause built from the Pageable's sort, and page then
		// limits the rows; for example PageRequest.of(1, 2) skips 2 rows and takes at most 2.
		final List<T> items = page(bind(entityManager.createQuery(QueryUtils.applySorting(query, pageable.getSort()), clazz), parameters), pageable).getResultList();
		// createCountQueryFor rewrites the select into a count over the same from and where
		// clauses, with no sort or limits. Binding the same parameters makes the total match the
		// filter.
		final Query count = bind(entityManager.createQuery(QueryUtils.createCountQueryFor(query)), parameters);
		// Read through Number so the count converts to long whatever numeric type it comes back
		// as.
		return PaginationHelper.toPageResponse(items, ((Number) count.getSingleResult()).longValue());
	}

	@Override
	public <T> T findOne(final String consulta, final DynamicParameters parameters, final Class<T> clazz) {
		// getSingleResult throws NoResultException on zero rows, which becomes null here. More
		// than one row still throws.
		try {
			return bind(entityManager.createQuery(jpql(consulta, parameters), clazz), parameters).getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	@Transactional
	public int executeUpdate(final String consulta, final DynamicParameters parameters) {
		// Returns how many rows the statement changed.
		return bind(entityManager.createQuery(jpql(consulta, parameters)), parameters).executeUpdate();
	}

	@Override
	public <T> List<T> findAllNative(final String consulta, final DynamicParameters parameters, final BaseGenericObjectMapper<T> mapper) {
		return map(bind(entityManager.createNativeQuery(sql(consulta, parameters)), parameters).getResultList(), mapper);
	}

	@Override
	public <T> PageableResponseModel<T> findAllNative(final String consulta, final DynamicParameters parameters, final Pageable pageable, final BaseGenericObjectMapper<T> mapper) {
		final String query = sql(consulta, parameters);
		// Sorting and limits apply only to the item query, while the count below covers every
		// matching row.
		final Query items = page(bind(entityManager.createNativeQuery(QueryUtils.applySorting(query, pageable.getSort())), parameters), pageable);
		// Wrapping the parsed SQL as a derived table counts its rows whatever its select list is.
		// MariaDB and MySQL require the alias consulta on a subquery in from.
		final Query count = bind(entityManager.createNativeQuery("select count(*) from (" + query + ") consulta"), parameters);
		return PaginationHelper.toPageResponse(map(items.getResultList(), mapper), ((Number) count.getSingleResult()).longValue());
	}

	@Override
	public <T> T findOneNative(final String consulta, final DynamicParameters parameters, final BaseGenericObjectMapper<T> mapper) {
		try {
			// row() turns a one-column result into an array, so the mapper always receives
			// Object[].
			return mapper.map(row(bind(entityManager.createNativeQuery(sql(consulta, parameters)), parameters).getSingleResult()));
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	@Transactional
	public int executeUpdateNative(final String consulta, final DynamicParameters parameters) {
		return bind(entityManager.createNativeQuery(sql(consulta, parameters)), parameters).executeUpdate();
	}

	private static String jpql(final String consulta, final DynamicParameters parameters) {
		// Only the JPQL cache is searched, so a name that exists only as native SQL is not found
		// here.
		return parse(consulta, NamedQueryCache.get().getQuery(consulta), parameters);
	}

	private static String sql(final String consulta, final DynamicParameters parameters) {
		final String query = NamedNativeQueryCache.get().getQuery(consulta);
		return parse(consulta, query != null ? query : FileNativeQueryCache.get().getQuery(consulta), parameters);
	}

	private static String parse(final String consulta, String query, final DynamicParameters parameters) {
		// Null means the name is in none of the caches searched. The message includes the name, as
		// the audit test checks.
		if (query == null) {
			throw new IllegalArgumentException("Consulta não encontrada: " + consulta);
		}
		// Each parser gets the previous text and the whole parameter map, so it can add clauses
		// based on the values, such as the test's and p.nome <> 'Bruno'.
		for (final PostParser parser : parameters.getPostParsers()) {
			query = parser.parse(query, parameters.getParameters());
		}
		return query;
	}

	private static <Q extends Query> Q bind(final Q query, final DynamicParameters parameters) {
		for (final Parameter<?> parameter : query.getParameters()) {
			// Only parameters the query declares are set, so extra map entries are ignored, and a
			// declared parameter missing from the map stays unbound.
			if (parameters.getParameters().containsKey(parameter.getName())) {
				query.setParameter(parameter.getName(), parameters.getParameters().get(parameter.getName()));
			}
		}
		return query;
	}

	private static <Q extends Query> Q page(final Q query, final Pageable pageable) {
		// The offset is the page number times the page size, narrowed to int for JPA;
		// PageRequest.of(1, 2) gives a first result of 2 and a maximum of 2.
		query.setFirstResult((int) pageable.getOffset()).setMaxResults(pageable.getPageSize());
		return query;
	}

	private static <T> List<T> map(final List<?> rows, final BaseGenericObjectMapper<T> mapper) {
		// Each row becomes an array and then goes to the mapper, and the rows keep the order the
		// database returned.
		return rows.stream().map(row -> mapper.map(row(row))).collect(Collectors.toList());
	}

	/** A one-column row comes as the value itself. */
	private static Object[] row(final Object row) {
		// For example, select p.nome returns a String per row, which is wrapped in a one-element
		// array, while select p.id, p.nome already returns Object[].
		return row instanceof Object[] ? (Object[]) row : new Object[] {row};
	}
}
